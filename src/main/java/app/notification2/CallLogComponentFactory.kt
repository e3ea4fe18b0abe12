/*
 * Builds the components behind the lazy fields of CallLogNotificationServiceImpl, one per id: 0
 * and 2 are the missed-call and voicemail presenters, 1 and 3 their view helpers. Each presenter
 * takes its view helper from the owner's matching lazy, so building a presenter first builds its
 * helper. Any id other than 0, 1 or 2 yields a voicemail view helper.
 */
package app.notification2

import app.phone.AppServices as PhoneCommonModelSet
import app.dispatch.SchedulerSetup
import app.missedcall.presenter.MissedCallImageCache
import missedcall.notification.MissedCallNotificationPresenter
import missedcall.notification.VoiceMailNotificationPresenter

class CallLogComponentFactory(private val owner: CallLogNotificationServiceImpl, private val id: Int) : () -> Any {

    override fun invoke(): Any {
        return when (id) {
            0 -> {
                MissedCallNotificationPresenter(owner.missedCallHelper.value as MissedCallNotificationViewHelper, PhoneCommonModelSet(), SchedulerSetup.schedulers, MissedCallImageCache())
            }
            1 -> {
                MissedCallNotificationViewHelper(owner.service)
            }
            2 -> {
                VoiceMailNotificationPresenter(owner.statusBarSource.value as VoiceMailNotificationViewHelper, PhoneCommonModelSet(), SchedulerSetup.schedulers, MissedCallImageCache())
            }
            else -> {
                VoiceMailNotificationViewHelper(owner.service)
            }
        }
    }

}
