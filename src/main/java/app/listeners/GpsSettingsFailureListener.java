package app.listeners;

import android.content.IntentSender;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * Settings-check failure listener of LocationHelper.promptEnableGps.
 */
public final class GpsSettingsFailureListener implements OnFailureListener {
    /**
     * Held as Object and cast to LocationHelper in onFailure, so any other type throws
     * ClassCastException there.
     */
    public final Object helper;

    public GpsSettingsFailureListener(Object helper) {
        this.helper = helper;
    }

    /**
     * Resolvable exceptions start an intent sender for result with request code 1, which the
     * activity's result handling must expect. Any other exception only hides the loading state.
     */
    @Override
    public void onFailure(Exception e) {
        LocationHelper locationHelper = (LocationHelper) helper;
        if (e instanceof ResolvableApiException) {
            try {
                ResolvableApiException resolvable = (ResolvableApiException) e;
                // With no resolution, nothing is started and the loading state is left as it is.
                if (resolvable.getResolution() != null) {
                    locationHelper.activity.startIntentSenderForResult(
                            resolvable.getResolution().getIntentSender(),
                            1,
                            null,
                            0,
                            0,
                            0
                    );
                }
            } catch (IntentSender.SendIntentException sendEx) {
                // A failed launch is only printed, and nothing else changes.
                sendEx.printStackTrace();
            }
        } else {
            locationHelper.hideLoadingState();
        }
    }
}
