/*
 * Shrinks a SelectionWindow's layout height linearly, from the height given at construction down
 * to zero.
 */
package selection;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.samsung.android.dialtacts.common.contactslist.view.selection.SelectionWindow;

public final class CollapseAnimation extends Animation {
    public final View animatedView;
    public final int mHeight;

    public CollapseAnimation(SelectionWindow view, int i) {
        this.animatedView = view;
        this.mHeight = i;
    }

    public final void applyTransformation(float f, Transformation transformation) {
        View view = this.animatedView;
        // Example: with mHeight 400, f = 0.25 gives 400 − 100 = 300, and at f = 1 the height
        // reaches 0.
        view.getLayoutParams().height = this.mHeight - (int) (this.mHeight * f);
        view.requestLayout();
    }

    public final boolean willChangeBounds() {
        return true;
    }
}
