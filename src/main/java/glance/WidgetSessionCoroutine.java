/*
 * Suspend lambda over a PopupDismissListener receiver that carries a context and a
 * ContactListSource; create copies both into a new instance bound to the receiver, and invoke runs
 * that instance's body at once.
 */
package glance;

import app.coroutine.CoroutineUtils;
import state.ContactListSource;
import state.PopupDismissListener;

import android.content.Context;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class WidgetSessionCoroutine extends SuspendLambda implements Function2 {

    public Object receiver;
    public final Context context;
    public final ContactListSource sizeMode;

    public WidgetSessionCoroutine(SessionHandler sessionHandler, Context context, ContactListSource sizeMode, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.sizeMode = sizeMode;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Passes null for the handler because the constructor does not keep it, and stores the
        // receiver so invokeSuspend can read it.
        WidgetSessionCoroutine coroutine = new WidgetSessionCoroutine(null, this.context, this.sizeMode, continuation);
        coroutine.receiver = obj;
        return coroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a PopupDismissListener; any other type fails with
        // ClassCastException.
        WidgetSessionCoroutine coroutine = (WidgetSessionCoroutine) create((PopupDismissListener) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume is rethrown before the receiver is read.
        CoroutineUtils.throwOnFailure(obj);
        PopupDismissListener listener = (PopupDismissListener) this.receiver;
        throw null;
    }
}
