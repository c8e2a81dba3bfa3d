/*
 * Marks a failed extraction session and schedules its removal. handleError sets the session's pack
 * status to 5 while holding the session store's lock. It then passes a SessionDeleteTask for the
 * same transaction id to the store's runLocked.
 */
package app.oblanex;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import app.internal.LogTag;
import app.internal.ProviderHandle;

/**
 * Holds the components of the asset pack extractor loop and handles failed sessions.
 */
public final class PackExtractionLooper {

  public static final LogTag LOG = new LogTag("ExtractorLooper");
  public final PackVerifier verifier;
  public final PackListener listener;
  public final PackErrorHandler errorHandler;
  public final PackEventHandler eventHandler;
  public final ProviderHandle pathProvider;
  public final PackCleaner cleaner;
  public final ExtractorSessionStore registry;
  public final ExtractionQueue queue;
  public final PackExtractor extractor;
  public final AtomicBoolean running = new AtomicBoolean(false);

  public PackExtractionLooper(
      ExtractorSessionStore registry,
      ProviderHandle pathProvider,
      PackExtractor extractor,
      ExtractionQueue queue,
      PackEventHandler eventHandler,
      PackErrorHandler errorHandler,
      PackCleaner cleaner,
      PackVerifier verifier,
      PackListener listener) {
    this.registry = registry;
    this.pathProvider = pathProvider;
    this.extractor = extractor;
    this.queue = queue;
    this.eventHandler = eventHandler;
    this.errorHandler = errorHandler;
    this.cleaner = cleaner;
    this.verifier = verifier;
    this.listener = listener;
  }

  public final void handleError(int transactionId, Exception e) {
    try {
      ReentrantLock lock = registry.lock;
      try {
        // The unlock sits in finally, so a lookup that throws does not leave the store locked.
        lock.lock();
        registry.getSession(transactionId).pack.status = 5;
      } finally {
        lock.unlock();
      }
      // Deletion is scheduled only after the status write, so the session already has status 5 by
      // the time it is handed to the delete task.
      registry.runLocked(
              new SessionDeleteTask(transactionId, registry));
    } catch (ExtractionException ex) {
      // An ExtractionException from the lookup or the deletion stops here and is only logged,
      // using the message of the original exception e rather than ex.
      LOG.log("Error during error handling: %s", new Object[] {e.getMessage()});
    }
  }

}
