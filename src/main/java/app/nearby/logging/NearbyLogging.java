/*
 * Sends a statistics event for an integer screen code. A static table, built once when the class
 * loads, maps codes to a pair of screen id and optional event id. sendLog picks a feature id from
 * the code's quotient by 1000, looks the code up, and sends either a detailed event or a
 * screen-only log. A code that fails either step only produces a warning.
 */
package app.nearby.logging;

import app.Logger2;
import app.common.StatisticLogger;
import app.dialog.DialogBuilder;

import android.util.Pair;

import com.google.common.collect.ImmutableMap;

import app.util4.ModelNameUtils;

public abstract class NearbyLogging {
    // screen code -> (screen id, event id)
    public static final ImmutableMap screenCodeMap;

    static {
        // Entries go into the builder and are frozen into screenCodeMap when the block finishes,
        // so the map never changes after class initialisation.
        DialogBuilder builder = new DialogBuilder(10);
        builder.put(DialogBuilder.putPair("1722", null, builder,
                DialogBuilder.putPair("1721", null, builder,
                DialogBuilder.putPair("1710", null, builder,
                DialogBuilder.putPair("1709", null, builder,
                DialogBuilder.putPair("1708", null, builder,
                DialogBuilder.putPair("1707", null, builder,
                DialogBuilder.putPair("1706", null, builder,
                DialogBuilder.putPair("1705", null, builder,
                DialogBuilder.putPair("1704", null, builder,
                DialogBuilder.putPair("1703", null, builder,
                DialogBuilder.putPair("1702", null, builder,
                DialogBuilder.putPair("1701", null, builder, DialogBuilder.putPair("1661", null, builder, DialogBuilder.putPair("1660", null, builder, 1005, 1006), 1001),
                1003), 1004), 1007), 1008), 1009), 1010), 1011), 1012), 1013), 1014), 1015), 1016),
                new Pair("1731", "1"));
        // Keys are int literals boxed to Integer, which matches the boxing sendLog uses for its
        // lookup. The value put just above has screen "1731" with event "1", while 1017 gets the
        // same screen with event "2".
        builder.put(1017, new Pair("1731", "2"));
        builder.put(DialogBuilder.putPair("1796", null, builder,
                DialogBuilder.putPair("1795", null, builder,
                DialogBuilder.putPair("1792", null, builder,
                DialogBuilder.putPair("1791", null, builder,
                DialogBuilder.putPair("1713", null, builder,
                DialogBuilder.putPair("1712", null, builder,
                DialogBuilder.putPair("1585", null, builder,
                DialogBuilder.putPair("1584", null, builder,
                DialogBuilder.putPair("1583", null, builder,
                DialogBuilder.putPair("1582", null, builder,
                DialogBuilder.putPair("1580", null, builder,
                DialogBuilder.putPair("1575", null, builder,
                DialogBuilder.putPair("1573", null, builder,
                DialogBuilder.putPair("1572", null, builder,
                DialogBuilder.putPair("1206", null, builder,
                DialogBuilder.putPair("A", null, builder,
                DialogBuilder.putPair("1764", null, builder,
                DialogBuilder.putPair("1763", null, builder,
                DialogBuilder.putPair("1762", null, builder,
                DialogBuilder.putPair("1751", null, builder,
                DialogBuilder.putPair("1206", null, builder,
                DialogBuilder.putPair("A", null, builder,
                DialogBuilder.putPair("1753", null, builder,
                DialogBuilder.putPair("1752", null, builder,
                DialogBuilder.putPair("1751", null, builder,
                DialogBuilder.putPair("1206", null, builder,
                DialogBuilder.putPair("1744", null, builder,
                DialogBuilder.putPair("1743", null, builder,
                DialogBuilder.putPair("1742", null, builder,
                DialogBuilder.putPair("1741", null, builder,
                DialogBuilder.putPair("C", null, builder,
                DialogBuilder.putPair("1713", null, builder, DialogBuilder.putPair("1712", null, builder, DialogBuilder.putPair("1711", null, builder, 1018, 1020), 1019),
                1002), 2001), 2002), 2003), 2004), 3005), 3001), 3002), 3004), 3003), 4006), 4001), 4002), 4004), 4005),
                4003), 5001), 5004), 5005), 5013), 5009), 5015), 5016), 5017), 5014), 5002), 5003), 5006), 5008), 5020),
                5021), 6001), new Pair("1552", "2"));
        // Each of 6002, 6003 and 6004 divides to 6 by 1000, so all three send under feature "104".
        builder.put(6002, new Pair("1552", "1"));
        builder.put(6003, new Pair("1525", "2"));
        builder.put(6004, new Pair("3620", "3"));
        builder.put(DialogBuilder.putPair("2021", null, builder, DialogBuilder.putPair("1565", null, builder, 7001, 8001), 9001), new Pair("1763", null));
        screenCodeMap = builder.toImmutableMap();
    }

    /**
     * Codes below 1000, negative codes and codes from 10000 up get no feature id and stop at the
     * first warning. A code with a feature id but no table entry stops at the second. For example,
     * 6003 / 1000 = 6 selects "104", the table gives ("1525", "2"), and sendLogWithDetail("104",
     * "1525", "2") is called.
     */
    public static void sendLog(int code) {
        // the thousands digit selects the feature id
        String featureCode = null;
        switch (code / 1000) {
            case 1:
                featureCode = "171";
                break;
            case 2:
                featureCode = "172";
                break;
            case 3:
                featureCode = "173";
                break;
            case 4:
                featureCode = "174";
                break;
            case 5:
                featureCode = "114";
                break;
            case 6:
                featureCode = "104";
                break;
            case 7:
                featureCode = "151";
                break;
            case 8:
                featureCode = "212";
                break;
            case 9:
                featureCode = "177";
                break;
            default:
                break;
        }

        if (featureCode == null) {
            Logger2.warn("NearbySALogging", "screen code is wrong!");
            return;
        }

        // Boxing to Integer lets containsKey and get match the int keys put into the table.
        Object screenCode = code;
        ImmutableMap map = screenCodeMap;
        // containsKey runs before get, so a missing code reaches the warning and pair is never
        // null below, although its event id may be.
        if (map.containsKey(screenCode)) {
            Pair pair = (Pair) map.get(screenCode);
            String screenID = (String) pair.first;
            String eventID = (String) pair.second;
            Logger2.secDebug("NearbySALogging", "send " + code + " / " + featureCode + " / "
                            + screenID + " / " + eventID);
            // A null event id selects the screen-only call, as for the pair ("1763", null) in the
            // table.
            if (eventID != null) {
                StatisticLogger.sendLogWithDetail(featureCode, screenID, eventID);
            } else {
                StatisticLogger.sendLog(featureCode, screenID);
            }
            return;
        }
        Logger2.warn("NearbySALogging", "code is wrong!");
    }
}
