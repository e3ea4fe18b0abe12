/*
 * Asks a device-policy content provider whether contacts may be copied to the SIM. It reads the
 * `isCopyContactToSimAllowed` column of the first row and reports a restriction only when that
 * value equals "false", ignoring case. Any other value, no row, a null cursor or an
 * `IllegalArgumentException` all give false.
 */
package app.dateutil;

import android.database.Cursor;
import android.net.Uri;

import app.Logger2;

public abstract class SimCopyPolicy {

    public static final Uri phoneRestrictionUri;

    static {
        phoneRestrictionUri = Uri.parse("content://com.sec.knox.provider2/PhoneRestrictionPolicy");
    }


    /** Knox 정책 값이 "false" 이면 SIM 으로의 연락처 복사가 제한된 것으로 본다. */
    public static boolean isCopyContactToSimRestricted() {
        Logger2.info("MdmUtils", "isCopyContactToSimRestricted");
        try {
            Cursor cur = Logger2.getAppContext().getContentResolver().query
                (phoneRestrictionUri, (String[]) null, "isCopyContactToSimAllowed", (String[]) null, (String) null);
            if (cur != null) {
                try {
                    if (cur.moveToNext()) {
                        // `getColumnIndexOrThrow` throws `IllegalArgumentException` when the
                        // column is missing. The finally block closes the cursor first, then the
                        // catch below turns the exception into false.
                        String sCopyContactToSim = cur.getString(cur.getColumnIndexOrThrow("isCopyContactToSimAllowed"));
                        Logger2.info("MdmUtils", "COPY_CONTACT_TO_SIM : " + sCopyContactToSim);
                        // For example, "FALSE" gives true (restricted), while "true" or a null
                        // value gives false; calling `equalsIgnoreCase` on the literal never
                        // throws on null.
                        return "false".equalsIgnoreCase(sCopyContactToSim);
                    }
                } finally {
                    cur.close();
                }
            }
        } catch (IllegalArgumentException exc) {
            Logger2.error("MdmUtils", "isCopyContactToSimRestricted Exception : " + exc);
        }
        return false;
    }
}
