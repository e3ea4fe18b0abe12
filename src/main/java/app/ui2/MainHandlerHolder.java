package app.ui2;

import android.os.Handler;
import android.os.Looper;

/** Holder for the shared main-thread {@link Handler}. */
public abstract class MainHandlerHolder {
    /**
     * Runnables posted here run on the main thread's looper.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
}
