/*
 * Loads bitmaps from content, file, app-resource and plain-path URIs, keeping them within memory
 * and canvas limits and turning them upright from EXIF data. The entry points first ask
 * resolveMediaPath whether the URI names a video. For a video, extractVideoFrame grabs an early
 * sync frame and center-crops it to the display's aspect. Otherwise decodeSampledBitmap runs a
 * bounds-only decode, picks a sample size and decodes again through decodeBitmap. readPhotoExif
 * turns the EXIF orientation tag into a ViewInfo of degrees plus a mirror flag, which decodeBitmap
 * applies with a Matrix after a full decode. The object keeps no fields of its own.
 */
package media.layout

import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.media.ExifInterface
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.ContactsContract
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.util.Size
import android.view.WindowManager
import app.Logger2
import util.CloseUtils
import app.text.DebugLog
import app.util.AppUtils
import logging.LogFormatter
import androidx.room.x_2
import com.bumptech.glide.e_2
import com.samsung.android.dialtacts.model.data.ProfileCardData
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Paths
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.math.sqrt

object BitmapUtils {

    /**
     * Decodes a downsampled, upright bitmap in two passes over the same URI: a bounds-only pass
     * reads the size, then a real decode runs with the chosen sample size. Worked case, 8000x6000
     * with no rotation: the halving loop gives 2, the 25 MiB canvas check raises it to 4, and the
     * pixel-count ratio gives 2. The larger value, 4, wins and the result is 2000x1500.
     */
    fun decodeSampledBitmap(context: Context, uri: Uri, exif: ViewInfo = ViewInfo(0, false)): Bitmap? {
        val file = resolveMediaPath(context, uri, ProfileCardData.BackgroundType.Image)
        if (file != null) {
            // Video media skips photo decoding and returns the display-cropped first frame
            // instead.
            return extractVideoFrame(context, uri, file.b, file.a)
        }
        val startTime = System.nanoTime()
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        // The bounds-only decode normally yields no bitmap, but run still executes on the null
        // receiver, so the sizes are read from options rather than from the result.
        decodeBitmap(context, uri, options).run {
            val originSize = Size(options.outWidth, options.outHeight)
            val width = originSize.width
            val height = originSize.height
            // -1 marks dimensions that could not be read, so the decode stops here with null.
            if (width == -1 || height == -1) {
                return null
            }
            var frameWidth = 2048.0f
            var frameHeight = 2048.0f
            if (exif.flags == 90 || exif.flags == 270) {
                frameWidth = max(frameWidth, frameHeight)
                frameHeight = frameWidth
            }

            // inSampleSize grows by doubling only while both halves still reach the 2048 frame.
            // For 8000x6000 the halves are 4000 and 3000: 3000/1 ≥ 2048 gives 2, and 3000/2 = 1500
            // stops the loop.
            var inSampleSize = 1
            var drawnW = width
            var drawnH = height
            if (drawnH > frameHeight || drawnW > frameWidth) {
                var halfHeight = drawnH / 2
                var halfWidth = drawnW / 2
                while (halfHeight / inSampleSize >= frameHeight && halfWidth / inSampleSize >= frameWidth) {
                    inSampleSize *= 2
                }
            }
            // Estimates the decoded size at 4 bytes per pixel and keeps doubling the sample size
            // until it is at most 26214400 bytes (25 MiB). 4000x3000 at 4 bytes is 48,000,000, so
            // the size rises to 4 and 2000x1500 gives 12,000,000.
            var bytesInCanvas = (drawnW / inSampleSize) * 4 * (drawnH / inSampleSize)
            while (bytesInCanvas > 26214400) {
                Logger2.i("BitmapUtils", "calculateInSampleSize: too large to draw on canvas $bytesInCanvas bytes. increase sampleSize $inSampleSize to ${inSampleSize * 2}")
                inSampleSize *= 2
                bytesInCanvas = (drawnW / inSampleSize) * 4 * (drawnH / inSampleSize)
            }
            // On devices reporting this system feature, both sampled sides are also kept within
            // 8192 pixels.
            if (context.packageManager?.hasSystemFeature("com.sec.android.secimaging") == true) {
                while (drawnW / inSampleSize.toFloat() > 8192.0f || drawnH / inSampleSize.toFloat() >= 8192.0f) {
                    inSampleSize *= 2
                    DebugLog.logValue("calculateInSampleSize: scale for filter, inSampleSize = ", inSampleSize, "BitmapUtils")
                }
            }
            var additionalSampleSize = 1.0
            // Images above 2048x2048 pixels (4194304) get a second estimate: the square root of
            // the pixel ratio plus 0.5. For 8000x6000 that is sqrt(11.44) + 0.5 ≈ 3.88.
            if (drawnW.toLong() * drawnH > 4194304L) {
                additionalSampleSize = sqrt(((drawnW.toLong() * drawnH).toFloat() / 4194304f).toDouble()) + 0.5
            }
            // The ratio is truncated and rounded down to a power of two (3 becomes 2, 0 falls back
            // to 1), then the larger of the two sample sizes is used.
            val sampleSize = max((additionalSampleSize.toInt().takeHighestOneBit().takeIf { it != 0 }
                    ?: 1), inSampleSize)
            val updateOptions = BitmapFactory.Options().apply {
                this.inSampleSize = sampleSize
            }
            // This second pass also applies the EXIF rotation and mirror, because
            // inJustDecodeBounds is false in the fresh options.
            val decodeBitmap = decodeBitmap(context, uri, updateOptions, exif)

            val loadingTime = TimeUnit.MILLISECONDS.convert(System.nanoTime() - startTime, TimeUnit.NANOSECONDS)
            Logger2.i("BitmapUtils", "getBitmapUri: ${loadingTime}ms: w:${width} h:${height} sampleSize:${inSampleSize} OOMRescaleRatio:$additionalSampleSize final sampleSize:$sampleSize (${width} x ${height}) -> (${(width.toFloat() / sampleSize.toFloat()).toInt()} x ${(height.toFloat() / sampleSize.toFloat()).toInt()})")
            return decodeBitmap
        }
    }


    /**
     * Decodes by URI scheme into asIsOption, which is both input and output: callers read outWidth
     * and outHeight from it afterwards, and the size guard below mutates inSampleSize. Each
     * failure to open or decode is logged and yields null rather than throwing.
     */
    fun decodeBitmap(context: Context, uri: Uri, asIsOption: BitmapFactory.Options, exif: ViewInfo = ViewInfo(0, false)): Bitmap? {
        var targetBitmap: Bitmap? = null
        val rotation = exif.flags
        Logger2.d("BitmapUtils", "decodeBitmap: $uri options:$asIsOption bitmapOrientation:$exif")
        when (uri.scheme) {
            ContentResolver.SCHEME_CONTENT, ContentResolver.SCHEME_FILE -> {
                try {
                    targetBitmap = context.contentResolver.openInputStream(uri)?.use {
                        BitmapDecodeUtils.decode(it, asIsOption)
                    }
                } catch (e: Exception) {
                    Logger2.e("BitmapUtils", "Unable to open content: $uri, e: $e")
                }
            }
            ContentResolver.SCHEME_ANDROID_RESOURCE -> {
                try {
                    // For resource URIs the authority is the package that owns the resources; a
                    // missing package or authority becomes FileNotFoundException, which the catch
                    // below logs.
                    val packageName = uri.authority
                    val resources = packageName?.let { pn ->
                        try {
                            context.packageManager.getResourcesForApplication(pn)
                        } catch (e: PackageManager.NameNotFoundException) {
                            null
                        }
                    } ?: throw FileNotFoundException("File not found: $uri")
                    val id = resource.BlockedCallsModule.getResourceId(packageName, uri, resources)
                    // When BitmapFactory returns null (as it does during a bounds-only pass), the
                    // drawable is rendered instead and its size is written into the options, so
                    // the caller's bounds pass still sees real dimensions.
                    targetBitmap = BitmapFactory.decodeResource(resources, id, asIsOption) ?: resources.getDrawable(id, null).drawableToBitmapSafe()?.also {
                        asIsOption.outWidth = it.width
                        asIsOption.outHeight = it.height
                        asIsOption.inSampleSize = 1
                    }
                } catch (e: Exception) {
                    Logger2.e("BitmapUtils", "Unable to open content: $uri, e: $e")
                }
            }
            else -> {
                // Any other scheme, or none, is treated as a raw filesystem path.
                val path = uri.toString()
                try {
                    targetBitmap = FileInputStream(path).use {
                        BitmapDecodeUtils.decode(it, asIsOption)
                    }
                } catch (e: Exception) {
                    Logger2.w("BitmapDecodeUtils", "Cannot decode file: $e, $path")
                }
            }
        }

        // Rotation and mirroring apply only to a full decode and only when there is a turn or a
        // flip, so bounds-only passes and upright images skip the extra bitmap copy.
        if (targetBitmap != null && asIsOption?.inJustDecodeBounds == false && (rotation > 0 || exif.enabled)) {
            val matrix = Matrix()
            matrix.setRotate(rotation.toFloat())
            if (exif.enabled) {
                // The scale is applied after the rotation, so a flagged image is rotated first and
                // then mirrored left to right.
                matrix.postScale(-1f, 1f)
            }
            targetBitmap = Bitmap.createBitmap(targetBitmap, 0, 0, targetBitmap.width, targetBitmap.height, matrix, true)
        }
        val rT = targetBitmap?.run {
            val bitmapWidth = width.toInt()
            val bitmapHeight = height.toInt()
            val optionWidth = asIsOption.outWidth
            val optionHeight = asIsOption.outHeight
            Logger2.d("BitmapUtils", "decodeBitmap: loaded size $bitmapWidth x $bitmapHeight option size: $optionWidth x $optionHeight")
            // A result still above 25 MiB is decoded again with inSampleSize raised by 2,
            // recursing until the bitmap fits or a decode fails.
            if (targetBitmap.byteCount > 26214400) {
                Logger2.e("BitmapUtils", "decodeBitmap: bitmap is too large to draw on canvas ${targetBitmap.byteCount} bytes increase sampleSize ${asIsOption.inSampleSize} to ${asIsOption.inSampleSize + 2}")
                asIsOption.inSampleSize += 2
                return decodeBitmap(context, uri, asIsOption, exif)
            }

            targetBitmap
        }

        return rT
    }

    /**
     * Crops the largest centered region with the aspect width:height, using integer math. For a
     * 1000x500 bitmap and 1:1, targetHeight is 1000 > 500, so targetWidth is 500 and the crop
     * starts at x = 250.
     */
    fun cropCenter(bitmap: Bitmap?, width: Int, height: Int): Bitmap? {
        // Null input or a non-positive target size yields null, never the original bitmap.
        if (bitmap == null || width <= 0 || height <= 0) {
            return null
        }
        val srcWidth = bitmap.width
        val srcHeight = bitmap.height
        val targetHeight = (srcWidth * height) / width
        return when {
            targetHeight > srcHeight -> {
                val targetWidth = (width * srcHeight) / height
                return Bitmap.createBitmap(bitmap, (srcWidth - targetWidth) / 2, 0, targetWidth, srcHeight)
            }
            targetHeight < srcHeight -> {
                Bitmap.createBitmap(bitmap, 0, (srcHeight - targetHeight) / 2, srcWidth, targetHeight)
            }
            else -> {
                // An exact aspect match returns the same instance, so callers must not assume a
                // new copy.
                return bitmap
            }
        }
    }

    /**
     * Turns the URI into a local path where possible, then probes its content type. A video type
     * yields x_2(path, true). Otherwise a non-null result comes only for the Video type with one
     * of the listed authorities. Both callers in this file pass Image, so from them only the probe
     * branch can return non-null.
     */
    fun resolveMediaPath(context: Context, uri: Uri?, type: ProfileCardData.BackgroundType): x_2? {
        var uriPath = when {
            uri == null -> null
            uri.scheme == ContentResolver.SCHEME_FILE -> {
                uri.path.takeIf { it?.let { File(it).exists() } == true }
            }
            uri.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE -> {
                uri.path
            }
            // Contacts-provider URIs get no path, so they are never probed as files.
            uri.authority == ContactsContract.AUTHORITY -> {
                null
            }
            // MediaStore URIs are resolved through their DATA column; a null cursor falls back to
            // the URI's own path.
            uri.scheme == ContentResolver.SCHEME_CONTENT && uri.authority == "media" -> {
                try {
                    val cursor = context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)
                    if (cursor != null) {
                        cursor.use {
                            it.moveToFirst()
                            it.getString(it.getColumnIndex(MediaStore.MediaColumns.DATA).takeIf { columnIndex -> columnIndex > 0 } ?: 0)
                        }
                    } else {
                        uri.path
                    }
                } catch (e: Exception) {
                    Logger2.e("ProfileCardUtils", "getPathFromUri, ($uri) e: $e")
                    null
                }
            }
            else -> {
                uri.toString()
            }
        }
        if (uriPath != null) {
            // Files.probeContentType works from the path, and a null or failed probe counts as not
            // video.
            val isVideoFile = try {
                Files.probeContentType(Paths.get(uriPath))?.let {
                    Logger2.v("BitmapUtils", " isVideoFiles path " + uriPath + " , " + it)
                    it.contains("video")
                } ?: false
            } catch (e: Exception) {
                Logger2.exception("BitmapUtils", "Wrong video data: path: $uriPath ($e)")
                false
            }
            if (isVideoFile) {
                return x_2(uriPath, true)
            }
        }
        return if (type == ProfileCardData.BackgroundType.Video && uri?.authority in listOf(
                "com.samsung.android.mobileservice.social.buddy",
                ContactsContract.AUTHORITY,
                "com.samsung.android.mobileservice.datasync"
            )
        ) {
            x_2(uriPath, false)
        } else {
            null
        }
    }

    fun getPhotoBitmap(context: Context, uri: Uri): Bitmap? {
        val file = resolveMediaPath(context, uri, ProfileCardData.BackgroundType.Image)
        if (file != null) {
            return extractVideoFrame(context, uri, file.b, file.a)
        }
        return decodeBitmap(context, uri, BitmapFactory.Options())
    }

    fun loadBitmap(context: Context, uri: Uri): Bitmap? {
        return try {
            val exif = readPhotoExif(context, uri)
            decodeSampledBitmap(context, uri, exif)
        } catch (e: Exception) {
            LogFormatter.formatMessage("fail to Load Bitmap - ", e.message, "BitmapUtils")
            null
        }
    }

    /**
     * Tries a file descriptor first and falls back to an input stream when opening the descriptor
     * throws or returns null. An IOException while parsing the descriptor's EXIF instead returns
     * the upright default directly, without trying the stream. Every failure ends in ViewInfo(0,
     * false).
     */
    fun readPhotoExif(context: Context, photoUri: Uri): ViewInfo {
        try {
            context.contentResolver.openFileDescriptor(photoUri, "r")?.use { descriptor ->
                return try {
                    ExifInterface(descriptor.fileDescriptor).getRotationFromExif()
                } catch (e: IOException) {
                    Logger2.e("BitmapUtils", "No exif in fd")
                    ViewInfo(0, false)
                }
            }
        } catch (e: Exception) {
            // falls back to reading the exif from an input stream
        }

        try {
            // A null stream returns the upright default on the next line.
            e_2.s(context, photoUri)?.use {
                return ExifInterface(it).getRotationFromExif()
            }
            return ViewInfo(0, false)
        } catch (e: Exception) {
            Logger2.e("BitmapUtils", "No exif in uri")
        }

        return ViewInfo(0, false)
    }

    /**
     * Maps the eight EXIF orientations to a rotation in degrees plus a mirror flag. For example,
     * TRANSPOSE becomes 90 with mirroring, which decodeBitmap applies as rotate 90 and then flip
     * horizontally. Undefined or missing tags read as 0 through getOrientation's default.
     */
    fun ExifInterface.getRotationFromExif(): ViewInfo {
        val orientation = getOrientation(0)
        DebugLog.logValue("getRotationValue : ", orientation, "BitmapUtils")

        return when (orientation) {
            ExifInterface.ORIENTATION_UNDEFINED,
            ExifInterface.ORIENTATION_NORMAL -> ViewInfo(0, false)
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> ViewInfo(0, true)
            ExifInterface.ORIENTATION_ROTATE_180 -> ViewInfo(180, false)
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> ViewInfo(180, true)
            ExifInterface.ORIENTATION_TRANSPOSE -> ViewInfo(90, true)
            ExifInterface.ORIENTATION_ROTATE_90 -> ViewInfo(90, false)
            ExifInterface.ORIENTATION_TRANSVERSE -> ViewInfo(270, true)
            ExifInterface.ORIENTATION_ROTATE_270 -> ViewInfo(270, false)
            else -> {
                Logger2.e("BitmapUtils", "getRotationValue : this orientation tag is not supported ")
                ViewInfo(0, false)
            }
        }
    }

    /**
     * Pulls the closest sync frame at time 0, from a file path when isVcardFileVideo is set and
     * otherwise from the content URI. It center-crops the frame to the real display aspect and
     * scales it down when the crop's long side is at least 2048. The retriever is closed by use in
     * both branches.
     */
    fun extractVideoFrame(
        context: Context,
        uri: Uri,
        path: String?,
        isVcardFileVideo: Boolean
    ): Bitmap? {
        val frameAtTime = if (isVcardFileVideo) {
            // A path-based request with no path gives no frame, so the method returns null without
            // opening a retriever.
            if (path.isNullOrEmpty()) {
                Logger2.w("BitmapUtils", "getVideoPreviewImage() file is invalid")
                null
            } else {
                val timeMillis = System.currentTimeMillis()
                val frameAtTime = try {
                    MediaMetadataRetriever().use {
                        it.setDataSource(path)
                        it.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                    }
                } catch (e: Exception) {
                    DebugLog.logError(e, "extractFirstFrame() error: ", "BitmapUtils")
                    null
                }
                frameAtTime?.apply {
                    Logger2.d(
                        "BitmapUtils",
                        "extractFirstFrame() end : ${System.currentTimeMillis() - timeMillis}" + " bitmap h: ${frameAtTime.height}, w: ${frameAtTime.width}"
                    )
                }
            }
        } else {
            val timeMillis = System.currentTimeMillis()
            val frameAtTime = try {
                MediaMetadataRetriever().use {
                    it.setDataSource(context, uri)
                    it.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                }
            } catch (e: Exception) {
                DebugLog.logError(e, "extractFirstFrame() error: ", "BitmapUtils")
                null
            }
            frameAtTime?.apply {
                Logger2.d(
                    "BitmapUtils",
                    "extractFirstFrame() end : ${System.currentTimeMillis() - timeMillis}" + " bitmap h: ${frameAtTime.height}, w: ${frameAtTime.width}"
                )
            }
        }

        if (frameAtTime != null) {
            Logger2.i("BitmapUtils", "decodePreview uri = ${uri}")
            // getRealMetrics reports the full display including system bars, so the crop matches
            // the whole screen aspect.
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val metrics = DisplayMetrics().apply {
                windowManager.defaultDisplay.getRealMetrics(this)
            }

            val realSize = Size(metrics.widthPixels, metrics.heightPixels)
            DebugLog.logInfo(realSize.width, realSize.height, "frameWidth = ", "; frameHeight = ", "BitmapUtils")
            val frameWidth = realSize.width.toFloat()
            val frameHeight = realSize.height.toFloat()

            val offsetX: Int
            val offsetY: Int
            val cropWidth: Int
            val cropHeight: Int

            // A frame wider than the screen is cropped in width, otherwise in height. For a
            // 1080x2340 screen and a 1920x1080 frame, the crop width is 1080 / (2340/1080) ≈ 498,
            // with offsetX = (1920 − 498) / 2 = 711.
            if (frameWidth / frameHeight < frameAtTime.width.toFloat() / frameAtTime.height.toFloat()) {
                val originWidthToCrop = (frameWidth / (frameHeight / frameAtTime.height.toFloat())).toInt()
                cropWidth = originWidthToCrop
                offsetX = ((frameAtTime.width - cropWidth) / 2f).roundToInt()
                offsetY = 0
                cropHeight = frameAtTime.height
            } else {
                val originHeightToCrop = (frameHeight / (frameWidth / frameAtTime.width.toFloat())).toInt()
                cropWidth = frameAtTime.width
                offsetX = 0
                cropHeight = originHeightToCrop
                offsetY = ((frameAtTime.height - cropHeight) / 2f).roundToInt()
            }

            val cropRect = Rect(offsetX, offsetY, offsetX + cropWidth, offsetY + cropHeight)
            // A degenerate crop falls back to a rect the size of the whole frame.
            if (cropRect.width() <= 0 || cropRect.height() <= 0) {
                Logger2.w("BitmapUtils", "image size is 1x1 or wrong size : so we scale to frame size")
                cropRect.apply{
                    left = 0
                    top = 0
                    right = frameAtTime.width
                    bottom = frameAtTime.height
                }
            }
            val cropBitmap = Bitmap.createBitmap(frameAtTime, cropRect.left, cropRect.top, cropRect.width(), cropRect.height())

            // Scaling happens only when the factor is 0.5 or less, meaning the long side is at
            // least 2048. A 996x2160 crop gives 1024/2160 ≈ 0.474 and becomes 472x1024, while a
            // 498x1080 crop (≈ 0.948) is returned as is.
            val scaling = 1024.0f / Math.max(cropBitmap.width, cropBitmap.height).toFloat()

            if (scaling <= 0.5) {
                val width = (cropBitmap.width * scaling).roundToInt()
                val height = (cropBitmap.height * scaling).roundToInt()
                if ((width != cropBitmap.width || height != cropBitmap.height) && width > 0 && height > 0) {
                    // A missing bitmap config falls back to ARGB_8888, and the filtered, dithered
                    // paint smooths the downscale.
                    val bitmap = Bitmap.createBitmap(width, height, cropBitmap.config ?: Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(bitmap)
                    canvas.scale(scaling, scaling)
                    canvas.drawBitmap(cropBitmap, 0f, 0f, Paint(Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG))
                    // The unscaled crop is recycled once it has been drawn, so only the scaled
                    // copy may be used afterwards.
                    cropBitmap.recycle()
                    return bitmap
                } else {
                    return cropBitmap
                }
            } else {
                return cropBitmap
            }
        } else {
            return frameAtTime
        }
    }
}

/** A drawable rendered to a bitmap at its intrinsic size; null only for a BitmapDrawable without a bitmap. */
private fun android.graphics.drawable.Drawable.drawableToBitmapSafe(): Bitmap? = AppUtils.drawableToBitmapSafe(this)

/** The EXIF orientation tag, or [default] when the image has none. */
private fun ExifInterface.getOrientation(default: Int): Int = getAttributeInt(ExifInterface.TAG_ORIENTATION, default)

/** The photo's content read as a stream, for its EXIF (null when the provider returns none). */
private fun e_2.s(context: Context, uri: Uri): java.io.InputStream? = context.contentResolver.openInputStream(uri)
