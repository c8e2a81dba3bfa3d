/*
 * Static helpers for closing a Closeable without losing an earlier error and for color work (alpha
 * scaling, theme lookup, luminance, blending), plus a trimmer that caps stack traces at 1024
 * frames; the helpers share no state.
 */
package app.trace;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import app.weather.WeatherUtils;

import attrs.ThemeAttributes;

import compat.ContextSupport;

import crash.TrimStrategy;

import java.io.Closeable;

public final class AppUtils implements StackTraceFilter, TrimStrategy {
   /**
    * Without a cause, a close failure propagates as is; with one, it goes to WeatherUtils.suppress
    * with that cause and is not thrown.
    */
   public static final void closeWithSuppressed(Closeable closeable, Throwable cause) {
      try {
         if (closeable != null) {
            if (cause == null) {
               closeable.close();
            } else {
               try {
                  closeable.close();
               } catch (Throwable closeError) {
                  WeatherUtils.suppress(cause, closeError);
               }
            }
         }
      } catch (Throwable thrown) {
         // rethrow's unchecked generic cast lets a checked exception such as IOException escape
         // without this method declaring it.
         throw rethrow(thrown);
      }
   }

   /**
    * Scales the color's own alpha rather than replacing it: alpha 128 on a color whose alpha is
    * 128 gives 128*128/255 = 64 after integer division.
    */
   public static int withAlphaScaled(int color, int alpha) {
      return ColorUtils.setAlphaComponent(color, alpha * Color.alpha(color) / 255);
   }

   public static int resolveThemeColor(Context context, int attr, int defaultColor) {
      TypedValue value = ThemeAttributes.resolve(context, attr);
      if (value != null) {
         int resourceId = value.resourceId;
         // A nonzero resourceId points to a color resource that must be loaded; otherwise data
         // already holds the color value.
         return resourceId != 0 ? ContextSupport.ColorAccess.getColor(context, resourceId) : value.data;
      }
      return defaultColor;
   }

   public static int resolveViewColor(View view, int attr) {
      Context context = view.getContext();
      TypedValue value = ThemeAttributes.resolveOrThrow(attr, view.getContext(), view.getClass().getCanonicalName());
      int resourceId = value.resourceId;
      return resourceId != 0 ? ContextSupport.ColorAccess.getColor(context, resourceId) : value.data;
   }

   public static boolean isLightColor(int color) {
      boolean light;
      if (color != 0 && ColorUtils.calculateLuminance(color) > 0.5) {
         light = true;
      } else {
         light = false;
      }

      return light;
   }

   public static int blendColorOver(float alpha, int background, int overlay) {
      // The overlay's alpha is multiplied by the fraction and rounded before compositing, e.g.
      // alpha 200 with 0.5 becomes 100.
      return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(overlay, Math.round(Color.alpha(overlay) * alpha)), background);
   }

   // Keeps the first and last 512 frames of traces longer than 1024 frames.
   @Override
   public StackTraceElement[] trimStackTrace(StackTraceElement[] elements) {
      if (elements.length <= 1024) {
         return elements;
      } else {
         // For 2000 frames, the result holds frames 0 to 511 followed by frames 1488 to 1999.
         StackTraceElement[] trimmed = new StackTraceElement[1024];
         System.arraycopy(elements, 0, trimmed, 0, 512);
         System.arraycopy(elements, elements.length - 512, trimmed, 512, 512);
         return trimmed;
      }
   }

   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
