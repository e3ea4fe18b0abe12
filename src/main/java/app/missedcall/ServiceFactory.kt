/*
 * Builds the object chosen by id for service: 0 gives a new MissedCallPresenter with fresh
 * AppServices and image cache and the shared schedulers, 1 gives the system NotificationManager,
 * and any other id gives a new VoiceMailPresenter.
 */
package app.missedcall

import android.app.NotificationManager
import android.content.Context
import app.missedcall.presenter.MissedCallImageCache
import app.missedcall.presenter.MissedCallPresenter
import app.missedcall.presenter.VoiceMailPresenter
import app.phone.AppServices
import app.dispatch.SchedulerSetup

/**
 * Creates the presenter or service selected by [id].
 *
 * @property id selects what is created
 */
class ServiceFactory(
    private val service: MissedCallServiceImpl,
    private val id: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        return when (id) {
            0 -> {
                MissedCallPresenter(
                    service,
                    AppServices(),
                    SchedulerSetup.schedulers,
                    MissedCallImageCache(),
                )
            }

            1 -> {
                val ctx = service.context
                // Yields null when the service has no context or the lookup is not a
                // NotificationManager.
                ctx?.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            }

            else -> {
                VoiceMailPresenter(service, AppServices())
            }
        }
    }
}
