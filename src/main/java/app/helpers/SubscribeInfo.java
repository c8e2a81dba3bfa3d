package app.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

import app.listeners.AppState;
import app.locale.SharedPrefs;
import live.local.weather.forecast.radar.MainActivity;
import live.local.weather.forecast.radar.model.Location;

/**
 * Takes a place that was just saved (searched, picked or located) on to the main screen. The first
 * place saved becomes the home place.
 */
public final class SubscribeInfo {
    public final Context context;
    public final Activity activity;

    public SubscribeInfo(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void subscribe(Location location) {
        // An empty stored value means no home place has been saved yet. Only then is this place
        // written, so later places never replace the home place.
        if (SharedPrefs.readString(context, "keyDefJson", "").isEmpty()) {
            SharedPrefs.writeString(context, "keyDefJson", new Gson().toJson(location));
            AppState.defaultLocation = location;
        }
        // MainActivity rebuilds its pages on resume, so the new place gets its page.
        AppState.ADD_LOC = true;
        Intent intent = new Intent(activity, MainActivity.class);
        // CLEAR_TOP returns to an existing MainActivity and closes any screens above it. finish()
        // also closes this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    /** The GPS place, saved by LocationUtils.saveGpsLocation, goes the same way. */
    public void addLocation(Location location) {
        subscribe(location);
    }
}
