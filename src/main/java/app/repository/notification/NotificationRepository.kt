package app.repository.notification

import app.datasource.notification.NotificationDataSource

/**
 * The notification repository: the notification model's access to the data source that
 * DependencyFactory kind 25 builds.
 */
class NotificationRepository(@JvmField val dataSource: NotificationDataSource)
