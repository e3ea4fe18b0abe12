/*
 * Compares a fixed string with the input, or with one of the input's fields, in a way that depends
 * on kind: account name, prefix, case-insensitive text, group account type, group title, contact
 * id, exact text, or intent label.
 */
package contactlist.presenter;

import android.text.TextUtils;
import account3.AccountInfo;
import com.samsung.android.dialtacts.model.data.GroupMetaData;
import contactdata.ContactIdHolder;
import intent.IntentHolder;
import java.util.function.Predicate;

public final class StringMatchPredicate implements Predicate {
    public final int kind;
    public final String value;

    public StringMatchPredicate(String str, int i) {
        this.kind = i;
        this.value = str;
    }

    @Override
    public final boolean test(Object obj) {
        switch (this.kind) {
            case 0: {
                AccountInfo accountEntry = (AccountInfo) obj;
                // TextUtils.equals treats two nulls as equal, so a null value matches a null
                // accountName.
                return TextUtils.equals(this.value, accountEntry.accountName);
            }
            case 1:
                // The test is reversed here: the stored value must start with the input. With
                // value "abc", the input "ab" passes and "abcd" fails.
                return this.value.startsWith((String) obj);
            case 2:
                return ((String) obj).equalsIgnoreCase(this.value);
            case 3: {
                GroupMetaData groupMetaData = (GroupMetaData) obj;
                return this.value.equals(groupMetaData.accountType);
            }
            case 4: {
                GroupMetaData groupMetaData = (GroupMetaData) obj;
                return this.value.equals(groupMetaData.title);
            }
            case 5:
                // The value is parsed again on every call; a non-numeric value throws
                // NumberFormatException.
                return ((ContactIdHolder) obj).contactId == Long.parseLong(this.value);
            case 6:
                return ((String) obj).equals(this.value);
            default: {
                IntentHolder intentHolder = (IntentHolder) obj;
                // Because the call is value.equals, a null label simply gives false.
                return this.value.equals(intentHolder.label);
            }
        }
    }
}
