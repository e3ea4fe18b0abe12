package app.fenmevan

/**
 * Thrown when a missed call notification is not posted because the notifications are being
 * cancelled (see NotificationCancelManager).
 */
class NotificationException : Exception()
