/*
 * Consumes the maps that ProfileBinder loads and copies them into ContactListDataManager caches.
 * Type 0 compares the loaded map with the current nameCache and then replaces the cache. If the
 * list is in action mode and the maps differ, it refreshes the action-mode menu; it then calls
 * isSelectionAllowed either way. Any other type replaces recentCache with the loaded map, without
 * a comparison.
 */
package app.contactlist2;

import actionmode.ActionModeDelegate;
import app.Logger2;

import app.contacts.list2.ContactListPresenter;

import app.profile.ProfileBinder;

import com.samsung.android.dialtacts.common.contactslist.view.ContactListView;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import io.reactivex.rxjava3.functions.Consumer;

public final class SecondInfoResultConsumer implements Consumer {
    public final int type;
    public final ProfileBinder loader;

    public SecondInfoResultConsumer(ProfileBinder secondInfoLoader, int type) {
        this.type = type;
        this.loader = secondInfoLoader;
    }

    @Override
    public final void accept(Object obj) {
        MapDifference difference;
        switch (this.type) {
            case 0:
                ConcurrentHashMap loadedMap = (ConcurrentHashMap) obj;
                Logger2.info("ContactListPresenter.SecondInfoLoader", "loadingOnSuccess : " + loadedMap.size());
                ProfileBinder secondInfoLoader = this.loader;
                ContactListDataManager contactListDataManager = (ContactListDataManager) secondInfoLoader.dataManager;
                ConcurrentHashMap nameCache = contactListDataManager.nameCache;
                // When the cache is also a SortedMap, the four result maps are TreeMaps that use
                // its comparator, or natural order when it has none. Otherwise they are
                // LinkedHashMaps.
                if (nameCache instanceof SortedMap) {
                    SortedMap sortedMap = (SortedMap) nameCache;
                    Comparator comparator = sortedMap.comparator();
                    if (comparator == null) {
                        comparator = Comparator.naturalOrder();
                    }
                    TreeMap leftOnly = new TreeMap(comparator);
                    TreeMap rightOnly = new TreeMap(comparator);
                    // rightOnly starts as a full copy of the loaded map.
                    rightOnly.putAll(loadedMap);
                    TreeMap common = new TreeMap(comparator);
                    TreeMap changed = new TreeMap(comparator);
                    fillDifference(sortedMap, loadedMap, leftOnly, rightOnly, common, changed);
                    difference = new MapDifference(leftOnly, rightOnly, common, changed);
                } else {
                    LinkedHashMap leftOnly = new LinkedHashMap();
                    LinkedHashMap rightOnly = new LinkedHashMap(loadedMap);
                    LinkedHashMap common = new LinkedHashMap();
                    LinkedHashMap changed = new LinkedHashMap();
                    fillDifference(nameCache, loadedMap, leftOnly, rightOnly, common, changed);
                    difference = new MapDifference(leftOnly, rightOnly, common, changed);
                }
                // unchanged ignores the common map: it is true only when no key was removed, added
                // or given a different value. Example: old {1:a, 2:b} and new {1:a, 2:c} put key 2
                // in changed, so unchanged is false.
                boolean unchanged = difference.a.isEmpty() && difference.b.isEmpty() && difference.d.isEmpty();
                ConcurrentHashMap cache = contactListDataManager.nameCache;
                // The cache is replaced only after the comparison, because the comparison reads
                // its old contents.
                cache.clear();
                cache.putAll(loadedMap);
                ContactListView contactListFragment = (ContactListView) secondInfoLoader.fragment;
                ContactListPresenter contactListPresenter = (ContactListPresenter) secondInfoLoader.presenter;
                // The menu is refreshed only in action mode when something really changed. A
                // missing strategy or action-mode delegate skips the refresh.
                if (contactListPresenter.mListModel.mIsActionMode && !unchanged) {
                    ActionModeDelegate actionMode = contactListFragment.getContactListStrategy() == null ? null : contactListFragment.getContactListStrategy().actionModeDelegate;
                    if (actionMode != null) {
                        actionMode.updateMenu();
                    }
                }
                contactListPresenter.isSelectionAllowed();
                return;
            default:
                ConcurrentHashMap recentMap = (ConcurrentHashMap) obj;
                ProfileBinder owner = this.loader;
                ConcurrentHashMap recentCache = ((ContactListDataManager) owner.dataManager).recentCache;
                // Replaced by clear then putAll.
                recentCache.clear();
                recentCache.putAll(recentMap);
                ((ContactListPresenter) owner.presenter).getClass();
                return;
        }
    }

    /**
     * The comparison of the old and the new map (as Guava's Maps.difference fills it): keys only in
     * the old map go to leftOnly, keys in both to common (equal values) or changed (the pair of
     * values); rightOnly starts as a copy of the new map and keeps the keys only in it.
     */
    @SuppressWarnings("unchecked")
    static void fillDifference(Map left, Map right, Map leftOnly, Map rightOnly, Map common, Map changed) {
        for (Object o : left.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            Object key = entry.getKey();
            Object leftValue = entry.getValue();
            // Presence is tested on the new map, so a key there whose value is null still counts
            // as shared.
            if (right.containsKey(key)) {
                Object rightValue = rightOnly.remove(key);
                if (java.util.Objects.equals(leftValue, rightValue)) {
                    common.put(key, leftValue);
                } else {
                    // changed keeps both values as a two-element array, old value first.
                    changed.put(key, new Object[] {leftValue, rightValue});
                }
            } else {
                leftOnly.put(key, leftValue);
            }
        }
    }

    /** The four maps of one comparison: a only in the old map, b only in the new, c equal in both, d differing. */
    static final class MapDifference {
        final Map a;
        final Map b;
        final Map c;
        final Map d;

        MapDifference(Map a, Map b, Map c, Map d) {
            this.a = a;
            this.b = b;
            this.c = c;
            this.d = d;
        }
    }
}
