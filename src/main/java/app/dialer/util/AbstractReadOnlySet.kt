/*
 * Equality follows the Set contract (same size and containment, order ignored), and hashCode sums
 * the element hashes, with null counting as 0.
 */
package app.dialer.util

abstract class AbstractReadOnlySet : AbstractReadOnlyCollection(), MutableSet<Any?> {

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        return other is Set<*> && this.size == other.size && containsAll(other)
    }

    override fun hashCode(): Int {
        var sum = 0
        for (element in this) {
            sum += element?.hashCode() ?: 0
        }
        return sum
    }
}
