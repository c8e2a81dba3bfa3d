/*
 * Shows one forecast day's details. onCreate reads a serialized Forecastday from the "day"
 * argument and keeps its hourly list; onCreateView inflates the layout, binds the views, then has
 * findExtremeHours pick the warmest daytime hour and the coldest night hour. The views are filled
 * only when both picks exist, with units and icon style read from SharedPrefs. The daytime pick
 * supplies feels-like, wind, gust, cloud and UV, while several other texts come from DaySummary
 * helpers given the whole hour list. Each value is set in its own try block, so one failure blanks
 * or dashes that value and the rest still fill.
 */
package app.weather.ui;

import app.http.MoonPhaseUtils;
import app.listeners.AppState;
import app.locale.SharedPrefs;
import app.locale.TimeFormatter;
import app.overlay.WeatherUtil;
import app.units.WeatherUnitFormatter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import app.weather.DaySummary;

import java.util.ArrayList;
import java.util.List;

import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.model.Forecastday;
import live.local.weather.forecast.radar.model.Hour;

public class WeatherDetailFragment extends Fragment {
    /**
     * Host activity, captured in onCreateView and passed as the Context to every pref, resource
     * and formatter call there.
     */
    public FragmentActivity activity;
    /**
     * Hourly entries of the day; stays an empty list if onCreate cannot read the argument.
     */
    public List<Hour> hours = new ArrayList<>();
    /**
     * Stays null when the "day" argument is missing or is not a Forecastday.
     */
    public Forecastday forecastDay = null;
    /**
     * Warmest hour with isDay above 0, picked by findExtremeHours.
     */
    public Hour maxHour = null;
    /**
     * Coldest hour with isDay equal to 0; the views are filled only when both picks are set.
     */
    public Hour minHour = null;
    /**
     * Temperature Unit
     */
    public boolean useCelsius = true;
    /**
     * Read from prefs just before the wind text: "windSpeed_KMH" and "windSpeed_MPH" pick km/h or
     * mph, and any other value means m/s.
     */
    public String windSpeedUnit = "windSpeed_KMH";
    public ImageView dayIcon, hourIcon;
    public TextView dayConditionText, hourConditionText,
            maxTempText, hourSummaryText, feelsLikeText,
            hourDetailText, windText, dewPointText, gustText, visibilityText,
            uvIndexText, uvDescriptionText, precipitationText, pressureText,
            cloudText, humidityText;
    /**
     * Lottie views shown only when the animated-icon pref is on. The Alt pair is shown with them,
     * while the icon overlays are shown with the static icons.
     */
    public LottieAnimationView dayAnimation, hourAnimation;
    public LottieAnimationView dayAnimationAlt, hourAnimationAlt;
    public ImageView dayIconOverlay, hourIconOverlay, moonIcon;
    public TextView moonIlluminationText, moonPhaseText;
    public TextView sunText, moonTimesText, sunriseText, sunsetText, moonriseText, moonsetText;

    public WeatherDetailFragment() {
        // Required empty public constructor
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Any failure while reading the argument, such as a wrong type or a null day, is
            // swallowed, leaving forecastDay null and hours empty.
            try {
                forecastDay = (Forecastday) getArguments().getSerializable("day");
                hours = forecastDay.getHour();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Always returns the inflated view; the values are filled only after findExtremeHours finds
     * both a daytime and a night hour.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_weather_detail, container, false);
        activity = getActivity();
        dayIcon = view.findViewById(R.id.day_icon);
        hourIcon = view.findViewById(R.id.hour_icon);
        dayConditionText = view.findViewById(R.id.day_text);
        hourConditionText = view.findViewById(R.id.hour_text);
        maxTempText = view.findViewById(R.id.max_temp);
        hourSummaryText = view.findViewById(R.id.hour_summary);
        feelsLikeText = view.findViewById(R.id.feels_like);
        hourDetailText = view.findViewById(R.id.hour_detail);
        windText = view.findViewById(R.id.wind);
        dewPointText = view.findViewById(R.id.dew_points);
        gustText = view.findViewById(R.id.wind_gust);
        visibilityText = view.findViewById(R.id.visibility);
        uvIndexText = view.findViewById(R.id.uv_index);
        uvDescriptionText = view.findViewById(R.id.uv_description);
        precipitationText = view.findViewById(R.id.precipitation);
        pressureText = view.findViewById(R.id.pressure);
        cloudText = view.findViewById(R.id.cloud);
        humidityText = view.findViewById(R.id.humidity);
        dayAnimation = view.findViewById(R.id.day_animation);
        hourAnimation = view.findViewById(R.id.hour_animation);
        dayAnimationAlt = view.findViewById(R.id.day_animation_2);
        hourAnimationAlt = view.findViewById(R.id.hour_animation_2);
        dayIconOverlay = view.findViewById(R.id.day_icon_2);
        hourIconOverlay = view.findViewById(R.id.hour_icon_2);
        moonIcon = view.findViewById(R.id.moon_icon);
        moonPhaseText = view.findViewById(R.id.moon_phase_text);
        moonIlluminationText = view.findViewById(R.id.moon_illumination_text);
        sunText = view.findViewById(R.id.sun_text);
        moonTimesText = view.findViewById(R.id.moon_text);

        sunriseText = view.findViewById(R.id.sunrise);
        moonriseText = view.findViewById(R.id.moonrise);
        sunsetText = view.findViewById(R.id.sunset);
        moonsetText = view.findViewById(R.id.moonset);
        // Sets maxHour and minHour from the hours onCreate stored, and the guard below depends on
        // it.
        findExtremeHours();
        if (maxHour != null && minHour != null) {
            // Celsius unless the stored "keyTempC" value is something other than "tempC"; with no
            // stored value it defaults to Celsius.
            useCelsius = SharedPrefs.readString(activity, "keyTempC", "tempC")
                    .equals("tempC");
            boolean retroAnimation = SharedPrefs.readBoolean(
                    activity, "keySwitchIconAnimation", false);
            // If a call here throws, the switch stops at that call and the remaining views keep
            // their inflated visibility.
            try {
                if (retroAnimation) {
                    // maxHour was picked with isDay above 0, so the day animation always gets true
                    // here.
                    dayAnimation.setAnimation(WeatherUtil.getConditionAnimationRes(forecastDay.getDay().getCondition().getCode(), maxHour.getIsDay() > 0));
                    hourAnimation.setAnimation(WeatherUtil.getConditionAnimationRes(DaySummary.nightCondition(forecastDay.getHour()).getCode(), false));
                    dayAnimation.setVisibility(View.VISIBLE);
                    hourAnimation.setVisibility(View.VISIBLE);
                    dayIcon.setVisibility(View.GONE);
                    hourIcon.setVisibility(View.GONE);
                    dayIconOverlay.setVisibility(View.GONE);
                    hourIconOverlay.setVisibility(View.GONE);
                    dayAnimationAlt.setVisibility(View.VISIBLE);
                    hourAnimationAlt.setVisibility(View.VISIBLE);
                } else {
                    dayIcon.setImageResource(WeatherUtil.getConditionDrawableRes(forecastDay.getDay().getCondition().getCode(), true));
                    // minHour was picked with isDay equal to 0, so this passes false.
                    hourIcon.setImageResource(WeatherUtil.getConditionDrawableRes(DaySummary.nightCondition(forecastDay.getHour()).getCode(), minHour.getIsDay() > 0));
                    dayAnimation.setVisibility(View.GONE);
                    hourAnimation.setVisibility(View.GONE);
                    dayIcon.setVisibility(View.VISIBLE);
                    hourIcon.setVisibility(View.VISIBLE);
                    dayIconOverlay.setVisibility(View.VISIBLE);
                    hourIconOverlay.setVisibility(View.VISIBLE);
                    dayAnimationAlt.setVisibility(View.GONE);
                    hourAnimationAlt.setVisibility(View.GONE);
                }
            } catch (Exception ignored) {
            }

            // A failed text lookup blanks its view here; from precipitation onward the fallback is
            // an em dash instead.
            try {
                dayConditionText.setText(WeatherUtil.getConditionText(
                        forecastDay.getDay().getCondition(), requireContext()));
            } catch (Exception e) {
                dayConditionText.setText("");
            }
            try {
                hourConditionText.setText(WeatherUtil.getConditionText(
                        DaySummary.nightCondition(forecastDay.getHour()), requireContext()));
            } catch (Exception e) {
                hourConditionText.setText("");
            }
            try {
                // The int cast truncates toward zero before the degree sign is added; for example,
                // 23.8 gives "23°" and -0.5 gives "0°".
                String tmp = ((int) (useCelsius ?
                        forecastDay.getDay().getMaxtempC() : forecastDay.getDay().getMaxtempF())) +
                        "\u00b0";
                maxTempText.setText(tmp.replace(".0", ""));
            } catch (Exception e) {
                maxTempText.setText("");
            }
            try {
                hourSummaryText.setText(DaySummary.nightTemperature(activity, forecastDay.getHour()));
            } catch (Exception e) {
                hourSummaryText.setText("");
            }
            try {
                // Feels-like uses the warmest daytime hour rather than a daily figure, truncated
                // the same way.
                String tmp = ((int) (useCelsius ? maxHour.getFeelslikeC() : maxHour.getFeelslikeF())) + "\u00b0";
                feelsLikeText.setText(tmp.replace(".0", ""));
            } catch (Exception e) {
                feelsLikeText.setText("");
            }
            try {
                hourDetailText.setText(DaySummary.nightFeelsLike(activity, forecastDay.getHour()));
            } catch (Exception e) {
                hourDetailText.setText("");
            }
            try {
                String windString;
                String gustString;
                // Example: "windSpeed_MPH" with 12.5 mph gives "12.5 " plus the mph string, then a
                // space and the direction string from getWindDir.
                windSpeedUnit = SharedPrefs.readString(activity, "keyWindSpeed", "windSpeed_KMH");
                if (windSpeedUnit.equals("windSpeed_KMH")) {
                    windString = maxHour.getWindKph() + " " + activity.getResources().getString(R.string.kmh);
                    gustString = maxHour.getGustKph() + " " + activity.getResources().getString(R.string.kmh);
                } else if (windSpeedUnit.equals("windSpeed_MPH")) {
                    windString = maxHour.getWindMph() + " " + activity.getResources().getString(R.string.mph);
                    gustString = maxHour.getGustMph() + " " + activity.getResources().getString(R.string.mph);
                } else {
                    // Speeds in m/s are converted from the kph readings with kphToMs.
                    windString = (WeatherUnitFormatter.kphToMs(maxHour.getWindKph()) + " " + activity.getResources().getString(R.string.ms));
                    gustString = (WeatherUnitFormatter.kphToMs(maxHour.getGustKph()) + " " + activity.getResources().getString(R.string.ms));
                }
                windText.setText(windString + " " + activity.getResources().getString(
                        WeatherUnitFormatter.getWindDirectionRes(maxHour.getWindDir())));
                // Gust text carries the same direction suffix as wind, and one failure blanks
                // both.
                gustText.setText(gustString + " " + activity.getResources().getString(
                        WeatherUnitFormatter.getWindDirectionRes(maxHour.getWindDir())));
            } catch (Exception e) {
                windText.setText("");
                gustText.setText("");
            }
            // Dew point and visibility share one try, so if visibility throws, the already-set dew
            // point is blanked too.
            try {
                dewPointText.setText(DaySummary.dewPoint(activity,
                        forecastDay.getHour()));
                visibilityText.setText(DaySummary.visibility(activity,
                        forecastDay.getHour()));
            } catch (Exception e) {
                dewPointText.setText("");
                visibilityText.setText("");
            }
            try {
                // Uses the larger of the rain and snow chances. For example, 30 and 60 give "60%
                // (" then the day's total, a space, the unit and ")", while 0 for both shows an em
                // dash.
                int percentage = Math.max(forecastDay.getDay().getDailyChanceOfRain(),
                        forecastDay.getDay().getDailyChanceOfSnow());
                if (percentage > 0) {
                    // Millimetres unless "keyPrecipitation" holds a value other than
                    // "precipitation_MM", which switches to inches.
                    if (SharedPrefs.readString(activity,
                            "keyPrecipitation", "precipitation_MM").equals("precipitation_MM")) {
                        precipitationText.setText(percentage + "% (" + forecastDay.getDay().getTotalprecipMm()
                                + " " + activity.getResources().getString(R.string.mm) + ")");
                    } else
                        precipitationText.setText(percentage + "%"
                                + " (" + forecastDay.getDay().getTotalprecipIn() + " " +
                                activity.getResources().getString(R.string.inch) + ")");

                } else {
                    precipitationText.setText("\u2014");
                }
            } catch (Exception e) {
                precipitationText.setText("\u2014");
            }
            try {
                pressureText.setText(DaySummary.pressure(activity,
                        forecastDay.getHour()));
            } catch (Exception e) {
                pressureText.setText("\u2014");
            }

            // Cloud cover and the UV index below come from the warmest daytime hour, not a
            // day-wide value.
            try {
                cloudText.setText(maxHour.getCloud() + "%");
            } catch (Exception e) {
                cloudText.setText("\u2014");
            }
            try {
                humidityText.setText(DaySummary.humidity(forecastDay.getHour()));
            } catch (Exception e) {
                humidityText.setText("\u2014");
            }
            try {
                // UV is truncated to an int; the index and description share one try, so a failure
                // dashes both.
                uvIndexText.setText(((int) maxHour.getUv()) + "");
                uvDescriptionText.setText(DaySummary.uvDescription(forecastDay.getHour()));
            } catch (Exception e) {
                uvIndexText.setText("\u2014");
                uvDescriptionText.setText("\u2014");
            }
            try {
                // A null astro skips all four rise and set times and the moon block. Exceptions
                // here are caught and only get fillInStackTrace, so nothing is logged and the
                // views keep their previous text.
                if (forecastDay.getAstro() != null) {
                    sunriseText.setText(TimeFormatter.convertTo24Hour(activity,
                            forecastDay.getAstro().getSunrise()));
                    sunsetText.setText(TimeFormatter.convertTo24Hour(activity,
                            forecastDay.getAstro().getSunset()));
                    moonriseText.setText(TimeFormatter.convertTo24Hour(activity, forecastDay.getAstro().getMoonrise()));
                    moonsetText.setText(TimeFormatter.convertTo24Hour(activity, forecastDay.getAstro().getMoonset()));
                    // The inner try keeps the four times already set when the illumination or
                    // phase lookup throws, and the one phase value feeds both the label and the
                    // icon.
                    try {
                        moonIlluminationText.setText(forecastDay.getAstro().getMoonIllumination() + "%");
                        String phaseText = MoonPhaseUtils.getMoonPhaseLabel(activity, forecastDay.getAstro().getMoonPhase());
                        moonPhaseText.setText(phaseText);
                        moonIcon.setImageDrawable(MoonPhaseUtils.getMoonPhaseIcon(activity, (forecastDay.getAstro().getMoonPhase())));
                    } catch (Exception ignored) {
                        ignored.fillInStackTrace();
                    }

                }
            } catch (Exception ignored) {
                ignored.fillInStackTrace();
            }
            // This sits outside the null check above, so a null astro throws here and both
            // duration texts keep their inflated content.
            try {
                sunText.setText(TimeFormatter.formatDuration(activity,
                        forecastDay.getAstro().getSunrise(), forecastDay.getAstro().getSunset()));
                moonTimesText.setText(TimeFormatter.formatDuration(activity,
                        forecastDay.getAstro().getMoonrise(), forecastDay.getAstro().getMoonset()));
            } catch (Exception ignored) {
                ignored.fillInStackTrace();
            }


        }
        if (AppState.ADD_LOC) {
        }

        return view;
    }

    /**
     * Two passes over hours. The first seeds maxHour with the first hour whose isDay is above 0
     * and minHour with the first whose isDay is 0. The second replaces them with strictly warmer
     * daytime or colder night hours by tempC, so ties keep the earliest; for example, daytime
     * temps 18, 24, 24 pick the first 24. Picks are seeded only while null, so a repeat call
     * starts from the previous picks.
     */
    public final void findExtremeHours() {
        try {
            // A null or empty list returns early and leaves both picks as they were.
            if (hours == null || hours.isEmpty())
                return;
            for (int i = 0; i < hours.size(); i++) {
                if (maxHour == null) {
                    if (hours.get(i).getIsDay() > 0) {
                        maxHour = hours.get(i);
                    }
                }
                if (minHour == null) {
                    if (hours.get(i).getIsDay() == 0) {
                        minHour = hours.get(i);
                    }
                }
            }

            // With no night hour or no daytime hour, one pick is still null, this loop throws, and
            // the catch clears both, so nothing is filled.
            for (int i = 0; i < hours.size(); i++) {
                if (hours.get(i).getTempC() > maxHour.getTempC()
                        && hours.get(i).getIsDay() > 0) {
                    maxHour = hours.get(i);
                }
                if (hours.get(i).getTempC() < minHour.getTempC()
                        && hours.get(i).getIsDay() == 0) {
                    minHour = hours.get(i);
                }
            }

        } catch (Exception ignored) {
            maxHour = null;
            minHour = null;
        }
    }

}
