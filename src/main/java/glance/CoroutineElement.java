/*
 * Coroutine context element registered under UnmanagedSessionKey.KEY. Lookup, key removal and
 * combination with another context are handled by AppUtils helpers.
 */
package glance;

import app.util3.AppUtils;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class CoroutineElement implements CoroutineContext.Element {

    @Override
    public final Object fold(Object r, Function2 operation) {
        return operation.invoke(r, this);
    }

    @Override
    public final CoroutineContext.Element get(CoroutineContext.Key key) {
        return AppUtils.getElementForKey(this, key);
    }

    @Override
    public final CoroutineContext minusKey(CoroutineContext.Key key) {
        return AppUtils.removeKey(this, key);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        return AppUtils.plusContext(this, context);
    }

    @Override
    public CoroutineContext.Key getKey() {
        return UnmanagedSessionKey.KEY;
    }
}
