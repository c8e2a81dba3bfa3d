package live.local.weather.forecast.radar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;


import androidx.room.MultiInstanceInvalidationService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import api.ApiClient;
import app.dao.AppDatabaseHolder;
import app.listeners.AppState;
import live.local.weather.forecast.radar.db.LoadWork;
import stubserver.StubServer;

/**
 * Runs the app as Android starts it: the application class from the manifest is already created
 * by Robolectric; this starts the stand-in server, points the app's address setting at it, starts
 * the launcher activity and then each activity the app itself starts, letting the main looper,
 * timers and background work run. Nothing is pressed.
 */
public final class AppRunner {
    public final List<Activity> shown = new ArrayList<>();
    public final StubServer server;
    private ActivityController<? extends Activity> current;

    public AppRunner() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric binds no service itself: Room's invalidation service answers its own binds.
        // Registered first, before any database of this app can be opened.
        Intent room = new Intent(app, MultiInstanceInvalidationService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(room, room.getComponent(),
                Robolectric.buildService(MultiInstanceInvalidationService.class).create().get().onBind(room));
        // Statics are reset before the server and the work setup, so no place list or database of
        // an earlier test leaks in.
        freshProcess();
        server = StubServer.start(0);
        // The port the server actually took is read back, since it was started on port 0.
        ApiClient.baseUrl = "http://127.0.0.1:" + server.port();
        // Robolectric names no process; WorkManager works only in the app's main process.
        ShadowApplication.setProcessName(app.getPackageName());
        app.getApplicationInfo().processName = app.getPackageName();
        // WorkManager and the startup provider's record of what it ran sit in static fields, which
        // outlive a test: those of an earlier test are dropped, so that this app gets its own.
        org.robolectric.util.ReflectionHelpers.setStaticField(androidx.work.impl.WorkManagerImpl.class, "sDelegatedInstance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(androidx.work.impl.WorkManagerImpl.class, "sDefaultInstance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(androidx.startup.AppInitializer.class, "sInstance", null);
        // What Android does at start through the manifest's startup provider: WorkManager and the
        // process lifecycle.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class,
                app.getPackageName() + ".androidx-startup");
    }

    /**
     * Robolectric makes a new application for each test but keeps static fields: they are put back
     * to what a new process has.
     */
    public static void freshProcess() {
        AppState.locations.clear();
        AppState.locationWeathers.clear();
        AppState.locationsTimeDiffs.clear();
        AppState.mapCities.clear();
        AppState.defaultLocation = null;
        AppState.GET_LOCATION_ON_RESUME = true;
        AppState.UPDATE_VALUES_ON_RESUME = AppState.RELOAD_ON_RESUME = AppState.ADD_LOC = false;
        AppState.OPEN_DEF_LOCATION = AppState.NO_FORECAST = AppState.SERVICE = AppState.newPlace = false;
        AppState.CHANGE_LANG = AppState.interData = false;
        AppState.RELOAD_POSITION_ON_RESUME = -1;
        AppState.LAST_WEATHER_UPDATE_TIME = 0;
        LoadWork.weathersLoaded = false;
        AppDatabaseHolder.instance = null;
    }

    /** Starts the activity the launcher would start. */
    public Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first launcher activity of the manifest; it throws if the package has none.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(app, info.activityInfo.name);
        return start(main);
    }

    /**
     * Lets the app run for up to {@code seconds} of its own time, following every activity it
     * starts, and stops early once {@code until} is on top. Returns the activity on top.
     */
    public Activity runUntil(Class<? extends Activity> until, int seconds) throws Exception {
        // Each step advances 100 ms of looper time, so 30 seconds gives 300 steps.
        for (int step = 0; step < seconds * 10; step++) {
            Activity top = top();
            if (until != null && until.isInstance(top)) break;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // idleFor advances only the main looper's clock. The real 10 ms sleep lets network,
            // database and WorkManager threads progress.
            Thread.sleep(10);
            // One started activity is taken per step; another one started in the same step is
            // picked up in a later step.
            Intent next = shadowOf(top).getNextStartedActivity();
            if (next != null) {
                // The leaving screen is saved before the next screen replaces it.
                screenshot(top);
                start(next);
            }
        }
        // Runs what is still queued on the main looper, so the last screenshot shows the settled
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        screenshot(top());
        return top();
    }

    public Activity top() {
        return current.get();
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) {
        if (intent.getComponent() == null) {
            // A page or another app (store, browser, e-mail): nothing of this app comes up.
            System.out.println("intent: " + intent);
            return top();
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // The previous activity is torn down only if it finished itself; otherwise it stays
            // created beneath the new one, as on a back stack.
            if (current != null && current.get().isFinishing()) current.pause().stop().destroy();
            current = Robolectric.buildActivity(cls, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        System.out.println("activity: " + current.get().getClass().getName());
        // The place in this list gives the N of the screenshot file name.
        shown.add(current.get());
        return current.get();
    }

    /** Saves what the activity shows to target/screenshots/N-Name.png. */
    public void screenshot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A view not yet laid out has no size, and createBitmap throws on a zero width or height.
        if (root.getWidth() == 0 || root.getHeight() == 0) return;
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File("target/screenshots/" + shown.indexOf(activity) + "-" + activity.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }

    public void close() {
        // A process's background work ends with it: what WorkManager still runs is waited for, so
        // that it cannot open a database in the next test's application.
        java.util.concurrent.Executor work = ((androidx.work.impl.WorkManagerImpl) androidx.work.WorkManager
                .getInstance(RuntimeEnvironment.getApplication())).getConfiguration().getExecutor();
        // Only an ExecutorService can be shut down and waited on; any other executor is left
        // running.
        if (work instanceof java.util.concurrent.ExecutorService) {
            ((java.util.concurrent.ExecutorService) work).shutdown();
            try {
                ((java.util.concurrent.ExecutorService) work).awaitTermination(10, java.util.concurrent.TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // The server stops only once background work has ended, so no running job meets a closed
        // port.
        server.stop();
        endProcess();
    }

    /**
     * The process lifecycle is one object per JVM, so what a test's screens left in it (started
     * counts, its state, the application's observers) is cleared as the end of a process would:
     * the next test's application then starts in a process that has not come to the foreground.
     */
    public static void endProcess() {
        Object owner = androidx.lifecycle.ProcessLifecycleOwner.get();
        // Zero started and resumed activities, as in a process that has shown nothing.
        org.robolectric.util.ReflectionHelpers.setField(owner, "startedCounter", 0);
        org.robolectric.util.ReflectionHelpers.setField(owner, "resumedCounter", 0);
        // Marked as already sent, so no delayed pause or stop from the last test's screens is
        // dispatched into the next test.
        org.robolectric.util.ReflectionHelpers.setField(owner, "pauseSent", true);
        org.robolectric.util.ReflectionHelpers.setField(owner, "stopSent", true);
        androidx.lifecycle.LifecycleRegistry registry = org.robolectric.util.ReflectionHelpers.getField(owner, "registry");
        // A new empty map drops every observer the earlier application added.
        org.robolectric.util.ReflectionHelpers.setField(registry, "observerMap", new androidx.arch.core.internal.FastSafeIterableMap<>());
        // Only moves down to CREATED; a registry already at CREATED or below is left as it is.
        if (registry.getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) {
            registry.setCurrentState(androidx.lifecycle.Lifecycle.State.CREATED);
        }
    }
}
