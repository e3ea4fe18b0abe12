/*
 * Feeds pinch gestures into an ImageBackgroundView. onScaleBegin marks the view moved, snapshots
 * the drawable bounds and the starting focus, and refreshes the fit bounds. onScale then passes
 * each scale factor, with the start and current focus, to applyZoom. onScaleEnd snapshots the
 * bounds again, clears the start focus and recenters the drawable. The view's dragStart, scale and
 * displayRect are shared state, so onScaleBegin must run before onScale.
 */
package app.profilecard.preview

import android.graphics.PointF
import android.graphics.RectF
import android.view.ScaleGestureDetector
import com.samsung.android.dialtacts.common.profilecard.widget.ImageBackgroundView

class ImageBackgroundScaleListener(private val imageView: ImageBackgroundView) :
    ScaleGestureDetector.OnScaleGestureListener {

    override fun onScale(detector: ScaleGestureDetector): Boolean {

        val focus = PointF(detector.focusX, detector.focusY)

        // Both points map a gesture position through the current scale and display offset; for
        // example, scale 2 with displayRect.left 10 maps x 5 to 20.
        var drawableFocus = PointF(
            imageView.dragStart.x * imageView.scale + imageView.displayRect.left,
            imageView.dragStart.y * imageView.scale + imageView.displayRect.top
        )

        var currentFocus = PointF(
            focus.x * imageView.scale + imageView.displayRect.left,
            focus.y * imageView.scale + imageView.displayRect.top
        )

        imageView.applyZoom(detector.scaleFactor, drawableFocus, currentFocus)
        // Returning false leaves the event unhandled, so the detector keeps accumulating
        // scaleFactor since the last handled event instead of restarting it.
        return false
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {

        val imageView2 = imageView
        imageView2.moved = true

        val imageView3 = imageView
        val drawable = imageView3.drawable
        // A missing drawable yields an empty rect.
        imageView3.drawableRect = RectF(drawable?.bounds)

        val imageView4 = imageView
        imageView4.dragStart = PointF(detector.focusX, detector.focusY)

        imageView.updateFitBounds()
        // Returning true lets the detector go on to deliver onScale events for this gesture.
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {

        val imageView2 = imageView
        val drawable = imageView2.drawable
        imageView2.drawableRect = RectF(drawable?.bounds)

        imageView.dragStart = PointF()

        ImageBackgroundView.centerDrawable(imageView)
    }
}
