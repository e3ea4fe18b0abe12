/*
 * Keeps a shown popup attached to its anchor by re-anchoring it each time the watched view is laid
 * out again. The type set at construction picks the helper that does the work, and the anchor is
 * cast to whatever that helper expects.
 */
package app.calendar;

import android.view.View;

import app.place.review.CallUtils;
import app.listener2.LongPressSimSelectionDialog;
import androidx.appcompat.app.AlertDialog;

// 앵커 레이아웃이 바뀌면 팝업 위치 업데이트
public final class AnchorLayoutListener implements View.OnLayoutChangeListener {

    public final AlertDialog popup;
    public final Object anchor;
    public final int type;

    public AnchorLayoutListener(AlertDialog popup, Object param, int i) {
        this.type = i;
        this.popup = popup;
        anchor = param;
    }

    @Override
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        AlertDialog popup = this.popup;
        Object anchor = this.anchor;

        // PopupAnchorUtils.attachAnchor registers type 0. Any type other than 0 or 1 needs a
        // LongPressSimSelectionDialog anchor, or the cast throws.
        switch (type) {
            case 0:
                PopupAnchorUtils.setAnchorIfShowing(popup, (View) anchor);
                return;
            case 1:
                CallUtils.setAnchorIfShowing(popup, (View) anchor);
                return;
            default:
                LongPressSimSelectionDialog.anchorDialog(popup, (LongPressSimSelectionDialog) anchor);
        }
    }
}
