/*
 * Gson TypeAdapter for java.sql.Time using the 12-hour "hh:mm:ss a" pattern, with JSON null
 * mapping to null both ways. FACTORY supplies an adapter only for that exact type. Every parse or
 * format locks the adapter because SimpleDateFormat holds mutable state.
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
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Adapter for SQL {@link java.sql.Time}.
 */
public final class SqlTimeAdapter extends TypeAdapter<Time> {

    /**
     * Creates a {@code SqlTimeAdapter} when the requested type is {@link java.sql.Time}.
     */
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            return typeToken.getRawType() == Time.class ? (TypeAdapter<T>) new SqlTimeAdapter() : null;
        }
    };

    /**
     * hh runs from 01 to 12 and a is the AM/PM marker in the default locale, so "03:15:00 PM"
     * parses to 15:15:00 local time; fields absent from the pattern keep the formatter's defaults.
     */
    public final SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss a");

    @Override
    public Time read(JsonReader in) throws IOException {
        java.sql.Time result;
        // A JSON null is consumed so the reader moves past it.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            result = null;
        } else {
            String time = in.nextString();
            try {
                synchronized (this) {
                    Date date = format.parse(time);
                    result = new Time(date.getTime());
                }
            } catch (ParseException e) {
                // Unparsable text becomes JsonSyntaxException with the input and the JSON path.
                throw new JsonSyntaxException(
                        "Failed parsing '" + time
                                + "' as SQL Time; at path " + in.getPreviousPath(),
                        e);
            }
        }
        return result;
    }

    @Override
    public void write(JsonWriter out, Time value) throws IOException {
        String timeString;
        if (value == null) {
            out.nullValue();
        } else {
            synchronized (this) {
                timeString = format.format(value);
            }
            out.value(timeString);
        }
    }
}
