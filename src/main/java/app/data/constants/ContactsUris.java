/*
 * Content URIs and fixed values for contact groups, contact linking, profiles and a unified
 * location provider. As interface fields, all of them are implicitly public static final.
 */
package app.data.constants;

import android.net.Uri;

import java.util.Arrays;
import java.util.List;

public interface ContactsUris {
    Uri AGGREGATED_GROUPS_URI = Uri.parse("content://com.android.contacts/groups_list/aggregated");
    Uri ASSIGNED_GROUPS_URI = assignedGroupsUri();
    String[] DATA_COLUMNS = {"data4", "data2", "data5", "data3", "data6"};
    Long NO_LINK_ID = -1L;
    Uri LINK_CONTACTS_URI = Uri.parse("content://com.android.contacts/link_contacts");
    Uri PROFILE_LOOKUP_URI = profileLookupUri();
    /**
     * Arrays.asList gives a fixed-size list that keeps the order 300, 200, 1250, 1300. set works
     * on it, but add or remove throws UnsupportedOperationException.
     */
    List<Integer> PRIORITY_LIST = Arrays.asList(new Integer[]{300, 200, 1250, 1300});
    Uri UNIFIED_LOCATION_URI = Uri.parse("content://com.samsung.android.unifiedprofile/location");

    static Uri assignedGroupsUri() {
        Uri.parse("content://com.android.contacts/groups_list/not_assigned");
        return Uri.parse("content://com.android.contacts/groups_list/assigned");
    }

    static Uri profileLookupUri() {
        Uri.parse("content://com.samsung.rcs.im/session");
        return Uri.parse("content://com.android.contacts/contacts/lookup/profile");
    }
}
