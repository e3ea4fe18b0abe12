/*
 * Wraps one stored callback object so that it can serve as an RxJava Consumer, BiConsumer,
 * Function or Predicate. The callback's type, and how it is called, depend on listenerKind. Only
 * the single-argument apply and accept switch on the kind. The two-argument accept always treats
 * the callback as a MultiFunctionAdapter, and test always treats it as a ResultHandler. Each kind
 * must be paired with a callback of the matching type; a mismatch fails with ClassCastException
 * when the callback is invoked, not at construction.
 */
package app.calllog6;

import android.content.res.Resources;
import android.provider.Settings;
import android.view.View;
import app.dialer.dispatch.ErrorHandler;
import app.dialer.support2.ActionDispatcher;
import app.dialer.support2.MobileServiceSessionAction;
import app.dialer.support2.ResultHandler;
import app.widget.flow.MultiFunctionAdapter;
import callscreen.LogHandlerLambda;
import dialpad3.DialpadQueryMapper;
import io.reactivex.rxjava3.functions.BiConsumer;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Predicate;

public final class CallbackAdapter implements Consumer, BiConsumer, Function, Predicate {
    public final Object callback;
    public final int listenerKind;

    /**
     * The kind is not checked here. A kind meant for apply but used through accept falls to
     * accept's default branch, so kind 13 there is cast to ResultHandler.
     */
    public CallbackAdapter(int listenerKind, Object callback) {
        this.listenerKind = listenerKind;
        this.callback = callback;
    }

    @Override
    public void accept(Object obj, Object obj2) {
        ((MultiFunctionAdapter) this.callback).invoke(obj, obj2);
    }

    @Override
    public Object apply(Object obj) {
        // Kinds 8, 11, 12 and 20 make the same call, while 13 and 22 use other callback types. Any
        // other kind throws instead of falling back.
        switch (this.listenerKind) {
            case 8:
                return ((MobileServiceSessionAction) this.callback).invoke(obj);
            case 11:
                return ((MobileServiceSessionAction) this.callback).invoke(obj);
            case 12:
                return ((MobileServiceSessionAction) this.callback).invoke(obj);
            case 13:
                return ((LogHandlerLambda) this.callback).invoke(obj);
            case 20:
                return ((MobileServiceSessionAction) this.callback).invoke(obj);
            case 22:
                return ((ResultHandler) this.callback).invoke(obj);
            // Kinds nothing here constructs (16, 18 and the rest) are in CallbackAdapterLegacyKinds.
            default:
                throw new IllegalStateException("no apply for kind " + this.listenerKind);
        }
    }

    @Override
    public boolean test(Object obj) {
        // The result is unboxed. A null result throws NullPointerException, and a non-Boolean
        // result throws ClassCastException.
        return (Boolean) ((ResultHandler) this.callback).invoke(obj);
    }

    @Override
    public void accept(Object obj) {
        // Unlike apply, unknown kinds do not throw here. The default branch makes the same
        // ResultHandler call as kinds 21 and 24.
        switch (this.listenerKind) {
            case 0:
                ((LogHandlerLambda) this.callback).invoke(obj);
                return;
            case 7:
                ((ErrorHandler) this.callback).invoke(obj);
                return;
            case 9:
                ((LogHandlerLambda) this.callback).invoke(obj);
                return;
            case 10:
                ((ActionDispatcher) this.callback).invoke(obj);
                return;
            case 14:
                ((LogHandlerLambda) this.callback).invoke(obj);
                return;
            case 15:
                ((LogHandlerLambda) this.callback).invoke(obj);
                return;
            case 17:
                ((MobileServiceSessionAction) this.callback).invoke(obj);
                return;
            case 21:
                ((ResultHandler) this.callback).invoke(obj);
                return;
            case 24:
                ((ResultHandler) this.callback).invoke(obj);
                return;
            case 27:
                ((DialpadQueryMapper) this.callback).invoke(obj);
                return;
            default:
                ((ResultHandler) this.callback).invoke(obj);
                return;
        }
    }
}
