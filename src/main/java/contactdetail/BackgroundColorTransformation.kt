/*
 * A Glide bitmap transformation that puts a tinted background behind images that have alpha.
 * transform parses the optional color string and fills a pooled bitmap of the source's size with
 * that color at alpha 237. If the color is missing or does not parse, the fill is white. When the
 * color parses, it overlays a diagonal gradient from the color at alpha 26 to a dark or light end,
 * then draws the source on top. updateDiskCacheKey, equals and hashCode all depend on color and
 * dark, so instances with the same pair count as the same transformation.
 */
package contactdetail

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class BackgroundColorTransformation(
    private val color: String?,
    private val dark: Boolean
) : BitmapTransformation() {

    /**
     * Mixes in the class id, then the color text when it is not null, then the dark flag, matching
     * the fields that equals compares.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        val charset = Key.CHARSET
        if (color != null) {
            messageDigest.update(color.toByteArray(charset))
        }
        messageDigest.update(dark.toString().toByteArray(charset))
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // Opaque images are returned as they are, because nothing behind them would show.
        if (!toTransform.hasAlpha()) return toTransform

        // outWidth and outHeight are ignored, so the output keeps the source's size.
        val bitmap = pool.get(toTransform.width, toTransform.height, Bitmap.Config.ARGB_8888)
        // Keeps alpha because the background may be drawn translucent.
        bitmap.setHasAlpha(true)

        val canvas = Canvas(bitmap)

        // A blank or unparseable string becomes null through runCatching; for example "#FF0000"
        // gives argb(237, 255, 0, 0).
        val solidColor = color?.trim()?.takeIf { it.isNotEmpty() }?.let { hexString ->
            kotlin.runCatching { Color.parseColor(hexString) }.getOrNull()
        }?.let { rawColor ->
            Color.argb(237, Color.red(rawColor), Color.green(rawColor), Color.blue(rawColor))
        }
        canvas.drawColor(solidColor ?: Color.WHITE)
        val solidColor1 = color?.trim()?.takeIf { it.isNotEmpty() }?.let { hexString ->
            kotlin.runCatching { Color.parseColor(hexString) }.getOrNull()
        }?.let { rawColor ->
            Color.argb(26, Color.red(rawColor), Color.green(rawColor), Color.blue(rawColor))
        }
        // The gradient is drawn only when the color parses, from the top-left corner to the
        // bottom-right; it ends at black with alpha 179 when dark, else at white with alpha 51.
        solidColor1?.let { startColor ->
            val endColor = if (dark) Color.argb(179, 0, 0, 0) else Color.argb(51, 255, 255, 255)

            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                shader = LinearGradient(
                    0f, 0f,
                    canvas.width.toFloat(), canvas.height.toFloat(),
                    startColor, endColor,
                    Shader.TileMode.CLAMP
                )
            }
            canvas.drawRect(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(), paint)
        }
        // The source is drawn last at the origin, so it sits above the background and the
        // gradient.
        canvas.drawBitmap(toTransform, 0f, 0f, null)
        return bitmap
    }

    override fun equals(other: Any?): Boolean {
        return other is BackgroundColorTransformation &&
                color == other.color &&
                dark == other.dark
    }

    override fun hashCode(): Int {
        // Kotlin's hashCode on a null color returns 0, so a null color still hashes without
        // throwing.
        var result = 991949140 + color.hashCode()
        result = 31 * result + dark.hashCode()
        return result
    }

    companion object {
        private val ID_BYTES = "com.samsung.android.dialtacts.common.contactdetail.view.BackgroundColorTransformation".toByteArray(
            Key.CHARSET)
    }
}
