/*
 * Continuation for a suspended call on SuspendHelper: when resumed, it keeps the value it was
 * given, flags its state and calls e again on the same helper with itself.
 */
package app.data;

import app.flow.SuspendHelper;

public final class ContactQueryContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    
    public final SuspendHelper helper;
    
    public Object result;
    
    public int state;

    public ContactQueryContinuation(SuspendHelper helper, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.helper = helper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit keeps the low 31 bits, so a state of 2 becomes 0x80000002.
        this.state |= Integer.MIN_VALUE;
        return this.helper.e(null, this);
    }
}
