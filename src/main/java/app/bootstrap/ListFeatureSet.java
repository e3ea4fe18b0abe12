/*
 * Value object describing which contact data a list shows. Only six fields vary: dataType,
 * dataItemType, includeRcsData, includeGroupItem, exceptedAccounts and itemType. equals compares
 * exactly these six, and hashCode mixes the same six with constant terms. toString spells out the
 * full feature list, writing every non-field feature as a literal.
 */
package app.bootstrap;

import app.parcel4.StringFormatter;

import provider.uris.ContactDataFilter;

import java.util.ArrayList;

public final class ListFeatureSet {
    /**
     * Compared with ArrayList.equals, so element order matters, and null equals only null.
     */
    public ArrayList exceptedAccounts;
    public ContactDataFilter itemType;
    public int dataType;
    /**
     * 0 means unset. Values 1 to 4 print as ALL, EMAIL, PHONE and EMAIL_OR_PHONE, and any other
     * value prints as null.
     */
    public int dataItemType;
    public boolean includeRcsData;
    public boolean includeGroupItem;

    @Override
    public final int hashCode() {
        // Constant terms stand for the fixed feature values listed in toString().
        int result = 1;
        // Each step multiplies by 59 and adds one term, and int overflow wraps around.
        result = result * 59 + this.dataType;
        int dt = this.dataItemType;
        // An unset dataItemType (0) contributes 43, the same value used for null references below.
        result = result * 59 + (dt == 0 ? 43 : StringFormatter.hashValue(dt));
        result = result * 59 + 97;
        result = result * 59 + 97;
        result = result * 59 + StringFormatter.hashValue(1);
        result = result * 59 + 0;
        result = result * 59 + 79;
        result = result * 59 + 79;
        result = result * 59 + 79;
        result = result * 59 + 79;
        // Booleans contribute 79 when true and 97 when false.
        result = result * 59 + (this.includeRcsData ? 79 : 97);
        result = result * 59 + 43;
        result = result * 59 + 43;
        result = result * 59 + 97;
        result = result * 59 + (this.includeGroupItem ? 79 : 97);
        result = result * 59 + 97;
        result = result * 59 + 97;
        result = result * 59 + 97;
        result = result * 59 + 43;
        result = result * 59 - 1;
        result = result * 59 + 43;
        result = result * 59 + 97;
        ArrayList ea = this.exceptedAccounts;
        // A null list or null filter contributes 43.
        result = result * 59 + (ea == null ? 43 : ea.hashCode());
        ContactDataFilter it = this.itemType;
        result = result * 59 + (it == null ? 43 : it.hashCode());
        return result;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ListFeatureSet)) {
            return false;
        }
        ListFeatureSet other = (ListFeatureSet) o;
        if (this.dataType != other.dataType) {
            return false;
        }
        int dt = this.dataItemType;
        int odt = other.dataItemType;
        // Zero matches only zero. Any other value is compared through StringFormatter.sameValue.
        if (!(dt == 0 ? odt == 0 : StringFormatter.sameValue(dt, odt))) {
            return false;
        }
        if (!StringFormatter.sameValue(1, 1)) {
            return false;
        }
        if (this.includeRcsData != other.includeRcsData) {
            return false;
        }
        if (this.includeGroupItem != other.includeGroupItem) {
            return false;
        }
        ArrayList ea1 = this.exceptedAccounts;
        ArrayList ea2 = other.exceptedAccounts;
        if (ea1 == null ? ea2 != null : !ea1.equals(ea2)) {
            return false;
        }
        ContactDataFilter it1 = this.itemType;
        ContactDataFilter it2 = other.itemType;
        // A null itemType equals only a null itemType.
        if (it1 != null) {
            return it1.equals(it2);
        }
        if (it2 != null) {
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ListDataFeatureSet(dataType=").append(this.dataType).append(", dataItemType=");
        String it;
        switch (this.dataItemType) {
            case 1:
                it = "ALL";
                break;
            case 2:
                it = "EMAIL";
                break;
            case 3:
                it = "PHONE";
                break;
            case 4:
                it = "EMAIL_OR_PHONE";
                break;
            default:
                it = "null";
                break;
        }
        sb.append(it).append(", speedDial=false").append(", disableChooser=false").append(", directorySearchMode=");
        // Directory search mode, rcsType and the other non-field features are printed as literals,
        // not read from state.
        it = "NONE";
        sb.append(it).append(", directorySearchLimit=0").append(", isIndexer=true").append(", isIncludeProfile=true").append(", isIncludeUpdateContact=true").append(", isIncludeSectionHeader=true").append(", isIncludeRcsData=").append(this.includeRcsData).append(", exceptedList=null").append(", exceptedId=null").append(", isIncludeFavoriteList=false").append(", isIncludeGroupItem=").append(this.includeGroupItem).append(", showCreateContactFooterButton=false").append(", attachPhotoMode=false").append(", shortcutRequested=false").append(", groupInfo=null").append(", groupType=-1").append(", rcsType=");
        String rt = "null";
        sb.append(rt).append(", isRcsUser=false").append(", exceptedAccounts=").append(this.exceptedAccounts);
        String it2 = ", itemType=";
        sb.append(it2).append(this.itemType).append(")");
        return sb.toString();
    }
}
