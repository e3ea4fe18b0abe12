package app.contactlist2;

import app.Logger2;

import app.contacts.list2.ContactListPresenter;

import app.profile.ProfileBinder;

import com.samsung.android.dialtacts.common.contactslist.view.ContactListView;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Type 0 replaces the name cache with a freshly loaded map and compares it with the old one. Any
 * other type replaces the recent cache without comparing.
 */
public final class SecondInfoResultConsumer implements Consumer {
    public final int type;
    public final ProfileBinder loader;

    public SecondInfoResultConsumer(ProfileBinder secondInfoLoader, int type) {
        this.type = type;
        this.loader = secondInfoLoader;
    }

    @Override
    public final void accept(Object obj) {
        kc.i difference;
        switch (this.type) {
            case 0:
                ConcurrentHashMap loadedMap = (ConcurrentHashMap) obj;
                Logger2.info("ContactListPresenter.SecondInfoLoader", "loadingOnSuccess : " + loadedMap.size());
                ProfileBinder secondInfoLoader = this.loader;
                ContactListDataManager contactListDataManager = (ContactListDataManager) secondInfoLoader.dataManager;
                ConcurrentHashMap nameCache = contactListDataManager.nameCache;
                if (nameCache instanceof SortedMap) {
                    SortedMap sortedMap = (SortedMap) nameCache;
                    Comparator comparator = sortedMap.comparator();
                    if (comparator == null) {
                        comparator = kc.l_2.a;
                    }
                    TreeMap leftOnly = new TreeMap(comparator);
                    TreeMap rightOnly = new TreeMap(comparator);
                    // rightOnly starts as a full copy of the loaded map before the comparison
                    // fills the four maps.
                    rightOnly.putAll(loadedMap);
                    TreeMap common = new TreeMap(comparator);
                    TreeMap changed = new TreeMap(comparator);
                    f70.a_2.s(sortedMap, loadedMap, leftOnly, rightOnly, common, changed);
                    difference = new kc.j_2(leftOnly, rightOnly, common, changed);
                } else {
                    LinkedHashMap leftOnly = new LinkedHashMap();
                    LinkedHashMap rightOnly = new LinkedHashMap(loadedMap);
                    LinkedHashMap common = new LinkedHashMap();
                    LinkedHashMap changed = new LinkedHashMap();
                    f70.a_2.s(nameCache, loadedMap, leftOnly, rightOnly, common, changed);
                    difference = new kc.i(leftOnly, rightOnly, common, changed);
                }
                // The new map counts as unchanged only when fields a, b and d of the difference
                // are all empty. Field c is not checked.
                boolean unchanged = difference.a.isEmpty() && difference.b.isEmpty() && difference.d.isEmpty();
                ConcurrentHashMap cache = contactListDataManager.nameCache;
                // The cache is cleared only after the difference is built, because the comparison
                // reads the old contents.
                cache.clear();
                cache.putAll(loadedMap);
                ContactListView contactListFragment = (ContactListView) secondInfoLoader.fragment;
                ContactListPresenter contactListPresenter = (ContactListPresenter) secondInfoLoader.presenter;
                // The action mode is refreshed only in selection mode and only when the contents
                // changed.
                if (contactListPresenter.state.selectionMode && !unchanged) {
                    r.b_2 actionMode = ((com.samsung.android.scloud.lib.setting.f_2) contactListFragment.getContactListStrategy().dispatcher).m();
                    if (actionMode != null) {
                        actionMode.i();
                    }
                }
                // Runs whether or not anything changed. Its result is ignored.
                contactListPresenter.isSelectionAllowed();
                return;
            default:
                ConcurrentHashMap recentMap = (ConcurrentHashMap) obj;
                ProfileBinder owner = this.loader;
                ConcurrentHashMap recentCache = ((ContactListDataManager) owner.dataManager).recentCache;
                // Replaced wholesale. Entries missing from the new map are dropped.
                recentCache.clear();
                recentCache.putAll(recentMap);
                ((ContactListPresenter) owner.presenter).getClass();
                return;
        }
    }
}
