/*
 * Int predicate that passes every value except zero; ListCollector uses it to skip NUL chars.
 */
package app.search3;

import java.util.function.IntPredicate;

public final class NonZeroPredicate implements IntPredicate {
    @Override
    public final boolean test(int i) {
        return i != 0;
    }
}
