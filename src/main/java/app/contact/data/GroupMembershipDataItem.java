/*
 * Treats group membership rows as a pool of members rather than a single value. It reports no id,
 * usage or primary flags, so code that reads these from any DataItem gets -1, null or false here.
 * Two such rows match when their account types are equal, and merging appends the other row's
 * members to this one's list.
 */
package app.contact.data;

import android.content.ContentValues;
import android.text.TextUtils;

import com.samsung.android.dialtacts.model.data.Mergeable;

import java.util.ArrayList;

public final class GroupMembershipDataItem extends DataItem {
    public ArrayList members;

    @Override
    public final long getId() {
        return -1L;
    }

    @Override
    public final Long getLastTimeUsed() {
        return null;
    }

    @Override
    public final Integer getTimesUsed() {
        return null;
    }

    @Override
    public final boolean isPrimary() {
        return false;
    }

    @Override
    public final boolean isSuperPrimary() {
        return false;
    }

    @Override
    public final boolean matchesData(DataItem dataItem) {
        if (dataItem instanceof GroupMembershipDataItem) {
            // TextUtils.equals counts two null account types as equal.
            return TextUtils.equals(getAccountType(), dataItem.getAccountType());
        }
        return false;
    }

    @Override
    public final void mergeFrom(DataItem dataItem) {
        // Needs members set on both items, and duplicate members are kept. The cast throws
        // ClassCastException for any other DataItem type.
        GroupMembershipDataItem groupMembershipDataItem = (GroupMembershipDataItem) dataItem;
        this.members.addAll(groupMembershipDataItem.members);
    }

    public GroupMembershipDataItem(ContentValues contentValues) {
        super(contentValues);
    }

    /**
     * The group the row makes the raw contact a member of (GroupMembership.GROUP_ROW_ID, data1);
     * null when the row has none.
     */
    public final Long getGroupRowId() {
        return this.values.getAsLong(android.provider.ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID);
    }

    @Override
    public final boolean canMerge(Mergeable mergeable) {
        return matchesData((DataItem) mergeable);
    }

    @Override
    public final void merge(Mergeable mergeable) {
        mergeFrom((DataItem) mergeable);
    }
}
