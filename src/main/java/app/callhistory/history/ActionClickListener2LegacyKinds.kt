/*
 * Handles the OK button of a report confirmation dialog. It logs the checkbox choice, reports each
 * selected call row with the recording the user picked, and schedules presenter work on a
 * background thread. It then shows a toast and closes the screen. The secondary constructor packs
 * the checkbox, state holder and model list into first, second and third, and onClick recovers
 * them by the same casts, so the two must stay in step.
 */
package app.callhistory.history

import com.samsung.android.dialer.R
import android.media.MediaScannerConnection
import android.widget.CheckBox
import android.widget.Toast
import androidx.lifecycle.b1_2 as ViewStateHolder
import app.actions.DeferredAction
import app.cache.CallHistoryUtils
import app.cache.GalsaLioIntents
import app.callhistory.util.ConsumerAdapter
import app.calllog.CallLogQueries
import app.calllog.history.HistoryCallback
import app.calllog.history.GalsaLioHistoryCallback
import app.consumers.ConsumerWrapper
import app.dialer.functions.IndexedAction
import app.dialer.functions.SwitchFunction
import app.dispatch.WorkerSchedulers
import app.logging.LogAction
import app.mappers.FunctionWrapper
import observer.CallbackObserver
import app.observers.MappedSource
import app.sources.SourceAdapter
import completables.ActionCompletable as ActionTask
import java.io.File
import java.util.ArrayList

// ActionClickListener2 kind 0 (the spam report dialog's OK button): constructed only by app.callhistory.history.GalsaLioFragment,
// the report screen copy nothing starts (the start path opens detail.history.GalsaLioActivity), so it waits out of the build.
internal class ActionClickListener2LegacyKinds(val kind: Int, val first: Any, val second: Any, val third: Any, val flag: Boolean) {
    /**
     * The argument order differs from the primary constructor: numberList goes to third and
     * toastMode to flag.
     */
    constructor(
        checkBox: CheckBox,
        holder: ViewStateHolder,
        toastMode: Boolean,
        numberList: ArrayList<*>
    ) : this(0, checkBox, holder, numberList, toastMode)

    /**
     * Only kind 0 does anything; any other kind returns without dismissing the dialog.
     */
    fun onClick(dialog: android.content.DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                val checkBox = first as CheckBox
                val holder = second as ViewStateHolder
                val models = third as ArrayList<*>

                // The confirm checkbox is read once and reused for the analytics event, every
                // report and the reload condition below.
                val checked = checkBox.isChecked()
                val state = if (flag) {
                    "5103"
                } else {
                    "5104"
                }
                val checkboxState = if (checked) "b" else "a"

                CallHistoryUtils.logAnalyticsEvent(state, checkboxState)

                val adapter = holder.a as dialer.presenter.MultiTypeHolder
                val array = holder.c as ArrayList<*>
                // sourceItems collects the models whose checkbox at the same index in the holder's
                // list is checked. That list must be at least as long as models, or the lookup
                // throws IndexOutOfBoundsException. For models [x, y] with only the second box
                // checked, sourceItems is [y].
                val sourceItems = ArrayList<Any?>()
                for (i in models.indices) {
                    val itemCheckBox = array[i] as CheckBox
                    if (itemCheckBox.isChecked()) {
                        sourceItems.add(models[i])
                    }
                }

                val fragment = adapter.target as GalsaLioFragment
                val presenter = fragment.presenter
                val optionChecked = adapter.flag
                val modelSet = presenter.modelSet
                val multiSim = modelSet.simModel.isMultiSimEnabled()
                val telephonyModel = modelSet.telephonyModel
                val defaultSlot = telephonyModel.getDefaultSlot()
                // Every record is walked, but only ids in the selection are reported.
                for (item in presenter.records) {
                    if (presenter.selectedIds.contains(item.id)) {
                        // First file of the record that was picked in the dialog
                        var path = item.recordings.filePaths().firstOrNull { sourceItems.contains(it) } as String?
                        if (path == null) {
                            // An empty path marks a row with no picked recording and sends it down
                            // the broadcast path below.
                            path = ""
                        }
                        val pattern = CallHistoryUtils.findMatch(path, "/(Call|Voicemail)/")
                        // On a multi-SIM device the row's own slot is used, otherwise the default
                        // voice slot. A slot of -1 becomes 0, so a single-SIM device whose default
                        // slot is -1 reports on slot 0.
                        var slot = if (multiSim) item.simSlot else defaultSlot
                        if (slot == -1) {
                            slot = 0
                        }
                        // With a file, the report waits until MediaScannerConnection has scanned
                        // it. The callback gets the slot's SIM id and the matched folder pattern
                        // to build the report then.
                        if (path.length > 0) {
                            val file = File(path)
                            val simId = telephonyModel.getSimIdForSlot(slot)
                            MediaScannerConnection.scanFile(
                                presenter.activity,
                                arrayOf(file.getAbsolutePath()),
                                null,
                                GalsaLioHistoryCallback(presenter, item, simId, pattern, slot, checked, optionChecked)
                            )
                        } else {
                            // Without a file, the report intent goes out at once, with null in
                            // four of its arguments.
                            val intent = GalsaLioIntents.createReportIntent(
                                item.number,
                                presenter.targetNumber,
                                presenter.targetId,
                                item.logId.toString(),
                                null,
                                item.callDate,
                                null,
                                null,
                                slot,
                                checked,
                                optionChecked
                            )
                            presenter.fragment.requireHostContext().sendBroadcast(intent)
                        }
                    }
                }

                // The presenter work runs on the background scheduler and is not awaited. Its
                // errors go to HistoryCallback kind 4, and this subscription is not added to
                // disposables.
                val task = ActionTask(2, DeferredAction(14, presenter))
                val scheduledTask = task.subscribeOn(WorkerSchedulers.background())
                val onComplete = IndexedAction(12)
                val onError = ConsumerWrapper(19, HistoryCallback(presenter, 4))
                scheduledTask.subscribe(CallbackObserver(5, onError, onComplete))

                // The toast shows right away, before the scans, broadcasts or background work have
                // finished.
                Toast.makeText(
                    fragment.requireContext(),
                    R.string.added_to_blocked_numbers,
                    Toast.LENGTH_SHORT
                ).show()

                // If the user confirmed but picked no recording, the call log for the target
                // number and id is queried again on the background scheduler. The observer joins
                // disposables, so it is disposed with the presenter's other subscriptions.
                if (sourceItems.isEmpty() && checked) {
                    val currentPresenter = fragment.presenter
                    val disposables = currentPresenter.disposables
                    val callHistoryModel = currentPresenter.modelSet.callHistoryModel
                    val targetNumber = currentPresenter.targetNumber
                    val targetId = currentPresenter.targetId
                    val query = CallLogQueries.queryCallLogs(callHistoryModel, targetNumber, 1, targetId, null, null, false)
                    val source = SourceAdapter(query, 1)
                    val mapper = FunctionWrapper(6, SwitchFunction(18, callHistoryModel))
                    val mappedSource = MappedSource(source, mapper, 0)
                    val scheduledSource = mappedSource.subscribeOn(WorkerSchedulers.background())
                    val onLoadError = ConsumerWrapper(21, LogAction(15))
                    val onLoaded = ConsumerWrapper(22, HistoryCallback(currentPresenter, 5))
                    val observer = CallbackObserver(6, onLoadError, onLoaded)
                    scheduledSource.subscribe(observer)
                    disposables.add(observer)
                }
                // The activity finishes and the dialog is dismissed on every kind-0 click,
                // whatever the checkbox or selection.
                fragment.requireActivity().finish()
                dialog.dismiss()
                return
            }
        }
    }
}

/** The report screen presenter's model set, under the name this listener reads. */
private val app.calllog.history.GalsaLioHistoryPresenter.modelSet
    get() = historyModelSet

/** The rows picked for the report (at most five record ids; GalsaLioSelection's matchedIds). */
private val app.calllog.history.GalsaLioHistoryPresenter.selectedIds
    get() = matchedIds

/**
 * The number the report screen was opened for and its E.164 form: the same pair the presenter's
 * own call-log query takes (searchKey / searchFilter, from EXTRA_PHONE_NUMBER / EXTRA_E164_NUMBER).
 */
private val app.calllog.history.GalsaLioHistoryPresenter.targetNumber
    get() = searchKey

private val app.calllog.history.GalsaLioHistoryPresenter.targetId
    get() = searchFilter

/** Assumed: the presenter's general subscriptions (cleared in end()), not its load-only group. */
private val app.calllog.history.GalsaLioHistoryPresenter.disposables
    get() = subscriptions

/** A report row's recordings (the call's recorded files). */
private val call.history.CallLogItem.recordings
    get() = records

/** The recordings' file paths, in list order. */
private fun app.calllog4.ItemList.filePaths(): List<String> = map { it.path }

/** When the reported call took place. */
private val call.history.CallLogItem.callDate
    get() = date

/** The slot a report falls back to on a single-SIM setup: the default voice SIM's slot. */
private fun app.telephony.TelephonyModel.getDefaultSlot(): Int = getDefaultVoiceSlot()
