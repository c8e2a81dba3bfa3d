/*
 * Shows the app's display settings and saves what the user picks in SharedPrefs. Each unit or
 * format group is a row of text views: the view that matches the stored value is disabled, and the
 * others are enabled. A setter writes the value for the clicked view, sets
 * AppState.UPDATE_VALUES_ON_RESUME and then calls its group's update method to redraw the row. The
 * notification switch is redrawn from the stored value and the runtime permission, both in
 * onCreate and after a permission result. When a dialog reports its dismissal here, the new
 * language is applied and MainActivity is restarted.
 */
package live.local.weather.forecast.radar.activity;

import app.logging.ErrorLogger;

import app.listeners.ActionClickListener2;
import app.listeners.AppState;
import app.listeners.NavigationClickListener;

import app.listeners2.BackgroundAnimationSwitchListener;
import app.listeners2.IconAnimationSwitchListener;
import app.listeners2.MultiActionClickListener;
import app.listeners2.NotificationSwitchListener;
import app.listeners2.TempStatusBarSwitchListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import app.weather.ui.CitySearchFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.locale.LocaleUtils;
import app.locale.NotificationPermissionHelper;
import app.locale.SharedPrefs;

import live.local.weather.forecast.radar.MainActivity;
import live.local.weather.forecast.radar.MyService;
import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.model.LabeledValue;

public class SettingsActivity extends AppCompatActivity implements DialogInterface.OnDismissListener {

    /**
     * The views are looked up once in onCreate. Every update method reads them, so calling one
     * before its group is looked up would hit a null field.
     */
    public TextView tempCelsiusView, tempFahrenheitView, windKmhView, windMphView, windMsView, precipitationMmView, precipitationInView, pressureMbarView, pressureBarView, pressurePsiView, pressureInHgView, pressureMmHgView, dateDmyView, dateMdyView, dateYmdView, time12View, time24View, update90View, update30View, update60View, languageView, selectedTempStatusBarView;
    public SwitchCompat notificationSwitch, tempStatusBarSwitch, backgroundAnimationSwitch, iconAnimationSwitch;

    /**
     * Set when either result callback sees the notification permission refused. It is static, so
     * it outlives this activity instance.
     */
    public static boolean notificationDenied = false;

    /**
     * True only while onCreate pushes the stored notification and status-bar states into their
     * switches. The switch listeners are built with this activity, so they can read it while
     * setChecked fires them.
     */
    public boolean ignoreSwitchChange = false;

    @Override
    public final void attachBaseContext(Context base) {
        // The supplied base is dropped, so this activity resolves resources through the shared
        // AppState context.
        super.attachBaseContext(AppState.context);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 445 is handled, and only on API 33 and up, where posting notifications
        // needs a runtime permission. On older versions the result is ignored.
        if (requestCode == 445) {
            if (Build.VERSION.SDK_INT >= 33) {
                if (NotificationPermissionHelper.hasNotificationPermission()) {
                    try {
                        // The stored switch is turned on before MyService starts in the
                        // foreground. If either step throws, the error is logged and nothing is
                        // undone.
                        SharedPrefs.writeBoolean(this, true, "keySwitchNotification");
                        ContextCompat.startForegroundService(SettingsActivity.this, new Intent(SettingsActivity.this, MyService.class));

                    } catch (Exception e) {
                        ErrorLogger.log(e, "my act result11");
                    }

                } else {
                    Log.d("my permis result33333", "no granted");
                    try {
                        Log.e("my return switch", "ok");
                        // updateSwitches checks the actual permission, so the switch ends up off
                        // even if the stored value is still true.
                        notificationDenied = true;
                        updateSwitches();
                        Toast.makeText(this, R.string.txt_notification_disabled, Toast.LENGTH_LONG).show();
                    } catch (Exception ignore) {
                    }
                }
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Once any setter has flagged changed values, back simply finishes this screen instead of
        // going through the default back handling.
        if (AppState.UPDATE_VALUES_ON_RESUME) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_settings);

        // Raised before any switch gets a listener or a state, so every restoring setChecked call
        // below runs while the flag is set.
        this.ignoreSwitchChange = true;
        LinearLayout layoutTempContainer = (LinearLayout) findViewById(R.id.layoutTempContainer);
        ProgressBar pbTemp = (ProgressBar) findViewById(R.id.pbTemp);
        this.tempCelsiusView = (TextView) findViewById(R.id.radioButtonCel);
        this.tempFahrenheitView = (TextView) findViewById(R.id.radioButtonFahr);
        updateTempViews();


        this.windKmhView = (TextView) findViewById(R.id.windLowKmBtn);
        this.windMphView = (TextView) findViewById(R.id.windLowMphBtn);
        this.windMsView = (TextView) findViewById(R.id.windLowMsBtn);
        updateWindViews();


        this.precipitationMmView = (TextView) findViewById(R.id.preBtnMm);
        this.precipitationInView = (TextView) findViewById(R.id.preBtnIn);
        updatePrecipitationViews();


        this.pressureMbarView = (TextView) findViewById(R.id.Mbar);
        this.pressureBarView = (TextView) findViewById(R.id.Bar);
        this.pressurePsiView = (TextView) findViewById(R.id.Psi);
        this.pressureInHgView = (TextView) findViewById(R.id.InHg);
        this.pressureMmHgView = (TextView) findViewById(R.id.MmHg);
        updatePressureViews();

        this.dateDmyView = (TextView) findViewById(R.id.ddMmYy);
        this.dateMdyView = (TextView) findViewById(R.id.mmDdYy);
        this.dateYmdView = (TextView) findViewById(R.id.yyMmDd);
        updateDateFormatViews();


        this.time12View = (TextView) findViewById(R.id.tfhr12);
        this.time24View = (TextView) findViewById(R.id.tfhr24);
        updateTimeFormatViews();



        this.update90View = (TextView) findViewById(R.id.utUh);
        this.update30View = (TextView) findViewById(R.id.utHall);
        this.update60View = (TextView) findViewById(R.id.utOh);
        updateUpdateTimeViews();

        this.notificationSwitch = (SwitchCompat) findViewById(R.id.notificationSwitch);
        this.tempStatusBarSwitch = (SwitchCompat) findViewById(R.id.statusBarTempSw);
        // The listener is attached before updateSwitches, so restoring the state already reaches
        // it, with ignoreSwitchChange raised.
        notificationSwitch.setOnCheckedChangeListener(new NotificationSwitchListener(this));
        updateSwitches();

        this.tempStatusBarSwitch.setOnCheckedChangeListener(new TempStatusBarSwitchListener(this));
        // This must follow updateSwitches because it reads notificationSwitch.isChecked(). A
        // status-bar switch with notifications off is forced off and saved that way.
        updateTempStatusBarSwitch();
        // The stored states are restored; from here on a switch change comes from the user.
        this.ignoreSwitchChange = false;

        // The two animation switches are restored after the flag is lowered, so their setChecked
        // calls reach their listeners as ordinary changes. Background animation defaults to on,
        // and icon animation defaults to off.
        this.backgroundAnimationSwitch = (SwitchCompat) findViewById(R.id.SwitchBackgroundAnimation);
        this.backgroundAnimationSwitch.setOnCheckedChangeListener(new BackgroundAnimationSwitchListener(this));
        boolean isAnimated = SharedPrefs.readBoolean(this, "keySwitchBackgroundAnimation", true);
        this.backgroundAnimationSwitch.setChecked(isAnimated);

        this.iconAnimationSwitch = findViewById(R.id.SwitchIconAnimation);
        iconAnimationSwitch.setOnCheckedChangeListener(new IconAnimationSwitchListener(this));

        boolean isAnimatedIcons = SharedPrefs.readBoolean(this, "keySwitchIconAnimation", false);
        this.iconAnimationSwitch.setChecked(isAnimatedIcons);
        findViewById(R.id.back).setOnClickListener(new MultiActionClickListener(0, this));

        this.languageView = (TextView) findViewById(R.id.textLang);
        updateLanguageView();
        LinearLayout layoutLanguage = (LinearLayout) findViewById(R.id.layoutLanguage);
        layoutLanguage.setOnClickListener(new ActionClickListener2(1, this));

        this.selectedTempStatusBarView = (TextView) findViewById(R.id.selectedTempStatusBar);
        // Only pro users get this view made visible. For others it keeps whatever visibility the
        // layout gives it.
        if (AppState.IS_PRO) {
            selectedTempStatusBarView.setVisibility(View.VISIBLE);
        }
        selectedTempStatusBarView.setOnClickListener(new NavigationClickListener(2, this));
    }

    /**
     * Public so that NavigationClickListener can call it after opening the subscription page.
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // The flag is set and the label redrawn before the main screen is touched, so they still
        // take effect if the steps below throw.
        AppState.CHANGE_LANG = true;
        updateLanguageView();
        try {
            ArrayList list = MainActivity.currentInstance.pages;
            CitySearchFragment fragmentCity;
            // The city fragment is the first page if that page is one, otherwise the last. If
            // neither is, the cast throws. The same happens with a null currentInstance or an
            // empty page list. The catch logs the error and skips the restart.
            if (list.get(0) instanceof CitySearchFragment) {
                fragmentCity = (CitySearchFragment) list.get(0);
            } else {
                fragmentCity = (CitySearchFragment) list.get(list.size() - 1);
            }
            fragmentCity.showLoadingState();
            MainActivity activity = MainActivity.currentInstance;
            // Moves the pager to the home page before the language switch and the restart.
            activity.viewPager.setCurrentItem(activity.getHomePageIndex());
            Log.d("my indexFrCity ", MainActivity.currentInstance.getHomePageIndex() + "");

            AppState.changeLang();
            // The main screen starts again so its texts and page order follow the new language.
            activity.restartActivity();
            // Cleared after the restart, so the back handling of this screen no longer depends on
            // earlier unit changes.
            AppState.UPDATE_VALUES_ON_RESUME = false;
        } catch (Exception e) {
            ErrorLogger.log(e, "my dial dismiss err");
        }
        // Runs whether or not the restart succeeded, so this settings screen always closes after a
        // dismissal.
        finish();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("my permis result0", requestCode + "");
        // Only request code 444 is handled here. grantResults[0] equal to 0 is
        // PackageManager.PERMISSION_GRANTED.
        if (requestCode == 444) {
            try {
                // If grantResults is empty, the index throws, and the outer catch logs the error
                // without redrawing the switch.
                if (grantResults[0] == 0) {
                    try {
                        SharedPrefs.writeBoolean(this, true, "keySwitchNotification");
                        ContextCompat.startForegroundService(this, new Intent(this, MyService.class));

                    } catch (Exception e) {
                        Log.e("my act result0", Objects.requireNonNull(e.getMessage()));
                    }

                } else {
                    Log.d("my permis result03", "no granted returnSwitch");
                    Log.e("my return switch", "ok");
                    notificationDenied = true;
                    updateSwitches();
                }
            } catch (Exception e) {
                ErrorLogger.log(e, "my act result00");

            }
        }
    }

    /**
     * Any stored value other than the two checked strings marks the yy/mm/dd view. For example,
     * "yy/mm/dd" or an unknown string both disable dateYmdView.
     */
    public final void updateDateFormatViews() {
        String mDateFormat = SharedPrefs.readString(this, "keyDateFormat", "dd/mm/yy");
        this.dateDmyView.setEnabled(true);
        this.dateMdyView.setEnabled(true);
        this.dateYmdView.setEnabled(true);
        if (mDateFormat.equals("dd/mm/yy")) {
            this.dateDmyView.setEnabled(false);
        } else if (mDateFormat.equals("mm/dd/yy")) {
            this.dateMdyView.setEnabled(false);
        } else {
            this.dateYmdView.setEnabled(false);
        }
    }

    /**
     * Only "precipitation_MM" selects millimetres. Any other stored value marks inches.
     */
    public final void updatePrecipitationViews() {
        String mPrecipitation = SharedPrefs.readString(this, "keyPrecipitation", "precipitation_MM");
        if (mPrecipitation.equals("precipitation_MM")) {
            this.precipitationMmView.setEnabled(false);
            this.precipitationInView.setEnabled(true);
            return;
        }
        this.precipitationMmView.setEnabled(true);
        this.precipitationInView.setEnabled(false);
    }

    /**
     * Every view is enabled first, then the case disables one. An unknown string falls to the
     * default and marks mmHg, which is also the default when nothing is stored.
     */
    public final void updatePressureViews() {
        String mPressure = SharedPrefs.readString(this, "keyPressure", "pressure_MMHG");
        this.pressureMbarView.setEnabled(true);
        this.pressureBarView.setEnabled(true);
        this.pressurePsiView.setEnabled(true);
        this.pressureInHgView.setEnabled(true);
        this.pressureMmHgView.setEnabled(true);
        switch (mPressure) {
            case "pressure_MBAR":
                this.pressureMbarView.setEnabled(false);
                return;
            case "pressure_BAR":
                this.pressureBarView.setEnabled(false);
                return;
            case "pressure_PSI":
                this.pressurePsiView.setEnabled(false);
                return;
            case "pressure_INHG":
                this.pressureInHgView.setEnabled(false);
                return;
            default:
                this.pressureMmHgView.setEnabled(false);
                return;
        }
    }

    /**
     * The switch works on R.id values, which lint flags because they may not be constants. A view
     * id that matches no case writes nothing, but the values are still flagged as changed and the
     * row is redrawn.
     */
    @SuppressLint("NonConstantResourceId")
    public void setDateFormat(View view) {
        switch (view.getId()) {
            case R.id.ddMmYy:
                SharedPrefs.writeString(this, "keyDateFormat", "dd/mm/yy");
                break;
            case R.id.mmDdYy:
                SharedPrefs.writeString(this, "keyDateFormat", "mm/dd/yy");
                break;
            case R.id.yyMmDd:
                SharedPrefs.writeString(this, "keyDateFormat", "yy/mm/dd");
                break;
        }
        AppState.UPDATE_VALUES_ON_RESUME = true;
        updateDateFormatViews();
    }

    /**
     * Same pattern as setDateFormat: store the unit for the clicked id, flag the change, redraw
     * the row.
     */
    @SuppressLint("NonConstantResourceId")
    public void setPrecipitation(View view) {
        switch (view.getId()) {
            case R.id.preBtnIn:
                SharedPrefs.writeString(this, "keyPrecipitation", "precipitation_IN");
                break;
            case R.id.preBtnMm:
                SharedPrefs.writeString(this, "keyPrecipitation", "precipitation_MM");
                break;
        }
        AppState.UPDATE_VALUES_ON_RESUME = true;
        updatePrecipitationViews();
    }

    /**
     * Five ids map to five stored strings. updatePressureViews reads back the same strings.
     */
    @SuppressLint("NonConstantResourceId")
    public void setPressure(View view) {
        switch (view.getId()) {
            case R.id.Bar:
                SharedPrefs.writeString(this, "keyPressure", "pressure_BAR");
                break;
            case R.id.InHg:
                SharedPrefs.writeString(this, "keyPressure", "pressure_INHG");
                break;
            case R.id.MmHg:
                SharedPrefs.writeString(this, "keyPressure", "pressure_MMHG");
                break;
            case R.id.Psi:
                SharedPrefs.writeString(this, "keyPressure", "pressure_PSI");
                break;
            case R.id.Mbar:
                SharedPrefs.writeString(this, "keyPressure", "pressure_MBAR");
                break;
        }
        AppState.UPDATE_VALUES_ON_RESUME = true;
        updatePressureViews();
    }

    /**
     * Besides the usual steps, this stops MyService, zeroes keyLastNotificationTime and starts the
     * service again through AppState.startServiceViaWorker. The restarted service therefore sees
     * no stored last notification time.
     */
    @SuppressLint("NonConstantResourceId")
    public void setTemp(View view) {
        switch (view.getId()) {
            case R.id.radioButtonCel:
                SharedPrefs.writeString(this, "keyTempC", "tempC");
                break;
            case R.id.radioButtonFahr:
                SharedPrefs.writeString(this, "keyTempC", "tempF");
                break;
        }
        AppState.UPDATE_VALUES_ON_RESUME = true;
        updateTempViews();
        stopService(new Intent(this, MyService.class));
        SharedPrefs.writeLong(0L, this, "keyLastNotificationTime");
        AppState.startServiceViaWorker();
    }

    /**
     * Restarts the service in the same way as setTemp, after saving "12" or "24".
     */
    @SuppressLint("NonConstantResourceId")
    public void setTimeFormat(View view) {
        switch (view.getId()) {
            case R.id.tfhr12:
                SharedPrefs.writeString(this, "keyTimeFormat", "12");
                break;
            case R.id.tfhr24:
                SharedPrefs.writeString(this, "keyTimeFormat", "24");
                break;
        }
        AppState.UPDATE_VALUES_ON_RESUME = true;
        updateTimeFormatViews();
        stopService(new Intent(this, MyService.class));
        SharedPrefs.writeLong(0L, this, "keyLastNotificationTime");
        AppState.startServiceViaWorker();
    }

    /**
     * The stored values are the strings "30", "60" and "90", and each is matched to its view by
     * id.
     */
    @SuppressLint("NonConstantResourceId")
    public void setUpdateTime(View view) {
        switch (view.getId()) {
            case R.id.utHall:
                SharedPrefs.writeString(this, "keyUpdateTime", "30");
                break;
            case R.id.utOh:
                SharedPrefs.writeString(this, "keyUpdateTime", "60");
                break;
            case R.id.utUh:
                SharedPrefs.writeString(this, "keyUpdateTime", "90");
                break;
        }
        AppState.UPDATE_VALUES_ON_RESUME = true;
        updateUpdateTimeViews();
    }

    @SuppressLint("NonConstantResourceId")
    public void setWind(View view) {
        switch (view.getId()) {
            case R.id.windLowKmBtn:
                SharedPrefs.writeString(this, "keyWindSpeed", "windSpeed_KMH");
                break;
            case R.id.windLowMphBtn:
                SharedPrefs.writeString(this, "keyWindSpeed", "windSpeed_MPH");
                break;
            case R.id.windLowMsBtn:
                SharedPrefs.writeString(this, "keyWindSpeed", "windSpeed_MS");
                break;
        }
        AppState.UPDATE_VALUES_ON_RESUME = true;
        updateWindViews();
    }


    public final void updateLanguageView() {
        // Puts a string resource id on the language view. It comes from the option whose unit
        // equals the stored language code, or else from the fallback described below.
        TextView view = this.languageView;
        List<String> languageCodes = LocaleUtils.supportedLanguages;
        // Label shown when no matching language is selected
        int titleRes = 2131886434;
        try {
            String selectedLang = SharedPrefs.readString(this, "keySelectedLang", "valueSelectedLangSystem");
            // There is no break, so if several options share the stored code, the last one's count
            // is used. An exception while building or reading the options leaves the fallback id
            // in place.
            for (LabeledValue item : (ArrayList<LabeledValue>) LocaleUtils.buildLanguageOptions()) {
                if (item.unit.equals(selectedLang)) {
                    titleRes = item.count;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // setText receives a resource id here, so count has to hold a string resource.
        view.setText(titleRes);
    }

    /**
     * The switch ends up checked only when the stored value is true and, on API 33 and up, the
     * permission is also granted. Below API 33 the stored value is used as it is, with true as the
     * default.
     */
    public final void updateSwitches() {
        boolean checkedNotification;

        checkedNotification = SharedPrefs.readBoolean(this, "keySwitchNotification", true);

        if (Build.VERSION.SDK_INT >= 33) {
            boolean hasNotificationPermission = NotificationPermissionHelper.hasNotificationPermission();

            // Unchecked when the saved value and the permission state disagree
            void_is_null:
            {
                // Truth table: stored true with permission breaks out and stays true; stored true
                // without permission reaches the assignment and becomes false; both stored-false
                // cases end false.
                if (!checkedNotification || hasNotificationPermission) {
                    if (checkedNotification || !hasNotificationPermission) {
                        break void_is_null;
                    }
                }

                checkedNotification = false;
            }

            Log.d("my checked", "else" + checkedNotification);
        }
        Log.d("my checked", checkedNotification + "*");
        notificationSwitch.setChecked(checkedNotification);
    }

    /**
     * Ties the status-bar switch to notifications: if notifications are off, the stored value is
     * overwritten with false as well as unchecked.
     */
    public final void updateTempStatusBarSwitch() {
        Log.d("my update", "update switch  temperature");
        boolean isCheckTempStatusBar = SharedPrefs.readBoolean(this, "keySwitchTempStatusBar", true);
        if (!notificationSwitch.isChecked()) {
            SharedPrefs.writeBoolean(this, false, "keySwitchTempStatusBar");
            isCheckTempStatusBar = false;
        }

        tempStatusBarSwitch.setChecked(isCheckTempStatusBar);
    }

    /**
     * Only "tempF" selects Fahrenheit. Any other stored string, including the "tempC" default,
     * marks Celsius.
     */
    public final void updateTempViews() {
        String tempFormat = SharedPrefs.readString(this, "keyTempC", "tempC");
        if (tempFormat.equals("tempF")) {
            this.tempCelsiusView.setEnabled(true);
            this.tempFahrenheitView.setEnabled(false);
            return;
        }
        this.tempCelsiusView.setEnabled(false);
        this.tempFahrenheitView.setEnabled(true);
    }

    /**
     * Only "12" selects the 12-hour view. Every other value, including the "24" default, marks
     * 24-hour.
     */
    public final void updateTimeFormatViews() {
        String timeFormat = SharedPrefs.readString(this, "keyTimeFormat", "24");
        this.time12View.setEnabled(true);
        this.time24View.setEnabled(true);
        if (timeFormat.equals("12")) {
            this.time12View.setEnabled(false);
        } else {
            this.time24View.setEnabled(false);
        }
    }

    /**
     * "90" and "30" pick their own views. Any other value falls to the 60 view, which is also the
     * default.
     */
    public final void updateUpdateTimeViews() {
        String updateTime = SharedPrefs.readString(this, "keyUpdateTime", "60");
        this.update90View.setEnabled(true);
        this.update30View.setEnabled(true);
        this.update60View.setEnabled(true);
        if (updateTime.equals("90")) {
            this.update90View.setEnabled(false);
        } else if (updateTime.equals("30")) {
            this.update30View.setEnabled(false);
        } else {
            this.update60View.setEnabled(false);
        }
    }

    /**
     * "windSpeed_MS" and "windSpeed_MPH" pick their views. Anything else, including the default,
     * marks km/h.
     */
    public final void updateWindViews() {
        String speed = SharedPrefs.readString(this, "keyWindSpeed", "windSpeed_KMH");
        this.windKmhView.setEnabled(true);
        this.windMphView.setEnabled(true);
        this.windMsView.setEnabled(true);
        if (speed.equals("windSpeed_MS")) {
            this.windMsView.setEnabled(false);
        } else if (speed.equals("windSpeed_MPH")) {
            this.windMphView.setEnabled(false);
        } else {
            this.windKmhView.setEnabled(false);
        }
    }

}
