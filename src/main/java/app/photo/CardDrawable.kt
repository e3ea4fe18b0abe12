/*
 * A Drawable whose drawing depends on kind, with state holding whatever that kind needs. Kind 0
 * draws a centred circle with a Paint that has a shadow layer, built by the Context constructor.
 * Other kinds compose a contact photo from the image options in an AppFunctionHandler. The photo
 * is first drawn into a bitmap taken from Glide's pool, and that bitmap is then copied onto the
 * target canvas. When a badge is present, a small shared badge bitmap is drawn in the bottom-right
 * corner.
 */
package app.photo

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.appcompat.widget.ActionBarContainer
import androidx.core.app.m_2
import app.Logger2
import app.bitmap.ShapeDrawer
import app.calllog.AppFunctionHandler
import contacts.storage.ContactLabels
import app.bitmap.BitmapDrawing
import app.rallator.TypeFormatter
import app.ui.foreground.BitmapForegroundDrawable
import com.bumptech.glide.Glide
import com.samsung.android.dialer.R

class CardDrawable(
    val kind: Int,
    val state: Any,
) : Drawable() {

    /**
     * The fill colour is 0, and the shadow's blur, x and y offsets and colour come from resources,
     * so the same shadow follows any context's configuration.
     */
    constructor(context: Context) : this(
        kind = 0,
        state = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0
            setShadowLayer(
                context.resources.getDimension(R.dimen.communication_card_photo_shadow_blur),
                context.resources.getDimension(R.dimen.communication_card_photo_shadow_offset_x),
                context.resources.getDimension(R.dimen.communication_card_photo_shadow_offset_y),
                context.getColor(R.color.communication_card_photo_shadow_color),
            )
        },
    )

    override fun draw(canvas: Canvas) {
        when (kind) {
            0 -> {
                val bounds = getBounds()
                // An empty or inverted bounds draws nothing.
                if (bounds.width() > 0 && bounds.height() > 0) {
                    // The radius follows the width only. For example, 120×80 bounds give radius 60
                    // centred in the box, reaching 20 past the top and the bottom.
                    val radius = bounds.width() / 2.0f
                    canvas.drawCircle(
                        bounds.centerX().toFloat(),
                        bounds.centerY().toFloat(),
                        radius,
                        state as Paint,
                    )
                }
            }

            // Kind 1 (appcompat's action bar container background) is built by nothing here: CardDrawableLegacyKinds.kt.
            else -> {
                val bounds = getBounds()
                // Nothing is drawn while hidden or for empty bounds, so no pool bitmap is taken in
                // that case.
                if (!isVisible || bounds.isEmpty) {
                    return
                }
                val callLogViewHolderCache = state as AppFunctionHandler
                // The foreground path paints the frame filled with -1 and then the bitmap painter.
                // The other path paints the frame in the provider's colour, the letter and the
                // placeholder.
                if (callLogViewHolderCache.foregroundDrawable != null) {
                    val width = bounds.width()
                    val height = bounds.height()
                    // The bitmap is sized to the bounds, and drawing into it uses the same bounds
                    // rectangle.
                    val bitmap = Glide.get(Logger2.context()).bitmapPool.get(
                        width,
                        height,
                        Bitmap.Config.ARGB_8888,
                    )
                    val canvas2 = Canvas(bitmap)
                    (callLogViewHolderCache.foregroundBackground as ShapeDrawer).drawShape(
                        canvas2,
                        bounds,
                        -1,
                    )
                    (callLogViewHolderCache.foregroundDrawable as BitmapForegroundDrawable).drawForeground(canvas2, bounds)
                    // The canvas is detached before the bitmap is copied out and recycled.
                    canvas2.setBitmap(null)
                    // A null source rect takes the whole bitmap, scaled into bounds.
                    canvas.drawBitmap(bitmap, null, bounds, null)
                    bitmap.recycle()
                    if (callLogViewHolderCache.rallaTorBadge as TypeFormatter? != null) {
                        // The badge bitmap, size and paint are created once and shared
                        if (TypeFormatter.badgeBitmap == null) {
                            TypeFormatter.badgeBitmap = BitmapDrawing.loadBitmapSized(
                                Logger2.context().resources,
                                R.drawable.voicecall_rallator_ic_unsaved_safe_s,
                                bounds.width(),
                                bounds.height(),
                            )
                            TypeFormatter.badgeSize = Logger2.context().resources
                                .getDimensionPixelSize(R.dimen.call_log_list_item_smart_call_overlay_size)
                            TypeFormatter.badgePaint = Paint(7)
                        }
                        // A square of badgeSize in the bottom-right corner. For example, bounds
                        // 0,0,100,100 with badgeSize 30 give 70,70,100,100.
                        val rect = Rect(
                            bounds.right - TypeFormatter.badgeSize,
                            bounds.bottom - TypeFormatter.badgeSize,
                            bounds.right,
                            bounds.bottom,
                        )
                        val bitmap2 = TypeFormatter.badgeBitmap
                        canvas.drawBitmap(bitmap2!!, null, rect, TypeFormatter.badgePaint)
                    }
                } else {
                    val width = bounds.width()
                    val height = bounds.height()
                    val bitmap = Glide.get(Logger2.context()).bitmapPool.get(
                        width,
                        height,
                        Bitmap.Config.ARGB_8888,
                    )
                    val canvas2 = Canvas(bitmap)
                    (callLogViewHolderCache.backgroundPainter as ShapeDrawer).drawShape(
                        canvas2,
                        bounds,
                        (callLogViewHolderCache.labels as ContactLabels).backgroundColor(),
                    )
                    (callLogViewHolderCache.labels as ContactLabels).draw(canvas2, bounds)
                    (callLogViewHolderCache.overlay as m_2).A0(canvas2, bounds)
                    canvas2.setBitmap(null)
                    canvas.drawBitmap(bitmap, null, bounds, null)
                    bitmap.recycle()
                }
            }
        }
    }

    /**
     * Returns PixelFormat values: -3 is TRANSLUCENT for the shadow circle, 0 is UNKNOWN, and -1 is
     * OPAQUE for the composed photo.
     */
    override fun getOpacity(): Int = when (kind) {
        0 -> -3
        1 -> 0
        else -> -1
    }

    /**
     * Every kind uses the default outline from the superclass.
     */
    override fun getOutline(outline: Outline) {
        when (kind) {
            else -> super.getOutline(outline)
        }
    }

    /**
     * Alpha is ignored, so fading the drawable has no effect on what it draws.
     */
    override fun setAlpha(alpha: Int) {
    }

    /**
     * Colour filters are ignored in the same way.
     */
    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    private fun applyElevation(alpha: Int) {
    }

    private fun applyTintLevel(alpha: Int) {
    }

    private fun applyAlphaLevel(alpha: Int) {
    }

    private fun applyFilterPrimary(filter: ColorFilter) {
    }

    private fun applyFilterSecondary(filter: ColorFilter) {
    }

    private fun applyFilterTertiary(filter: ColorFilter) {
    }
}

/*
 * The photo request's image options (AppFunctionHandler, the kind CallLogPhotoLayout builds) under
 * the names kind 2 reads them with: the frame is the shape painter (a ShapeDrawer such as
 * CircleTransformation), the background the colour provider behind the letter or placeholder
 * (a ContactLabels whose size is the colour, as EmptyBackgroundProvider keeps it), the placeholder
 * the painter drawn over it, and the transformation the smart-call badge (TypeFormatter).
 */
private val AppFunctionHandler.foregroundBackground: Any? get() = frame
/**
 * The foreground and background paths read the same frame, so both paint with one ShapeDrawer.
 */
private val AppFunctionHandler.backgroundPainter: Any? get() = frame
private val AppFunctionHandler.labels: Any? get() = background
private val AppFunctionHandler.overlay: Any? get() = placeholder
private val AppFunctionHandler.rallaTorBadge: Any? get() = transformation

/** The frame paints its shape filled with the colour. */
private fun ShapeDrawer.drawShape(canvas: Canvas, bounds: Rect, color: Int) = draw(canvas, bounds, color)

/** The background colour the provider keeps as its size. */
private fun ContactLabels.backgroundColor(): Int = size

/** The bitmap painter draws its bitmap into the bounds (its A0). */
private fun BitmapForegroundDrawable.drawForeground(canvas: Canvas, bounds: Rect) = A0(canvas, bounds)
