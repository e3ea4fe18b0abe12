/*
 * Pads a view for window insets and handles a display cutout at the top as a special case. It
 * consumes the insets in both branches, so child views never receive them.
 */
package coverscreen

import android.graphics.Insets
import android.view.View
import android.view.WindowInsets

import insets.InsetsDelegate

class CutoutInsetsLayoutParams(val typeMask: Int, val extraTypeMask: Int) : InsetsDelegate(typeMask, extraTypeMask) {

    override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
        val isCutout = insets.getInsets(WindowInsets.Type.displayCutout()).top > 0

        if (isCutout) {
            // Left, right and bottom padding come from the combined masks, while the top padding
            // is the cutout inset alone.
            val insetsInType: Insets = insets.getInsets(extraTypeMask or typeMask)
            v.setPadding(insetsInType.left, insets.getInsets(WindowInsets.Type.displayCutout()).top, insetsInType.right, insetsInType.bottom)
            return WindowInsets.CONSUMED
        }
        super.onApplyWindowInsets(v, insets)
        return WindowInsets.CONSUMED
    }
}
