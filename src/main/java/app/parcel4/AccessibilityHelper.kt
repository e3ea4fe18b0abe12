package app.parcel4

import android.content.Context
import android.view.View
import android.view.accessibility.AccessibilityManager
import app.Logger2
import androidx.appcompat.widget.TooltipCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat

/**
 * Accessibility helpers for views: spoken announcements, tooltips, and the label read out for
 * a view's click action (e.g. "Expand filter header", "Add relationship").
 */
object AccessibilityHelper {
    /** Speaks the text now, for a change the user did not move focus to. */
    @JvmStatic
    fun announce(view: View, text: CharSequence?) {
        view.announceForAccessibility(text)
    }

    @JvmStatic
    fun setTooltipText(view: View, text: CharSequence?) {
        TooltipCompat.setTooltipText(view, text)
    }

    /** Replaces the label of the click action; it changes whenever the view's state does. */
    @JvmStatic
    fun setVolatileContentDescription(view: View, label: CharSequence?) {
        ViewCompat.replaceAccessibilityAction(view, AccessibilityActionCompat.ACTION_CLICK, label, null)
    }

    /** Whether an accessibility service is on (callers then move focus for it after a change). */
    @JvmStatic
    fun isEnabled(): Boolean =
        (Logger2.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager).isEnabled

    /** Sets the label read for the click action. */
    @JvmStatic
    fun applyLabel(view: View, label: CharSequence?) {
        ViewCompat.replaceAccessibilityAction(view, AccessibilityActionCompat.ACTION_CLICK, label, null)
    }
}
