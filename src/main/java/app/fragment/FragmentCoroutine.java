/*
 * A two-argument suspend lambda that covers two modes in one class. Mode 0 refreshes the
 * fragment's edit button text, and any other mode refreshes its title. invoke builds a fresh
 * instance for the same fragment through create, then calls invokeSuspend with Unit at once. The
 * work therefore runs synchronously, and both branches return Unit instead of a suspend marker.
 * The first argument only decides the cast: AsyncEvent in mode 0, Boolean otherwise.
 */
package app.fragment;







import dialer.ui.async.AsyncEvent;

import app.common.util.AppUtils;

public final class FragmentCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {

    public final int mode;
    public final ProfileCardPreviewFragment fragment;

    public FragmentCoroutine(ProfileCardPreviewFragment fragment, kotlin.coroutines.Continuation completion, int mode) {
        // Arity 2 matches Function2. completion is the continuation resumed when this lambda
        // finishes.
        super(2, completion);

        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        // Ignores value and copies only the fragment. Mode 0 stays 0, and every other mode becomes
        // 1.
        switch (this.mode) {
            case 0:
                return (new FragmentCoroutine(this.fragment, completion, 0));
            default:
                return (new FragmentCoroutine(this.fragment, completion, 1));
        }
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.mode) {
            case 0:
                FragmentCoroutine invoke = (FragmentCoroutine)this.create((AsyncEvent)p1, (kotlin.coroutines.Continuation)p2);
                kotlin.Unit val = kotlin.Unit.INSTANCE;
                invoke.invokeSuspend(val);
                return val;
            default:
                // Unboxing throws NullPointerException for a null argument, before any work runs.
                Boolean flag = (Boolean)p1;
                flag.booleanValue();
                invoke = (FragmentCoroutine)this.create(flag, (kotlin.coroutines.Continuation)p2);
                val = kotlin.Unit.INSTANCE;
                invoke.invokeSuspend(val);
                return val;
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.mode) {
            case 0:
                kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                AppUtils.throwIfFailure(result);
                ProfileCardPreviewFragment.updateEditButtonText(fragment);
                return kotlin.Unit.INSTANCE;
            default:
                coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                AppUtils.throwIfFailure(result);
                ProfileCardPreviewFragment.updateTitle(fragment);
                return kotlin.Unit.INSTANCE;
        }
    }
}
