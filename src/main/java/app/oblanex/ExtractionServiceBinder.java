/*
 * Binder that holds the ExtractionForegroundService it was built with, so whoever receives the
 * binder can reach that service directly.
 */
package app.oblanex;

import android.os.Binder;

import com.google.android.play.core.assetpacks.ExtractionForegroundService;

public final class ExtractionServiceBinder extends Binder {
    public final ExtractionForegroundService service;

    public ExtractionServiceBinder(ExtractionForegroundService service) {
        this.service = service;
    }
}
