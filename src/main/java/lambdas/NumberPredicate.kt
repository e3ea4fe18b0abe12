package lambdas

/**
 * R8 merged several number tests into this class; [kind] picks the test.
 * - kind 12: the contact detail's shown numbers; a number is checked only when it is a non-blank
 *   string (an empty row can't be blocked).
 */
class NumberPredicate(val kind: Int) : (Any?) -> Boolean {

    override fun invoke(value: Any?): Boolean {
        return when (kind) {
            12 -> value is String && value.isNotBlank()
            else -> throw IllegalArgumentException("NumberPredicate: kind $kind is not written")
        }
    }
}
