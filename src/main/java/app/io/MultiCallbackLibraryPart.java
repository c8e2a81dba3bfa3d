package app.io;

import J6.L;
import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import androidx.viewpager.widget.ViewPager;
import com.google.android.gms.internal.ads.Hw;
import com.google.android.gms.internal.ads.Il;
import com.google.android.gms.internal.ads.Jv;
import com.google.android.gms.internal.ads.LL;
import com.google.android.gms.internal.ads.Ld;
import com.google.android.gms.internal.ads.Nj;
import com.google.android.gms.internal.ads.OL;
import com.google.android.gms.internal.ads.Qt;
import com.google.android.gms.internal.ads.W2_2;
import com.google.android.gms.internal.ads.Ws;
import com.google.android.gms.internal.ads.cX;
import com.google.android.gms.internal.ads.e3_2;
import com.google.android.gms.internal.ads.j3_2;
import com.google.android.gms.internal.ads.kk;
import com.google.android.gms.internal.ads.lo;
import com.google.android.gms.internal.ads.lv;
import com.google.android.gms.internal.ads.nC;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import java.util.Iterator;
import org.json.JSONObject;

// Library internals that were merged into app.listeners2.MultiCallback; no app code reaches them, so they
// stay out of the build with the other library copies.
final class MultiCallbackLibraryPart {
  /**
   * Only the pager is kept. The layout, tab and toolbar arguments are dropped.
   */
  public MultiCallback(LinearLayout layout, TabLayout tab, MaterialToolbar toolbar, ViewPager vp) {
    this.kind = 9;
    this.target = vp;
  }

  public MultiCallback(Handler handler) {
    this.kind = 1;
    this.target = new W2_2(handler);
  }

  @Override
  public void a(MotionEvent motionEvent) {}

  @Override
  public Iterator b(F4.d_2 source, String request) {
    return new LL(this, source, request);
  }

  @Override
  public void c(boolean success) {
    Il loader = (Il) target;
    if (success) {
      loader.e();
    } else {
      loader.d(new nC(1, "Image Web View failed to load."));
    }
  }

  public void deliverResponse(
        e3_2 request,
        j3_2 response,
        Z3.w_2 callback) {
    // The flag is set while holding the request's own lock, so other code locking on request.n
    // sees it.
    synchronized (request.n) {
      request.r = true;
    }
    request.f("post-response");
    W2_2 wrapper = (W2_2) target;
    F2.a_2 runnable = new F2.a_2(request, response, callback, 2);
    wrapper.j.post(runnable);
  }

  @Override
  public JSONObject zza() {
    return null;
  }

  @Override
  public JSONObject zzb() {
    return null;
  }

  @Override
  public void zzc() {
    lv view = ((Hw) target).m;
    if (view != null) {
      view.v("_videoMediaView");
    }
  }

  @Override
  public void zza(Object object) {
    // Kind 2 expects a Context target. Every other kind expects target to be a cX.
    switch (kind) {
      case 2 -> {
        Context context = (Context) target;
        ((Ws) object).u(context);
      }
      default -> {
        kk item = (kk) object;
        Nj state = ((cX) target).N;
        item.zza();
      }
    }
  }

    /**
     * Builds a 256-byte permutation table from the given key.
     */
    public MultiCallback(byte[] key) {
        // The table starts as 0..255, and each step only swaps two entries, so it always stays a
        // permutation of all 256 values.
        this.kind = 7;
        this.target = new byte[256];
        int i, j = 0;

        for (i = 0; i < 256; i++) {
            ((byte[]) target)[i] = (byte) i;
        }

        for (i = 0; i < 256; i++) {
            byte[] table = (byte[]) target;
            // table[i] is a signed byte and can be negative, so the mask brings j back into
            // 0..255, e.g. (3 + -1 + 5) & 0xff = 7. An empty key makes i % key.length throw
            // ArithmeticException.
            j = ((j + table[i] + key[i % key.length]) & 0xff);
            byte temp = table[i];
            table[i] = table[j];
            table[j] = temp;
        }
    }
}
