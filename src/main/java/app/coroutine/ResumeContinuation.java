/*
 * Carries the saved frame, state holder, last result and label for CallLogItemBinder.resume.
 * invokeSuspend stores the incoming result, sets the top bit of label and passes this same object
 * back to resume.
 */
package app.coroutine;

import continuation.ContinuationType;

import coroutine.contacts.ContactStateMachine;

public final class ResumeContinuation extends ContinuationType {
    public CallLogItemBinder frame;
    public ContactStateMachine stateHolder;
    public Object result;
    public int label;
    public final CallLogItemBinder machine;

    public ResumeContinuation(CallLogItemBinder callLogItemBinder, ContinuationType continuationType) {
        super(continuationType);
        this.machine = callLogItemBinder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the call as a resumption before re-entering the suspending method.
        this.label |= Integer.MIN_VALUE;
        return this.machine.resume(this);
    }
}
