/*
 * Maps preference value strings to the drawable shown as a preview, and keeps two fixed lists of
 * view IDs. A value with no matching case, and a null value, both give
 * preview_notification_type_1.
 */
package app.locale;

import java.util.Arrays;
import java.util.List;

import live.local.weather.forecast.radar.R;

public final class IconResolver {

    /**
     * Arrays.asList gives a fixed-size list: elements can be set, but add or remove throw. The
     * three weather IDs come before the three time IDs.
     */
    public static final List<Integer> hourLabelIds = Arrays.asList(
            R.id.weather1,
            R.id.weather2,
            R.id.weather3,
            R.id.time1,
            R.id.time2,
            R.id.time3
    );
    public static final List<Integer> secondIconIds = Arrays.asList(
            R.id.fl0,
            R.id.fl1,
            R.id.fl2,
            R.id.fl3,
            R.id.fl4,
            R.id.fl5
    );

    /**
     * A switch on a null String throws NullPointerException; the catch turns that into the same
     * fallback drawable as the default case, and res is only assigned on that path.
     */
    public static int getIconResource(String value) {
        int res;
        try {
            switch (value) {
                case "valueIconsType_1":
                    return R.drawable.preview_icons_type_1;
                case "valueNotificationType_1":
                    return R.drawable.preview_notification_type_1;
                case "valueNotificationType_2":
                    return R.drawable.preview_notification_type_2;
                case "valueNotificationType_3":
                    return R.drawable.preview_notification_type_3;
                case "valueWidgetType_1":
                    return R.drawable.preview_widget_type_1;
                case "valueWidgetType_2":
                    return R.drawable.preview_widget_type_2;
                case "valueWidgetType_3":
                    return R.drawable.preview_widget_type_3;
                case "valueWidgetType_4":
                    return R.drawable.preview_widget_type_4;
                case "valueWidgetType_5":
                    return R.drawable.preview_widget_type_5;
                case "valueWidgetType_6":
                    return R.drawable.preview_widget_type_6;
                case "valueWidgetType_7":
                    return R.drawable.preview_widget_type_7;
                default:
                    return R.drawable.preview_notification_type_1;
            }


        } catch (Exception e) {
            res = R.drawable.preview_notification_type_1;
        }
        return res;
    }

}
