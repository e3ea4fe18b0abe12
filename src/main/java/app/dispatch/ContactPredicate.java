/*
 * Tests one input object for a stream filter or an Optional filter, with the int kind fixed at
 * construction choosing the test. The tests cover set sizes, non-empty strings, data item types, a
 * super-primary flag, group visibility, MutableNames phone fields, account types, sync adapter
 * properties and characters. ContactMapper kind 23 and the scheduled-task tracing rely on kinds 26
 * and 0.
 */
package app.dispatch;

import android.content.ContentValues;
import android.content.SyncAdapterType;
import android.text.TextUtils;

import app.Logger2;
import account3.AccountTypeWithDataSet;
import account3.SecSyncAdapterType;
import app.calllog4.RecordData;
import app.contact.data.DataItem;
import app.contact.data.OrganizationDataItem;
import app.contact.data.PhoneDataItem;
import app.contact.load.DataRow;
import app.model3.MutableNames;

import com.samsung.android.dialtacts.model.data.BaseGroupInfo;

import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

public final class ContactPredicate implements Predicate {
    public final int kind;

    public ContactPredicate(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean test(Object value) {
        // Kind 25 and any kind above 28 fall to default, which casts the input to
        // SecSyncAdapterType and passes every non-null value.
        switch (this.kind) {
            case 0:
                // The caller-frame test of the scheduled-task tracing.
                return TracedTask.isCallerFrame((StackTraceElement) value);
            // Kinds 1 to 3 all pass sets holding two or more elements.
            case 1:
                return ((Set) value).size() > 1;
            case 2:
                return ((Set) value).size() > 1;
            case 3:
                return ((Set) value).size() > 1;
            case 4:
                return !TextUtils.isEmpty((String) value);
            case 5:
                return (DataItem) value instanceof PhoneDataItem;
            case 6:
                DataItem dataItem = (DataItem) value;
                return (dataItem instanceof OrganizationDataItem) && dataItem.isPrimary();
            case 7:
                return (DataItem) value instanceof OrganizationDataItem;
            case 8:
                ContentValues contentValues = (ContentValues) value;
                // getAsInteger returns null when the key is absent or not numeric, so only a
                // stored value of exactly 1 passes.
                return contentValues.getAsInteger("is_super_primary") != null && contentValues.getAsInteger("is_super_primary").intValue() == 1;
            case 9:
                BaseGroupInfo baseGroupInfo = (BaseGroupInfo) value;
                // Every group whose title is not "My Contacts" passes. A "My Contacts" group
                // passes only if its reverse auto add is not 1 and its account type is not
                // "com.google".
                return !"My Contacts".equals(baseGroupInfo.getTitle())
                        || baseGroupInfo.getReverseAutoAdd() != 1 && !"com.google".equals(baseGroupInfo.getAccountType());
            case 10:
                return !TextUtils.isEmpty((String) value);
            case 11:
                return ((MutableNames) value).phone != null;
            // Kinds 12, 14 and 16 call contains on phone without a null check, so they must run
            // after kinds 11, 13 or 15 have filtered out null phones.
            case 12:
                return ((MutableNames) value).phone.contains("custom");
            case 13:
                return ((MutableNames) value).phone != null;
            case 14:
                return ((MutableNames) value).phone.contains("anniversary");
            case 15:
                return ((MutableNames) value).phone != null;
            case 16:
                return ((MutableNames) value).phone.contains("other");
            case 17:
                return ((RecordData) value).hasSttExtra();
            case 18:
                return "keyNumber".equals(((Map.Entry) value).getKey());
            case 19:
                return ((DataRow) value).isValid();
            case 20:
                return "com.osp.app.signin".equals(((AccountTypeWithDataSet) value).getAccountType());
            case 21:
                // Both SIM account type tests ignore case.
                return "vnd.sec.contact.sim2".equalsIgnoreCase((String) value);
            case 22:
                return "vnd.sec.contact.sim".equalsIgnoreCase((String) value);
            case 23:
                return "com.google.android.gms.supervision".equals(((AccountTypeWithDataSet) value).getAccountType());
            case 24:
                return Logger2.isValid((String) value);
            case 26:
                // ContactMapper kind 23 uses this test to find the first letter or digit of a
                // string.
                return Character.isLetterOrDigit(((Character) value).charValue());
            case 27:
                return ((SyncAdapterType) value).isUserVisible();
            case 28:
                return "com.android.contacts".equals(((SyncAdapterType) value).authority);
            default:
                SecSyncAdapterType secSyncAdapterType = (SecSyncAdapterType) value;
                return Objects.nonNull(secSyncAdapterType);
        }
    }
}
