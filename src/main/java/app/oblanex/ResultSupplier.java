/*
 * Action that ExtractorSessionStore.runLocked runs while holding the lock; its result is returned
 * as is.
 */
package app.oblanex;

public interface ResultSupplier {
    Object supply();
}
