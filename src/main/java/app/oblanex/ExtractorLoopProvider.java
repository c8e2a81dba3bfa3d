/*
 * Builds a new ExtractorLoop on every get call. The context comes from the component holder, and
 * the session store, looper, cache, scheduler and config are taken from their suppliers at that
 * moment. The listener, queue and store-side suppliers are passed on still wrapped, first in
 * ProviderWrapper and then in ProviderHandle, rather than resolved here. Field names do not match
 * what the suppliers yield, so the casts in get show the real types.
 */
package app.oblanex;

import android.content.Context;

import app.listeners2.ProviderWrapper;
import common.ComponentHolder;
import internal.Factory;
import internal.ProviderHandle;
import internal.ValueSource;

public final class ExtractorLoopProvider implements Factory {
  public final ComponentHolder componentHolder;
  /**
   * Despite its name, get casts what this supplier yields to ExtractorSessionStore.
   */
  public final ProviderHandle executorSupplier;
  /**
   * Despite its name, get casts what this supplier yields to PackExtractionLooper.
   */
  public final ProviderHandle clockSupplier;
  public final ValueSource listenerFactory;
  public final ProviderHandle cacheSupplier;
  /**
   * get casts what this supplier yields to ExtractionResult and passes it as the loop's scheduler
   * argument.
   */
  public final ProviderHandle schedulerSupplier;
  public final ProviderHandle queueSupplier;
  public final ProviderHandle storeSupplier;
  public final ProviderHandle configSupplier;

  public ExtractorLoopProvider(ComponentHolder componentHolder, ProviderHandle executorSupplier, ProviderHandle clockSupplier, ValueSource listenerFactory, ProviderHandle cacheSupplier, ProviderHandle schedulerSupplier, ProviderHandle queueSupplier, ProviderHandle storeSupplier, ProviderHandle configSupplier){
    this.componentHolder = componentHolder;
    this.executorSupplier = executorSupplier;
    this.clockSupplier = clockSupplier;
    this.listenerFactory = listenerFactory;
    this.cacheSupplier = cacheSupplier;
    this.schedulerSupplier = schedulerSupplier;
    this.queueSupplier = queueSupplier;
    this.storeSupplier = storeSupplier;
    this.configSupplier = configSupplier;
  }

  @Override
  public final Object get() {
    // componentHolder.instance must be a LocalTestingDirResolver, or this cast throws
    // ClassCastException.
    Context context = ((LocalTestingDirResolver)this.componentHolder.instance).context;
    ExtractorSessionStore store = (ExtractorSessionStore)this.executorSupplier.get();
    PackExtractionLooper looper = (PackExtractionLooper)this.clockSupplier.get();
    ProviderWrapper listener = new ProviderWrapper(this.listenerFactory);
    ProviderHandle listenerHandle = new ProviderHandle(listener);
    ProgressTracker cache = (ProgressTracker)this.cacheSupplier.get();
    // Fetched before the queue and store wrappers are built, but cast only just before use.
    Object schedulerProvider = this.schedulerSupplier.get();
    ProviderWrapper queue = new ProviderWrapper(this.queueSupplier);
    ProviderHandle queueHandle = new ProviderHandle(queue);
    ProviderWrapper storeWrapper = new ProviderWrapper(this.storeSupplier);
    ProviderHandle storeHandle = new ProviderHandle(storeWrapper);
    ExtractionConfig config = (ExtractionConfig)this.configSupplier.get();
    ExtractionResult scheduler = (ExtractionResult)schedulerProvider;
    return new ExtractorLoop(context, store, looper, listenerHandle, cache, scheduler, queueHandle, storeHandle, config);
  }
}
