/*
 * Static image helpers. readRotation turns an EXIF orientation tag into a rotation-and-mirror
 * property. loadBitmap decodes an app resource, a content or file URI, or a plain path, and then
 * applies that property. cropToAspect and computeCenterCropRect work out centered crops.
 * loadBitmap keeps its result's byte count under 25 MiB by raising inSampleSize on the caller's
 * options and decoding again, so that options object is changed in place. Open and decode failures
 * are logged and give a null result.
 */
package bitmap

import resource.BlockedCallsModule
import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.media.ExifInterface
import android.net.Uri
import app.Logger2
import app.util4.ModelNameUtils
import media.layout.BitmapDecodeUtils
import media.layout.ViewInfo as CallLogJoiner
import java.io.FileInputStream
import java.io.FileNotFoundException

abstract class BitmapUtils {
    companion object {
        const val DEFAULT_ROTATION = 0

        /**
         * Returns the largest centered region of src with the aspectX:aspectY shape, using integer
         * division. Example: 400x300 at 1:1 gives aspectHeight 400, which exceeds 300, so
         * aspectWidth is 300 and the crop starts at x = 50, giving 300x300. When the shapes
         * already match, src itself is returned, not a copy. A null src or a non-positive aspect
         * gives null.
         */
        fun cropToAspect(src: Bitmap?, aspectX: Int, aspectY: Int): Bitmap? {
            if (src == null || aspectX <= 0 || aspectY <= 0) return null
            val width = src.width
            val height = src.height
            val aspectHeight = (width * aspectY) / aspectX
            return if (aspectHeight > height) {
                val aspectWidth = (height * aspectX) / aspectY
                Bitmap.createBitmap(src, (width - aspectWidth) / 2, 0, aspectWidth, height)
            } else if (aspectHeight < height) {
                Bitmap.createBitmap(src, 0, (height - aspectHeight) / 2, width, aspectHeight)
            } else {
                src
            }
        }

        /**
         * Decodes uri with options and then, unless only bounds were requested, rotates and
         * mirrors the result as imageProperty says.
         */
        fun loadBitmap(context: Context, uri: Uri, options: BitmapFactory.Options, imageProperty: CallLogJoiner): Bitmap? {
            Logger2.d("BitmapUtils", "getBitmapFromUri: $uri options:$options bitmapOrientation:$imageProperty")
            var bitmap: Bitmap? = null
            val scheme = uri.scheme
            // android.resource URIs name the package in their authority. An unknown package leaves
            // resources null, which becomes a FileNotFoundException caught just below, so the
            // method ends up returning null.
            if (ContentResolver.SCHEME_ANDROID_RESOURCE == scheme) {
                try {
                    val authority = uri.authority
                    var resources: Resources? = null
                    if (authority != null) {
                        try {
                            resources = context.packageManager.getResourcesForApplication(authority)
                        } catch (e: PackageManager.NameNotFoundException) {
                        }
                    }
                    if (resources == null) {
                        throw FileNotFoundException("File not found: $uri")
                    }
                    val id = BlockedCallsModule.getResourceId(authority, uri, resources)
                    bitmap = BitmapFactory.decodeResource(resources, id, options)
                } catch (e: Exception) {
                    Logger2.e("BitmapUtils", "Unable to open content: $uri, e: $e")
                }
            } else if (ContentResolver.SCHEME_CONTENT != scheme && ContentResolver.SCHEME_FILE != scheme) {
                val pathString = uri.toString()
                try {
                    FileInputStream(pathString).use { stream ->
                        bitmap = BitmapDecodeUtils.decode(stream, options)
                    }
                } catch (e: Exception) {
                    Logger2.w("BitmapDecodeUtils", "Cannot decode file: $e, $pathString")
                }
            } else {
                try {
                    context.contentResolver.openInputStream(uri)?.use { stream ->
                        bitmap = BitmapDecodeUtils.decode(stream, options)
                    }
                } catch (e: Exception) {
                    Logger2.e("BitmapUtils", "Unable to open content: $uri, e: $e")
                }
            }
            // Every branch leaves bitmap null on failure, so this returns null before any
            // transform is tried.
            bitmap = bitmap ?: return null
            if (!options.inJustDecodeBounds) {
                val rotation = imageProperty.rotation
                val flipX = imageProperty.flipped
                // Only a positive rotation or a mirror costs a new bitmap; rotation 0 without a
                // mirror keeps the decoded one.
                if (rotation > 0 || flipX) {
                    val matrix = Matrix()
                    matrix.setRotate(imageProperty.rotation.toFloat())
                    if (flipX) {
                        // postScale runs after setRotate, so the mirror acts on the already
                        // rotated image. With 180 degrees this gives the vertical flip that
                        // readRotation maps FLIP_VERTICAL to.
                        matrix.postScale(-1f, 1f)
                    }
                    bitmap = Bitmap.createBitmap(bitmap!!, 0, 0, bitmap!!.width, bitmap!!.height, matrix, true)
                }
            }
            val width = bitmap!!.width
            val height = bitmap!!.height
            val outWidth = options.outWidth
            val outHeight = options.outHeight
            Logger2.d("BitmapUtils", "getBitmapFromUri: loaded size $width x $height option size: $outWidth x $outHeight")
            // 25 MiB, that is 26,214,400 bytes, checked against the final, possibly rotated,
            // bitmap.
            val MAX_SIZE = 25 * 1024 * 1024
            if (bitmap!!.byteCount > MAX_SIZE) {
                val byteCount = bitmap!!.byteCount
                val sampleSize = options.inSampleSize
                Logger2.e(
                    "BitmapUtils",
                    "getBitmapFromUri: bitmap is too large to draw on canvas " +
                        byteCount + " bytes increase sampleSize " + sampleSize + " to " + (sampleSize + 2)
                )

                // Raises the sample size on the caller's own options and decodes again from
                // scratch, repeating until the result fits. Starting from 1, the tries use 1, 3, 5
                // and so on, and the caller sees the last value in options afterwards.
                options.inSampleSize += 2
                return loadBitmap(context, uri, options, imageProperty)
            }

            return bitmap
        }

        /**
         * Maps the EXIF orientation tag to an angle in degrees plus a horizontal-mirror flag, the
         * pair loadBitmap applies as rotate then mirror. A missing tag reads as 0, the same as
         * ORIENTATION_UNDEFINED, and yields 0 degrees with no mirror. Unsupported values also give
         * 0 degrees and no mirror.
         */
        fun readRotation(ei: ExifInterface): CallLogJoiner {
            val rotation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
            ModelNameUtils.logInfoWithInt(rotation, "getRotationValue : ", "BitmapUtils")
            var angle = 0
            when (rotation) {
                ExifInterface.ORIENTATION_NORMAL, ExifInterface.ORIENTATION_UNDEFINED,
                ExifInterface.ORIENTATION_FLIP_HORIZONTAL
                    -> {
                    angle = 0
                }

                ExifInterface.ORIENTATION_ROTATE_180, ExifInterface.ORIENTATION_FLIP_VERTICAL
                    -> { // 180
                    angle = 180
                }
                ExifInterface.ORIENTATION_ROTATE_90, ExifInterface.ORIENTATION_TRANSPOSE
                    -> { // 90
                    angle = 90
                }
                ExifInterface.ORIENTATION_ROTATE_270, ExifInterface.ORIENTATION_TRANSVERSE
                    -> { // 270
                    angle = 270
                }
                else -> {
                    Logger2.e("BitmapUtils", "getRotationValue : this orientation tag is not supported ")
                    angle = 0
                }
            }
            // Exactly the four mirrored orientations set the flag; for example, FLIP_VERTICAL
            // becomes 180 degrees plus a horizontal mirror.
            val flip = (rotation == ExifInterface.ORIENTATION_FLIP_HORIZONTAL
                || rotation == ExifInterface.ORIENTATION_TRANSVERSE
                || rotation == ExifInterface.ORIENTATION_FLIP_VERTICAL
                || rotation == ExifInterface.ORIENTATION_TRANSPOSE)
            val imageInfo = CallLogJoiner(angle, flip)
            return imageInfo
        }

        // 1. resize by scale factor 2. center crop
        fun computeCenterCropRect(bitmapW: Int, bitmapH: Int, imageFrameW: Int, imageFrameH: Int): Rect {
            // Returns a rectangle in frame coordinates with inclusive right and bottom edges. It
            // covers where the bitmap lands when scaled to match the frame's height (if the bitmap
            // is relatively narrower) or else its width, then centered along the other axis.
            val bitmapWidth = bitmapW.toFloat()
            val bitmapHeight = bitmapH.toFloat()
            val bitmapCenterAndCropped: Rect
            val originalRatio = bitmapWidth / bitmapHeight
            val scaledFrameWidth = imageFrameW.toFloat()
            val scaledFrameHeight = imageFrameH.toFloat()
            val requestedRatio = scaledFrameWidth / scaledFrameHeight
            bitmapCenterAndCropped =
                if (originalRatio < requestedRatio) {
                    val scaleFactor = bitmapHeight / scaledFrameHeight
                    val cropWidth = (bitmapWidth / scaleFactor).toInt()
                    val startX = Math.round((imageFrameW - cropWidth) / 2f)
                    Rect(startX, 0, startX + cropWidth - 1, imageFrameH - 1)
                } else {
                    val scaleFactor = bitmapWidth / scaledFrameWidth
                    val cropHeight = (bitmapHeight / scaleFactor).toInt()
                    val startY = Math.round((imageFrameH - cropHeight) / 2f)
                    Rect(0, startY, imageFrameW - 1, startY + cropHeight - 1)
                }
            val width = bitmapCenterAndCropped.right
            val height = bitmapCenterAndCropped.bottom
            // A right or bottom of 0 or less, as when a scaled side is a single pixel, falls back
            // to the full bitmap bounds, again with inclusive edges.
            if (width <= 0 || height <= 0) {
                Logger2.w("BitmapUtils", "image size is 1x1 or wrong size : so we scale to frame size")
                bitmapCenterAndCropped.set(0, 0, bitmapW - 1, bitmapH - 1)
            }
            return bitmapCenterAndCropped
        }
    }
}

/*
 * The image property loadBitmap applies and readRotation builds is a media.layout.ViewInfo: flags
 * holds the rotation in degrees and enabled the horizontal mirror (as PreviewBitmaps reads it).
 */
private val CallLogJoiner.rotation: Int
    get() = flags

private val CallLogJoiner.flipped: Boolean
    get() = enabled
