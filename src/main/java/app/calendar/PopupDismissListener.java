/*
 * Removes an anchor view's layout listener when a popup is dismissed, so the view stops
 * re-anchoring a closed popup and stops holding a reference to it through the listener.
 */
package app.calendar;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

// 내부 팝업 처리(리스너 삭제)
public final class PopupDismissListener implements DialogInterface.OnDismissListener {
    public final View anchor;
    public final View.OnLayoutChangeListener layoutListener;
    public final DialogInterface.OnDismissListener onDismissListener;
    public final AlertDialog popup;

    public PopupDismissListener(View view, AnchorLayoutListener anchorLayoutListener, AlertDialog popup) {
        this.anchor = view;
        this.layoutListener = anchorLayoutListener;
        this.onDismissListener = null;
        this.popup = popup;
    }

    /**
     * CallUtils.setAnchorWithDismissListener's form (kind 1, the call dialog's anchor): only the
     * layout listener is removed; no other dismiss listener is told.
     */
    public PopupDismissListener(View view, AnchorLayoutListener anchorLayoutListener, int kind) {
        // The kind argument is not stored, and the popup is passed as null.
        this(view, anchorLayoutListener, (AlertDialog) null);
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        // This must happen on dismiss. Otherwise the anchor keeps the listener, and with it the
        // dismissed popup, for as long as the view lives.
        this.anchor.removeOnLayoutChangeListener(this.layoutListener);
        DialogInterface.OnDismissListener onDismissListener = this.onDismissListener;
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this.popup);
        }
    }
}
