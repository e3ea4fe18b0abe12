/*
 * Continuation for ContactDetailFlags.execute: it records the resumed result and calls execute
 * again with itself.
 */
package glance;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.ui.ContactDetailFlags;

public final class ResultContinuation extends ContinuationImpl {

    public Object result;
    public int label;
    public final ContactDetailFlags owner;

    public ResultContinuation(ContactDetailFlags contactDetailFlags, Continuation continuation) {
        super(continuation);
        this.owner = contactDetailFlags;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit in label flags a resume, so execute continues from the saved state instead
        // of starting over.
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(this);
    }
}
