/*
 * Holds two unrelated roles. A static helper calls a named, callable property on an object. A
 * factory get returns a new single-thread executor whose threads come from
 * BackgroundThreadFactory.
 */
package app.oblanex;

import app.internal.Factory;
import app.strings.StringConcat;
import app.text.TextJoiner;
import app.util.Checks;
import com.google.android.gms.internal.ads.IZ;
import com.google.android.gms.internal.ads.Z8;
import com.google.android.gms.internal.measurement.W1_2;
import com.google.android.gms.internal.measurement.i_2;
import com.google.android.gms.internal.measurement.k_2;
import com.google.android.gms.internal.measurement.o_2;
import com.google.android.gms.internal.measurement.s_2;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FunctionCallDispatcher implements Factory {
    public static Interpreter interpreter;

    // Calls the named function on the object; only hasOwnProperty is built in.
    public static o_2 callFunction(k_2 config, s_2 call, IZ context, ArrayList args) {
        String name = call.j;
        // An existing property takes priority over the built-in, so an object that defines its own
        // hasOwnProperty has that version called, and it must be an i_2 or an
        // IllegalArgumentException is thrown.
        if (config.e(name)) {
            o_2 value = config.R(name);
            if (!(value instanceof i_2)) {
                throw new IllegalArgumentException(TextJoiner.concat(name, " is not a function"));
            }
            return ((i_2) value).a(context, args);
        }
        if (!"hasOwnProperty".equals(name)) {
            throw new IllegalArgumentException(StringConcat.concat("Object has no function ", name));
        }
        W1_2.g(1, "hasOwnProperty", args);
        o_2 value = (o_2) args.get(0);
        // The first argument goes through context.b, and its c() result is checked with config.e,
        // the same test used for the function name; a hit returns o_2.g, a miss o_2.h.
        if (config.e(((Z8) context.b).c(context, value).c())) {
            return o_2.g;
        }
        return o_2.h;
    }

    @Override
    public Object get() {
        // Each call builds a fresh executor; none is cached or shared between calls.
        ExecutorService service = Executors.newSingleThreadExecutor(new BackgroundThreadFactory());
        Checks.checkNotNull(service);
        return service;
    }
}
