/*
 * Converts one input object into another for use as a java.util.function.Function in streams and
 * lookups, with the int kind fixed at construction choosing the conversion. The conversions are
 * unrelated: string and character helpers for first letters and lowercasing, cursor rows turned
 * into ContactInfo, SimContactInfo or Triple values, a call-log delete operation, and a SQL
 * selection fragment for a phone number. Each instance keeps no state beyond its kind, so one
 * instance can be reused across calls and threads.
 */
package app.dispatch;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.telephony.PhoneNumberUtils;

import app.Logger2;
import app.PhoneNumbers;
import app.ui2.PermissionListAdapter;
import app.ui2.ViewList;

import com.samsung.android.dialtacts.model.data.ContactInfo;
import com.samsung.android.dialtacts.model.data.GroupMetaData;
import com.samsung.android.dialtacts.model.data.SimContactInfo;
import com.samsung.android.dialtacts.model.ims.fenmevan.FenmeVanWithSimModel;

import app.calllog.util.AppUtils;

import dialer.photo.IntToCharFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;
import java.util.regex.Pattern;

import provider.uris.CallLogUris;

import kotlin.Triple;

public final class ContactMapper implements Function {
    public final int kind;

    public ContactMapper(int kind) {
        this.kind = kind;
    }

    // Kinds 1, 2, 9, 10 and 12 and the (data source, kind) constructor, which nothing constructs or calls,
    // stand in ContactMapperUnconstructedKinds.java.
    @Override
    public final Object apply(final Object t) {
        // Any kind with no case here falls to default, which casts the input to Cursor; a wrong
        // input type for the chosen kind throws ClassCastException.
        switch (this.kind) {
            case 0:
                // The frame name of the scheduled-task tracing; filter with ContactPredicate kind 0
                // first.
                return TracedTask.frameName((StackTraceElement) t);
            // A null Integer throws NullPointerException; 42 becomes "42".
            case 3:
                return ((Integer) t).toString();
            case 4:
                return new ViewList();
            // The input is ignored and each call returns a new ViewList.
            case 5:
                return (String) PermissionListAdapter.permissionGroups.get((String) t);
            case 6:
                // Returns the list's Stream, so a stream of lists can be flattened with flatMap.
                return ((List) t).stream();
            case 7:
                return null;
            case 8:
                // The status map's factory: a fresh status for the slot key, whatever the key.
                return new FenmeVanWithSimModel.FenmeVanStatus();
            // Returns the size boxed as an Integer.
            case 11:
                return ((ArrayList) t).size();
            // Lowercases in the default locale, then keeps the first character, so "Alice" gives
            // "a"; an empty string throws StringIndexOutOfBoundsException.
            case 13:
                return String.valueOf(((String) t).toLowerCase(Locale.getDefault()).charAt(0));
            // Uses the default locale, so the result can differ by device language, for example
            // for 'I' in Turkish.
            case 14:
                return ((String) t).toLowerCase(Locale.getDefault());
            // A null string comes back as null; an empty string throws
            // StringIndexOutOfBoundsException.
            case 15:
                String str = (String) t;
                return str != null ? String.valueOf(str.charAt(0)) : str;
            // Both kinds read by position, so the query projection must put the contact id first
            // and the display name second.
            case 16:
            case 17:
                Cursor cursor = (Cursor) t;
                ContactInfo contactInfo = new ContactInfo();
                contactInfo.contactId = cursor.getLong(0);
                contactInfo.displayName = cursor.getString(1);
                return contactInfo;
            case 18:
                // The id is appended to the selection text, so 42 gives "_id = 42".
                return ContentProviderOperation.newDelete(CallLogUris.notifyAllCallsUri).withSelection("_id = " + ((Long) t), null).build();
            case 19:
                Cursor cursor2 = (Cursor) t;
                // A closed cursor yields null instead of being read.
                return !cursor2.isClosed() ? com.bumptech.glide.d_2.v(cursor2) : null;
            case 20:
                Cursor cursor3 = (Cursor) t;
                // Columns are found by name, so a projection without _id, sec_record or date
                // throws IllegalArgumentException.
                return new Triple<>(cursor3.getLong(cursor3.getColumnIndexOrThrow("_id")), cursor3.getString(cursor3.getColumnIndexOrThrow("sec_record")), cursor3.getLong(cursor3.getColumnIndexOrThrow("date")));
            case 21:
                String str2 = (String) t;
                Pattern pattern = PhoneNumbers.LETTER_PATTERN;
                // Separators are stripped and the number is quoted as a SQL literal before
                // matching three columns, so "010-1234-5678" becomes "'01012345678' IN
                // (number,normalized_number,e164_number)".
                return DatabaseUtils.sqlEscapeString(PhoneNumberUtils.stripSeparators(str2)) + " IN (number,normalized_number,e164_number)";
            case 22:
                Cursor cursor4 = (Cursor) t;
                // Unlike kind 19, a closed cursor yields the default call log from AppUtils
                // instead of null.
                return !cursor4.isClosed() ? com.bumptech.glide.d_2.v(cursor4) : AppUtils.createDefaultCallLog();
            case 23:
                // Keeps the first letter or digit, tested by ContactPredicate kind 26, as an
                // Optional. "(Bob" gives 'B', and a string with no letter or digit gives an empty
                // Optional.
                return ((String) t).chars().mapToObj(new IntToCharFunction(0)).filter(new ContactPredicate(26)).findFirst();
            case 24:
                return String.valueOf(Character.toUpperCase(((Character) t).charValue()));
            case 25:
                return ((GroupMetaData) t).groupId;
            // Kinds 26 to 28 and default each build a SimContactInfo from the current SIM cursor
            // row. They differ only in which optional columns they read. The position field takes
            // the cursor's current row and the three lettered ANR fields stay null, and a missing
            // column throws IllegalArgumentException.
            case 26:
                Cursor cursor5 = (Cursor) t;
                Logger2.log("VelvoLiaServiceDataSource", "createANRSimContact ");
                String string = cursor5.getString(cursor5.getColumnIndexOrThrow("name"));
                String string2 = cursor5.getString(cursor5.getColumnIndexOrThrow("number"));
                String string3 = cursor5.getString(cursor5.getColumnIndexOrThrow("emails"));
                String string4 = cursor5.getString(cursor5.getColumnIndexOrThrow("adn_index"));
                String string5 = cursor5.getString(cursor5.getColumnIndexOrThrow("anr_number"));
                Integer position = Integer.valueOf(cursor5.getPosition());
                SimContactInfo simContactInfo = new SimContactInfo();
                simContactInfo.name = string;
                simContactInfo.number = string2;
                simContactInfo.email = string3;
                simContactInfo.index = string4;
                simContactInfo.position = position;
                simContactInfo.anrNumber = string5;
                simContactInfo.anrANumber = null;
                simContactInfo.anrBNumber = null;
                simContactInfo.anrCNumber = null;
                return simContactInfo;
            // The same as kind 26, except that emails is not read and email stays null.
            case 27:
                Cursor cursor6 = (Cursor) t;
                Logger2.log("VelvoLiaServiceDataSource", "createANRSimContact ");
                String string6 = cursor6.getString(cursor6.getColumnIndexOrThrow("name"));
                String string7 = cursor6.getString(cursor6.getColumnIndexOrThrow("number"));
                String string8 = cursor6.getString(cursor6.getColumnIndexOrThrow("adn_index"));
                String string9 = cursor6.getString(cursor6.getColumnIndexOrThrow("anr_number"));
                Integer position2 = Integer.valueOf(cursor6.getPosition());
                SimContactInfo simContactInfo2 = new SimContactInfo();
                simContactInfo2.name = string6;
                simContactInfo2.number = string7;
                simContactInfo2.email = null;
                simContactInfo2.index = string8;
                simContactInfo2.position = position2;
                simContactInfo2.anrNumber = string9;
                simContactInfo2.anrANumber = null;
                simContactInfo2.anrBNumber = null;
                simContactInfo2.anrCNumber = null;
                return simContactInfo2;
            // Reads emails but not anr_number, so anrNumber stays null.
            case 28:
                Cursor cursor7 = (Cursor) t;
                Logger2.log("VelvoLiaServiceDataSource", "createSimContact ");
                String string10 = cursor7.getString(cursor7.getColumnIndexOrThrow("name"));
                String string11 = cursor7.getString(cursor7.getColumnIndexOrThrow("number"));
                String string12 = cursor7.getString(cursor7.getColumnIndexOrThrow("emails"));
                String string13 = cursor7.getString(cursor7.getColumnIndexOrThrow("adn_index"));
                Integer position3 = Integer.valueOf(cursor7.getPosition());
                SimContactInfo simContactInfo3 = new SimContactInfo();
                simContactInfo3.name = string10;
                simContactInfo3.number = string11;
                simContactInfo3.email = string12;
                simContactInfo3.index = string13;
                simContactInfo3.position = position3;
                simContactInfo3.anrNumber = null;
                simContactInfo3.anrANumber = null;
                simContactInfo3.anrBNumber = null;
                simContactInfo3.anrCNumber = null;
                return simContactInfo3;
            // Reads neither emails nor anr_number, leaving both email and anrNumber null.
            default:
                Cursor cursor8 = (Cursor) t;
                Logger2.log("VelvoLiaServiceDataSource", "createSimContact ");
                String string14 = cursor8.getString(cursor8.getColumnIndexOrThrow("name"));
                String string15 = cursor8.getString(cursor8.getColumnIndexOrThrow("number"));
                String string16 = cursor8.getString(cursor8.getColumnIndexOrThrow("adn_index"));
                Integer position4 = Integer.valueOf(cursor8.getPosition());
                SimContactInfo simContactInfo4 = new SimContactInfo();
                simContactInfo4.name = string14;
                simContactInfo4.number = string15;
                simContactInfo4.email = null;
                simContactInfo4.index = string16;
                simContactInfo4.position = position4;
                simContactInfo4.anrNumber = null;
                simContactInfo4.anrANumber = null;
                simContactInfo4.anrBNumber = null;
                simContactInfo4.anrCNumber = null;
                return simContactInfo4;
        }
    }
}
