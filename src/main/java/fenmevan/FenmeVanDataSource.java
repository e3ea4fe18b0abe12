/*
 * Works with RCS data through a ContentResolver. It builds the intent that opens the call composer
 * for a number, and it reads the allowed capability-discovery prefixes from the RCS
 * autoconfiguration provider. The two methods are independent, and only getPrefixNumbers uses the
 * resolver.
 */
package fenmevan;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

import app.Logger2;
import app.PhoneNumbers;

public final class FenmeVanDataSource implements FenmeVanSource {
    public static final Uri mediaProviderUri = Uri.parse("content://com.samsung.crane.MediaProvider");
    public static final Uri rcsAutoConfigUri = Uri.parse("content://com.samsung.rcs.autoconfigurationprovider/");
    public static final String[] columns = {"msisdn", "composer_action", "composer_uri", "shared_action", "shared_uri"};
    public static final Uri fenmeVanEntryPointsUri = Uri.parse("content://com.vodafone.fenmevan.provider/ui_entry_points");
    public final ContentResolver resolver;

    public final Intent getFenmeVanIntent(String number) {
        Pattern pattern = PhoneNumbers.LETTER_PATTERN;
        // Separators such as spaces and dashes are stripped, so "555-0100" is sent as "5550100".
        String strippedNumber = PhoneNumberUtils.stripSeparators(number);
        Logger2.info("RCS-FenmeVanDataSource", "getFenmeVanIntent");
        Logger2.debug("RCS-FenmeVanDataSource", "getFenmeVanIntent : " + strippedNumber);
        Intent intent = new Intent();
        intent.setAction("com.samsung.crane.callcomposer.LAUNCH");
        intent.setPackage("com.samsung.crane");
        intent.putExtra("callerNumber", strippedNumber);
        // NEW_TASK lets the intent start from a non-activity context. CLEAR_TASK clears any task
        // already holding the composer, so the composer opens fresh.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Logger2.debug("RCS-FenmeVanDataSource", "getFenmeVanIntent : " + intent);
        return intent;
    }

    public FenmeVanDataSource(ContentResolver contentResolver) {
        this.resolver = contentResolver;
    }

    public final ArrayList getPrefixNumbers() {
        Logger2.info("RCS-FenmeVanDataSource", "getPrefixNum");
        ArrayList list = new ArrayList();
        Uri uri = Uri.parse("content://com.samsung.rcs.autoconfigurationprovider/*");
        // try-with-resources closes the cursor on every path and skips the close when the query
        // returns null.
        try (Cursor cursor = this.resolver.query(uri, null, null, null, null)) {
            Logger2.debug("RCS-FenmeVanDataSource", "prefix cursor : " + cursor);
            // Only the first row is read, and each prefix comes from a separate column.
            if (cursor != null && cursor.moveToFirst()) {
                int columnCount = cursor.getColumnCount();
                Logger2.info("RCS-FenmeVanDataSource", "prefix count : " + columnCount);
                for (int i = 0; i < columnCount; i++) {
                    String columnName = cursor.getColumnName(i);
                    // A column counts when its name starts with the prefix path and its value is
                    // not null, not empty and not a single space. For example, columns
                    // ".../prefix1" = "+44" and ".../prefix2" = " " yield just "+44".
                    if (columnName != null && columnName.length() > 0
                            && columnName.startsWith("root/application/1/capdiscovery/capdiscoverywhitelist/capdiscoveryallowedprefixes/prefix")
                            && !TextUtils.isEmpty(cursor.getString(i)) && !cursor.getString(i).equals(" ")) {
                        list.add(cursor.getString(i));
                        Logger2.debug("RCS-FenmeVanDataSource", "Add prefix number : " + cursor.getString(i));
                    }
                }
                Logger2.info("RCS-FenmeVanDataSource", "prefixList count : " + list.size());
            }
        } catch (Exception e) {
            // Errors are only printed, so the caller gets whatever prefixes were added before the
            // failure, possibly none.
            e.printStackTrace();
        }
        return list;
    }
}
