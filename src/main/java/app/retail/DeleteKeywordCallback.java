/*
 * Rx consumer that logs how deleting all recent search keywords ended for one speed-dial mode
 * target; kind decides which outcome it reports, so one class serves as both the success and the
 * error callback.
 */
package app.retail;

import com.samsung.android.dialtacts.model.component.receiver.retailmode.RetailModeReceiver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

public final class DeleteKeywordCallback implements Consumer {
    public final int kind;
    public final app.contacts.speeddial2.SpeedDialMode target;

    public DeleteKeywordCallback(app.contacts.speeddial2.SpeedDialMode target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        // kind 0 logs completion at info level; any other kind treats the argument as a Throwable
        // and logs its message at error level.
        switch (kind) {
            case 0: {
                // The cast throws ClassCastException if kind 0 is given anything but an Disposable.
                Disposable disposable = (Disposable) obj;
                int ignored = RetailModeReceiver.defaultFlag;
                app.Logger2.info("RetailModeReceiver",
                        "deleteAllRecentSearchKeyword[" + target + "] complete.");
                break;
            }
            default: {
                // A non-Throwable argument throws ClassCastException here; a null message is
                // printed as "null".
                Throwable error = (Throwable) obj;
                int ignored = RetailModeReceiver.defaultFlag;
                app.Logger2.error("RetailModeReceiver",
                        "deleteAllRecentSearchKeyword[" + target + "] error : " + error.getMessage());
                break;
            }
        }
    }
}
