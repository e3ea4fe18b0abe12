/*
 * Anchors a dialog to a view and keeps it anchored. attachDialogAnchor registers a kind-0 layout
 * listener that re-anchors on each layout change, and installs a dismiss listener given the view
 * and that listener. It then anchors immediately with the given anchor value.
 */
package app.ui2;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import com.samsung.android.sem.SemViewCompat;

/** Dialog/view helpers that wire an anchor view to a dismiss listener / layout-change listener. */
public abstract class PopupAnchorUtils {
    public static void anchorIfShowing(AlertDialog dialog, View view) {
        if (dialog.isShowing()) {
            SemViewCompat.semSetAnchor(dialog, view);
        }
    }

    public static void attachDialogAnchor(int anchor, View view, AlertDialog dialog) {
        LayoutChangeListener layoutChangeListener =
                new LayoutChangeListener(0, view, dialog);
        view.addOnLayoutChangeListener(layoutChangeListener);
        dialog.setOnDismissListener(
                new DismissListener(view, layoutChangeListener, dialog));
        SemViewCompat.semSetAnchor(dialog, view, anchor);
    }
}
