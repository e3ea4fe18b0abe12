/*
 * Raw BiFunction summing two Integers; null arguments fail on unboxing and sums wrap on overflow.
 */
package usage;

import java.util.function.BiFunction;

public final class IntegerSumFunction implements BiFunction {
    @Override // java.util.function.BiFunction
    public final Object apply(Object obj, Object obj2) {
        return Integer.sum((Integer) obj, (Integer) obj2);
    }
}
