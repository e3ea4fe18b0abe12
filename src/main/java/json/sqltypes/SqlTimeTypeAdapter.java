package json.sqltypes;

import java.io.IOException;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import json.a0_2;
import json.h0_2;
import json.i0_2;
import json.n_2;

/**
 * Reads and writes java.sql.Time as 12-hour text with an AM/PM marker, for example "03:15:00 PM".
 */
public final class SqlTimeTypeAdapter extends h0_2 {
    public static final i0_2 factory = new i0_2() {
        @Override
        public final h0_2 a(n_2 gson, uc.a_2 valueHolder) {
            if (valueHolder.getRawType() == Time.class) {
                return new SqlTimeTypeAdapter(0);
            }
            return null;
        }
    };
    /**
     * SimpleDateFormat is not thread-safe, so every use below holds the lock on this adapter.
     */
    public final SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss a");

    public SqlTimeTypeAdapter(int i) {
        this();
    }

    @Override
    public final Object b(vc.a_2 jsonReader) {
        // When the peeked token code is 9, the token is consumed and null is returned.
        if (jsonReader.Y() == 9) {
            jsonReader.U();
            return null;
        }
        String strNextString = jsonReader.W();
        synchronized (this) {
            // The zone is restored in finally, so parsing never leaves the shared format with
            // another zone.
            TimeZone timeZone = this.format.getTimeZone();
            try {
                try {
                    // Only time fields are parsed, so the date part is the format's default epoch
                    // day.
                    return new Time(this.format.parse(strNextString).getTime());
                } catch (ParseException e) {
                    throw new a0_2("Failed parsing '" + strNextString + "' as SQL Time; at path " + jsonReader.z(), e);
                }
            } finally {
                this.format.setTimeZone(timeZone);
            }
        }
    }

    @Override
    public final void c(vc.b_2 jsonWriter, Object obj) throws IOException {
        Time time = (Time) obj;
        String strFormat;
        // A null value writes the writer's null marker.
        if (time == null) {
            jsonWriter.u();
            return;
        }
        synchronized (this) {
            strFormat = this.format.format(time);
        }
        jsonWriter.Q(strFormat);
    }

    private SqlTimeTypeAdapter() {
    }
}
