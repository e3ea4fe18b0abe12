/*
 * Runs one deferred step chosen by kind on a payload whose class that kind fixes, with value as
 * its number: blanking a speed-dial row in place and announcing the deletion, deleting an entry
 * through the model's repository, or reacting to the tab view's visibility by checking missed
 * calls and voicemail and holding or dropping a call-log change subscription.
 */
package dialer.speeddial

import app.Logger2
import app.errorcodes.SpeedDialEntry
import app.recents.viewholder.SpeedDialListAdapter
import speeddial.SpeedDialModel
import com.samsung.android.dialer.R
import app.device.DeviceStateModel
import app.dispatch.Schedulers
import app.tab.TabViewNotifyCallback
import app.tab.TabViewPresenter
import android.app.KeyguardManager
import app.factory3.CommonUtils
import me.CallbackAdapter
import io.reactivex.rxjava3.internal.functions.Functions

// Kinds 0, 1 and 2 of DeferredAction are constructed by nothing here (only kinds 3-6 are built); this file stays out of the build.
internal class DeferredActionLegacyKinds(val value: Int, val kind: Int, val payload: Any) {
    fun run() {
        when (kind) {
            0 -> {
                (payload as SpeedDialPresenter).run {
                    // The entry keeps only the key taken from value; every other field is blanked,
                    // so the row shows empty where the deleted contact was.
                    val entry = SpeedDialEntry(value.toString()).also {
                        it.rawContactId = ""
                        it.photoId = ""
                        it.displayName = ""
                        it.number = ""
                        it.label = ""
                    }

                    // The row is replaced only when 0 <= value < itemCount; an out-of-range value
                    // skips the replacement, but the announcement still runs.
                    if (value >= 0) {
                        if (value < (view.listViewManager.speedDialListAdapter as SpeedDialListAdapter).itemCount) {
                            (view.listViewManager.dataList as ArrayList<Any?>)[value] = entry
                        }
                    }
                    // The deleted message goes to the accessibility content description in every
                    // case.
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
                    if (value == 0 && !isKeyguardLocked) {
                        // value 0 is View.VISIBLE
                        val selectedTabId = tabViewManager.getSelectedTabId()
                        checkMissedCallAndVoiceMail(
                            selectedTabId,
                            tabViewManager.hasOptionalTab()
                        )

                        // Subscribes only when no subscription is held, so repeated visible events
                        // keep a single one; it watches call-log cursor changes on a computation
                        // thread and delivers them on the main thread.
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
                        // When the view is hidden or the keyguard is locked, the subscription is
                        // disposed and cleared, so the next visible event subscribes again.
                        voiceMailDisposable?.let { it.dispose() }
                        voiceMailDisposable = null
                    }
                }
            }
        }
    }
}
