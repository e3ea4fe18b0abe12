/*
 * A coroutine continuation: on resume it keeps the result, sets the top bit of label and calls the
 * LayoutChangeListener's handle again, passing itself as continuation.
 */
package veldenor;

import app.flow.LayoutChangeListener;

public final class SuspendWrapper extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public final LayoutChangeListener delegate;
    public int label;
    public Object result;

    public SuspendWrapper(LayoutChangeListener delegate, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.delegate = delegate;
    }

    @Override
    public Object invokeSuspend(Object $result) {
        result = $result;
        // Only the sign bit changes here; the lower bits of label stay as they were.
        label |= Integer.MIN_VALUE;
        return delegate.handle(null, this);
    }
}
