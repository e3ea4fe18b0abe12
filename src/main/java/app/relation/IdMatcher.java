/*
 * IntPredicate that accepts only values equal to the id fixed at construction.
 */
package app.relation;

import java.util.function.IntPredicate;

public final class IdMatcher implements IntPredicate {
    public final int expectedId;

    public IdMatcher(int expectedId) {
        this.expectedId = expectedId;
    }

    @Override
    public final boolean test(int value) {
        return (value == expectedId);
    }
}
