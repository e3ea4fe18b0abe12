package com.samsung.android.sdk.bixby2;

import android.util.Log;

import com.samsung.android.sdk.bixby2.action.ActionHandler;
import com.samsung.android.sdk.bixby2.provider.CapsuleProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

/**
 * Stands in for the vendor voice assistant SDK's entry point Sbixby: the one instance of the app
 * holds the capsule action handlers by action id; the capsule provider looks a handler up when the
 * assistant calls an action. The app creates the instance (sInstance) while it initialises and
 * releases the provider's wait lock (CapsuleProvider.p) once its handlers are registered.
 */
public final class Sbixby {
    public static final String TAG = "Sbixby";

    /** The app's instance, created once during initialisation. */
    public static Sbixby sInstance;

    private final Map<String, ActionHandler> actionHandlers = new HashMap<>();

    public static Sbixby getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("Sbixby is not initialized");
        }
        return sInstance;
    }

    public synchronized void addActionHandler(String actionId, ActionHandler handler) {
        if (actionId == null || actionId.isEmpty() || handler == null) {
            throw new IllegalArgumentException("action id or handler is missing");
        }
        actionHandlers.put(actionId, handler);
        Log.i(TAG, "addActionHandler : " + actionId);
    }

    public synchronized ActionHandler getActionHandler(String actionId) {
        return actionHandlers.get(actionId);
    }

    /**
     * Scheduled when the app initialises: if the app has not released the capsule provider's wait
     * lock by the time it runs, it releases it, so calls from the assistant never wait forever.
     */
    public static final class InitTimeoutTask extends TimerTask {
        @Override
        public void run() {
            synchronized (CapsuleProvider.p) {
                if (!CapsuleProvider.d) {
                    CapsuleProvider.d = true;
                    Log.i(TAG, "releasing initialize wait lock after timeout.");
                    CapsuleProvider.p.notifyAll();
                }
            }
        }
    }
}
