/*
 * Handles clicks in the recent-search list and picks one of three paths by action. Action 0 reads
 * a keyword from the clicked view's tag and writes it into the presenter's FilterState and the
 * search view. Action 1 reads an item id from the tag, finds the matching item, deletes it in the
 * background, then moves focus back to the search view. Any other value clears history by type
 * through DeleteTypeCallable. Both delete paths run their callable on a background scheduler,
 * deliver the result on the main thread through a handler, and register the observer in the
 * presenter's CompositeDisposable so it can be disposed with the presenter.
 */
package app.contactitem

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import app.Logger2
import app.SaLogger
import app.contacts.list2.DelegatingCallbackAdapter
import app.contacts.speeddial2.ContactDataCallable
import app.contacts.speeddial2.ContactTask
import app.contacts.speeddial2.ContactsTaskHandler
import app.contacts.speeddial2.DeleteTypeCallable
import app.contacts.speeddial2.SpeedDialMode
import app.dispatch.Schedulers as SchedulerProvider
import app.dispatch2.DispatchLambda
import app.factory3.CommonUtils
import app.model4.FilterState
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.RecentSearchData
import recentsearch.RecentSearchHandler
import ui.AppBarController
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver

// Action 0 opens a keyword, 1 deletes one keyword, any other value clears the history.
class RecentSearchClickListener(
    @JvmField val fragment: RecentSearchListFragment?,
    @JvmField val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Shared error consumer for both delete subscriptions; no dedicated error handler is
        // passed to ConsumerSingleObserver.
        val callback = Functions.ON_ERROR_MISSING
        // Default type passed to the callables; it is replaced by the handler's mode unless the
        // presenter state is DIALER_PLACES.
        var type = 3
        val min: Int
        when (this.action) {
            0 -> {
                min = RecentSearchListFragment.GO_TO_TOP_PADDING_LIMIT
                val packageName = Logger2.getAppContext().packageName
                // The screen-log pair that is sent depends on which package the app runs as.
                if ("com.samsung.android.dialer" == packageName) {
                    SaLogger.sendScreenLog("104", "1138")
                } else {
                    SaLogger.sendScreenLog("404", "4551")
                }
                // The adapter stores the keyword string in the contents container's tag, so this
                // cast relies on the click coming from that container.
                val searchKeyword = view.tag as String
                val presenter = fragment!!.recentSearchController
                val p: FilterState? = presenter!!.filterState
                // Selection is switched off when the keyword is applied; with no FilterState, only
                // the search view query is updated.
                if (p != null) {
                    p.keyword = searchKeyword
                    p.selection.enabled = false
                }
                val view2 = fragment.searchView
                view2.setQuery(searchKeyword, false)
            }

            1 -> {
                min = RecentSearchListFragment.GO_TO_TOP_PADDING_LIMIT
                fragment!!.logSearchLongClick()
                // The adapter stores the item id, a Long, in the delete button's tag.
                val templateId = view.tag as Long
                val presenter2 = fragment.recentSearchController
                // Stays -9 when no item matches or the presenter is null, which leads to the
                // warning branch.
                var position = -9
                if (presenter2 != null) {
                    val a: SchedulerProvider = presenter2.container as SchedulerProvider
                    val it = presenter2.items.iterator()
                    var item: RecentSearchData? = null
                    // Linear scan for the first item whose id equals the tag id; item ends as null
                    // when none matches.
                    while (true) {
                        if (!it.hasNext()) {
                            item = null
                            break
                        }
                        item = it.next()
                        if (item!!.id == templateId) break
                    }
                    if (item != null) {
                        // Index shifted by one, so a match at index 1 gives 2; only its sign is
                        // checked below.
                        position = presenter2.items.indexOf(item) + 1
                    }
                    if (position < 0) {
                        Logger2.warn("RecentSearchListPresenter", "deleteRecentSearchKeyword : $position")
                    } else {
                        val disposables: CompositeDisposable = presenter2.obtainDisposables()
                        val task: ContactTask =
                            (presenter2.model as AppBarController).activityRef as ContactTask
                        val d: SpeedDialMode? = presenter2.state as SpeedDialMode?
                        val c: ContactsTaskHandler = task as ContactsTaskHandler
                        if (d != SpeedDialMode.DIALER_PLACES) {
                            type = c.mode
                        }
                        // fromCallable defers the delete until subscription; the callable captures
                        // the handler, the id and the chosen type.
                        val b: ContactDataCallable = ContactDataCallable(c, templateId, type)

                        val q: Single<*> = Single.fromCallable(b)
                        a.javaClass
                        // Runs the delete on the io scheduler and hands its result to
                        // RecentSearchHandler on the main thread.
                        val q2: Single<*> = q.subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.mainThread())
                        val handler: RecentSearchHandler = RecentSearchHandler(presenter2, 1)
                        val m = DelegatingCallbackAdapter(4, handler)
                        val h = ConsumerSingleObserver(m, callback)
                        q2.subscribe(h)
                        // Adding the observer lets the presenter's disposables cancel a pending
                        // delete.
                        disposables.add(h)
                    }
                }
                // Announced right after the request is scheduled, whether or not a matching item
                // was found.
                view.announceForAccessibility(
                    view.getContext().getString(R.string.selection_window_removed)
                )
                val searchTextView = fragment.searchView
                // Moves input focus and accessibility focus to the search field after the delete
                // request.
                searchTextView.requestFocus()
                searchTextView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
            }

            else -> {
                min = RecentSearchListFragment.GO_TO_TOP_PADDING_LIMIT
                fragment!!.logSearchClick()
                Logger2.info("RecentSearchListFragment", "initFooterView, mSemAddDeleteListAnimator != null")

                val presenter3 = fragment.recentSearchController!!
                val disposables = presenter3.disposables
                val task: ContactTask =
                    (presenter3.model as AppBarController).activityRef as ContactTask
                val mode: SpeedDialMode? = presenter3.state as SpeedDialMode?
                val handler: ContactsTaskHandler = task as ContactsTaskHandler
                if (mode != SpeedDialMode.DIALER_PLACES) {
                    type = handler.mode
                }

                // Deletes by type rather than by a single id; the last argument 0 is passed as is.
                val callable: DeleteTypeCallable = DeleteTypeCallable(handler, type, 0)
                val q = Single.fromCallable(callable)

                // Same threading as the single delete, except that CommonUtils picks the
                // subscribeOn scheduler from the presenter's container.
                val q2 = CommonUtils.subscribeOnScheduler(
                    presenter3.container as SchedulerProvider,
                    q
                ).observeOn(SchedulerProvider.mainThread())
                // The result goes to a DispatchLambda built with the presenter and the clicked
                // view.
                val listener: DispatchLambda = DispatchLambda(2, presenter3, view)
                var m = DelegatingCallbackAdapter(6, listener)
                val h = ConsumerSingleObserver(m, callback)
                q2.subscribe(h)
                disposables.add(h)
            }
        }
    }
}
