package contactdetail

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import app.compose.ui.p1_2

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
            else -> {
                // Any other shape requires the view to be a p1_2 with a non-null result, or this
                // throws.
                val roundRect = (view as p1_2).o.b()!!
                outline.set(roundRect)
            }
        }
    }
}
