/*
 * Runs the given TaskDispatcher and logs the transition each time the reported call state differs
 * from the last one seen.
 */
package app.actions;

import android.telephony.TelephonyCallback;

import app.dialer.dialog.TaskDispatcher;

import logging.LogFormatter;

public final class CallStateWatcher extends TelephonyCallback implements TelephonyCallback.CallStateListener {
    public final TaskDispatcher listener;
    public int lastState;

    public CallStateWatcher(TaskDispatcher taskDispatcher) {
        this.listener = taskDispatcher;
    }

    @Override
    public final void onCallStateChanged(int i) {
        // lastState starts at the int default 0, so a first callback reporting 0 is treated as no
        // change and runs nothing.
        int previousState = this.lastState;
        if (previousState != i) {
            LogFormatter.logChange(previousState, i, "onCallStateChanged ", " -> ", "ContactDetailUiModel");
            this.listener.run();
            this.lastState = i;
        }
    }
}
