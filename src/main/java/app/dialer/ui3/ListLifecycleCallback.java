package app.dialer.ui3;

import androidx.core.view.WindowInsetsCompat;

/**
 * The window side of a search screen (the logHandler slot of DialpadDelegate): the activity's
 * BelveRoWindowCallbacks fills it; callers pass new insets to update and call flush after a
 * configuration change.
 */
public interface ListLifecycleCallback {
    /**
     * Returns the insets it receives, after laying the screen out for them.
     */
    WindowInsetsCompat onInsetsChanged(WindowInsetsCompat insets);

    void setFullScreen(boolean isFullScreen);

    /**
     * The name ContactsInsetsHandler calls onInsetsChanged by.
     */
    default WindowInsetsCompat update(WindowInsetsCompat insets) {
        return onInsetsChanged(insets);
    }

    void flush();
}
