/*
 * A Glide bitmap transformation that crops a fixed-proportion window, scaled to the image's
 * shorter side, and draws it into a pooled bitmap. Images with a zero width or height are returned
 * as they are. All instances are equal and share one hash and one disk cache key, so Glide's
 * caches treat them as the same transformation.
 */
package contactdetail

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class GameProfileCropTransformation : BitmapTransformation() {
    override fun equals(other: Any?): Boolean {
        return other is GameProfileCropTransformation
    }

    override fun hashCode(): Int {
        return -1737923990
    }

    override fun transform(pool: BitmapPool, input: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = input.width
        val height = input.height
        val cropRect: Rect?
        if (width > 0 && height > 0) {
            val widthF = width.toFloat()
            val heightF = height.toFloat()
            // Crop window of 360x480, horizontally centred and vertically centred at 416,
            // measured against a reference size of 800 on the shorter side.
            val referenceSize = 800.toFloat()
            // Example: a 1600x1200 input gives scale 1.5, so 540 and 720 are requested for the
            // crop, with left 800 - 270 = 530 and top 624 - 360 = 264, each then passed through
            // coerceIn with the bounds shown.
            val scale = Math.min(widthF, heightF) / referenceSize
            // coerceIn keeps each side between 1 pixel and the image size. For a 1x1 input the
            // scaled sizes round to 0 and 1, so both become 1; left is 0, and top rounds to 1
            // before it is clamped to 0.
            val cropWidth = Math.round(360 * scale).coerceIn(1, width)
            val cropHeight = Math.round(480 * scale).coerceIn(1, height)
            val left = Math.round(widthF / 2.0f - cropWidth / 2.0f).coerceIn(0, width - cropWidth)
            val top = Math.round(Math.round(416 * heightF / referenceSize) - cropHeight / 2.0f).coerceIn(
                0,
                height - cropHeight
            )
            cropRect = Rect(left, top, cropWidth + left, cropHeight + top)
        } else {
            cropRect = null
        }
        val rect = cropRect
        if (rect == null) {
            return input
        }
        val rectWidth = rect.width()
        val rectHeight = rect.height()
        val bitmap = pool.get(rectWidth, rectHeight, Bitmap.Config.ARGB_8888)
        bitmap.setHasAlpha(input.hasAlpha())
        val canvas = Canvas(bitmap)
        // When the input has alpha, the bitmap is cleared to transparent before drawing, so the
        // output starts fully transparent under the crop.
        if (input.hasAlpha()) {
            canvas.drawColor(0, PorterDuff.Mode.CLEAR)
        }
        val paint = Paint(3)
        canvas.drawBitmap(input, rect, Rect(0, 0, rectWidth, rectHeight), paint)
        return bitmap
    }

    /**
     * Changing these key bytes changes Glide's disk cache key, so results cached under the old key
     * are not reused.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        val bytes = cacheKey
        messageDigest.update(bytes)
    }

    companion object {
        @JvmField
        val cacheKey: ByteArray =
            "com.samsung.android.dialtacts.common.contactdetail.view.GameProfileCardCropTransformation:v4".toByteArray(Charsets.UTF_8)
    }
}
