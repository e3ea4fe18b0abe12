/*
 * Runs one step of the dialpad widget search, chosen by phase, with all state held by the shared
 * PopupTracker. Phase 0 waits 200 ms, then runs phase 1 on the main thread. Phase 1 shows the
 * current results and fetches the preferred SIM when the only result matches the query. If the
 * list was non-empty, it then clears the list and starts a full dialpad search whose items go to
 * ResultCollector and whose completion runs phase 2. Any other phase shows the results again with
 * the flag false.
 */
package app.dialer.ui2;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.Logger2;
import app.sim2.SimModel;
import app.calllog9.DialpadUtils;
import app.phone.AppServices;
import app.factory3.CommonUtils;
import appbar.AppBarHolder;
import search.SearchConfig;
import dialer.contacts.MultiCallback;
import dialpad.DialpadSearchViewItem;
import core.PopupTracker;
import app.dispatch.Schedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver;

public final class DialpadSearchAction implements Action {
    public final int phase;
    /**
     * Shared state read by every phase; its fields are cast to concrete types, so each must hold
     * that type.
     */
    public final PopupTracker searchState;

    public DialpadSearchAction(PopupTracker loader, int i) {
        this.phase = i;
        this.searchState = loader;
    }

    @Override
    public final void run() {
        switch (phase) {
            case 0:
                Logger2.debug("DialpadWidgetSearchListImpl", "onLoadComplete");
                TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                Scheduler contactScheduler = io.reactivex.rxjava3.schedulers.Schedulers.computation();
                Completable delayTask = Completable.complete().delay(200L, timeUnit, contactScheduler);
                PopupTracker popupTracker = this.searchState;
                ((Schedulers) popupTracker.scheduler).getClass();
                Completable scheduledTask = delayTask.subscribeOn(Schedulers.io()).observeOn(Schedulers.mainThread());
                DialpadSearchAction dialpadSearchAction = new DialpadSearchAction(popupTracker, 1);
                // On completion runs phase 1 with the same tracker; errors go to RxJavaPlugins
                // through ON_ERROR_MISSING.
                CallbackCompletableObserver compoundTask = new CallbackCompletableObserver(Functions.ON_ERROR_MISSING, dialpadSearchAction);
                scheduledTask.subscribe(compoundTask);
                CompositeDisposable outer = (CompositeDisposable) popupTracker.searchDisposables;
                // Kept in searchDisposables so that the clear in phase 1 cancels a delay that is
                // still pending.
                outer.add(compoundTask);
                break;
            case 1:
                PopupTracker tracker = this.searchState;
                CompositeDisposable disposables = (CompositeDisposable) tracker.compositeDisposable;
                Schedulers schedulers = (Schedulers) tracker.scheduler;
                AppServices phoneCommonModelSet = (AppServices) tracker.modelSet;
                AppBarHolder appBarHolder = (AppBarHolder) tracker.appBar;
                ArrayList arrayList = (ArrayList) tracker.results;

                // Shows the current list with the flag true before it is cleared below.
                DialpadWidgetPresenterRole.submitResults(appBarHolder, arrayList, true);
                if (arrayList.size() == 1) {
                    DialpadSearchViewItem first = (DialpadSearchViewItem) arrayList.get(0);
                    if (DialpadUtils.matchesNumber(first.number, first.normalizedNumber, (String) tracker.query)) {
                        String query = (String) tracker.query;
                        // The preferred-SIM lookup needs isMultiSimInserted(), a contactId above
                        // 0, and either the normalized number or normalizedNumber equal to the
                        // query. Example: one result with normalizedNumber "01012345678",
                        // contactId 5, query "01012345678" and two SIMs, so contact 5's preferred
                        // SIM is fetched.
                        if (((SimModel) phoneCommonModelSet.getSimModel()).isMultiSimInserted() && first.contactId > 0
                                && (DialpadUtils.normalizeNumber(first.number).equals(query) || Objects.equals(first.normalizedNumber, query))) {
                            int contactId = first.contactId;
                            CompositeDisposable compositeDisposable = (CompositeDisposable) tracker.pendingDisposable;
                            // Drops any earlier preferred-SIM request so only the latest one
                            // delivers.
                            compositeDisposable.clear();
                            Single single = CommonUtils.subscribeOnScheduler(schedulers, phoneCommonModelSet.getContactListModel().getPreferredSim(contactId)).observeOn(Schedulers.mainThread());
                            ResultCollector resultCollector = new ResultCollector(tracker, 2);
                            MultiCallback multiCallback = new MultiCallback(14, tracker);
                            // Success goes to ResultCollector kind 2 and errors to MultiCallback
                            // kind 14, both on the main thread.
                            ConsumerSingleObserver contactObserver = new ConsumerSingleObserver(resultCollector, multiCallback);
                            single.subscribe(contactObserver);
                            compositeDisposable.add(contactObserver);
                        }
                    }
                    // Logged for every one-item list, whether or not the number matched.
                    Logger2.info("DialpadWidgetSearchListImpl", "list size is 1 and number is same");
                }
                if (arrayList.size() != 0) {
                    Logger2.debug("DialpadWidgetSearchListImpl", "initDialerSearch");
                    // Cancels the previous full search and any pending delay before the list is
                    // emptied.
                    disposables.clear();
                    ((CompositeDisposable) tracker.searchDisposables).clear();
                    arrayList.clear();
                    // A missing model set, search config or dialpad model skips the search, and
                    // the list stays empty.
                    if (phoneCommonModelSet == null || (SearchConfig) tracker.searchConfig == null || phoneCommonModelSet.getDialpadModel() == null) {
                        Logger2.info("DialpadWidgetSearchListImpl", "executeFullDialSearch null point occur");
                    } else {
                        String query = (String) tracker.query;
                        if (query != null && !query.isEmpty()) {
                            Flowable searchResult = phoneCommonModelSet.getDialpadModel().search(query, false).subscribeOn(Schedulers.io());
                            MultiCallback multiCallback = new MultiCallback(16);
                            Flowable combinedResult = searchResult.doOnError(multiCallback);
                            ResultCollector resultCollector = new ResultCollector(tracker, 0);
                            // Items are mapped by ResultCollector kind 0 off the main thread, then
                            // delivered to kind 1 on it; errors go to MultiCallback kind 14, and
                            // completion runs phase 2.
                            disposables.add(combinedResult.map(resultCollector).observeOn(Schedulers.mainThread()).subscribe(new ResultCollector(tracker, 1), new MultiCallback(14, tracker), new DialpadSearchAction(tracker, 2)));
                            break;
                        }
                    }
                }
                break;
            default:
                // Reached when the full search completes: shows the rebuilt list with the flag
                // false.
                Logger2.debug("DialpadWidgetSearchListImpl", "onLoadFullSearchComplete");
                DialpadWidgetPresenterRole.submitResults((AppBarHolder) this.searchState.appBar, (ArrayList) this.searchState.results, false);
                break;
        }
    }
}
