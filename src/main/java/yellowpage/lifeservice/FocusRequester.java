/*
 * A Runnable that acts on a LifeServiceView when it runs: mode 0 refreshes the layout, and any
 * other mode moves focus to a child in one of the view's two rows.
 */
package yellowpage.lifeservice;

import android.view.ViewGroup;

import com.samsung.android.yellowpage.core.contacts.widget.LifeServiceView;

public final class FocusRequester implements Runnable {
    public final LifeServiceView view;
    public final int mode;

    public FocusRequester(LifeServiceView lifeServiceView, int mode) {
        this.mode = mode;
        this.view = lifeServiceView;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                LifeServiceView.updateLayout(view);
                return;
            default:
                // Focus the selected child in the active row, falling back to the first child of the first row.
                if (view.secondRowSelected) {
                    ViewGroup secondRow = view.secondRow;
                    // Example: secondRowSelected is true but secondRow is null or has no child at
                    // selectedIndex. The next check is then skipped because secondRowSelected is
                    // still true, and focus goes to child 0 of the first row.
                    if (!(secondRow == null || secondRow.getChildAt(view.selectedIndex) == null)) {
                        view.secondRow.getChildAt(view.selectedIndex).requestFocus();
                        return;
                    }
                }
                if (!(view.secondRowSelected || view.firstRow == null || view.firstRow.getChildAt(view.selectedIndex) == null)) {
                    view.firstRow.getChildAt(view.selectedIndex).requestFocus();
                    return;
                } else if (!(view.firstRow == null || view.firstRow.getChildAt(0) == null)) {
                    view.firstRow.getChildAt(0).requestFocus();
                    return;
                } else {
                    // If the first row is null or empty, no view gets focus.
                    return;
                }
        }
    }
}
