/*
 * Effect over a view with hooks for offset, scale and size.
 */
package view;

import android.view.View;

public interface ViewEffect {
    View getView();

    void setOffset(int i, float f);

    void setScale(int i, float f);

    void setSize(int i, int i2, boolean z, float f);

    default void applyInitialState() {
        int right = getView().getWidth();
        // A zero or negative width, as before layout, returns without changes; otherwise the width
        // fills both size arguments and scale resets to 1.
        if (right <= 0) {
            return;
        }
        setSize(right, right, true, 1.0f);
        setScale(right, 1.0f);
    }
}
