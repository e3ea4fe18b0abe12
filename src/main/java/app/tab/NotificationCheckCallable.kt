package app.tab

import app.base.service.NotificationManagerWrapper
import toggle.ToggleState
import java.util.Optional
import java.util.concurrent.Callable

/**
 * The two reads TabViewPresenter makes off the main thread. Kind 0 tells whether the voicemail
 * notification (id 101) is still shown, for removeRemainingVoiceMailNotification. Kind 1 gates
 * the missed call and voicemail check: an Optional of the tab state, which ResultMapper kind 15
 * lets through only while it is enabled, that is once the tabs have been built.
 */
class NotificationCheckCallable(val presenter: TabViewPresenter, val kind: Int) : Callable<Any> {
    override fun call(): Any {
        if (kind == 0) {
            val model = presenter.modelSet.getNotificationModel() as NotificationManagerWrapper
            return model.getActiveNotifications(101).isNotEmpty()
        }
        return Optional.of(ToggleState(presenter.isTabViewReady))
    }
}
