package json.sqltypes;

import java.sql.Timestamp;
import java.util.Date;

import com.google.gson.internal.bind.DefaultDateTypeAdapter;

/**
 * The SQL date types SqlTypeAdapters holds: Gson's DefaultDateTypeAdapter.DateType for java.sql.Date
 * (kind 0) and java.sql.Timestamp (kind 1). deserialize turns the parsed java.util.Date into that class.
 */
public final class SqlTypeFactory extends DefaultDateTypeAdapter.DateType<Date> {
    private final int kind;

    @SuppressWarnings("unchecked")
    public SqlTypeFactory(int kind, Class<? extends Date> dateClass) {
        super((Class<Date>) dateClass);
        this.kind = kind;
    }

    @Override
    protected Date deserialize(Date date) {
        if (kind == 0) {
            return new java.sql.Date(date.getTime());
        }
        return new Timestamp(date.getTime());
    }
}
