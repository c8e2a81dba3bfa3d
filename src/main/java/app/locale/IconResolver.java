package app.locale;

import java.util.Arrays;
import java.util.List;

import live.local.weather.forecast.radar.R;

public final class IconResolver {

    /**
     * Six view ids in a fixed order. Callers that index this list by position depend on that
     * order.
     */
    public static final List<Integer> firstIconIds = Arrays.asList(
            R.id.weather1,
            R.id.weather2,
            R.id.weather3,
            R.id.time1,
            R.id.time2,
            R.id.time3
    );
    /**
     * Six view ids, also in a fixed order.
     */
    public static final List<Integer> secondIconIds = Arrays.asList(
            R.id.fl0,
            R.id.fl1,
            R.id.fl2,
            R.id.fl3,
            R.id.fl4,
            R.id.fl5
    );

    /**
     * Maps a stored option value to a drawable resource id. Unknown values fall back to the same
     * id as "valueNotificationType_1".
     */
    public static int getIconResource(String value) {
        int res;
        try {
            // Switching on a null string throws NullPointerException. The catch below turns that
            // into the same fallback id.
            switch (value) {
                case "valueIconsType_1":
                    return 2131165483;
                case "valueNotificationType_1":
                    return 2131165512;
                case "valueNotificationType_2":
                    return 2131165513;
                case "valueNotificationType_3":
                    return 2131165514;
                case "valueWidgetType_1":
                    return 2131165589;
                case "valueWidgetType_2":
                    return 2131165590;
                case "valueWidgetType_3":
                    return 2131165591;
                case "valueWidgetType_4":
                    return 2131165592;
                case "valueWidgetType_5":
                    return 2131165593;
                case "valueWidgetType_6":
                    return 2131165594;
                case "valueWidgetType_7":
                    return 2131165595;
                default:
                    return 2131165512;
            }


        } catch (Exception e) {
            res = 2131165512;
        }
        return res;
    }

}
