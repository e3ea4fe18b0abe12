/*
 * Wraps a Composer so it can sit in a coroutine context as an element and also serve pages from
 * that composer. Lookup, removal and combination by key are forwarded to CallLogCallTypes helpers,
 * while fold applies the given function once to this single element.
 */
package app.compose.core;

import app.cache.ImageCacheStore;
import app.calllog.CallLogCallTypes;
import app.coroutine.CoroutineContextType;
import kotlin.coroutines.CoroutineContext;
import app.coroutine.CoroutineKey;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;
import app.page.PageProvider;

import java.util.List;

public final class UiContextElement implements PageProvider, CoroutineContext.Element {
    /**
     * Shared key object; every UiContextElement returns this same instance from getKey.
     */
    public static final ImageCacheStore KEY = new ImageCacheStore(15, false);
    public final Composer delegate;

    public UiContextElement(Composer composer) {
        this.delegate = composer;
    }

    @Override
    public final List getPages(Integer num) {
        return delegate.getPages();
    }

    @Override
    public final CoroutineKey getKey() {
        return KEY;
    }

    @Override
    public final CoroutineContext.Element get(CoroutineKey coroutineKey) {
        return CallLogCallTypes.get(this, coroutineKey);
    }

    @Override
    public final Object fold(Function2 function2, Object obj) {
        Object result2 = function2.invoke(obj, this);
        return result2;
    }

    @Override
    public final CoroutineContextType minusKey(CoroutineKey coroutineKey) {
        return CallLogCallTypes.minusKey(this, coroutineKey);
    }

    @Override
    public final CoroutineContextType plus(CoroutineContextType coroutineContextType) {
        return CallLogCallTypes.plus(this, coroutineContextType);
    }
}
