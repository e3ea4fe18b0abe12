package app.flow

import app.time.DurationMath

// Kind 3 of DataItemMatcher, moved here unchanged: nothing in this program constructs it. This file stays out of the build.
internal class DataItemMatcherUnpostedKinds(val kind: Int, val targetId: Long) {
    fun invoke(value: Any?): Any {
        val target = targetId
        when (kind) {
            3 -> {
                // Adds target as a duration to a start time; a null start fails first, then any
                // target of zero or below.
                val base: Long = (value as Long?)
                    ?: throw IllegalStateException("Start the timer with startTimer before calling addTime".toString())
                if (target <= 0L) {
                    throw IllegalArgumentException("Cannot call addTime with a negative duration".toString())
                }
                return DurationMath.toMillis(target) + base
            }
        }
        throw IllegalStateException()
    }
}
