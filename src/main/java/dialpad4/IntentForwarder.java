/*
 * Passes a dialog's result intent straight to the DelegatingHolder's handleResult.
 */
package dialpad4;

import android.content.Intent;

import app.addtocontacts.dialog.ResultListener;
import app.delegate.DelegatingHolder;

public final class IntentForwarder implements ResultListener {
    public final DelegatingHolder holder;
    public final int kind;

    public IntentForwarder(DelegatingHolder delegatingHolder, int i) {
        this.kind = i;
        this.holder = delegatingHolder;
    }

    @Override // app.addtocontacts.dialog.ResultListener
    public final void deliverResult(Intent intent) {
        // Both kinds make the identical call, so kind only tells instances apart and never changes
        // behavior.
        switch (this.kind) {
            case 0:
                this.holder.handleResult(intent);
                return;
            default:
                this.holder.handleResult(intent);
                return;
        }
    }
}
