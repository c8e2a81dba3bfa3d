/*
 * Binds one chart row per hourly forecast entry: the time, the temperature, a bar whose height
 * follows the temperature, the precipitation chance, and a static or animated condition icon. The
 * constructor scans the whole list once to fix values that every row shares: whether any hour has
 * rain or snow, the unit choice, the temperature span and maximum, and the icon-animation setting.
 * Later changes to the list or to the preferences are therefore not reflected in those values.
 * Each bind step sits in its own try block, so one failing field leaves the others drawn. Row taps
 * are passed back through clickListener.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.locale.SharedPrefs;
import app.overlay.WeatherUtil;
import app.weather.ui.HourOffsetListener;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;

import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.model.Hour;

public final class HourlyChartAdapter extends RecyclerView.Adapter {

    /**
     * Optional; while it is null, taps on rows do nothing. It receives the adapter position of the
     * tapped row.
     */
    public HourOffsetListener clickListener = null;
    public final boolean animateIcons;
    public final boolean useCelsius;
    public final ArrayList hours;
    /**
     * Spread between the coldest and the warmest tempC across all hours, used as the bar layout's
     * weight sum. It stays 0 when the list is empty or the scan throws.
     */
    public double tempRange = 0.0D;
    public double maxTemp = 0.0D;
    /**
     * True when at least one hour has a nonzero rain or snow chance. It decides whether rows
     * without precipitation keep or drop the space of the rain icon and text.
     */
    public boolean hasPrecipitation = false;

    public HourlyChartAdapter(FragmentActivity context, ArrayList hours) {
        this.hours = hours;

        try {
            // Each element is cast to Hour inside the loop, so an element of another type throws
            // here and the catch may leave hasPrecipitation false.
            for (Hour hour : (ArrayList<Hour>) hours) {
                if (hour.getChanceOfRain() > 0 || hour.getChanceOfSnow() > 0) {
                    hasPrecipitation = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Celsius unless the stored unit value is something other than "tempC"; an unset
        // preference falls back to "tempC".
        useCelsius = SharedPrefs.readString(context, "keyTempC", "tempC").equals("tempC");

        if (hours.size() > 0) {
            try {
                // Min and max start from the first hour, which the size check guarantees exists.
                // The local maxTemp shadows the field and is copied to it only after the loop
                // finishes. For example, temperatures 12, 18 and 15 give tempRange 6 and maxTemp
                // 18.
                double minTemp = ((Hour) hours.get(0)).getTempC();
                double maxTemp = ((Hour) hours.get(0)).getTempC();

                for (Hour hour : (ArrayList<Hour>) hours) {
                    if (hour.getTempC() < minTemp) minTemp = hour.getTempC();
                    if (hour.getTempC() > maxTemp) maxTemp = hour.getTempC();
                }

                tempRange = maxTemp - minTemp;
                this.maxTemp = maxTemp;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        animateIcons = SharedPrefs.readBoolean(context, "keySwitchIconAnimation", false);
    }

    @Override
    public final int getItemCount() {
        return hours.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_hourly_chart, parent, false);
        return new HourlyChartHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HourlyChartHolder chartHolder = (HourlyChartHolder) holder;

        String temp;

        try {
            // Shows the last five characters of the time string, so a value ending in "14:00"
            // shows "14:00". A string shorter than five characters throws, and the view keeps its
            // previous text.
            chartHolder.timeText.setText(((Hour) hours.get(position)).getTime().substring(((Hour) hours.get(position)).getTime().length() - 5));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // With the weight sum set to tempRange and the bar's weight set to maxTemp minus this
            // hour's temperature, the bar takes that fraction of the layout height.
            chartHolder.barLayout.setWeightSum((float) tempRange);
        } catch (Exception ignored) {
        }

        try {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) chartHolder.barView.getLayoutParams();
            // Height 0 lets the weight alone size the bar. For example, with maxTemp 18 and
            // tempRange 6, an hour at 15 gets weight 3, which is half the layout. The warmest hour
            // gets weight 0, and the coldest gets the full span.
            layoutParams.height = 0;
            layoutParams.weight = (float) (maxTemp - ((Hour) hours.get(position)).getTempC());
            chartHolder.barView.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The int cast truncates toward zero, so 21.7 shows "21°" and -3.6 shows "-3°".
            temp = String.valueOf(useCelsius ? (int) ((Hour) hours.get(position)).getTempC() : (int) ((Hour) hours.get(position)).getTempF()) + "°";
            chartHolder.tempText.setText(temp.replace(".0", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The shown percentage is the larger of the rain and snow chances, so rain 30 with
            // snow 60 gives "60%".
            if (((Hour) hours.get(position)).getChanceOfRain() > 0 || ((Hour) hours.get(position)).getChanceOfSnow() > 0) {
                chartHolder.rainIcon.setVisibility(View.VISIBLE);
                chartHolder.rainText.setText(String.valueOf(Math.max(((Hour) hours.get(position)).getChanceOfRain(), ((Hour) hours.get(position)).getChanceOfSnow())) + "%");
                chartHolder.rainText.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the space, so rows stay level with rows that show a chance. GONE
                // removes that space when no hour in the list has any chance at all.
                if (hasPrecipitation) {
                    chartHolder.rainIcon.setVisibility(View.INVISIBLE);
                    chartHolder.rainText.setVisibility(View.INVISIBLE);
                } else {
                    chartHolder.rainIcon.setVisibility(View.GONE);
                    chartHolder.rainText.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Exactly one of the two icon views is visible and the other is GONE, so a recycled
            // row never shows both. An isDay value above 0 selects the day artwork.
            if (animateIcons) {
                chartHolder.animatedIcon.setVisibility(View.VISIBLE);
                chartHolder.weatherIcon.setVisibility(View.GONE);
                chartHolder.animatedIcon.setAnimation(WeatherUtil.getConditionAnimationRes(((Hour) hours.get(position)).getCondition().getCode(), ((Hour) hours.get(position)).getIsDay() > 0));
            } else {
                chartHolder.animatedIcon.setVisibility(View.GONE);
                chartHolder.weatherIcon.setVisibility(View.VISIBLE);
                chartHolder.weatherIcon.setImageResource(WeatherUtil.getConditionDrawableRes(((Hour) hours.get(position)).getCondition().getCode(), ((Hour) hours.get(position)).getIsDay() > 0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This holder is an inner class so that onClick can read the adapter's current clickListener
     * at tap time.
     */
    public final class HourlyChartHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final LottieAnimationView animatedIcon;
        public final TextView rainText;
        public final ImageView rainIcon;
        public final TextView tempText;
        public final TextView timeText;
        public final ImageView weatherIcon;
        public final View barView;
        public final LinearLayout barLayout;

        @Override
        public final void onClick(View view) {
            if (clickListener != null) {
                // getBindingAdapterPosition can return RecyclerView.NO_POSITION if the row was
                // removed before the tap is handled.
                clickListener.onResult(getBindingAdapterPosition());
            }
        }

        public HourlyChartHolder(View itemView) {
            super(itemView);
            // The whole row view is the tap target.
            itemView.setOnClickListener(this);
            timeText = itemView.findViewById(R.id.time_text);
            tempText = itemView.findViewById(R.id.temp_text);
            barLayout = itemView.findViewById(R.id.hours_bar_layout);
            barView = itemView.findViewById(R.id.hours_bar_view);
            rainIcon = itemView.findViewById(R.id.chance_of_rain_icon);
            rainText = itemView.findViewById(R.id.chance_of_rain_text);
            LinearLayout weatherLayout = itemView.findViewById(R.id.weather_icon_layout);
            weatherIcon = itemView.findViewById(R.id.locationlist_icon);
            animatedIcon = itemView.findViewById(R.id.animate_indicator);
        }
    }
}
