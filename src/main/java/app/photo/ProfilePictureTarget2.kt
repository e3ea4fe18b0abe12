/*
 * Receives a loaded image and places it in the view that owner stands for, with kind choosing the
 * owner's type. Kind 0 feeds a ProfilePictureView, and only while it has photo data; a bitmap is
 * swapped for a size-limited copy when ContactPhotoUtils returns a different one. Kind 1 and any
 * other kind set the drawable straight on a loader's or binder's image view. A cleared load
 * changes nothing, so the last image stays shown.
 */
package app.photo

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import app.target.ImageTarget
import app.ui2.ContactPhotoUtils
import com.samsung.android.dialtacts.common.contactdetail.view.widget.ProfilePictureView
import dialer.photo.ContactPhotoLoader
import dialer.photo.LetterTilePhotoBinder

class ProfilePictureTarget2(
    val kind: Int,
    val owner: Any,
) : ImageTarget(0) {

    override fun onResourceReady(resource: Any) {
        when (kind) {
            0 -> {
                var drawable = resource as Drawable
                val profilePictureView = owner as ProfilePictureView
                // Without photo data the loaded image is dropped.
                if (profilePictureView.photoData != null) {
                    // Only bitmap drawables are resized; other drawables are shown as they are.
                    val bitmapDrawable = drawable as? BitmapDrawable
                    if (bitmapDrawable != null) {
                        val originalBitmap = bitmapDrawable.bitmap
                        val safeBitmap = ContactPhotoUtils.resizeToSafeDimension(originalBitmap)
                        // The comparison is by reference, so a new drawable is made only when the
                        // helper returned a different bitmap. A null result fails the assertion.
                        if (safeBitmap != originalBitmap) {
                            drawable = BitmapDrawable(profilePictureView.resources, safeBitmap!!)
                        }
                    }
                    profilePictureView.setImageDrawable(drawable)
                    return
                }
                return
            }

            1 -> {
                val drawable = resource as Drawable
                (owner as ContactPhotoLoader).imageView.setImageDrawable(drawable)
            }

            else -> {
                // Reached for every kind other than 0 and 1.
                val drawable = resource as Drawable
                (owner as LetterTilePhotoBinder).imageView.setImageDrawable(drawable)
            }
        }
    }

    /**
     * Clearing leaves the current drawable set on the view.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
    }

    private fun applyLoading(drawable: Drawable) {
    }

    private fun applyFallback(drawable: Drawable) {
    }

    private fun applyPlaceholder(drawable: Drawable) {
    }
}
