/*
 * Singleton predicate that tells whether an object is a CallLogItemLayout and returns the answer
 * as a boxed Boolean; null yields false.
 */
package calllog.ui;

import com.samsung.android.dialer.calllog.view.widget.CallLogItemLayout;

import kotlin.jvm.functions.Function1;

public final class CallLogItemPredicate implements Function1 {
    public static final CallLogItemPredicate INSTANCE = new CallLogItemPredicate();

    @Override // function.ValueCallback
    public final Object invoke(Object obj) {
        return Boolean.valueOf(obj instanceof CallLogItemLayout);
    }
}
