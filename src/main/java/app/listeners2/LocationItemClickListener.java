/*
 * Handles taps on the saved-locations list. It reads the stored default location JSON, and when
 * that has exactly the tapped entry's latitude and longitude it only shows an "already default"
 * toast. In every other case it opens a LocationDialogFragment carrying the tapped Location. Any
 * exception inside, including a bad index or unparsable JSON, is swallowed.
 */
package app.listeners2;

import app.listeners.AppState;
import app.locale.SharedPrefs;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import dialogs.LocationDialogFragment;

import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.activity.LocationActivity;
import live.local.weather.forecast.radar.model.Location;

/**
 * Listener for list of favorite locations.
 */
public final class LocationItemClickListener implements AdapterView.OnItemClickListener {

  public final LocationActivity activity;

  public LocationItemClickListener(LocationActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int index, long id) {
    Location location = LocationActivity.currentLocation;
    androidx.fragment.app.FragmentActivity activity = this.activity;
    try {
      String defaultSrc = "";
      // A missing key yields the empty default, which selects the no-default branch below.
      String defaultLocationStr =
          SharedPrefs.readString(activity, "keyDefJson", defaultSrc);

      // strip trailing data after the stored JSON object
      String jsonRegex = "{";
      // Text after the first closing brace is cut off: for {"lat":1}xy, start is 0 and end is 8,
      // so substring(0, 9) keeps {"lat":1}.
      if (defaultLocationStr.contains(jsonRegex) && defaultLocationStr.contains("}")
          && !defaultLocationStr.endsWith("}")) {
        int start = defaultLocationStr.indexOf(jsonRegex);
        int end = defaultLocationStr.indexOf("}");
        defaultLocationStr = defaultLocationStr.substring(start, end + 1);
      }

      Location location2 = null;
      boolean isEmpty = defaultLocationStr.isEmpty();
      if (isEmpty) {
        location2 = AppState.locations.get(index);
        LocationDialogFragment dialog = new LocationDialogFragment();

        Bundle args = new Bundle();
        args.putSerializable("location", location2);
        dialog.setArguments(args);

        dialog.show(activity.getSupportFragmentManager(), "My  Fragment");
      } else {
        com.google.gson.Gson gson = new com.google.gson.Gson();

        // Gson returns null for input holding no JSON value, such as only whitespace; the check
        // below is then skipped and the dialog opens.
        location2 = (Location) gson.fromJson(defaultLocationStr, Location.class);
        Location location3 = AppState.locations.get(index);

        if (location2 != null) {
          double lat = location2.getLat();
          double lat1 = location3.getLat();
          // Coordinates are compared with exact double equality, so any tiny difference counts as
          // a different location.
          boolean isSameLat = lat == lat1;

          if (isSameLat) {
            double lon = location2.getLon();
            double lon1 = location3.getLon();
            boolean isSameLon = lon == lon1;

            if (isSameLon) {
              Toast.makeText(activity, R.string.error_already_default, Toast.LENGTH_SHORT).show();
              return;
            }
          }
        }

        // Reached when no default was parsed or either coordinate differs; the tapped entry is
        // read again and shown in the dialog.
        location2 = AppState.locations.get(index);
        LocationDialogFragment dialog1 = new LocationDialogFragment();

        Bundle args2 = new Bundle();
        args2.putSerializable("location", location2);
        dialog1.setArguments(args2);

        dialog1.show(activity.getSupportFragmentManager(), "My  Fragment");
      }
    } catch (Exception exception) {
      // ignore
    }
  }
}
