/*
 * Handler bound to the given Looper, optionally with a Callback; it adds no message handling, and
 * only its constructors differ.
 */
package service.stub;

import android.os.Handler;
import android.os.Looper;

public class CallbackHandler extends Handler {

    public CallbackHandler(Looper looper, int variant) {
        super(looper);
        Looper.getMainLooper();
    }

    public CallbackHandler(Looper looper) {
        super(looper);
    }

    public CallbackHandler(Looper looper, Callback callback) {
        super(looper, callback);
    }
}
