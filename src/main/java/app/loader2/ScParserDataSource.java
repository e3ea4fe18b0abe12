/*
 * Asks a bound messenger service to look up a number and reports the outcome through a
 * MaybeSubject. Callers set callback, service and number, then call requestData. The service
 * answers through replyMessenger, whose PhotoLoaderHandler completes callback. dispose ends any
 * pending wait with false and unbinds serviceConnection.
 */
package app.loader2;

import app.Logger2;

import io.reactivex.rxjava3.subjects.MaybeSubject;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import contactservice.ServiceConnectionHandler;

public final class ScParserDataSource implements app.lifecycle.Disposable {

    public MaybeSubject<Boolean> callback;
    public Messenger service;
    public String number;
    public boolean hideUserData;
    public final Messenger replyMessenger;
    public final ServiceConnectionHandler serviceConnection;

    public ScParserDataSource() {
        // The Handler gets no explicit Looper, so replies are handled on the looper of the thread
        // that constructs this object.
        Handler serviceReplyHandler = new Handler(new PhotoLoaderHandler(0, this));
        replyMessenger = new Messenger(serviceReplyHandler);
        serviceConnection = new ServiceConnectionHandler(2, this);
    }

    public final void requestData() {
        if (TextUtils.isEmpty(number)) {
            Logger2.warn("ScParserDataSource", "number is empty");
            return;
        }

        Bundle data = new Bundle();
        data.putString("KEYSTRING", number);
        data.putBoolean("USERDATA", !hideUserData);

        Message msg = Message.obtain();
        msg.setData(data);
        msg.replyTo = replyMessenger;
        try {
            service.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
            // On a send failure the subject errors at once instead of waiting for a reply, and
            // clearing it keeps dispose from signalling it a second time.
            callback.onError(new RuntimeException("Can't send message to SCParser service"));
            callback = null;
        }

        // number is cleared after every attempt, so calling again without a new number only logs
        // the warning.
        number = null;
    }

    @Override
    public final void dispose() {
        Logger2.info("ScParserDataSource", "dispose");
        if (callback != null) {
            callback.onSuccess(Boolean.FALSE);
            callback = null;
        }

        // Clearing service first makes a repeated dispose skip the unbind.
        if (service != null) {
            service = null;
            Logger2.appContext().unbindService(serviceConnection);
        }
    }
}
