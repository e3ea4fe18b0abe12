package androidx.picker.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.service.AuthRequestConfig;
import app.service.SessionConnectionCallback;

/**
 * Stands in for androidx.picker.widget.c (a class of the vendor's SESL picker library into which
 * the shrinker merged several small Handler subclasses, told apart by a kind). Kind 1 is the
 * Samsung mobile service session's handler: AuthRequestConfig.connect() posts message 1
 * (connected) or 2 (failed, arg1 = code), and this hands the result to the session's connect
 * callback (AuthRequestConfig.delegate). The other kinds the app builds (3: BaseService's worker
 * looper, 6: MoveContactsService's) only bind a handler to the looper they are given; no message
 * of theirs is sent in the tree, so they handle none.
 */
public final class c_2 extends Handler {
    private static final String TAG = "SessionHandler";

    public final Object target;
    public final int kind;

    public c_2(Object target, Looper looper, int kind) {
        super(looper);
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void handleMessage(Message msg) {
        if (kind != 1 || !(target instanceof AuthRequestConfig)) {
            super.handleMessage(msg);
            return;
        }
        AuthRequestConfig session = (AuthRequestConfig) target;
        Object delegate = session.delegate;
        if (!(delegate instanceof SessionConnectionCallback)) {
            Log.w(TAG, "no connect callback for message " + msg.what);
            return;
        }
        SessionConnectionCallback callback = (SessionConnectionCallback) delegate;
        switch (msg.what) {
            case 1:
                callback.onConnected(session);
                break;
            case 2:
                callback.onConnectionFailed(session, msg.arg1);
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
