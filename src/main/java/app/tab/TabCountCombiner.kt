package app.tab

import io.reactivex.rxjava3.functions.Function

/**
 * Sums the new-entry counts that MissedCallCheckFunction zips (missed calls, screened auto-pickup
 * calls, and new voicemails, or a fixed 0 for voicemails while they have their own tab) into the
 * one number the recents badge shows.
 */
class TabCountCombiner : Function<Array<Any?>, Int> {
    override fun apply(counts: Array<Any?>): Int {
        var total = 0
        for (count in counts) {
            total += (count as Int?) ?: 0
        }
        return total
    }
}
