package pooling

import android.widget.ImageView

/** A size specification that takes the scale type used to fit an image into it. */
interface ScalableSpec {
    fun applyScaleType(scaleType: ImageView.ScaleType?)
}
