/*
 * Gson adapter for java.sql.Timestamp built on top of whatever adapter Gson uses for
 * java.util.Date. Reading goes through that adapter and wraps the result; writing hands the
 * Timestamp, which is a Date, straight to it.
 */
package json.sqltypes;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.sql.Timestamp;
import java.util.Date;

import com.google.gson.TypeAdapter;

public final class SqlTimestampTypeAdapter extends TypeAdapter {
    public static final SqlTimestampTypeFactory factory = new SqlTimestampTypeFactory();
    public final TypeAdapter dateAdapter;

    public SqlTimestampTypeAdapter(TypeAdapter typeAdapter) {
        this.dateAdapter = typeAdapter;
    }

    @Override
    public final Object read(com.google.gson.stream.JsonReader jsonReader) throws IOException {
        // Only getTime() crosses over, so nanoseconds below a millisecond are not kept.
        Date date = (Date) this.dateAdapter.read(jsonReader);
        if (date != null) {
            return new Timestamp(date.getTime());
        }
        // A null from the date adapter stays null.
        return null;
    }

    @Override
    public final void write(com.google.gson.stream.JsonWriter jsonWriter, Object obj) throws IOException {
        Timestamp timestamp = (Timestamp) obj;
        this.dateAdapter.write(jsonWriter, timestamp);
    }
}
