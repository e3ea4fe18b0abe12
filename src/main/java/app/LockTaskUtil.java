/*
 * Reports the current lock task mode state by asking the ActivityManager, which is looked up by
 * service name from the shared context holder's context on every call, with nothing cached.
 */
package app;

import android.app.ActivityManager;

import app.datasource2.ContextHolder;
import decorator.Decorator;
import tv.ProviderFactory;

public abstract class LockTaskUtil {
    public static final ContextHolder lockTaskSource;

    static {
        lockTaskSource = (ContextHolder) Decorator.create(new ProviderFactory(11));
    }

    public static int getLockTaskModeState2() {
        return ((ActivityManager) lockTaskSource.context.getSystemService("activity")).getLockTaskModeState();
    }
}
