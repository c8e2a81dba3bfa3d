/*
 * Builds and redraws the small home-screen widget, and holds the broadcast handling that the
 * medium and wide widget types inherit. In onReceive, a wake-up that carries a forecast stores it
 * through keep and redraws each listed widget id through draw. A plain update request starts a
 * WidgetUpdater refresh instead. Each subclass declares its own static forecastData, which hides
 * this one. For that reason each subclass overrides number, keep and draw, so the shared code
 * reaches the right field and layout.
 */
package live.local.weather.forecast.radar.appwidget;

import app.helpers.NetworkUtil;

import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import app.overlay.WeatherUtil;

import app.widget.WidgetUpdater;

import app.locale.TimeFormatter;
import app.locale.WidgetHelper;
import app.locale.SharedPrefs;

import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.activity.SplashActivity;

import live.local.weather.forecast.radar.model.WeatherApiForecastData;

/**
 * Small widget: the home place's current temperature, condition and icon.
 */
public class AppWidgetType_1 extends AppWidgetProvider {

    /**
     * The forecast drawn by updateWidget; WidgetUpdater sets it, or the "wafd" extra of a wake-up
     * broadcast.
     */
    public static WeatherApiForecastData forecastData = null;

    /**
     * Draws one widget instance from this class's own static forecastData. With no forecast yet,
     * only the two tap actions are set, and the layout's own text stays.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager,
                             int appWidgetId) {
        appWidgetManager.updateAppWidget(appWidgetId,
                currentViews(context, R.layout.app_widget_type_1, AppWidgetType_1.class, appWidgetId, forecastData));
    }

    /**
     * What widgets 1 to 3 all show: the refresh button, a tap that opens the app, and the current
     * weather of the forecast given.
     */
    static RemoteViews currentViews(Context context, int layout, Class<?> provider, int appWidgetId,
                                    WeatherApiForecastData forecastData) {
        RemoteViews views = new RemoteViews(context.getPackageName(), layout);

        // Tapping the refresh area sends an update broadcast back to the given provider class for
        // this widget id alone. The "refreshWidget" extra marks the broadcast as a user tap for
        // onReceive.
        Intent buttonIntent = new Intent(context, provider);
        buttonIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        buttonIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId});
        buttonIntent.putExtra("refreshWidget", true);

        // Using appWidgetId as the request code keeps one PendingIntent per widget instance. With
        // a shared code, FLAG_UPDATE_CURRENT would replace every instance's id array with the one
        // drawn last.
        views.setOnClickPendingIntent(R.id.frameLayUpdate,
                PendingIntent.getBroadcast(context, appWidgetId, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT
                | PendingIntent.FLAG_IMMUTABLE));

        Intent openIntent = new Intent(context, SplashActivity.class);
        openIntent.putExtra("openWid", "true");
        openIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        views.setOnClickPendingIntent(R.id.layRelAll,
                PendingIntent.getActivity(context, 0, openIntent, PendingIntent.FLAG_IMMUTABLE));

        if (forecastData != null) {
            String nameCity = forecastData.getLocation().getName();
            // The display is Celsius unless the "keyTempC" preference holds something other than
            // "tempC". A missing preference counts as Celsius.
            boolean isc = SharedPrefs.readString(context, "keyTempC", "tempC").equals("tempC");

            // Each field sits in its own try block, so a missing part of the forecast blanks or
            // skips only that field.
            try {
                if (forecastData.getCurrent().getCondition().getText() != null) {
                    views.setTextViewText(R.id.tvWeatherNameH, forecastData.getCurrent().getCondition().getText());
                }
            } catch (Exception e) {
                views.setTextViewText(R.id.tvWeatherNameH, "");
            }

            try {
                // A positive isDay picks the day drawable for the condition code, and 0 picks the
                // night one. If the lookup throws, the icon is hidden rather than left stale.
                int resId = WeatherUtil.getConditionDrawableRes(
                        forecastData.getCurrent().getCondition().getCode(),
                        forecastData.getCurrent().getIsDay() > 0
                );
                views.setImageViewResource(R.id.imIconH, resId);
                views.setViewVisibility(R.id.imIconH, View.VISIBLE);
            } catch (Exception e) {
                views.setViewVisibility(R.id.imIconH, View.GONE);
            }

            try {
                if (isc) {
                    // Math.round rounds to the nearest degree: 21.6 shows "22°" and -3.5 shows
                    // "-3°".
                    views.setTextViewText(R.id.tvTempMain, Math.round(forecastData.getCurrent().getTempC()) + "°");
                } else {
                    views.setTextViewText(R.id.tvTempMain, Math.round(forecastData.getCurrent().getTempF()) + "°");
                }
            } catch (Exception e) {}

            try {
                // Names of up to 10 characters show whole. Any longer name is cut to 11 characters
                // plus "...", so "San Francisco" (13) becomes "San Francis...".
                if (nameCity.length() < 11) {
                    views.setTextViewText(R.id.tvCity, nameCity);
                } else {
                    views.setTextViewText(R.id.tvCity, nameCity.substring(0, 11) + "...");
                }
            } catch (Exception e) {}
        }
        return views;
    }

    /** The widget's number N, as in its flag widget_run_N. */
    int number() {
        return 1;
    }

    /** Keeps a forecast carried by a wake-up broadcast for this widget type. */
    void keep(WeatherApiForecastData data) {
        forecastData = data;
    }

    void draw(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        updateWidget(context, appWidgetManager, appWidgetId);
    }

    @Override
    public final void onEnabled(Context context) {
        Log.i("Widget", "(Widget) onEnabled");
        // Keeps a per-type flag that is true while this widget type is on the home screen.
        // onDisabled clears it when the last instance goes.
        SharedPrefs.writeBoolean(context, true, "widget_run_" + number());
    }

    @Override
    public final void onDisabled(Context context) {
        Log.i("Widget", "(Widget) onDisabled");
        SharedPrefs.writeBoolean(context, false, "widget_run_" + number());
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Log.i("my Widget", "(Widget_" + number() + ") onReceive");

        // Only broadcasts that carry widget ids are handled here. Anything else goes to the base
        // class, which dispatches onEnabled, onDisabled and the other hooks.
        if (intent.hasExtra("appWidgetIds")) {
            int[] appWidgetIds = intent.getExtras().getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);

            KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            // While the keyguard is locked or no network is available, nothing is drawn or
            // fetched, and the widget keeps its last drawing.
            if (myKM.isKeyguardLocked() || !NetworkUtil.isNetworkAvailable(context)) {
                Log.i("myWidget " + number(), "Phone is locked, skip updateWidget");
                return;
            }

            if (intent.hasExtra("wakeUp")) {
                try {
                    if (intent.hasExtra("wafd")) {
                        Bundle bundle = intent.getExtras();
                        if (bundle != null) {
                            // API 33 and later use the typed getSerializable, while older versions
                            // cast. If the read fails, it is only logged, and the widgets still
                            // redraw from whatever forecast was kept before.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                keep(bundle.getSerializable("wafd", WeatherApiForecastData.class));
                            } else {
                                keep((WeatherApiForecastData) bundle.getSerializable("wafd"));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                for (int id : appWidgetIds) draw(context, AppWidgetManager.getInstance(context), id);
            } else if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
                // A user tap that arrives before the home update is due is only logged. The
                // refresh below still runs.
                if (intent.hasExtra("refreshWidget") && !WidgetHelper.isHomeUpdateDue(context)) {
                    Log.i("my Widget", "(Widget " + number() + ") no refresh time");
                }
                // The refreshInProgress check stops a second fetch from starting while one is
                // running.
                if (!WidgetUpdater.refreshInProgress) {
                    WidgetUpdater.refreshWeather(context);
                }
            }
        } else {
            Log.i("myWidget", "miss update widget " + number());
            super.onReceive(context, intent);
        }
    }
}
