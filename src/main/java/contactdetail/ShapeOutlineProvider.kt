package contactdetail

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class ShapeOutlineProvider(val shape: Int) : ViewOutlineProvider() {

    override fun getOutline(view: View, outline: Outline) {
        when (shape) {
            // The oval fills the full view bounds.
            0 -> outline.setOval(0, 0, view.width, view.height)
            1 -> {
                BACKGROUND.getOutline(view, outline)
                // Alpha is forced to 1 after copying the BACKGROUND outline.
                outline.alpha = 1.0f
            }
            // Other shapes (a compose-internal view's round rect) are constructed by nothing: ShapeOutlineProviderLegacyKinds.kt.
        }
    }
}
