package app.model.notification

import app.repository.notification.NotificationRepository
import app.settings.SettingsRepository

/**
 * The notification model DependencyFactory's kind 20 builds: the notification repository
 * (RepositoryDependencyFactory kind 17) with the settings repository whose settings it follows.
 */
class NotificationModel(
    @JvmField val repository: NotificationRepository,
    @JvmField val settingsRepository: SettingsRepository
)
