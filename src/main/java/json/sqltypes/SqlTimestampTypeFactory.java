package json.sqltypes;

import java.sql.Timestamp;
import java.util.Date;

import json.h0_2;
import json.i0_2;
import json.n_2;

public class SqlTimestampTypeFactory implements i0_2 {
    @Override
    public final h0_2 a(n_2 gson, uc.a_2 valueHolder) {
        if (valueHolder.getRawType() == Timestamp.class) {
            // Throws on a null gson before the lookup.
            gson.getClass();
            // Reuses the adapter registered for java.util.Date.
            return new SqlTimestampTypeAdapter(gson.g(uc.a_2.get(Date.class)));
        }
        return null;
    }
}
