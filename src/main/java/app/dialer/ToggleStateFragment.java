/*
 * Back-pressed callback whose handler is empty, so while it is enabled it takes back presses and
 * does nothing with them.
 */
package app.dialer;

import androidx.activity.OnBackPressedCallback;

public final class ToggleStateFragment extends OnBackPressedCallback {
    @Override
    public final void handleOnBackPressed() {
    }

    public ToggleStateFragment(boolean enabled) {
        super(enabled);
    }
}
