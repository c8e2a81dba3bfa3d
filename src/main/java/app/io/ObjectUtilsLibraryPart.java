package app.io;

import android.os.SystemClock;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

// Library internals (a clock, Kotlin collection builders, OkHttp's method check) that were merged
// into app.locale.ObjectUtils; no app code reaches them, so they stay out of the build.
final class ObjectUtilsLibraryPart implements m2.a_2 {
    // Milliseconds since boot
    @Override
    public long a() {
        return SystemClock.elapsedRealtime();
    }
    public static HashSet hashSetOf(Object... objArr) {
        HashSet set = new HashSet<>(x5.s_2.i(objArr.length));
        x5.e_2.r(objArr, set);
        return set;
    }
    /**
     * Any method other than GET and HEAD may carry a body; comparison is case-sensitive and a null
     * method throws.
     */
    public static final boolean allowsRequestBody(String str) {
        return !str.equals("GET") && !str.equals("HEAD");
    }

    // Empty, singleton or insertion-ordered set of the given elements
    public static Set setOf(Object... objArr) {
        Set set;
        if (objArr.length > 0) {
            switch (objArr.length) {
                // Unreachable, since the outer check ensures at least one element.
                case 0:
                    set = x5.p_2.j;
                    break;
                case 1:
                    set = Collections.singleton(objArr[0]);
                    break;
                default:
                    LinkedHashSet linkedSet = new LinkedHashSet<>(x5.s_2.i(objArr.length));
                    set = linkedSet;
                    x5.e_2.r(objArr, linkedSet);
                    break;
            }
        } else set = x5.p_2.j;
        return set;
    }


}
