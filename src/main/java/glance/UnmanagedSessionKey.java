/*
 * Key for CoroutineElement, plus a helper that looks up a widget's session in
 * UnmanagedSessionReceiver.sessions while holding that receiver's lock and passes it to
 * DebugLog.consume.
 */
package glance;

import androidx.glance.appwidget.UnmanagedSessionReceiver;
import app.text.DebugLog;
import kotlin.coroutines.CoroutineContext;

public final class UnmanagedSessionKey implements CoroutineContext.Key {

    public static final UnmanagedSessionKey KEY = new UnmanagedSessionKey();

    public static void closeSession(int appWidgetId) {
        synchronized (UnmanagedSessionReceiver.lock) {
            DebugLog.consume(UnmanagedSessionReceiver.sessions.get(appWidgetId));
        }
    }
}
