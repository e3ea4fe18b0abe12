/*
 * Base class for an Android Service that is meant only to be bound. onCreate starts a
 * HandlerThread named by the subclass's getThreadName and keeps its Looper, onBind returns a
 * single LocalBinder, and onDestroy quits that looper. onStartCommand only logs an error before
 * deferring to the superclass. Subclasses supply getThreadName and initWorker.
 */
package service;

import android.app.Service;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.util.SparseArray;

import androidx.picker.widget.c_2;

import app.Logger2;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseService extends Service {

    /**
     * Int-keyed map with an initial capacity of 1.
     */
    public final SparseArray sessions = new SparseArray(1);

    public volatile Looper looper;

    public final LocalBinder binder = new LocalBinder();

    public int counter;

    public AtomicBoolean initialized;

    @Override
    public final IBinder onBind(Intent intent) {
        Logger2.info(getThreadName(), "onBind");
        return binder;
    }

    @Override
    public void onCreate() {
        Logger2.info(getThreadName(), "onCreate");
        super.onCreate();
        final HandlerThread handlerThread = new HandlerThread(getThreadName());
        handlerThread.start();
        // HandlerThread.getLooper waits until the thread has prepared its Looper, so looper is set
        // once this line returns.
        looper = handlerThread.getLooper();
        new c_2(this, looper, 3);
        // Stays null until onCreate runs and is reset to false on each creation.
        initialized = new AtomicBoolean(false);
    }

    @Override
    public void onDestroy() {
        Logger2.info(getThreadName(), "onDestroy");
        // Looper.quit stops the thread's loop, and any messages still queued are dropped.
        looper.quit();
    }

    public abstract void initWorker();

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // The method is final, so a subclass cannot make the service startable.
        Logger2.error(getThreadName(), "This service can only be bound. It cannot be started using startService");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        Logger2.info(getThreadName(), "service unbound");
        return super.onUnbind(intent);
    }

    public abstract String getThreadName();
}
