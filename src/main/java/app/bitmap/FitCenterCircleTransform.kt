/*
 * Turns a bitmap into a circular crop for Glide. A square source is cropped directly, while a
 * non-square one is first centered on a transparent square whose side is its longer edge, so the
 * circle holds the whole image instead of trimming its longer sides. The requested size (i, i2) is
 * ignored; the output side is always the source's longer edge.
 */
package app.bitmap

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

class FitCenterCircleTransform : BitmapTransformation() {
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        val bytes = "com.samsung.android.dialtacts.common.photo.v2.provider.shape.FitCenterCircleTransformation".toByteArray(Key.CHARSET)
        messageDigest.update(bytes)
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, i: Int, i2: Int): Bitmap {
        val max = Math.max(toTransform.getWidth(), toTransform.getHeight())
        if (toTransform.getWidth() == toTransform.getHeight()) {
            return TransformationUtils.circleCrop(pool, toTransform, max, max)
        }
        // Pad the bitmap to a transparent square before cropping.
        val bitmapShallowGet = pool.getDirty(max, max, Bitmap.Config.ARGB_8888)
        bitmapShallowGet.setHasAlpha(true)
        val canvas = Canvas(bitmapShallowGet)
        // getDirty may hand back a recycled bitmap with old pixels, so it is cleared to
        // transparent before drawing.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR)
        canvas.drawBitmap(toTransform, (max - toTransform.getWidth()) / 2.0f, (max - toTransform.getHeight()) / 2.0f, null)
        val bitmapB = TransformationUtils.circleCrop(pool, bitmapShallowGet, max, max)
        // The padded square is only an intermediate, so it returns to the pool once circleCrop has
        // drawn it into its own result.
        pool.put(bitmapShallowGet)
        return bitmapB
    }
}
