/*
 * Runs one of two jobs chosen by kind, casting target and data to fit that kind. Kind 0 takes a
 * new voicemail count for the tab presenter's strip. It either shows the count as a badge, or
 * shows it in the tab title and then marks the voicemails old and clears the badge and
 * notification. Any other kind passes param and a list to the call-log model's cursor provider.
 * Each branch returns as soon as it has finished.
 */
package app.tab

import calllog4.CallLogsModel
import calllog4.VoicemailMarkTask
import com.samsung.android.dialer.R
import app.text.DebugLog
import observers.ClearRequest
import railtab.RailTabAdapter
import io.reactivex.rxjava3.core.Completable
import app.dialer.main.DialtactsAppBarManager as TabItem

// Kinds 0 and else of TabViewTask: nothing in this program constructs them (its one caller builds kind 1), moved here unchanged; this file stays out of the build.
internal class TabViewTaskLegacyKinds(val target: Any, val data: Any, val param: Int, val kind: Int) {
    fun run() {
        when (kind) {
            0 -> {
                val presenter = target as TabViewPresenter
                val vmCount = data as Int
                DebugLog.logWithNumber("onVoiceMailCheckCompleted : ", vmCount, "TabViewPresenter")
                if (vmCount > 0) {
                    // Any param but 3 only displays the count. For example, vmCount 2 with param 1
                    // sets the rail adapter's count to 2, refreshes it, sets badge text 2 and
                    // returns. Param 3 puts the count in the tab title and then clears it.
                    if (param != 3) {
                        val manager = presenter.tabViewManager
                        // The rail adapter may be absent. In that case only the tab layout's badge
                        // text is set.
                        val tlp: RailTabAdapter? = manager.railTabAdapter
                        if (tlp != null) {
                            tlp.voicemailCount = vmCount
                            tlp.refresh()
                        }
                        manager.tabLayout.setVoiceMailBadgeText(vmCount)
                        return
                    } else {
                        val manager = presenter.tabViewManager
                        val tabController: TabItem? = manager.tabController
                        tabController?.setQuantityTitle(R.plurals.new_voice_mail_count, vmCount)
                        val callLogModel: CallLogsModel =
                            presenter.modelSet.getCallLogModel()
                        val observable: Completable =
                            Completable.fromAction(VoicemailMarkTask(callLogModel, 0))
                        val request = ClearRequest(1)
                        observable.subscribe(request)
                        request.await()
                        presenter.tabViewManager.clearVoiceMailBadge()
                        presenter.removeRemainingVoiceMailNotification()
                        return
                    }
                } else {
                    val manager = presenter.tabViewManager
                    manager.clearVoiceMailBadge()
                    presenter.removeRemainingVoiceMailNotification()
                    return
                }
            }
            else -> {
                val model = target as CallLogsModel
                // This cast is unchecked for the element type. Data that is not an ArrayList fails
                // here with a ClassCastException.
                val list = data as ArrayList<*>
                model.cursorProvider.update(param, list)
            }
        }
    }
}
