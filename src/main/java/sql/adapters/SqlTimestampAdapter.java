/*
 * Gson TypeAdapter for java.sql.Timestamp that keeps no format of its own. It delegates to the
 * java.util.Date adapter of the Gson that created it, wraps what that adapter reads in a
 * Timestamp, and writes a Timestamp through it as a plain Date.
 */
package sql.adapters;

import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

/**
 * Adapter for SQL {@link java.sql.Timestamp}.
 */
public final class SqlTimestampAdapter extends TypeAdapter<Timestamp> {

    /**
     * Creates a {@code SqlTimestampAdapter} that delegates to the {@link java.util.Date} adapter
     * when the requested type is {@link java.sql.Timestamp}.
     */
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            if (typeToken.getRawType() == java.sql.Timestamp.class)
                return (TypeAdapter<T>) new SqlTimestampAdapter(gson.getAdapter(TypeToken.get(Date.class)));
            else
                return null;
        }
    };

    public final TypeAdapter<Date> dateAdapter;

    @SuppressWarnings("unchecked")
    public SqlTimestampAdapter(TypeAdapter dateAdapter) {
        this.dateAdapter = dateAdapter;
    }

    @Override
    public Timestamp read(JsonReader in) throws IOException {
        java.util.Date date = dateAdapter.read(in);
        // A null from the delegate stays null; otherwise only the milliseconds are carried over.
        return date != null ? new Timestamp(date.getTime()) : null;
    }

    @Override
    public void write(JsonWriter out, Timestamp value) throws IOException {
        dateAdapter.write(out, value);
    }
}
