package app.profile6

import java.util.function.Predicate

/**
 * Stream filter over the recording paths of a call-history row (CallUtils.filterCallRecords);
 * [kind] selects the test.
 * - 8: a path that names a file (not empty), the path half of ItemList's playable-record check.
 */
class RecordPredicate(private val kind: Int) : Predicate<String> {

    override fun test(value: String): Boolean {
        return when (kind) {
            8 -> value.isNotEmpty()
            else -> throw IllegalStateException("RecordPredicate: unknown kind $kind")
        }
    }
}
