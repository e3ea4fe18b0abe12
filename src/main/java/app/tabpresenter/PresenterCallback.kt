/*
 * Routes one presenter event, chosen by invocation, back into TabViewPresenter. 0 rechecks missed
 * calls and voicemail after a call-log change, 1 passes an error to onError, and 2 clears the
 * missed-call notification if the dialpad router reports it showing. Any other value marks new
 * voicemails old when the Boolean argument is true. Modes 2 and 3 both act by starting the
 * presenter's notification service with an action string.
 */
package app.tabpresenter

import app.Logger2 as AppLog
import com.samsung.android.dialer.tab.view.TabLayout

class PresenterCallback(val target: TabViewPresenter, val invocation: Int) : Function1<Any, Unit> {
    override fun invoke(obj: Any) {
        when (invocation) {
            0 -> {
                AppLog.info("TabViewPresenter", "onCallLogChanged " + target.callLogSubscription)
                // A change that arrives after the subscription was disposed and cleared is
                // ignored.
                if (target.callLogSubscription != null) {
                    val tabScrollView = target.tabViewManager.tabScrollView
                    val currentTabType = tabScrollView.getCurrentTabType()
                    // The voicemail tab exists only while it is shown.
                    val voicemailButton = target.tabViewManager.tabScrollView.voiceMailTab
                    val visibility = voicemailButton != null

                    target.checkMissedCallAndVoiceMail(currentTabType, visibility)
                }
            }
            1 -> {
                // obj must be a Throwable for mode 1 and a Boolean for the default case; any other
                // type throws ClassCastException.
                val d = obj as Throwable
                target.onError(d)
            }
            2 -> {
                val modelSet = target.modelSet
                val dialpadRouter = modelSet.getDialpadRouter()
                // True while the missed call notification is showing.
                val isMissedCallEnabled = dialpadRouter!!.isNotificationShowing()

                if (isMissedCallEnabled) {
                    AppLog.info("TabViewPresenter", "removeMissedCallNotification")
                    target.startCallLogNotificationService("ACTION_CLEAR_MISSED_CALLS")
                }
            }
            else -> {
                val bool = obj as Boolean
                AppLog.info("TabViewPresenter", "removeMissedVoiceMailNotification : $bool")

                if (bool) {
                    target.startCallLogNotificationService("ACTION_MARK_NEW_VOICE_MAILS_AS_OLD")
                }
            }
        }
    }
}
