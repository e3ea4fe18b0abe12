package glance.sizing

import android.content.Context
import androidx.compose.ui.unit.DpSize
import orientation.LandscapeSizes
import orientation.PortraitSizes

/**
 * Works out a widget's size type (see SizeType) from its size alone, for hosts that report no
 * type: the orientation's size table decides, scaled by 1.3 on screens whose smallest width is at
 * least 800dp, the same rule getSizeFromOptions applies to the options' size.
 */
class SizeCalculator(val context: Context) {

    fun sizeFor(resource: DpSize): Int {
        val configuration = context.resources.configuration
        val largeWidthScale = if (configuration.smallestScreenWidthDp >= 800) 1.3f else 1.0f
        return if (configuration.orientation == 1) {
            PortraitSizes.sizeTypeFor(resource.width.value, resource.height.value, largeWidthScale)
        } else {
            LandscapeSizes.sizeTypeFor(resource.width.value, resource.height.value, largeWidthScale)
        }
    }

    companion object {
        /** The unit (cell) height of a size the host did not describe: 0, as for a missing entry. */
        const val defaultMode: Float = 0.0f
    }
}
