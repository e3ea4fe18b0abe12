/*
 * Converts one input value into another, choosing the conversion by the kind fixed at
 * construction. Kind 0 reads a subscription id, kind 1 turns a phone account into a text pair, and
 * kinds 2 and 3 read one half of such a pair. Kind 4 wraps a number string in a tel URI, and every
 * other kind reads a call-duration row from a cursor. Each branch casts its input, so input of the
 * wrong type throws ClassCastException.
 */
package app.mapping;

import android.database.Cursor;
import android.net.Uri;
import android.telephony.SubscriptionInfo;

import app.calllog4.CallDurationData;

import app.calllog11.CallStatsDataSource;

import app.calllog9.DialpadTextPair;

import app.telecom.account.PhoneAccountWrapper;

import java.util.function.Function;

public final class ValueMapper implements Function {
    /**
     * Values 0 to 4 pick their own branches, and any other value falls to the cursor branch.
     */
    public final int kind;

    public ValueMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object object) {
        switch (kind) {
            case 0:
                // Returns the subscription id boxed as an Integer.
                return ((SubscriptionInfo)object).getSubscriptionId();
            case 1: {
                PhoneAccountWrapper wrapper = (PhoneAccountWrapper)object;
                String key = wrapper.getId();
                String firstText = wrapper.getLabel();
                String secondText = wrapper.getPackageName();
                // Builds a new pair for each call, with the account label as first and the package
                // name as second.
                DialpadTextPair pair = new DialpadTextPair();
                pair.first = firstText;
                pair.second = secondText;
                return pair;
            }
            case 2: {
                return ((DialpadTextPair)object).first;
            }
            case 3: {
                return ((DialpadTextPair)object).second;
            }
            case 4: {
                // Passing null as the fragment gives a URI with no fragment; for example,
                // "5551234" yields tel:5551234.
                return Uri.fromParts("tel", (String)object, null);
            }
            default: {
                // The cursor must already sit on a row. getColumnIndexOrThrow throws
                // IllegalArgumentException when any of the twenty named columns is missing. Each
                // value is read as a long into a new CallDurationData.
                Cursor cursor = (Cursor)object;
                CallDurationData data = new CallDurationData();
                data.durationId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                data.lastVoiceDuration = cursor.getLong(cursor.getColumnIndexOrThrow("last_voice"));
                data.lastVideoDuration = cursor.getLong(cursor.getColumnIndexOrThrow("last_video"));
                data.lastVoIpDuration = cursor.getLong(cursor.getColumnIndexOrThrow("last_voip"));
                data.lastVoLteDuration = cursor.getLong(cursor.getColumnIndexOrThrow("last_volte"));
                data.lastVoWifiDuration = cursor.getLong(cursor.getColumnIndexOrThrow("last_vowifi"));
                data.dialVoiceDuration = cursor.getLong(cursor.getColumnIndexOrThrow("dial_voice"));
                data.dialVideoDuration = cursor.getLong(cursor.getColumnIndexOrThrow("dial_video"));
                data.dialVoIpDuration = cursor.getLong(cursor.getColumnIndexOrThrow("dial_voip"));
                data.dialVoLteDuration = cursor.getLong(cursor.getColumnIndexOrThrow("dial_volte"));
                data.dialVoWifiDuration = cursor.getLong(cursor.getColumnIndexOrThrow("dial_vowifi"));
                data.receivedVoiceDuration = cursor.getLong(cursor.getColumnIndexOrThrow("rece_voice"));
                data.receivedVideoDuration = cursor.getLong(cursor.getColumnIndexOrThrow("rece_video"));
                data.receivedVoIpDuration = cursor.getLong(cursor.getColumnIndexOrThrow("rece_voip"));
                data.receivedVoLteDuration = cursor.getLong(cursor.getColumnIndexOrThrow("rece_volte"));
                data.receivedVoWifiDuration = cursor.getLong(cursor.getColumnIndexOrThrow("rece_vowifi"));
                data.allVoiceDuration = cursor.getLong(cursor.getColumnIndexOrThrow("all_voice"));
                data.allVideoDuration = cursor.getLong(cursor.getColumnIndexOrThrow("all_video"));
                data.allVoIpDuration = cursor.getLong(cursor.getColumnIndexOrThrow("all_voip"));
                data.allVoLteDuration = cursor.getLong(cursor.getColumnIndexOrThrow("all_volte"));
                data.allVoWifiDuration = cursor.getLong(cursor.getColumnIndexOrThrow("all_vowifi"));
                return data;
            }
        }
    }

    // Creates a mapper that reads call statistics rows from a cursor.
    public ValueMapper(CallStatsDataSource source) {
        // Kind 5 has no case of its own, so it reaches the default cursor branch.
        this.kind = 5;
    }
}
