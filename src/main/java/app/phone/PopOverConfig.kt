package app.phone

/**
 * Pop-over positions for screens the dialer opens as a pop-over window on large screens
 * (app.calendar.PopOverOptions takes one gravity per orientation).
 */
object PopOverConfig {
    /**
     * Speed dial opened from the contacts tab: centred in both orientations (Gravity.CENTER = 17),
     * as the call log's pop-overs (PhoneUtils.gravities).
     */
    @JvmField
    val SPEED_DIAL: IntArray = intArrayOf(17, 17)
}
