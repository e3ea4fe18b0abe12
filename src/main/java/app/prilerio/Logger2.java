/*
 * Static logging helpers that prefix every tag with a fixed string before calling
 * android.util.Log. Debug messages appear only on eng builds, info messages appear on any build,
 * and both drop null messages. Errors are always logged with an extra error marker in the tag.
 */
package app.prilerio;

import android.os.Build;
import android.util.Log;

import app.factory3.CommonUtils;

import java.util.Locale;

public abstract class Logger2
{
    private static final String PREFIX = "[PRILERIO_2.4.14]";
    /**
     * Computed once at class load from Build.TYPE, so debug output can't be switched on at
     * runtime.
     */
    public static final boolean IS_ENG_BUILD = "eng".equals(Build.TYPE);
    
    public static void debug(final String tag, final String msg)
    {
        if (IS_ENG_BUILD && msg != null)
            Log.d(PREFIX.concat(tag), msg);
    }
    
    public static void info(final String tag, final String msg)
    {
        if (msg != null)
            Log.i(PREFIX.concat(tag), msg);
    }
    
    public static void logError(final Exception e, final String tag, final String msg)
    {
        Locale locale = Locale.US;
        
        // With a null exception the stack part is empty, so the logged text is msg followed by a
        // single space.
        String stack = e == null ? "" : Log.getStackTraceString(e);
        
        String message = CommonUtils.joinThree(msg, " ", stack);
        
        Log.e((PREFIX + "SCLOUD_ERR-").concat(tag), message);
    }
}
