package api.status;

import androidx.annotation.RecentlyNonNull;

/** FailureListener interface for receiving failure events. */
public interface FailureListener {

    /**
     * Callback used when a failure occurs.
     *
     * @param failure The status describing the failure.
     */
    void onFailure(@RecentlyNonNull Status2 failure);
}
