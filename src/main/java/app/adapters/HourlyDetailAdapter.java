/*
 * Binds one detailed row per hourly forecast entry for Weather_72h_Activity. Each row shows the
 * time, a short day-and-time label, condition text and icon, temperature, feels-like, wind with
 * direction, gusts, cloud cover and rain chance. A date header appears where the day changes, and
 * an optional divider follows the last row. Unit choices and the icon-animation setting are read
 * once from SharedPrefs in the constructor, so rows keep those choices even if the preferences
 * later change. The activity supplies the resource strings for unit labels and is passed to the
 * formatting helpers. Every field except the condition text is bound in its own try block, so one
 * bad value blanks or skips only its own view.
 */
package app.adapters;

import app.listeners.AppState;
import app.units.WeatherUnitFormatter;
import app.locale.SharedPrefs;
import app.locale.TimeFormatter;
import app.overlay.WeatherUtil;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;

import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.activity.Weather_72h_Activity;
import live.local.weather.forecast.radar.model.Hour;

public final class HourlyDetailAdapter extends RecyclerView.Adapter {

    public final ArrayList hours;
    /**
     * Read at bind time, so a change affects only rows bound afterwards. The last row must be
     * rebound for its divider to update.
     */
    public boolean showLastDivider = true;
    /**
     * Holds "windSpeed_KMH" (the default), "windSpeed_MPH", or any other stored value, which
     * onBindViewHolder treats as metres per second.
     */
    public final String windUnit;
    public final Weather_72h_Activity activity;
    /**
     * True when the "keyTempC" preference is "tempC" or unset.
     */
    public final boolean useCelsius;
    public final boolean animateIcons;

    public HourlyDetailAdapter(Weather_72h_Activity activity, ArrayList hours) {
        double minTemp;
        double maxTemp;

        this.activity = activity;
        this.hours = hours;

        windUnit = SharedPrefs.readString(activity, "keyWindSpeed", "windSpeed_KMH");

        useCelsius = SharedPrefs.readString(activity, "keyTempC", "tempC").equals("tempC");

        // the range found here is not used further
        try {
            // hours.get(0) throws on an empty list; the catch absorbs this so construction still
            // succeeds.
            minTemp = ((Hour) hours.get(0)).getTempC();
            maxTemp = ((Hour) hours.get(0)).getTempC();

            for (Hour hour : (ArrayList<Hour>) hours) {
                if (hour.getTempC() < minTemp) minTemp = hour.getTempC();
                if (hour.getTempC() > maxTemp) maxTemp = hour.getTempC();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        animateIcons = SharedPrefs.readBoolean(activity, "keySwitchIconAnimation", false);

        boolean addLocation = AppState.ADD_LOC;
    }

    @Override
    public final int getItemCount() {
        return hours.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_hourly_detail, parent, false);
        return new HourlyDetailHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HourlyDetailHolder detailHolder = (HourlyDetailHolder) holder;

        String temp;
        String feelslike;
        String gusts;
        String winds;

        try {
            // Shows the last five characters of the time string, so a value ending in "09:00"
            // shows "09:00".
            detailHolder.timeText.setText(((Hour) hours.get(position)).getTime().substring(((Hour) hours.get(position)).getTime().length() - 5));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The int cast truncates, so 21.7 becomes "21°". On failure the text is cleared, so a
            // recycled row shows no stale value.
            temp = String.valueOf(useCelsius ? (int) ((Hour) hours.get(position)).getTempC() : (int) ((Hour) hours.get(position)).getTempF()) + "°";
            detailHolder.tempText.setText(temp.replace(".0", ""));
        } catch (Exception e) {
            detailHolder.tempText.setText("");
        }

        try {
            // Uses the same unit choice and truncation as the temperature, so a feels-like of -2.4
            // shows "-2°".
            feelslike = String.valueOf(useCelsius ? (int) ((Hour) hours.get(position)).getFeelslikeC() : (int) ((Hour) hours.get(position)).getFeelslikeF()) + "°";
            detailHolder.feelsLikeText.setText(feelslike.replace(".0", ""));
        } catch (Exception e) {
            detailHolder.feelsLikeText.setText("");
        }

        try {
            // Gust and wind always use the same unit. The KMH and MPH settings use the kph and mph
            // values from Hour. Any other setting converts the kph values to m/s through
            // WeatherUnitFormatter.kphToMs.
            if (windUnit.equals("windSpeed_KMH")) {
                gusts = ((Hour) hours.get(position)).getGustKph() + " " + activity.getResources().getString(R.string.kph);
                winds = ((Hour) hours.get(position)).getWindKph() + " " + activity.getResources().getString(R.string.kph);
            } else if (windUnit.equals("windSpeed_MPH")) {
                gusts = ((Hour) hours.get(position)).getGustMph() + " " + activity.getResources().getString(R.string.mph);
                winds = ((Hour) hours.get(position)).getWindMph() + " " + activity.getResources().getString(R.string.mph);
            } else {
                gusts = WeatherUnitFormatter.kphToMs(((Hour) hours.get(position)).getGustKph()) + " " + activity.getResources().getString(R.string.ms);
                winds = WeatherUnitFormatter.kphToMs(((Hour) hours.get(position)).getWindKph()) + " " + activity.getResources().getString(R.string.ms);
            }

            // Only the wind text gets the direction label, giving speed, then unit, then
            // direction; the gust text shows speed and unit only.
            winds += " " + activity.getResources().getString(WeatherUnitFormatter.getWindDirectionRes(((Hour) hours.get(position)).getWindDir()));
            detailHolder.gustText.setText(gusts);
            detailHolder.windText.setText(winds);
        } catch (Exception e) {
            // Both texts are cleared together whenever any part of the wind or gust step throws.
            detailHolder.gustText.setText("");
            detailHolder.windText.setText("");
        }

        try {
            // Cloud cover and rain chance are printed as plain numbers followed by a percent sign.
            // Snow chance is not shown in this row.
            detailHolder.cloudText.setText(String.valueOf(((Hour) hours.get(position)).getCloud()) + "%");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            detailHolder.rainText.setText(String.valueOf(((Hour) hours.get(position)).getChanceOfRain()) + "%");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This step is outside any try block, so an exception from getCondition or
        // getConditionText reaches RecyclerView.
        detailHolder.conditionText.setText(WeatherUtil.getConditionText(((Hour) hours.get(position)).getCondition(), activity));

        try {
            detailHolder.dateText.setText(TimeFormatter.formatShortDayTime(((Hour) hours.get(position)).getTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The first row and each row whose date differs from the row above carry a header with the
        // weekday and the date, e.g. "Monday 02.01".
        try {
            String time = ((Hour) hours.get(position)).getTime();
            // When position is 0, the check short-circuits before position - 1 is read. The header
            // shows when this time does not start with the first ten characters of the previous
            // hour's time. A previous time shorter than ten characters throws and hides the
            // header.
            if (position == 0 || !time.startsWith(((Hour) hours.get(position - 1)).getTime().substring(0, 10))) {
                // Parsing the whole time string gives the instant whose weekday and day-month are
                // shown.
                long dayMillis = TimeFormatter.dateTimeParser.parse(time).getTime();
                detailHolder.dateHeader.setText(TimeFormatter.getFullWeekday(dayMillis) + " " + TimeFormatter.formatDayMonth(activity, dayMillis));
                detailHolder.dateHeader.setVisibility(View.VISIBLE);
            } else {
                detailHolder.dateHeader.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            detailHolder.dateHeader.setVisibility(View.GONE);
        }

        // Only the final row can show the divider, and only while showLastDivider is true. All
        // other rows hide it, so recycled views never carry it.
        if (position == hours.size() - 1 && showLastDivider) {
            detailHolder.divider.setVisibility(View.VISIBLE);
        } else {
            detailHolder.divider.setVisibility(View.GONE);
        }

        try {
            // One of the two icon views is shown and the other is GONE. An isDay value above 0
            // picks the day artwork.
            if (animateIcons) {
                detailHolder.animatedIcon.setVisibility(View.VISIBLE);
                detailHolder.weatherIcon.setVisibility(View.GONE);
                detailHolder.animatedIcon.setAnimation(WeatherUtil.getConditionAnimationRes(((Hour) hours.get(position)).getCondition().getCode(), ((Hour) hours.get(position)).getIsDay() > 0));
            } else {
                detailHolder.animatedIcon.setVisibility(View.GONE);
                detailHolder.weatherIcon.setVisibility(View.VISIBLE);
                detailHolder.weatherIcon.setImageResource(WeatherUtil.getConditionDrawableRes(((Hour) hours.get(position)).getCondition().getCode(), ((Hour) hours.get(position)).getIsDay() > 0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This holder is static because it needs nothing from the adapter; these rows have no click
     * handling.
     */
    public static final class HourlyDetailHolder extends RecyclerView.ViewHolder {
        public final LottieAnimationView animatedIcon;
        public final TextView cloudText;
        public final TextView conditionText;
        public final TextView dateHeader;
        public final TextView dateText;
        public final LinearLayout divider;
        public final TextView feelsLikeText;
        public final TextView gustText;
        public final TextView rainText;
        public final TextView tempText;
        public final TextView timeText;
        public final ImageView weatherIcon;
        public final TextView windText;

        public HourlyDetailHolder(View itemView) {
            super(itemView);
            dateHeader = itemView.findViewById(R.id.date_header);
            dateText = itemView.findViewById(R.id.date_text);
            timeText = itemView.findViewById(R.id.time_text);
            conditionText = itemView.findViewById(R.id.condition_text);
            tempText = itemView.findViewById(R.id.temp_text);
            feelsLikeText = itemView.findViewById(R.id.feelslike_text);
            windText = itemView.findViewById(R.id.wind_text);
            gustText = itemView.findViewById(R.id.gust_text);
            rainText = itemView.findViewById(R.id.chance_of_rain_text);
            cloudText = itemView.findViewById(R.id.cloud_text);
            LinearLayout weatherLayout = itemView.findViewById(R.id.hourl_layout);
            weatherIcon = itemView.findViewById(R.id.locationlist_icon);
            divider = itemView.findViewById(R.id.last_hour_divider);
            animatedIcon = itemView.findViewById(R.id.animate_indicator);
            LinearLayout container = itemView.findViewById(R.id.hour_detail_container);
        }
    }
}
