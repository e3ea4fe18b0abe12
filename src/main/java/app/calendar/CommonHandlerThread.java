/*
 * Lazily starts one shared background HandlerThread and gives it a Handler on its looper, so other
 * code has a place to post work. Once a quit succeeds the shared instance is cleared, and the next
 * getInstance call starts a fresh thread.
 */
package app.calendar;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

// 공통 HandlerThread 싱글턴
public final class CommonHandlerThread extends HandlerThread implements Handler.Callback {

    public static CommonHandlerThread instance;

    public Handler handler;

    public CommonHandlerThread(String name) {
        super(name);
    }

    /**
     * Synchronized so that two first callers cannot start two threads. start() must come before
     * getLooper(), which waits until the looper exists.
     */
    synchronized public final static CommonHandlerThread getInstance() {
        if (instance == null) {
            CommonHandlerThread newInstance = new CommonHandlerThread("CS/CommonHandlerThread");
            newInstance.start();
            newInstance.handler = new Handler(newInstance.getLooper(), newInstance);
            instance = newInstance;
        }
        return instance;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages without a Runnable arrive here and are consumed without doing anything. Posted
        // Runnables still run normally.
        return true;
    }

    @Override
    public boolean quitSafely() {
        boolean quit = super.quitSafely();
        // Only a successful quit drops the singleton.
        if (quit) {
            instance = null;
        }
        return quit;
    }

    @Override
    public final void finalize() throws Throwable {
        try {
            if (getLooper() != null)
                quit();
        } finally {
            super.finalize();
        }
    }
}
