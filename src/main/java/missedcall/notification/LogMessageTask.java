/*
 * RxJava Action that only writes one completion log line. The mode picks the tag, message and
 * level, covering voicemail read marking, call-history cursor closing, the call-log picker and the
 * contact-detail card subjects. Mode 0 writes nothing and only reads a presenter's static value.
 * The presenter constructor fixes mode 1, the voicemail notification message, and does not keep
 * its argument.
 */
package missedcall.notification;

import app.Logger2;

import io.reactivex.rxjava3.functions.Action;

public final class LogMessageTask implements Action {
    public final int mode;

    public LogMessageTask(int mode) {
        this.mode = mode;
    }

    private void readPresenterDefault() {
        // Only reads the presenter's static value
        int i = MissedCallNotificationPresenter.DEFAULT_VALUE;
    }

    private void logMarkAllNewLogsAsRead() {
        // Logged at info level, like the two voicemail player messages and the picker message. The
        // call-history and contact-card messages use debug level.
        Logger2.info("CLN-VoiceMailNotificationPresenter", "complete markAllNewLogsAsRead");
    }

    private void logVvmUriReadCompleted() {
        Logger2.info("VoicemailPlayerPresenter", "markVoicemailAsReadOnVvmUri completed");
    }

    private void logCallLogDbReadCompleted() {
        Logger2.info("VoicemailPlayerPresenter", "markVoicemailAsReadOnCallLogDB completed");
    }

    private void logUnifiedCallLogClosed() {
        // This is one of four CallHistoryModel debug messages (modes 4 to 7). Each marks the end
        // of a different cursor or list query.
        Logger2.debug("CallHistoryModel", "getUnifiedCallLog cursor close final");
    }

    private void logGroupCallLogClosed() {
        Logger2.debug("CallHistoryModel", "getGroupCallLog cursor close final");
    }

    private void logCallLogClosed() {
        Logger2.debug("CallHistoryModel", "getCallLog cursor close final");
    }

    private void logNumberListFinal() {
        Logger2.debug("CallHistoryModel", "getCallLogs numberlist final");
    }

    private void logPendingSelectActionDone() {
        Logger2.info("CallLogPickerImpl", "handlePendingSelectAction done");
    }

    private void logLinkedPhotoSubjectCompleted() {
        // The contact-card messages (modes 9 to 13 and up) all log under ContactDetailCardManager
        // at debug level.
        Logger2.debug("ContactDetailCardManager", "communicationCardCompleteSubjectForLinkedPhoto completed");
    }

    private void logCommunicationCardSubjectCompleted() {
        Logger2.debug("ContactDetailCardManager", "communicationCardCompleteSubject completed");
    }

    private void logContactInfoRejectIconCompleted() {
        Logger2.debug("ContactDetailCardManager", "displayContactInfoCardRejectIcon completed");
    }

    private void logCommunicationRejectIconCompleted() {
        Logger2.debug("ContactDetailCardManager", "displayCommunicationCardRejectIcon completed");
    }

    private void logRelationViewItemsCompleted() {
        Logger2.debug("ContactDetailCardManager", "mRelationViewItemsSubject completed");
    }

    @Override
    public final void run() {
        // Modes 0 to 12 each map to one case. Any other value, such as 13 or -1, logs the
        // relation-view completion message, so an out-of-range mode still writes a line.
        switch (this.mode) {
            case 0:
                readPresenterDefault();
                return;
            case 1:
                logMarkAllNewLogsAsRead();
                return;
            case 2:
                logVvmUriReadCompleted();
                return;
            case 3:
                logCallLogDbReadCompleted();
                return;
            case 4:
                logUnifiedCallLogClosed();
                return;
            case 5:
                logGroupCallLogClosed();
                return;
            case 6:
                logCallLogClosed();
                return;
            case 7:
                logNumberListFinal();
                return;
            case 8:
                logPendingSelectActionDone();
                return;
            case 9:
                logLinkedPhotoSubjectCompleted();
                return;
            case 10:
                logCommunicationCardSubjectCompleted();
                return;
            case 11:
                logContactInfoRejectIconCompleted();
                return;
            case 12:
                logCommunicationRejectIconCompleted();
                return;
            default:
                logRelationViewItemsCompleted();
                return;
        }
    }

    /**
     * The mode is fixed to 1 whatever presenter is passed, so run always logs the
     * markAllNewLogsAsRead message.
     */
    public LogMessageTask(VoiceMailNotificationPresenter presenter) {
        this.mode = 1;
    }
}
