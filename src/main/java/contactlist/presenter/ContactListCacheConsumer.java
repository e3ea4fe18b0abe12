/*
 * Receives the results of the second-info loads and folds them into the list's caches, with one
 * branch per kind. Kind 0 replaces the photo cache and refreshes the list unless the caller is the
 * main or search screen. Kind 2 diffs the new contact-info map against the current cache, replaces
 * the cache, refreshes the action-mode menu when a change shows and data management is enabled,
 * and refreshes the adapter for special caller types. Kind 1 and any other kind only log the error
 * message as a warning.
 */
package contactlist.presenter;

import app.Logger2;
import app.contactlist.ContactListController;
import app.menu2.MenuItemBase;
import app.profile.ProfileBinder;
import app.reflect.DialerHelper;
import app.util.misc.ValueMatcher;
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView;
import app.contacts.list2.ContactListPresenter;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import mapdiff.MapDiff;
import mapdiff.NaturalOrder;
import mapdiff.SortedMapDiff;
import io.reactivex.rxjava3.functions.Consumer;

public final class ContactListCacheConsumer implements Consumer {
    public final int kind;
    public final ProfileBinder profileBinder;

    public ContactListCacheConsumer(ProfileBinder profileBinder, int i) {
        this.kind = i;
        this.profileBinder = profileBinder;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0: {
                ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap) obj;
                ProfileBinder profileBinder = this.profileBinder;
                ConcurrentHashMap map = ((ContactListDataHelper) profileBinder.thirdContainer).photoCache;
                // The cache is cleared and refilled in place, so anything holding this same map
                // object sees the new entries.
                map.clear();
                map.putAll(concurrentHashMap);
                if (!((ContactListPresenter) profileBinder.firstIcon).isMainOrSearchCaller()) {
                    ((ContactListView) profileBinder.secondIcon).refreshAdapter();
                }
                return;
            }
            case 1: {
                Throwable th = (Throwable) obj;
                Logger2.warn("ContactListPresenter.SecondInfoLoader", th.getMessage());
                return;
            }
            case 2: {
                ConcurrentHashMap newValues = (ConcurrentHashMap) obj;
                ProfileBinder profileBinder2 = this.profileBinder;
                ContactListDataHelper contactListDataHelper2 = (ContactListDataHelper) profileBinder2.thirdContainer;
                ConcurrentHashMap oldValues = contactListDataHelper2.contactInfoCache;
                MapDiff diff;
                // In the sorted branch the four result maps are TreeMaps that follow the old map's
                // comparator, or natural order when it has none, so the diff keeps key order.
                if (oldValues instanceof SortedMap) {
                    SortedMap sortedMap = (SortedMap) oldValues;
                    sortedMap.getClass();
                    newValues.getClass();
                    Comparator comparator = sortedMap.comparator();
                    if (comparator == null) {
                        comparator = NaturalOrder.instance;
                    }
                    TreeMap treeMap = new TreeMap<>(comparator);
                    TreeMap treeMap1 = new TreeMap<>(comparator);
                    treeMap1.putAll(newValues);
                    TreeMap treeMap2 = new TreeMap<>(comparator);
                    TreeMap treeMap3 = new TreeMap<>(comparator);
                    DialerHelper.diffMaps(sortedMap, newValues, ValueMatcher.instance, treeMap, treeMap1, treeMap2, treeMap3);
                    diff = new SortedMapDiff(treeMap, treeMap1, treeMap2, treeMap3);
                } else {
                    ValueMatcher eq = ValueMatcher.instance;
                    eq.getClass();
                    LinkedHashMap linkedHashMap = new LinkedHashMap<>();
                    // The second result map starts as a copy of the new values before diffMaps is
                    // called, unlike the other three maps, which start empty.
                    LinkedHashMap linkedHashMap2 = new LinkedHashMap<>(newValues);
                    LinkedHashMap linkedHashMap3 = new LinkedHashMap<>();
                    LinkedHashMap linkedHashMap4 = new LinkedHashMap<>();
                    DialerHelper.diffMaps(oldValues, newValues, eq, linkedHashMap, linkedHashMap2, linkedHashMap3, linkedHashMap4);
                    diff = new MapDiff(linkedHashMap, linkedHashMap2, linkedHashMap3, linkedHashMap4);
                }
                // changed is 0 only when removed, current and unchanged are all empty; if any of
                // them holds an entry it is 1.
                int changed = (diff.removed.isEmpty() && diff.current.isEmpty() && diff.unchanged.isEmpty()) ? 0 : 1;
                ConcurrentHashMap cache = contactListDataHelper2.contactInfoCache;
                // The cache is replaced only after the diff, because the diff has to read the old
                // contents.
                cache.clear();
                cache.putAll(newValues);
                ContactListPresenter contactListPresenter = (ContactListPresenter) profileBinder2.firstIcon;
                boolean enabled = contactListPresenter.dataManageHelper.enabled;
                ContactListView contactListView = (ContactListView) profileBinder2.secondIcon;
                // Both conditions must hold, and a null action mode is skipped, so the menu is not
                // rebuilt when nothing differs or data management is off.
                if (enabled && changed != 0) {
                    ContactListController contactListController = (ContactListController) contactListView.contactListController.target;
                    MenuItemBase actionMode = contactListController.getActionMode();
                    if (actionMode != null) {
                        actionMode.invalidate();
                    }
                }
                // This refresh does not depend on the diff, so special caller types are redrawn on
                // every delivery.
                if (contactListPresenter.isCallerSpecialType()) {
                    contactListView.refreshAdapter();
                }
                return;
            }
            default: {
                Throwable th = (Throwable) obj;
                Logger2.warn("ContactListPresenter.SecondInfoLoader", th.getMessage());
                return;
            }
        }
    }
}
