/*
 * Runs a callback only when the telephony call state actually changes, logging each transition and
 * remembering the last state it saw.
 */
package app.contact2;

import android.telephony.TelephonyCallback;


import app.text.DebugLog;

public final class CallStateObserver extends TelephonyCallback implements TelephonyCallback.CallStateListener {
    public final Runnable callback;
    public int lastState;

    @Override // android.telephony.TelephonyCallback.CallStateListener
    public final void onCallStateChanged(int state) {
        // lastState starts at 0, so a first report of state 0 triggers nothing.
        if (this.lastState != state) {
            DebugLog.logChange("onCallStateChanged ", this.lastState, " -> ", state, "ContactDetailUiModel");
            callback.run();
            lastState = state;
        }
    }

    public CallStateObserver(Runnable callback) {
        this.callback = callback;
    }
}
