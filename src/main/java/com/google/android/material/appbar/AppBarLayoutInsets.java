package com.google.android.material.appbar;

import androidx.core.view.WindowInsetsCompat;

/**
 * Reaches AppBarLayout's own window insets handling, which the library keeps package-private:
 * the app bar keeps the insets while it fits system windows, redraws its status bar foreground
 * and lays itself out again when they changed.
 */
public final class AppBarLayoutInsets {
    private AppBarLayoutInsets() {}

    public static WindowInsetsCompat onWindowInsetChanged(AppBarLayout appBar, WindowInsetsCompat insets) {
        return appBar.onWindowInsetChanged(insets);
    }
}
