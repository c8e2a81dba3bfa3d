/*
 * Binds each forecast day from the list it is given to a row, and counts rows from that same list.
 * The unit and animation choices are read from SharedPrefs in the constructor and never read
 * again, so a settings change shows only in a newly built adapter. Setting showLimited and
 * itemLimit shapes getItemCount, and getItemCount in turn decides which row drops its divider.
 * Taps travel from each row holder to the adapter's clickListener as the row's position.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import java.util.List;

import app.locale.ResultCallback;
import app.locale.SharedPrefs;
import app.locale.TimeFormatter;
import app.overlay.WeatherUtil;

import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.model.Day;
import live.local.weather.forecast.radar.model.Forecastday;

/**
 * Adapter for the week card: one row per forecast day with its label, date, condition icon,
 * chance of precipitation and minimum and maximum temperature. Unit and icon settings are read
 * once when the adapter is built.
 */
public final class WeekAdapter extends RecyclerView.Adapter {

    public final FragmentActivity activity;
    public final List<Forecastday> days;
    public final boolean useCelsius;
    public final boolean animateIcons;

    /**
     * With showLimited set, at most itemLimit rows are shown.
     */
    public boolean showLimited = false;
    public int itemLimit = 0;

    /**
     * Receives the position of a tapped row; when it is null, taps are ignored.
     */
    public ResultCallback clickListener = null;

    public WeekAdapter(FragmentActivity activity, List<Forecastday> days) {
        this.activity = activity;
        this.days = days;
        // Only the exact value "tempC" selects Celsius, and a missing preference defaults to it;
        // any other stored value, such as "tempF", switches every row to Fahrenheit.
        useCelsius = SharedPrefs.readString(activity, "keyTempC", "tempC").equals("tempC");
        animateIcons = SharedPrefs.readBoolean(activity, "keySwitchIconAnimation", false);
    }

    @Override
    public final int getItemCount() {
        // With itemLimit 3, a week of 7 days shows 3 rows and a list of 2 days shows 2; the
        // default itemLimit of 0 shows no rows at all. These are plain fields, so setting them
        // does not redraw the list by itself.
        if (showLimited) return Math.min(itemLimit, days.size());
        return days.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_week_day, parent, false);
        return new WeekDayHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WeekDayHolder dayHolder = (WeekDayHolder) holder;
        Forecastday forecastday = days.get(position);
        Day day = forecastday.getDay();

        // The epoch is in seconds and the formatters take milliseconds; the long literal keeps the
        // product in long arithmetic, e.g. 1700000000 becomes 1700000000000 without overflowing an
        // int.
        dayHolder.dayText.setText(TimeFormatter.getDayLabel(activity, forecastday.getDateEpoch() * 1000L));
        dayHolder.dateText.setText(TimeFormatter.formatDayMonth(activity, forecastday.getDateEpoch() * 1000L));

        try {
            if (useCelsius) {
                // The cast truncates toward zero, so 21.9 shows as "21°" and -3.7 as "-3°".
                dayHolder.minTempText.setText((int) day.getMintempC() + "°");
                dayHolder.maxTempText.setText((int) day.getMaxtempC() + "°");
            } else {
                dayHolder.minTempText.setText((int) day.getMintempF() + "°");
                dayHolder.maxTempText.setText((int) day.getMaxtempF() + "°");
            }
        } catch (Exception e) {
            // Clearing both texts on any failure, such as a missing day, stops a recycled row from
            // keeping the previous day's numbers.
            dayHolder.minTempText.setText("");
            dayHolder.maxTempText.setText("");
        }

        try {
            // The larger of the rain and snow chances is shown; a dry day keeps the space empty.
            int chance = Math.max(day.getDailyChanceOfRain(), day.getDailyChanceOfSnow());
            // A day with rain 20 and snow 0 shows "20%". INVISIBLE keeps the space of the text and
            // icon, so the temperature columns stay aligned from row to row.
            if (chance > 0) {
                dayHolder.rainText.setText(chance + "%");
                dayHolder.rainText.setVisibility(View.VISIBLE);
                dayHolder.rainIcon.setVisibility(View.VISIBLE);
            } else {
                dayHolder.rainText.setVisibility(View.INVISIBLE);
                dayHolder.rainIcon.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            // If this throws, the chance views keep whatever text and visibility the recycled row
            // last had.
            e.printStackTrace();
        }

        try {
            // Days are shown with their daytime icon.
            if (animateIcons) {
                // Each branch sets the visibility of both icon views, so a recycled row never
                // shows the animated and still icons together.
                dayHolder.animatedIcon.setVisibility(View.VISIBLE);
                dayHolder.weatherIcon.setVisibility(View.GONE);
                dayHolder.animatedIcon.setAnimation(WeatherUtil.getConditionAnimationRes(day.getCondition().getCode(), true));
            } else {
                dayHolder.animatedIcon.setVisibility(View.GONE);
                dayHolder.weatherIcon.setVisibility(View.VISIBLE);
                dayHolder.weatherIcon.setImageResource(WeatherUtil.getConditionDrawableRes(day.getCondition().getCode(), true));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The test uses getItemCount rather than the list size, so under a limit the last shown
        // row is the one that loses its divider.
        dayHolder.divider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
    }

    public final class WeekDayHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView dayText;
        public final TextView dateText;
        public final ImageView weatherIcon;
        public final LottieAnimationView animatedIcon;
        public final ImageView rainIcon;
        public final TextView rainText;
        public final TextView minTempText;
        public final TextView maxTempText;
        public final View divider;

        public WeekDayHolder(View itemView) {
            super(itemView);
            // The holder is an inner class, so each tap reads the adapter's clickListener as it is
            // at that moment.
            itemView.setOnClickListener(this);
            dayText = itemView.findViewById(R.id.week_day_text);
            dateText = itemView.findViewById(R.id.week_date_text);
            weatherIcon = itemView.findViewById(R.id.locationlist_icon);
            animatedIcon = itemView.findViewById(R.id.animate_indicator);
            rainIcon = itemView.findViewById(R.id.chance_of_rain_icon);
            rainText = itemView.findViewById(R.id.chance_of_rain_text);
            minTempText = itemView.findViewById(R.id.min_temp_text);
            maxTempText = itemView.findViewById(R.id.max_temp_text);
            divider = itemView.findViewById(R.id.divider);
        }

        @Override
        public final void onClick(View view) {
            if (clickListener != null) {
                // This is -1 (RecyclerView.NO_POSITION) when the row is no longer bound, for
                // example while it is being removed.
                clickListener.onResult(getBindingAdapterPosition());
            }
        }
    }
}
