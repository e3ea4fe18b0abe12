/*
 * Cancels a CancellationSignal when run as an RxJava Action, such as a doOnCancel hook; operation
 * codes 0 to 4 log a tag-specific message first, and any other code cancels without logging.
 */
package app.contacts.list;

import android.os.CancellationSignal;

import app.Logger2;
import io.reactivex.rxjava3.functions.Action;

public final class CancelSignalRunnable implements Action {
    public final int operation;
    public final CancellationSignal signal;

    public CancelSignalRunnable(CancellationSignal cancellationSignal, int operation) {
        this.operation = operation;
        this.signal = cancellationSignal;
    }

    @Override
    public final void run() {
        switch (this.operation) {
            default: {
                this.signal.cancel();
                return;
            }
            case 2: {
                Logger2.info("ContactListModel", "cancellationSignal is sent");
                this.signal.cancel();
                return;
            }
            case 1: {
                Logger2.info("ContactListModel", "getRepresentativeItemList cancellationSignal is sent");
                this.signal.cancel();
                return;
            }
            case 0: {
                Logger2.info("ContactListModel", "cancellationSignal is sent");
                this.signal.cancel();
                return;
            }
            case 3: {
                Logger2.info("ContactListSearchModel", "cancellationSignal is sent");
                this.signal.cancel();
                return;
            }
            // Case 4 has no body, so it breaks out of the switch to the log-and-cancel below,
            // giving the same effect as case 3; codes 0 to 3 return before reaching it.
            case 4: 
        }
        Logger2.info("ContactListSearchModel", "cancellationSignal is sent");
        this.signal.cancel();
    }
}
