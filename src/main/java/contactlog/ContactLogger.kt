package contactlog

import java.util.Random

/**
 * State of the "ContactKLVC" timing lines (random id | time | event) that the dialer writes while
 * it loads: the random source of the ids, how many call log items may still write a line, and
 * how many dialer-loaded lines have been written.
 */
object ContactLogger {
    @JvmField
    val random = Random()

    /** The same random source as random. */
    @JvmField
    val RANDOM: Random = random

    /** Call log items that may still write their line; each written line takes one. */
    @JvmField
    var count = 0

    /** Set to the list's count limit at each call log load; it is the count the items use up. */
    var countLimit: Int
        get() = count
        set(value) {
            count = value
        }

    /** Dialer-loaded lines written so far. */
    @JvmField
    var logCount = 0

    /** Contact-detail-loaded lines written so far (the detail screen logs while it is at most 10). */
    @JvmField
    var detailLogCount = 0
}
