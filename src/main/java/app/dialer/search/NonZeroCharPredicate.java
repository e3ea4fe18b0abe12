/*
 * IntPredicate that accepts every char value except zero, dropping NUL characters in
 * TextCollector.
 */
package app.dialer.search;

import java.util.function.IntPredicate;

public final class NonZeroCharPredicate implements IntPredicate {
    @Override
    public final boolean test(int codePoint) {
        return codePoint != 0;
    }
}
