/*
 * Telephony callback that logs each call-state change, then forwards the new state integer to its
 * BufferChannel, where consumers read it.
 */
package app.telephony;

import android.telephony.TelephonyCallback;

import channels.BufferChannel;
import app.text.DebugLog;

public final class CallStateListener extends TelephonyCallback implements TelephonyCallback.CallStateListener {
    public final BufferChannel listener;

    public CallStateListener(BufferChannel listener) {
        this.listener = listener;
    }

    @Override
    public final void onCallStateChanged(int i) {
        DebugLog.logValue("onCallStateChanged : ", i, "TelephonyModel");
        this.listener.send(i);
    }
}
