/*
 * Handles results and errors from call history loads and removals, with the kind set at
 * construction choosing how invoke treats the value o. Depending on kind, it refreshes the
 * history, builds a view item, reports an error, starts a background removal or shows generated
 * history items. Each branch casts o to the type it expects and returns Unit.
 */
package app.calllog.history2

import actions.CallLogRemoveAction
import android.util.Pair
import android.widget.Toast
import async.Operation
import app.calllog4.BaseCallLog
import com.samsung.android.dialer.R
import app.retail.DeferredStream
import app.history.HistoryItemGenerator
import app.callhistory.CallHistoryFragment
import kotlin.Unit
import app.dispatch.Schedulers as SchedulerProvider
import selection.SelectionView
import app.Logger2 as Logger

// Handles one call history presenter result, chosen by kind.
class CallLogRemoveHandler(
    val presenter: CallHistoryPresenter,
    val kind: Int,
) : Function1<Any?, Any?> {

    override fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> {
                // refreshHistory receives the negation of isCleared, so a cleared call log passes
                // false.
                val cleared = !(o as BaseCallLog).isCleared()
                presenter.refreshHistory(null, cleared)
            }
            1 -> {
                val callLog = o as BaseCallLog
                presenter.createViewItem(callLog, false)
            }
            2 -> {
                val error = o as Throwable
                presenter.onError(error)
            }
            3 -> {
                // o must be a Pair whose first value decides whether removal goes ahead and whose
                // second is the list handed to CallLogRemoveAction.
                val ret = o as Pair<*, *>
                val booleanValue = ret.first as Boolean
                val presenter = presenter
                if (booleanValue) {
                    val removing = presenter.removingRecordings
                    val view = presenter.view
                    // The toast shows only while recordings are being removed and the fragment is
                    // visible; duration 0 is Toast.LENGTH_SHORT.
                    if (removing) {
                        val fragment = view as CallHistoryFragment
                        if (fragment.isVisible) {
                            val context = fragment.context
                            Toast.makeText(context, context.getString(R.string.no_call_recording_file), 0).show()
                        }
                    }
                    val selectController = (view as CallHistoryFragment).selectController
                    // Selection mode is finished before the removal starts, if a select controller
                    // exists.
                    if (selectController != null) {
                        (selectController.selectionView as SelectionView).finishSelection()
                    }
                    val disposables = presenter.disposables
                    val repository = presenter.modelSet.callLogRepository
                    val list = ret.second as List<*>
                    val removeAction = CallLogRemoveAction(repository, list, true, 1)
                    val removal: Operation = DeferredStream(2, removeAction)
                    // The removal runs on the background scheduler, and its subscription is kept
                    // in the presenter's disposables.
                    disposables.add(removal.subscribeOn(SchedulerProvider.background()).subscribe())
                }
                // removingRecordings is reset whatever the Pair's first value was.
                presenter.removingRecordings = false
            }
            4 -> {
                val error = o as Throwable
                Logger.error("CallHistoryPresenter", "removeCallRecords error " + error.message)
                presenter.onError(error)
            }
            else -> {
                val list = o as List<*>
                // An empty list leaves the view unchanged; otherwise items are generated from the
                // presenter's view info and spam provider and shown.
                if (!list.isEmpty()) {
                    val presenter = presenter
                    val items = HistoryItemGenerator(presenter.model, presenter.schedulers, presenter.modelSet, presenter.contactCache, presenter.photoLoader, 0)
                        .generate(list, presenter.viewInfo, presenter.getSpamProvider())
                    (presenter.view as CallHistoryFragment).showHistoryItems(items)
                }
                return Unit
            }
        }
        return Unit
    }
}
