/*
 * Builds a CallLogData from one tab-separated line: the first field is parsed as an int, the
 * second is kept as a string, and a third field is passed on when present.
 */
package app.calllog3;

import app.Logger2;
import kotlin.Lazy;
import contacts.match.DefaultsProvider;
import app.common.util.DataUsageUtils;
import app.regex.StringUtils;

import java.util.List;

public final class CallLogLineParser implements ActionItem {
    public static final Lazy DEMO_SOURCE = DataUsageUtils.createLazy(new DefaultsProvider(1));

    // Parses one tab-separated line; returns null when it has fewer than two fields.
    public static CallLogData parseLine(String line) {
        List parts = StringUtils.split(line, new char[]{'\t'});
        String content = null;
        if (parts.size() < 2) {
            Logger2.info("CallLogsLiveDemoDataSource", "Line does not contain valid data : ".concat(line));
            return null;
        }
        // Example: "3\tabc\tnote" gives 3, "abc", "note"; with four or more fields the third is
        // passed as null. A non-numeric first field makes parseInt throw.
        return new CallLogData(Integer.parseInt((String) parts.get(0)), (String) parts.get(1), 0, 0L, parts.size() == 3 ? (String) parts.get(2) : content);
    }
}
