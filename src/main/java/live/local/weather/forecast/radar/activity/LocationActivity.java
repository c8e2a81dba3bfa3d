/*
 * Runs the saved-places screen. It lets the user search places by name, add a place found from
 * device location, drag rows of the saved list, remove places and pick the default place. onCreate
 * builds four panels (GPS, search, empty, list), and showPanel shows one of them at a time. It
 * also wires the header buttons to separate listener classes, which call back into the public
 * fields and methods here. The saved list is AppState.locations and is rebuilt by setupListView
 * and setupLocationAdapter after each load, add or delete. The SharedPreferences keys keyDefJson
 * and keyGpsLocationJson hold the default place and the GPS place as JSON.
 */
package live.local.weather.forecast.radar.activity;

import app.analytics.Analytics;

import actions.HeaderButtonClickListener;

import app.adapters.DragCallback;
import app.adapters.LocationAdapter;
import app.adapters.LocationListAdapter;
import app.adapters.LocationWeatherAdapter;
import app.adapters.SearchResultAdapter;

import app.listeners.ActionClickListener2;
import app.listeners.AppState;
import app.listeners.LocationHelper;
import app.listeners.MenuClickListener;
import app.listeners.NavigationClickListener;
import app.listeners.PendingPageRunnable;
import app.listeners.SearchClickListener;
import app.listeners.ToolbarClickListener;

import app.listeners2.ActionRunnable;
import app.listeners2.ActivityPostRunnable;
import app.listeners2.IpCoordsObserver;
import app.listeners2.LocationItemClickListener;
import app.listeners2.LocationItemSelectListener;
import app.listeners2.WeatherCitiesCallback;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.gson.Gson;

import dialogs.CloseDialogFragment;
import dialogs.LocationSummaryDialogFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import app.locale.LocaleUtils;
import app.locale.LocationCallback;
import app.locale.ObjectUtils;
import app.locale.SharedPrefs;

import live.local.weather.forecast.radar.MyService;
import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.model.Location;
import live.local.weather.forecast.radar.requests.RequestIpLocation;

import ui.ClickListener;

import app.helpers.SubscribeInfo;
import api.ApiClient;
import app.dao.AppDatabaseHolder;
import places.WindowHelper;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

public class LocationActivity extends AppCompatActivity implements DialogInterface.OnDismissListener, LocationCallback, LocationAdapter.OnItemClickListener {
   /**
    * Set by onItemClick to the tapped city from AppState.mapCities; addManualLocation saves and
    * subscribes this same object.
    */
   public static Location currentLocation;
   /**
    * Built and styled in onCreate but not shown there; its action is handled by
    * NavigationClickListener.
    */
   public static Snackbar permissionSnackbar;
   
   @SuppressLint("StaticFieldLeak")
   public static LocationActivity instance;
   public static List<Double> defaultCoordinates = Arrays.asList(0d, 0d);
   /**
    * The same object as this, set in onCreate; showEmptySuggestion and loadIpLocation reach
    * resources and WorkManager through it.
    */
   public LocationActivity activity;
   public LocationListAdapter locationAdapter;
   /**
    * Holds the four panels in the order onCreate lists them; showPanel makes the matching one
    * VISIBLE and all others GONE.
    */
   public List<LinearLayout> panels;
   /**
    * The last panel passed to showPanel. Both snackbars anchor on it, so it must be set (by
    * updateDefaultPanel in onCreate) before they are built.
    */
   public LinearLayout selectedPanel;
   public LinearLayout gpsPanel;
   public LinearLayout emptyPanel;
   public LinearLayout searchPanel;
   public LinearLayout listPanel;
   public ListView locationListView;
   public LinearLayout searchHintLayout;
   public TextView titleText;
   public RecyclerView locationRecycler;
   public RecyclerView searchRecycler;
   public boolean requestPending = false;
   public LinearLayout mainLayout;
   public RelativeLayout rootLayout;
   public ImageView locateButton;
   public ImageView searchIcon;
   public ProgressBar searchProgress;
   public ProgressBar pendingProgress;
   public ProgressBar loadingIndicator;
   public ImageView refreshButton;
   public ImageView closeButton;
   public ImageView menuButton;
   public LocationHelper permissionHelper;
   public AutoCompleteTextView searchInput;
   public InputMethodManager inputMethodManager;
   public TextWatcher textWatcher;
   public ItemTouchHelper itemTouchHelper;
   /**
    * After onCreate and each reload this refers to the list object AppState.locations holds, not a
    * copy, so adapters built on it see the same entries.
    */
   public List<Location> locations = new ArrayList<>();
   /**
    * Backs the search drop-down. It is cleared when the field drops below three characters, and
    * showEmptySuggestion replaces its content with one placeholder.
    */
   public ArrayList<Location> suggestions = new ArrayList<>();
   /**
    * The last query sent to the search API. Typing the same text again sends nothing, and it
    * resets to empty below three characters.
    */
   public String lastQuery = "";
   public Location selectedLocation;

   // Shows a single placeholder entry in the suggestion drop-down
   public static void showEmptySuggestion(LocationActivity activity) {
      // A new SearchResultAdapter is built over the refilled list rather than the old adapter
      // being reused, and it is set on the field.
      activity.suggestions.clear();
      Location location = new Location();
      location.setName(activity.activity.getResources().getString(R.string.no_results_found));
      // Country and region hold spaces, not text, so the placeholder row shows only the no-results
      // message.
      location.setCountry("  ");
      location.setRegion("  ");
      activity.suggestions.add(location);
      SearchResultAdapter searchAdapter = new SearchResultAdapter(activity, activity.suggestions);
      activity.searchInput.setAdapter(searchAdapter);
      // Posting defers PendingPageRunnable to a later pass of the main loop, after setAdapter has
      // returned.
      new Handler().post(new PendingPageRunnable(1, searchAdapter));
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_location);

      activity = this;
      // Set for the whole life of the screen: the cell and IP fallbacks of a location request reach
      // the screen through it, however the request was started.
      instance = this;
      rootLayout = findViewById(R.id.location_screen);
      mainLayout = findViewById(R.id.panels);

      emptyPanel = findViewById(R.id.default_layout);
      listPanel = findViewById(R.id.location_layout);
      gpsPanel = findViewById(R.id.gps_layout);
      searchPanel = findViewById(R.id.search_layout);
      panels = Arrays.asList(gpsPanel, searchPanel, emptyPanel, listPanel);

      TextView emptySub =  findViewById(R.id.list_sub);
      // Takes the list object AppState holds. After AppState.loadLocations this field is assigned
      // again, as onLocationsLoaded and onLocationUpdated do.
      locations = AppState.locations;
      locationRecycler = findViewById(R.id.location_list);
      searchRecycler = findViewById(R.id.suggest_list);
      searchHintLayout = findViewById(R.id.suggest_help);

      inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      Window window = getWindow();
      window.setNavigationBarColor(0xFF227DB1);
      permissionHelper = new LocationHelper(this, this);
      locateButton = findViewById(R.id.location_btn);
      locateButton.setOnClickListener(new ClickListener(1, this));
      searchIcon = findViewById(R.id.search_icon);
      refreshButton = findViewById(R.id.view_temperature);
      refreshButton.setOnClickListener(new MenuClickListener(this, 1));
      menuButton = findViewById(R.id.select_manual);
      menuButton.setOnClickListener(new SearchClickListener(this, 1));
      pendingProgress = findViewById(R.id.pending_status);
      loadingIndicator = findViewById(R.id.loading_indicator);
      searchProgress = findViewById(R.id.searching_status);
      titleText = findViewById(R.id.fragment_title);
      SpannableStringBuilder titleBuilder = new SpannableStringBuilder();
      // Three spaces are appended, and only the last character is replaced by the pin image below.
      titleBuilder.append(titleText.getText()).append("   ");
      Drawable pinDrawable = getResources().getDrawable(R.drawable.pin_colored, getTheme());
      // The pin is 16 dp square in pixels: at a density of 2.0 pinSize is 32 px; at 1.5 it is 24.
      final int pinSize = (int) (activity.getResources().getDisplayMetrics().density * 16.0F);
      pinDrawable.setBounds(0, 0, pinSize, pinSize);
      titleBuilder.setSpan(new ImageSpan(pinDrawable), titleBuilder.length() - 1, titleBuilder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
      titleText.setText(titleBuilder);
      closeButton = findViewById(R.id.cancel_selection);
      closeButton.setOnClickListener(new HeaderButtonClickListener(2, this));
      // setupSearchField must run before updateDefaultPanel, because showPanel calls
      // searchInput.setText and would fail on a null field.
      setupSearchField();
      setupListView();
      setupLocationAdapter();
      if (requestPending) {
         requestPending = false;

      }
      // Picks the list panel when places exist, else the empty panel; this sets selectedPanel,
      // which the snackbar below needs as its anchor.
      updateDefaultPanel();
      Snackbar snackbar = Snackbar.make(selectedPanel, getResources().getString(R.string.permission_required_label),
            Snackbar.LENGTH_INDEFINITE);
      snackbar.setAction(getResources().getString(R.string.settings_caption),
            new NavigationClickListener(0, this));
      Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
      // The casts rely on the Material snackbar view holding a SnackbarContentLayout as its first
      // child; the action text and message text are recoloured through it.
      TextView tv1 = ((SnackbarContentLayout) snackbarLayout.getChildAt(0)).getActionView();
      TextView tv2 = ((SnackbarContentLayout) snackbarLayout.getChildAt(0)).getMessageView();
      tv1.setTextColor(0xFF2277AE);
      tv2.setTextColor(0xFF020202);

      snackbarLayout.setBackgroundTintList(
            ColorStateList.valueOf(0xFFD2D2D2));
      permissionSnackbar = snackbar;
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
         requestPending = false;
      }
      // With saved places, ActionRunnable is posted on the search field with the input method
      // manager and the window is set up.
      if (!locations.isEmpty()) {
         InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
         searchInput.postDelayed(new ActionRunnable(0,this, imm), 100); // задержка в 100мс
         WindowHelper.setupWindow(this, true);
      } else if (SharedPrefs.readString(this, "keyGpsLocationJson", "").equals("")
            && locations.isEmpty()) {
         permissionHelper.checkLocationPermission();

      }
   }

   @Override
   public void onDestroy() {
      // Clears the static reference, so later readers of instance get null instead of the
      // destroyed screen.
      instance = null;
      super.onDestroy();
   }

   @Override
   public void onDismiss(DialogInterface dialog) {
      // Any dismissed dialog that reports here rebuilds the list view from AppState.locations and
      // the stored keys.
      setupListView();
   }

   public void setupSearchField() {
      searchInput = findViewById(R.id.search_input);
      searchInput.setOnClickListener(new ToolbarClickListener(1, this));
      searchInput.setDropDownVerticalOffset(7);
      SearchResultAdapter searchAdapter = new SearchResultAdapter(this, suggestions);
      searchInput.setAdapter(searchAdapter);
      // Removing the previous watcher first matters because this method runs again from
      // onLocationsLoaded; otherwise watchers would stack and each would send a request.
      searchInput.removeTextChangedListener(textWatcher);
      textWatcher = new TextWatcher() {
         @Override
         public void afterTextChanged(Editable s) {
            // The hint shows only on an empty field and hides at the first character; at exactly
            // two characters neither branch runs and visibility stays as it was.
            if (s.length() == 0) {
               searchHintLayout.setVisibility(View.VISIBLE);
            }
            if (s.length() == 1) {
               searchHintLayout.setVisibility(View.INVISIBLE);
            }
            // Three or more characters start a search: typing "Par" sends one request, and typing
            // "Pari" sends another because it differs from lastQuery.
            if (s.length() > 2) {
               String inputText = searchInput.getText().toString();
               if (!inputText.equals(lastQuery)) {
                  try {
                     // a selected suggestion puts the Location's toString() into the field
                     if (!inputText.startsWith("Location{")) {
                        lastQuery = inputText;
                        // Text containing the app's package name is stored as lastQuery but not
                        // searched.
                        if (!lastQuery.contains("live.local.weather")) {
                           setSearchLoading(true);
                           ApiClient apiClient = ApiClient.getInstance();
                           String apiKey = "YOUR_RAPIDAPI_KEY";
                           // The result language is chosen from the typed text by
                           // LocaleUtils.localeForText. The spinner is turned on before the call,
                           // and the response goes to WeatherCitiesCallback with this activity.
                           String lang = LocaleUtils.localeForText(LocationActivity.this,
                                 searchInput.getText().toString());
                           apiClient.api.searchLocations(apiKey,
                                 searchInput.getText().toString(), lang, 10)
                                 .enqueue(new WeatherCitiesCallback(LocationActivity.this));
                        }
                     } else {
                        // Puts the typed query back in place of the toString text. Since it equals
                        // lastQuery, the watcher run that this setText causes sends nothing.
                        searchInput.setText(lastQuery);
                     }
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               }
            } else {
               // Below three characters, suggestions are dropped and lastQuery is emptied, so the
               // next three-character text is sent even if it matches the old query.
               suggestions.clear();
               lastQuery = "";
               searchInput.clearListSelection();
            }
         }

         @Override
         public void beforeTextChanged(CharSequence s, int start, int count,
                                       int after) {

         }

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {

         }
      };
      searchInput.addTextChangedListener(textWatcher);

      // Choosing a row from the drop-down is handled by LocationItemSelectListener with this
      // activity.
      searchInput.setOnItemClickListener(new LocationItemSelectListener(this));
   }

   public void setupLocationAdapter() {
      // Each call builds a new adapter and touch helper over the current locations list; with a
      // null list nothing changes.
      if (locations != null) {

         locationAdapter = new LocationListAdapter(locations, LocationActivity.this, this);
         ItemTouchHelper.Callback callback = new DragCallback(locationAdapter);
         // The helper of an earlier call would keep dragging rows of its old adapter.
         if (itemTouchHelper != null) itemTouchHelper.attachToRecyclerView(null);
         itemTouchHelper = new ItemTouchHelper(callback);
         itemTouchHelper.attachToRecyclerView(locationRecycler);
         locationRecycler.setAdapter(locationAdapter);
      }
   }

   @Override
   public void onItemClick(View v, int position) {
      // position indexes the city list for the selected language, so the clicked adapter must show
      // that list in the same order; a missing language fails here with a NullPointerException.
      List<Location> cities = AppState.mapCities.get(LocaleUtils.getSelectedLanguage(this));
      Objects.requireNonNull(cities);
      currentLocation = cities.get(position);
      // A place that already has weather in AppState.locationWeathers is not added again: the row
      // dims to half opacity and a long toast explains why.
      if (AppState.locationWeathers.containsKey(ObjectUtils.locationKey(currentLocation))) {
         v.setAlpha(0.5f);
         Toast.makeText(this, getResources().getString(R.string.location_exist), Toast.LENGTH_LONG).show();
      } else {
         // Otherwise the keyboard is hidden, and ActivityPostRunnable runs with this activity 300
         // ms later.
         inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
         new Handler().postDelayed(new ActivityPostRunnable(LocationActivity.this, 0), 300);
      }
   }

   @Override
   public void onCurrentLocationSelected() {
      CloseDialogFragment dlgCloseApp = new CloseDialogFragment();
      dlgCloseApp.show(getSupportFragmentManager(), "My  Fragment");
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Request code 1: an OK result reruns the permission check. Any other result unlocks the
      // controls and shows an indefinite gps_disabled snackbar whose action goes to
      // ActionClickListener2.
      if (requestCode == 1) {
         try {
            if (resultCode == RESULT_OK) {
               permissionHelper.checkLocationPermission();
            } else {
               setControlsLoading(false);
               Snackbar snackbar = Snackbar.make(selectedPanel, getResources().getString(R.string.gps_disabled),
                     Snackbar.LENGTH_INDEFINITE);
               // Styled like the permission snackbar in onCreate; a failure while styling or
               // showing it is logged and no snackbar appears.
               Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
               try {
                  snackbar.setAction(getResources().getString(R.string.settings_caption), new ActionClickListener2(0, this));
                  TextView tv1 = ((SnackbarContentLayout) snackbarLayout.getChildAt(0)).getActionView();
                  TextView tv2 = ((SnackbarContentLayout) snackbarLayout.getChildAt(0)).getMessageView();
                  tv1.setTextColor(0xFF2277AE);
                  tv2.setTextColor(0xFF020202);

                  snackbarLayout.setBackgroundTintList(
                        ColorStateList.valueOf(0xFFD2D2D2));
                  snackbar.show();
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }


      }
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      // the grant result is read at the index of the required permission
      String[] requiredPermissions = {Manifest.permission.ACCESS_FINE_LOCATION};
      boolean locationAccepted = false;
      try {
         // The loop runs once, at index 0. If grantResults is empty, as for a cancelled request,
         // the read throws, is caught, and locationAccepted stays false.
         for (int i = 0; i < 1; i++) {
            if (Manifest.permission.ACCESS_FINE_LOCATION.equals(requiredPermissions[i])) {
               locationAccepted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
               break;
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
      // The outcome is logged as "true" or "false" before either branch runs.
      Analytics.logEvent(this, "Permission_GEO_Granted", String.valueOf(locationAccepted));
      if (locationAccepted) {
         instance = this;
         // Granted: the controls lock, and LocationHelper starts location updates.
         setControlsLoading(true);
         permissionHelper.startLocationUpdates();
      } else {
         setControlsLoading(false);
         Log.d("my permis", " no");
         // Denied: only when the stored countPermission is exactly 1 does the IP lookup start,
         // with the controls locked. With the default of 0 or any other count, the screen stays
         // usable.
         int preview = SharedPrefs.readInt(0, activity, "countPermission");
         Log.d("my count permis", preview + "");
         if (preview == 1) {
            instance = this;
            loadIpLocation();
            setControlsLoading(true);
         }
      }

   }

   /**
    * If the drawable can't be loaded, the error is logged and the view keeps its previous icon.
    */
   public void setIconSafely(ImageView view, int resourceId) {
      try {
         view.setImageDrawable(getDrawable(resourceId));
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public void updateDefaultPanel() {
      // A null or empty list both lead to the empty panel.
      if (locations != null && locations.size() > 0) {
         showPanel(listPanel);
      } else {
         showPanel(emptyPanel);
      }
   }

   public void showPanel(LinearLayout panel) {
      // Clearing the field runs the text watcher with length 0, which shows the search hint and
      // drops the suggestions.
      searchInput.setText("");
      selectedPanel = panel;
      for (LinearLayout layout : panels) {
         if (layout.equals(panel)) {
            layout.setVisibility(View.VISIBLE);
         } else {
            layout.setVisibility(View.GONE);
         }
      }
      // The locate button is hidden on the empty panel and whenever no places are saved, whichever
      // panel is shown.
      if (emptyPanel.equals(panel) || locations.isEmpty()) {
         locateButton.setVisibility(View.INVISIBLE);
      } else {
         locateButton.setVisibility(View.VISIBLE);
      }
      // The GPS panel gets dark pin and back icons, the search panel white pin and cancel icons,
      // and the list and empty panels white pin and back icons.
      if (gpsPanel.equals(panel)) {
         setIconSafely(menuButton, R.drawable.pin);
         setIconSafely(closeButton, R.drawable.back);
      } else if (searchPanel.equals(panel)) {
         setIconSafely(menuButton, R.drawable.pin_white);
         setIconSafely(closeButton, R.drawable.cancel_white);
      } else {
         setIconSafely(menuButton, R.drawable.pin_white);
         setIconSafely(closeButton, R.drawable.back);
      }
   }

   public void addManualLocation() {
      // The newPlace flag is set before saving and stays set even when the steps below fail.
      AppState.newPlace = true;
      try {
         /////save location
         AppDatabaseHolder.getInstance(this.getApplicationContext()).database.locationDao().insert(currentLocation);
         Analytics.logEvent(this, "AddPlaceManualFromLocation", "AddPlaceManualFromLocation");
         AppState.loadLocations();

         new SubscribeInfo(this, this).subscribe(currentLocation);

      } catch (Exception e) {
         Context context = getApplicationContext();
         CharSequence text = "Error to start selected location";
         int duration = Toast.LENGTH_SHORT;

         Toast toast = Toast.makeText(context, text, duration);
         toast.show();
      }
   }

   public void setContentVisible(boolean visible) {
      if (visible) {
         rootLayout.setVisibility(View.INVISIBLE);
         mainLayout.setVisibility(View.INVISIBLE);
      } else {
         rootLayout.setVisibility(View.VISIBLE);
         mainLayout.setVisibility(View.VISIBLE);
      }

   }

   @Override
   public void onLocationsLoaded(List<Location> locations) {
      try {
         // Renumbers each loaded place with its list index and writes it back, so ids follow list
         // order: three places get ids 0, 1 and 2.
         if (locations != null && !locations.isEmpty()) {
            for (int i = 0; i < locations.size(); i++) {
               locations.get(i).setId(i);
               Location intanzeLocation = locations.get(i);
               intanzeLocation.setId(i);
               AppDatabaseHolder.getInstance(this.getApplicationContext()).database.locationDao().update(intanzeLocation);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
      // Takes AppState's list rather than the parameter, then rebuilds the search field and the
      // list view.
      this.locations = AppState.locations;
      setupSearchField();
      setupListView();
      AppState.RELOAD_ON_RESUME = true;
   }

   @Override
   public void onLocationFound(Location location) {

      LocationSummaryDialogFragment dialogFragment = new LocationSummaryDialogFragment();
      Bundle bundle = new Bundle();

      // The found place travels to LocationSummaryDialogFragment as a Serializable argument under
      // "location".
      bundle.putSerializable("location", location);
      dialogFragment.setArguments(bundle);
      dialogFragment.show(getSupportFragmentManager(), "My  Fragment");
   }

   @Override
   public void onLocationUpdated(Location location) {

      try {
         // Removes the place, then its cached weather (in memory by ObjectUtils key, and in the
         // database by coordinates). Each delete has its own try, so one failure does not skip the
         // other.
         AppDatabaseHolder.getInstance(this.getApplicationContext()).database.locationDao().deleteByCoordinates(location.lat, location.lon);
      } catch (Exception e) {
         e.printStackTrace();
      }
      try {
         AppState.locationWeathers.remove(ObjectUtils.locationKey(location));
         AppDatabaseHolder.getInstance(this.getApplicationContext()).database.weatherDao().deleteByCoordinates(location.getLat(), location.getLon());
      } catch (Exception e) {
         e.printStackTrace();
      }
      try {
         Gson gson = new Gson();
         String locJson = SharedPrefs.readString(this, "keyDefJson", "");
         // keep only the first JSON object when something follows it
         if (locJson.contains("{") && locJson.contains("}") && !locJson.endsWith("}")) {
            // For the stored value {"a":1}x, the first "{" is at 0 and the first "}" at 6, so
            // substring(0, 7) keeps {"a":1}.
            locJson = locJson.substring(locJson.indexOf("{"), locJson.indexOf("}") + 1);
         }
         Log.e("locJson 14", " " + locJson);
         Location curLoc = gson.fromJson(locJson, Location.class);
         // Gson yields null for an empty keyDefJson: with no default stored there is none to move.
         if (curLoc != null && curLoc.getLat() == location.getLat() && curLoc.getLon() == location.getLon()) {
            if (!locJson.isEmpty()) {
               Intent myService = new Intent(this, MyService.class);

               // The running service is stopped before the default changes and started again after
               // the new default is written.
               if (MyService.serviceRunning) {
                  stopService(myService);
               }
               try {
                  // get(0) throws when no locations remain; the catch then stops the service and
                  // clears keyDefJson, which would otherwise point at the removed place.
                  locJson = gson.toJson(AppDatabaseHolder.getInstance(this.getApplicationContext()).database.locationDao().getAll().get(0));
                  SharedPrefs.writeString(this, "keyDefJson", locJson);
                  Log.e("locJson 6", " " + locJson);
                  SharedPrefs.writeLong(0, this, "keyLastNotificationTime");
                  startService(myService);
                  AppState.startServiceViaWorker();
               } catch (Exception ex) {
                  stopService(myService);
                  SharedPrefs.writeString(this, "keyDefJson", "");
               }
            }

         }
         // If the removed place was also the stored GPS place, that key is cleared too;
         // coordinates must match exactly.
         String gpsLocJson = SharedPrefs.readString(this, "keyGpsLocationJson", "");
         if (gpsLocJson != null && !gpsLocJson.isEmpty()) {
            Location gpsLoc = gson.fromJson(gpsLocJson, Location.class);
            if (gpsLoc.getLat() == location.getLat() && gpsLoc.getLon() == location.getLon()) {
               SharedPrefs.writeString(this, "keyGpsLocationJson", "");
            }
         }

      } catch (Exception e) {
         // A failure outside the inner try, such as JSON Gson can't parse, clears the default and
         // sets the notification time to 0.
         SharedPrefs.writeString(this, "keyDefJson", "");
         SharedPrefs.writeLong(0, this, "keyLastNotificationTime");
      }
      // Both the list view and the drag adapter are rebuilt over the reloaded list.
      AppState.loadLocations();
      this.locations= AppState.locations;
      // we need to update the UI after deleting
		setupListView();
		setupLocationAdapter();
      AppState.RELOAD_ON_RESUME = true;
   }

   public void setupListView() {
      locationListView = (ListView) findViewById(R.id.location_names);
      List<Location> locations =  AppState.locations;
      // Each call builds a new LocationWeatherAdapter from AppState.locations and the stored
      // preferences, and replaces the previous one.
      LocationWeatherAdapter locationAdapter = new LocationWeatherAdapter();
      locationAdapter.selectedLocation = null;
      locationAdapter.currentLocation = null;
      locationAdapter.locations = locations;
      locationAdapter.inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // Celsius is used unless keyTempC holds something other than "tempC"; a missing key counts
      // as Celsius.
      locationAdapter.useCelsius = SharedPrefs.readString(this, "keyTempC", "tempC").equals("tempC");

      String locJson = SharedPrefs.readString(this, "keyDefJson", "");

      // keep only the first JSON object when something follows it
      if (locJson.contains("{") && locJson.contains("}") && !locJson.endsWith("}")) {
         locJson = locJson.substring(locJson.indexOf("{"), locJson.indexOf("}") + 1);
      }
      Gson gson = new Gson();
      // A stored default wins. With none and exactly one place, that place becomes the default and
      // is saved; with none and two or more places, none is selected.
      if (!locJson.isEmpty()) {
         try {
            // If the stored JSON can't be parsed, the error is logged and selectedLocation stays
            // null.
            Location curLoc = gson.fromJson(locJson, Location.class);
            locationAdapter.selectedLocation = curLoc;
         } catch (Exception e) {
            e.printStackTrace();
         }
      } else if (locations.size() == 1) {
         locJson = gson.toJson(locations.get(0));
         SharedPrefs.writeString(this, "keyDefJson", locJson);
         locationAdapter.selectedLocation = locations.get(0);
      }
      String gpsLocJson = SharedPrefs.readString(this, "keyGpsLocationJson", "");
      if (gpsLocJson != null && !gpsLocJson.isEmpty()) {
         try {
            Location gpsLoc = gson.fromJson(gpsLocJson, Location.class);
            locationAdapter.currentLocation = gpsLoc;
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
      // Animated icons are off unless keySwitchIconAnimation has been set to true.
      locationAdapter.useAnimatedIcons = SharedPrefs.readBoolean(this, "keySwitchIconAnimation", false);
      locationListView.setAdapter(locationAdapter);
      locationListView.setOnItemClickListener(new LocationItemClickListener(this));
   }

   public void setSearchLoading(boolean loading) {
      if (loading) {
         // The spinner and the search icon swap places, so exactly one of them is visible.
         searchProgress.setVisibility(View.VISIBLE);
         searchIcon.setVisibility(View.GONE);
      } else {
         searchProgress.setVisibility(View.GONE);
         searchIcon.setVisibility(View.VISIBLE);
      }
   }

   public void setControlsLoading(boolean loading) {
      if (loading) {
         // While loading, the refresh button is hidden and the locate, menu, close and search
         // controls stay disabled until setControlsLoading(false).
         loadingIndicator.setVisibility(View.VISIBLE);

         refreshButton.setVisibility(View.GONE);
         locateButton.setEnabled(false);
         menuButton.setEnabled(false);
         closeButton.setEnabled(false);
         searchInput.setEnabled(false);
      } else {
         loadingIndicator.setVisibility(View.GONE);

         refreshButton.setVisibility(View.VISIBLE);
         locateButton.setEnabled(true);
         menuButton.setEnabled(true);
         closeButton.setEnabled(true);
         searchInput.setEnabled(true);
      }
   }

   public void loadIpLocation() {
      // The IP lookup runs as queued work; its result arrives through IpCoordsObserver, tied to
      // this activity's lifecycle.
      final WorkManager workQueue = WorkManager.getInstance(activity);
      OneTimeWorkRequest workRequestWeather =
              new OneTimeWorkRequest.Builder(RequestIpLocation.class)
                      .build();

      // The request is enqueued once, and its id then selects the LiveData that reports this one
      // request's state.
      workQueue.enqueue(workRequestWeather);

      WorkManager.getInstance(this).getWorkInfoByIdLiveData(workRequestWeather.getId()).observe(
              this, new IpCoordsObserver(this));
   }


}
