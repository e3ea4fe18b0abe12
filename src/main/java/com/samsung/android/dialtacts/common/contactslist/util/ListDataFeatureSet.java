/*
 * Value object describing what a contact list loads: a data type, an item filter, three include
 * flags, accounts to leave out and a ContactFilter. equals, hashCode and toString also mix in
 * fixed constants for options that are not stored, so only these seven fields can make two
 * instances differ. The fields are public and mutable, so changing one after the object is stored
 * as a hash key changes its hash code.
 */
package com.samsung.android.dialtacts.common.contactslist.util;

import java.util.ArrayList;

import app.parcel4.StringFormatter;

import app.data.constants.ContactFilter;

import app.util.ConstantNames;

import app.text.DebugLog;

public final class ListDataFeatureSet {
    public int dataType;
    public int dataItemType;
    public boolean isIncludedRecentlyAdded;
    public boolean isIncludeRcsData;
    public boolean isIncludeGroupItem;
    /**
     * This is compared with ArrayList.equals, so element order matters, and null equals only null.
     */
    public ArrayList exceptedAccounts;
    public ContactFilter itemType;

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ListDataFeatureSet)) {
            return false;
        }
        ListDataFeatureSet listDataFeatureSet = (ListDataFeatureSet) obj;
        if (this.dataType != listDataFeatureSet.dataType) {
            return false;
        }
        // A dataItemType of 0 equals only 0; any other value is compared through
        // StringFormatter.valuesEqual.
        int filterList = this.dataItemType;
        int filterList2 = listDataFeatureSet.dataItemType;
        if (filterList == 0 ? filterList2 != 0 : !StringFormatter.valuesEqual(filterList, filterList2)) {
            return false;
        }
        if (!StringFormatter.valuesEqual(1, 1)) {
            return false;
        }
        if (this.isIncludedRecentlyAdded != listDataFeatureSet.isIncludedRecentlyAdded || this.isIncludeRcsData != listDataFeatureSet.isIncludeRcsData || this.isIncludeGroupItem != listDataFeatureSet.isIncludeGroupItem) {
            return false;
        }
        ArrayList arrayList = this.exceptedAccounts;
        ArrayList arrayList2 = listDataFeatureSet.exceptedAccounts;
        if (arrayList == null ? arrayList2 != null : !arrayList.equals(arrayList2)) {
            return false;
        }
        ContactFilter contactFilter = this.itemType;
        ContactFilter contactFilter2 = listDataFeatureSet.itemType;
        return contactFilter == null ? contactFilter2 == null : contactFilter.equals(contactFilter2);
    }

    @Override
    public final int hashCode() {
        // Each field is folded into a chain that multiplies by 59: a null or zero value adds 43,
        // and true or false adds 79 or 97, while every other term is a constant. The chain
        // combines the same seven fields that equals compares, so the two must change together.
        int i2 = this.dataType + 59;
        int i3 = this.dataItemType;
        int iH = (((i2 * 59 + (i3 == 0 ? 43 : StringFormatter.valueHash(i3))) * 59 + 97) * 59 + 97) * 59;
        // The isIncludeGroupItem test is inverted, yet true still adds 79, as for the other flags.
        int iH2 = (((((((((((((((((((StringFormatter.valueHash(1) + iH) * 3481 + 79) * 59 + 79) * 59 + 79) * 59 + 79) * 59 + (this.isIncludedRecentlyAdded ? 79 : 97))
                * 59 + (this.isIncludeRcsData ? 79 : 97)) * 59 + 43) * 59 + 43) * 59 + 97) * 59 + (!this.isIncludeGroupItem ? 97 : 79)) * 59 + 97) * 59 + 97) * 59
                + 97) * 59 + 97) * 59 + 97) * 59 + 43) * 59 - 1) * 59 + 43) * 59 + 97;
        ArrayList arrayList = this.exceptedAccounts;
        int iHashCode = (iH2 * 59 + (arrayList == null ? 43 : arrayList.hashCode())) * 59;
        ContactFilter contactFilter = this.itemType;
        return iHashCode + (contactFilter == null ? 43 : contactFilter.hashCode());
    }

    @Override
    public final String toString() {
        // The fixed options are printed as literals beside the real fields. dataItemType goes
        // through ConstantNames.filterListName, and rcsType is always the name for 0.
        return "ListDataFeatureSet(dataType=" + this.dataType + ", dataItemType=" + ConstantNames.filterListName(this.dataItemType)
                + ", speedDial=false, disableChooser=false, directorySearchMode=" + DebugLog.directorySearchModeName(1)
                + ", directorySearchLimit=0, isIndexer=true, isIncludeProfile=true, isIncludeUpdateContact=true, isIncludeSectionHeader=true, isIncludedRecentlyAdded="
                + this.isIncludedRecentlyAdded + ", isIncludeRcsData=" + this.isIncludeRcsData
                + ", exceptedList=null, exceptedId=null, isIncludeFavoriteList=false, isIncludeGroupItem=" + this.isIncludeGroupItem
                + ", showCreateContactListHeader=false, showCreateContactFooterButton=false, emailMode=false, attachPhotoMode=false, shortcutRequested=false, groupInfo=null, groupType=-1, rcsType="
                + ConstantNames.filterTypeName(0) + ", isRcsUser=false, exceptedAccounts=" + this.exceptedAccounts + ", itemType=" + this.itemType + ")";
    }
}
