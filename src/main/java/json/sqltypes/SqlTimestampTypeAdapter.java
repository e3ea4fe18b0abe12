package json.sqltypes;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.sql.Timestamp;
import java.util.Date;

import json.h0_2;

public final class SqlTimestampTypeAdapter extends h0_2 {
    public static final SqlTimestampTypeFactory factory = new SqlTimestampTypeFactory();
    public final h0_2 dateAdapter;

    public SqlTimestampTypeAdapter(h0_2 typeAdapter) {
        this.dateAdapter = typeAdapter;
    }

    @Override
    public final Object b(vc.a_2 jsonReader) throws MalformedURLException, UnknownHostException, vc.c_2 {
        // Reads through the Date adapter and keeps only its millisecond value. A null read returns
        // null.
        Date date = (Date) this.dateAdapter.b(jsonReader);
        if (date != null) {
            return new Timestamp(date.getTime());
        }
        return null;
    }

    @Override
    public final void c(vc.b_2 jsonWriter, Object obj) throws IOException {
        Timestamp timestamp = (Timestamp) obj;
        // Writing is handed to the Date adapter unchanged, including a null value.
        this.dateAdapter.c(jsonWriter, timestamp);
    }
}
