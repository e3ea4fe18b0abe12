package sizing

import android.widget.ImageView
import pooling.ScalableSpec

/** Target size of an image, with the scale type applied when it is drawn into that size. */
open class SizeSpec(@JvmField val width: Int, @JvmField val height: Int) : ScalableSpec {
    @JvmField
    var scaleType: ImageView.ScaleType? = null

    override fun applyScaleType(scaleType: ImageView.ScaleType?) {
        this.scaleType = scaleType
    }
}
