package mapping

import java.util.function.Function

/**
 * A stream mapping step picked by kind. Kind 27 (BackgroundTask kind 19, the RenlaTo block-list
 * delete) turns a row id into its decimal text, so the ids can be joined into an "_id in (...)"
 * selection; the id passes through toLong, so only digits reach the SQL text.
 */
class ValueMapper(val kind: Int) : Function<Any?, String> {
    override fun apply(value: Any?): String {
        return when (kind) {
            27 -> (value as Number).toLong().toString()
            else -> throw IllegalArgumentException("kind $kind is not written")
        }
    }
}
