package app.calllog8

import android.app.Activity
import android.view.View
import android.view.WindowInsets

/**
 * Keeps the recent-calls widget settings' content (its main_setting view) clear of the system bars
 * and the display cutout, as padding on that view: kind 0 on the cover screen, 1 on the main
 * screen. Bars the activity hides (landscape goes edge to edge) report no inset, so only the
 * cutout then pads. Both kinds do the same; the callers show no difference between them. The
 * insets are passed on unchanged.
 */
class InsetsListener(
    @JvmField val activity: Activity,
    @JvmField val kind: Int,
) : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
        val bars = insets.getInsets(WindowInsets.Type.systemBars() or WindowInsets.Type.displayCutout())
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        return insets
    }
}
