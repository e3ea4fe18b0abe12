/*
 * Builds the intent that opens a call composer for a phone number, and reads the allowed prefix
 * numbers from an RCS autoconfiguration content provider. The two methods share only the
 * ContentResolver given at construction. getFenmeVanIntent does no provider I/O. getPrefixNumbers
 * queries the provider on every call and keeps no cache.
 */
package app.calls.data;

import app.Logger2;
import app.common.PhoneNumberHelper;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

public final class FenmeVanDataSourceImpl implements FenmeVanDataSource {
    public static final String[] CALL_PLUS_PROJECTION = {"msisdn", "composer_action", "composer_uri", "shared_action", "shared_uri"};
    public static final Uri SAMSUNG_AUTOCONFIG_URI = Uri.parse("content://com.samsung.rcs.autoconfigurationprovider/");
    public static final Uri SAMSUNG_CRANE_MEDIA_URI = Uri.parse("content://com.samsung.crane.MediaProvider");
    public static final Uri VODAFONE_ENTRY_POINTS_URI = Uri.parse("content://com.vodafone.fenmevan.provider/ui_entry_points");
    public final ContentResolver resolver;

    public FenmeVanDataSourceImpl(ContentResolver contentResolver) {
        this.resolver = contentResolver;
    }

    public final Intent getFenmeVanIntent(String str) {
        // Touches PhoneNumberHelper so the class is initialized.
        Pattern pattern = PhoneNumberHelper.PATTERN;
        // PhoneNumberUtils.stripSeparators keeps only dialable characters, so "010-1234-5678"
        // becomes "01012345678" before it is logged and put in the callerNumber extra.
        String formatPhone = PhoneNumberUtils.stripSeparators(str);
        Logger2.debug("RCS-FenmeVanDataSource", "getFenmeVanIntent");
        Logger2.verbose("RCS-FenmeVanDataSource", "getFenmeVanIntent : " + formatPhone);
        Intent intent = new Intent();
        intent.setAction("com.samsung.crane.callcomposer.LAUNCH");
        intent.putExtra("callerNumber", formatPhone);
        intent.setFlags(268468224);
        Logger2.verbose("RCS-FenmeVanDataSource", "getFenmeVanIntent : " + intent);
        return intent;
    }

    public final ArrayList getPrefixNumbers() {
        Logger2.debug("RCS-FenmeVanDataSource", "getPrefixNum");
        ArrayList arrayList = new ArrayList();
        // Appending "*" to the base URI asks the provider for all settings in one query.
        // Try-with-resources closes the cursor on every path, including when a later step throws.
        try (Cursor query = this.resolver.query(Uri.parse(SAMSUNG_AUTOCONFIG_URI + "*"), null, null, null, null)) {
            Logger2.verbose("RCS-FenmeVanDataSource", "prefix cursor : " + query);
            // A null cursor or an empty result skips the scan, so the method returns an empty list
            // rather than null; only the first row is read.
            if (query != null && query.moveToFirst()) {
                int columnCount = query.getColumnCount();
                Logger2.debug("RCS-FenmeVanDataSource", "prefix count : " + columnCount);
                for (int i2 = 0; i2 < columnCount; i2++) {
                    String columnName = query.getColumnName(i2);
                    // A value is kept only when its column name starts with the allowed-prefix
                    // path and the value is neither empty nor a single space; for example, a
                    // column ending in "prefix1" holding "+82" is added, while one holding " " is
                    // not.
                    if (columnName != null && columnName.length() > 0 && columnName.startsWith("root/application/1/capdiscovery/capdiscoverywhitelist/capdiscoveryallowedprefixes/prefix") && !TextUtils.isEmpty(query.getString(i2)) && !query.getString(i2).equals(" ")) {
                        arrayList.add(query.getString(i2));
                        Logger2.verbose("RCS-FenmeVanDataSource", "Add prefix number : " + query.getString(i2));
                    }
                }
                Logger2.debug("RCS-FenmeVanDataSource", "prefixList count : " + arrayList.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }
}
