/*
 * Resumes a wrapped suspend function: invokeSuspend stores the incoming result, flags the state,
 * then calls the function again with this object as its continuation and returns what it returns.
 */
package app.settings;

import kotlin.coroutines.Continuation;
import app.coroutine.ContinuationType;
import app.coroutine.SuspendFunction;

public final class SuspendContinuation extends ContinuationType<SuspendMarker> {
    public int label;
    public Object result;
    public final SuspendFunction<Object, SuspendMarker> function;

    public SuspendContinuation(SuspendFunction<Object, SuspendMarker> function, Continuation<? super SuspendMarker> continuation) {
        super(continuation);
    this.function = function;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets only the top bit, so any state already in the lower bits of label is kept.
        this.label |= Integer.MIN_VALUE;
        return this.function.invoke(null, this);
    }
}
