/*
 * One shared Handler on the main looper, for posting work to the UI thread.
 */
package app.calendar;

import android.os.Handler;
import android.os.Looper;

public abstract class MainHandlerHolder {
    public static final Handler handler = new Handler(Looper.getMainLooper());
}
