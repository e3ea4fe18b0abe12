/*
 * Process-wide background thread, created lazily, with a Handler on its looper. getInstance starts
 * the thread before reading its looper, so the handler is bound to a running loop. quitSafely
 * drops pending work and clears the singleton, so the next getInstance builds a fresh thread.
 * handleMessage consumes plain messages without acting on them, so work on this thread runs as
 * posted runnables.
 */
package app.ui2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public final class CommonHandlerThread extends HandlerThread implements Handler.Callback {
    public static CommonHandlerThread instance = null;
    public Handler handler;

    /**
     * Synchronized so that concurrent first calls create only one thread.
     */
    public static synchronized CommonHandlerThread getInstance() {
        if (instance == null) {
            CommonHandlerThread thread = new CommonHandlerThread("CS/CommonHandlerThread");
            thread.start();
            thread.handler = new Handler(thread.getLooper(), thread);
            instance = thread;
        }

        return instance;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        return true;
    }

    @Override
    public final boolean quitSafely() {
        boolean result = super.quitSafely();
        // A null token removes every pending callback and message.
        this.handler.removeCallbacksAndMessages((Object)null);
        instance = null;
        return result;
    }

    public CommonHandlerThread(String job) {
        super(job);
    }

    @Override
    public final void finalize() throws Throwable {
        try {
            if (this.getLooper() != null) {
                this.quit();
            }
        } finally {
            super.finalize();
        }

    }

}
