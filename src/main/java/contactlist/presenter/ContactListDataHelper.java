/*
 * Maps flat list positions onto an ordered set of data cursors and builds the row items a contact
 * list shows. Positions run through the open cursors in order, so getBaseContact, getItem and
 * createContactListItem each walk the cursors to find the one holding a position and the offset
 * within it. While no search is active, first, last and section-header flags come from the
 * parallel counts and labels arrays; for data types 20 and 33, and during search, they come from
 * fixed per-type headers instead. setHeaderData chooses the header cursor and the data cursor, and
 * the counting methods subtract header, emergency and grouped rows to report real contacts.
 */
package contactlist.presenter;

import android.database.Cursor;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;

import app.background.ContactListItem;
import app.Logger2;
import app.common.PhoneNumberHelper;
import app.common.ReserveBatteryUtil;
import logging.LogUtils;
import app.text.DebugLog;
import com.samsung.android.dialtacts.common.contactslist.util.ContactListUtils;
import com.samsung.android.dialtacts.common.contactslist.util.ListDataFeatureSet;
import com.samsung.android.dialtacts.model.data.BaseContact;
import com.samsung.android.dialtacts.model.data.DataCursor;
import com.samsung.android.dialtacts.model.data.RepresentativeData;
import contactlist.ContactListUiModel;
import sparse.ResourceSparseArray;
import app.parcel4.StringFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class ContactListDataHelper {
    public BaseContact primaryContact;
    public ContactListUiModel sectionHelper;
    public int pageType;
    public int contactListMode;
    public ListDataFeatureSet dataTypeDefaults;
    public ArrayList favorites;
    public ArrayList recentlyAdded;
    /**
     * Cursors in display order, with their row counts joined into one position range.
     * getBaseContact and getContactCount skip closed cursors, while getItem returns null when it
     * reaches one.
     */
    public ArrayList dataSources;
    public boolean hasHeader;
    public boolean showEmptyLabel;
    /**
     * Index into dataSources of the cursor that getItem shows as a single header row while no
     * search is active.
     */
    public int headerSourceIndex;
    public int headerCount;
    /**
     * Index into dataSources of the cursor whose rows getItem passes straight to
     * createContactListItem while no search is active.
     */
    public int dataSourceIndex;
    public boolean actionMode;
    public boolean selectionEnabled;
    /**
     * getItem compares this with -10 for the header row, and createContactListItem compares it
     * with each row's contact id; a match gives the selected colour outside action mode.
     */
    public long expandedContactId;
    /**
     * Runs parallel to counts: counts[i] rows belong to the section titled labels[i], in offset
     * order within a cursor.
     */
    public String[] labels;
    public int[] counts;
    public int extraCount;
    public boolean searchActive;
    public ContactListItem expandedItem;
    public int favoriteCount;
    public int frequentCount;
    public int recentlyAddedCount;
    public int emergencyContactCount;
    /**
     * Keyed by contact id and read by getContactInfo.
     */
    public ConcurrentHashMap contactInfoCache;
    public ConcurrentHashMap photoCache;
    public BaseContact defaultIceData;
    public long[] selectedIds;
    public boolean isEditMode;

    /**
     * Only row offset 0 gets a header, and only for data types 20 and 33, each with its own string
     * resource; type 18 and every other type yield null.
     */
    public static String getHeaderText(int dataType, int offset) {
        if (dataType != 18) {
            if (dataType != 20) {
                if (dataType != 33) {
                    return null;
                }
                if (offset == 0) {
                    return Logger2.getContext().getString(2131952901);
                }
                return null;
            }
            if (offset == 0) {
                return Logger2.getContext().getString(2131953251);
            }
        }
        return null;
    }

    public final BaseContact getBaseContact(int position) {
        int start = 0;
        int end = 0;
        // Example: cursors of 3 and 5 rows put position 4 in [3, 8) of the second cursor, at
        // offset 1. A closed cursor leaves end equal to start, so it takes up no positions.
        for (DataCursor dataCursor : (ArrayList<DataCursor>) this.dataSources) {
            if (dataCursor.cursor.isClosed()) {
                Logger2.warn("ContactListPresenter.ContactListDataManageHelper", "getBaseContact dataCursor.isClosed()");
            } else {
                end = dataCursor.cursor.getCount() + start;
                if (position >= start && position < end) {
                    int offset = position - start;
                    BaseContact baseContact = (BaseContact) ((ResourceSparseArray) dataCursor.dataCache).get(offset);
                    if (baseContact == null) {
                        // Not cached yet: read it from the cursor itself
                        synchronized (dataCursor) {
                            dataCursor.moveToPosition(offset);
                            return (BaseContact) dataCursor.getTypedData();
                        }
                    }
                    return baseContact;
                }
            }
            start = end;
        }
        // Reached when position is negative or lies past the last row of every open cursor.
        Logger2.error("ContactListPresenter.ContactListDataManageHelper", "getBaseContact, position : " + position);
        return null;
    }

    public final ContactListItem createContactListItem(DataCursor dataCursor, int offset, int position, int dataType) {
        // getContactIdAt returns 0 when no contact is found at this position.
        long contactId = this.getContactIdAt(position);
        boolean isSelectedColor = contactId == this.expandedContactId && !this.actionMode;
        Bundle bundle = dataCursor.cursor.getExtras();
        BaseContact baseContact = this.getBaseContact(position);
        String header = null;
        boolean isFirst = false;
        boolean nextIsFirst = false;
        boolean useIndex = false;
        if (!this.searchActive) {
            this.ensureInitialized();
            // Data types 33 and 20 take fixed headers from getHeaderText instead of the section
            // index.
            useIndex = dataType != 33 && dataType != 20;
        }
        if (useIndex) {
            // Section boundaries come from the index counts
            int remaining = offset;
            for (int index = 0; index < this.counts.length; index++) {
                if (remaining == 0) {
                    isFirst = true;
                    break;
                }
                remaining -= this.counts[index];
            }
            if (isFirst) {
                remaining = offset;
                for (int index = 0; index < this.counts.length; index++) {
                    remaining -= this.counts[index];
                    if (remaining < 0) {
                        header = this.labels[index];
                        break;
                    }
                }
            }
            // Same test for the next row: offset 1 gives remaining 2, which hits zero at index 1,
            // so row 1 ends its section. An offset + 1 equal to the total of all counts is never
            // matched, because each check comes before that index's subtraction.
            remaining = offset + 1;
            for (int index = 0; index < this.counts.length; index++) {
                if (remaining == 0) {
                    nextIsFirst = true;
                    break;
                }
                remaining -= this.counts[index];
            }
        } else if (bundle != null) {
            // If the cursor has no extras, this branch is skipped and neither the header nor the
            // section flags are set.
            header = getHeaderText(dataType, offset);
            isFirst = header != null;
            nextIsFirst = getHeaderText(dataType, offset + 1) != null;
        }
        this.ensureInitialized();
        // Row 0 of every cursor always starts a group; during search with showEmptyLabel, a single
        // space is used as the header when there is none.
        if (offset == 0) {
            if (header == null && this.searchActive && this.showEmptyLabel) {
                header = " ";
            }
            isFirst = true;
        }
        // A row ends its group when it is the cursor's last row or when the next row starts a
        // section.
        boolean isLast = offset == dataCursor.cursor.getCount() - 1 || nextIsFirst;
        ContactListItem contactListItem;
        // A missing contact still yields an item, empty apart from the three flags set below.
        if (baseContact == null) {
            Logger2.info("ContactListPresenter.ContactListDataManageHelper", "baseContact is null, offset : " + offset);
            contactListItem = new ContactListItem();
        } else {
            contactListItem = new ContactListItem(0);
            contactListItem.directoryId = 0L;
            contactListItem.hasHeader = false;
            contactListItem.isRcsAvailable = false;
            contactListItem.rcsCapability = -10000L;
            contactListItem.bind(baseContact, dataType, header);
        }
        contactListItem.isFirst = isFirst;
        contactListItem.isLast = isLast;
        contactListItem.isSelectedColor = isSelectedColor;
        return contactListItem;
    }

    public final void ensureInitialized() {
    }

    public final ContactListItem getItem(int position) {
        int start = 0;
        int sourceIndex = 0;
        for (DataCursor dataCursor : (ArrayList<DataCursor>) this.dataSources) {
            if (dataCursor.cursor.isClosed()) {
                Logger2.warn("ContactListPresenter.ContactListDataManageHelper", "getItem dataCursor.isClosed()");
                return null;
            }
            Cursor cursor = dataCursor.cursor;
            int end = cursor.getCount() + start;
            if (position >= start && position < end) {
                int offset = position - start;
                // While no search is active, the header cursor shows only its row 0, marked both
                // first and last.
                if (!this.searchActive && this.headerSourceIndex == sourceIndex) {
                    boolean isSelectedColor = this.expandedContactId == -10L && !this.actionMode;
                    dataCursor.moveToPosition(0);
                    ContactListItem contactListItem = new ContactListItem((BaseContact) dataCursor.getTypedData(), 0);
                    contactListItem.isFirst = true;
                    contactListItem.isLast = true;
                    contactListItem.isSelectedColor = isSelectedColor;
                    return contactListItem;
                }
                if (!this.searchActive && this.dataSourceIndex == sourceIndex) {
                    BaseBundle extras = cursor.getExtras();
                    // The cursor's DATA_TYPE_KEY extra, when present, overrides the default data
                    // type.
                    int dataType = this.dataTypeDefaults.dataType;
                    return this.createContactListItem(dataCursor, offset, position,
                            extras != null ? extras.getInt("DATA_TYPE_KEY", dataType) : dataType);
                }
                BaseBundle extras = cursor.getExtras();
                int dataType = this.dataTypeDefaults.dataType;
                if (extras != null) {
                    dataType = extras.getInt("DATA_TYPE_KEY", dataType);
                }
                // Data type 0 gives one item built from row 0, types 32 and 40 give no item, and
                // every other type goes through createContactListItem.
                if (dataType != 0) {
                    if (dataType != 32) {
                        if (dataType != 40) {
                            return this.createContactListItem(dataCursor, offset, position, dataType);
                        }
                        return null;
                    }
                    return null;
                }
                dataCursor.moveToPosition(0);
                ContactListItem contactListItem = new ContactListItem((BaseContact) dataCursor.getTypedData(), dataType);
                contactListItem.isFirst = true;
                contactListItem.isLast = true;
                return contactListItem;
            }
            ++sourceIndex;
            start = end;
        }
        Logger2.debug("ContactListPresenter.ContactListDataManageHelper", "getItem, position : " + position);
        return null;
    }

    /**
     * Returns 0 when getBaseContact finds nothing at position.
     */
    public final long getContactIdAt(int position) {
        BaseContact baseContact = this.getBaseContact(position);
        if (baseContact == null) {
            Logger2.error("ContactListPresenter.ContactListDataManageHelper", "baseContact is null : " + position);
            return 0L;
        }
        return baseContact.contactId;
    }

    public final int getContactCount() {
        int count = 0;
        for (DataCursor dataCursor : (ArrayList<DataCursor>) this.dataSources) {
            if (dataCursor.cursor.isClosed()) {
                Logger2.warn("ContactListPresenter.ContactListDataManageHelper", "dataCursor.isClosed()");
                continue;
            }
            count += dataCursor.cursor.getCount();
        }
        return count;
    }

    public final int getOnlyContactCount() {
        int n = this.getContactCount();
        // Example: 20 rows, a header outside picker mode, emergencyContactCount 2 and
        // favoriteCount 3 with the other counts 0 gives 20 - 1 - 1 - 3 = 15. Emergency contacts
        // remove one row whatever their number.
        if (!this.searchActive && n > 0) {
            if (this.hasHeader) {
                if (!DebugLog.isPickerMode(this.contactListMode)) {
                    --n;
                }
            }
            if (this.emergencyContactCount > 0) {
                --n;
            }
        }
        LogUtils.appendAndLog(StringFormatter.concat(n, "getOnlyContactCount count : ", " mFavoriteCount : ")
                .append(this.favoriteCount).append(" mFrequentCount : ")
                .append(this.frequentCount).append(" mRecentlyAddedCount : ").append(this.recentlyAddedCount)
                .append(" mDefaultIceCount : 0 mEmergencyContactsCount : "), this.headerCount,
                "ContactListPresenter.ContactListDataManageHelper");
        // The favourite, frequent, recently-added, extra and header counts are subtracted whether
        // or not a search is active.
        return n - this.favoriteCount - this.frequentCount - this.recentlyAddedCount - this.extraCount - this.headerCount;
    }

    public final RepresentativeData getContactInfo(long l) {
        // A cached entry is returned itself, so the punctuation stripping below rewrites it inside
        // the cache; a miss yields a fresh empty object that is not stored.
        RepresentativeData representativeData = (RepresentativeData) this.contactInfoCache.get(l);
        if (representativeData == null) {
            representativeData = new RepresentativeData();
        }
        if (!TextUtils.isEmpty(representativeData.phoneOrEmail)) {
            // Values that are not valid emails are treated as phone numbers and lose their
            // punctuation.
            if (!ContactListUtils.isValidEmail(representativeData.phoneOrEmail)) {
                representativeData.phoneOrEmail = PhoneNumberHelper.stripPunctuation(representativeData.phoneOrEmail);
            }
        }
        return representativeData;
    }

    public final boolean hasContacts() {
        int n = this.getContactCount();
        // Unlike getOnlyContactCount, this removes the header row even in picker mode and does not
        // subtract grouped rows.
        if (!this.searchActive && n > 0) {
            if (this.hasHeader) {
                --n;
            }
            if (this.emergencyContactCount > 0) {
                --n;
            }
        }
        return n > 0;
    }

    public final boolean isExpandedItem(ContactListItem contactListItem) {
        ContactListItem expandedItem = this.expandedItem;
        // Items match on directory id and id only; a null on either side is no match.
        if (expandedItem != null && contactListItem != null && expandedItem.directoryId == contactListItem.directoryId && expandedItem.id == contactListItem.id) {
            DebugLog.appendAndLog(new StringBuilder("isExpandContactListItem : ").append(this.expandedItem.id).append(" "),
                    this.expandedItem.mainText, "ContactListPresenter.ContactListDataManageHelper");
            return true;
        }
        return false;
    }

    public final boolean setActionMode(boolean actionMode) {
        DebugLog.logWithFlag("setActionMode : ", "ContactListPresenter.ContactListDataManageHelper", actionMode);
        // When ReserveBatteryUtil.isMode() is true, only contact list mode 5 may change action
        // mode; otherwise the call returns false and leaves the flag unchanged.
        if (this.contactListMode != 5 && ReserveBatteryUtil.isMode()) {
            return false;
        }
        this.actionMode = actionMode;
        return true;
    }

    public final void setHeaderData(List dataCursors) {
        // headerCount is cleared on every call, but hasHeader and both source indexes keep their
        // old values when neither size case applies.
        this.headerCount = 0;
        // With isMode true and three cursors, the first cursor's rows are counted into headerCount
        // and tagged data type 33, so they take fixed headers; the second cursor becomes the
        // header cursor.
        if (ReserveBatteryUtil.isMode() && dataCursors.size() == 3) {
            DataCursor dataCursor = (DataCursor) dataCursors.get(0);
            this.headerCount = dataCursor.cursor.getCount();
            Cursor cursor = dataCursor.cursor;
            Bundle bundle = cursor.getExtras() != null ? cursor.getExtras() : new Bundle();
            Logger2.info("ContactListPresenter.ContactListDataManageHelper", "getContactListItem, type : 33");
            bundle.putInt("DATA_TYPE_KEY", 33);
            dataCursor.setExtras(bundle);
            this.dataSourceIndex = 0;
            this.headerSourceIndex = 1;
            this.hasHeader = true;
        } else if (!ReserveBatteryUtil.isMode() && dataCursors.size() == 2) {
            this.headerSourceIndex = 0;
            this.hasHeader = true;
        }
    }
}
