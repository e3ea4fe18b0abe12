package helpers

import java.util.function.Predicate

/**
 * Keeps the groups that hold more than one contact: kind 1 for names, 2 for e-mail addresses, 3 for
 * phone numbers (the groups are sets of contact ids).
 */
class DuplicateFilter(val kind: Int) : Predicate<Any?> {
    override fun test(group: Any?): Boolean = (group as Collection<*>).size > 1
}
