/*
 * Looks up a phone number in a spam-filter content provider's offline detail table and turns the
 * first matching row into one int. It returns -2 for an empty or local emergency number or for any
 * query or read failure. It returns -3 when the cursor is null or has no row, and -1 for a row not
 * marked spam. Otherwise it returns a packed value of report count, tag type and two flag bits.
 */
package app.spam.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import app.Logger2;
import app.PhoneNumbers;
import app.calllog4.NumMarkResult;
import app.text.DebugLog;

import java.util.regex.Pattern;

public final class SpamCallDataSource
implements GalsaLioSource {

    public static final Uri DETAIL_URI = Uri.withAppendedPath(Uri.parse("content://com.sec.android.app.firewall.spamfilter.spamcall"), "detail");
    public static final Uri DETAIL_OFFLINE_URI = Uri.withAppendedPath(Uri.parse("content://com.sec.android.app.firewall.spamfilter.spamcall"), "detail_offline");
    /**
     * Read below by position: index 2 is reportCount, 3 is tagType, 4 is isSpam and 7 is
     * isOwnReported.
     */
    public static final String[] PROJECTION = new String[]{"tagName", "requestNumber", "reportCount", "tagType", "isSpam", "isAutoReject", "warning", "isOwnReported"};

    public final ContentResolver contentResolver;

    public SpamCallDataSource(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    public final int getGalsaLioLevelOffline(String phoneNumber) {
        // Empty or null input returns -2 before any provider call.
        if (TextUtils.isEmpty(phoneNumber)) {
            Logger2.info("NumMarkDataSource", "getGalsaLioLevelOffline phone number is empty.");
            return -2;
        }
        Context context = Logger2.getAppContext();
        Pattern numberPattern = PhoneNumbers.NUMBER_PATTERN;
        // Local emergency numbers are never looked up and also map to -2.
        if (PhoneNumberUtils.isLocalEmergencyNumber(context, phoneNumber)) {
            Logger2.error("NumMarkDataSource", phoneNumber + " is emergency number");
            return -2;
        }
        Cursor cursor;
        NumMarkResult result;
        try {
            Logger2.info("NumMarkDataSource", "getGalsaLioLevelOffline : " + phoneNumber);
            // A null projection asks for all columns, and the number goes in as the only selection
            // argument with no selection clause, so matching is left to the provider.
            cursor = this.contentResolver.query(DETAIL_OFFLINE_URI, null, null, new String[]{phoneNumber}, null);
            result = null;
            if (cursor != null) {
                try {
                    // Only the first row is read; further rows are ignored.
                    if (cursor.moveToNext()) {
                        result = new NumMarkResult();
                        result.number = phoneNumber;
                        // getColumnIndexOrThrow throws IllegalArgumentException when a column is
                        // missing; the catch below then closes the cursor, and the outer catch
                        // returns -2.
                        result.count = cursor.getInt(cursor.getColumnIndexOrThrow(PROJECTION[2]));
                        result.tagType = cursor.getInt(cursor.getColumnIndexOrThrow(PROJECTION[3]));
                        String strIsSpam = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[4]));
                        // Only a case-insensitive "true" counts; null, empty or any other text
                        // gives false.
                        result.isSpam = TextUtils.isEmpty(strIsSpam) ? false : "true".equalsIgnoreCase(strIsSpam);
                        String strIsOwnReported = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[7]));
                        result.isOwnReported = !TextUtils.isEmpty(strIsOwnReported) ? "true".equalsIgnoreCase(strIsOwnReported) : false;
                        cursor.close();
                    }
                } catch (Throwable throwable) {
                    try {
                        cursor.close();
                    } catch (Throwable throwable2) {
                        throwable.addSuppressed(throwable2);
                    }
                    throw throwable;
                }
            }
        } catch (Exception e) {
            Logger2.error("NumMarkDataSource", e.toString());
            return -2;
        }
        try {
            if (cursor != null) {
                cursor.close();
            }
            // A null cursor or an empty result leaves result null, which is reported as -3.
            if (result == null) {
                Logger2.error("NumMarkDataSource", "ERROR_NOT_SUPPORT_METHOD");
                return -3;
            }
            int spamCallType;
            if (result.isSpam) {
                // Report count in the high bits, tag type in the low byte, plus flag bits
                int baseType = result.count << 8 | result.tagType;
                // Bit 29 marks an own report and bit 30 marks spam. Example: count 3 and tagType 5
                // give 3<<8|5 = 0x305, which becomes 0x60000305 when own-reported and 0x40000305
                // otherwise. tagType must stay under 256 and count under 2^21, or the fields run
                // into each other or into the flag bits.
                spamCallType = (result.isOwnReported ? baseType | 0x20000000 : baseType) | 0x40000000;
                DebugLog.logValue("convertToSaveSpamType, spamCallType = ", spamCallType, "NumMarkDataSource");
            } else {
                // Not-spam rows collapse to -1, discarding count and tag type.
                spamCallType = -1;
            }
            Logger2.info("NumMarkDataSource", "galsaLioLevel " + phoneNumber + " : " + spamCallType);
            return spamCallType;
        } catch (Exception e) {
            Logger2.error("NumMarkDataSource", e.toString());
            return -2;
        }
    }
}
