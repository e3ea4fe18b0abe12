/*
 * A coroutine continuation: on resume it keeps the result, sets the top bit of label and calls the
 * SuspendDelegate's execute again, passing itself as continuation.
 */
package veldenor;

import suspending.SuspendDelegate;

public final class DelegateContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public final SuspendDelegate delegate;
    public int label;
    public Object result;

    public DelegateContinuation(SuspendDelegate delegate, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.delegate = delegate;
    }

    @Override
    public Object invokeSuspend(Object rawResult) {
        result = rawResult;
        // Only the sign bit changes here; the lower bits of label stay as they were.
        label |= Integer.MIN_VALUE;
        return delegate.execute(null, this);
    }
}
