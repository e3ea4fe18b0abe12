/*
 * Action that cancels a stored CancellationSignal when run, so any query holding that signal is
 * asked to stop. Type chooses which info line, if any, is logged first.
 */
package app.functions;

import android.os.CancellationSignal;

import app.Logger2;
import io.reactivex.rxjava3.functions.Action;

public final class CancellationSignalCanceller implements Action {
    // Selects which log message, if any, is written before cancelling.
    public final int type;
    public final CancellationSignal signal;

    @Override // callbacks.CleanupTask
    public final void run() {
        // Types 1, 2 and any value above 9 or below 0 cancel silently; 0 and 3 to 9 log first
        // under one of three tags.
        switch (this.type) {
            case 0:
                Logger2.info("DuplicateContactModel", "getDuplicateContactCount cancelled");
                // CancellationSignal.cancel returns early once the signal is already cancelled, so
                // a second run only repeats the log line.
                this.signal.cancel();
                return;
            case 1:
                this.signal.cancel();
                return;
            case 2:
                this.signal.cancel();
                return;
            case 3:
                Logger2.info("ContactListModel", "cancellationSignal is sent");
                this.signal.cancel();
                return;
            case 4:
                Logger2.info("ContactListModel", "cancellationSignal is sent");
                this.signal.cancel();
                return;
            case 5:
                Logger2.info("ContactListModel", "cancellationSignal is sent");
                this.signal.cancel();
                return;
            case 6:
                Logger2.info("ContactListModel", "cancellationSignal is sent");
                this.signal.cancel();
                return;
            case 7:
                Logger2.info("ContactListModel", "getRepresentativeItemList cancellationSignal is sent");
                this.signal.cancel();
                return;
            case 8:
                Logger2.info("ContactListSearchModel", "cancellationSignal is sent");
                this.signal.cancel();
                return;
            case 9:
                Logger2.info("ContactListSearchModel", "cancellationSignal is sent");
                this.signal.cancel();
                return;
            default:
                this.signal.cancel();
        }
    }

    /**
     * Held by reference: cancel reaches a query only if this is the same instance that was passed
     * to it.
     */
    public CancellationSignalCanceller(CancellationSignal cancellationSignal, int i) {
        this.type = i;
        this.signal = cancellationSignal;
    }
}
