/*
 * Turns drawables into PNG files in the app cache directory and hands back content URIs, and
 * provides GIF shrinking, size lookup, thumbnails, header checks, raw byte loading and cache-file
 * deletion for URIs. Every method casts source to PhotoDataSource, which builds the returned URIs,
 * re-encodes GIFs and encodes thumbnails. generateBitmap shares two pieces of state: the
 * placesInfo map of the assigned cache holder, which maps each stored bitmap to its URI and file
 * name, and an executor it creates on first use. Cache must be assigned before generateBitmap
 * runs, and dispose shuts the executor down.
 */
package app.sync

import android.content.ContentResolver
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.AdaptiveIconDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.VectorDrawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.text.format.Formatter
import android.util.Pair
import android.util.Size
import app.Logger2
import app.accessibility.TaskRunnable
import app.factory3.CommonUtils
import app.text.DebugLog
import logging.LogFormatter
import com.samsung.android.dialtacts.model.data.PlaceCallHolder
import com.samsung.android.graphics.spr.SemPathRenderingDrawable
import photo.PhotoDataSource
import photo.PhotoDataSource as PhotoSource
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Implements SyncSource, so dispose is the teardown hook the sync side calls.
 */
class PhotoModel(val source: PhotoSource) : SyncSource {
  /**
   * Returns null for a null drawable, when writing the PNG fails, or when the cache path cannot be
   * built; otherwise it returns a URI that three fixed packages were granted read access to.
   */
  public fun generateBitmap(drawable: Drawable?): Uri? {
    var bitmap: Bitmap? = null;
    Logger2.debug("PhotoModel","generateBitmap : " + drawable)
    
    // Bitmap and path-rendering drawables supply an existing bitmap, which is why only the drawn
    // branches recycle later.
    if (drawable is BitmapDrawable) {
        bitmap = drawable.bitmap
    } else if (drawable is SemPathRenderingDrawable) {
        bitmap = drawable.getBitmap()
    } else if (drawable is GradientDrawable || drawable is AdaptiveIconDrawable || 
            drawable is VectorDrawable || drawable is androidx.vectordrawable.graphics.drawable.VectorDrawableCompat) {
        // maxOf keeps each side at least 1 pixel, because drawables without an intrinsic size
        // report -1 or 0, for example 0 x 48 gives a 1 x 48 bitmap.
        bitmap = Bitmap.createBitmap(
                maxOf(drawable!!.getIntrinsicWidth(), 1), maxOf(drawable.getIntrinsicHeight(), 1),
                Bitmap.Config.ARGB_8888
            )
        bitmap?.let {
            val canvas = Canvas(it)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
        }
    } else if (drawable != null) {
            LogFormatter.logInts(
                drawable.intrinsicWidth, drawable.intrinsicHeight,
                "drawable size : ", ", ", "PhotoModel"
            )
            // Here a drawable reporting -1 x -1 gets a 1 x 1 bitmap.
            bitmap = if (0 >= drawable.getIntrinsicWidth() && 0 >= drawable.getIntrinsicHeight()) {
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
            } else {
                Bitmap.createBitmap(
                    maxOf(drawable.getIntrinsicWidth(), 1), maxOf(drawable.getIntrinsicHeight(), 1),
                    Bitmap.Config.ARGB_8888
                )
            }
            bitmap?.let {
                val canvas = Canvas(it)
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight())
                drawable.draw(canvas)
            }
        }
    Logger2.debug("PhotoModel","generateBitmap result : " + bitmap)
    if (bitmap == null) {
        return null
    }
    // The single-thread pool is created lazily on the first call that produced a bitmap and reused
    // afterwards.
    if (executor == null) {
        executor = Executors.newFixedThreadPool(1)
    }
    // The task is started without waiting for it, so the lookup and file writing below run
    // alongside it.
    CompletableFuture.runAsync(TaskRunnable(5, this), executor)
    @Suppress("UNCHECKED_CAST")
    val entries: MutableSet<MutableMap.MutableEntry<Bitmap, Pair<Uri, String>>> =
        (cache!!.placesInfo as MutableMap<Bitmap, Pair<Uri, String>>).entries
    // target stays null unless a fresh, non-empty cached file matching this bitmap's pixels is
    // found.
    var target: Uri? = null
    var oldBitmap = false
    val bitmapEntryIterator = entries.iterator()
    while (bitmapEntryIterator.hasNext()) {
        val entry = bitmapEntryIterator.next()
        // sameAs compares dimensions, config and pixel data, so an equal-looking bitmap drawn from
        // a different drawable still matches.
        if (!entry.key.sameAs(bitmap)) {
            continue
        }
        val createTime: String? = entry.value.second
        var value: Long = -1L
        // The stored string is the cache file name, which is the millisecond time the file was
        // written, so it parses back as its creation time.
        if (createTime != null) {
            try {
                value = createTime.toLong()
            } catch (e: NumberFormatException) {
                // not a timestamp, the entry counts as expired
            }
        }
        // Fresh means written at most 3,000,000 ms before now; an entry stamped at 1,000,000 with
        // the clock at 2,500,000 is 1,500,000 ms old and reused.
        if (value > 0L && System.currentTimeMillis() - value <= 3000000L) {
            val found: Uri = entry.value.first
            target = found
            val context = Logger2.getContext()
            // Read access is granted again on every reuse, so the three packages can open the
            // returned URI.
            context.grantUriPermission("com.samsung.android.app.galaxyfinder", found, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.grantUriPermission("com.samsung.android.app.searchwidget", found, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.grantUriPermission("com.sec.android.app.launcher", found, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // Only streams that are FileInputStream report a size, through their channel; any
            // other stream counts as 0 bytes.
            val fileSize: Long = try {
                Logger2.getContext().contentResolver.openInputStream(found)?.use { stream ->
                    if (stream is FileInputStream) stream.channel.size() else 0L
                } ?: 0L
            } catch (e: IOException) {
                LogFormatter.logMessage("getFileSize : ", e.message, "PhotoModel")
                0L
            }
            // An empty or unreadable file is skipped and the search goes on with the next entry.
            if (fileSize <= 0L) {
                continue
            }
            LogFormatter.logInts(
                found.hashCode(), (cache!!.placesInfo as Map<*, *>).size,
                "oh bitmap exits : uri = ", " hashMapSize = ",
                "PhotoModel"
            )
            oldBitmap = true
            break;
        }
        // a matching but expired entry ends the search
        break
    }
    // Resetting target here makes sure a URI is only returned when the size check passed.
    if (!oldBitmap) {
        DebugLog.logInt(
            "oh bitmap does not exits, hashMapSize = ", (cache!!.placesInfo as Map<*, *>).size,
            "PhotoModel"
        )
        target = null
    }
    if (target != null) {
        // When a cached file is reused, a bitmap drawn here is recycled and never stored.
        if (drawable !is BitmapDrawable && drawable !is SemPathRenderingDrawable) {
            bitmap.recycle()
        }
        return target
    }
    // From here on a new file is written because no usable cache entry exists.
    val dataSource = source as PhotoDataSource
    val file = run {
        val uri = try {
            // The file name is the current millisecond time, which the lookup above later parses;
            // two calls in the same millisecond would target the same path.
            Uri.parse("${Logger2.getContext().cacheDir}${File.separator}${System.currentTimeMillis()}")
        } catch (t: Throwable) {
            null
        }
        val path = uri?.path
        if (path != null) {
            val cacheFile = File(path)
            try {
                // PNG is lossless, so the quality value of 100 does not change the output.
                FileOutputStream(cacheFile).use { stream ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                    stream.flush()
                }
            } catch (e: IOException) {
                // On IOException the partial file is deleted and no URI is returned.
                e.printStackTrace()
                cacheFile.delete()
                return null
            }
            cacheFile
        } else {
            null
        }
    }
    var returnFaiel: Uri? = null
    if (file != null) {
        // The data source converts the cache file path into the URI handed back to callers.
        returnFaiel = dataSource.getContactFileUri(file.path)
        val context = Logger2.getContext()
        context.grantUriPermission("com.samsung.android.app.galaxyfinder", returnFaiel, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.grantUriPermission("com.samsung.android.app.searchwidget", returnFaiel, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.grantUriPermission("com.sec.android.app.launcher", returnFaiel, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        @Suppress("UNCHECKED_CAST")
        val placesInfo = cache!!.placesInfo as MutableMap<Bitmap, Pair<Uri, String>>
        val name = file.name
        // The bitmap becomes the map key and is kept, so it is not recycled on this path and later
        // identical bitmaps can find it.
        placesInfo.put(bitmap, Pair<Uri, String>(returnFaiel, name))
        DebugLog.logString("createFile : name = ", file.name, "PhotoModel")
    }
    return returnFaiel
  }

  /**
   * Returns the original URI when it is below 921600 bytes, when its bounds cannot be read, or
   * when no step produces a file; otherwise returns a file URI for the first small enough result.
   */
  public fun resizeGifUri(gifUri: Uri): Uri {
        val fileSize = getFileSize(gifUri)
        val formatted1 = Formatter.formatFileSize(Logger2.getContext(), fileSize.toLong())
        Logger2.info("PhotoModel", "GIF file size : $formatted1")
        if (fileSize < 921600) {
            return gifUri
        }
        val dataSource = source as PhotoDataSource
        // only the image bounds are decoded
        val options = BitmapFactory.Options()
        // With inJustDecodeBounds only outWidth and outHeight are filled, so no pixel memory is
        // allocated for large GIFs.
        options.inJustDecodeBounds = true
        val gifSize: Size? = try {
            dataSource.contentResolver.openInputStream(gifUri)?.use { stream ->
                BitmapFactory.decodeStream(stream, null, options)
            }
            if (options.outWidth > 0 && options.outHeight > 0) {
                Size(options.outWidth, options.outHeight)
            } else {
                null
            }
        } catch (e: IOException) {
            Logger2.error("PhotoDataSource", "getBitmapSizeFromUri : $e")
            null
        }
        if (gifSize != null) {
            val maxDimension = maxOf(gifSize.getWidth(), gifSize.getHeight())
            // The longer side is scaled to 360 pixels at most; for 1200 x 800 the base scale is
            // 0.3, so the step (6, 0.5f) passes 0.15.
            val baseScale = if (maxDimension > 360) 360f / maxDimension else 1f
            for ((index, step) in sizeSteps.withIndex()) {
                val maxColors = step.first
                val scale = step.second * baseScale
                // Files above 10485760 bytes skip the 18- and 12-color steps and start at 8
                // colors.
                if (fileSize > 10485760 && maxColors > 10) continue
                val resizedPath = dataSource.resizeGifSticker(gifUri, maxColors, scale)
                if (resizedPath != null && resizedPath.isNotEmpty()) {
                    val resizedFile = File(resizedPath)
                    val resizedUri = Uri.fromFile(resizedFile)
                    val newSize = getFileSize(resizedUri)
                    // The last step's result is returned even when still too large, so the loop
                    // stops after at most seven attempts.
                    if (newSize < 921600 || index == sizeSteps.lastIndex) {
                        val formatted2 = Formatter.formatFileSize(Logger2.getContext(), newSize.toLong())
                        Logger2.debug("PhotoModel", "Resized GIF size: $formatted2 ($maxColors, ${step.second})")
                        return resizedUri
                    }
                    val failFormatted = Formatter.formatFileSize(Logger2.getContext(), newSize.toLong())
                    Logger2.info("PhotoModel", "retry and delete cache photo file : size: $failFormatted, $resizedPath")
                    // An oversized result is deleted before the next, smaller step is tried, so
                    // only the returned file stays in the cache.
                    if (!resizedFile.delete()) {
                        Logger2.error("PhotoModel", "can't delete")
                    }
                }
            }
        }
        return gifUri
    }

  /**
   * Only stops the executor; the cache map and files written so far are left as they are.
   */
  public override fun dispose() {
    Logger2.info("PhotoModel", "dispose")
    executor?.shutdown()
  }
  /**
   * A null URI gives 0; results are clamped to Int range, so a 3,000,000,000 byte file reports
   * 2147483647.
   */
  public fun getFileSize(uri: Uri?): Int {
        if (uri == null) return 0
        val dataSource = source as PhotoDataSource
        // Only MediaStore content URIs are queried for the SIZE column; every other URI, and a
        // MediaStore query that yields no positive size, falls back to the data source.
        var uriSize = when {
            ContentResolver.SCHEME_CONTENT == uri.scheme &&
             MediaStore.AUTHORITY == uri.authority -> {
                var mediaSize = 0L
                try {
                    dataSource.contentResolver.query(
                            uri,
                            arrayOf(MediaStore.MediaColumns.SIZE),
                            null,
                            null
                        )
                        ?.use { cursor ->
                            mediaSize = if (cursor.moveToFirst()) {
                                val size = cursor.getLong(0)
                                Logger2.debug("PhotoDataSource", "gif size: $size")
                                size
                            } else 0L
                        }
                } catch (e: Exception) {
                    DebugLog.logException(e, "Cannot get media file size: ", "PhotoDataSource")
                }
                if (mediaSize > 0) mediaSize
                else dataSource.getFileSize(uri)
            }
            else -> dataSource.getFileSize(uri)
        }
        uriSize = minOf(uriSize, Int.MAX_VALUE.toLong())
        return uriSize.toInt()
    }

    /**
     * Decodes the whole image before shrinking it to a 360 x 360 thumbnail, and any failure,
     * including running out of memory, gives null.
     */
    public fun getImageThumbnail(uri: Uri?): ByteArray? {
        if (uri == null) return null
        val dataSource = source as PhotoDataSource
        return try {
            val inputStream = dataSource.contentResolver.openInputStream(uri) ?: return null
            inputStream.use { input ->
                val bitmap = BitmapFactory.decodeStream(input)
                PhotoDataSource.createThumbnailBytes(bitmap, PHOTO_THUMBNAIL_SIZE, PHOTO_THUMBNAIL_SIZE)
            }
        } catch (t: Throwable) {
            CommonUtils.logError("Getting thumbnail from an image is failed: ", "PhotoDataSource", t)
            null
        }
    }
    /**
     * Uses the frame at time 0 as a 720 x 720 thumbnail; an open failure, a missing descriptor or
     * a retriever error all give null.
     */
    public fun getVideoThumbnail(uri: Uri?): ByteArray? {
        if (uri == null) {
            return null
        }
        val dataSource = source as PhotoDataSource
        // Opening is handled apart from decoding so both failures are logged but the descriptor is
        // only closed when it exists.
        val descriptor =
            try { dataSource.contentResolver.openAssetFileDescriptor(uri, "r") ?: return null }
            catch (t: Throwable) { 
                CommonUtils.logError("Getting thumbnail from a video is failed: ", "PhotoDataSource", t)
                return null 
            }
        return try {
            descriptor.use { desc ->
                if (desc.fileDescriptor == null) return@use null
                MediaMetadataRetriever().use { retriever ->
                    retriever.setDataSource(desc.fileDescriptor)
                    val bitmap = retriever.getFrameAtTime(0L)
                    PhotoDataSource.createThumbnailBytes(bitmap, VIDEO_THUMBNAIL_SIZE, VIDEO_THUMBNAIL_SIZE)
                }
            }
        } catch (t: Throwable) { 
            CommonUtils.logError("Getting thumbnail from a video is failed: ", "PhotoDataSource", t)
            null 
        }
    }

    /**
     * 여기서 파일의 앞 3바이트를 확인하고,
     * 만약 "GIF" 문자열이면(대소문자 무시) GIF 파일로 판단합니다.
     *
     * @param uri 대상 파일의 Uri
     * @return "GIF"이면 true, 아니면 false
     */
    public fun isGifFile(uri: Uri?): Boolean {
        if (uri == null) return false
        val dataSource = source as PhotoDataSource

        val fileType = try {
            dataSource.contentResolver.openInputStream(uri)?.use { input ->
                val buffer = ByteArray(3)
                // A single read may return fewer than 3 bytes; the unfilled bytes stay zero, so
                // the comparison below fails for them.
                val bytesRead = input.read(buffer)
                if (bytesRead <= 0) {
                    Logger2.warn("PhotoDataSource", "no header")
                }
                // UTF-8 디코딩
                String(buffer, Charsets.UTF_8)
            }
        } catch (e: IOException) {
            Logger2.error("PhotoDataSource", "getFileHeader : $e")
            null
        } catch (e: NullPointerException) {
            Logger2.error("PhotoDataSource", "getFileHeader : $e")
            null
        }

        // 여기서 대소문자 구분 없이 "GIF" 비교
        return fileType != null && fileType.equals("GIF", ignoreCase = true)
    }

    /**
     * Remote http and https addresses are read over the network, everything else through the
     * content resolver; an IOException gives null.
     */
    public fun loadPhotoBinaryData(imageUri: String?): ByteArray? {
        DebugLog.logString("loadPhotoBinaryData : ", imageUri, "PhotoModel")
        imageUri ?: return null
        val dataSource = source as PhotoDataSource
        return try {
            val uri = android.net.Uri.parse(imageUri)
            val scheme = uri.scheme

            val afd: android.content.res.AssetFileDescriptor?
            val inputStream: java.io.InputStream?

            if (scheme == "http" || scheme == "https") {
                inputStream = java.net.URL(imageUri).openStream()
                afd = null
            } else {
                // When the resolver returns no descriptor, the stream is null and the method
                // returns an empty array instead of null.
                afd = dataSource.contentResolver.openAssetFileDescriptor(uri, "r")
                inputStream = afd?.createInputStream()
            }

            // The whole source is copied in 16384-byte chunks into memory, so very large files
            // need matching heap space.
            val buffer = ByteArray(16384)
            val byteArrayOutputStream = java.io.ByteArrayOutputStream()

            try {
                inputStream?.use { inputStream ->
                    var len: Int
                    while (inputStream.read(buffer).also { len = it } != -1) {
                        byteArrayOutputStream.write(buffer, 0, len)
                    }
                }
            } finally {
                // The descriptor is closed in finally even when reading throws, after use has
                // closed the stream made from it.
                afd?.close()
            }

            byteArrayOutputStream.toByteArray()
        } catch (e: java.io.IOException) {
            LogFormatter.logMessage("loadPhotoBinaryData : ", e.message, "PhotoDataSource")
            null
        }
    }

    /**
     * Deletes only regular files whose path starts with the cache directory path, compared
     * case-sensitively, so URIs outside it are left alone.
     */
    public fun deleteCacheFile(photoUri: Uri) {
        val uriString = photoUri.toString()
        val cacheDir1 = Logger2.getContext().cacheDir
                // When the context has no cache directory, the download cache directory is used as
                // the allowed prefix instead.
                val cacheDir = if (cacheDir1 == null) {
                    Logger2.info("PhotoDataSource", "getCacheDir returned null")
                    Environment.getDownloadCacheDirectory().path
                } else {
                cacheDir1.path
                }

                if (photoUri.path?.startsWith(cacheDir, false) == true) {
                val photoPath = photoUri.path
                val file = File(photoPath)
                if (file.isFile()) {
                    Logger2.debug("PhotoModel", "deleteFile : $photoPath")
                    if (!file.delete()) {
                        Logger2.error("PhotoModel", "can't delete")
                    }
                }
                }
    }

  /**
   * sizeSteps is ordered from most colors at full scale down to 1 color at 0.2 scale, and
   * resizeGifUri walks it front to back.
   */
  companion object {
    // (colors, scale) steps tried in order when shrinking a GIF
    @JvmField
    val sizeSteps = listOf(
            Pair(18, 1f),
            Pair(12, 1f),
            Pair(8, 1f),
            Pair(6, 1f),
            Pair(6, 0.5f),
            Pair(1, 0.5f),
            Pair(1, 0.2f)
        )
        private const val PHOTO_THUMBNAIL_SIZE = 360
        private const val VIDEO_THUMBNAIL_SIZE = 720
        @JvmField
        var cachedWidth = -1
    @JvmField
    var cachedHeight = -1
  }
  
  /**
   * Must be set before generateBitmap runs, since both the lookup and the insert dereference it
   * with a non-null assertion.
   */
  public var cache: PlaceCallHolder? = null
  /**
   * Created by generateBitmap on first use and shut down by dispose.
   */
  public var executor: ExecutorService? = null
}
