/*
 * Continuation state for a suspending ThirdPartyCardHandler.handle call: it stores the resumed
 * result and re-enters handle with itself.
 */
package glance;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.work.ThirdPartyCardHandler;

public final class DataStoreContinuation extends ContinuationImpl {

    public Object result;
    public int label;
    public final ThirdPartyCardHandler owner;

    public DataStoreContinuation(ThirdPartyCardHandler thirdPartyCardHandler, Continuation continuation) {
        super(continuation);
        this.owner = thirdPartyCardHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks a resume, which the suspend state machine checks to
        // tell a resumption from a first call.
        this.label |= Integer.MIN_VALUE;
        return ThirdPartyCardHandler.handle(this.owner, this);
    }
}
