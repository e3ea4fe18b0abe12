/*
 * Forwards each window-insets callback to InsetManager.applyWindowInsets with the flag and the
 * manager fixed at construction.
 */
package app.dialer.ui;

import android.view.View;
import android.view.WindowInsets;

public final class InsetsListener implements View.OnApplyWindowInsetsListener {
    public final boolean useFlag;
    public final InsetManager owner;

    public InsetsListener(boolean useFlag, InsetManager owner) {
        this.useFlag = useFlag;
        this.owner = owner;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        InsetManager.applyWindowInsets(this.useFlag, this.owner, view, windowInsets);
        // Returns the incoming insets object, not anything produced by the helper.
        return windowInsets;
    }
}
