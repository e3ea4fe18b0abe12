/*
 * Coroutine exception handler installed under a key the caller supplies, with behavior chosen by
 * handlerType. Type 0 logs a warning naming the exception, and any other value drops the exception
 * silently.
 */
package glance;

import android.util.Log;
import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class WidgetErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    public final int handlerType;

    public WidgetErrorHandler(CoroutineContext.Key contextKey, int i) {
        super(contextKey);
        this.handlerType = i;
    }

    @Override
    public final void handleException(CoroutineContext coroutineContext, Throwable th) {
        switch (this.handlerType) {
            // For example, type 0 with an IOException writes a warning under the
            // GlanceAppWidgetManager tag containing the exception's toString text.
            case 0:
                Log.w("GlanceAppWidgetManager", "Exception " + th + " occurred during appManagerDataStore");
                return;
            default:
                return;
        }
    }

    private final void ignoreError(CoroutineContext coroutineContext, Throwable th) {
    }
}
