/*
 * Immutable description of a contact group within an account. The constructor stores the supplied
 * values and derives titleRes from title through BaseGroupInfo, and nothing changes afterwards.
 * equals and hashCode cover all nine fields, including the derived titleRes, using the same
 * null-aware string rule. toString lists the fields in declaration order. Every field is final, so
 * an instance's hash cannot shift while it serves as a map key.
 */
package com.samsung.android.dialtacts.model.data;

import com.samsung.android.scloud.lib.setting.HashCombiner;

public final class GroupMetaData {
    public final String accountName;
    public final String accountType;
    public final String dataSet;
    public final long groupId;
    public final String title;
    /**
     * Not supplied by callers: the constructor sets it from the title argument.
     */
    public final int titleRes;
    public final boolean defaultGroup;
    public final String systemId;
    public final boolean favorites;

    /**
     * Parameter order differs from field order: favorites comes before systemId. defaultGroup and
     * favorites are adjacent booleans, so swapping them still compiles.
     */
    public GroupMetaData(String accountName, String accountType, String dataSet, long groupId, String title, boolean defaultGroup, boolean favorites, String systemId) {
        this.accountName = accountName;
        this.accountType = accountType;
        this.dataSet = dataSet;
        this.groupId = groupId;
        this.title = title;
        this.defaultGroup = defaultGroup;
        this.favorites = favorites;
        this.systemId = systemId;
        // This call reads the title parameter, not the field, so it does not depend on the
        // assignments above it.
        this.titleRes = BaseGroupInfo.getSystemTitleRes(title);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GroupMetaData)) {
            return false;
        }
        GroupMetaData other = (GroupMetaData) obj;
        String accountName = this.accountName;
        String otherAccountName = other.accountName;
        // Two null account names are equal, and a null and a non-null are not. The same rule holds
        // for every string field below.
        if (accountName == null) {
            if (otherAccountName != null) {
                return false;
            }
        } else if (!accountName.equals(otherAccountName)) {
            return false;
        }
        String accountType = this.accountType;
        String otherAccountType = other.accountType;
        if (accountType == null) {
            if (otherAccountType != null) {
                return false;
            }
        } else if (!accountType.equals(otherAccountType)) {
            return false;
        }
        String dataSet = this.dataSet;
        String otherDataSet = other.dataSet;
        if (dataSet == null) {
            if (otherDataSet != null) {
                return false;
            }
        } else if (!dataSet.equals(otherDataSet)) {
            return false;
        }
        if (this.groupId != other.groupId) {
            return false;
        }
        String title = this.title;
        String otherTitle = other.title;
        if (title == null) {
            if (otherTitle != null) {
                return false;
            }
        } else if (!title.equals(otherTitle)) {
            return false;
        }
        if (this.titleRes != other.titleRes) {
            return false;
        }
        if (this.defaultGroup != other.defaultGroup) {
            return false;
        }
        String systemId = this.systemId;
        String otherSystemId = other.systemId;
        if (systemId == null) {
            if (otherSystemId != null) {
                return false;
            }
        } else if (!systemId.equals(otherSystemId)) {
            return false;
        }
        if (this.favorites != other.favorites) {
            return false;
        }
        // Reached only when all nine fields match.
        return true;
    }

    @Override
    public final int hashCode() {
        String accountName = this.accountName;
        // Seed step: the hash of accountName, or 43 if it is null, plus 59, all times 59. With a
        // null account name that is 102 * 59 = 6018.
        int withAccountName = ((accountName == null ? 43 : accountName.hashCode()) + 59) * 59;
        String accountType = this.accountType;
        int withAccountType = (withAccountName + (accountType == null ? 43 : accountType.hashCode())) * 59;
        String dataSet = this.dataSet;
        int withDataSet = (withAccountType + (dataSet == null ? 43 : dataSet.hashCode())) * 59;
        long groupId = this.groupId;
        String title = this.title;
        // groupId is folded to int by XORing its high and low halves. titleRes is added as a raw
        // int.
        int withTitleRes = (((((withDataSet + ((int) (groupId ^ (groupId >>> 32)))) * 59) + (title == null ? 43 : title.hashCode())) * 59) + this.titleRes) * 59;
        // Booleans add 79 for true and 97 for false.
        int withDefaultGroup = (withTitleRes + (this.defaultGroup ? 79 : 97)) * 59;
        String systemId = this.systemId;
        // favorites is added last and not multiplied, so it is the lowest-order term.
        return ((withDefaultGroup + (systemId != null ? systemId.hashCode() : 43)) * 59) + (this.favorites ? 79 : 97);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("GroupMetaData(mAccountName=");
        sb.append(this.accountName);
        sb.append(", mAccountType=");
        sb.append(this.accountType);
        sb.append(", mDataSet=");
        sb.append(this.dataSet);
        sb.append(", mGroupId=");
        sb.append(this.groupId);
        sb.append(", mTitle=");
        sb.append(this.title);
        sb.append(", mTitleRes=");
        sb.append(this.titleRes);
        sb.append(", mDefaultGroup=");
        sb.append(this.defaultGroup);
        sb.append(", mSystemId=");
        sb.append(this.systemId);
        sb.append(", mFavorites=");
        return HashCombiner.appendValue(sb, this.favorites, ")");
    }
}
