/*
 * Shows the detail page for one forecast day, read from the "day" argument. findExtremeHours picks
 * the hottest daytime hour and the coldest nighttime hour from the day's hourly data. onCreateView
 * then fills each view from the day totals, those two hours, DaySummary helpers and the astronomy
 * data. SharedPrefs supplies the units for temperature, wind and precipitation, and whether
 * animations or static icons are shown. Each value is set in its own try block, so a missing or
 * bad field only blanks or dashes its own view.
 */
package app.weather.ui;

import app.units.WeatherUnitFormatter;

import app.http.MoonPhaseUtils;
import app.locale.SharedPrefs;
import app.locale.TimeFormatter;
import app.overlay.WeatherUtil;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import app.weather.DaySummary;

import java.util.ArrayList;
import java.util.List;

import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.model.Forecastday;
import live.local.weather.forecast.radar.model.Hour;

public class ForecastDetailFragment extends Fragment {
    /**
     * Set in onCreate; stays null if the argument is missing or is not a Forecastday.
     */
    public Forecastday forecastDay = null;
    public List<Hour> hours = new ArrayList<>();
    /**
     * maxTempHour is the hottest hour with isDay > 0 and minTempHour is the coldest hour with
     * isDay == 0. Both stay null until findExtremeHours succeeds.
     */
    public Hour maxTempHour = null;
    public Hour minTempHour = null;
    public FragmentActivity activity;
    /**
     * Read from the keyTempC preference in onCreateView; false only when the stored value is not
     * "tempC".
     */
    public boolean useCelsius = true;

    public TextView dayConditionText, hourConditionText;
    public TextView maxTempText, summaryText;
    public TextView feelsLikeText, windSummaryText;
    public TextView windSpeedText, dewPointText;
    public TextView pressureText, uvText;
    public TextView rainChanceText, humidityText;
    public TextView cloudText, visibilityText;
    public TextView sunriseSunsetText, moonriseMoonsetText;
    public TextView sunriseText, sunsetText;
    public TextView moonriseText, moonsetText;
    public TextView moonPhaseText;
    public TextView moonIlluminationText;
    public TextView gustText, uvLabelText;
    public LottieAnimationView dayAnimation, hourAnimation;
    public LottieAnimationView sunAnimation, moonAnimation;
    public ImageView dayIcon, hourIcon;
    public ImageView dayAnimationIcon, hourAnimationIcon;
    public ImageView moonPhaseIcon;
    /**
     * Wind unit preference: "windSpeed_KMH" and "windSpeed_MPH" select those fields, and any other
     * value shows metres per second converted from the km/h value.
     */
    public String windUnitKey = "windSpeed_KMH";

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            try {
                // A failed cast or a null argument is caught and leaves hours empty, and a null
                // hour list makes hours null. Either way findExtremeHours finds nothing and the
                // view is returned unfilled.
                forecastDay = (Forecastday) getArguments().getSerializable("day");
                hours = forecastDay.getHour();
            } catch (Exception ex) {
                ex.fillInStackTrace();
            }
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The activity is cached here and used below as the Context for preferences, strings and
        // formatting.
        activity = getActivity();
        View view = inflater.inflate(R.layout.fragment_forecast_detail, container, false);

        dayIcon = view.findViewById(R.id.day_icon);
        hourIcon = view.findViewById(R.id.hour_icon);
        dayConditionText = view.findViewById(R.id.day_text);
        hourConditionText = view.findViewById(R.id.hour_text);
        maxTempText = view.findViewById(R.id.max_temp_text);
        summaryText = view.findViewById(R.id.summary);
        feelsLikeText = view.findViewById(R.id.feelsLike_txt);
        windSummaryText = view.findViewById(R.id.windSummary);
        windSpeedText = view.findViewById(R.id.windSpeed_txt);
        dewPointText = view.findViewById(R.id.dew_point_txt);
        gustText = view.findViewById(R.id.gust_txt);
        pressureText = view.findViewById(R.id.pressure_txt);
        uvText = view.findViewById(R.id.uv_txt);
        uvLabelText = view.findViewById(R.id.uv_label);
        rainChanceText = view.findViewById(R.id.rain_chance_txt);
        humidityText = view.findViewById(R.id.humidity_txt);
        cloudText = view.findViewById(R.id.cloud_txt);
        visibilityText = view.findViewById(R.id.visibility_txt);
        dayAnimation = view.findViewById(R.id.day_animation);
        hourAnimation = view.findViewById(R.id.hour_animation);
        sunAnimation = view.findViewById(R.id.sun_animation);
        moonAnimation = view.findViewById(R.id.moon_animation);
        dayAnimationIcon = view.findViewById(R.id.animation_day_icon);
        hourAnimationIcon = view.findViewById(R.id.animation_hour_icon);
        moonPhaseIcon = view.findViewById(R.id.moon_phase_icon);
        moonPhaseText = view.findViewById(R.id.moon_phase_text);
        moonIlluminationText = view.findViewById(R.id.moon_illumination_text);
        sunriseSunsetText = view.findViewById(R.id.sunrise_sunset_text);
        sunriseText = view.findViewById(R.id.sunrise_text);
        moonriseMoonsetText = view.findViewById(R.id.moonrise_moonset_text);
        moonriseText = view.findViewById(R.id.moonrise_text);
        sunsetText = view.findViewById(R.id.sunset_text);
        moonsetText = view.findViewById(R.id.moonset_text);

        // The page needs both a daytime and a nighttime hour; if either is missing, the inflated
        // layout is returned without data.
        findExtremeHours();
        if (maxTempHour == null || minTempHour == null) {
            return view;
        }
        useCelsius = SharedPrefs.readString(activity, "keyTempC", "tempC").equals("tempC");
        boolean showAnimation = SharedPrefs.readBoolean(activity, "keySwitchIconAnimation", false);
        // Animations and static icons exclude each other: each branch shows one set and hides the
        // other, including the sun and moon animations.
        if (showAnimation) {
            try {
                // The first animation uses the day's overall condition code with the hottest
                // hour's day flag. The second uses the code from DaySummary.nightCondition with
                // the day flag always false.
                dayAnimation.setAnimation(WeatherUtil.getConditionAnimationRes(forecastDay.getDay().getCondition().getCode(), maxTempHour.getIsDay() > 0));
                hourAnimation.setAnimation(WeatherUtil.getConditionAnimationRes(DaySummary.nightCondition(forecastDay.getHour()).getCode(), false));
                dayAnimation.setVisibility(View.VISIBLE);
                hourAnimation.setVisibility(View.VISIBLE);
                dayIcon.setVisibility(View.GONE);
                hourIcon.setVisibility(View.GONE);
                dayAnimationIcon.setVisibility(View.GONE);
                hourAnimationIcon.setVisibility(View.GONE);
                sunAnimation.setVisibility(View.VISIBLE);
                moonAnimation.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                ex.fillInStackTrace();
            }
        } else {
            try {
                dayIcon.setImageResource(WeatherUtil.getConditionDrawableRes(forecastDay.getDay().getCondition().getCode(), true));
                // The first icon is always drawn in its daytime form. The second takes the coldest
                // hour's day flag, which is 0 by how that hour is chosen, so it is drawn as night.
                hourIcon.setImageResource(WeatherUtil.getConditionDrawableRes(DaySummary.nightCondition(forecastDay.getHour()).getCode(), minTempHour.getIsDay() > 0));
                dayAnimation.setVisibility(View.GONE);
                hourAnimation.setVisibility(View.GONE);
                dayIcon.setVisibility(View.VISIBLE);
                hourIcon.setVisibility(View.VISIBLE);
                dayAnimationIcon.setVisibility(View.VISIBLE);
                hourAnimationIcon.setVisibility(View.VISIBLE);
                sunAnimation.setVisibility(View.GONE);
                moonAnimation.setVisibility(View.GONE);
            } catch (Exception ex) {
                ex.fillInStackTrace();
            }
        }
        try {
            dayConditionText.setText(WeatherUtil.getConditionText(forecastDay.getDay().getCondition(), requireContext()));
        } catch (Exception ex) {
            dayConditionText.setText("");
        }
        try {
            hourConditionText.setText(WeatherUtil.getConditionText(DaySummary.nightCondition(forecastDay.getHour()), requireContext()));
        } catch (Exception ex) {
            hourConditionText.setText("");
        }
        try {
            // The cast truncates toward zero before the degree sign is added: 23.7 gives "23°" and
            // -0.4 gives "0°".
            String maxTempStr = (int) (useCelsius ? forecastDay.getDay().getMaxtempC() : forecastDay.getDay().getMaxtempF()) + "°";
            maxTempText.setText(maxTempStr.replace(".0", ""));
        } catch (Exception ex) {
            maxTempText.setText("");
        }
        try {
            summaryText.setText(DaySummary.nightTemperature(activity, forecastDay.getHour()));
        } catch (Exception ex) {
            summaryText.setText("");
        }
        try {
            // Feels-like is taken from the hottest daytime hour, not from a day average.
            String feelsLikeStr = (int) (useCelsius ? maxTempHour.getFeelslikeC() : maxTempHour.getFeelslikeF()) + "°";
            feelsLikeText.setText(feelsLikeStr.replace(".0", ""));
        } catch (Exception ex) {
            feelsLikeText.setText("");
        }
        try {
            windSummaryText.setText(DaySummary.nightFeelsLike(activity, forecastDay.getHour()));
        } catch (Exception ex) {
            windSummaryText.setText("");
        }
        try {
            String windStr, gustStr;
            windUnitKey = SharedPrefs.readString(activity, "keyWindSpeed", "windSpeed_KMH");
            if (windUnitKey.equals("windSpeed_KMH")) {
                // Wind and gust both come from the hottest daytime hour. For a windKph of 12.6 the
                // text starts "12.6 ", then the speedkph_txt label, then the label for that hour's
                // wind direction.
                windStr = maxTempHour.getWindKph() + " " + activity.getResources().getString(R.string.speedkph_txt);
                gustStr = maxTempHour.getGustKph() + " " + activity.getResources().getString(R.string.speedkph_txt);
            } else if (windUnitKey.equals("windSpeed_MPH")) {
                windStr = maxTempHour.getWindMph() + " " + activity.getResources().getString(R.string.speedmph_txt);
                gustStr = maxTempHour.getGustMph() + " " + activity.getResources().getString(R.string.speedmph_txt);
            } else {
                windStr = WeatherUnitFormatter.kphToMs(maxTempHour.getWindKph()) + " " + activity.getResources().getString(R.string.speedms_txt);
                gustStr = WeatherUnitFormatter.kphToMs(maxTempHour.getGustKph()) + " " + activity.getResources().getString(R.string.speedms_txt);
            }
            windSpeedText.setText(windStr + " " + activity.getResources().getString(WeatherUnitFormatter.getWindDirectionRes(maxTempHour.getWindDir())));
            gustText.setText(gustStr + " " + activity.getResources().getString(WeatherUnitFormatter.getWindDirectionRes(maxTempHour.getWindDir())));
        } catch (Exception ex) {
            windSpeedText.setText("");
            gustText.setText("");
        }
        try {
            dewPointText.setText(DaySummary.dewPoint(activity, forecastDay.getHour()));
            pressureText.setText(DaySummary.pressure(activity, forecastDay.getHour()));
        } catch (Exception ex) {
            dewPointText.setText("");
            pressureText.setText("");
        }
        try {
            // The larger of the rain and snow chances is shown. For example, rain 20 and snow 60
            // give "60%" followed by the day's total precipitation in the chosen unit. A zero
            // chance shows a dash with no amount.
            int rainChance = Math.max(forecastDay.getDay().getDailyChanceOfRain(), forecastDay.getDay().getDailyChanceOfSnow());
            if (rainChance > 0) {
                String precipUnit = SharedPrefs.readString(activity, "keyPrecipitation", "precipitation_MM");
                if (precipUnit.equals("precipitation_MM")) {
                    rainChanceText.setText(rainChance + "% (" + forecastDay.getDay().getTotalprecipMm() + " " + activity.getResources().getString(R.string.precip_mm_txt) + ")");
                } else {
                    rainChanceText.setText(rainChance + "% (" + forecastDay.getDay().getTotalprecipIn() + " " + activity.getResources().getString(R.string.precip_in_txt) + ")");
                }
            } else {
                rainChanceText.setText("—");
            }
        } catch (Exception ex) {
            rainChanceText.setText("—");
        }
        try {
            humidityText.setText(DaySummary.humidity(forecastDay.getHour()));
        } catch (Exception ex) {
            humidityText.setText("—");
        }
        try {
            // Cloud cover and the UV index below come from the hottest daytime hour. UV is
            // truncated to an int, so 6.8 shows "6".
            cloudText.setText(maxTempHour.getCloud() + "%");
        } catch (Exception ex) {
            cloudText.setText("—");
        }
        try {
            visibilityText.setText(DaySummary.visibility(activity, forecastDay.getHour()));
        } catch (Exception ex) {
            visibilityText.setText("—");
        }
        try {
            uvText.setText(String.valueOf((int) maxTempHour.getUv()));
            uvLabelText.setText(DaySummary.uvDescription(forecastDay.getHour()));
        } catch (Exception ex) {
            uvText.setText("—");
            uvLabelText.setText("—");
        }
        try {
            // With no astronomy data, the sun and moon times keep their layout text. The moon
            // fields have their own try block, so a bad phase value does not undo the times
            // already set.
            if (forecastDay.getAstro() != null) {
                sunriseText.setText(TimeFormatter.convertTo24Hour(activity, forecastDay.getAstro().getSunrise()));
                sunsetText.setText(TimeFormatter.convertTo24Hour(activity, forecastDay.getAstro().getSunset()));
                moonriseText.setText(TimeFormatter.convertTo24Hour(activity, forecastDay.getAstro().getMoonrise()));
                moonsetText.setText(TimeFormatter.convertTo24Hour(activity, forecastDay.getAstro().getMoonset()));
                try {
                    moonIlluminationText.setText(forecastDay.getAstro().getMoonIllumination() + "%");
                    String phaseName = MoonPhaseUtils.getMoonPhaseLabel(activity, forecastDay.getAstro().getMoonPhase());
                    moonPhaseText.setText(phaseName);
                    moonPhaseIcon.setImageDrawable(MoonPhaseUtils.getMoonPhaseIcon(activity, forecastDay.getAstro().getMoonPhase()));
                } catch (Exception ex) {
                    ex.fillInStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.fillInStackTrace();
        }
        try {
            // This block calls getAstro() without the null check above. With no astronomy data it
            // throws, and both duration texts keep their layout text.
            sunriseSunsetText.setText(TimeFormatter.formatDuration(activity, forecastDay.getAstro().getSunrise(), forecastDay.getAstro().getSunset()));
            moonriseMoonsetText.setText(TimeFormatter.formatDuration(activity, forecastDay.getAstro().getMoonrise(), forecastDay.getAstro().getMoonset()));
        } catch (Exception ex) {
            ex.fillInStackTrace();
        }

        return view;
    }

    /**
     * Makes two passes over hours. The first pass takes the first daytime hour (isDay > 0) and the
     * first nighttime hour (isDay == 0) as seeds. The second pass replaces them only with a
     * strictly hotter daytime or strictly colder nighttime tempC, so ties keep the earlier hour;
     * for daytime temperatures 18, 22, 22 the first 22 wins. If the day lacks one kind of hour,
     * that seed stays null, the comparison throws, and the catch clears both.
     */
    public final void findExtremeHours() {
        try {
            if (hours == null || hours.isEmpty()) return;
            for (int i = 0; i < hours.size(); i++) {
                if (maxTempHour == null && hours.get(i).getIsDay() > 0) {
                    maxTempHour = hours.get(i);
                }
                if (minTempHour == null && hours.get(i).getIsDay() == 0) {
                    minTempHour = hours.get(i);
                }
            }
            for (int i = 0; i < hours.size(); i++) {
                if (hours.get(i).getTempC() > maxTempHour.getTempC() && hours.get(i).getIsDay() > 0) {
                    maxTempHour = hours.get(i);
                }
                if (hours.get(i).getTempC() < minTempHour.getTempC() && hours.get(i).getIsDay() == 0) {
                    minTempHour = hours.get(i);
                }
            }
        } catch (Exception e) {
            maxTempHour = null;
            minTempHour = null;
        }
    }
}
