/*
 * An RxJava Action that logs a cancellation message with the query and start time, then cancels
 * the stored CancellationSignal so the query holding that signal can stop early.
 */
package app.contacts.list;
import io.reactivex.rxjava3.functions.Action;

import android.os.CancellationSignal;

import app.text.DebugLog;

public final class CancelSignalTask implements Action {
    public final int kind;
    public final String query;
    public final long startTime;
    public final CancellationSignal signal;

    public CancelSignalTask(String query, long startTime, CancellationSignal signal, int kind) {
        this.kind = kind;
        this.query = query;
        this.startTime = startTime;
        this.signal = signal;
    }

    @Override
    public final void run() {
        // Kind 0 and every other kind differ only in the log prefix; both paths log first and then
        // cancel the signal.
        switch (kind) {
            case 0:
                DebugLog.appendAndLog(
                        new StringBuilder("searchContactList - cancellationSignal is sent : ")
                                .append(query)
                                .append(", "),
                        startTime,
                        "ContactListSearchModel");
                signal.cancel();
                return;
            default:
                DebugLog.appendAndLog(
                        new StringBuilder("searchGalContactList - cancellationSignal is sent : ")
                                .append(query)
                                .append(", "),
                        startTime,
                        "ContactListSearchModel");
                signal.cancel();
                return;
        }
    }
}
