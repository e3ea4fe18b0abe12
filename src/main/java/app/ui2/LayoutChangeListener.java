/*
 * Re-anchors a dialog to a view whenever that view's layout changes, picking the anchoring routine
 * by kind. Kind 0 anchors only while the dialog is showing, and any other kind uses the dialer
 * utility routine. The new and old bounds passed to onLayoutChange are not read.
 */
package app.ui2;

import android.view.View;

import app.cache.DialerUtils;
import androidx.appcompat.app.AlertDialog;

/** A {@link View.OnLayoutChangeListener} whose behavior depends on a {@code kind} selector. */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final AlertDialog dialog;
    public final View anchorView;

    public LayoutChangeListener(int kind, View anchorView, AlertDialog dialog) {
        this.kind = kind;
        this.dialog = dialog;
        this.anchorView = anchorView;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                               int oldRight, int oldBottom) {
        switch (kind) {
            case 0:
                PopupAnchorUtils.anchorIfShowing(dialog, anchorView);
                return;
            default:
                DialerUtils.anchorPopup(dialog, anchorView);
                return;
        }
    }
}
