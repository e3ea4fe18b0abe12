package app.fenmevan

/**
 * Whether missed call notifications are being cancelled (ONGOING) or not (IDLE).
 */
enum class NotificationState {
    IDLE,
    ONGOING
}
