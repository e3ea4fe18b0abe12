/*
 * Forwards progress percentages to a ProgressNotifier and logs whether each one belongs to a
 * backup or a restore; nothing is forwarded unless the enable value given at construction is above
 * 0.
 */
package calllog4;

import app.Logger2;

import calllog2.ProgressNotifier;

public final class ProgressReporter {
    // 0 reports backup progress, any other value reports restore progress
    public final int mode;
    /**
     * Restore passes its progressLimit here, so a limit of 0 turns off reports made through this
     * object, but not the direct sendProgress calls.
     */
    public final int reportEnabled;
    public final ProgressNotifier listener;

    public ProgressReporter(int enabled, ProgressNotifier notifier, int mode) {
        this.mode = mode;
        this.reportEnabled = enabled;
        this.listener = notifier;
    }

    public final void reportProgress(int percentage) {
        switch (this.mode) {
            case 0:
                Logger2.info("CallLogBNRQuabeBexModel", "send backup progress percent to response Smart Switch");
                if (this.reportEnabled > 0) {
                    this.listener.sendProgress(percentage);
                }
                return;
            default:
                Logger2.info("CallLogBNRQuabeBexModel", "send restore progress percent to response Smart Switch");
                if (this.reportEnabled > 0) {
                    this.listener.sendProgress(percentage);
                }
                return;
        }
    }
}
