/*
 * Drives one attempt to find the device's place and save it. checkLocationPermission is the entry
 * point: it asks for fine-location permission, then either prompts to enable location or calls
 * startLocationUpdates, which checks Play Services, network and location settings before the fused
 * provider is used. Fallbacks run from the fused result to the last known location, then
 * cell-tower location, then IP location on LocationActivity hosts. A fix ends in fetchPlaceName,
 * which reverse geocodes and saves the place unless it equals the stored GPS location. The static
 * locationFound flag, shared with the listeners, makes AddPlaceGPS log once per fix.
 */
package app.listeners;

import app.locale.LoadingHideTimer;
import app.locale.LocaleUtils;
import app.locale.LocationUtils;
import app.locale.SharedPrefs;

import app.analytics.Analytics;
import api.ApiClient;
import app.oblanex.CellLocationTask;
import app.helpers.NetworkUtil;
import app.helpers.SubscribeInfo;
import app.logging.ErrorLogger;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;

import java.util.ArrayList;

import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.activity.LocationActivity;
import live.local.weather.forecast.radar.model.Location;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LocationHelper {
    /**
     * Host screen. Several branches act differently when it is a LocationActivity, and it scopes
     * the settings-task listeners.
     */
    public final AppCompatActivity activity;
    public final Context context;

    /**
     * Null until startLocationUpdates passes its Play Services and network checks; while it is
     * null, requestLastLocation goes straight to cell location.
     */
    public FusedLocationProviderClient locationClient;
    /**
     * Chosen once in the constructor and never re-read: "gps", else "network", else the empty
     * string, which checkLocationPermission treats as no provider enabled.
     */
    public String provider;

    /**
     * Static, so every helper shares it. It is set true when a GPS or last-known fix is accepted,
     * and cleared by the geocode success handler after that handler logs AddPlaceGPS.
     */
    public static boolean locationFound = false;

    public LocationHelper(Context context, AppCompatActivity activity) {
        this.provider = "";
        this.context = context;
        this.activity = activity;
        // A null LocationManager leaves both flags false, so provider stays empty.
        LocationManager locationManager = (LocationManager) activity.getSystemService("location");
        boolean isGpsEnabled = false;
        boolean isNetworkEnabled = false;
        if (locationManager != null) {
            isGpsEnabled = locationManager.isProviderEnabled("gps");
            isNetworkEnabled = locationManager.isProviderEnabled("network");
        }
        if (isGpsEnabled) {
            this.provider = "gps";
        } else if (isNetworkEnabled) {
            this.provider = "network";
        }
    }

    /**
     * Balanced-power request asking every 5000 ms but accepting fixes as fast as every 2500 ms;
     * setNumUpdates(1) ends the request after its first fix.
     */
    public static LocationRequest createLocationRequest() {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        locationRequest.setInterval(5000L);
        locationRequest.setFastestInterval(2500L);
        locationRequest.setNumUpdates(1);
        return locationRequest;
    }

    public final void checkLocationPermission() {
        // Cleared on every call, before the permission check chooses a branch.
        AppState.GET_LOCATION_ON_RESUME = false;
        // Any result other than 0 (PERMISSION_GRANTED) means fine location is not granted yet.
        if (ContextCompat.checkSelfPermission(this.context, "android.permission.ACCESS_FINE_LOCATION") != 0) {
            Log.e("my permission", "request permission");
            // countPermission counts how often this path has asked. A stored 0 or 1 asks again and
            // increments, so the first two calls write 1 and then 2; from a stored 2 on, the count
            // no longer changes.
            int countPermission = SharedPrefs.readInt(0, this.context, "countPermission");
            if (countPermission <= 1) {
                SharedPrefs.writeInt(countPermission + 1, this.context, "countPermission");
                // The user's answer arrives later in the activity's permission-result callback
                // with request code 400, not here.
                ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 400);
                return;
            } else {
                // After two asks, a LocationActivity host on API levels above 29 only gets
                // requestPending set and sees no system dialog; other hosts, and older levels, are
                // asked again.
                if (Build.VERSION.SDK_INT > 29 && this.activity instanceof LocationActivity) {
                    ((LocationActivity) this.activity).requestPending = true;
                    return;
                }
                ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 400);
                return;
            }
        }
        Log.e("my permission", "permission granted");
        // The main screen's title button has no loading controls; only LocationActivity shows them.
        if (this.activity instanceof LocationActivity)
            ((LocationActivity) this.activity).setControlsLoading(true);
        // An empty provider means neither GPS nor network was enabled when this helper was built.
        if (this.provider.equals("")) {
            Analytics.logEvent(this.context, "LocationProviderNo", "LocationProviderNo");
            promptEnableGps();
        } else {
            Analytics.logEvent(this.context, "LocationProviderOk", "LocationProviderOk");
            startLocationUpdates();
        }
    }

    /**
     * Returns silently without fine-location permission. It needs locationClient, which
     * startLocationUpdates sets; without it the cell-tower path runs directly.
     */
    public final void requestLastLocation() {
        Context context = this.context;
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != 0) {
            return;
        }
        Analytics.logEvent(context, "Get_last_location", "Get_last_location");
        if (this.locationClient == null) {
            fetchCellLocation();
            return;
        }
        FusedLocationProviderClient client = this.locationClient;
        // Each getLastLocation call starts its own task. Success is observed on this task and
        // failure on the second one, so LocationSuccessListener and LastLocationFailureListener
        // each react to a different request.
        Task<android.location.Location> successTask = client.getLastLocation();
        LocationSuccessListener locationSuccessListener = new LocationSuccessListener(this);
        successTask.addOnSuccessListener(locationSuccessListener);
        FusedLocationProviderClient client2 = this.locationClient;
        Task<android.location.Location> failureTask = client2.getLastLocation();
        LastLocationFailureListener lastLocationFailureListener = new LastLocationFailureListener(this);
        failureTask.addOnFailureListener(lastLocationFailureListener);
    }

    /**
     * Reverse geocodes a fix and saves the result, unless it exactly equals the stored GPS
     * location. latitude and longitude are captured by the callback and written into the saved
     * place, so the stored coordinates are the queried ones.
     */
    public final void fetchPlaceName(double latitude, double longitude) {
        Log.d("my gps req", "getLocPlaceName" + latitude + ", " + longitude);
        Context context = this.context;
        String readString = SharedPrefs.readString(context, "keyGpsLocationJson", "");
        boolean sameLocation;
        // A null or empty keyGpsLocationJson means nothing is stored yet, so any fix counts as
        // new.
        if (readString != null && !readString.isEmpty()) {
            Location location = (Location) new Gson().fromJson(readString, Location.class);
            // Exact double comparison: the same fix read twice matches, but a move of 0.000001
            // degrees makes it a new place.
            sameLocation = location.getLat() == latitude && location.getLon() == longitude;
        } else {
            sameLocation = false;
        }
        if (sameLocation) {
            hideLoadingState();
            Toast.makeText(context, R.string.location_exists, Toast.LENGTH_SHORT).show();
        } else {
            Call<ResponseBody> call = ApiClient.getInstance().service.reverseGeocode("YOUR_RAPIDAPI_KEY", latitude, longitude, LocaleUtils.getSelectedLanguage(context), 18);
            Analytics.logEvent(context, "Geocoding_Reverse_Call", "Geocoding_Reverse_Call");
            // The LoadingHideTimer is given this call, but it is started only while
            // LocationActivity.defaultCoordinates is still (0.0, 0.0).
            if (LocationActivity.defaultCoordinates.get(0).doubleValue() == 0.0d && LocationActivity.defaultCoordinates.get(1).doubleValue() == 0.0d) {
                new LoadingHideTimer(call).start();
            }
            // enqueue runs asynchronously. Every failure path in either callback ends by restoring
            // the loading state; the success path hands the place to SubscribeInfo instead.
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public final void onResponse(Call<ResponseBody> geocodeCall, Response<ResponseBody> response) {
                    LocationHelper locationHelper = LocationHelper.this;
                    try {
                        // A non-2xx reply shows a toast and restores the controls without reading
                        // the body.
                        if (!response.isSuccessful()) {
                            Toast.makeText(locationHelper.context, R.string.fail_location, Toast.LENGTH_SHORT).show();
                            locationHelper.hideLoadingState();
                            return;
                        }
                        Location place = new Location();
                        LocationUtils.parseAddress(place, response);
                        // parseAddress fills place from the response; a null or empty name counts
                        // as a failed lookup.
                        if (place.getName() == null || place.getName().isEmpty()) {
                            locationHelper.hideLoadingState();
                            Context context2 = locationHelper.context;
                            Toast.makeText(context2, R.string.fail_location, Toast.LENGTH_SHORT).show();
                            Analytics.logEvent(context2, "Geocoding_Reverse_Error", "Geocoding_Reverse_Error");
                            return;
                        }
                        place.setLat(latitude);
                        place.setLon(longitude);
                        // Stored in seconds by integer division: for example, 12345 ms becomes 12.
                        place.setLocaltimeEpoch(System.currentTimeMillis() / 1000);
                        LocationUtils.saveGpsLocation(locationHelper.activity, place);
                        // The flag is true only when a listener accepted the fix, so AddPlaceGPS
                        // is logged at most once per such fix; a call that arrives here without
                        // the flag skips the event.
                        boolean wasLocationFound = LocationHelper.locationFound;
                        AppCompatActivity hostActivity = locationHelper.activity;
                        if (wasLocationFound) {
                            LocationHelper.locationFound = false;
                            Analytics.logEvent(hostActivity.getApplicationContext(), "AddPlaceGPS", "AddPlaceGPS");
                        }
                        LocationActivity.currentLocation = place;
                        new SubscribeInfo(hostActivity, hostActivity).addLocation(place);
                    } catch (Exception e) {
                        ErrorLogger.log(e, "my getPlaceName err");
                        Toast.makeText(locationHelper.context, R.string.fail_location, Toast.LENGTH_SHORT).show();
                        locationHelper.hideLoadingState();
                    }
                }

                @Override
                public final void onFailure(Call<ResponseBody> geocodeCall, Throwable th) {
                    LocationHelper locationHelper = LocationHelper.this;
                    Analytics.logEvent(locationHelper.context, "Geocoding_Reverse_Error", "Geocoding_Reverse_Error");
                    NetworkUtil.showConnectionError(locationHelper.context);
                    locationHelper.hideLoadingState();
                }
            });
        }
    }

    /**
     * Gate before the fused provider is used: Play Services must be available and the network
     * reachable, and only then is locationClient created and the location settings checked.
     * Settings success goes to LocationFetchCallback with the same request; failure goes to
     * NativeAdCallback.onFailure, which may prompt for GPS or read the last location.
     */
    public final void startLocationUpdates() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        AppCompatActivity hostActivity = this.activity;
        Context context = this.context;
        int status = apiAvailability.isGooglePlayServicesAvailable(context);
        // Any status other than 0 ends here, after an error dialog or a toast plus an analytics
        // event.
        if (status != 0) {
            boolean useUpdateDialog = false;
            // Only these states can be resolved by the user through a dialog
            if (status == 1 || status == 2 || status == 3 || status == 9) {
                if (status == 18) {
                    useUpdateDialog = true;
                } else if (status == 1) {
                    useUpdateDialog = apiAvailability.isUserResolvableError(status);
                }
                // Asks for the dialog with code 18 when useUpdateDialog is set, otherwise with the
                // original status, and with 291 as the request code for the activity result.
                Dialog dialog = apiAvailability.getErrorDialog(hostActivity, useUpdateDialog ? 18 : status, 291);
                dialog.getClass();
                dialog.show();
            } else {
                Toast.makeText(context, "This device is not supported", 1).show();
            }
            Analytics.logEvent(context, "GooglePlayServices_no_available", "GooglePlayServices_no_available");
            return;
        }
        // Without a network the attempt stops after logging; no fallback runs and locationClient
        // is left as it was.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Analytics.logEvent(context, "SetConnection", "SetConnection");
            return;
        }
        this.locationClient = LocationServices.getFusedLocationProviderClient(context);
        SettingsClient settingsClient = LocationServices.getSettingsClient(context);
        Log.e("my init loc", "init location");
        LocationRequest createLocationRequest = createLocationRequest();
        createLocationRequest.setNumUpdates(1);
        ArrayList arrayList = new ArrayList();
        arrayList.add(createLocationRequest);
        // alwaysShow is false here, while promptEnableGps asks with alwaysShow true.
        LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(arrayList).setAlwaysShow(false).setNeedBle(false).build();
        Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(settingsRequest);
        LocationFetchCallback fetchCallback = new LocationFetchCallback(this, createLocationRequest);
        // Activity-scoped listeners, so they are removed when the host activity stops.
        task.addOnSuccessListener(hostActivity, fetchCallback);
        task.addOnFailureListener(hostActivity, new NativeAdCallback(this));
    }

    /**
     * Asks CellLocationTask for a tower-based fix. The IP fallback checks context, not activity,
     * for LocationActivity, so a helper built with another context never reaches it.
     */
    public final void fetchCellLocation() {
        Context context = this.context;
        CellLocationTask cellLocationTask = new CellLocationTask(context);
        Analytics.logEvent(context, "Get_cell_coords", "Get_cell_coords");
        try {
            // False means no cell fix, which falls back to IP location where the screen that asked
            // is LocationActivity, as LocationCallback does.
            if (!cellLocationTask.requestLocation() && context instanceof LocationActivity) {
                ((LocationActivity) context).loadIpLocation();
            }
        } catch (Exception e) {
            // No usable cell (e.g. no MCC) falls back to the IP location as well.
            e.printStackTrace();
            if (context instanceof LocationActivity) ((LocationActivity) context).loadIpLocation();
        }
    }

    /**
     * Only LocationActivity has a loading state to hide.
     */
    public final void hideLoadingState() {
        if (!(this.activity instanceof LocationActivity)) return;
        ((LocationActivity) this.activity).setControlsLoading(false);
        ((LocationActivity) this.activity).setContentVisible(false);
        ((LocationActivity) this.activity).updateDefaultPanel();
    }

    /**
     * Asks the user to turn location on. Up to API 28 a dialog offers Ok, which opens the system
     * location settings, or No, which cancels and falls back to IP location. Newer levels ask Play
     * Services to resolve the location settings, and GpsSettingsSuccessListener and
     * GpsSettingsFailureListener handle the outcome on the host activity.
     */
    public final void promptEnableGps() {
        if (Build.VERSION.SDK_INT <= 28) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            AppState.interData = true;
            // setCancelable(false) leaves the two buttons as the only way to close the dialog.
            builder.setMessage("Your GPS location seems to be disabled, do you want to enable it?").setCancelable(false).setPositiveButton("Ok", new OpenSettingsClickListener(this)).setNegativeButton("No", new CancelDialogClickListener(this));
            builder.create().show();
            return;
        }
        LocationRequest createLocationRequest = createLocationRequest();
        ArrayList arrayList = new ArrayList();
        arrayList.add(createLocationRequest);
        Context context = this.context;
        SettingsClient settingsClient = LocationServices.getSettingsClient(context);
        LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(arrayList).setAlwaysShow(true).setNeedBle(false).build();
        Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(settingsRequest);
        GpsSettingsSuccessListener gpsSettingsSuccessListener = new GpsSettingsSuccessListener(this);
        AppCompatActivity hostActivity = this.activity;
        task.addOnSuccessListener(hostActivity, gpsSettingsSuccessListener);
        GpsSettingsFailureListener gpsSettingsFailureListener = new GpsSettingsFailureListener(this);
        task.addOnFailureListener(hostActivity, gpsSettingsFailureListener);
    }
}
