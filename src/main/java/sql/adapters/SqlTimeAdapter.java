package sql.adapters;

import I4.e_2;

import com.google.gson.A_2;
import com.google.gson.B_2;
import com.google.gson.i_2;
import com.google.gson.u_2;

import java.io.IOException;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Adapter for SQL {@link java.sql.Time}.
 */
public final class SqlTimeAdapter extends A_2<Time> {

    /**
     * Creates a {@code SqlTimeAdapter} when the requested type is {@link java.sql.Time}.
     */
    public static final B_2 FACTORY = new B_2() {
        // The cast is unchecked but holds, because this adapter is returned only for exactly
        // java.sql.Time.
        @Override
        @SuppressWarnings("unchecked")
        public <T> A_2<T> a(i_2 gson, a5.a_2<T> typeToken) {
            return typeToken.a == Time.class ? (A_2<T>) new SqlTimeAdapter() : null;
        }
    };

    /**
     * This is a 12-hour clock with an AM/PM marker, e.g. "03:07:09 PM".
     */
    public final SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss a");

    @Override
    public Time a(b5.a_2 in) throws IOException {
        java.sql.Time result;
        // A JSON null is consumed so the reader moves past it, and then maps to a null Time.
        if (in.k0() == b5.b_2.NULL) {
            in.g0();
            result = null;
        } else {
            String time = in.i0();
            try {
                // SimpleDateFormat is not thread-safe, so parse and format share one lock on this
                // adapter.
                synchronized (this) {
                    Date date = format.parse(time);
                    result = new Time(date.getTime());
                }
            } catch (ParseException e) {
                throw new u_2(
                        e_2.b(
                                "Failed parsing '", time, "' as SQL Time; at path ").append(in.H()).toString(),
                        e);
            }
        }
        return result;
    }

    @Override
    public void b(b5.c_2 out, Time value) throws IOException {
        String timeString;
        if (value == null) {
            out.G();
        } else {
            synchronized (this) {
                timeString = format.format(value);
            }
            out.Q(timeString);
        }
    }
}
