package belvero

import java.util.function.Function
import java.util.stream.Stream

/**
 * A java.util.function.Function for Stream.flatMap that hands each element to a Kotlin function
 * returning the element's stream. kind only tells the call sites apart.
 */
class FlatMapWrapper<T, R>(@JvmField val kind: Int, @JvmField val function: (T) -> Stream<R>) : Function<T, Stream<R>> {
    override fun apply(t: T): Stream<R> = function(t)
}
