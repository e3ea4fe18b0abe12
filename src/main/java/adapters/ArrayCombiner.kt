package adapters

import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Function

/**
 * The array form of a two-source combiner, for Flowable.combineLatestArray: the latest values of
 * the two sources arrive as one array and go to [combiner] in source order. kind is the arity the
 * caller expects to combine (8 for the call history's pair of sources); only two-value arrays are
 * accepted.
 */
class ArrayCombiner(
    @JvmField val kind: Int,
    @JvmField val combiner: BiFunction<Any, Any, Any>
) : Function<Array<Any>, Any> {
    override fun apply(values: Array<Any>): Any {
        if (values.size != 2) {
            throw IllegalArgumentException("Array of size 2 expected but got " + values.size)
        }
        return combiner.apply(values[0], values[1])
    }
}
