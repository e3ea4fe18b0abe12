/*
 * Coroutine body run for one app widget. It looks up the widget's provider, reads the widget's
 * options, creates an instance of the provider class through its no-argument constructor, and logs
 * the intent action with the widget id and provider. The widget manager, id, intent and context
 * are captured at construction, and create passes them on to each new instance.
 */
package glance;

import app.coroutine.CoroutineUtils;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class UnmanagedSessionCoroutine extends SuspendLambda implements Function2 {

    public final AppWidgetManager appWidgetManager;
    public final int appWidgetId;
    public final Intent intent;
    public final Context context;

    public UnmanagedSessionCoroutine(int i, Continuation continuation, AppWidgetManager appWidgetManager, Context context, Intent intent) {
        super(2, continuation);
        this.appWidgetManager = appWidgetManager;
        this.appWidgetId = i;
        this.intent = intent;
        this.context = context;
    }

    /**
     * Ignores the scope argument, because the body needs only the captured fields.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        AppWidgetManager appWidgetManager = this.appWidgetManager;
        return new UnmanagedSessionCoroutine(this.appWidgetId, continuation, appWidgetManager, this.context, this.intent);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs the body at once on a fresh instance and returns Unit; the body contains no
        // suspension point.
        UnmanagedSessionCoroutine coroutine = (UnmanagedSessionCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            // A failure the coroutine was resumed with is rethrown before any widget work starts.
            CoroutineUtils.throwOnFailure(obj);
            AppWidgetManager appWidgetManager = this.appWidgetManager;
            int appWidgetId = this.appWidgetId;
            // getAppWidgetInfo returns null for an id the manager does not know, and dereferencing
            // provider then throws.
            ComponentName provider = appWidgetManager.getAppWidgetInfo(appWidgetId).provider;
            appWidgetManager.getAppWidgetOptions(appWidgetId);
            // Class.forName and newInstance throw when the class is missing or has no accessible
            // no-argument constructor.
            Class.forName(provider.getClassName()).getDeclaredConstructor().newInstance();
            Log.i("UnmanagedSession", "onReceive : " + this.intent.getAction() + ", " + appWidgetId + ", " + provider);
            return Unit.INSTANCE;
        } catch (Throwable throwable) {
            // Any throwable, including checked reflection exceptions, leaves unwrapped through
            // sneakyThrow.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because the cast to T is erased, the original throwable is thrown unchanged, and the
        // declared return type only lets callers write throw.
        throw (T) thrown;
    }
}
