/*
 * Holds the state of one suspended CallButtonClickAction.onAction call: the action plus callback,
 * scope, savedValue, result and state fields kept across a suspension. On resume, invokeSuspend
 * stores the value and calls onAction again, passing null arguments and itself as the
 * continuation.
 */
package app.dialer.glance;

import com.samsung.android.dialer.widget.glance.actions.CallButtonClickAction;

import r4.f_2;

import app.glance.d_2;



public final class CallButtonClickActionContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final CallButtonClickAction action;
    public f_2 callback;
    public d_2 scope;
    public Object savedValue;
    public Object result;
    public int state;

    public CallButtonClickActionContinuation(CallButtonClickAction callButtonClickAction, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        // The caller's continuation goes to the superclass, which resumes it once onAction
        // completes.
        super(continuation);
        this.action = callButtonClickAction;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // Flags the state so the action resumes from its saved point.
        this.state |= Integer.MIN_VALUE;
        return this.action.onAction(null, null, null, this);
    }
}
