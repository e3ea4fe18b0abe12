/*
 * Gson adapter that turns java.sql.Date into text and back using one shared SimpleDateFormat. The
 * static factory builds an adapter only for that exact type. read parses a string and keeps its
 * epoch milliseconds; write formats the date. Both lock on the adapter, so a single instance can
 * serve several threads.
 */
package json.sqltypes;

import java.io.IOException;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.Gson;

public final class SqlDateTypeAdapter extends TypeAdapter {
    public static final TypeAdapterFactory factory = new TypeAdapterFactory() {
        @Override
        public final TypeAdapter create(Gson gson, com.google.gson.reflect.TypeToken valueHolder) {
            // Only the exact raw type matches, not subclasses. Returning null lets Gson try its
            // other factories.
            if (valueHolder.getRawType() == Date.class) {
                return new SqlDateTypeAdapter(0);
            }
            return null;
        }
    };
    /**
     * Month abbreviation, unpadded day and four-digit year, in the default locale and time zone.
     * SimpleDateFormat is not thread-safe, so every use is inside synchronized(this).
     */
    public final SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy");

    public SqlDateTypeAdapter(int i) {
        // The int is ignored; it only gives the factory a public path to the private constructor.
        this();
    }

    @Override
    public final Object read(com.google.gson.stream.JsonReader jsonReader) throws IOException {
        // A JSON null is consumed and read as null, without parsing.
        if (jsonReader.peek() == com.google.gson.stream.JsonToken.NULL) {
            jsonReader.nextNull();
            return null;
        }
        String strNextString = jsonReader.nextString();
        synchronized (this) {
            // The zone is saved so that the finally block can put it back on the shared format,
            // even if parsing throws.
            TimeZone timeZone = this.format.getTimeZone();
            try {
                try {
                    return new Date(this.format.parse(strNextString).getTime());
                } catch (ParseException e) {
                    // A parse failure becomes JsonSyntaxException carrying the bad text and the
                    // JSON path it came from.
                    throw new JsonSyntaxException("Failed parsing '" + strNextString + "' as SQL Date; at path " + jsonReader.getPreviousPath(), e);
                }
            } finally {
                this.format.setTimeZone(timeZone);
            }
        }
    }

    @Override
    public final void write(com.google.gson.stream.JsonWriter jsonWriter, Object obj) throws IOException {
        Date date = (Date) obj;
        String strFormat;
        // A null value writes JSON null without touching the format.
        if (date == null) {
            jsonWriter.nullValue();
            return;
        }
        synchronized (this) {
            // Only the formatting is locked; writing the string happens after the lock is
            // released.
            strFormat = this.format.format(date);
        }
        jsonWriter.value(strFormat);
    }

    private SqlDateTypeAdapter() {
    }
}
