/*
 * Builds the outline of a rectangle whose four corners have shapes. A first pass draws each
 * corner's treatment into that corner's shape path and computes two transforms: one places the
 * corner at its rect corner, turned by a multiple of 90 degrees, and one places the following edge
 * at the point the corner transform maps from that shape's c and d. A second pass joins corner,
 * edge and next corner into out. The working paths, matrices and float arrays are abstract fields
 * cast at use, so they must already hold those types (four-element matrix and shape arrays, float
 * arrays of at least two) before buildCornerPath runs.
 */
package app.menu

import android.graphics.Matrix
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import profile.ContactsDelegate
import render.s
import kotlin.math.abs
import kotlin.math.hypot

// BaseMenuHelper's corner path builder (Material's shape path provider inlined): nothing here calls these members;
// this file stays out of the build. The fields they read are BaseMenuHelper's (path-builder constructor).
internal abstract class BaseMenuHelperLegacyKinds {
    abstract val context: Any
    abstract var menu: Any?
    abstract var modelSet: Any?
    abstract val tempPoint: Any
    abstract val visibleState: Any
    abstract var search: Any
    abstract var callSetting: Any
    abstract var makeVideoCallUsing: Any
    abstract var makeCallsWith: Any
    abstract var disposables: Any?
    abstract val scratchPath: Any
    abstract var interpolation: Boolean

    fun buildCornerPath(
        apps: ShapeAppearanceModel,
        x: Float,
        viewRect: RectF,
        state: ContactsDelegate?,
        out: Path,
    ) {
        // All scratch paths are rewound rather than allocated, since the same instances are reused
        // on every call; cornersClipped holds the whole view rect.
        out.rewind()
        val tmpPath = visibleState as Path
        tmpPath.rewind()
        val cornersClipped = search as Path
        cornersClipped.rewind()
        cornersClipped.addRect(viewRect, Path.Direction.CW)

        val edgeTransforms = modelSet as Array<Matrix>
        val tmp = makeVideoCallUsing as FloatArray
        val cornerTransforms = menu as Array<Matrix>
        val cornerPaths = context as Array<s>

        // The corner order is 0 top-right, 1 bottom-right, 2 bottom-left, 3 top-left. The angle is
        // ((i + 1) % 4) * 90, so i = 0 turns 90, 1 turns 180, 2 turns 270 and 3 turns 0.
        for (i in 0..3) {
            val cornerSize = when (i) {
                1 -> apps.g
                2 -> apps.h
                3 -> apps.e
                else -> apps.f
            }
            val cornerTreatment = when (i) {
                1 -> apps.c
                2 -> apps.d
                3 -> apps.a_4
                else -> apps.b
            }
            val tmpShapePath = cornerPaths[i]
            cornerTreatment.drawShape(tmpShapePath, x, cornerSize.a(viewRect))
            val angle = ((i + 1) % 4 * 90).toFloat()
            cornerTransforms[i].reset()
            val point = tempPoint as PointF
            when (i) {
                1 -> point.set(viewRect.right, viewRect.bottom)
                2 -> point.set(viewRect.left, viewRect.bottom)
                3 -> point.set(viewRect.left, viewRect.top)
                else -> point.set(viewRect.right, viewRect.top)
            }
            // The translate is set first and the rotate is pre-concatenated, so each local point
            // is rotated about the origin and then moved to the rect corner.
            cornerTransforms[i].setTranslate(point.x, point.y)
            cornerTransforms[i].preRotate(angle)
            val shapePath = cornerPaths[i]
            tmp[0] = shapePath.c
            tmp[1] = shapePath.d
            cornerTransforms[i].mapPoints(tmp)
            // The edge transform reuses the same angle but starts at the mapped c/d point of this
            // corner, so the edge leaves where the corner's shape ends.
            edgeTransforms[i].reset()
            edgeTransforms[i].setTranslate(tmp[0], tmp[1])
            edgeTransforms[i].preRotate(angle)
        }

        // Only corner 0 starts a new contour with moveTo. Every later corner is joined by lineTo
        // from wherever the previous edge left the path.
        for (cornerIndex in 0..3) {
            val cornerStart = cornerPaths[cornerIndex]
            tmp[0] = cornerStart.a
            tmp[1] = cornerStart.b
            cornerTransforms[cornerIndex].mapPoints(tmp)
            if (cornerIndex == 0) {
                out.moveTo(tmp[0], tmp[1])
            } else {
                out.lineTo(tmp[0], tmp[1])
            }
            cornerPaths[cornerIndex].b(cornerTransforms[cornerIndex], out)
            // The matrix and operation list are copied before they are stored in the drawable,
            // because both buffers are reused for the next corner.
            if (state != null) {
                val sp = cornerPaths[cornerIndex]
                val matrix = cornerTransforms[cornerIndex]
                val st = state.delegate as MaterialShapeDrawable
                st.p.set(cornerIndex, false)
                sp.a(sp.f)
                val matrixCopy = Matrix(matrix)
                val operations = ArrayList(sp.h)
                st.n[cornerIndex] = c4.l_2(operations, matrixCopy)
            }
            // The index wraps, so the edge after corner 3 runs to corner 0.
            val nextIndex = (cornerIndex + 1) % 4
            val cornerEnd = cornerPaths[cornerIndex]
            tmp[0] = cornerEnd.c
            tmp[1] = cornerEnd.d
            cornerTransforms[cornerIndex].mapPoints(tmp)
            val nextPath = cornerPaths[nextIndex]
            val nextPoint = makeCallsWith as FloatArray
            nextPoint[0] = nextPath.a
            nextPoint[1] = nextPath.b
            cornerTransforms[nextIndex].mapPoints(nextPoint)
            // The length is the distance from this corner's mapped c/d to the next corner's mapped
            // a/b, less 0.001 and clamped at zero. For example, points 10 apart give 9.999, and
            // coinciding points give 0.
            val edgeLength = Math.max(
                hypot(
                    (tmp[0] - nextPoint[0]).toDouble(),
                    (tmp[1] - nextPoint[1]).toDouble()
                ).toFloat() - 0.001f,
                0f
            )
            val offsetCorner = cornerPaths[cornerIndex]
            tmp[0] = offsetCorner.c
            tmp[1] = offsetCorner.d
            cornerTransforms[cornerIndex].mapPoints(tmp)
            // Distance of the edge from the center; not used further.
            val offset = if (cornerIndex == 1 || cornerIndex == 3) {
                abs(viewRect.centerX() - tmp[0])
            } else {
                abs(viewRect.centerY() - tmp[1])
            }
            val edgeShape = callSetting as s
            edgeShape.d(0f, 270f, 0f)
            edgeShape.c(edgeLength, 0f)
            val edgePath = disposables as Path
            edgePath.reset()
            edgeShape.b(edgeTransforms[cornerIndex], edgePath)
            // When interpolation is on and the edge overlaps either neighbouring corner, the edge
            // is drawn into tmpPath as its own contour instead of into out.
            if (interpolation && (intersectsCorner(edgePath, cornerIndex) || intersectsCorner(edgePath, nextIndex))) {
                edgePath.op(edgePath, cornersClipped, Path.Op.DIFFERENCE)
                tmp[0] = edgeShape.a
                tmp[1] = edgeShape.b
                edgeTransforms[cornerIndex].mapPoints(tmp)
                tmpPath.moveTo(tmp[0], tmp[1])
                edgeShape.b(edgeTransforms[cornerIndex], tmpPath)
            } else {
                edgeShape.b(edgeTransforms[cornerIndex], out)
            }
            if (state != null) {
                val edgeMatrix = edgeTransforms[cornerIndex]
                val st = state.delegate as MaterialShapeDrawable
                // Edge entries use slot cornerIndex + 4, so edges fill 4–7 after the corners' 0–3.
                st.p.set(cornerIndex + 4, false)
                edgeShape.a(edgeShape.f)
                val matrixCopy = Matrix(edgeMatrix)
                val operations = ArrayList(edgeShape.h)
                st.o[cornerIndex] = c4.l_2(operations, matrixCopy)
            }
        }
        out.close()
        tmpPath.close()
        // tmpPath is merged into out only if some edge was diverted to it, which skips the path op
        // otherwise.
        if (!tmpPath.isEmpty) {
            out.op(tmpPath, Path.Op.UNION)
        }
    }

    /**
     * Draws corner index's shape through its corner transform into scratchPath and intersects
     * region with it. The INTERSECT op rewrites region in place, so the caller's edge path is
     * changed by this check.
     */
    fun intersectsCorner(region: Path, index: Int): Boolean {
        val scratch = scratchPath as Path
        scratch.reset()
        val shapePath = (context as Array<s>)[index]
        val matrix = (menu as Array<Matrix>)[index]
        shapePath.b(matrix, scratch)

        val bounds = RectF()
        region.computeBounds(bounds, true)
        scratch.computeBounds(bounds, true)
        region.op(scratch, Path.Op.INTERSECT)
        region.computeBounds(bounds, true)

        return !bounds.isEmpty || bounds.width() > 1f && bounds.height() > 1f
    }
}
