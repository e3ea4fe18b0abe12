/*
 * Serves as the shared RxJava callback for ContactListDataLoader, with type choosing the event an
 * instance handles. As a Consumer it handles provider status, birthday and profile changes,
 * favorite cursors, selection reset, fake-load items, busy status and index cursors. As a Function
 * it records index data from each cursor passing through and returns the cursor unchanged. Each
 * case casts obj to the type its stream emits, so an instance has to be subscribed to the stream
 * its type was made for. Type 1 has no case of its own and goes to the default branch.
 */
package app.contactlist2;

import android.provider.Settings;

import app.Logger2;

import app.calllog.history2.ViewUtils;

import app.settings.SettingModel;

import com.samsung.android.dialtacts.common.contactslist.view.ContactListView;
import com.samsung.android.dialtacts.model.data.CallLogCursor;
import com.samsung.android.dialtacts.model.data.ContactInfo;

import java.util.ArrayList;
import java.util.Objects;

import app.text.DebugLog;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

public final class ContactListDataLoaderCallback implements Consumer, Function {
    public final int type;
    public final ContactListDataLoader loader;

    public ContactListDataLoaderCallback(ContactListDataLoader contactListDataLoader, int type) {
        this.type = type;
        this.loader = contactListDataLoader;
    }

    @Override
    public void accept(Object obj) {
        int type = this.type;
        ContactListDataLoader contactListDataLoader = this.loader;
        switch (type) {
            case 0:
                // The emitted value is only logged; checkProviderStatus rechecks the state itself.
                Boolean providerChanged = (Boolean) obj;
                contactListDataLoader.getClass();
                Logger2.debug("ContactListPresenter.ContactListDataLoader", "provider status changed : " + providerChanged);
                contactListDataLoader.checkProviderStatus();
                return;
            case 2:
                org.reactivestreams.Subscription changeEvent = (org.reactivestreams.Subscription) obj;
                // Types 2 and 4 run the same steps. They refresh the birthday list, then, when
                // stellaActivated is set and listState exists, set birthdayEnabled from the global
                // setting. A missing setting counts as 1, and only a value of 1 enables it.
                contactListDataLoader.updateBirthdayList();
                if (contactListDataLoader.stellaActivated) {
                    ContactListDataManager listState = contactListDataLoader.listState;
                    if (listState != null) {
                        listState.birthdayEnabled = Settings.Global.getInt(((SettingModel) contactListDataLoader.dataSource.getRepository().getSettingModel()).store.contentResolver, "contacts_game_group_dot_visible", 1) == 1;
                        return;
                    }
                    return;
                }
                return;
            case 3:
                // Only true triggers a fresh query with an empty filter; false is logged and
                // ignored.
                boolean booleanValue = ((Boolean) obj).booleanValue();
                DebugLog.logBoolean("onProfileDataChanged ", "ContactListPresenter.ContactListDataLoader", booleanValue);
                if (booleanValue) {
                    contactListDataLoader.queryList("");
                    return;
                }
                return;
            case 4:
                org.reactivestreams.Subscription birthdayEvent = (org.reactivestreams.Subscription) obj;
                contactListDataLoader.updateBirthdayList();
                if (contactListDataLoader.stellaActivated) {
                    ContactListDataManager dataManager = contactListDataLoader.listState;
                    if (dataManager != null) {
                        dataManager.birthdayEnabled = Settings.Global.getInt(((SettingModel) contactListDataLoader.dataSource.getRepository().getSettingModel()).store.contentResolver, "contacts_game_group_dot_visible", 1) == 1;
                        return;
                    }
                    return;
                }
                return;
            case 5:
                CallLogCursor callLogCursor = (CallLogCursor) obj;
                ContactListView contactListFragment = contactListDataLoader.contactListView;
                // Only the favorite-contact cursor is scanned; every other cursor is ignored here.
                if (Objects.equals(callLogCursor.tag, "favorite_contact_cursor")) {
                    try {
                        contactListFragment.getClass();
                        ArrayList rawContactIds = new ArrayList();
                        ArrayList contactIds = new ArrayList();
                        int count = callLogCursor.cursor.getCount();
                        int position = 0;
                        // Rows are scanned until both lists are full or the rows run out. The
                        // first list takes up to 100 raw ids from rows with a positive raw id. The
                        // second takes up to 12 contact ids from rows without one that have a
                        // phonetic name. Example: 150 rows that all have raw ids are all visited,
                        // because the second list never fills, but only the first 100 ids are
                        // kept.
                        while (position < count && (rawContactIds.size() < 100 || contactIds.size() < 12)) {
                            callLogCursor.moveToPosition(position);
                            ContactInfo contactInfo = (ContactInfo) callLogCursor.getItem();
                            if (contactInfo != null) {
                                if (contactInfo.rawContactId > 0) {
                                    if (rawContactIds.size() < 100) {
                                        rawContactIds.add(Long.valueOf(contactInfo.rawContactId));
                                    }
                                } else if (contactInfo.phoneticName != null && contactIds.size() < 12) {
                                    contactIds.add(Long.valueOf(contactInfo.contactId));
                                }
                            }
                            position++;
                        }
                        // Rewinds to before the first row, so later readers of the same cursor
                        // start from the beginning.
                        callLogCursor.moveToPosition(-1);
                        if (!rawContactIds.isEmpty() || !contactIds.isEmpty()) {
                            contactListFragment.getClass();
                            // prefetchFavoriteCardBackgrounds call moved aside: see ContactListDataLoaderCallbackLegacyMembers.
                            return;
                        }
                        return;
                    } catch (Exception e) {
                        ViewUtils.logException(e, new StringBuilder("prefetchFavoriteCardBackgrounds failed : "), "ContactListPresenter.ContactListDataLoader");
                        return;
                    }
                } else {
                    return;
                }
            case 6:
                org.reactivestreams.Subscription resetEvent = (org.reactivestreams.Subscription) obj;
                // Empties the selectedItems list that type 7 fills.
                contactListDataLoader.listState.selectedItems.clear();
                return;
            case 7:
                Logger2.debug("ContactListPresenter.ContactListDataLoader", "onFakeLoadSubscribe");
                // Each fake-load item is collected into selectedItems. ContactListStartRunnable
                // hands that list to onCursorsLoaded when the fake query ends, for people-activity
                // and phone lists.
                contactListDataLoader.listState.selectedItems.add((CallLogCursor) obj);
                return;
            case 8:
                Boolean isBusy = (Boolean) obj;
                Logger2.debug("ContactListPresenter.ContactListDataLoader", "retryGetProviderStatus isBusy : " + isBusy);
                // The busy flag goes straight to the view's updating state.
                contactListDataLoader.view.setProviderUpdating(isBusy);
                return;
            default:
                CallLogCursor indexCursor = (CallLogCursor) obj;
                Logger2.info("ContactListPresenter.ContactListDataLoader", "setIndexData setSeslIndexer");
                // Favorite cursors are skipped. Other cursors set index data with false as the
                // last argument, where apply below passes true.
                if (!Objects.equals(indexCursor.tag, "favorite_contact_cursor")) {
                    contactListDataLoader.resultHolder.setIndexData(indexCursor.cursor.getExtras(), indexCursor, false);
                    return;
                }
                return;
        }
    }

    @Override
    public Object apply(Object obj) {
        CallLogCursor callLogCursor = (CallLogCursor) obj;
        // Uses the same filter as the default consumer case, but passes true. The cursor is
        // returned so the chain continues with it.
        if (!Objects.equals(callLogCursor.tag, "favorite_contact_cursor")) {
            this.loader.resultHolder.setIndexData(callLogCursor.cursor.getExtras(), callLogCursor, true);
        }
        return callLogCursor;
    }
}
