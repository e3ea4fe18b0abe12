/*
 * Grows a SelectionWindow's layout height from zero toward the window's mSelectionWindowWidth,
 * which is read again on every frame.
 */
package selection;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.samsung.android.dialtacts.common.contactslist.view.selection.SelectionWindow;

public final class ExpandAnimation extends Animation {
    public final SelectionWindow window;
    public final View animatedView;

    public ExpandAnimation(SelectionWindow view, SelectionWindow view2) {
        this.window = view;
        this.animatedView = view2;
    }

    public final void applyTransformation(float f, Transformation transformation) {
        View view = this.animatedView;
        int i;
        // Example: with mSelectionWindowWidth 240, f = 0.5 gives 120; at f = 1 the field is used
        // directly, so the animation ends on exactly that value.
        if (f != 1.0f) {
            i = (int) (f * ((float) this.window.mSelectionWindowWidth));
        } else {
            i = this.window.mSelectionWindowWidth;
        }
        view.getLayoutParams().height = i;
        view.requestLayout();
    }

    public final boolean willChangeBounds() {
        return true;
    }
}
