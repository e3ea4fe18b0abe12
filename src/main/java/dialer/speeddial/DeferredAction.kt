package dialer.speeddial

import app.Logger2
import app.calllog7.CallLogGroupModel as CallLogsModel
import app.calllog.source.CallLogSource
import app.device.DeviceStateModel
import app.dispatch.Schedulers
import app.errorcodes.SpeedDialEntry
import app.recents.viewholder.SpeedDialListAdapter
import missedcall.notification.MissedCallNotificationPresenter
import app.tab.TabViewNotifyCallback
import app.tab.TabViewPresenter
import android.app.KeyguardManager
import android.content.ContentValues
import android.net.Uri
import com.samsung.android.dialer.R
import app.factory3.CommonUtils
import me.CallbackAdapter
import missedcall.notification.VoiceMailNotificationPresenter
import speeddial.SpeedDialModel
import java.util.Collections
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.internal.functions.Functions

/**
 * kind selects the action and payload must have the type that branch casts to. The secondary
 * constructor always selects kind 5.
 */
class DeferredAction(val value: Int, val kind: Int, val payload: Any): Action {
    public constructor(value: Int, payload: CallLogSource): this(value, 5, payload)
    override fun run() {
        when(kind) {
            0 -> {
                (payload as SpeedDialPresenter).run {
                    // Only the key number is kept and every other field is blanked, so the slot
                    // shows as cleared.
                    val entry = SpeedDialEntry(value.toString()).also {
                        it.rawContactId = ""
                        it.photoId = ""
                        it.displayName = ""
                        it.number = ""
                        it.label = ""
                    }

                    // An index outside the list skips the update, but the deletion announcement is
                    // still sent.
                    if (value >= 0) {
                        if (value < (view.listViewManager.speedDialListAdapter as SpeedDialListAdapter).itemCount) {
                            (view.listViewManager.dataList as ArrayList<Any?>)[value] = entry
                        }
                    }
                    injectData.accessibility.dataSource().sendContentDescription(
                        activity.resources.getString(R.string.done_deleted)
                    )
                }
            }

            1 -> {
                (payload as SpeedDialModel).repository.delete(value)
            }

            2 -> {
                (payload as TabViewPresenter).run {
                    modelSet.deviceStateModel as DeviceStateModel
                    // A missing keyguard service counts as unlocked.
                    val isKeyguardLocked = (Logger2.getContext().getSystemService("keyguard") as KeyguardManager?)?.isKeyguardLocked ?: false
                    CommonUtils.logIndexedDebug(
                        value,
                        "onVisibilityChanged : ",
                        ", keyguardLocked : ",
                        "TabViewPresenter",
                        isKeyguardLocked
                    )
                    // The subscription is kept only while the view is visible and the keyguard is
                    // unlocked. In every other case it is disposed and nulled.
                    if (value == 0 && !isKeyguardLocked) {
                        // value 0 is View.VISIBLE
                        val selectedTabId = tabViewManager.getSelectedTabId()
                        checkMissedCallAndVoiceMail(
                            selectedTabId,
                            tabViewManager.hasOptionalTab()
                        )

                        // The elvis operator subscribes only when there is no subscription yet, so
                        // repeated visibility events don't stack observers.
                        voiceMailDisposable ?: modelSet.callLogModel.cursorProvider.observeChanges()
                            .subscribeOn(Schedulers.computation())
                            .observeOn(Schedulers.mainThread()).subscribe(
                                CallbackAdapter(12, TabViewNotifyCallback(this, 0)),
                                Functions.ON_ERROR_MISSING,
                                Functions.EMPTY_ACTION
                            ).also {
                                this.voiceMailDisposable = it
                            }
                    } else {
                        voiceMailDisposable?.let { it.dispose() }
                        voiceMailDisposable = null
                    }
                }
            }

            3 -> {
                (payload as MissedCallNotificationPresenter).loadNewLogs(-1, value)
            }

            4 -> {
                (payload as VoiceMailNotificationPresenter).loadNewLogs(-1, value)
            }
            5  -> {
                val logSource4 = payload as CallLogSource
                Logger2.log("CallDurationModel", "clearCallDuration param ${value}")
                ContentValues().apply {
                    // All twenty duration columns are reset to 0 in a single update.
                    arrayOf(
                        "all_video",
                        "all_voice",
                        "all_voip",
                        "all_volte",
                        "all_vowifi",
                        "last_video",
                        "last_voice",
                        "last_voip",
                        "last_volte",
                        "last_vowifi",
                        "dial_video",
                        "dial_voice",
                        "dial_voip",
                        "dial_volte",
                        "dial_vowifi",
                        "rece_video",
                        "rece_voice",
                        "rece_voip",
                        "rece_volte",
                        "rece_vowifi"
                    ).forEach { column ->
                        put(column, 0)
                    }
                }.also { contentValues ->
                    val contentResolver = logSource4.dataSource.resolver
                    // Only value 0 updates the duration table. Every other value updates the sim2
                    // table.
                    if (value == 0) {
                        contentResolver.update(Uri.parse("content://logs/duration"), contentValues, null, null)
                    } else {
                        contentResolver.update(Uri.parse("content://logs/duration_sim2"), contentValues, null, null)
                    }
                }
            }
            else -> {
                (payload as CallLogsModel).cursorProvider.markNewMissedCallsAsRead(value, Collections.emptyList())
            }
        }
    }

}
