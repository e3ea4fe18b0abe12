/*
 * Parcelable value for an account filter: an account type, a data set, a category and a match
 * type. The constructor maps integer codes onto the two enums and falls back to UNKNOWN for
 * unlisted codes, so neither enum field is ever null. equals and hashCode cover all four fields,
 * and writeToParcel emits them as four numbered fields inside an object header, with the enums
 * written as their code values. CREATOR is the Parcelable.Creator used to rebuild instances.
 */
package people.contactssync;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import app.factory3.CommonUtils;

import android.os.Parcel;
import android.os.Parcelable;



import java.util.Arrays;

public final class AccountFilter extends AbstractSafeParcelable {

    public final String accountType;

    public final String dataSet;

    public final AccountCategory category;

    public final MatchType matchTag;

    public AccountFilter(
            int category,
            int matchTag,
            String accountType,
            String dataSet) {
        this.accountType = accountType;
        this.dataSet = dataSet;

        AccountCategory accountCategory = null;
        // Codes 0 through 9 map to categories; any other code, such as -1 or 10, leaves this null,
        // and the line below turns it into UNKNOWN.
        switch (category) {
            case 0: accountCategory = AccountCategory.UNKNOWN; break;
            case 1: accountCategory = AccountCategory.NULL_ACCOUNT; break;
            case 2: accountCategory = AccountCategory.GOOGLE; break;
            case 3: accountCategory = AccountCategory.DEVICE; break;
            case 4: accountCategory = AccountCategory.SIM; break;
            case 5: accountCategory = AccountCategory.EXCHANGE; break;
            case 6: accountCategory = AccountCategory.THIRD_PARTY_EDITABLE; break;
            case 7: accountCategory = AccountCategory.THIRD_PARTY_READONLY; break;
            case 8: accountCategory = AccountCategory.SIM_SDN; break;
            case 9: accountCategory = AccountCategory.PRELOAD_SDN; break;
        }
        this.category =
                accountCategory != null ? accountCategory
                        : AccountCategory.UNKNOWN;

        MatchType matchTagEnum = null;
        // Codes 0 through 5 map to match types, and anything else becomes UNKNOWN the same way.
        switch (matchTag) {
            case 0: matchTagEnum = MatchType.UNKNOWN; break;
            case 1: matchTagEnum = MatchType.NONE; break;
            case 2: matchTagEnum = MatchType.EXACT; break;
            case 3: matchTagEnum = MatchType.SUBSTRING; break;
            case 4: matchTagEnum = MatchType.HEURISTIC; break;
            case 5: matchTagEnum = MatchType.SHEEPDOG_ELIGIBLE; break;
        }
        this.matchTag =
                matchTagEnum != null ? matchTagEnum
                        : MatchType.UNKNOWN;
    }
    public static final Parcelable.Creator<AccountFilter> CREATOR = new AccountFilterCreator();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && AccountFilter.class == obj.getClass()) {
            AccountFilter accountFilter = (AccountFilter) obj;
            // Both strings are compared null-safely, so two null account types are equal; the
            // enums are compared by identity.
            return (this.accountType == accountFilter.accountType || (this.accountType != null && this.accountType.equals(accountFilter.accountType)))
                    && (this.dataSet == accountFilter.dataSet || (this.dataSet != null && this.dataSet.equals(accountFilter.dataSet)))
                    && this.category == accountFilter.category && matchTag == accountFilter.matchTag;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash is built from the same four fields as equals, so equal filters hash alike, and
        // null strings are allowed.
        return Arrays.hashCode(new Object[] { this.accountType, this.dataSet, this.category, this.matchTag});
    }

    @Override
    public final String toString() {
        Objects.ToStringHelper helper = Objects.toStringHelper(this);
        helper.add("accountType", this.accountType);
        helper.add("dataSet", this.dataSet);
        helper.add("category", this.category);
        helper.add("matchTag", this.matchTag);
        return helper.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // beginObjectHeader returns a position that finishObjectHeader needs later to close the
        // object, so the two calls must stay paired around the fields.
        int containerSize = CommonUtils.beginObjectHeader(parcel, 20293);
        CommonUtils.writeStringField(parcel, 1, this.accountType);
        CommonUtils.writeStringField(parcel, 2, this.dataSet);
        // Each int field gets an explicit header with field number and size 4 written just before
        // the raw writeInt, and the enum's code is written rather than its ordinal.
        CommonUtils.writeSizeHeader(parcel, 3, 4);
        parcel.writeInt(this.category.code);
        CommonUtils.writeSizeHeader(parcel, 4, 4);
        parcel.writeInt(this.matchTag.code);
        CommonUtils.finishObjectHeader(parcel, containerSize);
    }
}
