/*
 * Runs one of four presenter steps, chosen by kind, as an RxJava Action. Kind 3, which is also the
 * else branch, clears load subscriptions and starts a search task on the worker scheduler. It
 * hands results to SearchCallback and its third handler to kind 0, which shows the buffered
 * results. Kind 2 also shows results, and when the buffer holds exactly 100 it schedules kind 3 to
 * search again. Kind 1 rebuilds the list and spinner from speedDialList, decides keyboard focus
 * and the soft input mode, and then clears isLoading.
 */
package app.speeddial.async

import app.calendar.CalendarLayoutUtils
import app.calendar.InputMethodHolder
import app.calendar.InputMethodUtils
import app.Logger2
import app.speeddial.data.SpeedDialSearchTask
import app.text.DebugLog
import io.reactivex.rxjava3.functions.Action
import contactlist.FunctionConsumer
import observer.CallbackObserver as CompletionObserver
import io.reactivex.rxjava3.core.Completable
import reactive.EventStream
import java.util.Collections
import java.util.Comparator
import android.text.TextUtils
import android.view.View

class SpeedDialRunnable(
  private val kind: Int,
  private val presenter: SpeedDialPresenter,
) : Action {
  override fun run() {
    when (kind) {
      0 -> {
        DebugLog.logValue("onSearchCompleted : ", presenter.query, "SpeedDialPresenter")
        DebugLog.logCount(presenter.speedDialBuffer.size, "onSearchCompleted : ", "SpeedDialPresenter")
        // Kind 0 is the third subscribe handler that kind 3 passes, after the result and error
        // handlers.
        presenter.view.showSearchResults(presenter.query, presenter.speedDialBuffer)
      }
      1 -> {
        // A pending entry is merged into the list once, and the flag is then cleared so later runs
        // don't add it again.
        if (presenter.hasPendingSpeedDial) {
          presenter.speedDialList.add(presenter.pendingSpeedDial!!)
          presenter.hasPendingSpeedDial = false
        }
        // Sorts by the numeric key number through IntKeyExtractor kind 0, so keys "10", "2" and
        // "5" order as 2, 5, 10 rather than in string order.
        Collections.sort(presenter.speedDialList, Comparator.comparingInt(IntKeyExtractor(0)))
        val view = presenter.view
        val dataSet = presenter.speedDialList
        // The list items are rebuilt from speedDialList on every run.
        view.speedDialListViewManager.items.clear()
        val spinnerManager = view.speedDialSpinnerViewManager
        val spinnerCount = view.speedDialPresenter.spinnerItemCount()
        // The spinner is reinitialized before the loop marks each list item's key number as an
        // assigned position.
        spinnerManager.speedDialSpinner.initialize(spinnerCount, spinnerManager.spinnerCallback)
        for (item in dataSet) {
          view.speedDialListViewManager.items.add(item)
          val itemSpinnerManager = view.speedDialSpinnerViewManager
          // Parses the key number the same way as the sort does, so a non-numeric value throws
          // NumberFormatException here too.
          val position = Integer.valueOf(item.keyNumber).toInt()
          itemSpinnerManager.speedDialSpinner.setAssignedPosition(position)
        }
        view.speedDialListViewManager.listAdapter.notifyDataSetChanged()
        val updatedSpinnerManager = view.speedDialSpinnerViewManager
        updatedSpinnerManager.speedDialSpinner.buildItems()
        updatedSpinnerManager.speedDialSpinner.updateSelection()
        updatedSpinnerManager.speedDialSpinner.spinnerAdapter.notifyDataSetChanged()
        val spinnerDefaultData = updatedSpinnerManager.speedDialSpinner.spinnerDefaultData
        // The default text fills the data view, and its layout is shown only when that text is
        // non-empty, with null counted as empty.
        updatedSpinnerManager.spinnerDataView.text = spinnerDefaultData
        val hasSpinnerData = !TextUtils.isEmpty(spinnerDefaultData)
        updatedSpinnerManager.spinLayout.visibility = if (hasSpinnerData) View.VISIBLE else View.GONE
        val spinnerView = updatedSpinnerManager.speedDialSpinner
        val context = updatedSpinnerManager.context
        // Two resource strings and the default spinner text are joined with commas to form the
        // spinner's content description.
        val string = context.resources.getString(2131953236)
        val string1 = context.resources.getString(2131952184)
        spinnerView.contentDescription = string + ", " + string1 + ", " + updatedSpinnerManager.speedDialSpinner.spinnerDefaultData
        val searchViewManager = view.speedDialSearchViewManager
        // This is the same test as hasSpinnerData; it decides both the keyboard handling and the
        // soft input mode below.
        val hasDefaultData = !TextUtils.isEmpty(view.speedDialSpinnerViewManager.speedDialSpinner.spinnerDefaultData)
        // Show the keyboard only when there is spinner data and no screen reader is running
        run {
          if (hasDefaultData) {
            val screenReaderEnabled = searchViewManager.presenter.dependencies.providers.accessibility().stateSource.isScreenReaderEnabled()
            DebugLog.logFlag("isScreenReaderEnabled : ", "SpeedDialPresenter", screenReaderEnabled)
            if (!screenReaderEnabled) {
              searchViewManager.searchTextView.requestFocus()
              val searchTextView = searchViewManager.searchTextView
              Logger2.debug("Utils-InputMethodWrapper", "showInputMethod  view : " + searchTextView)
              InputMethodHolder.inputMethodManager.showSoftInput(searchTextView, 0)
              // Returning from run skips the hide call below, which runs when there is no default
              // data or a screen reader is on.
              return@run
            }
          }
          InputMethodUtils.hideInputMethod(searchViewManager.searchTextView)
        }
        val searchFragment = searchViewManager.presenter.view
        val fragmentPresenter = searchFragment.speedDialPresenter
        // 48 = SOFT_INPUT_ADJUST_NOTHING, 16 = SOFT_INPUT_ADJUST_RESIZE, 5 = SOFT_INPUT_STATE_ALWAYS_VISIBLE
        var softInputMode = if (CalendarLayoutUtils.useAdjustNothing(fragmentPresenter.context)) 48 else 16
        if (hasDefaultData) {
          // With data, resize gives 16 or 5 = 21, and adjust-nothing gives 48 or 5 = 53.
          softInputMode = softInputMode or 5
        }
        // If the activity or its window is null, the mode change is skipped silently.
        searchFragment.activity?.window?.setSoftInputMode(softInputMode)
        DebugLog.logCount(presenter.speedDialList.size, "onLoadListDataCompleted : List updated size ", "SpeedDialPresenter")
        presenter.isLoading = false
      }
      2 -> {
        val searchDisposables = presenter.searchDisposables
        // Earlier search subscriptions are dropped before a new follow-up may be added below.
        searchDisposables.clear()
        DebugLog.logValue("onSearchCompleted : ", presenter.query, "SpeedDialPresenter")
        Logger2.debug("SpeedDialPresenter", "onSearchCompleted :  " + presenter.speedDialBuffer.size)
        Logger2.info("SpeedDialPresenter", "onLoadComplete")
        presenter.view.showSearchResults(presenter.query, presenter.speedDialBuffer)
        // A full batch of 100 results schedules the follow-up search
        if (presenter.speedDialBuffer.size == 100) {
          // The empty Completable only switches threads, so kind 3 runs on the UI scheduler after
          // subscribing on the worker.
          val completed = Completable.complete()
          val dependencies = presenter.dependencies
          val subscribed = completed.subscribeOn(dependencies.schedulers.workerScheduler())
          val observed = subscribed.observeOn(dependencies.schedulers.uiScheduler())
          val observer = CompletionObserver(SpeedDialRunnable(3, presenter))
          observed.subscribe(observer)
          // The follow-up is kept here so the next clear of searchDisposables drops it as well.
          searchDisposables.add(observer)
        }
      }
      else -> {
        val loadDisposables = presenter.loadDisposables
        // Any running load subscription is dropped before a new search task starts.
        loadDisposables.clear()
        val dependencies = presenter.dependencies
        val searchSource = dependencies.providers.searchSource()
        val query = presenter.query
        val searchOption = presenter.isSearchOptionEnabled()
        // The task receives the search source, the current query and the search option flag; it
        // runs on the worker scheduler and delivers on the UI scheduler.
        val stream = EventStream.create(SpeedDialSearchTask(searchSource, query, searchOption, true), 3)
        val scheduled = stream.subscribeOn(dependencies.schedulers.workerScheduler()).observeOn(dependencies.schedulers.uiScheduler())
        val onResult = SearchCallback(0, presenter)
        val resultConsumer = FunctionConsumer(onResult, 25)
        val onError = SearchCallback(1, presenter)
        // Results go to SearchCallback kind 0 and errors to kind 1, while the last handler is kind
        // 0 of this class, which shows the buffer.
        loadDisposables.add(scheduled.subscribe(resultConsumer, FunctionConsumer(onError, 26), SpeedDialRunnable(0, presenter)))
      }
    }
  }
}
