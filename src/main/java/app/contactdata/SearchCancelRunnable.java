/*
 * Cleanup action attached with doFinally to a search stream. When run, it logs which search ended,
 * by query text and id, and cancels that search's CancellationSignal.
 */
package app.contactdata;

import android.os.CancellationSignal;

import io.reactivex.rxjava3.functions.Action;
import app.Logger2;

public final class SearchCancelRunnable implements Action {
    public final int mode;
    public final String query;
    public final long id;
    public final CancellationSignal cancelSignal;

    public SearchCancelRunnable(String query, long id, CancellationSignal cancelSignal, int mode) {
        this.mode = mode;
        this.query = query;
        this.id = id;
        this.cancelSignal = cancelSignal;
    }

    // Mode 0 belongs to the contact search, any other mode to the GAL search.
    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                StringBuilder sb = new StringBuilder();
                sb.append("searchContactList - cancellationSignal is sent : ");
                sb.append(this.query);
                sb.append(", ");
                sb.append(this.id);
                Logger2.info("ContactListSearchModel", sb.toString());
                // The return keeps the mode-0 path from also writing the GAL log line and
                // cancelling a second time.
                this.cancelSignal.cancel();
                return;
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("searchGalContactList - cancellationSignal is sent : ");
        sb.append(this.query);
        sb.append(", ");
        sb.append(this.id);
        Logger2.info("ContactListSearchModel", sb.toString());
        // cancel() is reached on every run, whatever the mode. The signal is therefore cancelled
        // even after a normal completion, when the query has already finished.
        this.cancelSignal.cancel();
    }
}
