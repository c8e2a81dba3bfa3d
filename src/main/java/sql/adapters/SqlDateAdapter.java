/*
 * Gson TypeAdapter that reads and writes java.sql.Date as a string in the "MMM d, yyyy" pattern,
 * with JSON null mapping to null both ways. FACTORY hands out a new adapter only for that exact
 * type. Each adapter locks itself around its shared SimpleDateFormat, which holds mutable state.
 */
package sql.adapters;

import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Adapter for SQL {@link java.sql.Date}.
 */
public final class SqlDateAdapter extends TypeAdapter<Date> {
    /**
     * Creates a {@code SqlDateAdapter} when the requested type is {@link java.sql.Date}.
     */
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @SuppressWarnings("unchecked")
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            // The raw type must be exactly java.sql.Date; for anything else, null tells Gson to
            // ask the next factory.
            return typeToken.getRawType() == java.sql.Date.class ? (TypeAdapter<T>) new SqlDateAdapter() : null;
        }
    };

    /**
     * Built with the default locale and time zone, so month abbreviations and the midnight of a
     * parsed day follow them.
     */
    public final SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy");

    @Override
    public Date read(JsonReader in) throws IOException {
        java.sql.Date result;
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            result = null;
        } else {
            String dateString = in.nextString();
            try {
                java.util.Date parsed;
                synchronized (this) {
                    parsed = format.parse(dateString);
                }
                result = new java.sql.Date(parsed.getTime());
            } catch (ParseException e) {
                // A parse failure becomes JsonSyntaxException naming the text and the JSON path
                // just read.
                throw new JsonSyntaxException(
                        "Failed parsing '" + dateString
                                + "' as SQL Date; at path " + in.getPreviousPath(),
                        e);
            }
        }
        return result;
    }

    @Override
    public void write(JsonWriter out, Date value) throws IOException {
        String dateString;
        if (value == null) {
            out.nullValue();
        } else {
            synchronized (this) {
                dateString = format.format(value);
            }
            out.value(dateString);
        }
    }
}
