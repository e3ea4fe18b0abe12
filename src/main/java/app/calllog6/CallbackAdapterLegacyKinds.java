/*
 * Holds one callback and a kind number, and each entry point casts the callback to the type that
 * kind expects: apply and accept branch on listenerKind, while onApplyWindowInsets always treats
 * the callback as a v3.m_2 and writes the window's inset bounds into it.
 */
package app.calllog6;

import actions.ActionLambda;
import app.dialer.support2.UiInMessagesDataCache;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import android.content.res.Resources;
import android.provider.Settings;
import android.view.View;
import app.calllog.history2.CallHistoryListener;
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

// The kinds of CallbackAdapter that nothing here constructs (MobileServiceSessionAction builds only 21 and 22); out of the build.
final class CallbackAdapterLegacyKinds implements OnApplyWindowInsetsListener { // m_2
    public final Object callback;
    /**
     * Selects the cast that apply and accept make; a kind neither switch lists goes to apply's
     * default or does nothing in accept.
     */
    public final int listenerKind;

    CallbackAdapterLegacyKinds(int listenerKind, Object callback) {
        this.listenerKind = listenerKind;
        this.callback = callback;
    }

    public Object apply(Object obj) {
        // Kinds 16 and 18 take the same path; every other kind, unknown ones included, is invoked
        // as an ActionLambda, so a callback of another type throws ClassCastException.
        switch (this.listenerKind) {
            case 16:
                return ((UiInMessagesDataCache) this.callback).invoke(obj);
            case 18:
                return ((UiInMessagesDataCache) this.callback).invoke(obj);
            default:
                return ((ActionLambda) this.callback).invoke(obj);
        }
    }

    public void accept(Object obj) {
        // Any kind other than 6 and 19 returns without calling the callback.
        switch (this.listenerKind) {
            case 6:
                ((ActionLambda) this.callback).invoke(obj);
                return;
            // Case 19 (the older call-history listener; only that copy's loader builds it).
            case 19:
                ((CallHistoryListener) this.callback).invoke(obj);
                return;
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) { // z(View, j1_2)
        v3.m_2 callback = (v3.m_2) this.callback;
        // j1_2.a.f(type) = WindowInsetsCompat.getInsets(type): type 2 navigation bars, 1 status bars.
        int insetBottom = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
        // With a bottom inset under gesture navigation, q keeps its earlier value. Example: a
        // display 2400 pixels high with a 132-pixel navigation bar gives q = 2268.
        if (insetBottom > 0) {
            // navigation_mode 2 is gesture navigation
            if (Settings.Secure.getInt(view.getContext().getContentResolver(), "navigation_mode", 0) != 2) {
                callback.q = Resources.getSystem().getDisplayMetrics().heightPixels - insetBottom;
            }
        } else {
            callback.q = -1;
        }
        // The status bar's top inset is stored on every pass, whatever happened to q above.
        callback.r = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
        callback.e();
        callback.o(true);
        callback.G = callback.g();
        callback.N.b = callback.c();
        callback.n(true);
        // The insets are returned as received, so they are not consumed here.
        return windowInsets;
    }

}
