/*
 * Maps a kind number and two captured values to a callback body that takes one more value when
 * invoked. invoke casts first, second and value to the types its branch needs, so a wrong pairing
 * fails with a ClassCastException, and a kind with no branch ends in IllegalArgumentException.
 * Every branch returns Unit except kind 14, which hands back the call log it received. The
 * branches cover call-log search logging and grouping, clearing a missing recording, a call
 * history name check, opening a report, bottom bar elevation, a voicemail action, the linked photo
 * card, a name-based suggestion dialog, bulk call-log deletion and a shutdown state update. Kinds
 * 6, 14 and 16 hand their database work to Rx sources on the app's background schedulers.
 */
package app.dispatch2

import calllog4.CallLogsCommonModel
import calllog4.CallLogsModel
import app.calllog4.CallLogGroup
import java.util.concurrent.CancellationException
import io.reactivex.rxjava3.core.Completable
import java.util.HashSet
import app.calllog7.CallLogDisposableHolder
import app.calllog7.CallLogUpdateTask
import android.view.ViewStub
import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout
import com.samsung.android.dialtacts.common.contactdetail.view.LinkedPhotoCardView
import com.samsung.android.dialtacts.common.widget.ContactSearchView
import com.samsung.android.dialtacts.model.data.LinkedPhotoData
import com.samsung.android.dialtacts.model.data.TintedIcon
import java.util.Arrays
import java.util.concurrent.TimeUnit
import app.common.StatisticLogger
import actions.ListActionHelperCommon
import app.action.ListActionData
import app.calllog7.CallLogTask
import app.calllog6.CallLogDeleteTask
import app.calllog.history2.CallHistoryPresenter
import app.callhistory.CallHistoryFragment
import com.samsung.android.dialtacts.util.CscFeatureUtil as RallaTorUtil
import app.contacts.ui.ContactListBottomNavigationManager
import app.bootstrap.ListType
import app.block.CommunicationViewItemGenerator
import app.viewitem.CommunicationViewItem
import app.voicemail.VoicemailIntentFactory
import contactdetail.presenter.ContactDetailHelper as ContactDetailCardManager
import app.ui2.PermissionUtils as PermissionHelper
import app.ui2.PermissionUtils
import app.call.model.Idle as PermissionIdle
import app.call.model.Requesting as PermissionRequesting
import app.call.model.PermissionResult as PermissionResolved
import app.call.model.MediaPermissionState as PhotoAccess
import app.dialer.support.DelegatingAdapter as LinkedPhotoCardListener
import app.pde.PdeSuggestionDialog
import app.pde.SuggestionType
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.CompletableSource
import android.net.Uri
import android.view.View
import android.widget.Toast
import com.samsung.android.dialer.R
import java.util.ArrayList
import app.dispatch.Schedulers as AppSchedulers
import app.text.DebugLog
import app.block.ViewItemGenerator as CallLogResultCallback
import app.calllog.history2.CallHistoryViewBinder
import logging.LogUtils
import app.calllog4.BaseCallLog
import contactdetail.presenter.ContactDetailPresenter
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment

// The kinds of DispatchLambda that nothing in this program constructs (6, 14, 15, 23, 25, 26, 27; kinds 21 and 22 are built only by the moved-aside calllog4.CallLogsModel search (DataLoadTaskLegacyKinds); kind 0 is built only by app.dispatch2.b0_2 kind 16, itself constructed by nothing; kind 16 is built only by the duplicate app.factory3 controller), moved here unchanged;
// this file stays out of the build.
internal class DispatchLambdaUnpostedKinds(val kind: Int, val first: Any?, val second: Any?) {
    fun invoke(value: Any?): Any? {
        when (kind) {
            // Moved unchanged from DispatchLambda: kind 24 is constructed nowhere in the tree.
            24 -> {
                val resultCallback = first as CallLogResultCallback
                val binder = second as CallHistoryViewBinder
                DebugLog.d(resultCallback.getLogTag(), "onSuccess")
                // The !! means a null value throws a NullPointerException before the binder sees
                // it.
                binder.onResult(value!!)
                return Unit
            }
            21 -> {
                val model = first as CallLogsModel
                val prefix = second as String
                val throwable = value as Throwable
                // value is the error from the one-by-one group load. Only its message is logged,
                // after the prefix passed as second.
                DebugLog.i(model.tag, prefix + " getCallLogGroupOneByOne: " + throwable.message)
                return Unit
            }
            22 -> {
                val model = first as CallLogsModel
                @Suppress("UNCHECKED_CAST")
                val result = second as ArrayList<BaseCallLog>
                val group = value as CallLogGroup

                // Only the group's first log is enriched and added, so it stands for the whole
                // group in the result list.
                val mainLog: BaseCallLog = group.firstCallLog
                (model.dataStore as CallLogsCommonModel).enrichCallLog(mainLog, -1L, -1)
                val size: Int = group.callLogs.size
                // For a group of more than one log, the count is appended to the cached name, or
                // to the formatted number when the name is null or empty. Example: three logs
                // named Ann give "Ann (3)"; with no name and number 555 they give "555 (3)".
                if (size > 1) {
                    val name = mainLog.cachedName
                    if (name != null && name.length != 0) {
                        mainLog.cachedName = mainLog.cachedName + " (" + size + ")"
                    } else {
                        mainLog.cachedFormattedNumber = mainLog.cachedFormattedNumber + " (" + size + ")"
                    }
                }

                result.add(mainLog)
                return Unit
            }
            6 -> {
                val helper = first as ListActionHelperCommon
                val listActionData = second as ListActionData
                val path = value as String
                // An empty path means the recording file is gone. The row data is marked as having
                // no recording, a CallLogTask for the item runs after 500 ms, and the recordings
                // for this entry's date are deleted. A non-empty path changes nothing.
                if (path.length == 0) {
                    DebugLog.d("ListActionHelperCommon", "recording file not exist")
                    listActionData.recordPath = ""
                    listActionData.hasRecording = false
                    listActionData.isSecRecordDeleted = true

                    val models = helper.models
                    val composite = Completable.fromCallable(
                        CallLogTask(
                            models.getCallLogModel(),
                            listActionData.item.itemId,
                            1
                        )
                    )
                    val unit: TimeUnit = TimeUnit.MILLISECONDS
                    // delay is given the computation scheduler explicitly, while subscribeOn io
                    // sets where the subscription starts. Neither subscription is kept, so neither
                    // can be disposed from here.
                    composite.delay(500L, unit, AppSchedulers.computation())
                        .subscribeOn(AppSchedulers.io()).subscribe()
                    // Recordings are identified by the entry's date, passed as a one-element list.
                    models.getCallLogModel().deleteRecordings(listOf(listActionData.date))
                        .subscribeOn(AppSchedulers.io()).subscribe()
                }
                return Unit
            }
            14 -> {
                val handler = first as CallHistoryPresenter
                val list = second as ArrayList<*>
                val currentLog = value as BaseCallLog

                // A log with no group entries is passed through unchanged. Either way the branch
                // returns the log, so it works as a map step.
                if (!(currentLog.groupCallLogList as List<BaseCallLog>).isEmpty()) {
                    val now: List<BaseCallLog> = (currentLog.groupCallLogList as List<BaseCallLog>)
                    val schedulers = handler.schedulerProvider
                    LogUtils.logFlags(
                        "updateCallLogDB. dbChanged=",
                        handler.dbChanged,
                        ", IsFirstLoad=",
                        handler.isFirstLoad,
                        "CallHistoryPresenter"
                    )
                    // Both flags are logged and then cleared, whether or not any name matches are
                    // found.
                    handler.dbChanged = false
                    handler.isFirstLoad = false
                    val diff = ArrayList<BaseCallLog>()
                    val size = now.size
                    // Walks the group entries by index against the same positions in list, so list
                    // must be at least as long as the group, or get throws. An entry is collected
                    // only when both names are non-null and equal, case included. Example: "Ann"
                    // against "Ann" is collected; "Ann" against "ann", or null against null, is
                    // not.
                    for (index in 0..<size) {
                        val name = now.get(index).cachedName
                        val otherName = (list.get(index) as BaseCallLog).cachedName
                        if (if (name == null && otherName == null) false else name.equals(otherName, false)) {
                            diff.add(now.get(index))
                        }
                    }

                    // A CallLogDeleteTask runs on the computation scheduler only when something
                    // was collected. Its result is observed on the main thread, and its disposable
                    // joins the presenter's disposables.
                    if (diff.size > 0) {
                        DebugLog.d("CallHistoryPresenter", "DB update request")
                        val model = handler.modelHolder.callHistoryModel
                        val update = Single.fromCallable(
                            CallLogDeleteTask(
                                model,
                                diff,
                                0
                            )
                        )
                        val dispose = update
                            .subscribeOn(AppSchedulers.computation())
                            .observeOn(AppSchedulers.mainThread())
                            .subscribe()
                        handler.disposables.add(dispose)
                    }
                }

                return currentLog
            }
            15 -> {
                val handler = first as CallHistoryPresenter
                val viewHolder = second as View
                val isSwipe = value as Boolean

                // Without RallaTor support, only a swipe opens the report; any other trigger
                // shows a toast instead.
                if (!RallaTorUtil.isSupportRallaTor() && !isSwipe) {
                    val callHistoryView = handler.view as CallHistoryFragment
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(
                        callHistoryView.context,
                        callHistoryView.getString(R.string.kisa_no_log_to_report),
                        0,
                    ).show()
                } else {
                    val view = handler.view
                    val number = handler.phoneNumber
                    (view as CallHistoryFragment).showReport(isSwipe, number, viewHolder)
                }
                return Unit
            }
            23 -> {
                val manager = first as ContactListBottomNavigationManager
                val view = second as View
                val raised = value as Boolean

                // Either elevation may be null. The floating background still receives the null,
                // but the search view's elevation is then left alone.
                val elevation: Float? = if (raised)
                    manager.raisedElevation
                else
                    manager.defaultElevation

                // For the phone list, the manager's own floating group layout is used and its
                // search view is found by tw_search_view_contact_list. For other lists, the view
                // passed as second must be a FloatingBottomLayout or nothing happens, and its
                // search view is found by the search id. Both paths set the app bar elevation to
                // 0.
                if (manager.listType == ListType.PHONE) {
                    manager.appBar?.setElevation(0.0f)
                    manager.floatingGroupLayout?.setElevationForFloatingBackground(elevation)

                    val bottomView: View? = manager.floatingGroupLayout
                    if (bottomView != null) {
                        val searchView: ContactSearchView? = bottomView.findViewById<ContactSearchView>(R.id.tw_search_view_contact_list)
                        if (searchView != null && elevation != null) {
                            searchView.setElevation(elevation)
                        }
                    }
                } else {
                    val layout = view as? FloatingBottomLayout
                    if (layout != null) {
                        manager.appBar?.setElevation(0.0f)
                        layout.setElevationForFloatingBackground(elevation)

                        val searchView: ContactSearchView? = layout.findViewById<ContactSearchView>(R.id.search)
                        if (searchView != null) {
                            if (elevation != null) {
                                searchView.setElevation(elevation)
                            }

                            (manager.bottomContainer as? FloatingBottomLayout)?.b(listOf(searchView))
                        }
                    }
                }

                return Unit
            }
            25 -> {
                // first is the voicemail action's view item and second the generator that
                // builds it (as in app.async.SwitchLambda kind 19).
                val generator = first as CommunicationViewItem
                val item = second as CommunicationViewItemGenerator
                val hasVoicemail = value as Boolean

                DebugLog.d("CommunicationViewItemGenerator", "hasVoicemail: " + hasVoicemail)
                // With voicemail, generator gets the voicemail icon, tint, label, type 0 and an
                // intent that carries item's number, and item's actionCount goes up by one.
                // Without voicemail, nothing changes.
                if (hasVoicemail) {
                    generator.iconRes = R.drawable.phone_logs_ic_expand_voice_mail
                    generator.tintedIcon = TintedIcon(
                        R.drawable.phone_logs_ic_expand_voice_mail,
                        R.color.call_history_voicemail_icon_color
                    )
                    generator.description = item.getString3(R.string.voicemail)
                    generator.type = 0
                    val factory = item.dependencies.voicemailIntentFactory.value as VoicemailIntentFactory
                    val intent = factory.createIntent()
                    intent.putExtra("number", item.number)
                    generator.intent = intent
                    item.actionCount++
                }

                return Unit
            }
            26 -> {
                val linkedPhotos = first as List<*>
                val cardManager = second as ContactDetailCardManager

                DebugLog.d("ContactDetailCardManager", "has linked photo : " + !linkedPhotos.isEmpty())
                // linkedPhotos must hold at least one entry, because get(0) supplies the uri, the
                // person id and the data bound to the card.
                val photoUri: Uri? = (linkedPhotos.get(0) as LinkedPhotoData).mediaUri
                val photoId: Long = (linkedPhotos.get(0) as LinkedPhotoData).personId
                DebugLog.i(
                    "ContactDetailCardManager",
                    "Linked photo data: " + photoUri + ", " + photoId
                )
                val listener = cardManager.view
                val linkedPhoto = linkedPhotos.get(0) as LinkedPhotoData
                val isProfile = cardManager.isProfile
                val fragment = listener as ContactDetailFragment
                DebugLog.d("ContactDetailFragment", "showLinkedPhotoCardView")
                val permissions = PermissionUtils.MEDIA_PERMISSIONS
                // With all media permissions, the card is shown. The stub is inflated the first
                // time; later calls find the already inflated card by id. The card is then bound
                // and made visible, where 0 is View.VISIBLE.
                if (PermissionHelper.hasAllPermissions(fragment.activity, permissions)) {
                    val views = fragment.linkedPhotoViews
                    if (views != null) {
                        // When the activity or its caller is null, the card receives an empty
                        // package name through orEmpty.
                        var callerPackage: String? = null
                        val activity = fragment.activity
                        if (activity != null) {
                            val caller = activity.caller
                            if (caller != null) {
                                callerPackage = caller.getPackage()
                            }
                        }
                        val cardListener = LinkedPhotoCardListener(fragment)
                        val root = views.rootView
                        val stub = root.findViewById<ViewStub>(R.id.linked_photo_card_layout_stub)
                        val card: LinkedPhotoCardView? = if (stub != null)
                            stub.inflate() as LinkedPhotoCardView
                        else
                            root.findViewById<LinkedPhotoCardView>(R.id.linked_photo_card_layout)
                        views.linkedPhotoCard = card
                        card?.bindData(linkedPhoto, isProfile, callerPackage.orEmpty(), cardListener)
                        views.linkedPhotoCard?.visibility = 0
                    }
                } else {
                    // Without permission the card is hidden and a request is made at most once.
                    // The request goes out only while the state is idle, and permissionRequested
                    // is set even when there was no activity to request from.
                    fragment.hideLinkedPhotoCard()
                    if (!fragment.permissionRequested && fragment.permissionState == PermissionIdle) {
                        val activity = fragment.activity
                        val launcher = fragment.permissionLaunchers?.photoPermissionLauncher
                        val title = fragment.getString(R.string.contactsList)
                        if (activity != null) {
                            PermissionHelper.requestPermissions(activity, launcher, permissions, 198, 1, title, false, false)
                        }
                        fragment.permissionRequested = true
                    }
                }

                return Unit
            }
            27 -> {
                val presenter = first as ContactDetailPresenter
                val name = second as String
                val suggestions = value as List<*>?

                if (!suggestions!!.isEmpty()) {
                    // True when the contact's mime data holds a profile card entry; the dialog is
                    // given this flag.
                    val hasProfileCard = presenter.mimeDataMap.get("vnd.sec.cursor.item/profile_card") != null
                    val fragment = presenter.view as ContactDetailFragment
                    // Only an idle permission state goes on. Limited access does nothing, full
                    // access shows the dialog, and any other access level asks for selected-photos
                    // access.
                    if (fragment.permissionState == PermissionIdle) {
                        val access = fragment.photoAccessLevel()
                        if (access != PhotoAccess.LIMITED) {
                            if (access == PhotoAccess.FULL) {
                                // The dialog is skipped when the child fragment manager has saved
                                // its state, since showing it then would throw, and when a dialog
                                // with this tag is already present.
                                if (!fragment.childFragmentManager.isStateSaved
                                    && fragment.childFragmentManager.findFragmentByTag("pde_suggestion_dialog") == null) {
                                    val analytics = fragment.analyticsHelper()
                                    val size = suggestions.size
                                    // The count logged is capped at 3: five suggestions log 3, two
                                    // log 2.
                                    val count = (if (size <= 3) size else 3).toString()
                                    StatisticLogger.sendLogWithDetail(analytics.b, "5804", count)
                                    val dialog = PdeSuggestionDialog()
                                    dialog.type = SuggestionType.BY_NAME
                                    dialog.name = name
                                    dialog.suggestions = suggestions
                                    dialog.hasProfileCard = hasProfileCard
                                    dialog.show(fragment.childFragmentManager, "pde_suggestion_dialog")
                                }
                            } else {
                                val activity = fragment.activity
                                if (activity != null) {
                                    val launchers = fragment.permissionLaunchers
                                    if (launchers != null) {
                                        val launcher = launchers.selectedPhotosLauncher
                                        if (launcher != null) {
                                            // The state is set to requesting before the request
                                            // goes out, so the check below can see it.
                                            fragment.permissionState = PermissionRequesting(122)
                                            // copyOf pads with null or truncates to three entries,
                                            // so the third slot always ends up as the
                                            // user-selected visual media permission.
                                            val permissions = Arrays.copyOf(PermissionUtils.MEDIA_PERMISSIONS, 3)
                                            permissions[2] = "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"
                                            @Suppress("UNCHECKED_CAST")
                                            val requested = PermissionHelper.requestPermissions(
                                                activity, launcher, permissions as Array<String>, 198, 1,
                                                fragment.getString(R.string.contactsList), false, false
                                            ) != null
                                            // If the state is still requesting and either a
                                            // request object came back or access is now full, the
                                            // state is resolved with the current access level and
                                            // photo access is refreshed.
                                            if (fragment.permissionState is PermissionRequesting
                                                && (requested || fragment.photoAccessLevel() == PhotoAccess.FULL)) {
                                                fragment.permissionState = PermissionResolved(fragment.photoAccessLevel())
                                                fragment.refreshPhotoAccess()
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    DebugLog.d("ContactDetailPresenter", "No suggestion from PDE")
                }
                return Unit
            }
            16 -> {
                val manager = first as CallLogDisposableHolder
                val selectedIds = second as HashSet<*>
                val callLog = value as List<*>?

                val displayedLogs = ArrayList<CallLogGroup>()
                for (nextLogGroup in callLog!!) {
                    // Keeps only the groups whose first log id is among the selected ids.
                    if (selectedIds.contains((nextLogGroup as CallLogGroup).firstCallLog.callLogId)) {
                        displayedLogs.add(nextLogGroup)
                    }
                }

                val logsToDelete = ArrayList<BaseCallLog>()
                for (displayedLog in displayedLogs) {
                    val noBases: List<BaseCallLog> = displayedLog.callLogs
                    val bases = ArrayList<BaseCallLog>()
                    // For each row: group members are deleted in place of the row, a row with
                    // switched logs is deleted together with them, and a row with neither is
                    // deleted alone. Example: a row with 2 group logs and 1 switched log yields 4
                    // entries (the 2 group logs, the row and the switched log).
                    for (rowLog in noBases) {
                        val rowsToDelete = ArrayList<BaseCallLog>()
                        // The group call's member logs and the switched (merged) logs of the row.
                        @Suppress("UNCHECKED_CAST")
                        val base: List<BaseCallLog> = rowLog.groupCallLogList as List<BaseCallLog>
                        @Suppress("UNCHECKED_CAST")
                        val main: List<BaseCallLog> = rowLog.switchCallLogList as List<BaseCallLog>
                        if (!base.isEmpty()) {
                            rowsToDelete.addAll(base)
                        }

                        if (!main.isEmpty()) {
                            rowsToDelete.add(rowLog)
                            rowsToDelete.addAll(main)
                        }

                        if (rowsToDelete.isEmpty()) {
                            rowsToDelete.add(rowLog)
                        }

                        bases.addAll(rowsToDelete)
                    }

                    logsToDelete.addAll(bases)
                }

                val disposables = manager.disposables
                LogUtils.logCount("removeCallLogs count: ", logsToDelete.size, "CallLogActionModeImpl")

                val activityScope = manager.injectData
                val models = activityScope.modelSet
                val model = models.getCallLogModel()
                val ids = ArrayList<Long>(logsToDelete.size)
                for (log in logsToDelete) {
                    ids.add(log.callLogId)
                }
                // One update task gets every collected id and runs on the computation scheduler.
                // Its disposable joins the holder's disposables, like the recording delete below.
                disposables.add(
                    Completable.fromCallable(CallLogUpdateTask(
                            model,
                            ids,
                            0
                        ))
                        .subscribeOn(app.dispatch.Schedulers.computation())
                        .subscribe())
                // Recordings are matched by each log's date, the same key kind 6 uses.
                val validIdList = ArrayList<Long>(logsToDelete.size)
                for (add in logsToDelete) {
                    validIdList.add(add.date)
                }

                disposables.add(
                    (models.getCallLogModel())
                        .deleteRecordings(validIdList)
                        .subscribeOn(app.dispatch.Schedulers.computation())
                        .subscribe())
                return Unit
            }
            0 -> {
                val state = first as ShutdownState
                val knownCause = second as Throwable?
                val stopErr = value as Throwable?

                synchronized(state.lock) {
                    // A known cause takes the stop error as a suppressed error unless the stop was
                    // a cancellation. With no known cause, the stop error itself becomes the
                    // state's error, and a cancellation leaves the error null.
                    if (knownCause != null) {
                        if (stopErr != null) {
                            // a cancelled stop is not reported as a suppressed error
                            val suppressed: Throwable? = if (stopErr is CancellationException) null else stopErr
                            if (suppressed != null) {
                                knownCause.addSuppressed(suppressed)
                            }
                        }
                    }

                    state.error = knownCause ?: (if (stopErr is CancellationException) null else stopErr)

                    // The error is stored before the phase is set to ShutDown, and both happen
                    // inside the lock.
                    state.channel.value = ShutdownPhase.ShutDown
                }
                return Unit
            }
        }
        // Reached only for a kind that has no branch, because every branch above returns.
        throw IllegalArgumentException()
    }
}
