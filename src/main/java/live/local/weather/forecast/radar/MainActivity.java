/*
 * Runs the main weather screen. It applies the saved language, loads the saved locations into
 * AppState and builds a pager with one WeatherFragment per location plus a CitySearchFragment. In
 * right-to-left languages the page order is reversed, so the search page sits at index 0 rather
 * than last. Drawer, menu and header views hand their clicks to listener objects that receive this
 * activity. The ForecastCallback methods either recolor the header or open a detail activity for
 * the current page's location. onResume reads AppState flags set elsewhere and either restarts the
 * activity or jumps to the first location's page.
 */
package live.local.weather.forecast.radar;

import actions.HeaderButtonClickListener;
import actions.DelayedRestartRunnable;

import app.logging.ErrorLogger;

import ui.ClickListenerWithIndex;

import app.listeners.AppState;
import app.listeners.WeatherFetcher;
import app.listeners.LocationHelper;
import app.listeners.DrawerItemClickListener;
import app.listeners.ToolbarClickListener;
import app.listeners.ActionClickListener;
import app.listeners.BackClickListener;
import app.listeners.WindyLayerClickListener;
import app.listeners.WidgetClickListener;
import app.listeners.ContactClickListener;
import app.listeners.PendingPageRunnable;
import app.listeners.MenuClickListener;
import app.listeners.SearchClickListener;
import app.listeners.DrawerClickListener;
import app.listeners.SettingsClickListener;
import app.listeners.MainPageChangeListener;

import app.adapters.PageDotAdapter;
import app.adapters.HourPagerAdapter;
import app.adapters.OptionListAdapter;

import handlers.ClickListener;

import places.WindowHelper;

import androidx.core.content.ContextCompat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.weather.WeatherUtils;

import app.weather.ui.CitySearchFragment;
import app.weather.ui.WeatherFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.locale.ObjectUtils;
import app.locale.LocaleUtils;
import app.locale.LocationUtils;
import app.locale.ForecastCallback;
import app.locale.InAppReviewHelper;
import app.locale.NotificationPermissionHelper;
import app.locale.SharedPrefs;
import app.locale.HomeWeatherLoader;

import live.local.weather.forecast.radar.activity.AirQualityActivity;
import live.local.weather.forecast.radar.activity.DaysDetailsActivity;
import live.local.weather.forecast.radar.activity.RadarActivity;
import live.local.weather.forecast.radar.activity.SettingsActivity;
import live.local.weather.forecast.radar.activity.SubscribeActivity;
import live.local.weather.forecast.radar.activity.Weather_14d_Activity;
import live.local.weather.forecast.radar.activity.Weather_72h_Activity;
import live.local.weather.forecast.radar.activity.WidgetNotifIconsSettingsActivity;
import live.local.weather.forecast.radar.model.Location;
import live.local.weather.forecast.radar.model.WeatherApiForecastData;
import live.local.weather.forecast.radar.widget.NonScrollListView;

/**
 * Implements ForecastCallback. Apart from onBegin, which recolors the header, each callback here
 * starts another activity, usually for the location of the page the pager currently shows.
 */
public class MainActivity extends AppCompatActivity implements ForecastCallback {
    @SuppressLint("StaticFieldLeak")
    public static MainActivity currentInstance;
    public ProgressBar progressBar;
    public ViewPager viewPager;
    public LinearLayout proBanner, topLayout;
    public RelativeLayout contentLayout;
    /**
     * Stays false until the end of the first onResume, so the review prompt that depends on it
     * cannot fire on that first resume.
     */
    public boolean resumedOnce;
    public DrawerLayout drawerLayout;
    public NonScrollListView locationListView;
    public LocationHelper locationHelper;
    public TextView titleView;
    public ImageView menuButton, leftButton, rightButton;
    public HourPagerAdapter pagerAdapter;
    public RecyclerView weatherRecycler;
    public PageDotAdapter pageState;
    public ViewGroup loadingContainer;
    /**
     * onCreate replaces this list with the drawer entries it builds: a header string, then the
     * location names.
     */
    public ArrayList<String> cityNames = new ArrayList<>();
    public WeatherFetcher weatherFetcher;
    /**
     * Raw list so it can hold both page types: a WeatherFragment for each saved location, then one
     * CitySearchFragment. Code that reads it casts each element, and a cast on the search page
     * throws.
     */
    public final ArrayList pages = new ArrayList<>();

    /**
     * Created while the field is initialized on the main thread, so posted runnables run on the
     * main looper after the current callback returns.
     */
    public final Handler handler = new Handler();


    public boolean pendingRefresh = false;
    @SuppressLint({"ResourceType", "SourceLockedOrientationActivity"})
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces portrait on every API level except 26.
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
            if (AppState.newPlace) {
                WindowHelper.setupWindow(this, false);
            }
        AppState.changeLang();

        String selectedLanguage = LocaleUtils.getSelectedLanguage(this);

        // The chosen locale becomes the JVM default and is pushed into the base context's
        // resources before setContentView, so the layout inflates with strings in that language.
        Locale locale = new Locale(selectedLanguage);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.activity_main);

        // Must run before anything below reads AppState.locations.
        AppState.loadLocations();
        AppState.loadDefLocation(this);


        progressBar = findViewById(R.id.progressBar);
        LinearLayout loadingScreen = findViewById(R.id.content_main);
        loadingContainer = findViewById(R.id.loadingLayout);
        ImageView contentBg = findViewById(R.id.backB);
        viewPager = findViewById(R.id.pager);
        weatherFetcher = new WeatherFetcher();
        drawerLayout = findViewById(R.id.drawer_layout);
        LinearLayout mLinerRefresh = findViewById(R.id.menu_refresh);

        mLinerRefresh.setOnClickListener(new ActionClickListener(0, this));

        LinearLayout mLinerModel = findViewById(R.id.weatew);
        mLinerModel.setOnClickListener(new BackClickListener(this, 0));

        LinearLayout mLinerMap = findViewById(R.id.menu_map);
        mLinerMap.setOnClickListener(new WindyLayerClickListener(this, 0));

        LinearLayout mLinerShare = findViewById(R.id.menu_share);
        mLinerShare.setOnClickListener(new ClickListenerWithIndex(1, this));

        LinearLayout mMenuWidget = findViewById(R.id.widget_settings);
        mMenuWidget.setOnClickListener(new WidgetClickListener(0, this));

        LinearLayout mLinerContacts = findViewById(R.id.menu_contacts);
        mLinerContacts.setOnClickListener(new ContactClickListener(this, 0));

        LinearLayout mLinerSettings = findViewById(R.id.menu_settings);
        mLinerSettings.setOnClickListener(new SettingsClickListener(0, this));

        proBanner = findViewById(R.id.bottomProLayout);
        // The pro banner is hidden for pro users. For everyone else a tap on it goes to
        // MenuClickListener.
        proBanner.setVisibility(AppState.IS_PRO ? View.GONE : View.VISIBLE);
        proBanner.setOnClickListener(new MenuClickListener(this, 0));

        if (AppState.IS_PRO) {
            proBanner.setVisibility(View.GONE);
        } else {
            proBanner.setVisibility(View.VISIBLE);
        }

        locationListView = findViewById(R.id.location_list);

        List<String> addressMapping = LocationUtils.addressKeys;
        ArrayList<String> locationNames = new ArrayList<>();

        // Drawer entries always start with one header string. With no saved locations it is the
        // default text alone; otherwise it is the locations header followed by every name, so
        // locations A and B give [header, A, B].
        if (AppState.locations == null || AppState.locations.isEmpty()) {

            locationNames.add(getResources().getString(R.string.default_));

        } else {
            locationNames.add(getResources().getString(R.string.locations));

            for (Location location : AppState.locations) {
                locationNames.add(location.getName());
            }
        }
        cityNames = locationNames;

        ArrayList<String> items = cityNames;
        OptionListAdapter adapter = new OptionListAdapter();
        adapter.currentLocation = null;
        // Drops entries equal to the literal geoLocation. If the loop throws, the exception is
        // printed and the list is left as it stands at that point.
        try {
            for (String item : items) {
                if (item.equals("geoLocation")) {
                    items.remove(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        adapter.items = items;
        adapter.inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // A stored GPS location is kept as JSON and parsed with Gson into a Location for the
        // adapter. An empty or missing value leaves currentLocation null.
        String locJson = SharedPrefs.readString(this, "keyGpsLocationJson", "");
        if (locJson != null && !locJson.isEmpty()) {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            adapter.currentLocation = gson.fromJson(locJson, Location.class);
        }
        locationListView.setAdapter(adapter);

        locationListView.setOnItemClickListener(new DrawerItemClickListener(this));


        contentLayout = findViewById(R.id.content);
        topLayout = findViewById(R.id.top_layout);
        topLayout.setOnClickListener(new SearchClickListener(this, 0));
        menuButton = findViewById(R.id.menu_button);
        menuButton.setOnClickListener(new HeaderButtonClickListener(1, this));
        leftButton = findViewById(R.id.left_button);
        leftButton.setOnClickListener(new DrawerClickListener(0, this));
        rightButton = findViewById(R.id.right_button);
        rightButton.setOnClickListener(new ClickListener(1, this));

        if (pages != null && !pages.isEmpty()) {
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setVisibility(View.GONE);
        }

        // Whether the right and menu buttons show depends on whether any locations are saved, and
        // this replaces the visibility set just above.
        List<Location> locations = AppState.locations;
        if (locations != null && !locations.isEmpty()) {
            rightButton.setVisibility(View.VISIBLE);
            menuButton.setVisibility(View.VISIBLE);
        }else {
            rightButton.setVisibility(View.GONE);
            menuButton.setVisibility(View.GONE);
        }

        currentInstance = this;
        contentLayout.setVisibility(View.VISIBLE);
        // Mode 0 is DrawerLayout's unlocked mode, so the drawer can be swiped open.
        drawerLayout.setDrawerLockMode(0);
        loadingContainer.setVisibility(View.GONE);

        // Pages are rebuilt from scratch. Each location goes in as a serialized "location"
        // argument. When a location's key matches the home location's key, its index becomes
        // PageDotAdapter.currentPage; if none matches, that static keeps its earlier value.
        this.pages.clear();
        AppState.delCloneLocations();
        Location homeLocation = HomeWeatherLoader.loadDefaultLocation(this);
        String key = ObjectUtils.locationKey(homeLocation);
        for (int i = 0; i < AppState.locations.size(); ++i) {
            Location loc = AppState.locations.get(i);
            WeatherFragment fragment = new WeatherFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("location", loc);
            fragment.setArguments(bundle);
                // After a language change every weather page is marked for refresh. The flag is
                // cleared further down, once all pages exist.
                if (AppState.CHANGE_LANG) {
                    fragment.needsRefresh = true;
                }
            this.pages.add(fragment);
            if (ObjectUtils.locationKey(loc).equals(key)) {
                PageDotAdapter.currentPage = i;
            }
        }
            // The search page is appended last. getHomePageIndex relies on it being either last
            // or, after reversal, first.
            CitySearchFragment citySearchFragment = new CitySearchFragment();
            Bundle bundle = new Bundle();
            citySearchFragment.setArguments(bundle);
            this.pages.add(citySearchFragment);
        // RTL reverses the list and mirrors the saved index. With three locations and the search
        // page there are four pages, so a currentPage of 1 becomes (4 - 1) - 1 = 2, which is the
        // same location in the new order.
        if (LocaleUtils.isRtlLanguage(this)) {
            Collections.reverse(pages);

            PageDotAdapter.currentPage = (this.pages.size() - 1) - PageDotAdapter.currentPage;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();

        this.pagerAdapter = new HourPagerAdapter(fragmentManager, this.pages);


        // A limit of pages.size() - 1 keeps every page attached, so swiping never recreates a
        // weather fragment.
        viewPager.setOffscreenPageLimit(pages.size() - 1);

        viewPager.setAdapter(pagerAdapter);

        // Picks the start page. Take [L0, L1, L2, S]. In RTL the list becomes [S, L2, L1, L0] and
        // the pager starts at index 3 (L0), or at index 1 (L2) when a reload position is pending.
        // In LTR it stays at index 0 (L0), or moves to size - 2 (L2) when a position is pending.
        try {
            if (LocaleUtils.isRtlLanguage(this)) {
                viewPager.setCurrentItem(pages.size() - 1);
                if (AppState.RELOAD_POSITION_ON_RESUME != -1) {
                    viewPager.setCurrentItem(1);

                }
            } else {
                if (AppState.RELOAD_POSITION_ON_RESUME != -1) {
                    // select the page before the search page
                    int item = pages.size() - 2;
                    viewPager.setCurrentItem(item, false);
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }

        if (AppState.CHANGE_LANG) {
            AppState.CHANGE_LANG = false;
        }


        viewPager.setVisibility(View.VISIBLE);
        // count_splash defaults to 0. The subscribe screen is offered when the count is above 1
        // and is not 3, and the user is not pro by either flag. open_premium is written before the
        // launch, so the screen is offered only once.
        if (SharedPrefs.readInt(0, this, "count_splash") > 1
                && SharedPrefs.readInt(0, this, "count_splash") != 3) {
            if (!SharedPrefs.readBoolean(this, "open_premium", false)
                    && !AppState.IS_PRO
                    && !SharedPrefs.readBoolean(this, "value_is_pro", false)) {
                SharedPrefs.writeBoolean(this, Boolean.TRUE, "open_premium");
                closeDrawer();
                Intent subScribIntent = new Intent(this, SubscribeActivity.class);
                startActivity(subScribIntent);
            }
        }
        // Attached after the initial setCurrentItem calls, so those jumps are not reported to
        // MainPageChangeListener.
        viewPager.setOnPageChangeListener(new MainPageChangeListener(this));

        // Header colors and page dots are set up only when the start page is not the search page.
        // Otherwise pageState stays null here.
        if (viewPager.getCurrentItem() != this.getHomePageIndex()) {
            this.onBegin();
            this.setupPageIndicator();

        }
        try {
            // Posting defers PendingPageRunnable until onCreate has returned and the pager has its
            // adapter.
            PendingPageRunnable refresh = new PendingPageRunnable(0, MainActivity.this);
            handler.post(refresh);
        } catch (Exception e) {
            e.fillInStackTrace();
        }

        titleView = findViewById(R.id.consolidatedWeatherDialogTitle);
        titleView.setOnClickListener(new ToolbarClickListener(0, this));

        // Uses an exact equality test, so an intent carrying any other flag alongside
        // REORDER_TO_FRONT does not set OPEN_DEF_LOCATION. When set, onResume jumps to the first
        // location.
        if (getIntent().getFlags() == Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) {
            AppState.OPEN_DEF_LOCATION = true;
        }

        try {
            // Exceptions are swallowed, so a failure to start the background work does not stop
            // the screen from opening.
            AppState.startServiceViaWorker();
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }



    /**
     * Builds the dot adapter with one dot per page and the pager's current item as pendingPage.
     * Layout direction 0 forces left-to-right, so dot positions match pager indexes, which are
     * already reversed in RTL.
     */
    public final void setupPageIndicator() {
        int n = this.pages.size();
        this.pageState = new PageDotAdapter();
        this.pageState.pendingPage = 0;
        this.pageState.pageCount = n;
        try {
            int i = viewPager.getCurrentItem();
            PageDotAdapter page = this.pageState;
            page.pendingPage = i;
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        RecyclerView recyclerView = findViewById(R.id.page_indicator);
        this.weatherRecycler = recyclerView;
        recyclerView.setLayoutDirection(0);
        this.weatherRecycler.setAdapter(this.pageState);
    }


    @Override
    public final void onBegin() {
        leftButton = findViewById(R.id.left_button);
        menuButton = findViewById(R.id.menu_button);
        rightButton = findViewById(R.id.right_button);
        topLayout = findViewById(R.id.top_layout);
        ArrayList<WeatherFragment> pages = this.pages;
        boolean backgroundAnimation = SharedPrefs.readBoolean(this, "keySwitchBackgroundAnimation", true);
        if (backgroundAnimation) {
            String overlayColor = WeatherUtils.getOverlayColor(-1, true);
            try {
                String backgroundColor;
                WeatherFragment wf = pages.get(viewPager.getCurrentItem());
                backgroundColor = WeatherUtils.getBackgroundColor(wf.forecastData.getCurrent()
                        .getCondition().getCode(), wf.forecastData.getCurrent().getIsDay() <= 0 ? false : true);
                Window window = getWindow();
                window.setNavigationBarColor(Color.parseColor(backgroundColor));
                int code = wf.forecastData.getCurrent()
                        .getCondition()
                        .getCode();
                int i = wf.forecastData.getCurrent().getIsDay() <= 0 ? 0 : 1;
                overlayColor = WeatherUtils.getOverlayColor(code, (i != 0));
            } catch (Exception e) {
            }
            try {
                // mutate() gives each view its own drawable state, so setColor does not spread to
                // other views sharing that background. All four casts share one try, so a
                // non-gradient background stops the rest from being recolored.
                GradientDrawable drawable1 = (GradientDrawable) leftButton.getBackground().mutate();
                drawable1.setColor(Color.parseColor(overlayColor));
                GradientDrawable drawable2 = (GradientDrawable) menuButton.getBackground().mutate();
                drawable2.setColor(Color.parseColor(overlayColor));
                GradientDrawable drawable3 = (GradientDrawable) rightButton.getBackground().mutate();
                drawable3.setColor(Color.parseColor(overlayColor));
                GradientDrawable drawable4 = (GradientDrawable) topLayout.getBackground().mutate();
                drawable4.setColor(Color.parseColor(overlayColor));
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        } else {
            // With background animation off, the round default backgrounds are restored. Only the
            // navigation bar still follows the weather.
            leftButton.setBackgroundResource(R.drawable.btn_round_back);
            menuButton.setBackgroundResource(R.drawable.btn_round_back);
            rightButton.setBackgroundResource(R.drawable.btn_round_back);
            topLayout.setBackgroundResource(R.drawable.btn_round_back);
            try {
                WeatherFragment wf = pages.get(viewPager.getCurrentItem());
                String backgroundColor = WeatherUtils.getBackgroundColor(wf.forecastData.getCurrent()
                        .getCondition()
                        .getCode(), wf.forecastData.getCurrent().getIsDay() <= 0 ? false : true);
                Window window = getWindow();
                window.setNavigationBarColor(Color.parseColor(backgroundColor));
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }
    }

    /**
     * Returns the search page's index: 0 in the reversed RTL order, otherwise the last index. The
     * pages list must not be empty, because get(0) throws on an empty list.
     */
    public final int getHomePageIndex() {
        if (pages.get(0) instanceof CitySearchFragment) {
            return 0;
        } else {
            return this.pages.size() - 1;
        }
    }

    /**
     * True only when the index holds the search page. An out-of-range index falls into the catch
     * and returns false.
     */
    public static boolean isListPage(MainActivity activity, int index) {
        try {
            return activity.pages.get(index) instanceof CitySearchFragment;
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return false;
    }


    @Override
    public final void onForecastLoaded(WeatherApiForecastData forecastData, int navigationState) {
        try {
            Intent intent = new Intent(MainActivity.this, Weather_72h_Activity.class);
            intent.putExtra("data", forecastData);
            intent.putExtra("position", navigationState);
            startActivity(intent);
        } catch (Exception e) {
            e.fillInStackTrace();
        }

    }

    public void openSubscriptionActivity(View view) {
        try {
            Intent intent = new Intent(MainActivity.this, SubscribeActivity.class);
            startActivity(intent);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    @Override
    public final void onError(String url) {
        try {
            Intent intent = new Intent(MainActivity.this, RadarActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 445 is handled only on Android 13 and above. If notification permission is now
        // held, the notification switch is saved as on and MyService starts in the foreground;
        // otherwise a toast asks the user to enable notifications.
        if (requestCode == 445) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (NotificationPermissionHelper.hasNotificationPermission()) {
                    try {
                        SharedPrefs.writeBoolean(this, Boolean.TRUE, "keySwitchNotification");
                        ContextCompat.startForegroundService(this, new Intent(this, MyService.class));
                    } catch (Exception e) {
                        ErrorLogger.log(e, "my act result111");
                    }
                } else {
                    Log.d("my permis result00009","no granted");
                    try {
                        Toast.makeText(this, R.string.enable_notification, Toast.LENGTH_LONG).show();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    public void openSettingsActivity(View view) {
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
    }



    public void openWidgetSettings(View view) {
        try {
            Intent intent = new Intent(this, WidgetNotifIconsSettingsActivity.class);
            startActivity(intent);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * Shares the app's store link as plain text through a system chooser.
     */
    public void share(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_app));
        intent.putExtra(Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=live.local.weather.forecast.radar");
        startActivity(Intent.createChooser(intent, "Choose"));

    }

    /**
     * Closes every open drawer. Any exception, such as a missing drawerLayout, is swallowed.
     */
    public final void closeDrawer() {
        try {
            this.drawerLayout.closeDrawers();
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    @Override
    public final void onResume() {
        ArrayList<WeatherFragment> pages1 = this.pages;

        super.onResume();
        Log.d("my activityMain ", "onResume");
        try {
            if (AppState.UPDATE_VALUES_ON_RESUME) {
                if (!AppState.RELOAD_ON_RESUME) {
                    Log.d("my activityMain ", "onResume1");
                    this.restartActivity();
                }
            }

            if (AppState.ADD_LOC) {
                AppState.ADD_LOC = false;
                Log.d("my activityMain ", "onResume2");
                this.restartActivity();
            }

            if (AppState.RELOAD_ON_RESUME) {
                Log.d("my activityMain ", "onResume3");
                AppState.RELOAD_ON_RESUME = false;
                AppState.RELOAD_POSITION_ON_RESUME = -1;
                this.restartActivity();
            } else if (AppState.OPEN_DEF_LOCATION) {
                Log.d("my activityMain ", "onResume4");
                AppState.OPEN_DEF_LOCATION = false;
                // Runs only with more than two saved locations. It selects the first location's
                // page: index 0 in LTR, or the last index when the search page is at 0, for
                // example index 3 in [S, L2, L1, L0].
                if (AppState.locations.size()>2) {
                    try {
                        int index = 0;
                        if (getHomePageIndex()==0) {
                            index = pages1.size() - 1;
                        }
                        viewPager.setCurrentItem(index);
                    }catch (Exception e){
                        e.fillInStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        // Checks needsRefresh on the first location's page, chosen with the same index rule. When
        // it is set, PendingPageRunnable runs after one second. With no locations that slot holds
        // the search page, and the failed cast ends in the catch.
        try {
            int pos = 0;
            if (getHomePageIndex()==0)pos =pages1.size()-1;
            if(pages1.get(pos).needsRefresh) {
                Log.d("my activityMain ", "onResume5");
                (new Handler()).postDelayed(new PendingPageRunnable(0, MainActivity.this), 1000L);
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        // Requests an in-app review on a later resume of the first launch when exactly one
        // location exists, meaning two pages. It also requests one on every resume while
        // count_splash equals 3.
        if (SharedPrefs.readInt(0, this, "count_splash") == 1
                && pages1.size() == 2
                && resumedOnce) {
            Log.e("my rate", "rate called after 1 launch");
            InAppReviewHelper.requestReview(this);
        }
        if (SharedPrefs.readInt(0, this, "count_splash") == 3) {
            Log.e("my rate", "rate called after open_rate launch");
            InAppReviewHelper.requestReview(this);
        }
        resumedOnce = true;
    }

    @Override
    public final void onFinish() {
        try {
            Location loc = ((WeatherFragment) this.pages.get(viewPager.getCurrentItem())).location;
            String regionKey = ObjectUtils.locationKey(loc);
            Intent intent = new Intent(MainActivity.this, DaysDetailsActivity.class);
            intent.putExtra("index", 0);
            intent.putExtra("location", loc);
            startActivity(intent);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    @Override
    public final void onComplete() {
        Intent intent = new Intent(MainActivity.this, AirQualityActivity.class);
        startActivity(intent);
    }

    @Override
    public final void onCancel() {
        try {
            Location loc = ((WeatherFragment) this.pages.get(viewPager.getCurrentItem())).location;
            String regionKey = ObjectUtils.locationKey(loc);
            Intent intent = new Intent(MainActivity.this, DaysDetailsActivity.class);
            intent.putExtra("index", 0);
            intent.putExtra("flag", "flag");
            intent.putExtra("location", loc);
            startActivity(intent);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    @Override
    public final void onProgress(int index) {
        try {
           Log.d("my openDD", "ok " + index);
            Log.d("my open i", ""+viewPager.getCurrentItem());
            Log.d("my open i2", "" + AppState.locations.size());

            WeatherFragment page = (WeatherFragment) pages.get(viewPager.getCurrentItem());
            Location location = page.location;
            Log.d("my openDD2", location.getName());

            String locId = ObjectUtils.locationKey(location);
            Log.d("my openDD3", locId);

            Objects.requireNonNull(AppState.locationWeathers.get(locId));
            Log.d("my openDD4", AppState.locationWeathers.get(locId).getLocation().getName());

            Intent intent = new Intent(MainActivity.this, DaysDetailsActivity.class);
            intent.putExtra("index", index);
            intent.putExtra("location", location);
            startActivity(intent);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    @Override
    public final void onRetry() {
        try {
            Location location = ((WeatherFragment) this.pages.get(viewPager.getCurrentItem())).location;

            Intent intent = new Intent(MainActivity.this, Weather_14d_Activity.class);
            intent.putExtra("data", location);
            startActivity(intent);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    @SuppressLint("UnsafeIntentLaunch")
    public final void restartActivity() {
        try {
            this.drawerLayout.closeDrawers();
            if (AppState.UPDATE_VALUES_ON_RESUME) {
                Log.d("my restartMain ", "update val");
                CitySearchFragment citySearchFragment = (CitySearchFragment)((Object)this.pages.get(this.getHomePageIndex()));
                citySearchFragment.showLoadingState();
                viewPager.setCurrentItem(this.getHomePageIndex());
                AppState.UPDATE_VALUES_ON_RESUME = false;
            }
            Log.d("my restartMain ", "ok");
            Intent intent = this.getIntent();
            this.startActivity(intent);
            Log.d("my restartMainIntent ", intent.toString());
            new Handler().postDelayed(new DelayedRestartRunnable(2, this), 200L);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }


    /**
     * Opens the mail composer through a mailto URI.
     */
    public void contactUs(View view) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:contact@mail.example?"));
        startActivity(intent);
    }


    @Override
    public final void onBackPressed() {
        // Back on the search page moves one page toward the weather pages instead of leaving; the
        // direction follows the reversed order in right-to-left languages. With the search page
        // alone there is no such page, so back leaves.
        if (viewPager.getCurrentItem() == getHomePageIndex() && pages.size() > 1) {
            if (LocaleUtils.isRtlLanguage(this)) {
                viewPager.setCurrentItem(getHomePageIndex() + 1);
            } else {
                viewPager.setCurrentItem(getHomePageIndex() - 1);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Marks the pause for WindowHelper.
        WindowHelper.paused = true;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("my permis result", ""+requestCode);
        if (requestCode == 444) {
            try {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        Log.d("my permis result2","is granted");
                        ContextCompat.startForegroundService(this, new Intent(this, MyService.class));
                    }catch (Exception e){
                        final String message = e.getMessage();
                        Objects.requireNonNull(message);
                        Log.e("my act result", message);
                    }
                } else {
                    Log.d("my permis result3","no granted");
                }
            } catch (Exception e) {
                ErrorLogger.log(e, "my act result");
            }
        }
    }
}
