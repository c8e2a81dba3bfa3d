/*
 * An Application subclass that keeps process-wide state in static fields: the application context,
 * the saved location list, forecasts cached by location key, and flags that activities read on
 * resume. onCreate must run first, because the static helpers read the context it stores.
 * Locations load through the location DAO of AppDatabaseHolder, and the GPS location stored in
 * SharedPrefs is moved to the front. The default and GPS locations are kept as Gson JSON strings.
 * A periodic MyWorker job is scheduled or cancelled under the unique work name
 * "StartMyServiceViaWorker".
 */
package app.listeners;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import app.dao.AppDatabaseHolder;
import app.locale.HomeWeatherLoader;
import app.locale.LocaleUtils;
import app.locale.ObjectUtils;
import app.locale.SharedPrefs;
import live.local.weather.forecast.radar.MyWorker;
import live.local.weather.forecast.radar.model.Location;
import live.local.weather.forecast.radar.model.WeatherApiForecastData;

public class AppState extends Application {
    @SuppressLint("StaticFieldLeak")
    public static Context context;
    public static List<Location> locations = new ArrayList<>();
    /**
     * LIMIT_DAYS_FORECAST is set only in onCreate, to 14 when IS_PRO is stored true and 7
     * otherwise. WeatherFetcher sends it as the forecast day count.
     */
    public static int cnt = 0, LIMIT_DAYS_FORECAST;
    public static boolean IS_PRO = false, GET_LOCATION_ON_RESUME = true, UPDATE_VALUES_ON_RESUME = false,
            RELOAD_ON_RESUME = false, ADD_LOC, OPEN_DEF_LOCATION = false, NO_FORECAST = false,
            SERVICE = false, newPlace, CHANGE_LANG = false, interData;
    public static int RELOAD_POSITION_ON_RESUME = -1;
    /**
     * Holds elapsed milliseconds per location key, recorded at most once per key by
     * addLocationTimeDiff.
     */
    public static HashMap<String, Long> locationsTimeDiffs = new HashMap<>();
    /**
     * Forecast cache that WeatherFetcher fills and checkUpdateWeatherTime empties once the refresh
     * interval has passed.
     */
    public static HashMap<String, WeatherApiForecastData> locationWeathers = new HashMap<>();

    public static Location defaultLocation;
    public static HashMap<java.lang.String, java.lang.String> AD_INTER_LIVE_ID = new HashMap<>();

    public static HashMap<String, List<Location>> mapCities = new HashMap<>();
    public static long LAST_WEATHER_UPDATE_TIME = 0;
    public static Configuration conf;
    /**
     * Adds one to the session count persisted under "count_sessions", starting from 0 when nothing
     * is stored yet.
     */
    private void countSession() {
        int countSess = SharedPrefs.readInt(0, this, "count_sessions");
        SharedPrefs.writeInt(countSess + 1, this, "count_sessions");
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // The context is stored before the preference reads below, because every static helper in
        // this class uses it.
        context = getApplicationContext();
        IS_PRO = SharedPrefs.readBoolean(context, "value_is_pro", false);
        LIMIT_DAYS_FORECAST = IS_PRO ? 14 : 7;

        // Each placement name maps to an ad unit id, and lookups must use these exact key strings.
        AD_INTER_LIVE_ID.put("Inter_DaysDetails", "YOUR_AD_UNIT_ID");
        AD_INTER_LIVE_ID.put("Inter_AirQuality", "YOUR_AD_UNIT_ID");
        AD_INTER_LIVE_ID.put("Inter_Location", "YOUR_AD_UNIT_ID");
        AD_INTER_LIVE_ID.put("Inter_Location_Geo", "YOUR_AD_UNIT_ID");
        AD_INTER_LIVE_ID.put("Inter_Radar", "YOUR_AD_UNIT_ID");
        AD_INTER_LIVE_ID.put("Inter_Weather_14d", "YOUR_AD_UNIT_ID");
        AD_INTER_LIVE_ID.put("Inter_Weather_72h", "YOUR_AD_UNIT_ID");
        AD_INTER_LIVE_ID.put("Inter_Subscribe", "YOUR_AD_UNIT_ID");
        AD_INTER_LIVE_ID.put("Inter_WidgetNotifIconsSettings_Back", "YOUR_AD_UNIT_ID");

        countSession();
    }

    /**
     * Captured once, when the class is initialised, so it keeps the device language even after
     * changeLang calls Locale.setDefault.
     */
    public static String systemLang = java.util.Locale.getDefault().getLanguage();
    /**
     * Applies the language from LocaleUtils to the application resources and replaces the static
     * context with a configuration context for that locale. It then sets the JVM default locale.
     * Any exception is swallowed, and the steps that already ran stay in effect.
     */
    public static void changeLang(){
        try {
            String lang = LocaleUtils.getSelectedLanguage(context);
            Resources res = context.getApplicationContext().getResources();
            android.util.DisplayMetrics dm = res.getDisplayMetrics();
            conf = res.getConfiguration();
            // The code is lower-cased first, so "EN" builds the same Locale as "en".
            java.util.Locale locale = new java.util.Locale(lang.toLowerCase());
            conf.setLocale(locale);
            context = context.createConfigurationContext(conf);
            res.updateConfiguration(conf, dm);
            java.util.Locale.setDefault(locale);
        }catch (Exception e){
            e.fillInStackTrace();
        }
    }

    /**
     * Only the first measurement per key is kept and later calls for that key are ignored. For
     * example, a start 1500 ms ago stores 1500, and that value stays.
     */
    public static void addLocationTimeDiff(String key, long start) {
        if (locationsTimeDiffs != null && !locationsTimeDiffs.containsKey(key)) {
            locationsTimeDiffs.put(key, System.currentTimeMillis() - start);
        }
    }

    /**
     * Returns 0 when the key is unknown or the map is null.
     */
    public static long getLocationTimeDiff(String key) {
        long res = 0;
        try {
            if (locationsTimeDiffs != null)
                if (locationsTimeDiffs.containsKey(key)) {
                    res = locationsTimeDiffs.get(key);
                }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public static void checkUpdateWeatherTime() {
        // The default interval is one hour, 3,600,000 ms. A stored "90" gives 1.5 hours and "30"
        // gives 0.5 hours; any other value keeps one hour.
        long upTime = 1 * 3600000;
        try {
            String charUpTime = SharedPrefs.readString(context, "keyUpdateTime", "60");
            if (charUpTime.equals("90")) {
                upTime = (long) (1.5 * 3600000);
            } else if (charUpTime.equals("30")) {
                upTime = (long) (0.5 * 3600000);
            }
            // The check uses a tenth of the configured interval.
            upTime = upTime / 10;
            // Example with "60": upTime becomes 360,000 ms, so six minutes after
            // LAST_WEATHER_UPDATE_TIME the resume flag is set and every cached forecast is
            // dropped. While LAST_WEATHER_UPDATE_TIME is still 0, this check passes.
            if (System.currentTimeMillis() > (LAST_WEATHER_UPDATE_TIME + upTime)) {
                UPDATE_VALUES_ON_RESUME = true;
                locationWeathers.clear();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the default location JSON from "keyDefJson" and parses it with Gson. An empty string
     * or a parse failure leaves defaultLocation as it was.
     */
    public static void loadDefLocation(Context activity) {
        String json;
        json = SharedPrefs.readString(activity, "keyDefJson", "");

        // Keep only the first JSON object when trailing data follows it.
        if (json.contains("{") && json.contains("}") && !json.endsWith("}"))
            json = json.substring(json.indexOf("{"), json.indexOf("}") + 1);

        if (!json.isEmpty())
            try {
                defaultLocation = (Location) new com.google.gson.Gson().fromJson(json, Location.class);
            } catch (java.lang.Exception e) {
                e.fillInStackTrace();
            }
    }

    /**
     * Rebuilds locations from the database. When the database returns no rows, the list stays
     * empty even if a GPS location is stored.
     */
    public static void loadLocations() {
        locations.clear();

        List<Location> loc;
        loc = AppDatabaseHolder.getInstance(context).database.locationDao().getAll();

        if (!loc.isEmpty()) {

            String json;
            json = SharedPrefs.readString(context, "keyGpsLocationJson", "");

            if (!json.equals("")) {
                if (json.contains("{") && json.contains("}") && !json.endsWith("}"))
                    json = json.substring(json.indexOf("{"), json.indexOf("}") + 1);

                if (!json.isEmpty()) {
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    Location location;
                    String defKey;
                    String locKey;
                    int index = -1;
                    try {
                        location = (Location) gson.fromJson(json, Location.class);
                        // The GPS location is matched to a database row by
                        // ObjectUtils.locationKey. The parsed JSON object, not the database row,
                        // goes to index 0, and the row that was at index 0 takes the matched slot.
                        defKey = ObjectUtils.locationKey(location);
                        for (Location item : loc) {
                            locKey = ObjectUtils.locationKey(item);
                            if (locKey.equals(defKey)) {
                                index = loc.indexOf(item);
                                break;
                            }
                        }
                        // Move the GPS location to the front of the list.
                        loc.set(index, loc.get(0));
                        loc.set(0, location);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Added whether or not the reorder succeeded, so a parse error keeps the database
            // order.
            locations.addAll(loc);

        }
    }

    @SuppressLint("SuspiciousIndentation")
    public static void delCloneLocations() {
        if (locations.size() > 1) {
            List<Location> tmp = new ArrayList<>();
            Location location_0 = locations.get(0);
            tmp.add(location_0);
            Location location1;
            for (int i = 1; i < locations.size(); i++) {
                location1 = locations.get(i);
                if (!location_0.getName().equals(location1.getName()))
                    tmp.add(location1);
            }
            locations = tmp;
        }
    }

    /**
     * Puts the location from HomeWeatherLoader.loadDefaultLocation at the first index whose key
     * matches and writes it back through the DAO. If no key matches, nothing changes.
     */
    public static void replaceDefLoc() {
        if (locations.size() == 0) return;

        Location location = HomeWeatherLoader.loadDefaultLocation(context);

        for (int i = 0; i < locations.size(); i++) {
            if (ObjectUtils.locationKey(locations.get(i)).equals(ObjectUtils.locationKey(location))) {
                locations.set(i, location);
                AppDatabaseHolder.getInstance(context).database.locationDao().update(location);
                return;
            }
        }
    }

    /**
     * Schedules the work only when all of these hold: notifications are switched on (default
     * true), POST_NOTIFICATIONS is granted on API 33 and later, a default location JSON is stored,
     * and SERVICE is false.
     */
    public static void startServiceViaWorker() {
        try {
            Context context = app.listeners.AppState.context;
            boolean normal;
            normal = SharedPrefs.readBoolean(context, "keySwitchNotification", true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    normal = false;
                }
            }

            String json;
            json = SharedPrefs.readString(context, "keyDefJson", "");

            if (json.contains("{") && json.contains("}") && !json.endsWith("}"))
                json = json.substring(json.indexOf("{"), json.indexOf("}") + 1);

            Log.e("My Main app", "pre start service wia worker");
            if (normal) {
                if (!json.isEmpty()) {
                    if (!SERVICE) {
                        Log.e("My Main app", "started service wia worker");
                        WorkManager workManager = WorkManager.getInstance(context);
                        // Fifteen minutes is WorkManager's minimum periodic interval. KEEP leaves
                        // an already enqueued job with this unique name untouched, so repeated
                        // calls do not restart its schedule.
                        PeriodicWorkRequest periodicWorkRequest = new PeriodicWorkRequest.Builder(MyWorker.class, 15, TimeUnit.MINUTES).build();
                        workManager.enqueueUniquePeriodicWork("StartMyServiceViaWorker", ExistingPeriodicWorkPolicy.KEEP,
                                periodicWorkRequest);
                    }
                }
            }
        }catch (Exception e) {
        }
    }

    public static void stopServiceViaWorker() {
        try {
            WorkManager workManager = WorkManager.getInstance(context);
            // Cancels by the same unique name that startServiceViaWorker uses when scheduling.
            workManager.cancelUniqueWork("StartMyServiceViaWorker");
            // MyWorker set SERVICE when it ran; cleared so the work is scheduled again later.
            SERVICE = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
