package app.weather;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;

import app.analytics.Analytics;
import app.common.CellPosition;
import app.listeners.LocationHelper;
import live.local.weather.forecast.radar.activity.LocationActivity;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer of the cell lookup: a position goes on to the reverse lookup like a GPS fix, with the
 * screen that asked (the context LocationHelper handed to CellLocationTask); no position, or a
 * failed call, falls back to the IP location where that screen is LocationActivity.
 */
public final class LocationCallback implements Callback<ResponseBody> {
    public final CellPosition result;
    public final Context context;

    public LocationCallback(CellPosition result, Context context) {
        this.result = result;
        this.context = context;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // response.body() is null on a non-2xx answer, so that case throws here and takes the
            // fallback, as do bad JSON and a missing "lat" or "lon".
            JSONObject json = new JSONObject(response.body().string());
            result.lat = json.getDouble("lat");
            result.lon = json.getDouble("lon");
        } catch (Exception e) {
            onFailure(call, e);
            return;
        }
        Analytics.logEvent(context, "Cell_Coords_OK", "Cell_Coords_OK");
        LocationHelper.locationFound = true;
        // The cast requires the context to be an AppCompatActivity; any other Context throws
        // ClassCastException here.
        new LocationHelper(context, (AppCompatActivity) context).fetchPlaceName(result.lat, result.lon);
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Only a LocationActivity gets the IP fallback; any other screen is left without a
        // position.
        Analytics.logEvent(context, "Cell_Coords_Error", "Cell_Coords_Error");
        if (context instanceof LocationActivity) {
            ((LocationActivity) context).loadIpLocation();
        }
    }
}
