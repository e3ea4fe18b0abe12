package app.datasource.notification

import android.app.NotificationManager

/**
 * The notification data source: the system NotificationManager that posted and active notifications
 * go through (DependencyFactory kind 25).
 */
class NotificationDataSource(@JvmField val manager: NotificationManager)
