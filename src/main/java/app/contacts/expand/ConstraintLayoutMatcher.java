/*
 * A Function1 predicate, offered as three shared instances, that answers whether its argument is a
 * ConstraintLayout. Every branch computes the same test, so FIRST, SECOND and THIRD behave alike,
 * and the answer is boxed as a Boolean to fit the Object return.
 */
package app.contacts.expand;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.jvm.functions.Function1;

public final class ConstraintLayoutMatcher implements Function1 {
    public static final ConstraintLayoutMatcher FIRST = new ConstraintLayoutMatcher(0);
    public static final ConstraintLayoutMatcher SECOND = new ConstraintLayoutMatcher(1);
    public static final ConstraintLayoutMatcher THIRD = new ConstraintLayoutMatcher(2);
    public final int type;

    public ConstraintLayoutMatcher(int type) {
        this.type = type;
    }

    @Override
    public final Object invoke(Object obj) {
        // A null argument yields false in every branch, as instanceof does for null.
        switch (this.type) {
            case 0:
                return Boolean.valueOf(obj instanceof ConstraintLayout);
            case 1:
                return Boolean.valueOf(obj instanceof ConstraintLayout);
            default:
                return Boolean.valueOf(obj instanceof ConstraintLayout);
        }
    }
}
