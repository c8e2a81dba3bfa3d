/*
 * Captures a consent bundle and timestamp when constructed and applies them when run. If
 * getGoogleAppId returns null or empty, it passes them to the handler's setConsent with 0 as the
 * middle argument; otherwise it only logs an info message and setConsent is not called.
 */
package app.measurement;

import android.os.Bundle;
import android.text.TextUtils;

public final class DeveloperConsentTask implements Runnable {
    public final Bundle params;
    public final long timestamp;
    public final ConsentHandler service;

    public DeveloperConsentTask(ConsentHandler consentHandler, Bundle bundle, long j) {
        this.service = consentHandler;
        this.params = bundle;
        this.timestamp = j;
    }

    @Override
    public final void run() {
        ConsentHandler consentHandler = this.service;

        if (TextUtils.isEmpty(consentHandler.appContext.getAppInfo().getGoogleAppId())) {
            consentHandler.setConsent(this.params, 0, this.timestamp);
        } else {
            Logger logger = consentHandler.appContext.logger;
            AppContext.checkInitialized(logger);
            logger.info.log("Using developer consent only; google app id found");
        }
    }
}
