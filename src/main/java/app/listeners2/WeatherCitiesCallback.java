/*
 * Retrofit callback for a city search from LocationActivity. A 200 response with a body replaces
 * the activity's suggestions with Locations built by CityParser. It then either shows the
 * empty-suggestion row or binds a new SearchResultAdapter to the search input. Failures are told
 * apart by the exception text: timeouts raise a toast only while a network is available, and
 * IllegalStateException shows the empty row. Both callbacks clear the search loading state first.
 */
package app.listeners2;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import app.adapters.SearchResultAdapter;
import app.compat.CityParser;
import app.listeners.PendingPageRunnable;
import app.helpers.NetworkUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.activity.LocationActivity;
import live.local.weather.forecast.radar.model.CityInfo;
import live.local.weather.forecast.radar.model.Location;

/**
 * Manages a weather api response for cities.
 */
public final class WeatherCitiesCallback implements Callback<List<CityInfo>> {

  public final LocationActivity activity;

  public WeatherCitiesCallback(LocationActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onResponse(
      Call<List<CityInfo>> task,
      Response<List<CityInfo>> detailedResponse) {
    Location currentLocation = LocationActivity.currentLocation;

    LocationActivity activity = this.activity;
    try {
      activity.setSearchLoading(false);
      int detailedResponseHttpCode = detailedResponse.code();
      // Only code 200 counts; any other code, even another 2xx, shows the toast and leaves the old
      // suggestions in place.
      if (detailedResponseHttpCode != 200) {
        Toast.makeText(activity.getApplicationContext(), "The request failed.",
            Toast.LENGTH_SHORT).show();
        return;
      }

      List<CityInfo> cities = (List<CityInfo>) detailedResponse.body();
      if (cities != null) {
        // LocationItemSelectListener later reads this list by the tapped position, and the adapter
        // below is built from the same list.
        activity.suggestions = CityParser.toLocations(cities);

        boolean isEmpty = this.activity.suggestions.isEmpty();
        if (isEmpty) {
          LocationActivity.showEmptySuggestion(activity);
        } else {
          SearchResultAdapter resultAdapter =
              new SearchResultAdapter(this.activity, this.activity.suggestions);

          this.activity.searchInput.setAdapter(resultAdapter);

          Handler handler = new Handler();
          // PendingPageRunnable kind 1 with the adapter is posted to run after the current message
          // on this thread's queue.
          handler.post(new PendingPageRunnable(1, resultAdapter));
        }
      } else {
        Toast.makeText(
            activity.getApplicationContext(),
            "The request failed",
            Toast.LENGTH_LONG).show();
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  @Override
  public final void onFailure(
      Call<List<CityInfo>> task,
      Throwable error) {
    Location currentLocation = LocationActivity.currentLocation;

    LocationActivity activity = this.activity;
    activity.setSearchLoading(false);

    String errorMessage = error.toString();
    // Throwable.toString starts with the class name, so this matches a SocketTimeoutException or
    // any message containing that text.
    boolean isTimeOut = errorMessage.contains("SocketTimeoutException");
    if (isTimeOut) {
      LocationActivity activity2 = this.activity;
      boolean isHasConnection = NetworkUtil.isNetworkAvailable(activity2.activity);
      if (isHasConnection) {
        String message = activity.getResources().getString(R.string.error_timeout);

        Context context = activity.getApplicationContext();
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
      }

      return;
    }

    boolean isIllegalState = errorMessage.contains("IllegalStateException");
    if (!isIllegalState) {
      // ignore
    } else {
      LocationActivity.showEmptySuggestion(activity);
    }

    return;
  }
}
