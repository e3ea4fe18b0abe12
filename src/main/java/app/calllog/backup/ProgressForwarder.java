/*
 * Passes progress values from an integer callback on to a ProgressSink, labelling each one in the
 * log as restore or backup progress. The mode only picks the log text. In every case the value
 * reaches the listener just when sessionKey is positive and a listener is set.
 */
package app.calllog.backup;

import app.Logger2;
import app.calllog2.IntCallback;

public final class ProgressForwarder implements IntCallback {
    public final int mode;
    public final ProgressSink listener;
    public final int sessionKey;

    public ProgressForwarder(int sessionKey, ProgressSink progressSink, int mode) {
        this.mode = mode;
        this.sessionKey = sessionKey;
        this.listener = progressSink;
    }

    @Override
    public final void onValue(int value) {
        // Mode 0 logs restore progress; any other mode logs backup progress.
        switch (this.mode) {
            case 0:
                Logger2.info("CallLogBNRQuabeBexModel", "send restore progress percent to response Smart Switch");
                if (this.sessionKey > 0 && this.listener != null) {
                    this.listener.report(value);
                    return;
                }
                return;
            default:
                Logger2.info("CallLogBNRQuabeBexModel", "send backup progress percent to response Smart Switch");
                if (this.sessionKey > 0 && this.listener != null) {
                    this.listener.report(value);
                    return;
                }
                return;
        }
    }
}
