/*
 * A single factory whose get output depends on mode, which is fixed by the constructor used. Mode
 * 0 builds an ExtractorSessionStore from a backend and settings fetched from two providers, plus a
 * session supplier wrapped around the ValueSource. Mode 1 reads a Context from the
 * LocalTestingDirResolver held in a ValueHolder and returns one of two PackSessionApi providers,
 * depending on whether a local testing directory is set. Mode 2 only stores two e_2 values.
 */
package app.oblanex;

import android.content.Context;
import app.di.ValueHolder;
import app.internal.Factory;
import app.internal.ProviderHandle;
import app.internal.ValueSource;
import app.listeners2.ProviderWrapper;
import app.util.Checks;

public final class SwitchableProvider implements Factory {
    // Selects which of the combined factories this instance acts as.
    public final int mode;
    public Object first;
    public final Object second;
    public final Object third;

    public SwitchableProvider(ProviderHandle second, ValueSource first,
            ProviderHandle third, ProviderHandle unused) {
        // The fourth handle is accepted but not stored.
        mode = 0;
        this.second = second;
        this.first = first;
        this.third = third;
    }

    public SwitchableProvider(ValueHolder first, ProviderHandle second, ProviderHandle third) {
        mode = 1;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public SwitchableProvider(com.google.ads.mediation.e_2 second, com.google.ads.mediation.e_2 third) {
        mode = 2;
        this.second = second;
        this.third = third;
    }

    @Override
    public Object get() {
        switch (mode) {
            case 0:
                {
                    // Backend and settings are fetched again on every get call, while the
                    // ValueSource is wrapped in a ProviderWrapper and ProviderHandle and not
                    // fetched here, so a new store is built each time.
                    Object backend = ((ProviderHandle) second).get();
                    ProviderWrapper wrapper = new ProviderWrapper((ValueSource) first);
                    ProviderHandle handle = new ProviderHandle(wrapper);
                    Object settings = ((ProviderHandle) third).get();
                    return new ExtractorSessionStore((AppState) backend, handle, (ExtractionSettings) settings);
                }
            default:
                {
                    // Both PackSessionApi providers are wrapped before the choice, but only the
                    // selected handle's get is called; the other is never fetched.
                    Context context = ((LocalTestingDirResolver) ((ValueHolder) first).value).context;
                    ProviderWrapper wrapper = new ProviderWrapper((ProviderHandle) second);
                    ProviderHandle handle = new ProviderHandle(wrapper);
                    ProviderWrapper wrapper1 = new ProviderWrapper((ProviderHandle) third);
                    ProviderHandle handle1 = new ProviderHandle(wrapper1);
                    PackSessionApi session;
                    // The second implementation is used only when a local testing directory is set.
                    if (LocalTestingDirResolver.readLocalTestingDir(context) == null) {
                        session = (PackSessionApi) handle.get();
                    } else {
                        session = (PackSessionApi) handle1.get();
                    }
                    Checks.checkNotNull(session);
                    return session;
                }
        }
    }
}
