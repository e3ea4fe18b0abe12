/*
 * Receives telephony call state changes, logs each one under the TelephonyModel tag, and pushes
 * the state as a boxed Integer to a PublishSubject.
 */
package app.telephony;

import app.Logger2;

import io.reactivex.rxjava3.subjects.PublishSubject;

import android.telephony.TelephonyCallback;

/**
 * Callback implementation that forwards call state changes to an event sink.
 */
public final class CallStateCallback extends TelephonyCallback implements TelephonyCallback.CallStateListener {
    public final PublishSubject listener;

    public CallStateCallback(PublishSubject listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onCallStateChanged(int state) {
        Logger2.debug("TelephonyModel", "onCallStateChanged : " + state);
        Integer stateValue = (Integer) state;
        // A PublishSubject delivers only to current subscribers; states emitted before someone
        // subscribes are not replayed.
        listener.onNext(stateValue);
    }
}
