package json.sqltypes;

import java.io.IOException;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import json.a0_2;
import json.h0_2;
import json.i0_2;
import json.n_2;

/**
 * Reads and writes java.sql.Date as text in the "MMM d, yyyy" pattern, using the default locale
 * and zone.
 */
public final class SqlDateTypeAdapter extends h0_2 {
    public static final i0_2 factory = new i0_2() {
        @Override
        public final h0_2 a(n_2 gson, uc.a_2 valueHolder) {
            if (valueHolder.getRawType() == Date.class) {
                return new SqlDateTypeAdapter(0);
            }
            return null;
        }
    };
    /**
     * SimpleDateFormat is not thread-safe, so every use below holds the lock on this adapter.
     */
    public final SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy");

    /**
     * The int argument is ignored and only selects this public constructor.
     */
    public SqlDateTypeAdapter(int i) {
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
            // The zone is restored in finally, so a parse never leaves the shared format with a
            // different zone.
            TimeZone timeZone = this.format.getTimeZone();
            try {
                try {
                    return new Date(this.format.parse(strNextString).getTime());
                } catch (ParseException e) {
                    // On failure, the ParseException is wrapped with the input text and the reader
                    // path.
                    throw new a0_2("Failed parsing '" + strNextString + "' as SQL Date; at path " + jsonReader.z(), e);
                }
            } finally {
                this.format.setTimeZone(timeZone);
            }
        }
    }

    @Override
    public final void c(vc.b_2 jsonWriter, Object obj) throws IOException {
        Date date = (Date) obj;
        String strFormat;
        // A null value writes the writer's null marker and nothing else.
        if (date == null) {
            jsonWriter.u();
            return;
        }
        synchronized (this) {
            strFormat = this.format.format(date);
        }
        jsonWriter.Q(strFormat);
    }

    private SqlDateTypeAdapter() {
    }
}
