/*
 * Groups unrelated helpers: a factory building a scheduler configuration with one entry per
 * priority, a default ExtractionResult supplier, progression end alignment, reading a whole reader
 * into a String, passing a Status on to a result sink, starting an ad debug logging update, and a
 * stack trace filter that collapses repeated frame runs. The methods keep no fields; only the ad
 * debug path reads shared state, under the wl.b lock.
 */
package app.trace;

import ads.AdDebugClient;

import api.CoordinatesUpdateStatement;
import api.StatusException;

import app.oblanex.ExtractionResult;

import android.content.Context;
import android.provider.Settings;

import app.service.JobFlags;
import app.service.PriorityConfig;
import app.service.SchedulerConfig;

import clock.WallClock;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.ads.Fk;
import com.google.android.gms.internal.ads.kd;
import com.google.android.gms.internal.ads.nO;
import com.google.android.gms.internal.ads.wl;
import com.google.android.gms.internal.ads.xl;

import inject.InstanceSource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import kt.Intrinsics;

import providers.Factory;

import tasks.ResultSink;

import transport.Priority;

public final class DebugTools implements StackTraceFilter, Factory, InstanceSource {
   @Override
   public Object get() {
      // DEFAULT, HIGHEST and VERY_LOW each get a PriorityConfig of two long values and a flag set;
      // only VERY_LOW requires the DEVICE_IDLE flag.
      WallClock clock = new WallClock();
      HashMap configs = new HashMap<>();
      Priority defaultPriority = Priority.DEFAULT;
      Set defaultFlags = Collections.emptySet();
      if (defaultFlags == null) {
         throw new NullPointerException("Null flags");
      }
      configs.put(defaultPriority, new PriorityConfig(30000L, 86400000L, defaultFlags));
      Priority highestPriority = Priority.HIGHEST;
      Set highestFlags = Collections.emptySet();
      if (highestFlags == null) {
         throw new NullPointerException("Null flags");
      }
      configs.put(highestPriority, new PriorityConfig(1000L, 86400000L, highestFlags));
      Priority lowPriority = Priority.VERY_LOW;
      if (Collections.emptySet() == null) {
         throw new NullPointerException("Null flags");
      }
      JobFlags.Flag[] flags = new JobFlags.Flag[]{JobFlags.Flag.DEVICE_IDLE};
      Set idleFlags = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(flags)));
      if (idleFlags == null) {
         throw new NullPointerException("Null flags");
      }
      configs.put(lowPriority, new PriorityConfig(86400000L, 86400000L, idleFlags));
      // Three entries are added, so this throws whenever Priority has more than three constants.
      if (configs.keySet().size() < Priority.values().length) {
         throw new IllegalStateException("Not all priorities have been configured");
      }
      new HashMap<>();
      return new SchedulerConfig(clock, configs);
   }

   @Override
   public Object createDefault() {
      return new ExtractionResult();
   }

   /**
    * Returns the last value reachable from start by steps of step that does not pass end, or end
    * unchanged when the range is empty in the step's direction. For start 0, end 10, step 3: 10
    * mod 3 = 1, 0 mod 3 = 0, diff 1, so the result is 9.
    */
   public static final int alignToStep(int start, int end, int step) {
      if (step > 0) {
         if (start < end) {
            int endMod = end % step;
            // Java's % keeps the dividend's sign, so a negative remainder is shifted up by step
            // into 0..step-1.
            int endRem = endMod < 0 ? endMod + step : endMod;
            int startMod = start % step;
            int diff = (endRem - (startMod < 0 ? startMod + step : startMod)) % step;
            end -= diff < 0 ? diff + step : diff;
         }
      } else {
         if (step >= 0) {
            throw new IllegalArgumentException("Step is zero.");
         }

         if (start > end) {
            // A negative step mirrors the positive case: for start 10, end 0, step -3 the
            // difference is 1 and end moves up to 1.
            int negatedStep = -step;
            int startMod = start % negatedStep;
            int startRem = startMod < 0 ? startMod + negatedStep : startMod;
            int endMod = end % negatedStep;
            int diff = (startRem - (endMod < 0 ? endMod + negatedStep : endMod)) % negatedStep;
            end += diff < 0 ? diff + negatedStep : diff;
         }
      }

      return end;
   }

   /**
    * Reads 8192-char chunks until read returns -1; the reader is not closed here.
    */
   public static final String readAll(BufferedReader reader) throws IOException {
      StringWriter writer = new StringWriter();
      char[] buffer = new char[8192];

      for(int read = reader.read(buffer); read >= 0; read = reader.read(buffer)) {
         writer.write(buffer, 0, read);
      }

      String text = writer.toString();
      Intrinsics.requireValue(text, "buffer.toString()");
      return text;
   }

   public static void notifyStatus(Status status, Object result, ResultSink sink) {
      // A positive status.j sends an exception to the sink, its type chosen by whether status.l is
      // null; otherwise the result is passed on.
      if (status.j > 0) {
         if (status.l != null) {
            sink.setException(new CoordinatesUpdateStatement(status));
         } else {
            sink.setException(new StatusException(status));
         }
      } else {
         sink.setResult(result);
      }
   }

   /**
    * Returns early, without error, unless kd.a.d() yields true and the global
    * development_settings_enabled setting is nonzero; a failed settings lookup is logged and also
    * ends the call.
    */
   public static void updateAdDebugLogging(Context context) {
      Object lock = wl.b;
      if ((Boolean)kd.a.d()) {
         try {
            int enabled = Settings.Global.getInt(context.getContentResolver(), "development_settings_enabled", 0);
            if (enabled == 0) {
               return;
            }
         } catch (Exception e) {
            xl.h("Fail to determine debug setting.", e);
            return;
         }

         boolean updated;
         // wl.c is read under the wl.b lock, and a new enablement request starts only while it is
         // false.
         synchronized(wl.b) {
            updated = wl.c;
         }

         if (!updated) {
            nO future = (new AdDebugClient(context)).requestEnablementUpdate();
            xl.f("Updating ad debug logging enablement.");
            Fk.d(future, "AdDebugLogUpdater.updateEnablement");
         }
      }

   }

   // Collapses sequences of frames that repeat an earlier sequence.
   @Override
   public StackTraceElement[] trimStackTrace(StackTraceElement[] elements) {
      // lastSeen maps each frame to its latest index. When a frame reappears, the gap back to that
      // index is a window; if the next window frames equal the earlier ones, the block is copied
      // only while repeatCount is below 10, then skipped. A two-frame loop repeated 15 times in 30
      // frames keeps its first 10 occurrences, 20 frames.
      HashMap lastSeen = new HashMap<>();
      StackTraceElement[] buffer = new StackTraceElement[elements.length];
      int repeatCount = 1;
      int size = 0;

      int next;
      for(int index = 0; index < elements.length; index = next + 1) {
         StackTraceElement element = elements[index];
         Integer previous = (Integer)lastSeen.get(element);
         check: {
            if (previous != null) {
               int previousIndex = previous;
               int windowLength = index - previousIndex;
               if (index + windowLength <= elements.length) {
                  int offset = 0;

                  while(true) {
                     if (offset >= windowLength) {
                        int repeatLength = index - previous.intValue();
                        if (repeatCount < 10) {
                           System.arraycopy(elements, index, buffer, size, repeatLength);
                           size += repeatLength;
                           ++repeatCount;
                        }

                        // next ends on the window's last frame so the loop increment lands just
                        // after it; only the window's first frame gets a new lastSeen index.
                        --repeatLength;
                        next = repeatLength + index;
                        break check;
                     }

                     if (!elements[previousIndex + offset].equals(elements[index + offset])) {
                        break;
                     }

                     ++offset;
                  }
               }
            }

            buffer[size] = elements[index];
            ++size;
            // Any frame written singly resets the run, so a later repeat can again keep up to ten
            // occurrences.
            repeatCount = 1;
            next = index;
         }

         lastSeen.put(element, index);
      }

      StackTraceElement[] trimmed = new StackTraceElement[size];
      System.arraycopy(buffer, 0, trimmed, 0, size);
      if (size < elements.length) {
         return trimmed;
      }

      return elements;
   }
}
