/*
 * Turns pinch gestures from a ScaleGestureDetector into zoom calls on an ImageBackgroundView. The
 * gesture runs begin, then scale, then end, and the three callbacks share state through the view's
 * scrollOrigin, cropBounds, displayRect and touch flag. onScaleBegin must run before onScale,
 * because onScale dereferences scrollOrigin and cropBounds with !!.
 */
package app.profilecard

import android.graphics.PointF
import android.graphics.RectF
import android.view.ScaleGestureDetector
import com.samsung.android.dialtacts.common.profilecard.widget.ImageBackgroundView

class ImageScaleListener(private val view: ImageBackgroundView) : ScaleGestureDetector.OnScaleGestureListener {
    /**
     * Returning false tells the detector the event was not handled, so it keeps accumulating, and
     * scaleFactor stays relative to the last handled event (here, the gesture start).
     */
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        val from = PointF(detector.focusX, detector.focusY)
        // The anchor is the focus saved at gesture start, mapped through the current scale and
        // shifted by the crop offset. For example, origin (10, 20), scale 2 and crop left/top (5,
        // 5) give (25, 45).
        val focus = PointF(view.scrollOrigin!!.x * view.scale + view.cropBounds!!.left, view.scrollOrigin!!.y * view.scale + view.cropBounds!!.top)
        // The pointer is the live focus, mapped the same way, so zoomAround receives both the
        // starting and the current focus in one coordinate space.
        val to = PointF(view.scale * from.x + view.cropBounds!!.left, view.scale * from.y + view.cropBounds!!.top)
        view.zoomAroundFocus(detector.scaleFactor, focus, to)
        return false
    }

    /**
     * Snapshots the drawable bounds again and resets scrollOrigin to (0, 0), so the next gesture
     * starts from fresh state.
     */
    override fun onScaleEnd(detector: ScaleGestureDetector) {
        view.originDisplayRect = RectF(view.drawable?.bounds)
        view.scrollOrigin = PointF()
    }

    /**
     * Marks the view as moving, snapshots the bounds, saves the focus as the anchor origin, and
     * recomputes crop bounds before any onScale runs. Returning true lets the gesture continue.
     */
    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        view.isTouchMoving = true
        view.originDisplayRect = RectF(view.drawable?.bounds)
        view.scrollOrigin = PointF(detector.focusX, detector.focusY)
        view.calculateCropBounds()
        return true
    }
}

/*
 * The listener's names for the view's own members: its drag handling (onTouchEvent) takes the same
 * steps under these names (displayRect snapshot, updateImageBounds, zoomAround, scaleFactor).
 * scale and isTouchMoving need the view's scaleFactor and touchMoved to be non-private.
 */
private val ImageBackgroundView.scale: Float
    get() = scaleFactor

private var ImageBackgroundView.isTouchMoving: Boolean
    get() = touchMoved
    set(value) {
        touchMoved = value
    }

private var ImageBackgroundView.originDisplayRect: RectF
    get() = displayRect
    set(value) {
        displayRect = value
    }

private fun ImageBackgroundView.zoomAroundFocus(zoom: Float, anchor: PointF, pointer: PointF) = zoomAround(zoom, anchor, pointer)

private fun ImageBackgroundView.calculateCropBounds() = updateImageBounds()
