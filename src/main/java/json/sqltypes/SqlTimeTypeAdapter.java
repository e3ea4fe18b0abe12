/*
 * Gson adapter for java.sql.Time that converts it to and from 12-hour clock text using one shared
 * SimpleDateFormat. The static factory hands one out only for the exact type Time. Parsing keeps
 * the resulting epoch milliseconds, so the date part is the epoch day. Both directions lock on the
 * adapter.
 */
package json.sqltypes;

import java.io.IOException;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.Gson;

public final class SqlTimeTypeAdapter extends TypeAdapter {
    public static final TypeAdapterFactory factory = new TypeAdapterFactory() {
        @Override
        public final TypeAdapter create(Gson gson, com.google.gson.reflect.TypeToken valueHolder) {
            // Subclasses of Time do not match; null sends Gson on to other factories.
            if (valueHolder.getRawType() == Time.class) {
                return new SqlTimeTypeAdapter(0);
            }
            return null;
        }
    };
    /**
     * Hours 01–12, minutes and seconds, then the AM/PM marker. For example, 03:15:00 PM parses to
     * 15:15. Shared, so it is only used under synchronized(this).
     */
    public final SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss a");

    public SqlTimeTypeAdapter(int i) {
        // The int is ignored and only reaches the private constructor.
        this();
    }

    @Override
    public final Object read(com.google.gson.stream.JsonReader jsonReader) throws IOException {
        // A JSON null is consumed and returned as null.
        if (jsonReader.peek() == com.google.gson.stream.JsonToken.NULL) {
            jsonReader.nextNull();
            return null;
        }
        String strNextString = jsonReader.nextString();
        synchronized (this) {
            // Saved here and restored in finally, so the shared format keeps its zone whether or
            // not parsing throws.
            TimeZone timeZone = this.format.getTimeZone();
            try {
                try {
                    return new Time(this.format.parse(strNextString).getTime());
                } catch (ParseException e) {
                    // Carries both the text and the JSON path, so the failing field can be found.
                    throw new JsonSyntaxException("Failed parsing '" + strNextString + "' as SQL Time; at path " + jsonReader.getPreviousPath(), e);
                }
            } finally {
                this.format.setTimeZone(timeZone);
            }
        }
    }

    @Override
    public final void write(com.google.gson.stream.JsonWriter jsonWriter, Object obj) throws IOException {
        Time time = (Time) obj;
        String strFormat;
        // A null value writes JSON null.
        if (time == null) {
            jsonWriter.nullValue();
            return;
        }
        synchronized (this) {
            // The lock covers only format(); the writer call runs outside it.
            strFormat = this.format.format(time);
        }
        jsonWriter.value(strFormat);
    }

    private SqlTimeTypeAdapter() {
    }
}
