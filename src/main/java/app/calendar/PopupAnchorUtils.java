/*
 * Anchors an AlertDialog popup to a view and keeps it there. attachAnchor sets the anchor and
 * re-applies it on each layout change of the view through an AnchorLayoutListener of type 0. It
 * removes that listener again when the popup is dismissed.
 */
package app.calendar;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import com.samsung.android.sem.SemViewCompat;

public abstract class PopupAnchorUtils {
    public static void setAnchorIfShowing(AlertDialog popup, View view) {
        // 팝업이 켜져있을 때에만 호출.
        if (popup.isShowing()) {
            SemViewCompat.semSetAnchor(popup, view);
        }
    }

    public static void attachAnchor(View anchor, int i, AlertDialog popup) {
        AnchorLayoutListener anchorLayoutListener = new AnchorLayoutListener(popup, anchor, 0);
        // 위치 업데이트
        anchor.addOnLayoutChangeListener(anchorLayoutListener);
        // 닫힐 때 레이아웃 리스너 제거
        popup.setOnDismissListener(new PopupDismissListener(anchor, anchorLayoutListener, popup));
        // The int argument goes only to this first anchoring. Later re-anchoring from the layout
        // listener uses the form without it.
        SemViewCompat.semSetAnchor(popup, anchor, i);
    }

}
