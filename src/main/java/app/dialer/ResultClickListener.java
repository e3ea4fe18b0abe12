/*
 * Dialog button listener that sends a places migration choice to PlacesMigrationDialog as a result
 * bundle. The result_code comes from kind, not from the clicked button index.
 */
package app.dialer;

import android.content.DialogInterface;
import android.os.Bundle;

public final class ResultClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final PlacesMigrationDialog owner;

    public ResultClickListener(PlacesMigrationDialog placesMigrationDialog, int i) {
        this.kind = i;
        this.owner = placesMigrationDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        PlacesMigrationDialog placesMigrationDialog = this.owner;
        Bundle bundle = new Bundle();
        switch (this.kind) {
            case 0:
                // Kind 0 gives result_code 0, and kind 1 or any other value gives 1.
                bundle.putInt("result_code", 0);
                placesMigrationDialog.sendResult(bundle);
                return;
            default:
                bundle.putInt("result_code", 1);
                placesMigrationDialog.sendResult(bundle);
                return;
        }
    }
}
