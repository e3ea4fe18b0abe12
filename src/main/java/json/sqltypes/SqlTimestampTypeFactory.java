/*
 * Gives a SqlTimestampTypeAdapter for the exact raw type Timestamp, built on the Gson instance's
 * java.util.Date adapter. Every other type gets null.
 */
package json.sqltypes;

import java.sql.Timestamp;
import java.util.Date;

import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.Gson;

public class SqlTimestampTypeFactory implements TypeAdapterFactory {
    @Override
    public final TypeAdapter create(Gson gson, com.google.gson.reflect.TypeToken valueHolder) {
        if (valueHolder.getRawType() == Timestamp.class) {
            // getClass() throws NullPointerException early if gson is null.
            gson.getClass();
            return new SqlTimestampTypeAdapter(gson.getAdapter(com.google.gson.reflect.TypeToken.get(Date.class)));
        }
        return null;
    }
}
