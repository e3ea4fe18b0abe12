/*
 * Looks up a phone number's spam report in a firewall content provider and packs the result into
 * one int. getOfflineReportLevel queries the detail_offline URI and builds a NumMarkResult from
 * the first row. It returns toSpamType's packed value for spam, -1 for non-spam, -3 when no row
 * comes back, and -2 for an empty number, an emergency number or a failed query.
 */
package spam;

import app.Logger2;
import app.common.PhoneNumberHelper;

import app.calldata.NumMarkResult;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import app.text.DebugLog;

import java.util.regex.Pattern;

public final class GalsaLioDataSource implements SpamDataSource {
    /**
     * Each URI appends one path segment to the provider's base URI; only detailOfflineUri is
     * queried in this class.
     */
    public static final Uri detailUri = Uri.parse("content://com.sec.android.app.firewall.spamfilter.spamcall").withAppendedPath(Uri.parse("content://com.sec.android.app.firewall.spamfilter.spamcall"), "detail");
    public static final Uri detailOfflineUri = Uri.parse("content://com.sec.android.app.firewall.spamfilter.spamcall").withAppendedPath(Uri.parse("content://com.sec.android.app.firewall.spamfilter.spamcall"), "detail_offline");
    /**
     * The query passes a null projection, so these names only locate columns; indexes 2, 3, 4 and
     * 7 are read.
     */
    public static final String[] projectionColumns = {"tagName", "requestNumber", "reportCount", "tagType", "isSpam", "isAutoReject", "warning", "isOwnReported"};

    public final ContentResolver resolver;

    public GalsaLioDataSource(final ContentResolver resolver) {
        this.resolver = resolver;
    }

    public final int toSpamType(final NumMarkResult result) {
        // The count is shifted above the low 8 bits, which hold the tag type. Bit 29 is then set
        // for own reports, and bit 30 is set always. For example, count 3, tag type 2 and own
        // reported give 0x302 | 0x20000000 | 0x40000000 = 0x60000302.
        int spamCallType = result.getCount() << 8 | result.getTagType();
        if (result.isOwnReported()) spamCallType |= 0x20000000;
        spamCallType |= 0x40000000;
        DebugLog.logWithInt(spamCallType, "convertToSaveSpamType, spamCallType = ", "NumMarkDataSource");
        return spamCallType;
    }

    public final int getOfflineReportLevel(final String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            Logger2.debug("NumMarkDataSource", "getGalsaLioLevelOffline phone number is empty.");
            return -2;
        }
        final Context context = Logger2.getContext();
        // reading the field initializes PhoneNumberHelper before the emergency check
        final Pattern numberPattern = PhoneNumberHelper.alphaPattern;
        if (PhoneNumberUtils.isLocalEmergencyNumber(context, phoneNumber)) {
            Logger2.error("NumMarkDataSource", phoneNumber + " is emergency number");
            return -2;
        }
        try {
            Logger2.debug("NumMarkDataSource", "getGalsaLioLevelOffline : " + phoneNumber);
            // The number goes only into the selection arguments, with a null selection, so the
            // provider decides how to match it.
            Cursor cursor = resolver.query(detailOfflineUri, null, null, new String[]{phoneNumber}, null);
            NumMarkResult result;
            try {
                // Only the first row is read; a null cursor or an empty result leaves result null,
                // which becomes -3.
                if (cursor == null || !cursor.moveToNext()) {
                    result = null;
                } else {
                    result = new NumMarkResult();
                    result.setNumber(phoneNumber);
                    result.setCount(cursor.getInt(cursor.getColumnIndexOrThrow(projectionColumns[2])));
                    result.setTagType(cursor.getInt(cursor.getColumnIndexOrThrow(projectionColumns[3])));
                    String spamValue = cursor.getString(cursor.getColumnIndexOrThrow(projectionColumns[4]));
                    // isSpam and isOwnReported are read as text, and only a case-insensitive
                    // "true" counts.
                    result.setSpam(!TextUtils.isEmpty(spamValue) && "true".equalsIgnoreCase(spamValue));
                    String ownReportedValue = cursor.getString(cursor.getColumnIndexOrThrow(projectionColumns[7]));
                    result.setOwnReported(!TextUtils.isEmpty(ownReportedValue) && "true".equalsIgnoreCase(ownReportedValue));
                }
            } catch (Throwable th) {
                // On any failure while reading, the cursor is closed and any close error is
                // attached as suppressed before rethrowing; the outer catch turns the failure into
                // -2.
                try {
                    cursor.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
                throw th;
            }
            if (cursor != null) {
                cursor.close();
            }
            if (result == null) {
                Logger2.error("NumMarkDataSource", "ERROR_NOT_SUPPORT_METHOD");
                return -3;
            }
            // A non-spam row gives -1 even when it carries a report count.
            int reportLevel = result.isSpam() ? toSpamType(result) : -1;
            Logger2.debug("NumMarkDataSource", "galsaLioLevel " + phoneNumber + " : " + reportLevel);
            return reportLevel;
        } catch (Exception e) {
            Logger2.error("NumMarkDataSource", e.toString());
            return -2;
        }
    }
}
