/*
 * Shows a contact's profile picture as a round button. showPhoto either loads photo bytes through
 * Glide or, when there are none, draws a default or preset resource as the background. GIF bytes
 * go through a temporary cache file that the photo model resizes, and other images use a circle
 * transform. The view keeps the last photoData and presetImageId, so a repeat call with identical
 * bytes returns early. All request options share one maximum photo size, kept in
 * PhotoModel.cachedHeight and read once from the contacts provider.
 */
package com.samsung.android.dialtacts.common.contactdetail.view.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.ContactsContract
import android.util.AttributeSet
import android.widget.ImageButton
import android.widget.ImageView
import app.Logger2
import app.zenlarel.ResourceAttrs
import app.bitmap.FitCenterCircleTransform
import com.bumptech.glide.Glide
import com.samsung.android.dialer.R
import app.common.util.DataUsageUtils
import androidx.core.view.ViewCompat
import app.util.AppUtils
import java.io.File
import java.io.FileOutputStream
import java.util.Arrays
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.RequestBuilder
import listeners.ProfileAccessibilityDelegate
import listeners.ProfileClickListener
import photo.ProfilePictureListener
import app.photo.ProfilePictureTarget
import app.photo.ProfilePictureTarget2
import app.sync.PhotoModel
import app.ui2.ContactPhotoUtils
import contacts.match.DefaultsProvider
import app.sync.SyncSource
import app.regex.StringUtils as StringConcat

class ProfilePictureView(context: Context, attrs: AttributeSet?) : ImageButton(context, attrs) {
    /**
     * The bytes last passed to showPhoto, or null when a default or preset image is shown; it
     * drives the early return and the content description.
     */
    @JvmField
    var photoData: ByteArray? = null
    /**
     * Preset resource id from the last showPhoto call; it is compared only when photoData is null.
     */
    private var presetImageId = 0
    /**
     * Set from the current bytes; it picks the GIF or image wording of the content description.
     */
    private var isGif = false
    /**
     * When true, the preset resource is used as the background as it is; otherwise it is
     * rasterized into a circular bitmap.
     */
    private var useVectorDrawable = false
    /**
     * Read from attribute index 0 (default false); when true, a call without photo bytes shows
     * setDefaultImage instead of the preset image.
     */
    private val useDefaultImage: Boolean
    private var showPresetIcon = true

    // The photo model over the view's content resolver, made on first use.
    private val photoModelHolder = lazy { PhotoModel(photo.PhotoDataSource(context.contentResolver)) }

    init {
        // Indexes 0 and 1 of ResourceAttrs.sizeAttrs; recycle must follow the reads, so the
        // assignments happen first.
        context.obtainStyledAttributes(attrs, ResourceAttrs.sizeAttrs, 0, 0).apply {
            useDefaultImage = getBoolean(0, false)
            showPresetIcon = getBoolean(1, true)
            recycle()
        }
    }

    companion object {
        const val DEFAULT_FLAGS = 0

        @JvmStatic
        fun deleteTempFiles(view: ProfilePictureView, tempGifUri: Uri?, resizedUri: Uri?) {
            // The set drops a duplicate when both URIs are equal, so the same file is not deleted
            // twice, and null entries are skipped.
            for (uri in setOf(tempGifUri, resizedUri)) {
                val file = uri?.path?.let { File(it) } ?: continue
                // A file that no longer exists is passed over quietly; only a failed delete of an
                // existing file is logged.
                if (file.exists() && !file.delete()) {
                    Logger2.w("ProfilePictureView", "Failed to delete temporary GIF file: ")
                }
            }
        }

        @JvmStatic
        fun showPhoto(view: ProfilePictureView, photoData: ByteArray?, presetImageId: Int, shouldAgifPause : Boolean) {
            Logger2.d("ProfilePictureView", "showPhoto : photoData = $photoData, presetImageId = $presetImageId, isEditable = false, isSimContact = false, shouldAgifPause = $shouldAgifPause")

            view.setOnClickListener(ProfileClickListener(21, view))

            // setOnClickListener makes a view clickable, so this call must come after it to leave
            // the view not clickable.
            view.setClickable(false)

            // Equal bytes return before any state changes. With no stored bytes the preset ids are
            // compared instead, and the result is used only for the log line below.
            val isSamePhotoData = when(view.photoData) {
                null -> view.presetImageId == presetImageId
                else -> {
                    if (Arrays.equals(view.photoData, photoData)) {
                        Logger2.d("ProfilePictureView", "setPhotoData: same photo, so return")
                        return
                    }
                    false
                }
            }
            Logger2.i("ProfilePictureView", "Photo is same image : $isSamePhotoData")

            view.isFocusable = true
            view.isEnabled = true

            view.scaleType = ImageView.ScaleType.FIT_CENTER
            view.foreground = view.context.getDrawable(R.drawable.recoil_ripple_effect_circle)
            view.setPadding(0, 0, 0, 0)

            if (photoData != null) {
                view.isGif = ContactPhotoUtils.isGifData(photoData)
                // The target receives the opposite of the caller's shouldAgifPause flag.
                val shouldPause = !shouldAgifPause
                // The preset path sets a background and an image tint, and both would otherwise
                // remain over the photo.
                view.background = null
                view.imageTintList = null
                if (ContactPhotoUtils.isGifData(photoData)) {
                    val options = view.getPhotoRequestOptions().circleCrop()
                    var tempGifUri: Uri? = null
                    try {
                        // The bytes are written to the cache directory so the photo model can
                        // resize the GIF from a file URI.
                        val tempFile = File.createTempFile("profile_picture_", ".gif", view.context.cacheDir)
                        FileOutputStream(tempFile).use { fos -> fos.write(photoData) }
                        tempGifUri = Uri.fromFile(tempFile)
                    } catch (e: Exception) {
                        // On failure tempGifUri stays null, so no resize is tried and Glide loads
                        // the raw bytes.
                        Logger2.e("ProfilePictureView", "Failed to create temporary GIF file: $e.")
                    }
                    val resizedUri = tempGifUri?.let { uri -> view.getPhotoModel().resizeGifUri(uri) }
                    // Falls back to the original bytes when resizing yields no URI; both URIs go
                    // to the target for later cleanup.
                    val request = Glide.with(view.context).asGif().load(resizedUri ?: photoData).apply(options)
                    // The app's targets take the loaded resource as Any.
                    @Suppress("UNCHECKED_CAST")
                    (request as RequestBuilder<Any>).into(ProfilePictureTarget(view, shouldPause, tempGifUri, resizedUri))
                } else {
                    // Non-GIF bytes load as a Drawable, cut to a circle, with the same size cap
                    // and disk cache settings.
                    val request = Glide.with(view.context).`as`(Drawable::class.java)
                        .load(photoData)
                        .transform(FitCenterCircleTransform())
                        .apply(view.getPhotoRequestOptions())
                    @Suppress("UNCHECKED_CAST")
                    (request as RequestBuilder<Any>).into(ProfilePictureTarget2(0, view))
                }
            } else {
                if (view.useDefaultImage) {
                    view.isGif = false
                    view.setDefaultImage(presetImageId)
                } else {
                    view.isGif = false
                    view.setPresetImage(presetImageId)
                }
            }
            ViewCompat.setAccessibilityDelegate(view, ProfileAccessibilityDelegate(6, view))
            // Stored after the load has started, so the next call compares against these values.
            view.photoData = photoData
            view.presetImageId = presetImageId
        }

        @JvmStatic
        fun buildContentDescription(view: ProfilePictureView): String {
            return view.getCurrentContentDescription()
        }

    }

    private fun setDefaultImage(defaultImageId: Int) {
        // Clears any foreground image; the default drawable is shown only as the background.
        setImageResource(0)
        background = resources.getDrawable(defaultImageId, null)
    }

    /**
     * Without vector drawables, the preset is scaled to a square of
     * contact_detail_photo_min_height and painted through a clamped shader as a rounded rect whose
     * radii are half the side. For a 100 px side the radii are 50, which gives a full circle. The
     * BitmapDrawable wraps the same bitmap, so drawing after creating it still shows.
     */
    private fun setPresetImage(presetImageId: Int) {
        var newDrawable :Drawable? = null
        setImageResource(0)
        if (!useVectorDrawable) {
            val drawable = resources.getDrawable(presetImageId, null)
            val bitmap = AppUtils.drawableToBitmapSafe(drawable)
            val dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.contact_detail_photo_min_height)
            val createBitmap = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888)
            val paint = Paint()
            paint.isAntiAlias = true
            val scaleBitmap = Bitmap.createScaledBitmap(bitmap!!, dimensionPixelSize, dimensionPixelSize, true)
            paint.shader = BitmapShader(scaleBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            val rectF = RectF(0f, 0f, dimensionPixelSize.toFloat(), dimensionPixelSize.toFloat())
            val canvas = Canvas(createBitmap)
            newDrawable = BitmapDrawable(resources, createBitmap)
            canvas.drawRoundRect(rectF, (dimensionPixelSize.toFloat() / 2), (dimensionPixelSize.toFloat() / 2), paint)
        } else {
            newDrawable = resources.getDrawable(presetImageId, null)
        }
        background = newDrawable
        // Puts a camera icon over the preset background, tinted and centred; the photo path clears
        // this tint again.
        if (showPresetIcon) {
            val presetImageIconSize = resources.getDimensionPixelSize(R.dimen.communication_card_preset_image_icon_size)
            val drawable = resources.getDrawable(R.drawable.contacts_create_id_thumbnail_empty, null)
            val drawableToBitmapIntrinsic = AppUtils.drawableToBitmapIntrinsic(drawable)
            val res = resources
            val bitmap = Bitmap.createScaledBitmap(drawableToBitmapIntrinsic, presetImageIconSize, presetImageIconSize, true)
            setImageDrawable(BitmapDrawable(res, bitmap))
            imageTintList = context.getColorStateList(R.color.camera_icon_tint_color)
            scaleType = ImageView.ScaleType.CENTER
        }
    }

    // The listener is accepted but not used by this view.
    fun setListener(listener: ProfilePictureListener?) {}

    /**
     * Takes effect at the next preset image, not on the image already shown.
     */
    fun setUseVectorDrawable(useVector: Boolean) {
        useVectorDrawable = useVector
    }

    private fun getPhotoModel(): PhotoModel = photoModelHolder.value


    /**
     * Builds the options every photo request uses: an automatic disk cache and a square size cap.
     * For example, a cachedHeight of -1 or 0 gives 720 x 720.
     */
    private fun getPhotoRequestOptions(): RequestOptions {
        val photoModel = getPhotoModel()
        // -1 means not yet queried. The value lives in PhotoModel, so it is shared by every
        // view. A null or empty cursor stores -1 again, so the query repeats next time. A reported
        // 0 is kept and falls back to 720 below.
        if (PhotoModel.cachedHeight == -1) {
            // Stays -1 when the query returns no cursor or no row, so cachedHeight is left unset
            // and the query repeats.
            var calculatedDimension = -1
            photoModel.source.contentResolver.query(
                ContactsContract.DisplayPhoto.CONTENT_MAX_DIMENSIONS_URI,
                arrayOf("display_max_dim"),
                null,
                null,
                null
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    calculatedDimension = cursor.getInt(0)
                }
            }
            PhotoModel.cachedHeight = calculatedDimension
        }
        // Falls back to 720 when the provider reports no usable maximum size.
        val height = PhotoModel.cachedHeight.takeIf { it > 0 } ?: 720

        val httpUrlFetcher = RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        return httpUrlFetcher.override(height, height)
    }

    /**
     * Starts with the profile picture title. A type part naming GIF or image is added only while
     * photoData is set, and with no photo the part is an empty string.
     */
    private fun getCurrentContentDescription(): String {
        val title = resources.getString(R.string.description_profile_picture)
        val description = if (photoData != null) {
            StringConcat.joinThree(
                resources.getString(R.string.comma),
                " ",
                if (isGif) {
                    resources.getString(R.string.content_type_gif)
                } else {
                    resources.getString(R.string.content_type_image)
                }
            )
        } else {
            ""
        }

        return StringConcat.concatTwo(title, description)
    }
}
