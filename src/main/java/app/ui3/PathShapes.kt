/*
 * Builds geometry on the Android Path held by a GraphicsPath, and every PathShapes argument must
 * be a GraphicsPath because both methods cast to it. setRoundRectPath fills the path's reusable
 * bounds rect and 8-float radii array from RoundRectParams, then adds a rounded rectangle.
 * appendPath adds another GraphicsPath's contours at the offset given by PackedOffsets.
 */
package app.ui3

import android.graphics.Path
import android.graphics.RectF
import app.geometry.PackedFloats
import app.geometry.PackedOffsets
import app.geometry.RoundRectParams
import app.parcel4.StringFormatter

interface PathShapes {
    companion object {
        @JvmStatic
        fun setRoundRectPath(shape: PathShapes, roundRectPath: RoundRectParams) {
            var cornerRadius: FloatArray
            var roundRect: RectF
            val path = shape as GraphicsPath
            // The rect and radii are created on first use and reused on later calls, so each call
            // overwrites the previous values.
            if (path.rect == null) {
                path.rect = RectF()
            }
            val oval = path.rect!!
            val left = roundRectPath.left
            val bottomLeft = roundRectPath.bottomLeftRadius
            val bottomRight = roundRectPath.bottomRightRadius
            val topRight = roundRectPath.topRightRadius
            val topLeft: Long = roundRectPath.topLeftRadius
            oval.set(left, roundRectPath.top, roundRectPath.right, roundRectPath.bottom)
            if (path.radii == null) {
                path.radii = FloatArray(8)
            }
            val radii = path.radii!!
            // Each corner's radius is one packed Long split into an x and a y radius. The pairs go
            // in the order Path.addRoundRect expects: top-left, top-right, bottom-right,
            // bottom-left.
            radii[0] = PackedFloats.getX(topLeft)
            radii[1] = PackedFloats.getY(topLeft)
            radii[2] = PackedFloats.getX(topRight)
            radii[3] = PackedFloats.getY(topRight)
            radii[4] = PackedFloats.getX(bottomRight)
            radii[5] = PackedFloats.getY(bottomRight)
            radii[6] = PackedFloats.getX(bottomLeft)
            radii[7] = PackedFloats.getY(bottomLeft)
            val pathObj: Path = path.path
            roundRect = path.rect!!
            cornerRadius = path.radii!!
            var direction = StringFormatter.toDirectionType(1)
            // A direction of 0 maps to counter-clockwise and 1 to clockwise. Any other value
            // throws NoWhenBranchMatchedException.
            pathObj.addRoundRect(roundRect, cornerRadius, when (direction) {
                0 -> {
                    Path.Direction.CCW
                }
                1 -> {
                    Path.Direction.CW
                }
                else -> {
                    throw NoWhenBranchMatchedException()
                }
            })
        }

        @JvmStatic
        fun appendPath(path: PathShapes, pathVal: GraphicsPath) {
            (path as GraphicsPath).path.addPath(pathVal.path, PackedOffsets.getX(0L), PackedOffsets.getY(0L))
        }
    }
}
