/*
 * Turns numeric weather condition codes into int values and display text. getConditionAnimationRes
 * and getConditionDrawableRes each hold two switch tables: one is used when isDay is true and the
 * other otherwise. In both, many codes fall through to a shared return and any unlisted code
 * reaches a default, so neither method throws. getConditionText starts from the condition's own
 * text and swaps in a string resource chosen by code, but only when the selected language appears
 * in LocaleUtils.otherLanguages; any exception during that keeps the original text. clamp is a
 * separate helper that bounds an int to an inclusive range.
 */
package app.overlay;

import android.content.Context;

import java.util.Iterator;

import live.local.weather.forecast.radar.model.Condition;

import app.locale.LocaleUtils;

/**
 * Has only static members and no fields, so it holds no state between calls.
 */
public final class WeatherUtil {
    /**
     * Tests min first, then max: clamp(12, 0, 10) gives 10, clamp(-3, 0, 10) gives 0 and clamp(7,
     * 0, 10) gives 7.
     */
    public static int clamp(int value, int min, int max) {
        // Because min is tested first, an inverted range still returns something: with min 5 and
        // max 3, value 4 gives 5 and value 6 gives 3.
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        // Both bounds are inclusive, so a value equal to min or max comes back unchanged.
        return value;
    }

    /**
     * Uses the day table when isDay is true and the night table otherwise. Codes that share a look
     * fall through to one return, so adding a code means adding a case label to the right group in
     * both tables. A code left out of a table reaches that table's default instead of failing.
     */
    public static int getConditionAnimationRes(int code, boolean isDay) {
        // Every path in this switch returns, so the night switch below runs only when isDay is
        // false.
        if (isDay) {
            // Here the 1003, 1063, 1066, 1069 and 1087 groups return values that differ from the
            // night table; the other listed groups return the same values in both.
            switch (code) {
                case 1003:
                    return 2131820552;
                case 1006:
                case 1009:
                    return 2131820551;
                case 1030:
                case 1135:
                    return 2131820562;
                // Seven codes fall through to one return, so they always get the same value in
                // daytime.
                case 1063:
                case 1180:
                case 1186:
                case 1192:
                case 1240:
                case 1243:
                case 1246:
                    return 2131820566;
                case 1066:
                case 1210:
                case 1216:
                case 1222:
                case 1255:
                case 1258:
                    return 2131820568;
                case 1069:
                case 1249:
                case 1252:
                    return 2131820556;
                // These codes return the same value here and in the night table, so they look the
                // same day or night.
                case 1072:
                case 1168:
                case 1171:
                case 1198:
                case 1201:
                    return 2131820564;
                case 1087:
                case 1273:
                    return 2131820558;
                case 1114:
                case 1117:
                    return 2131820548;
                case 1147:
                    return 2131820563;
                case 1150:
                case 1153:
                case 1183:
                case 1189:
                case 1195:
                    return 2131820570;
                case 1204:
                case 1207:
                    return 2131820571;
                case 1213:
                case 1219:
                case 1225:
                    return 2131820572;
                case 1237:
                case 1261:
                case 1264:
                    return 2131820565;
                case 1276:
                    return 2131820573;
                case 1279:
                case 1282:
                    return 2131820575;
                // Reached by any code not listed above, including negative or unknown ones, so the
                // method never throws for a bad code.
                default:
                    return 2131820549;
            }
        }
        // Night table, reached only when isDay is false; its default matches the day default.
        switch (code) {
            case 1000:
                return 2131820550;
            case 1003:
                return 2131820553;
            case 1006:
            case 1009:
                return 2131820551;
            case 1030:
            case 1135:
                return 2131820562;
            case 1063:
            case 1180:
            case 1186:
            case 1192:
            case 1240:
            case 1243:
            case 1246:
                return 2131820567;
            case 1066:
            case 1210:
            case 1216:
            case 1222:
            case 1255:
            case 1258:
                return 2131820569;
            case 1069:
            case 1249:
            case 1252:
                return 2131820557;
            case 1072:
            case 1168:
            case 1171:
            case 1198:
            case 1201:
                return 2131820564;
            case 1087:
            case 1273:
                return 2131820559;
            case 1114:
            case 1117:
                return 2131820548;
            case 1147:
                return 2131820563;
            case 1150:
            case 1153:
            case 1183:
            case 1189:
            case 1195:
                return 2131820570;
            case 1204:
            case 1207:
                return 2131820571;
            case 1213:
            case 1219:
            case 1225:
                return 2131820572;
            case 1237:
            case 1261:
            case 1264:
                return 2131820565;
            case 1276:
                return 2131820573;
            case 1279:
            case 1282:
                return 2131820575;
            // Same fallback as the day table, so an unrecognised code gets one value regardless of
            // isDay.
            default:
                return 2131820549;
        }
    }

    /**
     * Follows the same pattern as getConditionAnimationRes, with a day switch when isDay is true
     * and a night switch otherwise, but returns its own set of values. Both tables end in the same
     * default, so any code yields a value.
     */
    public static int getConditionDrawableRes(int code, boolean isDay) {
        // Day and night return different values for codes 1000 and 1003 and for the groups led by
        // 1063, 1066, 1069 and 1087.
        if (isDay) {
            switch (code) {
                case 1000:
                    return 2131165554;
                case 1003:
                    return 2131165556;
                case 1006:
                case 1009:
                    return 2131165558;
                case 1030:
                case 1135:
                    return 2131165559;
                case 1063:
                case 1180:
                case 1186:
                case 1192:
                case 1240:
                case 1243:
                case 1246:
                    return 2131165560;
                case 1066:
                case 1210:
                case 1216:
                case 1222:
                case 1255:
                case 1258:
                    return 2131165562;
                case 1069:
                case 1249:
                case 1252:
                    return 2131165564;
                case 1072:
                case 1168:
                case 1171:
                case 1198:
                case 1201:
                    return 2131165566;
                case 1087:
                case 1273:
                    return 2131165567;
                case 1114:
                case 1117:
                    return 2131165569;
                case 1147:
                    return 2131165570;
                // Five codes share one value, the same one the night table returns for them.
                case 1150:
                case 1153:
                case 1183:
                case 1189:
                case 1195:
                    return 2131165571;
                case 1204:
                case 1207:
                    return 2131165572;
                case 1213:
                case 1219:
                case 1225:
                    return 2131165573;
                // Unlike the animation tables, 1237 has a return of its own here instead of
                // sharing one with 1261 and 1264.
                case 1237:
                    return 2131165574;
                case 1261:
                case 1264:
                    return 2131165575;
                case 1276:
                    return 2131165577;
                case 1279:
                case 1282:
                    return 2131165578;
                // Fallback for unlisted codes; the night table below ends with the same value.
                default:
                    return 2131165581;
            }
        }
        // Night table, reached only when isDay is false.
        switch (code) {
            // Night value for 1000, which differs from the day value returned for the same code.
            case 1000:
                return 2131165555;
            case 1003:
                return 2131165557;
            case 1006:
            case 1009:
                return 2131165558;
            case 1030:
            case 1135:
                return 2131165559;
            case 1063:
            case 1180:
            case 1186:
            case 1192:
            case 1240:
            case 1243:
            case 1246:
                return 2131165561;
            case 1066:
            case 1210:
            case 1216:
            case 1222:
            case 1255:
            case 1258:
                return 2131165563;
            case 1069:
            case 1204:
            case 1249:
            case 1252:
                return 2131165565;
            case 1072:
            case 1168:
            case 1171:
            case 1198:
            case 1201:
                return 2131165566;
            case 1087:
            case 1273:
                return 2131165568;
            case 1114:
            case 1117:
                return 2131165569;
            case 1147:
                return 2131165570;
            case 1150:
            case 1153:
            case 1183:
            case 1189:
            case 1195:
                return 2131165571;
            case 1207:
                return 2131165572;
            case 1213:
            case 1219:
            case 1225:
                return 2131165573;
            case 1237:
                return 2131165574;
            case 1261:
            case 1264:
                return 2131165575;
            case 1276:
                return 2131165577;
            case 1279:
            case 1282:
                return 2131165578;
            default:
                return 2131165581;
        }
    }

    /**
     * Returns a localized text for the condition when the selected language is in
     * LocaleUtils.otherLanguages, and otherwise the condition's own text.
     */
    public static String getConditionText(Condition condition, Context context) {
        String string;
        // Read outside the try so the catch can return it; a null condition therefore throws out
        // of this method rather than being caught.
        String text = condition.getText();
        try {
            // An exception from LocaleUtils here is caught below, and the condition's own text is
            // returned.
            String selectedLanguage = LocaleUtils.getSelectedLanguage(context);
            // Linear scan that stops at the first element equal to the selected language.
            Iterator<String> it = LocaleUtils.otherLanguages.iterator();
            // Boxed, then unboxed by the if below; every loop exit assigns it, so that unboxing
            // never meets null.
            Boolean bool;
            // Each pass either matches and breaks with TRUE or finds the iterator exhausted and
            // breaks with FALSE. An empty otherLanguages gives FALSE at once, and a null entry
            // makes equals throw into the catch.
            while (true) {
                if (it.hasNext()) {
                    if (it.next().equals(selectedLanguage)) {
                        // Match found, so later entries are never compared.
                        bool = Boolean.TRUE;
                        break;
                    }
                } else {
                    // No match, so the switch below is skipped and the condition's own text stays.
                    bool = Boolean.FALSE;
                    break;
                }
            }
            // Only the listed languages get a localized text; otherwise the condition's own text is kept
            if (bool) {
                // Chooses a string resource by condition code; each listed code has its own
                // resource, and codes not listed use the default branch.
                switch (condition.getCode()) {
                    case 1003:
                        // getString treats the int as a string resource id and throws if no such
                        // resource exists, which lands in the catch below.
                        string = context.getResources().getString(2131886278);
                        break;
                    case 1006:
                        string = context.getResources().getString(2131886279);
                        break;
                    case 1009:
                        string = context.getResources().getString(2131886280);
                        break;
                    case 1030:
                        string = context.getResources().getString(2131886281);
                        break;
                    case 1063:
                        string = context.getResources().getString(2131886282);
                        break;
                    case 1066:
                        string = context.getResources().getString(2131886283);
                        break;
                    case 1069:
                        string = context.getResources().getString(2131886284);
                        break;
                    case 1072:
                        string = context.getResources().getString(2131886285);
                        break;
                    case 1087:
                        string = context.getResources().getString(2131886286);
                        break;
                    case 1114:
                        string = context.getResources().getString(2131886287);
                        break;
                    case 1117:
                        string = context.getResources().getString(2131886288);
                        break;
                    case 1135:
                        string = context.getResources().getString(2131886289);
                        break;
                    case 1147:
                        string = context.getResources().getString(2131886290);
                        break;
                    case 1150:
                        string = context.getResources().getString(2131886291);
                        break;
                    case 1153:
                        string = context.getResources().getString(2131886292);
                        break;
                    case 1168:
                        string = context.getResources().getString(2131886293);
                        break;
                    case 1171:
                        string = context.getResources().getString(2131886294);
                        break;
                    case 1180:
                        string = context.getResources().getString(2131886295);
                        break;
                    case 1183:
                        string = context.getResources().getString(2131886296);
                        break;
                    case 1186:
                        string = context.getResources().getString(2131886297);
                        break;
                    case 1189:
                        string = context.getResources().getString(2131886298);
                        break;
                    case 1192:
                        string = context.getResources().getString(2131886299);
                        break;
                    case 1195:
                        string = context.getResources().getString(2131886300);
                        break;
                    case 1198:
                        string = context.getResources().getString(2131886301);
                        break;
                    case 1201:
                        string = context.getResources().getString(2131886302);
                        break;
                    case 1204:
                        string = context.getResources().getString(2131886303);
                        break;
                    case 1207:
                        string = context.getResources().getString(2131886304);
                        break;
                    case 1210:
                        string = context.getResources().getString(2131886305);
                        break;
                    case 1213:
                        string = context.getResources().getString(2131886306);
                        break;
                    case 1216:
                        string = context.getResources().getString(2131886307);
                        break;
                    case 1219:
                        string = context.getResources().getString(2131886308);
                        break;
                    case 1222:
                        string = context.getResources().getString(2131886309);
                        break;
                    case 1225:
                        string = context.getResources().getString(2131886310);
                        break;
                    case 1237:
                        string = context.getResources().getString(2131886311);
                        break;
                    case 1240:
                        string = context.getResources().getString(2131886312);
                        break;
                    case 1243:
                        string = context.getResources().getString(2131886313);
                        break;
                    case 1246:
                        string = context.getResources().getString(2131886314);
                        break;
                    case 1249:
                        string = context.getResources().getString(2131886315);
                        break;
                    case 1252:
                        string = context.getResources().getString(2131886316);
                        break;
                    case 1255:
                        string = context.getResources().getString(2131886317);
                        break;
                    case 1258:
                        string = context.getResources().getString(2131886318);
                        break;
                    case 1261:
                        string = context.getResources().getString(2131886319);
                        break;
                    case 1264:
                        string = context.getResources().getString(2131886320);
                        break;
                    case 1273:
                        string = context.getResources().getString(2131886321);
                        break;
                    case 1276:
                        string = context.getResources().getString(2131886322);
                        break;
                    case 1279:
                        string = context.getResources().getString(2131886323);
                        break;
                    case 1282:
                        string = context.getResources().getString(2131886324);
                        break;
                    // Unlisted codes, such as 1000, get this shared resource rather than the
                    // condition's own text.
                    default:
                        string = context.getResources().getString(2131886277);
                        break;
                }
                // Assigned only after getString succeeds, so a failed lookup leaves text as the
                // condition's own text.
                text = string;
            }
            // Either the localized string or, when the language did not match, the condition's own
            // text.
            return text;
        } catch (Exception e) {
            e.printStackTrace();
            // Same text the try block keeps when the language does not match; the exception is not
            // rethrown.
            return text;
        }
    }
}
