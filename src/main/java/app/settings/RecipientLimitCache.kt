package app.settings

/**
 * The most recipients one SMS may be sent to, per SIM slot (0 and 1), as last read from the CSC
 * message preferences or the carrier config (DataLoadCallable kind 8). 20 until a slot is read.
 */
object RecipientLimitCache {
    @JvmField
    val limits: IntArray = intArrayOf(20, 20)
}
