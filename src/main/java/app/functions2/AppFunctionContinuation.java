/*
 * Coroutine continuation frame for AppFunctionHandler.executeAppFunction. It keeps the handler,
 * callee, metadata, last result and resume state between suspensions. On resume it stores the
 * result and re-enters executeAppFunction.
 */
package app.functions2;

import app.calllog.AppFunctionHandler;

import com.google.android.appfunctions.AppFunctionMetadata;



public final class AppFunctionContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public AppFunctionHandler callee;
    public final AppFunctionHandler handler;
    public AppFunctionMetadata metadata;
    public Object result;
    public int resumeState;

    public AppFunctionContinuation(AppFunctionHandler appFunctionHandler, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.handler = appFunctionHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws e10.c_2 {
        this.result = obj;
        // flags the state as a resumption
        this.resumeState |= Integer.MIN_VALUE;
        // All the other arguments are null; only this frame is passed back in to continue the
        // call.
        return AppFunctionHandler.executeAppFunction(this.handler, null, null, null, null, this);
    }
}
