package api.status;

import androidx.annotation.RecentlyNonNull;

/** SuccessListener interface for receiving success events. */
public interface SuccessListener {

    /**
     * Callback used on success.
     *
     * @param result The returned object on success.
     */
    void onSuccess(@RecentlyNonNull Listeners result);
}
