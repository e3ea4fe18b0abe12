/*
 * Pads a view's top by the combined top inset of system bars, display cutout and navigation bars,
 * and sets the other three padding sides to zero. It returns CONSUMED, so the insets are not
 * passed on to child views.
 */
package settings.ui;

import android.view.View;
import android.view.WindowInsets;

public final class TopInsetListener implements View.OnApplyWindowInsetsListener {
    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        view.setPadding(0,
                windowInsets.getInsets(WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout() | WindowInsets.Type.navigationBars()).top, 0, 0);
        WindowInsets consumedInsets = WindowInsets.CONSUMED;
        return consumedInsets;
    }
}
