/*
 * Reports the current lock-task mode state from ActivityManager, using the context of a
 * ContextHolder built once when the class loads.
 */
package app.common;

import android.app.ActivityManager;

import lookup.ContactLookup;
import decorator.Decorator;
import app.device.ContextHolder;

public abstract class LockTaskUtil {

    public static final ContextHolder appContext = (ContextHolder) Decorator.create(new ContactLookup(9));

    public static int getLockTaskMode() {
        final ActivityManager activityManager = (ActivityManager) appContext.context.getSystemService("activity");
        return activityManager.getLockTaskModeState();
    }
}
