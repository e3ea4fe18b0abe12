package com.samsung.android.view;

import android.os.Handler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the vendor framework's SemWindowManager, here for the fold state of a foldable
 * device (flip or fold). This platform reports no fold hardware: the device is never folded and
 * never in table mode, so fold listeners are kept and never called.
 */
public final class SemWindowManager {
    public interface FoldStateListener {
        void onFoldStateChanged(boolean isFolded);

        void onTableModeChanged(boolean isTableMode);
    }

    private static SemWindowManager sInstance;

    private final Map<FoldStateListener, Handler> mFoldListeners = new ConcurrentHashMap<>();

    private SemWindowManager() {
    }

    public static synchronized SemWindowManager getInstance() {
        if (sInstance == null) {
            sInstance = new SemWindowManager();
        }
        return sInstance;
    }

    /** Whether a foldable device is folded (its main screen closed); never without a fold. */
    public boolean isFolded() {
        return false;
    }

    public boolean isTableMode() {
        return false;
    }

    public void registerFoldStateListener(FoldStateListener listener, Handler handler) {
        if (listener != null) {
            mFoldListeners.put(listener, handler == null ? new Handler(android.os.Looper.getMainLooper()) : handler);
        }
    }

    public void unregisterFoldStateListener(FoldStateListener listener) {
        if (listener != null) {
            mFoldListeners.remove(listener);
        }
    }
}
