// Stands in for the vendor (SESL) helper that puts the edge stroke on a floating surface (not served):
// sets a SeslStrokeDrawable of the given corner radius as the view's foreground. Dark mode keeps the
// drawable's own light gradient; light mode uses the same alphas in black.
package stroke

import android.content.Context
import android.view.View
import androidx.core.oneui.graphics.drawable.SeslStrokeDrawable

object StrokeForegrounds {

    @JvmStatic
    fun applyStrokeForeground(view: View, context: Context, radius: Float, isDark: Boolean) {
        val stroke = SeslStrokeDrawable(context, null)
        if (!isDark) {
            stroke.x.q = intArrayOf(0x33000000, 0x0d000000)
        }
        stroke.r(radius)
        view.foreground = stroke
    }
}
