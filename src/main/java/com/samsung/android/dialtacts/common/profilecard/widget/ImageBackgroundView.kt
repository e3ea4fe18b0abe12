/*
 * Lets the user pan and zoom an image behind a fixed crop window by rewriting the drawable's
 * bounds. It also draws stretch edge effects and an optional divider line on top. Setting an image
 * resets the stored rects through updateDrawableState, after which updateImageBounds derives
 * cropBounds and scaleFactor once per image. Drags, Ctrl+scroll and toDrawableRect-based initial
 * crops all end in new drawable bounds, and drags and scrolls pass through zoomAround, which
 * limits size, keeps the crop window covered and turns overshoot into edge-effect pulls.
 * displayRect holds the bounds a gesture starts from and is refreshed when it ends, while pinch
 * events go to a ScaleGestureDetector.
 */
package com.samsung.android.dialtacts.common.profilecard.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Size
import android.view.InputDevice
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.ImageView
import app.DisplayDeviceUtil
import app.common.FloatingFeatureUtil
import app.Logger2
import app.datasource2.FloatingFeatureDataSource
import app.text.DebugLog
import app.factory3.CommonUtils
import media.layout.ProfileCardUtils as FoldStateUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.profilecard.EdgeEffectHolder
import app.profilecard.ImageScaleListener
import app.ui2.DialerUiUtils
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

open class ImageBackgroundView(context: Context, attrs: AttributeSet) : ImageView(context, attrs) {

    /**
     * Each Ctrl-free or Ctrl scroll event cancels the job started by the previous scroll before
     * storing a new one.
     */
    private var zoomJob: Job? = null
    /**
     * Width over height of imageBounds; zoomAround uses it to derive the limited height from a
     * limited width.
     */
    private var imageAspectRatio: Float = 0f
    /**
     * Smaller of the image-to-view size ratios; converts view touch coordinates into the space of
     * cropBounds. Example: image 3000x1000 in a 1000x500 view gives min(3, 2) = 2.
     */
    var scaleFactor: Float = 1f
    var touchMoved: Boolean = false
    /**
     * True when the current touch went down inside nameViewBounds; such drags are handed to the
     * base class instead of panning.
     */
    private var touchStartedInside: Boolean = false
    private var lastTouchPoint: android.graphics.PointF? = null
    /**
     * Coordinate of the divider line drawn in onDraw; values of 0 or less draw no line.
     */
    private var effectLinePosition: Float = 0f
    /**
     * When true, touches bypass panning entirely and onDraw may draw the divider line.
     */
    private var filterEffectEnabled: Boolean = false
    /**
     * First pointer position of the current drag; (0, 0) means no drag is anchored yet, so a drag
     * that truly starts at (0, 0) is re-anchored on the next move.
     */
    var scrollOrigin: android.graphics.PointF = PointF()
    /**
     * Drawable bounds captured when a gesture starts; zoomAround measures from it, so each move
     * applies the total offset since the start instead of adding steps.
     */
    var displayRect: android.graphics.RectF = RectF()
    /**
     * Window of the view's aspect ratio centered on imageBounds; the drawable is kept covering it
     * horizontally.
     */
    var cropBounds: android.graphics.RectF = RectF()
    /**
     * Empty means cropBounds and scaleFactor must be recomputed; updateDrawableState clears it.
     */
    private var imageBounds: android.graphics.RectF = RectF()
    /**
     * Intrinsic size of the last BitmapDrawable, with origin 0; other drawable types leave it
     * unchanged.
     */
    private var originalImageRect: android.graphics.RectF = RectF()
    /**
     * Pixel size of the bitmap from setBitmapWithCrop; toDrawableRect divides by its width.
     */
    private var bitmapRect: android.graphics.RectF = RectF()
    private val linePaint: android.graphics.Paint = Paint()
    private var outputBitmapSize: android.util.Size? = null
    /**
     * Region in view coordinates where a touch that starts there does not pan the image.
     */
    private var nameViewBounds: android.graphics.Rect = Rect()
    /**
     * When false, pinch and drag are both ignored.
     */
    private var editable: Boolean = true
    /**
     * Pulled in zoomAround, drawn in onDraw and released when a drag begins or ends.
     */
    private val edgeEffectHelper = EdgeEffectHolder(getContext())
    private lateinit var scaleGestureDetector: ScaleGestureDetector

    /**
     * Hardware layer is set before the detector; the scale listener receives this view so it can
     * reach its members.
     */
    init {
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
        scaleGestureDetector = ScaleGestureDetector(getContext(), ImageScaleListener(this))
    }

    /**
     * Prefers an explicit layout height so a size exists before layout; MATCH_PARENT and
     * WRAP_CONTENT are negative and fall back to the measured height.
     */
    private fun getViewHeight(): Int {
        return if (layoutParams != null && layoutParams.height >= 0) {
            layoutParams.height
        } else {
            height
        }
    }

    private fun getViewWidth(): Int {
        return if (layoutParams != null && layoutParams.width >= 0) {
            layoutParams.width
        } else {
            width
        }
    }

    /**
     * Does nothing when no drawable is set.
     */
    private fun setDrawableBounds(rect: Rect) {
        val drawable = getDrawable()
        drawable?.setBounds(rect)
    }

    /**
     * Fits a window of the view's aspect ratio into the original image, centers it on cropRect,
     * shifts it inside the image and converts it to drawable bounds. cropHeight is the width the
     * full image height would need at that ratio. Example: view 2:1, image 1600x600 gives a
     * 1200x600 window; image 800x600 takes the else branch and gives 800x400.
     */
    private fun setInitCropRectForDetail(cropRect: Rect) {
        // A zero-size rect leaves the bounds untouched and avoids dividing by zero.
        if (cropRect.width() == 0 || cropRect.height() == 0) {
            return
        }

        val viewAspectRatio = width.toFloat() / height.toFloat()
        val imageRect = RectF(0f, 0f, originalImageRect.width(), originalImageRect.height())
        val cropHeight = imageRect.height() * viewAspectRatio

        if (imageRect.width() > cropHeight) {
            val centeredRect = createCenteredRect(cropRect, cropHeight, imageRect.height())
            val clampedRect = clampRectToBounds(centeredRect, imageRect).toDrawableRect()
            setDrawableBounds(clampedRect)
        } else {
            val cropWidth = imageRect.width()
            val cropHeight2 = cropWidth / viewAspectRatio
            val centeredRect = createCenteredRect(cropRect, cropWidth, cropHeight2)
            val clampedRect = clampRectToBounds(centeredRect, imageRect).toDrawableRect()
            setDrawableBounds(clampedRect)
        }
    }

    /**
     * Runs only while imageBounds is empty. Example: bounds 3000x1000, view 1000x500: scaleX 3,
     * scaleY 2, minScale 2; the first branch gives height 1000 and width 2000, so cropBounds is
     * (500, 0, 2500, 1000) and scaleFactor 2.
     */
    fun updateImageBounds() {
        if (!imageBounds.isEmpty) return

        val drawable = getDrawable()
        val bounds = drawable?.bounds ?: Rect()

        // Before the first layout the bounds can be empty, so the intrinsic size stands in.
        if (bounds.isEmpty) {
            drawable?.let {
                bounds.right = it.intrinsicWidth
                bounds.bottom = it.intrinsicHeight
            }
        }

        imageBounds = RectF(bounds)
        imageAspectRatio = imageBounds.width() / imageBounds.height()

        val scaleX = imageBounds.width() / getViewWidth()
        val scaleY = imageBounds.height() / getViewHeight()
        val minScale = min(scaleX, scaleY)

        val viewAspectRatio = getViewWidth().toFloat() / getViewHeight().toFloat()

        val computedWidth: Float
        val computedHeight: Float

        if (scaleX > scaleY) {
            computedHeight = getViewHeight().toFloat() * minScale
            computedWidth = viewAspectRatio * computedHeight
        } else {
            computedWidth = getViewWidth().toFloat() * minScale
            computedHeight = computedWidth / viewAspectRatio
        }

        // Rounds up so the window is never smaller than the computed size.
        val w = ceil(computedWidth)
        val h = ceil(computedHeight)
        val left = imageBounds.centerX() - (w / 2f)
        val top = imageBounds.centerY() - (h / 2f)

        cropBounds = RectF(left, top, w + left, h + top)
        scaleFactor = minScale
    }

    /**
     * Called after every image change and from setFrame. Clearing imageBounds forces
     * updateImageBounds to recompute; it runs here only while the view is shown, otherwise the
     * next zoom or drag does it.
     */
    fun updateDrawableState() {
        val drawable = getDrawable()
        if (drawable != null) {
            if (drawable is BitmapDrawable) {
                val intrinsicWidth = drawable.intrinsicWidth
                val intrinsicHeight = drawable.intrinsicHeight
                originalImageRect = RectF(0f, 0f, intrinsicWidth.toFloat(), intrinsicHeight.toFloat())
            } else {
                getDrawable()
            }

            displayRect = RectF(drawable.bounds)
            imageBounds = RectF()
            bitmapRect = RectF()
        } else {
            originalImageRect = RectF()
            displayRect = RectF()
            imageBounds = RectF()
            bitmapRect = RectF()
        }

        if (isShown()) {
            updateImageBounds()
        }
    }

    /**
     * Scales displayRect by zoom so the point anchor lands under pointer; with zoom 1 this is a
     * pure pan by pointer minus anchor. Example: displayRect (0, 0, 1000, 500), crop the same,
     * anchor (300, 200), pointer (350, 200): new bounds (50, 0, 1050, 500), left passes crop left,
     * edgeDx -50 shifts back and a left pull of 50/1000 is sent.
     */
    fun zoomAround(zoom: Float, anchor: android.graphics.PointF, pointer: android.graphics.PointF) {
        updateImageBounds()

        val cropCopy = RectF(cropBounds)
        val displayCopy = RectF(displayRect)

        val oldWidth = displayCopy.width()
        val oldHeight = displayCopy.height()
        val minZoomWidth = cropCopy.width()
        val imageScale = imageBounds.width()
        // Upper width limit; it is never below the crop width, so the lower limit cannot exceed
        // it.
        val maxZoomWidth = max(minZoomWidth, max(cropBounds.width() / 16 * imageScale, cropBounds.width()))
        val scaledHeight = oldHeight * zoom
        var clampedZoom = zoom
        val newWidth = oldWidth * zoom
        var finalWidth = newWidth
        var finalHeight = scaledHeight

        // Zoom 1 skips the limits so panning keeps the size; when limited, height follows from
        // imageAspectRatio.
        if (zoom != 1f) {
            if (newWidth < minZoomWidth) {
                clampedZoom = minZoomWidth / oldWidth
                finalWidth = minZoomWidth
                finalHeight = minZoomWidth / imageAspectRatio
            } else if (newWidth > maxZoomWidth) {
                clampedZoom = maxZoomWidth / oldWidth
                finalWidth = maxZoomWidth
                finalHeight = maxZoomWidth / imageAspectRatio
            }
        }

        // Distance of the anchor from the old top-left edge, scaled so the same image point stays
        // under the pointer.
        val leftOffset = (anchor.x - displayCopy.left) * clampedZoom
        val topOffset = (anchor.y - displayCopy.top) * clampedZoom
        val px = pointer.x
        val py = pointer.y
        val widthAdjust = px - leftOffset
        val heightAdjust = py - topOffset

        val newBounds = RectF(
            widthAdjust,
            heightAdjust,
            px + (finalWidth - leftOffset),
            py + (finalHeight - topOffset),
        )

        var edgeDx = 0f; var edgeDy = 0f

        // Only one side per axis is corrected. Horizontally the bounds are pushed back to cover
        // the crop fully; vertically only until they reach the crop's middle line.
        if (!newBounds.contains(cropCopy)) {
            when {
                newBounds.left > cropCopy.left -> edgeDx = cropCopy.left - newBounds.left
                newBounds.right < cropCopy.right -> edgeDx = cropCopy.right - newBounds.right
            }
            when {
                newBounds.top > cropCopy.top + cropCopy.height() / 2f ->
                    edgeDy = cropCopy.top + cropCopy.height() / 2f - newBounds.top
                newBounds.bottom < cropCopy.bottom - cropCopy.height() / 2f ->
                    edgeDy = cropCopy.bottom - cropCopy.height() / 2f - newBounds.bottom
            }
            newBounds.offset(edgeDx, edgeDy)
        }

        // Rounds outward so the integer bounds still cover the float rect.
        val offsetBounds = newBounds.roundToRect()
        setDrawableBounds(offsetBounds)

        // Edge effects
        val helper = edgeEffectHelper
        // Pull side indices follow the crop edge that was passed: 0 left, 1 top, 2 right, 3
        // bottom. Amounts are the pointer movement divided by the crop size, signed so they point
        // away from the edge.
        val dx = pointer.x - anchor.x
        val dy = pointer.y - anchor.y
        val cropW = cropBounds.width()
        val cropH = cropBounds.height()
        var invalidatePull = false

        if (edgeDx < 0f) {
            invalidatePull = helper.onPull(dx / cropW, py / cropH, 0)
        } else if (edgeDx > 0f) {
            invalidatePull = helper.onPull(-1f * dx / cropW, py / cropH, 2)
        }

        if (edgeDy < 0f) {
            val v = helper.onPull(dy / cropH, px / cropW, 1)
            invalidatePull = invalidatePull or v
        } else if (edgeDy > 0f) {
            val v = helper.onPull(-1f * dy / cropH, px / cropW, 3)
            invalidatePull = invalidatePull or v
        }

        // Redraws only when the helper reports that an effect changed.
        if (invalidatePull) {
            invalidate()
        }
    }

    /**
     * setImageBitmap runs updateDrawableState, which clears bitmapRect, so bitmapRect must be set
     * after it.
     */
    fun setBitmapWithCrop(bitmap: Bitmap, cropRect: Rect) {
        setImageBitmap(bitmap)

        val bw = bitmap.width
        val bh = bitmap.height

        bitmapRect = RectF(0f, 0f, bw.toFloat(), bh.toFloat())

        getDrawable()?.let { dr ->
            val bounds = bitmapRect.roundToRect()
            dr.setBounds(bounds)
        }

        displayRect = bitmapRect

        setInitCropRectForDetail(cropRect)
    }

    /**
     * Maps a crop rect in bitmap pixels to drawable bounds that put that region on cropBounds.
     * Example: bitmap and imageBounds 1000 wide and 500 tall, cropBounds (250, 0, 750, 500), rect
     * (100, 0, 600, 500): scale 1, result (150, 0, 1150, 500), so pixel 100 lands at 250. Being a
     * member extension, it is callable only inside this class.
     */
    fun Rect.toDrawableRect(): Rect {
        if (imageBounds.isEmpty) {
            Logger2.w("ImageBackgroundView", "Cannot change crop-rect to bounds")
            return this
        }

        val scaleX = imageBounds.width() / bitmapRect.width()
        val bounds = RectF(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat()).apply {
            this.left *= scaleX
            this.top *= scaleX
            this.right *= scaleX
            this.bottom *= scaleX
        }

        // Taking the larger ratio makes the region cover the crop window on both axes.
        val scale = max(cropBounds.width() / bounds.width(), cropBounds.height() / bounds.height())
        val drawableRect = RectF().apply {
            left = floor(cropBounds.left - bounds.left * scale)
            top = floor(cropBounds.top - bounds.top * scale)
            right = ceil(imageBounds.width() * scale + left)
            bottom = ceil(imageBounds.height() * scale + top)
        }

        return drawableRect.roundToRect()
    }

    fun getCurrentBitmap(): Bitmap? {
        val size = outputBitmapSize
        if (size != null) {
            val scale = size.width.toFloat() / getViewWidth().toFloat()
            Matrix(imageMatrix).apply {
                postScale(scale, scale)
            }
            getDrawable()
        }
        return null
    }

    /**
     * Draws the image, then the four edge effects, then the optional divider line.
     */
    final override fun onDraw(canvas: android.graphics.Canvas) {
        super.onDraw(canvas)

        val helper = edgeEffectHelper
        val distances = helper.pullDistances
        val effects = helper.edgeEffects

        // Effect sizes and offsets are recomputed only when the canvas size changes; the helper's
        // lastEdgeIndex and lastDirection fields cache the last width and height.
        if (canvas.width != helper.lastEdgeIndex || canvas.height != helper.lastDirection) {
            val w = canvas.width
            val h = canvas.height
            helper.lastEdgeIndex = w
            helper.lastDirection = h
            // Side effects 0 and 2 run along the height and 1 and 3 along the width; each
            // distances pair is the translation applied after that side's rotation.
            effects[0]!!.setSize(h, w)
            effects[1]!!.setSize(w, h)
            effects[2]!!.setSize(h, w)
            effects[3]!!.setSize(w, h)
            distances[0][0] = -h
            distances[0][1] = 0
            distances[1][0] = 0
            distances[1][1] = 0
            distances[2][0] = 0
            distances[2][1] = -w
            distances[3][0] = -w
            distances[3][1] = -h
        }

        var shouldInvalidate = false
        val rotations = EdgeEffectHolder.ROTATION_ANGLES

        for (i in 0 until 4) {
            val angle = rotations[i]
            val saveCount = canvas.save()

            canvas.rotate(angle.toFloat(), 0f, 0f)
            // restoreToCount sits in finally so a failing draw cannot leave the canvas rotated for
            // the next effect.
            try {
                val dist = distances[i]
                canvas.translate(dist[0].toFloat(), dist[1].toFloat())

                val currentEffect = effects[i]!!
                // draw returns true if it still needs animation invalidated
                val drawn = currentEffect.draw(canvas)
                shouldInvalidate = shouldInvalidate or drawn
            } finally {
                canvas.restoreToCount(saveCount)
            }
        }

        // Keeps requesting frames while any effect is still animating.
        if (shouldInvalidate) {
            postInvalidateOnAnimation()
        }

        // Line drawing when the filter effect is enabled
        if (filterEffectEnabled && effectLinePosition > 0f) {
            val color = Color.argb(0.6f, 1.0f, 1.0f, 1.0f)
            linePaint.color = color
            linePaint.strokeWidth = 5f

            var horizontalLine = true

            // In debug mode orientation alone decides. Otherwise a horizontal line needs the
            // display flag bit, the default display or landscape, and neither multi-window or
            // folded state nor a portrait landscape-foldable.
            if (DebugLog.isEnabled()) {
                horizontalLine = DialerUiUtils.isLandscape(context)
            } else {
                val defaultDisplay = DisplayDeviceUtil.isDefaultDisplayDevice(context)
                val landscape = DialerUiUtils.isLandscape(context)
                val activity = CommonUtils.getActivity(context)
                val display = activity?.display
                val isFlex = display != null && (display.flags and 0x20000) != 0
                val activity2 = CommonUtils.getActivity(context)
                val folded = activity2?.isInMultiWindowMode ?: false || FoldStateUtils.isFolded3()
                val portrait = (FloatingFeatureUtil.floatingFeatures as FloatingFeatureDataSource).landscapeFoldable &&
                        DialerUiUtils.isPortraitSafe(context)

                horizontalLine = (isFlex || defaultDisplay || landscape)
                        && !folded && !portrait
            }

            if (horizontalLine) {
                canvas.drawLine(0f, effectLinePosition, canvas.width.toFloat(), effectLinePosition, linePaint)
            } else {
                canvas.drawLine(effectLinePosition, 0f, effectLinePosition, canvas.height.toFloat(), linePaint)
            }
        }
    }

    /**
     * Ctrl plus vertical scroll from a pointer device zooms about the drawable's center, 10% in
     * for a positive delta and 10% out for a negative one; other events go to the base class.
     */
    final override fun onGenericMotionEvent(event: MotionEvent): Boolean {
        if ((event.source and InputDevice.SOURCE_CLASS_POINTER) != 0) {
            if (event.action == MotionEvent.ACTION_SCROLL) {
                zoomJob?.cancel(null)

                zoomJob = CoroutineScope(Dispatchers.Main).launch { }

                val delta = event.getAxisValue(MotionEvent.AXIS_VSCROLL)
                if ((event.metaState and KeyEvent.META_CTRL_ON) != 0 && delta != 0f) {
                    // zoomAround measures from displayRect, so it is captured before the zoom and
                    // again after, ready for the next step.
                    displayRect = RectF(getDrawable()?.bounds)

                    val centerX = displayRect.centerX()
                    val centerY = displayRect.centerY()
                    val oldCenter = PointF(centerX, centerY)

                    updateImageBounds()
                    val zoomAmount = if (delta > 0f) 1.1f else 0.9f
                    zoomAround(zoomAmount, oldCenter, oldCenter)
                    displayRect = RectF(getDrawable()?.bounds)

                    val drawable = getDrawable()
                    drawable?.bounds
                    return true
                }
            }
        }

        return super.onGenericMotionEvent(event)
    }

    /**
     * Returns true for every event it handles itself, so the view keeps receiving the rest of the
     * gesture.
     */
    final override fun onTouchEvent(event: MotionEvent?): Boolean {
        // In filter mode or without a drawable all touches get the default behaviour.
        if (filterEffectEnabled || event == null || getDrawable() == null) {
            return super.onTouchEvent(event)
        }

        // Check if touch begins inside the name view area
        if (event.pointerCount == 1 && event.action == MotionEvent.ACTION_DOWN) {
            touchMoved = false
            touchStartedInside = nameViewBounds.contains(event.x.toInt(), event.y.toInt())
        }

        if (event.pointerCount == 1 && !filterEffectEnabled && !touchMoved && event.action == MotionEvent.ACTION_UP && touchStartedInside) {
            nameViewBounds.contains(event.x.toInt(), event.y.toInt())
        }

        // Activated stays true for the touch and is cleared on up or cancel while enabled.
        setActivated(true)

        // Scale gesture detector for pinch zoom
        if (isEnabled && editable) {
            // The detector sees every event, including multi-pointer ones that the drag code below
            // skips.
            scaleGestureDetector.onTouchEvent(event)
        }

        // Single pointer drag tracking
        if (event.pointerCount == 1) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastTouchPoint = PointF(event.x, event.y)
                    // Intercept parent
                    parent.requestDisallowInterceptTouchEvent(true)
                    return true
                }

                // Clearing scrollOrigin makes the next drag re-anchor, and the final bounds become
                // the start of the next gesture.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (isEnabled) {
                        edgeEffectHelper.release()
                        scrollOrigin = PointF(0f, 0f)
                        setActivated(false)
                        getDrawable()?.let {
                            it.bounds?.let { b -> displayRect = RectF(b) }
                        }

                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                    return true
                }

                MotionEvent.ACTION_MOVE -> {
                    // Drags that began over the name area or while not editable do not pan.
                    if (touchStartedInside || !editable) {
                        return super.onTouchEvent(event)
                    }

                    val lastPoint = lastTouchPoint
                    if (lastPoint != null && abs(lastPoint.x - event.x) < 1f) {
                        abs(lastPoint.y - event.y) > 1f
                    }

                    val pointerCoords = MotionEvent.PointerCoords()
                    event.getPointerCoords(event.actionIndex, pointerCoords)

                    // First move of a drag: anchor it, capture the start bounds, make sure
                    // cropBounds exists and drop earlier pulls.
                    if (scrollOrigin.x == 0f && scrollOrigin.y == 0f) {
                        scrollOrigin = PointF(pointerCoords.x, pointerCoords.y)
                        displayRect = RectF(getDrawable()?.bounds)
                        updateImageBounds()
                        edgeEffectHelper.release()
                    }

                    // Both points are mapped the same way, so their gap is the finger movement
                    // times scaleFactor. Example: scaleFactor 2, crop left 500, origin x 100 to
                    // 700, current x 150 to 800, a pan of 100.
                    val originX = scrollOrigin.x * scaleFactor + cropBounds.left
                    val originY = scrollOrigin.y * scaleFactor + cropBounds.top

                    val newX = pointerCoords.x * scaleFactor + cropBounds.left
                    val newY = pointerCoords.y * scaleFactor + cropBounds.top

                    zoomAround(1f, PointF(originX, originY), PointF(newX, newY))
                    return true
                }
            }
        }

        return true
    }

    fun setEditable(editable: Boolean) {
        this.editable = editable
    }

    fun setEffectLine(value: Float) {
        effectLinePosition = value
    }

    fun setFilterEffect(enabled: Boolean) {
        filterEffectEnabled = enabled
    }

    /**
     * The base frame change can reset the drawable's bounds, so non-empty bounds are put back to
     * keep the current pan and zoom across layouts.
     */
    final override fun setFrame(left: Int, top: Int, right: Int, bottom: Int): Boolean {
        val drawable = getDrawable()
        if (drawable == null) {
            return super.setFrame(left, top, right, bottom)
        }

        val originalBounds = drawable.copyBounds()
        val result = super.setFrame(left, top, right, bottom)

        if (!originalBounds.isEmpty) {
            drawable.setBounds(originalBounds)
            return result
        }

        // Empty bounds mean no placement yet: the intrinsic size is used and the derived rects are
        // rebuilt.
        val bounds = originalBounds
        bounds.left = 0
        bounds.right = drawable.intrinsicWidth
        bounds.top = 0
        bounds.bottom = drawable.intrinsicHeight

        drawable.setBounds(bounds)
        updateDrawableState()

        return result
    }

    /**
     * Every new image resets the derived rects.
     */
    override fun setImageBitmap(bitmap: Bitmap?) {
        super.setImageBitmap(bitmap)
        updateDrawableState()
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        updateDrawableState()
    }

    /**
     * If cropRect's aspect ratio differs from the view's by more than 0.01, it is reshaped to the
     * view's ratio around the same center, keeping its height, or its width when that height would
     * be wider than the image. Example: view 2:1, crop 400x400, image 600 wide: 800 is too wide,
     * so 400x200 is used.
     */
    fun setInitCropRect(cropRect: Rect) {
        if (cropRect.width() == 0 || cropRect.height() == 0) {
            return
        }

        val originalAspecRatio = cropRect.width().toFloat() / cropRect.height().toFloat()
        val viewAspectRatio = width.toFloat() / height.toFloat()

        if (abs(originalAspecRatio - viewAspectRatio) > 0.01) {
            var newWidth = cropRect.height() * viewAspectRatio
            var newHeight = cropRect.height().toFloat()

            if (newWidth > originalImageRect.width()) {
                newWidth = cropRect.width().toFloat()
                newHeight = newWidth / viewAspectRatio
            }

            val centeredRect = createCenteredRect(cropRect, newWidth, newHeight)

            scrollOrigin = PointF(0f, 0f)

            val clampedRect = centeredRect.toDrawableRect()
            setDrawableBounds(clampedRect)
            // Acts only if imageBounds is still empty.
            updateImageBounds()
        } else {
            val clampedRect = cropRect.toDrawableRect()
            setDrawableBounds(clampedRect)
        }

        getDrawable()?.bounds
    }

    /**
     * Kept by reference and hit-tested in view coordinates.
     */
    fun setNameViewBounds(bounds: Rect) {
        nameViewBounds = bounds
    }

    fun setOutputBitmapSize(size: Size) {
        outputBitmapSize = size
    }

    companion object {
        const val DEFAULT_MODE = 0

        @JvmStatic
        fun createCenteredRect(rect: Rect, targetWidth: Float, targetHeight: Float): Rect {
            val halfWidth = targetWidth / 2f
            val halfHeight = targetHeight / 2f
            val centerX = rect.centerX()
            val centerY = rect.centerY()

            val left = Math.ceil((centerX - halfWidth).toDouble()).toInt()
            val top = Math.ceil((centerY - halfHeight).toDouble()).toInt()
            val right = (centerX + halfWidth).toInt()
            val bottom = (centerY + halfHeight).toInt()

            return Rect(left, top, right, bottom)
        }

        @JvmStatic
        fun clampRectToBounds(rect: Rect, bounds: RectF): Rect {
            var top = rect.top
            if (rect.top < 0) {
                top = 0
            } else if (rect.bottom > bounds.bottom) {
                top = (bounds.bottom - rect.height()).toInt()
            }

            var left = rect.left
            if (rect.left < 0) {
                left = 0
            } else if (rect.right > bounds.right) {
                left = (bounds.right - rect.width()).toInt()
            }

            return Rect(left, top, rect.width() + left, rect.height() + top)
        }

        @JvmStatic
        fun RectF.roundToRect(): Rect {
            val rect = Rect()
            left = floor(left.toDouble()).toFloat()
            top = floor(top.toDouble()).toFloat()
            right = ceil(right.toDouble()).toFloat()
            bottom = ceil(bottom.toDouble()).toFloat()
            round(rect)
            return rect
        }
    }
}
