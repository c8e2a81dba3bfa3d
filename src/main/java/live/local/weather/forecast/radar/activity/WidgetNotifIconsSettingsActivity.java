/*
 * Settings screen that pages through three fragments (widget type, notification type and icon
 * type) in a ViewPager, with one tab label per page. onCreate applies the saved language before
 * inflating the layout, wires the pager and labels, and hands this activity to the page listener
 * and to each label's click listener. updateTabStates disables the label of the current page, so
 * it has to run again whenever the page changes for the labels to stay in step.
 */
package live.local.weather.forecast.radar.activity;

import app.adapters.HourPagerAdapter;

import app.listeners.ContactClickListener;
import app.listeners.SettingsClickListener;
import app.listeners.WidgetClickListener;

import app.listeners2.IconSettingsPageListener;

import app.locale.LocaleUtils;

import places.WindowHelper;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Locale;

import live.local.weather.forecast.radar.R;

import ui.ClickListenerWithIndex;

import ui.settings.IconTypeFragment;
import ui.settings.NotificationTypeFragment;
import ui.settings.WidgetTypeFragment;

public class WidgetNotifIconsSettingsActivity extends AppCompatActivity {
    public static final int INITIAL_PAGE = 0;
    /**
     * Page order follows insertion order in onCreate: 0 is the widget page, 1 the notification
     * page and 2 the icon page. updateTabStates relies on this order to pair each index with its
     * label.
     */
    public final ArrayList fragments = new ArrayList<>();
    public ViewPager viewPager;
    public TextView tabLabelOne;
    public TextView tabLabelTwo;
    public TextView tabLabelThree;

    // The tab of the current page is shown disabled, all others enabled
    public final void updateTabStates() {
        tabLabelOne.setEnabled(true);
        tabLabelTwo.setEnabled(true);
        tabLabelThree.setEnabled(true);

        // Any index other than 0 or 1 disables the third label. With three pages that means index
        // 2.
        int selectedItem  = viewPager.getCurrentItem();
        if (selectedItem ==0)
            tabLabelOne.setEnabled(false);
        else if (selectedItem ==1)
            tabLabelTwo.setEnabled(false);


        else
            tabLabelThree.setEnabled(false);
    }

    @Override
    @SuppressLint("UseCompatLoadingForDrawables")
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowHelper.setupWindow(this, true);

        // The locale is set before setContentView so that strings in the inflated layout resolve
        // in the chosen language. Locale.setDefault also changes the default for the whole
        // process.
        String language = LocaleUtils.getSelectedLanguage(getBaseContext());
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.activity_settings_weather_home);
        tabLabelOne = findViewById(R.id.tab_label_one);
        tabLabelTwo = findViewById(R.id.tab_label_two);
        tabLabelThree = findViewById(R.id.tab_label_three);


        // For right-to-left languages the first label gets the rounded_end drawable and the third
        // gets tab_background. If loading either one fails, the error is swallowed and the
        // layout's own backgrounds stay.
        if (LocaleUtils.isRtlLanguage(WidgetNotifIconsSettingsActivity.this)) {
            try {
                tabLabelOne.setBackground(getResources().getDrawable(R.drawable.rounded_end, null));
                tabLabelThree.setBackground(getResources().getDrawable(R.drawable.tab_background, null));

            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }

        fragments.add(new WidgetTypeFragment());
        fragments.add(new NotificationTypeFragment());
        fragments.add(new IconTypeFragment());


        viewPager = findViewById(R.id.view_pager);
        HourPagerAdapter adapter = new HourPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new IconSettingsPageListener(this));
        // This runs once after the adapter is set, so the label for the starting page (index 0)
        // opens disabled.
        updateTabStates();

        // Each listener gets this activity along with the integer arguments exactly as written.
        // Their handling of those values lives in the listener classes.
        tabLabelOne.setOnClickListener(new ClickListenerWithIndex(2,WidgetNotifIconsSettingsActivity.this));
        tabLabelTwo.setOnClickListener(new WidgetClickListener(1,WidgetNotifIconsSettingsActivity.this));
        tabLabelThree.setOnClickListener(new ContactClickListener(WidgetNotifIconsSettingsActivity.this,1));

        findViewById(R.id.settings).setOnClickListener(new SettingsClickListener(1,WidgetNotifIconsSettingsActivity.this));

    }

    public void changeFragment(View view) {
    }
}
