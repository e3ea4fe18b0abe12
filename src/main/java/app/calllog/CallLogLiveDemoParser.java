/*
 * Turns tab-separated demo lines into CallLogData records and keeps a lazily built demo source.
 */
package app.calllog;

import app.Logger2;
import app.card.CardListener;
import app.regex.StringUtils;

import java.util.List;

public final class CallLogLiveDemoParser implements CardListener {
    public static final kotlin.Lazy demoSource = kotlin.LazyKt.lazy(CallAddUriSupplier.INSTANCE);

    public static CallLogData parseLine(final String s) {
        final List parts = StringUtils.split(s, new char[]{'\t'});
        if (parts.size() < 2) {
            Logger2.info("CallLogsLiveDemoDataSource", "Line does not contain valid data : " + s);
            return null;
        }
        // For the parts 1 and 5551234 the result is CallLogData(1, "5551234", 0, 0L, null). A
        // third part is kept only when there are exactly three parts, and a non-numeric first part
        // throws NumberFormatException.
        return new CallLogData(Integer.parseInt((String)parts.get(0)), (String)parts.get(1), 0, 0L, (parts.size() == 3) ? ((String)parts.get(2)) : null);
    }
}
