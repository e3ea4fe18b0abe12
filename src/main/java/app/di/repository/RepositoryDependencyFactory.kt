package app.di.repository

import android.app.NotificationManager
import app.Logger2 as AppLog
import app.card.ThirdPartyCardHandler
import app.contacts.speeddial.SpeedDialDataSource
import app.datasource.notification.NotificationDataSource
import app.datasource.quickreply.QuickReplySource
import app.di.factory.DependencyFactory
import app.repository.notification.NotificationRepository
import app.repository.voicemail.VoicemailRepository
import decorator.Decorator as ServiceDecorator
import java.util.function.Supplier

/**
 * The repositories DependencyFactory asks for by kind: 8 the third-party card handler, 12 the speed
 * dial repository, 17 the notification repository, 22 the voicemail repository and 25 the quick
 * reply source. Each get() builds a new instance on the application's resolver.
 */
class RepositoryDependencyFactory(@JvmField val kind: Int) : Supplier<Any?> {
    override fun get(): Any? {
        return when (kind) {
            8 -> ThirdPartyCardHandler(AppLog.getContext().getContentResolver())
            12 -> SpeedDialDataSource(AppLog.getContext().getContentResolver())
            // The notification repository posts through the data source DependencyFactory(25) builds.
            17 -> NotificationRepository(
                ServiceDecorator.decorate(DependencyFactory(25)) as NotificationDataSource
            )
            22 -> VoicemailRepository(AppLog.getContext().getContentResolver())
            25 -> QuickReplySource(AppLog.getContext().getContentResolver())
            else -> throw IllegalArgumentException("unknown repository kind $kind")
        }
    }
}
