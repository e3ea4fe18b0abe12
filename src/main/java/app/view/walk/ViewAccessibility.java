package app.view.walk;

import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;

import java.util.WeakHashMap;

/**
 * Accessibility helpers for a view: sets its accessibility delegate through ViewCompat.
 */
public final class ViewAccessibility {
    /** Per-view state kept weakly, so a view that is gone drops its entry. */
    public static final WeakHashMap<View, Object> tags = new WeakHashMap<>();

    /** The same per-view map as {@link #tags}. */
    public static final WeakHashMap<View, Object> viewMap = tags;

    private ViewAccessibility() {
    }

    /** Sets (or with null clears) the view's accessibility delegate. */
    public static void setAccessibilityDelegate(View view, AccessibilityDelegateCompat delegate) {
        ViewCompat.setAccessibilityDelegate(view, delegate);
    }

    /** Same as {@link #setAccessibilityDelegate}. */
    public static void setDelegate(View view, AccessibilityDelegateCompat delegate) {
        ViewCompat.setAccessibilityDelegate(view, delegate);
    }
}
