/*
 * Gathers contacts-provider URIs, name data column lists and a few constants as interface fields;
 * two of the URIs come from static helpers that run when the interface initialises.
 */
package provider.uris;

import android.net.Uri;

import java.util.Arrays;
import java.util.List;

public interface ContactsUris {
    /**
     * The first five entries of fullNameColumns in the same order; CompleteNameUri emits its query
     * parameters in this order.
     */
    String[] displayNameColumns = {"data4", "data2", "data5", "data3", "data6"};
    String[] fullNameColumns = {"data4", "data2", "data5", "data3", "data6", "data7", "data8", "data9"};
    Uri linkContactsUri = Uri.parse("content://com.android.contacts/link_contacts");
    Uri aggregatedGroupsUri = Uri.parse("content://com.android.contacts/groups_list/aggregated");
    Uri assignedGroupsUri = buildAssignedGroupsUri();
    Uri profileUri = buildProfileUri();
    Uri unifiedLocationUri = Uri.parse("content://com.samsung.android.unifiedprofile/location");
    List<Integer> validCodes = Arrays.asList(300, 200, 1650, 1600, 1250, 1300);

    /**
     * A boxed Long, so compare it with equals rather than ==.
     */
    Long invalidContactId = -1L;

    static Uri buildAssignedGroupsUri() {
        Uri.parse("content://com.android.contacts/groups_list/not_assigned");
        return Uri.parse("content://com.android.contacts/groups_list/assigned");
    }

    static Uri buildProfileUri() {
        Uri.parse("content://com.samsung.rcs.im/session");
        return Uri.parse("content://com.android.contacts/contacts/lookup/profile");
    }
}
