/*
 * RxJava Action run when a selection step in the call log picker completes. It dismisses the
 * manager's progress dialog if one is showing, then reloads the call logs. It then tries to add
 * the pending item to the selection, and only on success checks its row and notifies the host. It
 * works directly on the manager's progressDialog, adapter and host fields, so those must be set
 * before it runs.
 */
package app.calllog.picker;

import app.Logger2;
import app.action.ListActionData;
import app.calllog4.CallLogViewItem;
import app.ui.progress.ProgressDialog;
import io.reactivex.rxjava3.functions.Action;

public final class SelectionCompletable implements Action {
    public final ListActionData selection;
    public final String tag;
    public final CallLogViewItem viewItem;
    public final int viewPosition;
    public final CallLogPickerSelectionManager manager;

    public SelectionCompletable(CallLogPickerSelectionManager callLogPickerSelectionManager, String str, ListActionData listActionData, CallLogViewItem callLogViewItem, int i) {
        this.manager = callLogPickerSelectionManager;
        this.tag = str;
        this.selection = listActionData;
        this.viewItem = callLogViewItem;
        this.viewPosition = i;
    }

    @Override
    public final void run() {
        String str = "CallLogPickerSelectionManager";
        Logger2.debug(str, "completable is called");
        ProgressDialog progressDialog = this.manager.progressDialog;
        // The null check covers runs where no dialog was ever created, and isShowing avoids
        // dismissing one that is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            Logger2.debug(str, "dismiss progress dialog");
            progressDialog.dismiss();
        }
        // The reload runs before tryToAdd and whatever its result, so the list is refreshed even
        // when the item is rejected.
        this.manager.getController().getListImpl().reloadCallLogs();
        if (this.manager.tryToAdd(this.tag, this.selection, this.viewItem)) {
            // The row is checked only when tryToAdd accepts the item, which keeps the adapter's
            // check state in step with the selection.
            this.manager.adapter.setItemChecked(this.viewPosition, true);
            this.manager.host.onSelectionChanged();
        }
    }
}
