/*
 * Runs one action chosen by the integer kind set at construction, casting target and payload to
 * the types that kind expects. Kind 0 drains extraction tasks through the pack-extraction looper,
 * kind 1 does a blocking put of the target, kind 2 fetches content from a view, kind 3 builds a
 * JavaScript engine and loads content into it, kind 4 hands work to Hl.e, and kind 5 shows a
 * status as an error. Any other kind stores a string and notifies when it changes. Each case casts
 * without checks, so a mismatched target or payload throws ClassCastException inside run.
 */
package app.oblanex;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.internal.ads.Ac;
import com.google.android.gms.internal.ads.Ag;
import com.google.android.gms.internal.ads.Bl;
import com.google.android.gms.internal.ads.Gc;
import com.google.android.gms.internal.ads.Gg;
import com.google.android.gms.internal.ads.Hg;
import com.google.android.gms.internal.ads.Hl;
import com.google.android.gms.internal.ads.Jg;
import com.google.android.gms.internal.ads.Jl;
import com.google.android.gms.internal.ads.Qg;
import com.google.android.gms.internal.ads.R9;
import com.google.android.gms.internal.ads.Rg;
import com.google.android.gms.internal.ads.S9;
import com.google.android.gms.internal.ads.T2_2;
import com.google.android.gms.internal.ads.V2_2;
import com.google.android.gms.internal.ads.Z9;
import com.google.android.gms.internal.ads.e3_2;
import com.google.android.gms.internal.ads.e9;
import com.google.android.gms.internal.ads.eq;
import com.google.android.gms.internal.ads.wp;
import com.google.android.gms.internal.ads.xg;
import com.google.android.gms.internal.ads.xl;
import com.google.android.gms.internal.ads.xp;
import com.google.android.gms.internal.ads.yg;

import ads.AdsRuntime;
import api.status.Status2;
import app.listeners.LocationSuccessListener;
import app.measurement.AbstractComponent;
import app.measurement.ConsentHandler;
import app.measurement.MeasurementStore;
import flags.FlagConfig;
import internal.LogTag;
import internal.ProviderHandle;
import internal.ValueSource;
import status.StatusSource;
import strings.StringUtil;
import tasks.SwitchRunnable;
import ui.UiThreadUtil;

/**
 * Выполняет одно из нескольких действий в зависимости от kind.
 */
public final class ActionRunnable implements Runnable {
  /**
   * The type of payload depends on kind, and run casts it separately in each case.
   */
  public final Object payload;
  public final Object target;
  /**
   * Selects the case in run; every value other than 0 to 5, negatives included, falls to the
   * default string-storing case.
   */
  public final int kind;

  public ActionRunnable(int kind, Object target, Object payload) {
    this.kind = kind;
    this.target = target;
    this.payload = payload;
  }

  @Override
  public final void run() {
    switch(kind) {
      case 0:
        ExtractorLoop loop = (ExtractorLoop) target;
        ExtractorSessionStore store = loop.store;
        // Runs SessionStartAction under the store's lock with the payload bundle, and the loop
        // starts only if it yields true; a null result would throw NullPointerException on
        // unboxing.
        Boolean ok = (Boolean)store.runLocked(new SessionStartAction(store, (Bundle)this.payload));
        if (ok) {
          PackExtractionLooper looper = loop.looper;
          ProviderHandle pathProvider = looper.pathProvider;
          LogTag log = PackExtractionLooper.LOG;
          log.info("Run extractor loop");
          // compareAndSet lets only one run loop at a time; a second run arriving meanwhile logs
          // and returns instead of draining the same listener concurrently.
          if (looper.running.compareAndSet(false, true)) {
            while(true) {
              EbmlReader ebmlReader;
              try {
                ebmlReader = looper.listener.next();
              } catch (ExtractionException e) {
                log.error("Error while getting next extraction task: %s", e.getMessage());
                ebmlReader = null;
                // A negative error code is only logged, while a code of zero or more also cancels
                // that session and reports the error; either way the task is null, so the loop
                // then ends.
                if (e.errorCode >= 0) {
                  ((PackSessionApi)pathProvider.get()).cancelSession(e.errorCode);
                  looper.handleError(e.errorCode, e);
                }
              }

              // Clearing running before returning lets a later run start the loop again.
              if (ebmlReader == null) {
                looper.running.set(false);
                return;
              }

              try {
                // Tasks are routed by concrete type; an unmatched type is logged and skipped, and
                // the loop goes on.
                if (ebmlReader instanceof ImageExtractTask) {
                  looper.extractor.process((ImageExtractTask)ebmlReader);
                } else if (ebmlReader instanceof VideoExtractTask) {
                  looper.queue.process((VideoExtractTask)ebmlReader);
                } else if (ebmlReader instanceof ExtractTaskA) {
                  looper.eventHandler.process((ExtractTaskA)ebmlReader);
                } else if (ebmlReader instanceof ExtractTaskB) {
                  looper.errorHandler.process((ExtractTaskB)ebmlReader);
                } else if (ebmlReader instanceof AudioExtractTask) {
                  looper.cleaner.process((AudioExtractTask)ebmlReader);
                } else if (ebmlReader instanceof TextExtractTask) {
                  looper.verifier.process((TextExtractTask)ebmlReader);
                } else {
                  log.error("Unknown task type: %s", ebmlReader.getClass().getName());
                }
              } catch (Exception e) {
                // A failing handler cancels the session at the task's position and reports the
                // error, but the loop keeps pulling tasks.
                log.error("Error during extraction task: %s", e.getMessage());
                ((PackSessionApi)pathProvider.get()).cancelSession(ebmlReader.position);
                looper.handleError(ebmlReader.position, e);
              }
            }
          } else {
            log.debug("runLoop already looping; return");
          }
        }
        break;
      case 1:
        try {
          ((T2_2)this.payload).k.put((e3_2)this.target);
        } catch (InterruptedException e) {
          // Restores the interrupt flag so callers higher on this thread can still see it; the put
          // did not happen.
          Thread.currentThread().interrupt();
        }
        break;
      case 2:
        Z9 task = (Z9)this.payload;
        View view = (View)this.target;

        try {
          R9 request = new R9(task.o, task.p, task.q, task.r, task.s, task.t, task.u, task.x);
          Context context = AdsRuntime.instance.contextProvider.getContext();
          // When a context exists and task.v is non-empty, a view already tagged with task.v
          // (under the id named by the flag Gc.Q) is skipped; otherwise the check is bypassed.
          if (context != null && !TextUtils.isEmpty(task.v)) {
            Resources resources = context.getResources();
            Ac key = Gc.Q;
            FlagConfig config = FlagConfig.instance;
            String name = (String) config.flagValues.get(key);
            String packageName = context.getPackageName();
            int identifier = resources.getIdentifier(name, "id", packageName);
            String tagged = (String) view.getTag(identifier);
            if (tagged != null && tagged.equals(task.v)) {
              return;
            }
          }

          V2_2 result = task.b(view, request);
          request.c();
          // For example, with a=1, b=0, k=0 nothing is passed on; with a=1, b=0, k=2 the request
          // is passed to task.m.a unless manager.c already holds it; with a=0, b=3 it is passed on
          // without that check.
          if (result.a != 0 || result.b != 0) {
            boolean isFirst = result.b == 0;
            if (!isFirst || request.k != 0) {
              isFirst = result.b != 0;
              if (!isFirst) {
                S9 manager = task.m;
                Object lock;
                boolean hasRequest;
                lock = manager.a;
                // The contains check is made under manager.a's lock.
                synchronized (lock) {
                  hasRequest = manager.c.contains(request);
                }

                if (hasRequest) {
                  return;
                }
              }

              task.m.a(request);
            }
          }
        } catch (Exception e) {
          // Exceptions are logged and reported, not rethrown, so the UI thread is not brought
          // down.
          xl.e("Exception in fetchContentOnUIThread", e);
          AdsRuntime.instance.errorReporter.report("ContentFetchTask.fetchContent", e);
        }

        return;
      case 3:
        Qg task2 = (Qg)this.payload;
        Rg webView = (Rg)this.target;

        Ag engine;
        try {
          Context context = webView.b;
          Bl settings = webView.d;

          engine = new Ag(context, settings);
        } catch (Throwable t) {
          xl.e("Error creating webview.", t);
          AdsRuntime.instance.errorReporter.report("SdkJavascriptFactory.loadJavascriptEngine", t);
          ((Jl)task2.k).d(new Exception());
          return;
        }

        e9 bridge = new e9(webView, task2, engine);
        engine.j.j.v.q = new ValueSource(bridge);
        // Registers handlers for the "/jsLoaded" and "/requestReload" messages on the engine.
        engine.t("/jsLoaded", new Gg(webView, task2, engine));
        eq eq1 = new eq(8);
        Hg hg = new Hg(webView, engine, eq1);
        // eq1 and hg refer to each other, so eq1.k can only be set once hg exists.
        eq1.k = hg;
        engine.t("/requestReload", hg);
        String content = webView.c;
        // A path ending in ".js" is wrapped in a minimal page, so "sdk.js" becomes a page whose
        // script src is "sdk.js". Content starting with "<html>" goes through xg unchanged, and
        // anything else goes through yg.
        if (content.endsWith(".js")) {
          String html = StringUtil.concat("<!DOCTYPE html><html><head><script src=\"", content, "\"></script></head><body></body></html>");
          Ag.j(new SwitchRunnable(1, engine, html));
        } else if (content.startsWith("<html>")) {
          Ag.j(new xg(0, engine, content));
        } else {
          Ag.j(new yg(engine, content));
        }

        // A Jg for the same webView, task and engine is posted to the main handler after 60000 ms
        // (60 s), whatever the loading outcome.
        UiThreadUtil.mainHandler.postDelayed(new Jg(webView, task2, engine), 60000L);
        break;
      case 4:
        // Packs target and payload into a wp of kind 0 and hands it to Hl.e.execute; this case
        // does no other work.
        Hl.e.execute(new wp(0, (xp)this.target, (Runnable)this.payload));
        break;
      case 5:
        Status2 status = ((StatusSource)this.payload).getStatus();
        ((LocationSuccessListener)this.target).showError(status);
        break;
      default:
        AbstractComponent component = (ConsentHandler)this.target;
        MeasurementStore actions = component.host.getStore();
        String oldValue = actions.storedValue;
        String newValue = (String)this.payload;
        // Only a non-null old value that differs counts as changed: null to "a" is stored without
        // notifying, "a" to "a" does not notify, and "a" to "b" notifies. The new value is stored
        // in every case.
        boolean changed = (oldValue == null || oldValue.equals(newValue)) ? false : true;
        actions.storedValue = newValue;
        if (changed) {
          component.host.getStore().notifyChanged();
        }
    }

  }

  /**
   * The argument order differs from the other constructor: here the payload, a Thread, comes first
   * and kind comes last.
   */
  public ActionRunnable(Thread thread, Object target, int kind) {
    this.kind = kind;
    this.payload = thread;
    this.target = target;
  }
}
