/*
 * Decodes an encoded image byte array and places it in a PreviewLayout, with flag choosing the
 * target. Flag 0 crops to the video container's size, sets the result as its foreground, then
 * scales the background to the uncropped size. Flag 1 crops to the background view's size and sets
 * it only if that view is an ImageBackgroundView. Any other flag sets the uncropped bitmap.
 */
package app.profilecard.preview

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import bitmap.BitmapUtils
import com.samsung.android.dialtacts.common.profilecard.widget.ImageBackgroundView
import com.samsung.android.dialtacts.common.profilecard.widget.PreviewLayout

class PreviewImageUpdater(
    private val thumbnail: ByteArray,
    private val layout: PreviewLayout,
    private val flag: Int
) : Runnable {

    override fun run() {
        when (flag) {
            0 -> {
                // Bytes that cannot be decoded end the run without touching the layout.
                val bitmap = BitmapFactory.decodeByteArray(thumbnail, 0, thumbnail.size) ?: return
                val cropped = BitmapUtils.cropToAspect(bitmap, layout.videoContainer.width, layout.videoContainer.height)
                layout.videoContainer.foreground = BitmapDrawable(layout.context.resources, cropped)
                // The original bitmap dimensions are passed here, not the cropped ones.
                layout.scaleBackgroundToFill(bitmap.width, bitmap.height)
            }
            1 -> {
                val bitmap = BitmapFactory.decodeByteArray(thumbnail, 0, thumbnail.size)
                // The crop reads the view's current width and height, so this must run after
                // layout has sized the view.
                val cropped = BitmapUtils.cropToAspect(bitmap, layout.backgroundView.width, layout.backgroundView.height)
                (layout.backgroundView as? ImageBackgroundView)?.setImageBitmap(cropped)
            }
            else -> {
                val bitmap = BitmapFactory.decodeByteArray(thumbnail, 0, thumbnail.size)
                // A failed decode is skipped here, but the cast throws if the background view is
                // not an ImageBackgroundView.
                bitmap?.let { (layout.backgroundView as ImageBackgroundView).setImageBitmap(it) }
            }
        }
    }
}
