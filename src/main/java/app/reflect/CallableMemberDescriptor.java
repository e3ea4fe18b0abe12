/*
 * Extends KCallable and kotlin.Function with external, infix, inline and operator flags, and
 * redeclares isSuspend.
 */
package app.reflect;

import kotlin.Function;

public interface CallableMemberDescriptor extends KCallable, Function {
    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    @Override
    boolean isSuspend();
}
