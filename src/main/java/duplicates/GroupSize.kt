package duplicates

import java.util.function.ToIntFunction

/** The number of contacts in a duplicate group (a set of contact ids). */
class GroupSize(val kind: Int) : ToIntFunction<Any?> {
    override fun applyAsInt(group: Any?): Int = (group as Collection<*>).size
}
