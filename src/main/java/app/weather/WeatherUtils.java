/*
 * Turns an integer weather condition code plus a day or night flag into presentation values: a
 * background video file name, a drawable resource id, a background color string and an overlay
 * color string. It also has small helpers for opening HTTP GET connections, attaching suppressed
 * exceptions and printing stack traces to text. getVideoName is the hub: getBackgroundColor and
 * getOverlayColor call it and then switch on the returned file name, so their results follow any
 * change to its mapping, while getIconResource switches on the code directly. All methods are
 * static and share no state.
 */
package app.weather;

import live.local.weather.forecast.radar.R;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class WeatherUtils {


    /**
     * Adds exception as suppressed by receiver. The identity check is needed because
     * Throwable.addSuppressed throws IllegalArgumentException when a throwable would suppress
     * itself, so passing the same object twice does nothing here.
     */
    public static void suppress(Throwable receiver, Throwable exception) {
        if (receiver != exception) {
            receiver.addSuppressed(exception);
        }
    }

    /**
     * Sends a GET request to url and returns it wrapped. A malformed url surfaces as an
     * IOException from the URL constructor, and the explicit connect() makes connection failures
     * appear here rather than at the first read. The caller owns the returned HttpConnection;
     * closing it disconnects it.
     */
    public static HttpConnection openGetConnection(String url) throws IOException {
        // openConnection returns a plain URLConnection, so the cast assumes an http or https url;
        // any other scheme ends in a ClassCastException.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Must run before connect(), since the request method cannot be changed once the
        // connection is made.
        connection.setRequestMethod("GET");
        connection.connect();
        return new HttpConnection(connection);
    }

    /**
     * Derives the color from the video name that getVideoName picks for the same inputs, so two
     * codes that share a video always share a color. Example: day code 1183 gives rain_day.mp4 and
     * so #454D51. At night an unmatched code such as 0 also yields rain_day.mp4, and so also
     * #454D51.
     */
    public static String getBackgroundColor(int conditionCode, boolean isDay) {
        // Kept only when the file name matches none of the cases below.
        String color = "#227DB1";
        // Every case label below must match a name getVideoName returns; if a name is renamed
        // there and not here, that name silently gets the initial color.
        String videoFileName = getVideoName(conditionCode, isDay);
        try {
            switch (videoFileName) {
                // Six night names share this color. Most other night names share #08141B further
                // down, and freezing fog at night has its own value.
                case "rain_night.mp4":
                case "thundery_outbreaks_night.mp4":
                case "clear_night.mp4":
                case "few_clouds_night.mp4":
                case "overcast_clouds_night.mp4":
                case "ice_pellets_night.mp4":
                    color = "#07131A";
                    break;
                // Day codes 1261 and 1264 reach this case through light_ice_pellets_day.mp4.
                case "light_ice_pellets_day.mp4":
                    color = "#809CAE";
                    break;
                // Day codes 1279 and 1282 reach this case.
                case "snow_with_thunder_day.mp4":
                    color = "#585f64";
                    break;
                // Only day code 1087 leads here; rain with thunder by day, codes 1273 and 1276,
                // goes to the rain color below.
                case "thundery_outbreaks_day.mp4":
                    color = "#414D54";
                    break;
                // By day, plain rain (codes 1183, 1189, 1195, 1243, 1246) and rain with thunder
                // (1273, 1276) share one color.
                case "rain_day.mp4":
                case "rain_with_thunder_day.mp4":
                    color = "#454D51";
                    break;
                // The largest night group: eleven night names end on the same dark color.
                case "rain_with_thunder_night.mp4":
                case "snow_with_thunder_night.mp4":
                case "light_snow_night.mp4":
                case "fog_night.mp4":
                case "broken_clouds_night.mp4":
                case "scattered_clouds_night.mp4":
                case "blizzard_night.mp4":
                case "heavy_snow_night.mp4":
                case "patchy_light_rain_night.mp4":
                case "heavy_freezing_rain_night.mp4":
                case "light_ice_pellets_night.mp4":
                    color = "#08141B";
                    break;
                // Seven day codes share this name in getVideoName: 1063, 1150, 1153, 1180, 1186,
                // 1192 and 1240.
                case "patchy_light_rain_day.mp4":
                    color = "#7E9CA9";
                    break;
                // Day codes 1072, 1168, 1171, 1198 and 1201 all map to heavy_freezing_rain_day.mp4
                // and so to this color.
                case "heavy_freezing_rain_day.mp4":
                    color = "#507090";
                    break;
                case "ice_pellets_day.mp4":
                    color = "#839CAA";
                    break;
                // Day code 1006 lands here, one step away from the clear and scattered group
                // below, so changing one color leaves the other as it is.
                case "broken_clouds_day.mp4":
                    color = "#528CAD";
                    break;
                // Day codes 1000 and 1003 end here.
                case "scattered_clouds_day.mp4":
                case "few_clouds_day.mp4":
                case "clear_day.mp4":
                    color = "#538DAE";
                    break;
                // Only day code 1009 produces this name.
                case "overcast_clouds_day.mp4":
                    color = "#798B95";
                    break;
                // Day codes 1030 and 1135 both map to fog_day.mp4 and end here.
                case "fog_day.mp4":
                    color = "#778A94";
                    break;
                // Light snow, heavy snow and blizzard by day all end on this color, for example
                // codes 1066, 1114 and 1207.
                case "heavy_snow_day.mp4":
                case "blizzard_day.mp4":
                case "light_snow_day.mp4":
                    color = "#8AB1C8";
                    break;
                // Reached from day code 1147 only.
                case "freezing_fog_day.mp4":
                    color = "#6C869C";
                    break;
                // Reached from night code 1147; the only night name outside the two larger dark
                // night groups.
                case "freezing_fog_night.mp4":
                    color = "#08141D";
                    break;

            }
        } catch (Exception e) {

        }
        return color;
    }

    /**
     * Maps the code straight to a drawable id without going through getVideoName, so its groups
     * can differ from the video ones. For example, day code 1171 gives freezing_rain_day here,
     * while its video is heavy_freezing_rain_day.mp4. Each case returns at once, so there is no
     * fall-through between groups.
     */
    public static int getIconResource(int conditionCode, boolean isDay) {
        if (isDay) {
            // There is no case for 1000 in this branch, so a day code of 1000, like any unmatched
            // day code, reaches the clear_day fallback at the end.
            switch (conditionCode) {
                case 1003:
                    return R.drawable.scattered_clouds_day;
                case 1006:
                    return R.drawable.broken_clouds_day;
                case 1009:
                    return R.drawable.overcast_clouds_day;
                // 1030 and 1135 share the fog icon, just as getVideoName gives fog_day.mp4 for
                // both.
                case 1030:
                case 1135:
                    return R.drawable.fog_day;
                // The same seven codes that getVideoName sends to patchy_light_rain_day.mp4 share
                // this icon.
                case 1063:
                case 1150:
                case 1153:
                case 1180:
                case 1186:
                case 1192:
                case 1240:
                    return R.drawable.light_rain_day;
                // All eight codes here also map to light_snow_day.mp4 in getVideoName.
                case 1066:
                case 1069:
                case 1204:
                case 1210:
                case 1213:
                case 1216:
                case 1249:
                case 1255:
                    return R.drawable.light_snow_day;
                // 1072, 1168 and 1198 get the heavy icon, while 1171 and 1201, which share a video
                // with them, get freezing_rain_day below.
                case 1072:
                case 1168:
                case 1198:
                    return R.drawable.freezing_rain_heavy_day;
                // 1087 alone gets the thunder icon; thunder with rain or snow has its own groups
                // further down.
                case 1087:
                    return R.drawable.thunder_day;
                case 1114:
                case 1117:
                    return R.drawable.blizzard_day;
                // 1147 has its own icon, separate from the fog group that holds 1030 and 1135.
                case 1147:
                    return R.drawable.freezing_fog_day;
                case 1171:
                case 1201:
                    return R.drawable.freezing_rain_day;
                // These five codes are exactly those that getVideoName maps to rain_day.mp4 by
                // day.
                case 1183:
                case 1189:
                case 1195:
                case 1243:
                case 1246:
                    return R.drawable.heavy_rain_day;
                // Six codes share this icon; getVideoName maps each of them to heavy_snow_day.mp4.
                case 1207:
                case 1219:
                case 1222:
                case 1225:
                case 1252:
                case 1258:
                    return R.drawable.snow_day;
                case 1237:
                    return R.drawable.ice_pellets_day;
                // 1261 and 1264 get the light pellets icon, while 1237 above gets the plain one.
                case 1261:
                case 1264:
                    return R.drawable.light_ice_pellets_day;
                case 1273:
                case 1276:
                    return R.drawable.thunder_rain_day;
                case 1279:
                case 1282:
                    return R.drawable.thunder_snow_day;

            }
        } else {
            // Uses the same code groups as the day branch with night drawables, plus a case for
            // 1000 that the day branch lacks.
            switch (conditionCode) {
                case 1003:
                    return R.drawable.scattered_clouds_night;
                case 1006:
                    return R.drawable.broken_clouds_night;
                case 1009:
                    return R.drawable.overcast_clouds_night;
                case 1030:
                case 1135:
                    return R.drawable.fog_night;
                case 1063:
                case 1150:
                case 1153:
                case 1180:
                case 1186:
                case 1192:
                case 1240:
                    return R.drawable.light_rain_night;
                case 1066:
                case 1069:
                case 1204:
                case 1210:
                case 1213:
                case 1216:
                case 1249:
                case 1255:
                    return R.drawable.light_snow_night;
                case 1072:
                case 1168:
                case 1198:
                    return R.drawable.freezing_rain_heavy_night;
                case 1087:
                    return R.drawable.thunder_night;
                case 1114:
                case 1117:
                    return R.drawable.blizzard_night;
                case 1147:
                    return R.drawable.freezing_fog_night;
                case 1171:
                case 1201:
                    return R.drawable.freezing_rain_night;
                case 1183:
                case 1189:
                case 1195:
                case 1243:
                case 1246:
                    return R.drawable.heavy_rain_night;
                case 1207:
                case 1219:
                case 1222:
                case 1225:
                case 1252:
                case 1258:
                    return R.drawable.snow_night;
                case 1237:
                    return R.drawable.ice_pellets_night;
                case 1261:
                case 1264:
                    return R.drawable.light_ice_pellets_night;
                case 1273:
                case 1276:
                    return R.drawable.thunder_rain_night;
                case 1279:
                case 1282:
                    return R.drawable.thunder_snow_night;
                // Only at night does 1000 have a case; by day it reaches the shared fallback
                // instead.
                case 1000:
                    return R.drawable.clear_night;

            }
        }
        // Shared fallback of both branches, so an unmatched night code such as 0 also gets the day
        // clear icon.
        return R.drawable.clear_day;
    }

    /**
     * Picks an overlay from the video name: eight day names get one tint and every other name,
     * including every night name and the rain_day.mp4 fallback, keeps the default. Example: day
     * code 1000 gives clear_day.mp4 and so the tint, while day code 1183 gives rain_day.mp4 and so
     * the default.
     */
    public static String getOverlayColor(int conditionCode, boolean isDay) {
        String color = "#59000000";

        // Depends on getVideoName's exact file names; a name renamed there and not in the labels
        // below silently keeps the default.
        String videoName = getVideoName(conditionCode, isDay);
        try {
            switch (videoName) {
                // Matching one of these eight names is the only way to leave the default; night is
                // never tinted.
                case "few_clouds_day.mp4":
                case "scattered_clouds_day.mp4":
                case "clear_day.mp4":
                case "broken_clouds_day.mp4":
                case "blizzard_day.mp4":
                case "patchy_light_rain_day.mp4":
                case "light_snow_day.mp4":
                case "heavy_snow_day.mp4":
                    color = "#592277AE";

                    break;
            }


        } catch (Exception ignored) {

        }
        return color;
    }

    // Maps a weather condition code to its background video file; unknown codes fall back to rain_day.mp4.
    public static String getVideoName(int conditionCode, boolean isDay) {
        // Because this preset is a day name, an unmatched night code such as 0 still returns a day
        // video, and both color methods then treat it as rain by day.
        String videoFileName = "rain_day.mp4";
        if (isDay) {
            // Each case assigns and returns at once, so the order of cases has no effect. Day
            // codes 1183, 1189, 1195, 1243 and 1246 return the same name as the fallback.
            switch (conditionCode) {
                case 1000:
                    videoFileName = "clear_day.mp4";
                    return videoFileName;
                case 1003:
                    videoFileName = "scattered_clouds_day.mp4";
                    return videoFileName;
                case 1006:
                    videoFileName = "broken_clouds_day.mp4";
                    return videoFileName;
                case 1009:
                    videoFileName = "overcast_clouds_day.mp4";
                    return videoFileName;
                case 1030:
                    videoFileName = "fog_day.mp4";
                    return videoFileName;
                // Codes 1063, 1150, 1153, 1180, 1186, 1192 and 1240 all return this name, which is
                // also one of the eight names getOverlayColor tints.
                case 1063:
                    videoFileName = "patchy_light_rain_day.mp4";
                    return videoFileName;
                case 1066:
                    videoFileName = "light_snow_day.mp4";
                    return videoFileName;
                case 1069:
                    videoFileName = "light_snow_day.mp4";
                    return videoFileName;
                // 1072, 1168, 1171, 1198 and 1201 all return heavy_freezing_rain_day.mp4, so
                // getBackgroundColor gives each of them #507090.
                case 1072:
                    videoFileName = "heavy_freezing_rain_day.mp4";
                    return videoFileName;
                // 1087 by day is the only code that returns thundery_outbreaks_day.mp4.
                case 1087:
                    videoFileName = "thundery_outbreaks_day.mp4";
                    return videoFileName;
                // 1114 and 1117 both return blizzard_day.mp4, one of the names getOverlayColor
                // tints.
                case 1114:
                    videoFileName = "blizzard_day.mp4";
                    return videoFileName;
                case 1117:
                    videoFileName = "blizzard_day.mp4";
                    return videoFileName;
                case 1135:
                    videoFileName = "fog_day.mp4";
                    return videoFileName;
                // 1147 is kept apart from the fog codes 1030 and 1135.
                case 1147:
                    videoFileName = "freezing_fog_day.mp4";
                    return videoFileName;
                case 1150:
                    videoFileName = "patchy_light_rain_day.mp4";
                    return videoFileName;
                case 1153:
                    videoFileName = "patchy_light_rain_day.mp4";
                    return videoFileName;
                case 1168:
                    videoFileName = "heavy_freezing_rain_day.mp4";
                    return videoFileName;
                case 1171:
                    videoFileName = "heavy_freezing_rain_day.mp4";
                    return videoFileName;
                case 1180:
                    videoFileName = "patchy_light_rain_day.mp4";
                    return videoFileName;
                case 1183:
                    videoFileName = "rain_day.mp4";
                    return videoFileName;
                case 1186:
                    videoFileName = "patchy_light_rain_day.mp4";
                    return videoFileName;
                case 1189:
                    videoFileName = "rain_day.mp4";
                    return videoFileName;
                case 1192:
                    videoFileName = "patchy_light_rain_day.mp4";
                    return videoFileName;
                case 1195:
                    videoFileName = "rain_day.mp4";
                    return videoFileName;
                case 1198:
                    videoFileName = "heavy_freezing_rain_day.mp4";
                    return videoFileName;
                case 1201:
                    videoFileName = "heavy_freezing_rain_day.mp4";
                    return videoFileName;
                case 1204:
                    videoFileName = "light_snow_day.mp4";
                    return videoFileName;
                // 1207, 1219, 1222, 1225, 1252 and 1258 return heavy_snow_day.mp4; the light snow
                // codes return light_snow_day.mp4, and both end on #8AB1C8 in getBackgroundColor.
                case 1207:
                    videoFileName = "heavy_snow_day.mp4";
                    return videoFileName;
                case 1210:
                    videoFileName = "light_snow_day.mp4";
                    return videoFileName;
                case 1213:
                    videoFileName = "light_snow_day.mp4";
                    return videoFileName;
                case 1216:
                    videoFileName = "light_snow_day.mp4";
                    return videoFileName;
                case 1219:
                    videoFileName = "heavy_snow_day.mp4";
                    return videoFileName;
                case 1222:
                    videoFileName = "heavy_snow_day.mp4";
                    return videoFileName;
                case 1225:
                    videoFileName = "heavy_snow_day.mp4";
                    return videoFileName;
                // 1237 gets the plain pellets name, while 1261 and 1264 get the light one.
                case 1237:
                    videoFileName = "ice_pellets_day.mp4";
                    return videoFileName;
                case 1240:
                    videoFileName = "patchy_light_rain_day.mp4";
                    return videoFileName;
                case 1243:
                    videoFileName = "rain_day.mp4";
                    return videoFileName;
                case 1246:
                    videoFileName = "rain_day.mp4";
                    return videoFileName;
                case 1249:
                    videoFileName = "light_snow_day.mp4";
                    return videoFileName;
                case 1252:
                    videoFileName = "heavy_snow_day.mp4";
                    return videoFileName;
                case 1255:
                    videoFileName = "light_snow_day.mp4";
                    return videoFileName;
                case 1258:
                    videoFileName = "heavy_snow_day.mp4";
                    return videoFileName;
                case 1261:
                    videoFileName = "light_ice_pellets_day.mp4";
                    return videoFileName;
                case 1264:
                    videoFileName = "light_ice_pellets_day.mp4";
                    return videoFileName;
                // Thunder codes split by what comes with them: 1273 and 1276 go with rain, 1279
                // and 1282 with snow.
                case 1273:
                    videoFileName = "rain_with_thunder_day.mp4";
                    return videoFileName;
                case 1276:
                    videoFileName = "rain_with_thunder_day.mp4";
                    return videoFileName;
                case 1279:
                    videoFileName = "snow_with_thunder_day.mp4";
                    return videoFileName;
                case 1282:
                    videoFileName = "snow_with_thunder_day.mp4";
                    return videoFileName;

            }
        } else {
            // Lists the same 48 codes as the day branch, in a different order. Lookup is by exact
            // value, so a code added to only one branch would leave day and night results out of
            // step.
            switch (conditionCode) {
                case 1000:
                    videoFileName = "clear_night.mp4";
                    return videoFileName;
                // 1114 and 1117 give blizzard_night.mp4, which getOverlayColor does not tint,
                // unlike its day form.
                case 1114:
                    videoFileName = "blizzard_night.mp4";
                    return videoFileName;
                case 1117:
                    videoFileName = "blizzard_night.mp4";
                    return videoFileName;
                case 1204:
                    videoFileName = "light_snow_night.mp4";
                    return videoFileName;
                case 1066:
                    videoFileName = "light_snow_night.mp4";
                    return videoFileName;
                case 1069:
                    videoFileName = "light_snow_night.mp4";
                    return videoFileName;
                case 1210:
                    videoFileName = "light_snow_night.mp4";
                    return videoFileName;
                case 1213:
                    videoFileName = "light_snow_night.mp4";
                    return videoFileName;
                case 1216:
                    videoFileName = "light_snow_night.mp4";
                    return videoFileName;
                case 1249:
                    videoFileName = "light_snow_night.mp4";
                    return videoFileName;
                case 1255:
                    videoFileName = "light_snow_night.mp4";
                    return videoFileName;
                case 1087:
                    videoFileName = "thundery_outbreaks_night.mp4";
                    return videoFileName;
                case 1003:
                    videoFileName = "scattered_clouds_night.mp4";
                    return videoFileName;
                case 1009:
                    videoFileName = "overcast_clouds_night.mp4";
                    return videoFileName;
                case 1279:
                    videoFileName = "snow_with_thunder_night.mp4";
                    return videoFileName;
                case 1282:
                    videoFileName = "snow_with_thunder_night.mp4";
                    return videoFileName;
                // 1030 and 1135 both give fog_night.mp4; 1135 appears at the end of this switch.
                case 1030:
                    videoFileName = "fog_night.mp4";
                    return videoFileName;
                // 1072, 1168, 1171, 1198 and 1201 all give heavy_freezing_rain_night.mp4; 1171 and
                // 1201 appear near the end of this switch.
                case 1072:
                    videoFileName = "heavy_freezing_rain_night.mp4";
                    return videoFileName;
                case 1198:
                    videoFileName = "heavy_freezing_rain_night.mp4";
                    return videoFileName;
                case 1168:
                    videoFileName = "heavy_freezing_rain_night.mp4";
                    return videoFileName;
                case 1207:
                    videoFileName = "heavy_snow_night.mp4";
                    return videoFileName;
                case 1219:
                    videoFileName = "heavy_snow_night.mp4";
                    return videoFileName;
                case 1222:
                    videoFileName = "heavy_snow_night.mp4";
                    return videoFileName;
                case 1225:
                    videoFileName = "heavy_snow_night.mp4";
                    return videoFileName;
                case 1252:
                    videoFileName = "heavy_snow_night.mp4";
                    return videoFileName;
                case 1258:
                    videoFileName = "heavy_snow_night.mp4";
                    return videoFileName;
                case 1006:
                    videoFileName = "broken_clouds_night.mp4";
                    return videoFileName;
                case 1273:
                    videoFileName = "rain_with_thunder_night.mp4";
                    return videoFileName;
                case 1276:
                    videoFileName = "rain_with_thunder_night.mp4";
                    return videoFileName;
                // The night form of the day rain group; unlike rain_day.mp4, this name is not the
                // fallback, so these codes can be told apart from unknown ones.
                case 1183:
                    videoFileName = "rain_night.mp4";
                    return videoFileName;
                case 1189:
                    videoFileName = "rain_night.mp4";
                    return videoFileName;
                case 1195:
                    videoFileName = "rain_night.mp4";
                    return videoFileName;
                case 1243:
                    videoFileName = "rain_night.mp4";
                    return videoFileName;
                case 1246:
                    videoFileName = "rain_night.mp4";
                    return videoFileName;
                // These seven codes match the light rain group of getIconResource at night.
                case 1063:
                    videoFileName = "patchy_light_rain_night.mp4";
                    return videoFileName;
                case 1150:
                    videoFileName = "patchy_light_rain_night.mp4";
                    return videoFileName;
                case 1153:
                    videoFileName = "patchy_light_rain_night.mp4";
                    return videoFileName;
                case 1180:
                    videoFileName = "patchy_light_rain_night.mp4";
                    return videoFileName;
                case 1186:
                    videoFileName = "patchy_light_rain_night.mp4";
                    return videoFileName;
                case 1192:
                    videoFileName = "patchy_light_rain_night.mp4";
                    return videoFileName;
                case 1240:
                    videoFileName = "patchy_light_rain_night.mp4";
                    return videoFileName;
                case 1237:
                    videoFileName = "ice_pellets_night.mp4";
                    return videoFileName;
                case 1261:
                    videoFileName = "light_ice_pellets_night.mp4";
                    return videoFileName;
                case 1264:
                    videoFileName = "light_ice_pellets_night.mp4";
                    return videoFileName;
                case 1171:
                    videoFileName = "heavy_freezing_rain_night.mp4";
                    return videoFileName;
                case 1201:
                    videoFileName = "heavy_freezing_rain_night.mp4";
                    return videoFileName;
                // 1147 gives its own name; getBackgroundColor maps it to #08141D.
                case 1147:
                    videoFileName = "freezing_fog_night.mp4";
                    return videoFileName;
                case 1135:
                    videoFileName = "fog_night.mp4";
                    return videoFileName;

            }
        }
        // Reached only when the chosen switch has no case for the code.
        return videoFileName;
    }

    /**
     * Captures the full printStackTrace output, including causes and suppressed exceptions, as a
     * String.
     */
    public static String stackTraceToString(Exception e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        // Flushing pushes anything the PrintWriter still holds into the StringWriter before its
        // text is read.
        pw.flush();
        return sw.toString();
    }
}
