package app.locale;

import android.content.Context;
import android.content.Intent;

import live.local.weather.forecast.radar.MyService;

/**
 * id 0 restarts MyService using target as a Context; any other id runs target as a Runnable, so
 * target must match id.
 */
public final class ServiceStarter implements Runnable {
    public final int id;
    public final Object target;

    public ServiceStarter(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.id) {
            case 0:
                // The running instance is stopped first so the start below is a fresh launch.
                if (MyService.serviceRunning) {
                    ((Context) this.target).stopService(new Intent((Context) this.target, MyService.class));
                }
                // A failed start is logged and swallowed, so callers get no error.
                try {
                    ((Context) this.target).startService(new Intent((Context) this.target, MyService.class));
                    return;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return;
                }
            default:
                ((Runnable) this.target).run();
                return;
        }
    }
}
