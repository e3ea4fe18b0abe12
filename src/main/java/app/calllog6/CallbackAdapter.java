package app.calllog6;

import actions.ActionLambda;
import android.content.res.Resources;
import android.provider.Settings;
import android.view.View;
import app.calllog.history2.CallHistoryListener;
import app.dialer.dispatch.ErrorHandler;
import app.dialer.support2.ActionDispatcher;
import app.dialer.support2.MobileServiceSessionAction;
import app.dialer.support2.ResultHandler;
import app.dialer.support2.UiInMessagesDataCache;
import app.widget.flow.MultiFunctionAdapter;
import callscreen.LogHandlerLambda;
import dialpad3.DialpadQueryMapper;
import app.calllog8.h1_2;
import app.calllog8.j1_2;
import app.calllog8.m_2;
import io.reactivex.rxjava3.functions.BiConsumer;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Predicate;

/**
 * One object serves several callback interfaces. listenerKind picks the cast in apply and in
 * one-argument accept, so callback must match that kind or a ClassCastException follows.
 * Two-argument accept and test ignore listenerKind.
 */
public final class CallbackAdapter implements Consumer, BiConsumer, Function, m_2, Predicate {
    public final Object callback;
    public final int listenerKind;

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
        switch (this.listenerKind) {
            case 8:
                return ((MobileServiceSessionAction) this.callback).invoke(obj);
            case 11:
                return ((MobileServiceSessionAction) this.callback).invoke(obj);
            case 12:
                return ((MobileServiceSessionAction) this.callback).invoke(obj);
            case 13:
                return ((LogHandlerLambda) this.callback).invoke(obj);
            case 16:
                return ((UiInMessagesDataCache) this.callback).invoke(obj);
            case 18:
                return ((UiInMessagesDataCache) this.callback).invoke(obj);
            case 20:
                return ((MobileServiceSessionAction) this.callback).invoke(obj);
            case 22:
                return ((ResultHandler) this.callback).invoke(obj);
            // Kinds not listed are cast to ActionLambda.
            default:
                return ((ActionLambda) this.callback).invoke(obj);
        }
    }

    @Override
    public boolean test(Object obj) {
        // A null result throws when it is unboxed to boolean.
        return (Boolean) ((ResultHandler) this.callback).invoke(obj);
    }

    @Override
    public j1_2 z(View view, j1_2 windowInsets) {
        v3.m_2 callback = (v3.m_2) this.callback;
        h1_2 insets = windowInsets.a;
        int insetBottom = insets.f(2).d;
        // With a bottom inset outside gesture navigation, q becomes the full display height minus
        // the inset. For example, 2400 - 126 = 2274. Under gesture navigation q keeps its value.
        // With no bottom inset it is set to -1.
        if (insetBottom > 0) {
            // navigation_mode 2 is gesture navigation
            if (Settings.Secure.getInt(view.getContext().getContentResolver(), "navigation_mode", 0) != 2) {
                // This uses the system display metrics, not the metrics of this view's window.
                callback.q = Resources.getSystem().getDisplayMetrics().heightPixels - insetBottom;
            }
        } else {
            callback.q = -1;
        }
        callback.r = insets.f(1).b;
        callback.e();
        callback.o(true);
        callback.G = callback.g();
        callback.N.b = callback.c();
        callback.n(true);
        // The insets are passed on unchanged.
        return windowInsets;
    }

    @Override
    public void accept(Object obj) {
        switch (this.listenerKind) {
            case 0:
                ((LogHandlerLambda) this.callback).invoke(obj);
                return;
            case 6:
                ((ActionLambda) this.callback).invoke(obj);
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
            case 19:
                ((CallHistoryListener) this.callback).invoke(obj);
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
            // Kinds not listed are cast to ResultHandler.
            default:
                ((ResultHandler) this.callback).invoke(obj);
                return;
        }
    }
}
