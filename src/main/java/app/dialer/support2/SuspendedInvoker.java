/*
 * Continuation for the suspending method e of an f0_2 owner. On resume it keeps the result and
 * calls e again with itself, so e carries on from its saved label.
 */
package app.dialer.support2;

import app.flow.f0_2;

public final class SuspendedInvoker extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int label;
    public final f0_2 owner;
    public Object result;

    public SuspendedInvoker(f0_2 owner, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the continuation as resumed before re-entering the suspending call.
        this.label |= Integer.MIN_VALUE;
        return this.owner.e(null, this);
    }
}
