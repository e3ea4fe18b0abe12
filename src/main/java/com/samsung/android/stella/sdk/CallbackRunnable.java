package com.samsung.android.stella.sdk;

import functions.ValueCallback;

/**
 * Mode 0 flushes the event logger with the callback. Any other mode reports log upload status to
 * the callback.
 */
public final class CallbackRunnable implements Runnable {
    public final ValueCallback callback;
    public final int mode;

    public CallbackRunnable(int i, ValueCallback valueCallback) {
        this.mode = i;
        this.callback = valueCallback;
    }

    @Override
    public final void run() {
        int i = this.mode;
        ValueCallback valueCallback = this.callback;
        switch (i) {
            case 0:
                StellaEventLogger.dispatchFlush(valueCallback);
                return;
            default:
                StellaSdkClient.logUploadStatusCallback(valueCallback);
                return;
        }
    }
}
