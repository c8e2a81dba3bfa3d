package places;

import android.app.Activity;
import android.view.Window;

import androidx.core.view.WindowCompat;

/**
 * Window setup shared by the screens: the status bar icons are dark when lightStatusBar is set
 * (screens with a light top) and light otherwise (the main screen over the weather background).
 */
public final class WindowHelper {
    /**
     * Set when MainActivity pauses.
     */
    public static boolean paused = false;

    /**
     * Any failure while reaching the window is caught here, and the status bar keeps its current
     * look.
     */
    public static void setupWindow(Activity activity, boolean lightStatusBar) {
        try {
            Window window = activity.getWindow();
            WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(lightStatusBar);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }
}
