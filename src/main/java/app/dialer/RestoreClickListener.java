/*
 * Dialog button listener that reports the user's restore choice to RestoreFragment as a result
 * bundle. Kind 0 sends restoreConfirm true, and every other kind sends false.
 */
package app.dialer;

import android.content.DialogInterface;
import android.os.Bundle;

import java.util.ArrayList;

public final class RestoreClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final RestoreFragment owner;

    public RestoreClickListener(RestoreFragment restoreFragment, int i) {
        this.kind = i;
        this.owner = restoreFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ArrayList arrayList;
        RestoreFragment restoreFragment = this.owner;
        // A fresh bundle is built on each click, so no earlier choice carries over.
        Bundle bundle = new Bundle();
        switch (this.kind) {
            case 0:
                arrayList = RestoreFragment.restoreItems;
                bundle.putBoolean("restoreConfirm", true);
                // The clicked button index i is not read; the choice comes from kind alone.
                restoreFragment.sendResult(bundle);
                return;
            default:
                arrayList = RestoreFragment.restoreItems;
                bundle.putBoolean("restoreConfirm", false);
                restoreFragment.sendResult(bundle);
                return;
        }
    }
}
