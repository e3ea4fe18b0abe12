/*
 * Reads, measures and rewrites photo content through the injected ContentResolver and the app
 * context from Logger2. getFileSize and loadPhotoBytes open a fresh stream on each call and close
 * it with use. resizeGifSticker decodes an animated GIF, drops frames to stay under a
 * frames-per-second cap, and may shrink it. It then encodes the result to a new GIF in the cache
 * directory and returns that path. createThumbnailBytes turns a bitmap into JPEG bytes that fit
 * inside given bounds.
 */
package photo

import android.content.ContentResolver
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import androidx.core.content.FileProvider
import com.quramsoft.agifDecoder.QuramAGIFDecoder
import com.quramsoft.agifEncoder.QuramAGIFEncoder
import app.factory3.CommonUtils
import logging.LogFormatter
import app.Logger2
import app.regex.StringUtils
import app.photo.ImageDataSource as GroupCallback
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

class PhotoDataSource(@JvmField val contentResolver: ContentResolver) : GroupCallback {
    /**
     * Sizes a FileInputStream from its channel without reading it. Any other stream is counted
     * with one read() call per byte, so the cost grows with the content length. Returns 0 when the
     * resolver gives no stream.
     */
    fun getFileSize(photoFileUri: Uri): Long {
        // Keeps the bytes counted so far if reading fails part way.
        var size: Long = 0L
        try {
            val `is`: InputStream? = contentResolver.openInputStream(photoFileUri)
            if (`is` == null) {
                return 0L
            }
            `is`.use {
                if (`is` is FileInputStream) {
                    size = `is`.channel.size()
                } else {
                    while (-1 != `is`.read()) {
                        size += 1L
                    }
                }
            }
            return size
        } catch (e: IOException) {
            Logger2.logError("PhotoDataSource", "getFileSize : $e")
        }
        return size
    }

    /**
     * Reads the whole photo behind photoUri (a contact's photo URI) into memory, as the profile
     * backup and the contact detail keep it. Null when the URI is null, the resolver gives no
     * stream, or reading fails.
     */
    fun loadPhotoBytes(photoUri: String?): ByteArray? {
        if (photoUri == null) {
            return null
        }
        try {
            // use closes the stream even when readBytes throws. The whole photo is held in memory
            // at once.
            return contentResolver.openInputStream(Uri.parse(photoUri))?.use { it.readBytes() }
        } catch (e: IOException) {
            Logger2.logError("PhotoDataSource", "loadPhotoBytes : $e")
        }
        return null
    }

    /**
     * Builds a content URI through the FileProvider whose authority is the package name plus
     * ".contact_files". A null path throws NullPointerException in File(). getUriForFile throws
     * IllegalArgumentException for a file outside that provider's configured paths.
     */
    fun getContactFileUri(fullFilePath: String?): Uri? {
        val context = Logger2.appContext()
        val file = File(fullFilePath)
        return FileProvider.getUriForFile(
            context,
            context.packageName + ".contact_files",
            file,
        )
    }

    /**
     * Returns null when the decoder reports non-positive metadata, when no frames need dropping
     * and scaleRatio is 1, or when scaling shrinks a side to 0. Otherwise it returns the path of
     * the newly written GIF.
     */
    fun resizeGifSticker(uri: Uri, maxSize: Int, scaleRatio: Float): String? {
        val gifDecoder = QuramAGIFDecoder(Logger2.appContext(), uri)
        val frameCount = gifDecoder.getNumOfFrame()
        val delay = gifDecoder.getDelay()
        var srcWidth = gifDecoder.getWidth()
        var srcHeight = gifDecoder.getHeight()
        if (frameCount <= 0 || delay <= 0 || srcWidth <= 0 || srcHeight <= 0) {
            Logger2.logError(
                "PhotoDataSource",
                "Invalid gif metadata: frames=$frameCount, delay=$delay, size=$srcWidth x $srcHeight",
            )
            gifDecoder.finish()
            return null
        }

        // The code treats delay as the length of the whole animation, so animationRatio is frames
        // per second. For example, 30 frames with delay 1500 gives 1.5 s and 20 fps.
        val durationSeconds = delay.toFloat() / 1000
        val animationRatio = frameCount.toFloat() / durationSeconds
        val dstFrameCount: Int
        // maxSize acts as a frames-per-second cap. With maxSize 10, the example above keeps 15
        // frames, and maxOf keeps at least one frame for very short clips. Only a scaleRatio below
        // 1 shrinks the image; a ratio above 1 keeps the source size but still re-encodes.
        if (animationRatio > maxSize) {
            dstFrameCount = maxOf((maxSize * durationSeconds).toInt(), 1)
        } else if (scaleRatio == 1f) {
            gifDecoder.finish()
            return null
        } else {
            dstFrameCount = frameCount
        }

        var dstWidth = srcWidth
        var dstHeight = srcHeight
        if (scaleRatio < 1f) {
            // toInt truncates, so 99 at 0.5 gives 49, and a small side at a small ratio can reach
            // 0, which is rejected below.
            dstWidth = (srcWidth * scaleRatio).toInt()
            dstHeight = (srcHeight * scaleRatio).toInt()
            Logger2.logInfo(
                "PhotoDataSource",
                "Gif size is changed from " + srcWidth + " x " + srcHeight + " to " + dstWidth + " x " + dstHeight + " (scale: " + scaleRatio + ")",
            )
        }

        if (dstWidth <= 0 || dstHeight <= 0) {
            Logger2.logError("PhotoDataSource", "Invalid gif dimensions: $dstWidth x $dstHeight")
            gifDecoder.finish()
            return null
        }

        // One bitmap at the target size receives every decoded frame in turn.
        val bitmap = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888)
        // The base name comes from the URI string: the text after the last '/' and before the last
        // '.', each cut made only when that character is found.
        var fileName = uri.toString()
        if (fileName.isNotEmpty()) {
            val leadingSlashIndex = StringUtils.lastIndexOfChar(fileName, '/')
            if (leadingSlashIndex != -1) {
                fileName = fileName.substring(leadingSlashIndex + 1)
            }
            val dotIndex = StringUtils.lastIndexOfChar(fileName, '.')
            if (dotIndex != -1) {
                fileName = fileName.substring(0, dotIndex)
            }
            if (fileName.isNotEmpty()) {
                if (StringUtils.indexOfChar(fileName, '/', 0, 6) > -1) {
                    fileName = StringUtils.replaceChar(fileName, '/', '_')
                }
                if (StringUtils.indexOfChar(fileName, '?', 0, 6) > -1) {
                    fileName = StringUtils.replaceChar(fileName, '?', '_')
                }
                if (StringUtils.indexOfChar(fileName, '#', 0, 6) > -1) {
                    fileName = StringUtils.replaceChar(fileName, '#', '_')
                }
                if (StringUtils.indexOfChar(fileName, '%', 0, 6) > -1) {
                    fileName = StringUtils.replaceChar(fileName, '%', '_')
                }
            }
        }
        // Falls back to the download cache directory when the app's cache directory is null.
        val cacheDir = Logger2.appContext().cacheDir
        val cachePath = if (cacheDir == null) {
            Logger2.logInfo("PhotoDataSource", "getCacheDir returned null")
            Environment.getDownloadCacheDirectory().path
        } else {
            cacheDir.path
        }
        var filePath = ""
        if (!cachePath.isNullOrEmpty() && fileName.isNotEmpty()) {
            // Appends "(n)" until the name is not taken by an existing file.
            val pathBuilder = StringBuilder()
            val suffix = "gif"
            // Index 0 tries name.gif, then name(1).gif, name(2).gif and so on. filePath is left
            // holding the first candidate that is not an existing file.
            var index = 0
            while (true) {
                pathBuilder.setLength(0)
                pathBuilder.append(cachePath)
                pathBuilder.append('/')
                pathBuilder.append(fileName)
                if (index != 0) {
                    pathBuilder.append('(')
                    pathBuilder.append(index)
                    pathBuilder.append(')')
                }
                pathBuilder.append('.')
                pathBuilder.append(suffix)
                val candidatePath = pathBuilder.toString()
                filePath = candidatePath
                index++
                if (!File(candidatePath).isFile) break
            }
        }
        val file = File(filePath)
        val gifEncoder = QuramAGIFEncoder()
        gifEncoder.setPosition(0, 0)
        gifEncoder.setGlobalSize(dstWidth, dstHeight)
        gifEncoder.setSize(dstWidth, dstHeight)
        // Spreads the total duration over the kept frames with integer division, so 1500 ms over
        // 15 frames gives 100 ms per frame.
        gifEncoder.setDelay(delay / dstFrameCount)
        gifEncoder.setRepeat(0)
        gifEncoder.setDither(1)
        gifEncoder.setTransparent(1)
        gifEncoder.setThreshold(8)
        gifEncoder.start(file.absolutePath)
        Logger2.logInfo("PhotoDataSource", "resizeStickerData, dstWidth : $dstWidth, dstHeight : $dstHeight")
        LogFormatter.logCounts(
            frameCount,
            dstFrameCount,
            "resizeStickerData, frameCount : ",
            ", dstFrameCount : ",
            "PhotoDataSource",
        )
        // This is never below 1, because dstFrameCount is at most frameCount in both branches
        // above.
        val frameSamplingRatio = frameCount.toFloat() / dstFrameCount.toFloat()
        Logger2.logInfo("PhotoDataSource", "resizeStickerData, frameSamplingRatio : $frameSamplingRatio")
        // decodeFrame is called once for every source frame, but only frames where i mod the ratio
        // is under 1 are encoded. With ratio 1.5, frames 0, 2, 3 and 5 of 6 are kept.
        for (i in 0 until frameCount) {
            gifDecoder.decodeFrame(bitmap)
            if ((i.toFloat() % frameSamplingRatio) < 1f) {
                gifEncoder.addFrameTP(bitmap)
            }
        }
        // The encoder and bitmap exist only on this path; the early returns above finish just the
        // decoder.
        gifEncoder.finish()
        gifDecoder.finish()
        bitmap.recycle()
        return file.path
    }

    companion object {
        @JvmField
        val IMAGE_CACHE_URI: Uri =
            Uri.parse("content://com.samsung.android.smartcallprovider.directory.provider/imageCache")

        /**
         * Scales by the smaller of the two ratios, so both sides fit the bounds and the aspect
         * ratio is kept. For example, 400 x 200 within 100 x 100 gives 0.25 and a 100 x 50
         * thumbnail, and a ratio above 1 enlarges the image. The thumbnail is JPEG at quality 100.
         */
        @JvmStatic
        fun createThumbnailBytes(bitmap: Bitmap?, maxWidth: Int, maxHeight: Int): ByteArray? {
            if (bitmap == null) {
                return null
            }
            val ratio = Math.min(
                (maxWidth.toFloat()) / (bitmap.width.toFloat()),
                (maxHeight.toFloat()) / (bitmap.height.toFloat()),
            )
            // Any failure during scaling or compression gives null.
            try {
                val thumbnail = Bitmap.createScaledBitmap(
                    bitmap,
                    (bitmap.width * ratio).toInt(),
                    (bitmap.height * ratio).toInt(),
                    true,
                )
                return ByteArrayOutputStream().use { byteArrayOutputStream ->
                    thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
                    val thumbnailBytes = byteArrayOutputStream.toByteArray()
                    Logger2.logDebug(
                        "PhotoDataSource",
                        "Thumbnail size: " + thumbnailBytes.size + " (" + thumbnail.width + ", " + thumbnail.height + ")",
                    )
                    // createScaledBitmap can return the source itself when the size is unchanged,
                    // so only a distinct thumbnail is recycled and the caller's bitmap stays
                    // usable.
                    if (thumbnail !== bitmap) thumbnail.recycle()
                    thumbnailBytes
                }
            } catch (e: Throwable) {
                CommonUtils.logFailure("Scaling thumbnail is failed: ", "PhotoDataSource", e)
                return null
            }
        }
    }
}
