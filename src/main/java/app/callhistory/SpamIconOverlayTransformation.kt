package app.callhistory

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import app.Logger2
import app.rallator.RallaTorUtil
import app.ui2.ContactPhotoUtils
import java.nio.ByteBuffer
import java.security.MessageDigest
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

/**
 * Draws a spam badge onto a mutable copy of the incoming bitmap, which may be immutable or the
 * cached source.
 */
class SpamIconOverlayTransformation(val spamLevel: Int) : BitmapTransformation() {

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        messageDigest.update(ByteBuffer.allocate(4).putInt(spamLevel).array())
    }

    override fun transform(bitmapPool: BitmapPool, bitmap: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val spamBitmap: Bitmap?
        if (spamLevel == 1 && !RallaTorUtil.isSpamCallEnabled()) spamBitmap = ContactPhotoUtils.loadContactPhotoBitmap(Logger2.getContext().resources, spamLevel, false) else spamBitmap = null
        if (spamBitmap == null) return bitmap
        // The badge fills the bottom-right two fifths of each side. For 100x100, this is Rect(60,
        // 60, 100, 100), using integer division.
        val result = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        Canvas(result).drawBitmap(spamBitmap, null as Rect?, Rect(outWidth * 3 / 5, outHeight * 3 / 5, outWidth, outHeight), Paint())
        return result
    }

    /**
     * Instances are equal when their spamLevel matches, and share one hash and one set of key
     * bytes for that spamLevel.
     */
    override fun equals(other: Any?): Boolean = other is SpamIconOverlayTransformation && other.spamLevel == spamLevel

    override fun hashCode(): Int {
        return -2058672803 xor spamLevel
    }

    companion object {
        @JvmField
        val ID_BYTES = "com.samsung.android.dialer.callhistory.calllog.view.SpamLevelIconOverlayTransformation".toByteArray(Key.CHARSET)
    }
}
