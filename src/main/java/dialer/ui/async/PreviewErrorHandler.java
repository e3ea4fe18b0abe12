/*
 * Kotlin suspend lambda of three arguments that handles errors from flows in the preview dialog.
 * invoke builds a fresh instance with the same kind, stores the second argument as its throwable
 * and runs invokeSuspend on it at once, then returns Unit without suspending. invokeSuspend logs
 * the throwable under the tag PreviewDialogViewModel: kind 0 logs it as a contact-change error and
 * any other kind as a my-profile-card error.
 */
package dialer.ui.async;

import app.common.util.AppUtils;

import app.factory3.CommonUtils;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function3;

public final class PreviewErrorHandler extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    /**
     * invoke sets this on the new instance before invokeSuspend reads it; on the instance that
     * receives invoke it stays null.
     */
    public Throwable throwable;
    public final int kind;

    /**
     * The arity of 3 matches the Function3 interface; kind picks the log message.
     */
    public PreviewErrorHandler(int arity, Continuation continuation, int kind) {
        super(arity, continuation);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object receiver, Object error, Object completion) {
        int which = this.kind;
        Throwable throwable = (Throwable) error;
        Continuation continuation = (Continuation) completion;
        switch (which) {
            case 0:
                // A new instance per call keeps each throwable in its own object rather than in
                // the shared receiver.
                PreviewErrorHandler previewErrorHandler = new PreviewErrorHandler(3, continuation, 0);
                previewErrorHandler.throwable = throwable;
                Unit unit = Unit.INSTANCE;
                previewErrorHandler.invokeSuspend(unit);
                return unit;
            default:
                PreviewErrorHandler previewErrorHandler2 = new PreviewErrorHandler(3, continuation, 1);
                previewErrorHandler2.throwable = throwable;
                Unit unit2 = Unit.INSTANCE;
                previewErrorHandler2.invokeSuspend(unit2);
                return unit2;
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int which = this.kind;
        Unit unit = Unit.INSTANCE;
        switch (which) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                AppUtils.throwIfFailure(result);
                CommonUtils.logError("observeContactChanges error: ", "PreviewDialogViewModel", this.throwable);
                return unit;
            default:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                AppUtils.throwIfFailure(result);
                CommonUtils.logError("observeMyProfileCardChanges error: ", "PreviewDialogViewModel", this.throwable);
                return unit;
        }
    }
}
