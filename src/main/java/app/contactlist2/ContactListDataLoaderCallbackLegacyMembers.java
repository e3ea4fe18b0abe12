package app.contactlist2;

import com.samsung.android.dialtacts.common.contactslist.view.ContactListView;

import java.util.ArrayList;

// Moved unchanged from ContactListDataLoaderCallback type 5: nothing in this tree loads
// favourite-card backgrounds, and ContactListView has no prefetchFavoriteCardBackgrounds.
final class ContactListDataLoaderCallbackLegacyMembers {
    void prefetch(ContactListView contactListFragment, ArrayList rawContactIds, ArrayList contactIds) {
                            contactListFragment.prefetchFavoriteCardBackgrounds(rawContactIds, contactIds);
    }
}
