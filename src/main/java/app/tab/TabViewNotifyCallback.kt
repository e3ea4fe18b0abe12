package app.tab

import app.Logger2
import app.base.service.NotificationManagerWrapper
import io.reactivex.rxjava3.functions.Consumer

/**
 * The presenter's notification callbacks. Kind 0 reacts to a call-log change by rerunning the
 * missed call and voicemail check for the selected tab. Kind 1 gets whether the voicemail
 * notification is still shown and, if so, marks the new voicemails as old. Kind 2 clears the
 * missed call notification (id 3) if it is still shown.
 */
class TabViewNotifyCallback(val presenter: TabViewPresenter, val kind: Int) : (Any) -> Any, Consumer<Any> {

    override fun accept(value: Any) {
        invoke(value)
    }

    override fun invoke(value: Any): Any {
        when (kind) {
            0 -> {
                val manager = presenter.tabViewManager
                presenter.checkMissedCallAndVoiceMail(manager.getSelectedTabId(), manager.hasOptionalTab())
            }
            1 -> {
                val shown = value as Boolean
                Logger2.info("TabViewPresenter", "removeMissedVoiceMailNotification : $shown")
                if (shown) {
                    presenter.startCallLogNotificationService("ACTION_MARK_NEW_VOICE_MAILS_AS_OLD")
                }
            }
            else -> {
                val model = presenter.modelSet.getNotificationModel() as NotificationManagerWrapper
                if (model.getActiveNotifications(3).isNotEmpty()) {
                    Logger2.info("TabViewPresenter", "removeMissedCallNotification")
                    presenter.startCallLogNotificationService("ACTION_CLEAR_MISSED_CALLS")
                }
            }
        }
        return Unit
    }
}
