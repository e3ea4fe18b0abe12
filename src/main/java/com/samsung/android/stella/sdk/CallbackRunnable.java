/*
 * Wraps a callback so it can run later as a Runnable: mode 0 hands it to
 * StellaEventLogger.dispatchFlush and any other mode to StellaSdkClient.logUploadStatusCallback.
 */
package com.samsung.android.stella.sdk;

import kotlin.jvm.functions.Function1;

public final class CallbackRunnable implements Runnable {
    public final Function1 callback;
    public final int mode;

    public CallbackRunnable(int i, Function1 valueCallback) {
        this.mode = i;
        this.callback = valueCallback;
    }

    @Override
    public final void run() {
        int i = this.mode;
        Function1 valueCallback = this.callback;
        switch (i) {
            case 0:
                StellaEventLogger.dispatchFlush(valueCallback);
                return;
            // Every nonzero mode takes this branch, not only 1.
            default:
                StellaSdkClient.logUploadStatusCallback(valueCallback);
                return;
        }
    }
}
