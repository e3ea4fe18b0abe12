/*
 * Process-wide singleton that posts Runnables to the main looper through a Handler kept in its
 * HandlerHolder and created on first use.
 */
package app.main;

import android.os.Handler;
import android.os.Looper;

import app.recyclerview.Pool;

import app.ui.ActionBarController;

public final class MainThreadExecutor extends ActionBarController {
    public static final Pool lock = new Pool(1);
    public static volatile MainThreadExecutor instance;
    public final HandlerHolder handlerHolder = new HandlerHolder();

    /**
     * Double-checked locking: the volatile field lets callers skip the class lock once the
     * instance exists, and the second null check stops two racing threads from building two.
     */
    public static MainThreadExecutor getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (MainThreadExecutor.class) {
            if (instance == null) {
                instance = new MainThreadExecutor();
            }
        }
        return instance;
    }

    public final void runOnMainThread(Runnable r2) {
        HandlerHolder handlerHolder = this.handlerHolder;
        if (handlerHolder.handler == null) {
            synchronized (handlerHolder.lock) {
                if (handlerHolder.handler == null) {
                    // createAsync gives a handler whose messages are asynchronous, so sync
                    // barriers on the main looper do not hold them back.
                    handlerHolder.handler = Handler.createAsync(Looper.getMainLooper());
                }
            }
        }
        handlerHolder.handler.post(r2);
    }
}
