package timeutil

/**
 * The wall clock the call history generators measure their rows against: a fresh load stores
 * now() as the generator's base time, so every row of that load is dated against the same moment.
 */
object TimeUtils {
    /** Current time in milliseconds since the epoch (System.currentTimeMillis()). */
    @JvmStatic
    fun now(): Long = System.currentTimeMillis()
}
