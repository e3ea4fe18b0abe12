package belvero

import java.util.function.Predicate

/**
 * A java.util.function.Predicate for Stream.filter that hands each element to a Kotlin function
 * answering whether it stays. kind only tells the call sites apart (like [FlatMapWrapper]).
 */
class PredicateWrapper<T>(@JvmField val kind: Int, @JvmField val function: (T) -> Boolean) : Predicate<T> {
    override fun test(t: T): Boolean = function(t)
}
