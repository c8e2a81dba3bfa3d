package app.listeners;

import app.locale.LoadingHideTimer;
import app.locale.LanguageHelper;
import app.locale.LocationUtils;
import app.locale.SharedPrefs;

import app.analytics.Analytics;
import app.api.ApiClient;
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

import com.google.android.gms.internal.ads.W9;
import com.google.android.gms.internal.ads.fh;
import com.google.android.gms.location.LocationRequest;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;

import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.activity.LocationActivity;
import live.local.weather.forecast.radar.model.Location;

/**
 * Drives the location flow: permission, provider, Play services, settings check, fix, reverse
 * geocode, save.
 */
public final class LocationHelper {
    public final androidx.appcompat.app.c_2 activity;
    public final Context context;

    public f3.g_2 locationClient;
    public String provider;

    /**
     * Static flag shared across instances; set when a fix arrives and cleared after one successful
     * save.
     */
    public static boolean locationFound = false;

    public LocationHelper(Context context, androidx.appcompat.app.c_2 activity) {
        this.provider = "";
        this.context = context;
        this.activity = activity;
        LocationManager locationManager = (LocationManager) activity.getSystemService("location");
        boolean isGpsEnabled = false;
        boolean isNetworkEnabled = false;
        if (locationManager != null) {
            isGpsEnabled = locationManager.isProviderEnabled("gps");
            isNetworkEnabled = locationManager.isProviderEnabled("network");
        }
        // GPS is preferred over network; an empty provider means neither is on and leads to the
        // enable prompt.
        if (isGpsEnabled) {
            this.provider = "gps";
        } else if (isNetworkEnabled) {
            this.provider = "network";
        }
    }

    public static LocationRequest createLocationRequest() {
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.j = 102;
        // The interval checks run before k is overwritten, so they compare against the default
        // values.
        if (locationRequest.l == locationRequest.k / 6) {
            locationRequest.l = 833L;
        }
        if (locationRequest.r == locationRequest.k) {
            locationRequest.r = 5000L;
        }
        // Interval 5000 ms, fastest 2500 ms.
        locationRequest.k = 5000L;
        locationRequest.l = 2500L;
        locationRequest.o = 1;
        return locationRequest;
    }

    public final void checkLocationPermission() {
        AppState.GET_LOCATION_ON_RESUME = false;
        if (G.a_2.a(this.context, "android.permission.ACCESS_FINE_LOCATION") != 0) {
            Log.e("my permission", "request permission");
            int countPermission = SharedPrefs.readInt(0, this.context, "countPermission");
            // The system dialog is requested directly only for the first two attempts;
            // countPermission is 0 or 1 here.
            if (countPermission <= 1) {
                SharedPrefs.writeInt(countPermission + 1, this.context, "countPermission");
                F.b_2.d(this.activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 400);
                return;
            } else {
                // On API 30 and later, further attempts only set a pending flag instead of asking
                // again.
                if (Build.VERSION.SDK_INT > 29) {
                    ((LocationActivity) this.activity).requestPending = true;
                    return;
                }
                F.b_2.d(this.activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 400);
                return;
            }
        }
        Log.e("my permission", "permission granted");
        ((LocationActivity) this.activity).setControlsLoading(true);
        if (this.provider.equals("")) {
            Analytics.logEvent(this.context, "LocationProviderNo", "LocationProviderNo");
            promptEnableGps();
        } else {
            Analytics.logEvent(this.context, "LocationProviderOk", "LocationProviderOk");
            startLocationUpdates();
        }
    }

    public final void requestLastLocation() {
        Context context = this.context;
        if (G.a_2.a(context, "android.permission.ACCESS_FINE_LOCATION") != 0) {
            return;
        }
        Analytics.logEvent(context, "Get_last_location", "Get_last_location");
        // With no client created yet, which happens when startLocationUpdates returned early, it
        // goes straight to cell location.
        if (this.locationClient == null) {
            fetchCellLocation();
            return;
        }
        f3.d_2 lastLocationCall = f3.d_2.j;
        O2.e_2 client = this.locationClient;
        client.getClass();
        P2.n_2.a_2 builder = new P2.n_2.a_2();
        builder.b = true;
        builder.a = lastLocationCall;
        builder.d = 2414;
        // Two separate requests are made, one for success and one for failure, so the last
        // location is queried twice.
        q3.z_2 task = client.c(0, builder.a());
        LocationSuccessListener locationSuccessListener = new LocationSuccessListener(this);
        task.getClass();
        task.e(q3.l_2.a, locationSuccessListener);
        O2.e_2 client2 = this.locationClient;
        client2.getClass();
        P2.n_2.a_2 builder2 = new P2.n_2.a_2();
        builder2.b = true;
        builder2.a = lastLocationCall;
        builder2.d = 2414;
        q3.z_2 task2 = client2.c(0, builder2.a());
        CrashReportHandler crashReportHandler = new CrashReportHandler(this);
        task2.getClass();
        task2.d(q3.l_2.a, crashReportHandler);
    }

    public final void fetchPlaceName(double latitude, double longitude) {
        Log.d("my gps req", "getLocPlaceName" + latitude + ", " + longitude);
        Context context = this.context;
        String readString = SharedPrefs.readString(context, "keyGpsLocationJson", "");
        boolean sameLocation;
        // A stored location whose exact coordinates match skips the geocode call; it compares
        // doubles exactly.
        if (readString != null && !readString.isEmpty()) {
            Location location = (Location) new Gson().b(Location.class, readString);
            sameLocation = location.getLat() == latitude && location.getLon() == longitude;
        } else {
            sameLocation = false;
        }
        if (sameLocation) {
            hideLoadingState();
            Toast.makeText(context, R.string.location_exists, Toast.LENGTH_SHORT).show();
        } else {
            J6.b_2<o6.z_2> call = ApiClient.getInstance().service.reverseGeocode("YOUR_RAPIDAPI_KEY", latitude, longitude, LanguageHelper.getSelectedLanguage(context), 18);
            Analytics.logEvent(context, "Geocoding_Reverse_Call", "Geocoding_Reverse_Call");
            // The hide timer is only started when no default coordinates are set.
            if (LocationActivity.defaultCoordinates.get(0).doubleValue() == 0.0d && LocationActivity.defaultCoordinates.get(1).doubleValue() == 0.0d) {
                new LoadingHideTimer(call).start();
            }
            call.v(new J6.d_2<o6.z_2>() {
                @Override
                public final void d(J6.b_2<o6.z_2> geocodeCall, J6.L<o6.z_2> response) {
                    LocationHelper locationHelper = LocationHelper.this;
                    try {
                        // An unsuccessful HTTP response and an empty place name both end with the
                        // same toast and hide.
                        if (!response.a.d()) {
                            Toast.makeText(locationHelper.context, R.string.fail_location, Toast.LENGTH_SHORT).show();
                            locationHelper.hideLoadingState();
                            return;
                        }
                        Location place = new Location();
                        LocationUtils.parseAddress(place, response);
                        if (place.getName() == null || place.getName().isEmpty()) {
                            locationHelper.hideLoadingState();
                            Context context2 = locationHelper.context;
                            Toast.makeText(context2, R.string.fail_location, Toast.LENGTH_SHORT).show();
                            Analytics.logEvent(context2, "Geocoding_Reverse_Error", "Geocoding_Reverse_Error");
                            return;
                        }
                        place.setLat(latitude);
                        place.setLon(longitude);
                        // Epoch seconds, not milliseconds.
                        place.setLocaltimeEpoch(System.currentTimeMillis() / 1000);
                        LocationUtils.saveGpsLocation(locationHelper.activity, place);
                        boolean wasLocationFound = LocationHelper.locationFound;
                        androidx.appcompat.app.c_2 hostActivity = locationHelper.activity;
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
                public final void f(J6.b_2<o6.z_2> geocodeCall, Throwable th) {
                    LocationHelper locationHelper = LocationHelper.this;
                    Analytics.logEvent(locationHelper.context, "Geocoding_Reverse_Error", "Geocoding_Reverse_Error");
                    NetworkUtil.showConnectionError(locationHelper.context);
                }
            });
        }
    }

    public final void startLocationUpdates() {
        N2.h_2 apiAvailability = N2.h_2.d;
        androidx.appcompat.app.c_2 hostActivity = this.activity;
        int i = N2.i_2.a;
        Context context = this.context;
        int status = apiAvailability.c(context, i);
        // A non-zero status means Play services is not usable, and location updates are never
        // started.
        if (status != 0) {
            boolean useUpdateDialog = false;
            // Only these states can be resolved by the user through a dialog
            if (status == 1 || status == 2 || status == 3 || status == 9) {
                // Never true inside this branch, so only status 1 can switch to the update dialog.
                if (status == 18) {
                    useUpdateDialog = true;
                } else if (status == 1) {
                    useUpdateDialog = N2.l_2.b(hostActivity);
                }
                Dialog dialog = apiAvailability.d(hostActivity, useUpdateDialog ? 18 : status, 291, null);
                dialog.getClass();
                dialog.show();
            } else {
                Toast.makeText(context, "This device is not supported", 1).show();
            }
            Analytics.logEvent(context, "GooglePlayServices_no_available", "GooglePlayServices_no_available");
            return;
        }
        // With no network it returns quietly, leaving locationClient null.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Analytics.logEvent(context, "SetConnection", "SetConnection");
            return;
        }
        int i2 = i3.d_2.a;
        this.locationClient = new f3.g_2(context, f3.g_2.i, O2.a_2.c_2.a, O2.e_2.a_2.b);
        f3.i_2 settingsClient = new f3.i_2(context, f3.g_2.i, O2.a_2.c_2.a, O2.e_2.a_2.b);
        Log.e("my init loc", "init location");
        LocationRequest createLocationRequest = createLocationRequest();
        createLocationRequest.o = 1;
        ArrayList arrayList = new ArrayList();
        arrayList.add(createLocationRequest);
        // The settings check does not require the BLE flag; the prompt flow sends true instead.
        i3.e_2 settingsRequest = new i3.e_2(arrayList, false, false);
        P2.n_2.a_2 builder = new P2.n_2.a_2();
        builder.b = true;
        builder.a = new fh(7, settingsRequest);
        builder.d = 2426;
        q3.z_2 task = settingsClient.c(0, builder.a());
        LocaleUtils localeUtils = new LocaleUtils(this, createLocationRequest);
        task.getClass();
        V2.a_2 executor = q3.l_2.a;
        q3.u_2 successListener = new q3.u_2(executor, localeUtils);
        W9 listenerQueue = task.b;
        listenerQueue.b(successListener);
        q3.y_2.h(hostActivity).i(successListener);
        // Success and failure listeners are tied to the activity lifecycle, so callbacks stop once
        // it is gone.
        task.w();
        NativeAdCallback nativeAdCallback = new NativeAdCallback(this);
        q3.t_2 failureListener = new q3.t_2(executor, nativeAdCallback);
        listenerQueue.b(failureListener);
        q3.y_2.h(hostActivity).i(failureListener);
        task.w();
    }

    public final void fetchCellLocation() {
        Context context = this.context;
        CellLocationTask cellLocationTask = new CellLocationTask(context);
        Analytics.logEvent(context, "Get_cell_coords", "Get_cell_coords");
        try {
            // False means no cell fix, which falls back to IP location through the static activity
            // instance.
            if (!cellLocationTask.requestLocation()) {
                LocationActivity.instance.loadIpLocation();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Assumes the host is LocationActivity.
     */
    public final void hideLoadingState() {
        ((LocationActivity) this.activity).setControlsLoading(false);
        ((LocationActivity) this.activity).setContentVisible(false);
        ((LocationActivity) this.activity).updateDefaultPanel();
    }

    public final void promptEnableGps() {
        // API 28 and below get a manual dialog that sends the user to system settings; newer
        // versions use the resolvable settings request.
        if (Build.VERSION.SDK_INT <= 28) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            AppState.interData = true;
            builder.setMessage("Your GPS location seems to be disabled, do you want to enable it?").setCancelable(false).setPositiveButton("Ok", new OpenSettingsClickListener(this)).setNegativeButton("No", new CancelDialogClickListener(this));
            builder.create().show();
            return;
        }
        LocationRequest createLocationRequest = createLocationRequest();
        ArrayList arrayList = new ArrayList();
        arrayList.add(createLocationRequest);
        Context context = this.context;
        int i = i3.d_2.a;
        f3.i_2 settingsClient = new f3.i_2(context, f3.g_2.i, O2.a_2.c_2.a, O2.e_2.a_2.b);
        i3.e_2 settingsRequest = new i3.e_2(arrayList, true, false);
        P2.n_2.a_2 builder = new P2.n_2.a_2();
        builder.b = true;
        builder.a = new fh(7, settingsRequest);
        builder.d = 2426;
        q3.z_2 task = settingsClient.c(0, builder.a());
        GpsSettingsSuccessListener gpsSettingsSuccessListener = new GpsSettingsSuccessListener(this);
        task.getClass();
        V2.a_2 executor = q3.l_2.a;
        q3.u_2 successListener = new q3.u_2(executor, gpsSettingsSuccessListener);
        W9 listenerQueue = task.b;
        listenerQueue.b(successListener);
        androidx.appcompat.app.c_2 hostActivity = this.activity;
        q3.y_2.h(hostActivity).i(successListener);
        task.w();
        GpsSettingsFailureListener gpsSettingsFailureListener = new GpsSettingsFailureListener(this);
        q3.t_2 failureListener = new q3.t_2(executor, gpsSettingsFailureListener);
        listenerQueue.b(failureListener);
        q3.y_2.h(hostActivity).i(failureListener);
        task.w();
    }
}
