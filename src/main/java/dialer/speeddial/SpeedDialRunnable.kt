/*
 * Runs the final step of the presenter's asynchronous work, chosen by action. Action 0 finishes a
 * search pass and, when it produced exactly 100 results, schedules action 1. Action 1 runs a full
 * search and completes with action 2, which pushes the results to the view. Any other value, 3
 * from querySpeedDialList, finishes a list load: it fills the fragment's list and spinner from
 * mDataSet, sets the list background, spinner corners and keyboard, then clears isLoading and
 * serves any pending reload. The private extensions at the end map the names this step uses onto
 * the managers' own members.
 */
package dialer.speeddial

import app.accessibility.AccessibilityStateSource as AccessibilityModel
import app.recents.viewholder.SpeedDialListAdapter
import android.content.Context
import android.view.View
import dialpad3.CallbackAdapter
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.widget.RoundedCornerRecyclerView
import app.Logger2 as DialerLog
import app.errorcodes.SpeedDialEntry
import app.dialer.functions.SwitchFunction
import app.callhistory.WindowFocusDispatcher
import logging.LogUtils
import app.dispatch.Schedulers
import speeddial.SpeedDialSearchTask as SpeedDialSearchSource
import app.ui2.InputMethodHolder
import java.util.Collections
import java.util.Comparator
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import dialer.speeddial.FunctionToIntAdapter as SortKeyFunction
import app.accessibility.AccessibilityDataSource
import app.phone.AppServices
import com.samsung.android.dialer.speeddial.view.speeddiallist.SpeedDialListSpinner
import com.samsung.android.dialtacts.common.widget.RoundedCornerRelativeLayout
import speeddial.ui.SpeedDialSearchManager
import speeddial.ui.SpeedDialSpinnerManager

/**
 * Implements Action, so it can be passed directly as an Rx completion callback; action picks the
 * branch of run, and presenter supplies all the state.
 */
class SpeedDialRunnable(
    val presenter: SpeedDialPresenter,
    val action: Int
) : Action {
    /**
     * Rebuilds the spinner's choices below [count] (reserved, voicemail and preloaded numbers taken)
     * for this presenter, before the loaded entries mark their numbers: setDefaultData.
     */
    private fun SpeedDialListSpinner.initSpinner(count: Int) = setDefaultData(count, presenter)

    override fun run() {
        when (action) {
            0 -> {
                // Clearing loadDisposables first drops the finished pass's subscription before any
                // follow-up is added.
                val loadDisposables = presenter.loadDisposables
                loadDisposables.clear()
                LogUtils.logString("onSearchCompleted : ", presenter.mQuery, "SpeedDialPresenter")
                DialerLog.info("SpeedDialPresenter", "onSearchCompleted :  " + presenter.searchResults.size)
                DialerLog.debug("SpeedDialPresenter", "onLoadComplete")
                val query = presenter.mQuery
                if (query != null) {
                    presenter.view.updateSearchResults(query, presenter.searchResults as ArrayList<Any>)
                }
                // A full batch of 100 results starts a second search
                if (presenter.searchResults.size == 100) {
                    // Completable.complete() does no work. Hopping to io and back to main only
                    // defers action 1 to a later main-thread turn, after the results above are
                    // shown.
                    val completable = Completable.complete().subscribeOn(Schedulers.io()).observeOn(Schedulers.mainThread())
                    val observer = CallbackCompletableObserver(Functions.ON_ERROR_MISSING, SpeedDialRunnable(presenter, 1))
                    completable.subscribe(observer)
                    // Held in loadDisposables, so end() or the next action 0 cancels a second pass
                    // that has not started yet.
                    loadDisposables.add(observer)
                }
            }
            1 -> {
                val queryDisposables = presenter.queryDisposables
                // Clearing queryDisposables cancels an earlier search still running in this
                // composite, so its results no longer arrive.
                queryDisposables.clear()
                val speedDialModel = presenter.injectData.modelSet.getSpeedDialModel()
                val query = presenter.mQuery
                val displayOrderPrimary = presenter.isDisplayOrderPrimary()
                // The search reads mQuery and the display order as they are now. Items go to
                // SpeedDialCallback action 3, errors to action 4, and completion to action 2.
                val source = Flowable.create(SpeedDialSearchSource(speedDialModel, query, displayOrderPrimary, true), BackpressureStrategy.BUFFER)
                val stream = source.subscribeOn(Schedulers.io()).observeOn(Schedulers.mainThread())
                val onNext = CallbackAdapter(7, SpeedDialCallback(presenter, 3))
                val onError = CallbackAdapter(8, SpeedDialCallback(presenter, 4))
                queryDisposables.add(stream.subscribe(onNext, onError, SpeedDialRunnable(presenter, 2)))
            }
            2 -> {
                // Same push to the view as action 0, but without the 100-result follow-up.
                LogUtils.logString("onSearchCompleted : ", presenter.mQuery, "SpeedDialPresenter")
                LogUtils.logInt("onSearchCompleted : ", presenter.searchResults.size, "SpeedDialPresenter")
                val query = presenter.mQuery
                if (query != null) {
                    presenter.view.updateSearchResults(query, presenter.searchResults as ArrayList<Any>)
                }
            }
            else -> {
                // Reached with action 3 from querySpeedDialList, and with any other action besides
                // 0, 1 and 2.
                val dataSet = presenter.mDataSet
                if (presenter.mIsDefaultAppPending) {
                    // mIsDefaultAppPending is true only when defaultApp was non-null, so the
                    // SpeedDialEntry cast in the loop holds. Clearing the flag prevents a second
                    // append.
                    dataSet.add(presenter.defaultApp)
                    presenter.mIsDefaultAppPending = false
                }
                // Sorts in place by the int key that FunctionToIntAdapter derives through
                // SwitchFunction 22, so voicemail and the preloaded entry are ordered together
                // with the loaded entries.
                Collections.sort(dataSet, Comparator.comparingInt(SortKeyFunction(SwitchFunction(22))))
                val fragment = presenter.view
                LogUtils.printInt("dataSet size : ", dataSet.size, "SpeedDialFragment")
                (fragment.listViewManager.dataList as ArrayList<Any?>).clear()
                val spinnerViewManager = fragment.spinnerViewManager
                fragment.speedDialPresenter.logMaxCount()
                // The spinner's choices are reset from getSpeedDialMaxCount's 1000, which is
                // logged again, before the loop marks the numbers in use.
                spinnerViewManager.speedDialSpinner.initSpinner(spinnerViewManager.initialItems)
                val iterator = dataSet.iterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next() as SpeedDialEntry
                    (fragment.listViewManager.dataList as ArrayList<Any?>).add(entry)
                    // speedDialNumber is text and must parse as an int; for example, "7" marks
                    // position 7 on the spinner.
                    val assignedPosition = Integer.valueOf(entry.speedDialNumber)
                    fragment.spinnerViewManager.speedDialSpinner.setAssignedPosition(assignedPosition)
                }

                val listViewManager = fragment.listViewManager
                val listContext = listViewManager.context as Context
                val listAdapter = listViewManager.speedDialListAdapter as SpeedDialListAdapter
                listAdapter.notifyDataSetChanged()
                val empty = (listViewManager.dataList as ArrayList<*>).isEmpty()
                // 1 keeps the soft input state, 4 shows the keyboard
                var softInputMode = 1
                // An empty list gets the plain background colour and is not focusable; a filled
                // list gets the detail-pane drawable and becomes focusable.
                if (empty) {
                    val speedDialList: View = listViewManager.speedDialListView as RoundedCornerRecyclerView
                    speedDialList.setBackgroundColor(listContext.getColor(R.color.dialtacts_background_color))
                    listViewManager.setListFocusable(false)
                } else {
                    val speedDialList: View = listViewManager.speedDialListView as RoundedCornerRecyclerView
                    speedDialList.background = listContext.getDrawable(R.drawable.detail_pane_no_item_bg_image)
                    listViewManager.setListFocusable(true)
                }

                val spinnerManager = fragment.spinnerViewManager
                val isDataSetEmpty = dataSet.isEmpty()
                val spinner = spinnerManager.speedDialSpinner
                // updateSpinnerData commits the marked numbers, and then the adapter's items are
                // replaced as a whole with the new choices.
                spinner.updateSpinnerData()
                val spinnerAdapter = spinner.spinnerAdapter
                val spinnerData = spinner.spinnerData
                val adapterItems = spinnerAdapter.items
                adapterItems.clear()
                adapterItems.addAll(spinnerData)
                spinner.spinnerAdapter.notifyDataSetChanged()
                spinnerManager.spinnerDataView.text = spinner.spinnerDefaultData
                val hasDefaultData = spinner.spinnerDefaultData.length > 0
                // An empty spinner text hides the whole spinner row.
                spinnerManager.spinLayout.visibility = if (hasDefaultData) View.VISIBLE else View.GONE
                val settingText = spinner.context.resources.getString(R.string.speed_dial_setting)
                val dropdownText = spinner.context.resources.getString(R.string.dropdown_list_for_tts)
                // With spinner text 5, for example, the description reads the setting string, the
                // dropdown string and 5, separated by commas.
                spinner.contentDescription =
                    settingText + ", " + dropdownText + ", " + spinnerManager.speedDialSpinner.spinnerDefaultData
                val spinLayout = spinnerManager.spinLayout
                // The corner mask depends only on whether dataSet is empty; the colour is the
                // background colour in both cases.
                if (isDataSetEmpty) {
                    spinLayout.setRoundedCorners(15)
                    spinLayout.setRoundedCornerColor(15, spinLayout.context.getColor(R.color.dialtacts_background_color))
                } else {
                    spinLayout.setRoundedCorners(3)
                    spinLayout.setRoundedCornerColor(3, spinLayout.context.getColor(R.color.dialtacts_background_color))
                }
                spinLayout.invalidate()

                val searchViewManager = fragment.searchViewManager
                val hasSpinnerData =
                    fragment.spinnerViewManager.speedDialSpinner.spinnerDefaultData.length > 0
                val searchPresenter = searchViewManager.presenter
                val showKeyboard: Boolean
                // The keyboard is wanted only when the spinner shows text and no screen reader is
                // running.
                if (hasSpinnerData) {
                    val screenReaderEnabled =
                        (searchPresenter.injectData.modelSet.getAccessibility().model as AccessibilityModel)
                            .isScreenReaderEnabled()
                    LogUtils.logBoolean("isScreenReaderEnabled : ", "SpeedDialPresenter", screenReaderEnabled)
                    showKeyboard = !screenReaderEnabled
                } else {
                    showKeyboard = false
                }
                searchViewManager.showKeyboard = showKeyboard
                val searchTextView = searchViewManager.searchTextView
                // focusPending is consumed here, so the focus request and keyboard happen only on
                // the first load that wants them.
                if (showKeyboard && searchViewManager.focusPending && searchTextView != null) {
                    searchViewManager.focusPending = false
                    searchTextView.requestFocus()
                    if (searchTextView.hasWindowFocus()) {
                        DialerLog.info("Utils-InputMethodWrapper", "showInputMethod  view : " + searchTextView)
                        InputMethodHolder.inputMethodManager.showSoftInput(searchTextView, 0)
                    } else {
                        // Show the keyboard once the window gains focus
                        val listener = WindowFocusDispatcher(2, searchViewManager)
                        searchViewManager.focusChangeListener = listener
                        searchTextView.viewTreeObserver.addOnWindowFocusChangeListener(listener)
                    }
                } else if (!showKeyboard) {
                    // When the keyboard is not wanted, it is hidden on every load, whatever
                    // focusPending says.
                    searchViewManager.hideSoftInput()
                }
                val hostFragment = searchPresenter.view
                // Mode 4 is set whenever the spinner has text, even when a screen reader kept the
                // keyboard from showing above.
                if (hasSpinnerData) {
                    softInputMode = 4
                }
                val hostActivity = hostFragment.activity
                if (hostActivity != null) {
                    hostActivity.window?.setSoftInputMode(softInputMode)
                }

                LogUtils.logInt("onLoadListDataCompleted : List updated size ", dataSet.size, "SpeedDialPresenter")
                // isLoading must be cleared before the rerun; otherwise querySpeedDialList would
                // only mark itself pending again.
                presenter.isLoading = false
                if (presenter.isListUpdatePending) {
                    presenter.isListUpdatePending = false
                    presenter.querySpeedDialList()
                }
            }
        }
    }
}

// The names this step reads on the speed-dial screen's managers and widgets, handing on to the
// members they have under other names.

/** The number of choices the spinner starts from: the presenter's highest speed-dial number. */
private val SpeedDialSpinnerManager.initialItems: Int
    get() = speedDialPresenter.getSpeedDialMaxCount()

/** Takes the marked numbers out of the choices (after initSpinner and setAssignedPosition). */
private fun SpeedDialListSpinner.updateSpinnerData() = commitAssignedPositions()

/** The spinner's shown number: SpeedDialListSpinner.getSpinnerDefaultData. */
private val SpeedDialListSpinner.spinnerDefaultData: String
    get() = getSpinnerDefaultData()

/** The corners to round and the colour painted behind them: updateCorners. */
private fun RoundedCornerRelativeLayout.setRoundedCornerColor(corners: Int, color: Int) = updateCorners(corners, color)

/** The search box's presenter. */
private val SpeedDialSearchManager.presenter: SpeedDialPresenter
    get() = speedDialPresenter

/** Whether the keyboard is wanted (the window-focus listener shows it only then): isActive. */
private var SpeedDialSearchManager.showKeyboard: Boolean
    get() = isActive
    set(value) {
        isActive = value
    }

/** A focus request not yet served (set when the search box is set up): isReady. */
private var SpeedDialSearchManager.focusPending: Boolean
    get() = isReady
    set(value) {
        isReady = value
    }

/** The listener that shows the keyboard once the window gains focus: windowFocusListener. */
private var SpeedDialSearchManager.focusChangeListener: WindowFocusDispatcher?
    get() = windowFocusListener
    set(value) {
        windowFocusListener = value
    }

/** Hides the keyboard from the search box's window. */
private fun SpeedDialSearchManager.hideSoftInput() {
    // Hides the keyboard with flags 0 through the search text view's window token, so
    // searchTextView must be non-null when this is called.
    InputMethodHolder.inputMethodManager.hideSoftInputFromWindow(searchTextView.windowToken, 0)
}

/** The accessibility model of the model set. */
private fun AppServices.getAccessibility(): AccessibilityDataSource = getAccessibilityModel()

/** The accessibility state source behind the data source (the screen-reader check). */
private val AccessibilityDataSource.model: Any
    get() = accessibilityManager
