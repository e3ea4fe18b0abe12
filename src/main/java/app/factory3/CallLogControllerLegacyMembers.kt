/*
 * Handles several call log list actions. Deleted groups are removed from the queried logs, the
 * loaded list and the multi-select search results. Recordings are shared or played after an audio
 * permission check. The class also reads tip display counts, stores when the missed-call
 * suggestion was shown and registers an IMS UI listener. Each method gets its collaborator from a
 * getter such as getActionModeImpl, getListImpl, getActionImpl or getImsPickerImpl and reads
 * models from that collaborator's injectData.modelSet. Work that touches storage is subscribed on
 * Schedulers.io(), and UI updates stay on the calling thread.
 */
package app.factory3

import android.content.Context
import android.os.Bundle
import android.view.View
import app.Logger2
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.common.DeviceSpec
import app.PhoneNumbers
import app.SaLogger
import app.action.ListActionData
import app.actions.ActionCallback
import app.sim2.SimModel
import app.zenlarel.StartEndCallback
import app.bootstrap.ListType
import app.calllog.MultiCaseLambda
import app.calllog.ShortcutCreator
import calllog4.CallLogGroup
import app.data.CallLogRepository
import app.calllog4.CallLogRepositoryTask
import calllog4.SimSlot
import app.calllog7.CallLogActionCallback
import app.calllog7.CallLogActionImpl
import app.calllog7.SimInfoObserver as CallLogContactCallbackImpl
import app.calllog7.CallLogDisposableHolder
import app.calllog7.CallLogItemActionsImpl
import app.calllog7.CallLogListCallback
import app.calllog7.CallLogListImpl
import app.calllog7.CallLogPickerImpl
import app.calllog7.CallLogScope
import app.calllog7.FenvoTiaImpl
import app.calllog7.CallbackAdapter
import app.phone.AppServices
import app.calls.PhoneUtils
import app.contactlist2.ContactListMenuPresenter
import app.contacts.sync.CmcSetting
import app.dialer.data.DialerView
import app.dialer.dispatch.TaskThunk
import app.dispatch.Schedulers
import app.dispatch2.DispatchLambda
import app.geomodel.CountryCodeResolver as CountryIsoProvider
import app.ims.ImsUiManager
import app.settings.SettingModel
import app.ecid.EcidContacts as ContactLookup
import app.telephony.TelephonyModel
import calllog.menu.CallLogMenu
import calllog.ui.CallLogBaseFragment
import calllog.ui.OtherIdentifiable
import compose.ui.ConsumerLambda
import logging.LogFormatter
import contactlog.ContactLogger
import app.calllog.ButtonFrameMargin
import dialer.contacts.AndroidUtils as CallLogListUtils
import app.text.DebugLog
import recording.RecordingTask
import sharing.ShareRecordingTask
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.Executors
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver

// These members of app.factory3.CallLogController are called by nothing in reach (calllog.ui.CallLogResultHandler and the
// suggest click listeners use other controllers); moved here unchanged. This file stays out of the build.
internal class CallLogControllerLegacyMembers {
    @JvmField
    var actionMenu: CallLogMenu? = null
    /**
     * removeCallLogGroups
     *
     * @param deletedDate set
     */
    fun removeCallLogGroups(deletedDate: Set<Long>) {
        val actionModeImpl = getActionModeImpl()
        // The asynchronous consumer gets this copy, so later changes to the caller's set don't
        // reach it; deletedDate itself is used for the synchronous list edits below.
        val deletedEntries = HashSet(deletedDate)
        DebugLog.logWithInt("removeCallLogGroups count: ", deletedEntries.size, "CallLogActionModeImpl")
        val dependencies: CallLogScope = actionModeImpl.injectData
        // Message logs are included only for a tablet with CMC active, or when forceAllSims is
        // set, and then only if the setting allows; for example, a phone with forceAllSims false
        // always gets false.
        val isShowMessageLogs = if (!(DeviceSpec.getInstance().isTablet
                        && (dependencies.modelSet.continuityModel as CmcSetting).isCmcActive) && !dependencies.forceAllSims
        ) false else (dependencies.modelSet.settingModel as SettingModel).isShowMessageLogs()
        // Voicemail entries are excluded from the query exactly when voicemail is enabled, since
        // the flag passed is the negation of isVoiceMailEnabled.
        val callLogs = dependencies.modelSet.callLogModel.queryCallLogs(dependencies.filterSimType,
            dependencies.filterType, !dependencies.isVoiceMailEnabled, isShowMessageLogs)
        // The query result is collected into a single list and the work runs on the IO scheduler,
        // so the UI thread isn't blocked.
        val removeTask = callLogs.toList().subscribeOn(Schedulers.io())
        val observer = ConsumerSingleObserver(ConsumerLambda(12,
            DispatchLambda(16, actionModeImpl, deletedEntries)), ConsumerLambda(13, ButtonFrameMargin(4, actionModeImpl)))
        removeTask.subscribe(observer)
        actionModeImpl.disposables.c(observer)
        val listImpl = getListImpl()
        val listInjectData = listImpl.injectData
        val itemList = listImpl.callLogs
        // The loaded list is edited in place only when loadState is 0; in any other state it is
        // left as it is.
        if (listImpl.loadState == 0) {
            // The same itemList object is edited and then handed to the adapter, so the adapter
            // and listImpl.callLogs stay in step.
            CallLogListUtils.removeItemsAndOrphanDividers(itemList, deletedDate)
            val view = listInjectData.view
            view.listAdapter?.updateItems(itemList)
            // An empty list after removal switches the adapter to its empty state before the list
            // is redrawn.
            val empty = itemList.isEmpty()
            view.listAdapter?.setEmptyState(empty)
            view.refreshList()
        }
        val listHolder = listHolder.value as FenvoTiaImpl
        val searchResults = listHolder.searchResults
        val view = listHolder.injectData.view
        // Search results are pruned only while multi-select is on; otherwise they keep the deleted
        // entries.
        if (view.isMultiSelectEnabled) {
            CallLogListUtils.removeItemsAndOrphanDividers(searchResults, deletedDate)
            view.onSearchResultsChanged(searchResults)
            view.refreshList()
        }
    }

    /**
     * shareCallLogItems
     *
     * @param shareActionId    int
     * @param listActionData data
     */
    fun shareCallLogItems(shareActionId: Int, listActionData: ListActionData) {
        val layout = getActionImpl()
        val `object` = layout.injectData
        // Without the audio permission for this action id nothing is shared.
        if (!layout.checkAudioPermission(shareActionId)) {
            return
        }
        val secRecord = listActionData.secRecord
        // Action id 85 sets shouldReverse and id 86 sets needSTT; any other id leaves both false.
        val shouldReverse = shareActionId == 85
        var needSTT = false
        if (shareActionId == 86) {
            needSTT = true
        }
        val recordingLogitem: MutableList<Any> = ArrayList()
        // With id 86 and a non-empty answering message, only that message is shared and the
        // recorded paths are ignored.
        if (needSTT && listActionData.answeringMessage.isNotEmpty()) {
            recordingLogitem.add(listActionData.answeringMessage)
        } else {
            var addedAfterFirst = false
            if (!shouldReverse && secRecord != null) {
                val recordPaths = secRecord.items
                // For example, with three items and an id other than 85, values.subList(1, 3)
                // shares the second and third paths; the end index comes from items, not values.
                if (!secRecord.isEmpty() && recordPaths.size > 1) {
                    recordingLogitem.addAll(secRecord.values.subList(1, recordPaths.size))
                    addedAfterFirst = true
                }
            }
            // Without a shorter list above, every recorded path is shared
            if (!addedAfterFirst && secRecord != null && !secRecord.isEmpty()) {
                recordingLogitem.addAll(secRecord.values)
            }
        }
        // Nothing is started when no path or message was collected.
        if (recordingLogitem.isEmpty()) return
        val mediaStoreModel = `object`.modelSet.mediaStoreModel
        // The share task runs on IO and its result is delivered on the main thread.
        val shareTask = Single.fromCallable(ShareRecordingTask(21, recordingLogitem, mediaStoreModel))
            .subscribeOn(Schedulers.io()).observeOn(Schedulers.mainThread())
        val observer = ConsumerSingleObserver(ConsumerLambda(19,
            ShortcutCreator(3, layout, listActionData, shouldReverse)), ConsumerLambda(22,
            DispatchLambda(17, layout, recordingLogitem)))
        shareTask.l(observer)
        layout.blockDisposables.c(observer)
    }

    /**
     * playRecording
     *
     * @param listActionData listActionData
     */
    fun playRecording(listActionData: ListActionData) {
        // Pending updates are flushed before the permission check, so this step runs even when
        // permission is refused.
        flushPendingUpdates()
        val callActionImpl = getActionImpl()
        val timestamp = listActionData.actionData.timestamp
        val legacyPhishingData = listActionData.isLegacyPhishingData
        val itemList = listActionData.secRecord
        val `object` = callActionImpl.injectData
        // Nothing below runs without permission for action id 92.
        if (callActionImpl.checkAudioPermission(92)) {
            // Legacy phishing entries get an extra repository task in mode 1 alongside the mode 0
            // task; both are subscribed without a result handler.
            if (legacyPhishingData) {
                val repository = `object`.modelSet.callLogModel.repository as CallLogRepository
                Single.fromCallable(CallLogRepositoryTask(repository, timestamp, 1)).subscribeOn(Schedulers.io()).subscribe()
            }
            val repository = `object`.modelSet.callLogModel.repository as CallLogRepository
            Single.fromCallable(CallLogRepositoryTask(repository, timestamp, 0)).subscribeOn(Schedulers.io()).subscribe()
            val mediaStoreModel = `object`.modelSet.mediaStoreModel
            val recordPaths = itemList?.values
            val recordingTask: Completable
            // A null record or an empty path list logs and completes at once instead of starting a
            // recording task.
            if (recordPaths != null && !recordPaths.isEmpty()) {
                recordingTask = Completable.fromCallable(RecordingTask(mediaStoreModel, recordPaths, 1))
            } else {
                Logger2.debug("MediaStoreModel", "recording path empty")
                recordingTask = Completable.complete()
            }
            recordingTask.subscribeOn(Schedulers.io()).subscribe()
        }
    }

    /**
     * getTipsDisplayCount
     *
     * @param otherIdentifiable OtherIdentifiable
     * @return int
     */
    fun getTipsDisplayCount(otherIdentifiable: OtherIdentifiable): Int {
        // Only ordinals 0 and 1 read a stored count, each under its own preference key; any other
        // ordinal returns 0.
        return when (otherIdentifiable.ordinal) {
            0 -> dependencies.modelSet.dialerPreferenceModel.preferences.getInt(0, "smart_call_tips_display_count")
            1 -> dependencies.modelSet.dialerPreferenceModel.preferences.getInt(0, "scam_detection_tips_display_count")
            else -> 0
        }
    }

    /**
     * 미응답 부재중 전화 제안 표시 후 상태 변경
     * 표시 시각을 저장하고 화면을 갱신한다
     */
    fun markMissedCallSuggestionShown() {
        val models = dependencies
        val preferenceModel = models.modelSet.dialerPreferenceModel
        // The stored value is the wall-clock time in milliseconds at the moment of the call.
        val currentTimeMillis = System.currentTimeMillis()
        preferenceModel.preferences.putLong(currentTimeMillis, "not_replied_missed_call_suggestion_time")
        // The view is cleared first, and then selection mode is turned off.
        models.view.onCleared()
        models.view.onSelectionModeChanged(false)
    }

    /**
     * IMS UI 변경 리스너 등록
     *
     * @param dispose 리스너에 전달할 작업
     */
    fun registerUiUpdateListener(dispose: Completable?) {
        val imsImpl = getImsPickerImpl()

        // The listener is created once and then reused, so a later call with a different dispose
        // argument still registers the first listener.
        if (imsImpl.imsUiUpdateListener == null) {
            imsImpl.imsUiUpdateListener = ActionCallback(1, imsImpl, dispose as v50.b_2?)
        }
        Logger2.debug("CallLogPickerImpl", "registerImsUiUpdateListener")
        val imsUiManager = imsImpl.injectData.modelSet.imsUiManager
        // The listener is non-null here because the step above creates it when it is missing, so
        // the non-null assertion that follows cannot throw.
        val listenerCallback = imsImpl.imsUiUpdateListener
        (imsUiManager as ImsUiManager).registerUiUpdateListener(listenerCallback!!)
    }
}
