/*
 * Item click listener that passes the clicked position, as the which argument, together with the
 * controller's dialog to the params' onClickListener, then applies dismissOnClick.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

public final class ButtonClickListener implements AdapterView.OnItemClickListener {
    public final AlertParams dialog;
    public final AlertController controller;

    public ButtonClickListener(AlertParams alertParams, AlertController alertController) {
        this.dialog = alertParams;
        this.controller = alertController;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        AlertParams alertParams = this.dialog;
        DialogInterface.OnClickListener onClickListener = alertParams.onClickListener;
        // onClickListener must be set, because a null one throws NullPointerException before any
        // dismissal.
        onClickListener.onClick(this.controller.dialog, position);
        // The dialog is dismissed only when dismissOnClick is true. When it is false the dialog
        // stays open.
        if (alertParams.dismissOnClick) {
            this.controller.dialog.dismiss();
        }
    }
}
