package androidx.coordinatorlayout.widget;

import androidx.core.view.WindowInsetsCompat;

/**
 * Reaches CoordinatorLayout's own window insets handling, which the library keeps package-private:
 * the layout stores the insets, draws its status bar background for a positive top inset and
 * passes the insets on to the behaviors of its children.
 */
public final class CoordinatorLayoutInsets {
    private CoordinatorLayoutInsets() {}

    public static WindowInsetsCompat setWindowInsets(CoordinatorLayout layout, WindowInsetsCompat insets) {
        return layout.setWindowInsets(insets);
    }
}
