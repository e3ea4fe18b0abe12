package mapper

/**
 * Map step of the profile's swipe action stream (JsonMapper task 12), wrapped in a FunctionAdapter.
 * Kind 1 hands the collected SwipeActionData rows on as one ordered list (account rows, then the
 * SIM number, then the cached phone number and email), so each row reaches the swipe action
 * consumer in that order; a later super-primary row then overrides an earlier one there.
 */
class SwipeActionMapper(@JvmField val kind: Int) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? = when (kind) {
        1 -> ArrayList(value as List<*>)
        else -> value
    }
}
