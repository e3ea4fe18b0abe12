/*
 * A two-argument suspend lambda with three behaviours picked by type. Types 0 and 1 pass the
 * stored boolean to a one-argument callback. Type 2 enables or disables WorkManager's
 * RescheduleReceiver component. invoke first builds a fresh instance through create, carrying the
 * argument, and then runs invokeSuspend on it once. No branch suspends, so every invoke returns
 * Unit straight away. For types 0 and 1 the flag is fixed at construction; for type 2 it comes
 * from invoke's first argument.
 */
package app.callsettings;

import android.content.Context;

import androidx.work.impl.background.systemalarm.RescheduleReceiver;

import app.common.util.AppUtils;
import androidx.work.impl.utils.PackageManagerHelper;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ReceiverToggleCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Selects the branch in create, invoke and invokeSuspend. Types 0 and 1 behave identically,
     * and 2 toggles the receiver.
     */
    public final int type;
    /**
     * Holds a Function1 for types 0 and 1 and a Context for type 2. Each branch casts it, so a
     * mismatched type and target throws ClassCastException.
     */
    public final Object target;
    /**
     * Not final because create sets it on the type-2 copy after construction, from invoke's
     * Boolean argument.
     */
    public boolean value;

    /**
     * This constructor always yields type 2, and value stays false until create assigns it.
     */
    public ReceiverToggleCoroutine(Context context, Continuation continuation) {
        super(2, continuation);
        this.type = 2;
        this.target = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Builds the instance that actually runs. Types 0 and 1 copy the callback and stored value
        // and ignore obj; type 2 takes obj as the new on/off flag.
        switch (this.type) {
            case 0:
                return new ReceiverToggleCoroutine((Function1) this.target, this.value, continuation, 0);
            case 1:
                return new ReceiverToggleCoroutine((Function1) this.target, this.value, continuation, 1);
            default:
                {
                    ReceiverToggleCoroutine receiverToggleCoroutine = new ReceiverToggleCoroutine((Context) this.target, continuation);
                    // Unboxing the argument means obj must be a non-null Boolean. The flag is set
                    // here, before invoke runs invokeSuspend.
                    receiverToggleCoroutine.value = (Boolean) obj;
                    return receiverToggleCoroutine;
                }
        }
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        switch (this.type) {
            case 0:
                {
                    // The first argument is cast to CoroutineScope, so any other object throws
                    // ClassCastException before the callback runs.
                    ReceiverToggleCoroutine receiverToggleCoroutine = (ReceiverToggleCoroutine) create((CoroutineScope) obj, (Continuation) continuation);
                    Unit unit = Unit.INSTANCE;
                    receiverToggleCoroutine.invokeSuspend(unit);
                    return unit;
                }
            case 1:
                {
                    ReceiverToggleCoroutine receiverToggleCoroutine = (ReceiverToggleCoroutine) create((CoroutineScope) obj, (Continuation) continuation);
                    Unit unit = Unit.INSTANCE;
                    receiverToggleCoroutine.invokeSuspend(unit);
                    return unit;
                }
            default:
                {
                    Boolean bool = (Boolean) obj;
                    // The result is discarded, but the call throws NullPointerException for a null
                    // argument before any work starts.
                    bool.booleanValue();
                    ReceiverToggleCoroutine receiverToggleCoroutine = (ReceiverToggleCoroutine) create(bool, (Continuation) continuation);
                    Unit unit = Unit.INSTANCE;
                    receiverToggleCoroutine.invokeSuspend(unit);
                    return unit;
                }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int type = this.type;
        Unit unit = Unit.INSTANCE;
        Object target = this.target;
        switch (type) {
            case 0:
                {
                    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                    // Every branch passes the resume value to AppUtils.throwIfFailure before doing
                    // its work.
                    AppUtils.throwIfFailure(obj);
                    ((Function1) target).invoke(this.value);
                    return unit;
                }
            case 1:
                {
                    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                    AppUtils.throwIfFailure(obj);
                    ((Function1) target).invoke(this.value);
                    return unit;
                }
            default:
                {
                    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                    AppUtils.throwIfFailure(obj);
                    boolean enabled = this.value;
                    // Sets RescheduleReceiver's enabled state through the package manager. For
                    // example, value true enables the component and false disables it.
                    PackageManagerHelper.setComponentEnabled((Context) target, RescheduleReceiver.class, enabled);
                    return unit;
                }
        }
    }

    /**
     * General constructor for types 0 and 1. Those branches cast the callback to Function1, while
     * type 2 would cast it to Context.
     */
    public ReceiverToggleCoroutine(Function1 callback, boolean value, Continuation continuation, int type) {
        super(2, continuation);
        this.type = type;
        this.target = callback;
        this.value = value;
    }
}
