/*
 * Runs the steps that follow a dial search, chosen by kind. Kind 0 runs as the search's
 * completion: it reports the tip position and whether the list is empty to the presenter, then
 * schedules kind 1 for 200 ms later on the main thread. Kind 1 binds the bottom SIM toggle, starts
 * a preferred-SIM lookup for a single matching row, updates the menu, and shows or clears the
 * list. With more than five rows it clears everything and searches again, with kind 2 as the
 * completion. Kind 2 shows the reloaded rows without animation.
 */
package dialpad3
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver

import android.os.SystemClock
import app.Logger2
import app.calllog9.DialpadUtils
import app.dispatch.Schedulers
import app.factory3.CommonUtils
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Consumer
import dialpad.DialpadSearchViewItem
import app.dialpad5.DialpadFragment
import app.text.DebugLog
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver
import app.holder.SchedulerHolder
import java.util.concurrent.TimeUnit

class SearchResultTask(val owner: DialpadSearchImpl, val kind: Int) : Action {
    override fun run() {
        when (kind) {
            0 -> {
                val startTime = SystemClock.uptimeMillis()
                val resultCount = owner.searchResults.size
                val keywordLength = owner.keyword?.length ?: 0
                DebugLog.logCounts(resultCount, keywordLength, "onLoadComplete start resultCount=", ", keywordLength=", "DialPadSearchImpl")

                // getTipPosition gives the first row's contactId when its number matches the
                // keyword, otherwise the remembered lastItem's, otherwise 0.
                owner.injectData.presenter.onCompleteSearch(owner.getTipPosition(), owner.searchResults.isEmpty())

                val elapsedTime = SystemClock.uptimeMillis() - startTime
                Logger2.info("DialPadSearchImpl", "onLoadComplete onCompleteSearch elapsed=${elapsedTime}ms")

                // The delay's observer is kept in loadDisposables, so clearing that set cancels a
                // pending kind 1 step; errors go to RxJava's default error consumer.
                val observer = CallbackCompletableObserver(Functions.ERROR_CONSUMER, SearchResultTask(owner, 1))
                Completable.timer(200L, TimeUnit.MILLISECONDS, Schedulers.io())
                    .subscribeOn(Schedulers.io()).observeOn(Schedulers.mainThread()).subscribe(observer)
                owner.loadDisposables.add(observer)
            }
            1 -> {
                val presenter = owner.injectData.presenter
                val dialpadView = owner.injectData.view
                val dialpadSearchHelper = presenter.getDialpadSearchHelper()
                val numberStoreState = presenter.numberStore

                if (owner.searchResults != null) {
                    if (owner.searchResults!!.isEmpty()) {
                        Logger2.debug("DialpadPresenter", "list is empty")
                        val listItem = DialpadSearchViewItem()
                        dialpadSearchHelper.getDialpadSearchToggleHelper()
                            .bindItem(listItem, numberStoreState.first as String)
                        presenter.buttonImpl().setSameWithFirstSearchResult(false)
                    } else {
                        val firstItem = owner.searchResults!![0]
                        // Only a sole row whose number matches the typed number is bound to the
                        // toggle. Typed "0123" with one row for "0123" takes this path; two rows,
                        // or one row with a different number, bind a blank item.
                        if (owner.searchResults!!.size == 1 && DialpadUtils.matchesNumber(
                                firstItem.number,
                                firstItem.formattedNumber,
                                numberStoreState.first as String
                            )
                        ) {
                            Logger2.debug("DialpadPresenter", "list size is 1 and number is same")
                            dialpadSearchHelper.getDialpadSearchToggleHelper()
                                .bindItem(firstItem, numberStoreState.first as String)
                            val buttonPresenter = presenter.buttonImpl()
                            val selectedItem = owner.searchResults!![0]
                            // Clearing first disposes any earlier slot lookup, so only the latest
                            // contact's preferred SIM reaches DialpadSimCallback (type 0).
                            val slotDisposables = buttonPresenter.disposables
                            slotDisposables.clear()
                            val buttonInjectData = buttonPresenter.injectData
                            // The lookup runs on the provider's scheduler and delivers the slot on
                            // the main thread. Its observer sits in the button presenter's
                            // disposables, so the next clear drops it.
                            val slotLookup = CommonUtils.subscribeOnScheduler(
                                buttonInjectData.schedulerProvider,
                                buttonInjectData.modelSet.getContactListModel().getPreferredSim(selectedItem.contactId.toLong()) as Single<Any>
                            ).observeOn(Schedulers.mainThread())
                            val slotObserver = ConsumerSingleObserver(
                                Consumer<Any> { slot -> DialpadSimCallback(buttonPresenter, 0).invoke(slot) },
                                Functions.ERROR_CONSUMER
                            )
                            slotLookup.subscribe(slotObserver)
                            slotDisposables.add(slotObserver)
                            // The button presenter also keeps the row's main text.
                            buttonPresenter.lastNumber = selectedItem.mainText.toString()
                            presenter.buttonImpl().setSameWithFirstSearchResult(true)
                        } else {
                            Logger2.debug("DialpadPresenter", "list size : ${owner.searchResults!!.size}")
                            val listItem = DialpadSearchViewItem()
                            dialpadSearchHelper.getDialpadSearchToggleHelper()
                                .bindItem(listItem, numberStoreState.first as String)
                            presenter.buttonImpl().setSameWithFirstSearchResult(false)
                        }
                    }
                }

                // The first completion after the presenter was not resumed marks it resumed. It
                // refreshes the list adapter first, but only while the voice assistant is active.
                if (!presenter.getIsResumed()) {
                    if (presenter.isVoiceAssistantActive()) {
                        val searchListViewManager = presenter.dialpadView.searchListViewManager
                        searchListViewManager?.updateAdapterState()
                    }
                    presenter.setIsResumed(true)
                }

                // The menu receives the typed number and whether any rows were found.
                presenter.menuHelper?.updateMenu(numberStoreState.first as String, owner.searchResults.size > 0)

                if (owner.searchResults!!.isEmpty()) {
                    // emptyReported makes clearSearchResult run once per stretch of empty results;
                    // showing a non-empty list below resets it.
                    if (!owner.emptyReported) {
                        owner.emptyReported = true
                        dialpadView.clearSearchResult()
                        owner.lastItem = null
                    }
                    return
                }

                // Rows animate in unless keepSelection is set.
                val animate = !owner.keepSelection
                dialpadView.showSearchResult(owner.searchResults, animate)
                // lastItem lets getTipPosition fall back to this row once a later search returns
                // nothing.
                owner.lastItem = owner.searchResults!![0]
                owner.emptyReported = false

                // With six or more rows the shown list is dropped. Running searches and pending
                // steps are disposed, the list is emptied, and the keyword is searched again with
                // assistant mode off; onLoadSuccess refills the list and kind 2 shows it.
                if (owner.searchResults!!.size > 5) {
                    Logger2.info("DialPadSearchImpl", "initDialerSearch")
                    owner.searchDisposables.clear()
                    owner.loadDisposables.clear()
                    owner.searchResults!!.clear()

                    // With an empty keyword the list stays empty and no search starts.
                    if (owner.keyword?.length != 0) {
                        owner.loadSearch(owner.keyword!!, false, SearchResultTask(owner, 2))
                    }
                }
            }
            else -> {
                // Kind 2 is the completion passed to the reload above, so its rows are shown
                // without animation.
                Logger2.info("DialPadSearchImpl", "onLoadFullSearchComplete")
                owner.injectData.view.showSearchResult(owner.searchResults, false)
            }
        }
    }
}

// The search result's link to the bottom SIM toggle (written from use). The presenter's bottom toggle helper is
// the dialpad's search toggle helper; binding an item hands the toggle the row the typed number stands for, as the
// toggle's own setSubtitle(ContactRow, number) reads it: the row's contact (0 for the blank item, so the toggle falls
// back to the clicked or default slot) and its numbers, which the toggle compares with the typed number before it
// looks up the contact's preferred SIM.
private fun app.dialer.presenter.DialpadPresenter.getDialpadSearchHelper(): app.dialpad.toggle.DialPadBottomToggleHelper =
    bottomToggleHelper

private fun app.dialpad.toggle.DialPadBottomToggleHelper.getDialpadSearchToggleHelper(): app.dialpad.toggle.DialPadBottomToggleHelper =
    this

/**
 * The item's contactId is carried in the row's accountId field, so a new DialpadSearchViewItem
 * binds a row with contact 0.
 */
private fun app.dialpad.toggle.DialPadBottomToggleHelper.bindItem(item: DialpadSearchViewItem, number: String) {
    val row = app.dialpad.state.ContactRow()
    row.accountId = item.contactId
    row.number = item.number
    row.formattedNumber = item.formattedNumber
    toggleHelper2.setSubtitle(row, number)
}
