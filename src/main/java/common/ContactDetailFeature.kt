package common

/**
 * Whether a tap on a search row's photo opens the contact through the list's own detail step
 * (the recycler-view helper's openDetail, as a row tap does) instead of starting the contact
 * detail screen directly. Off unless the app turns it on, like the other switches beside it
 * (Features.enabled).
 */
object ContactDetailFeature {
    @JvmField
    @Volatile
    var enabled: Boolean = false

    @JvmStatic
    fun isEnabled(): Boolean = enabled
}
