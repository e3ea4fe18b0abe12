package app.reflect;

import app.widgets.ClickListener;

public interface CallableMemberDescriptor extends KCallable, ClickListener {
    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    /**
     * Redeclared from KCallable with the same signature, so one implementation satisfies both.
     */
    @Override
    boolean isSuspend();
}
