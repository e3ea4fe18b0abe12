/*
 * Reacts to every scroll change of a view, ignoring the offsets, with one of two actions fixed at
 * construction. Action 0 updates a ContactDetailView's bottom navigation elevation, and any other
 * action calls b() on a SeslExpandableContainer.
 */
package app.photo;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.chip.SeslExpandableContainer;
import com.samsung.android.dialtacts.common.contactdetail.view.widget.ContactDetailView;

public final class ScrollChangeHandler implements View.OnScrollChangeListener {
    public final int actionIndex;
    public final FrameLayout layout;

    /**
     * The layout must match the action's type, or the cast in onScrollChange throws
     * ClassCastException.
     */
    public ScrollChangeHandler(FrameLayout frameLayout, int actionIndex) {
        this.actionIndex = actionIndex;
        this.layout = frameLayout;
    }

    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        int action = this.actionIndex;
        FrameLayout frameLayout = this.layout;
        switch (action) {
            case 0:
                ContactDetailView contactDetailView = (ContactDetailView) frameLayout;
                contactDetailView.updateBottomNavigationElevation();
                return;
            default:
                SeslExpandableContainer seslExpandableContainer = (SeslExpandableContainer) frameLayout;
                seslExpandableContainer.b();
                return;
        }
    }
}
