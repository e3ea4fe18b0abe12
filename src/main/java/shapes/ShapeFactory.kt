/*
 * Builds a closed path outline of the given size from the blur configuration's corner radii,
 * ignoring layout direction. Two factories are equal only when they hold the very same config
 * instance, while the hash comes from the config's own hashCode.
 */
package shapes

import app.ui3.PathFactory
import app.ui3.PathOutline
import app.ui3.PathShapes
import app.ui3.ResourceLoadCallback
import app.ui3.ShapeOutline
import layout.LayoutDirection
import preview.blur.BlurLayerDraw
import preview.blur.BlurPreview

class ShapeFactory(val config: BlurLayerDraw) : ResourceLoadCallback {
    override fun createShape(size: Long, layoutDirection: LayoutDirection): ShapeOutline {
        val path = PathFactory.createPath()
        PathShapes.appendPath(path, BlurPreview.buildBlurPathDefault(size, config.radiiPx))
        path.internalPath.close()
        return PathOutline(path)
    }

    override fun hashCode(): Int = config.hashCode()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShapeFactory) return false
        return other.config === config
    }
}
