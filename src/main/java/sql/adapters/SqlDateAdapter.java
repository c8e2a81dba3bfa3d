package sql.adapters;

import I4.e_2;

import com.google.gson.A_2;
import com.google.gson.B_2;
import com.google.gson.i_2;
import com.google.gson.u_2;

import java.io.IOException;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Adapter for SQL {@link java.sql.Date}.
 */
public final class SqlDateAdapter extends A_2<Date> {
    /**
     * Creates a {@code SqlDateAdapter} when the requested type is {@link java.sql.Date}.
     */
    public static final B_2 FACTORY = new B_2() {
        // The cast is unchecked but holds, because this adapter is returned only when the
        // requested raw type is exactly java.sql.Date.
        @SuppressWarnings("unchecked")
        @Override
        public <T> A_2<T> a(i_2 gson, a5.a_2<T> typeToken) {
            // Returning null for any other type lets Gson try the next registered factory.
            return typeToken.a == java.sql.Date.class ? (A_2<T>) new SqlDateAdapter() : null;
        }
    };

    /**
     * Uses the default locale, so month names follow the device, e.g. "Jan 5, 2020".
     */
    public final SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy");

    @Override
    public Date a(b5.a_2 in) throws IOException {
        java.sql.Date result;
        // A JSON null is consumed so the reader moves past it, and then maps to a null Date.
        if (in.k0() == b5.b_2.NULL) {
            in.g0();
            result = null;
        } else {
            String dateString = in.i0();
            try {
                java.util.Date parsed;
                // SimpleDateFormat keeps mutable state, so all parsing and formatting on it share
                // this lock.
                synchronized (this) {
                    parsed = format.parse(dateString);
                }
                result = new java.sql.Date(parsed.getTime());
            } catch (ParseException e) {
                throw new u_2(
                        e_2.b(
                                "Failed parsing '", dateString, "' as SQL Date; at path ").append(in.H()).toString(),
                        e);
            }
        }
        return result;
    }

    @Override
    public void b(b5.c_2 out, Date value) throws IOException {
        String dateString;
        if (value == null) {
            out.G();
        } else {
            synchronized (this) {
                dateString = format.format(value);
            }
            out.Q(dateString);
        }
    }
}
