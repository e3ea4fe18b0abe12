package calllog.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import app.calendar.BitmapUtils
import app.Logger2
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * Draws a spam-level icon over a bitmap. Only level 1 gets an icon, and only when
 * SpamIconProviderCheck.isEnabled() is false. Otherwise the input is returned unchanged.
 */
class SpamIconTransformation(val level: Int) : BitmapTransformation() {
    /**
     * The cache key is the fixed ID and the level, which matches equals and hashCode.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        messageDigest.update(ByteBuffer.allocate(4).putInt(level).array())
    }

    override fun transform(pool: BitmapPool, input: Bitmap, width: Int, height: Int): Bitmap {
        var output: Bitmap? = null
        if (level == 1 && !SpamIconProviderCheck.isEnabled()) {
            output = BitmapUtils.getTypeBitmap(Logger2.getAppContext().resources, level, false)
        }
        if (output == null) {
            return input
        }
        // Draw the icon over the bottom-right part of a mutable copy of the bitmap
        val result = input.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(result)
        // The input may be immutable or the cached source, so it is left as it is. A 100x100
        // bitmap puts the icon in Rect(60, 60, 100, 100), the bottom-right 40%.
        canvas.drawBitmap(output, null, Rect(width * 3 / 5, height * 3 / 5, width, height), Paint())
        return result
    }

    override fun equals(other: Any?): Boolean {
        return other is SpamIconTransformation && other.level == level
    }

    override fun hashCode(): Int {
        return 1170222778 xor level
    }

    companion object {
        private const val ID: String = "com.samsung.android.dialer.detail.calllog.view.SpamLevelIconOverlayTransformation"

        @JvmField
        val ID_BYTES: ByteArray = ID.toByteArray(Key.CHARSET)
    }
}

/**
 * Whether the spam service is WhoWho's, which marks spam with its own icons: then no level icon is
 * drawn over the photo (as SpamBadgeDrawable skips its badge).
 */
internal object SpamIconProviderCheck {
    fun isEnabled(): Boolean = "whowho" == com.samsung.android.dialtacts.util.CscFeatureUtil.getRallaTorCP(1)
}
