@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package contactdetail

import android.graphics.Outline
import android.view.View
import androidx.compose.ui.platform.ViewLayer

// ShapeOutlineProvider's shapes other than 0 and 1, which nothing constructs; moved unchanged.
internal class ShapeOutlineProviderLegacyKinds(val shape: Int) {
    fun getOutline(view: View, outline: Outline) {
        when (shape) {
            else -> {
                // Any other shape requires the view to be a ViewLayer with a non-null result, or this
                // throws.
                val roundRect = (view as ViewLayer).o.b()!!
                outline.set(roundRect)
            }
        }
    }
}
