/*
 * When the delayed task fires, execute checks that the upload scheduler is ready, logs a verbose
 * line through the app context's logger, and then starts an upload on the scheduler's manager.
 */
package app.measurement;

public final class DelayedUploadTask extends DelayedTask {
    public final UploadScheduler uploader;

    public DelayedUploadTask(UploadScheduler uploadScheduler, AppHost host) {
        super(host);
        this.uploader = uploadScheduler;
    }

    @Override
    public final void execute() {
        UploadScheduler uploadScheduler = this.uploader;
        uploadScheduler.checkReady();
        Logger logger = uploadScheduler.appContext.logger;
        AppContext.checkInitialized(logger);

       logger.verbose.log("Starting upload from DelayedRunnable");
        uploadScheduler.manager.startUpload();
    }
}
