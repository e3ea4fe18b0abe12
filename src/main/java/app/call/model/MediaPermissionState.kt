package app.call.model

/**
 * How much of the photos and videos the app may read: all of them, only those the user picked
 * (READ_MEDIA_VISUAL_USER_SELECTED), or none. Parcelled by name.
 */
enum class MediaPermissionState {
    FULL,
    LIMITED,
    DENIED
}
