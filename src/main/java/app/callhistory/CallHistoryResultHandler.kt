/*
 * Acts on results returned to the call history screen, and mode, chosen at construction, picks the
 * branch in each callback. In mode 0, deliverResult() removes any recordings named in the intent
 * in the background, deletes the call logs, leaves selection mode, and then either closes the
 * screen or tells CallHistoryActivity that setup finished. In other modes it saves the bundle's
 * tag for the presenter's number in the background, and also updates the firewall app's copy when
 * that app is installed. onActivityResult() handles an audio permission grant, a picked data URI,
 * or a cancelled result that carries data.
 */
package app.callhistory

import android.app.Activity
import android.content.Intent
import android.telephony.PhoneNumberUtils
import app.Logger2
import app.calllog.history2.CallbackAdapter
import app.common.ListHandler
import app.dispatch.Schedulers
import app.logging.ErrorLogAction
import app.addtocontacts.dialog.ResultListener
import app.callhistory.util.ConsumerAdapter
import app.rx.RxHelper as SchedulerUtils
import com.samsung.android.dialer.callhistory.calllog.CallHistoryActivity
import recording.RecordingTask
import app.tag2.TagDataSource
import calllog4.TagUpdateTask
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver

class CallHistoryResultHandler(val fragment: CallHistoryFragment, val mode: Int) :
    ResultListener, androidx.activity.result.ActivityResultCallback<Any?> {

    override fun deliverResult(intent: Intent) {
        when (mode) {
            0 -> {
                // Both counts are read before any deletion starts. Example: 3 of 3 selected gives
                // true and 2 of 3 gives false; 0 of 0 also gives true.
                val selectedCount = fragment.callHistoryPresenter!!.getSelectedIds().size
                val totalCount = fragment.callHistoryPresenter!!.callHistoryItems.size
                // True when every row of the list is selected. The same flag goes to
                // deleteCallLogs and decides the back navigation below.
                val isDeleteSelectedCallLogsAvailable = selectedCount == totalCount
                // Without this extra no recordings are removed, but the call logs are still
                // deleted below.
                intent.getStringArrayExtra("KEY_RECORDED_PATH")?.let { recordedPaths ->
                    val recordedList = recordedPaths.toList()
                    val presenter = fragment.callHistoryPresenter!!
                    val disposables = presenter.disposables
                    presenter.removingRecordings = true
                    // RecordingTask runs as the callable on the presenter's scheduler; success
                    // goes to CallbackAdapter with the same path list, and failure goes to the
                    // error consumer.
                    val recordingTask = Single.fromCallable(RecordingTask(presenter.model.recordingRepository, recordedList, 2))
                    val single = SchedulerUtils.applySchedulers(presenter.scheduler, recordingTask)
                    val observer = ConsumerSingleObserver(
                        CallbackAdapter(5, ListHandler(2, recordedList)),
                        // The removal's error: logged and handed to the presenter's error log.
                        io.reactivex.rxjava3.functions.Consumer<Throwable> { error ->
                            Logger2.error("CallHistoryPresenter", "removeCallRecords error " + error.message)
                            callhistory.CallHistoryPresenter.onError(presenter, error)
                        }
                    )
                    single.subscribe(observer)
                    // Added to the presenter's disposables so the pending removal is disposed
                    // along with them.
                    disposables.add(observer)
                }
                // Called without waiting for the recording removal, which runs asynchronously.
                fragment.callHistoryPresenter!!.deleteCallLogs(isDeleteSelectedCallLogsAvailable)
                if (fragment.isSelectionModeActive()) {
                    fragment.actionMode?.exitActionMode()
                }
                // Closes the screen only on first load with everything selected. Otherwise a
                // CallHistoryActivity host is told setup finished, and any other host gets no
                // further call.
                if (fragment.callHistoryPresenter!!.isFirstLoad && isDeleteSelectedCallLogsAvailable) {
                    fragment.closeScreen()
                } else if (fragment.isCallHistoryActivity) {
                    val callHistoryActivity = fragment.activity as CallHistoryActivity
                    callHistoryActivity.onSetupFinished()
                }
            }
            else -> {
                intent.getBundleExtra("BUNDLE_EXTRA")?.let { bundle ->
                    val presenter = fragment.callHistoryPresenter!!
                    // A missing KEY_TAG is written as an empty tag.
                    val tag = bundle.getString("KEY_TAG") ?: ""
                    val model = presenter.model
                    val number = presenter.number
                    // A null or non-TagDataSource value throws here.
                    val tagSource = model.tagSourceHolder.value as TagDataSource
                    val updateTag = Completable.fromAction(TagUpdateTask(number, tagSource, tag, true)).subscribeOn(Schedulers.background())
                    // Errors are only logged, and the disposable goes to the model's disposables.
                    val disposable = updateTag.doOnError(ConsumerAdapter(11, ErrorLogAction(11))).subscribe()
                    val disposables = model.disposables
                    disposables.add(disposable)
                    // The firewall app keeps its own copy of the tag
                    if (Logger2.isPackageInstalled("com.sec.android.app.firewall")) {
                        val firewallRepository = model.firewallRepository()
                        // The firewall copy is keyed by the normalized number, while the local tag
                        // uses the number exactly as the presenter holds it.
                        val updateFirewallTag = firewallRepository.updateTag(PhoneNumberUtils.normalizeNumber(number), tag)
                            .subscribeOn(Schedulers.background())
                        disposables.add(updateFirewallTag.doOnError(ConsumerAdapter(12, ErrorLogAction(12))).subscribe())
                    }
                }
            }
        }
    }

    override fun onActivityResult(result: Any?) {
        when (mode) {
            2 -> {
                val map = result as Map<*, *>
                // Only an explicit true grant loads recordings; a denied or absent entry, or a
                // null presenter, does nothing.
                if (map["android.permission.READ_MEDIA_AUDIO"] == true) {
                    fragment.callHistoryPresenter?.loadRecordingFiles()
                }
                return
            }
            3 -> {
                val result = result as androidx.activity.result.ActivityResult
                val intent = result.data
                // Requires both RESULT_OK and a data URI.
                if (result.resultCode == Activity.RESULT_OK && intent?.data != null) {
                    val activity = fragment.activity
                    if (activity != null) {
                        // The activity's own intent takes the new URI before the reload, so later
                        // reads of activity.intent see it.
                        val activityIntent = activity.intent
                        activityIntent.data = intent!!.data
                        fragment.loadCallLog(activityIntent)
                    }
                }
                return
            }
            else -> {
                val result = result as androidx.activity.result.ActivityResult
                // Removes the call note only when a cancelled result still carries data.
                if (result.resultCode == Activity.RESULT_CANCELED && result.data != null) {
                    fragment.removeCallNote()
                }
            }
        }
    }
}

/** The recordings' store (RecordingTask's resolver): the model set's media-store model. */
private val CallHistoryModelSet.recordingRepository get() = mediaStoreModel
