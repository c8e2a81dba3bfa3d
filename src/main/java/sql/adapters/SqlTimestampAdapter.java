package sql.adapters;

import com.google.gson.A_2;
import com.google.gson.B_2;
import com.google.gson.i_2;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

/**
 * Adapter for SQL {@link java.sql.Timestamp}.
 */
public final class SqlTimestampAdapter extends A_2<Timestamp> {

    /**
     * Creates a {@code SqlTimestampAdapter} that delegates to the {@link java.util.Date} adapter
     * when the requested type is {@link java.sql.Timestamp}.
     */
    public static final B_2 FACTORY = new B_2() {
        // The Timestamp adapter is built around Gson's java.util.Date adapter, so both share one
        // wire format.
        @Override
        @SuppressWarnings("unchecked")
        public <T> A_2<T> a(i_2 gson, a5.a_2<T> typeToken) {
            if (typeToken.a == java.sql.Timestamp.class)
                return (A_2<T>) new SqlTimestampAdapter(gson.d(new a5.a_2<>(Date.class)));
            else
                return null;
        }
    };

    /**
     * Both reading and writing delegate to this adapter; this class only converts between Date and
     * Timestamp.
     */
    public final A_2<Date> dateAdapter;

    @SuppressWarnings("unchecked")
    public SqlTimestampAdapter(A_2 dateAdapter) {
        this.dateAdapter = dateAdapter;
    }

    @Override
    public Timestamp a(b5.a_2 in) throws IOException {
        java.util.Date date = dateAdapter.a(in);
        // Only the millisecond value carries over, and null stays null.
        return date != null ? new Timestamp(date.getTime()) : null;
    }

    @Override
    public void b(b5.c_2 out, Timestamp value) throws IOException {
        dateAdapter.b(out, (Timestamp) value);
    }
}
