package app.dialpad;
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver;
import app.dispatch.Schedulers;
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.Single;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.contacts5.ContactsHelper;

import app.sim2.SimModel;

import app.calls.state.CallHistoryState;

import app.phone.AppServices;

import app.dialpad.state.ContactRow;

import app.calllog9.DialpadUtils;

import app.contactlist.ContactListController;

import app.rx.RxHelper;

import app.util4.ModelNameUtils;

import app.widget.CoverScreenWidgetHelper;

import app.Logger2;

import callbacks.CallbackHandler;

/**
 * Task for the steps of the dialpad widget search.
 *
 * <p>Depending on {@link #kind}, this task performs:
 * <ul>
 *   <li><b>type 0</b>: waits 200 ms, then runs type 1</li>
 *   <li><b>type 1</b>: shows the loaded results, looks up a single matching contact,
 *       and starts the full dialer search</li>
 *   <li><b>any other type</b>: shows the results of the full search</li>
 * </ul>
 */
public final class SearchTask implements Action {

    /**
     * Execution mode selector:
     * <ul>
     *   <li>{@code 0} — delayed continuation</li>
     *   <li>{@code 1} — result update and search start</li>
     *   <li>other — full search result update</li>
     * </ul>
     */
    public final int kind;

    /**
     * Search state providing the result list, disposables, services and the query.
     */
    public final CallHistoryState search;

    /**
     * Creates a new {@link SearchTask} with a selected execution mode.
     *
     * @param state outer search state
     * @param mode  execution mode (see {@link #kind})
     */
    public SearchTask(CallHistoryState state, int mode) {
        this.kind = mode;
        this.search = state;
    }

    /**
     * Executes the configured mode branch.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void run() {

        // Only kinds 0 and 1 have their own branches; 2, or any other value, runs the default
        // branch.
        switch (kind) {

            /* -------------------------------------------------------------
             * TYPE 0:
             * - Waits 200 ms, then runs this task with type 1
             * ------------------------------------------------------------- */
            case 0: {
                CallHistoryState state = search;

                Logger2.debug("DialpadWidgetSearchListImpl", "onLoadComplete");

                // Wait 200 ms then continue with the next step
                Completable tick = Completable.complete().delay(200L,
                        TimeUnit.MILLISECONDS,
                        io.reactivex.rxjava3.schedulers.Schedulers.computation());

                Completable delayed = tick.q(Schedulers.io())
                        .k(Schedulers.mainThread());

                // The next step reuses the same state object, so it reads the rows this load left
                // in state.presenter.
                SearchTask next = new SearchTask(state, 1);
                Disposable consumer = new CallbackCompletableObserver(Functions.ON_ERROR_MISSING, next);

                delayed.o(consumer);
                ((CompositeDisposable) state.storage).add(consumer);
                break;
            }

            /* -------------------------------------------------------------
             * TYPE 1:
             * - Shows the loaded results
             * - For a single matching row, looks up its contact
             * - Starts the full dialer search for the current query
             * ------------------------------------------------------------- */
            case 1: {
                CallHistoryState state = search;

                // The cast is unchecked, so a wrong element type surfaces only when a row is read.
                // updateList gets true here and false in the default branch.
                ArrayList<ContactRow> rows = (ArrayList<ContactRow>) state.presenter;
                ((ContactListController) state.resources).updateList(rows, true);

                ContactsHelper helper = (ContactsHelper) state.themeManager;
                AppServices services = (AppServices) state.systemInfo;

                // The contact lookup runs only for exactly one row whose number matches the query,
                // with several SIMs inserted, a positive contactId and an exact full match.
                if (rows.size() == 1) {
                    ContactRow row = rows.get(0);

                    boolean valid =
                            DialpadUtils.matchesNumber(row.phoneNumber, row.normalizedNumber, (String) state.clock);

                    if (valid) {
                        String fullNumber = (String) state.clock;

                        // With one SIM or none, the contact lookup is skipped.
                        boolean multi = ((SimModel) services.getPagerStore())
                                .isMultiSimInserted();

                        if (multi && row.contactId > 0) {

                            // Either the formatting-stripped phone number or the normalized number
                            // must equal the query exactly; Objects.equals tolerates a null
                            // normalizedNumber.
                            boolean matchesNumberFull =
                                    DialpadUtils.normalizeNumber(row.phoneNumber).equals(fullNumber)
                                            || Objects.equals(row.normalizedNumber, fullNumber);

                            if (matchesNumberFull) {
                                // Look up the contact of the matching row
                                int contactId = row.contactId;
                                CompositeDisposable hub = (CompositeDisposable) state.navigator;

                                hub.clear();

                                Single fetched = RxHelper.applySchedulers(helper,
                                                services.getEventBus().getContact(contactId))
                                        .j(Schedulers.mainThread());

                                // Kinds 3 and 0 serve this lookup; kind 0 is also passed beside
                                // kind 2 to the full search below.
                                SearchResultHandler onSuccess =
                                        new SearchResultHandler(state, 3);

                                SearchResultHandler onError =
                                        new SearchResultHandler(state, 0);

                                Disposable step = new ConsumerSingleObserver(onSuccess, onError);
                                fetched.o(step);

                                hub.add(step);
                            }
                        }
                    }
                    // This is logged for every single-row result, even when the number did not
                    // match.
                    Logger2.info("DialpadWidgetSearchListImpl", "list size is 1 and number is same");
                }

                // If we have results, start the full dialer search
                if (rows.size() != 0) {
                    // The full search starts for any non-empty result, including the single-row
                    // case, so a contact lookup and the full search can both be started by one
                    // run.
                    Logger2.debug("DialpadWidgetSearchListImpl", "initDialerSearch");

                    CompositeDisposable dispatch = (CompositeDisposable) state.ratings;
                    dispatch.clear();

                    ((CompositeDisposable) state.storage).clear();
                    ((ArrayList<?>) state.presenter).clear();

                    // rows refers to state.presenter, which was just cleared, so rows is empty
                    // from here on.
                    CoverScreenWidgetHelper obj = (CoverScreenWidgetHelper) state.listener;

                    // A missing services, listener or thread scheduler only logs. A null or empty
                    // query skips the search without logging.
                    if (services != null && obj != null && services.getThreadScheduler() != null) {

                        if ((String) state.clock != null && !((String) state.clock).isEmpty()) {
                            // Build the query for the current input
                            Flowable first =
                                    ContactsHelper.queryFor(helper,
                                            services.getThreadScheduler()
                                                    .search((String) state.clock, false));

                            CallbackHandler suffix =
                                    new CallbackHandler(27);

                            Flowable chain1 =
                                    first.map(suffix);

                            SearchResultHandler filter =
                                    new SearchResultHandler(state, 1);

                            Flowable chain2 =
                                    chain1.filter(filter);

                            SearchResultHandler happy =
                                    new SearchResultHandler(state, 2);

                            SearchResultHandler fail =
                                    new SearchResultHandler(state, 0);

                            // Kind 2 takes the default branch, which shows state.presenter through
                            // updateList with false.
                            SearchTask chainStep = new SearchTask(state, 2);

                            // Observe on the override scheduler, then deliver the results
                            dispatch.add(chain2.observeOn(Schedulers.mainThread()).subscribe(happy, fail, chainStep));
                        }

                    } else {
                        Logger2.info("DialpadWidgetSearchListImpl", "executeFullDialSearch null point occur");
                    }
                }
                break;
            }

            /* -------------------------------------------------------------
             * OTHER TYPES:
             * - Shows the results after a full search completes.
             * ------------------------------------------------------------- */
            default: {
                CallHistoryState state = search;

                Logger2.debug("DialpadWidgetSearchListImpl", "onLoadFullSearchComplete");

                // Unlike kind 1, this step only shows the rows and starts no further search.
                ArrayList<ContactRow> rows = (ArrayList<ContactRow>) state.presenter;
                ((ContactListController) state.resources).updateList(rows, false);
                break;
            }
        }
    }
}
