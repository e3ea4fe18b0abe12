/*
 * Shows a photo-load result on the requesting ImageView as a CardDrawable built from the request's
 * drawable spec. When a bitmap arrived, it becomes the spec's foreground first. Both paths reset
 * the view's layer type to 0 (none) before the drawable is set.
 */
package app.data

import android.widget.ImageView
import app.Logger2 as Logger
import app.photo.CardDrawable
import app.ui.foreground.BitmapForegroundDrawable
import contacts.photo.PhotoLoadingResult
import style.DrawableStyle

// ContactLoadHandler's photo-result member: only app.photo2's PhotoLoadManager calls it (ActionConsumer kind 16), and
// that loader is constructed by nothing; call-log photos go through the running family.
internal class ContactLoadHandlerLegacyMembers {
    fun handlePhotoLoadingResult(result: PhotoLoadingResult) {
        Logger.info("PhotoManager", "handlePhotoLoadingResult - result : $result")
        val handler = result.photoRequestHandler
        val request = result.photoRequest
        val bitmap = result.photo
        val imageView = handler.imageView
        val drawableSpec = request.drawableSpec
        // With no bitmap, the spec is drawn as it stands, and the method returns before any
        // foreground is attached.
        if (bitmap == null) {
            if (imageView.layerType != 0) {
                imageView.setLayerType(0, null)
            }
            imageView.setImageDrawable(CardDrawable(2, drawableSpec))
            return
        }
        if (imageView.layerType != 0) {
            imageView.setLayerType(0, null)
        }
        val foreground = BitmapForegroundDrawable(1)
        foreground.bitmap = bitmap
        drawableSpec.foregroundDrawable = foreground
        // The foreground takes the spec's scale type. A null style falls back to the spec's
        // default style before the drawable is built.
        foreground.scaleType = drawableSpec.scaleType as ImageView.ScaleType?
        if (drawableSpec.style as DrawableStyle? == null) {
            drawableSpec.style = drawableSpec.defaultStyle as DrawableStyle?
        }
        imageView.setImageDrawable(CardDrawable(2, drawableSpec))
    }
}
