package wakelock;

import android.content.BroadcastReceiver;
import android.os.PowerManager;
import android.util.SparseArray;

/**
 * Base broadcast receiver that keeps wake locks by id.
 */
@Deprecated
public abstract class WakefulReceiver extends BroadcastReceiver {
    /**
     * Shared across all receivers and keyed by the int id handed out from nextId.
     */
    public static final SparseArray<PowerManager.WakeLock> wakeLocks = new SparseArray<PowerManager.WakeLock>();
    /**
     * Starts at 1; nothing here advances or synchronizes it.
     */
    public static int nextId = 1;
}
