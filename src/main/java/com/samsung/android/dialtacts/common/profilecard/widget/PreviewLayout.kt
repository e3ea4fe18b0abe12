/*
 * Shows a profile card preview: a name label over a background that is either an image view or a
 * video view, both from one inflated layout. setProfileCardData drives it. It cancels any pending
 * frame load and checks that the card's background URI can be opened. If not, it falls back to the
 * stored thumbnail or a placeholder; otherwise setBackgroundType picks the visible view and the
 * image or video path loads into it. Video frames are read on an IO coroutine kept in loadJob and
 * applied on the main thread. setVideoUri starts playback once prepared and scales the view to
 * fill its container. backgroundView is lateinit and only assigned by setBackgroundType, so that
 * call must come before any code that reads it.
 */
package com.samsung.android.dialtacts.common.profilecard.widget

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.media.ExifInterface
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Size
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.VideoView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.ProfileCardData
import app.text.DebugLog
import media.layout.ViewInfo as BitmapDecodeResult
import bitmap.BitmapUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.calendar.CalendarLayoutUtils
import app.Logger2 as Logger
import app.util3.AppUtils
import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Paths
import java.util.concurrent.TimeUnit

/**
 * The constructor takes a non-null AttributeSet, so any caller must supply one, as layout
 * inflation does.
 */
class PreviewLayout(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs) {
    /**
     * The URI last shown: set by the image path after a successful decode and by setVideoUri,
     * which compares against it to skip reloading the same video.
     */
    private var currentUri: Uri? = null
    /**
     * Job of the pending IO frame load; every setProfileCardData call cancels it so a frame for an
     * earlier card is not applied after a newer card is bound.
     */
    var loadJob: Job? = null
    private var mPreviewLayout: View
    /**
     * The player the VideoView hands over once prepared; null until the first video is prepared.
     */
    var mediaPlayer: MediaPlayer? = null

    /** The card data last passed to setProfileCardData; the detail presenter clears it with an invalid card. */
    var cardData: ProfileCardData? = null
    private lateinit var nameView: NameView
    /**
     * False by default, so onInterceptTouchEvent takes every touch until setPinchZoomEnable(true)
     * is called.
     */
    private var pinchZoomEnabled = false
    /**
     * Container behind the video view: it holds the video thumbnail as its background, and its
     * size is what scaleBackgroundToFill fills.
     */
    var videoContainer: LinearLayout
    /**
     * True once setVideoUri has handed a URI to the VideoView; the cropping path clears it so the
     * next non-cropping bind loads the video again.
     */
    private var videoSet = false
    /**
     * Whichever of the two background views setBackgroundType chose last; reading it before that
     * first call throws UninitializedPropertyAccessException.
     */
    lateinit var backgroundView: View

    /** The background view once it is set up (a VideoView for a video card), else null. */
    val mediaView: View?
        get() = if (::backgroundView.isInitialized) backgroundView else null

    /** Whether the video background has been started; the detail screen clears it on pause. */
    var isPlaying: Boolean
        get() = videoSet
        set(value) {
            videoSet = value
        }

    init {
        // Inflated without attaching and then added by hand as the only child, so the findViewById
        // lookups below and in setBackgroundType search this subtree.
        mPreviewLayout =
            LayoutInflater.from(context).inflate(R.layout.attach_profile_item, this, false) as View
        // The !! turns a missing id into a NullPointerException at construction instead of at
        // first use.
        nameView = mPreviewLayout.findViewById<NameView>(R.id.preview_layout_name)!!
        videoContainer = mPreviewLayout.findViewById<LinearLayout>(R.id.thumbnail_image_container)!!
        addView(mPreviewLayout)
    }

    private fun setThumbnail(thumbnail: ByteArray) {
        // A VideoView background is switched to the image view first, because the cast below needs
        // an ImageBackgroundView.
        if (backgroundView is VideoView) {
            setBackgroundType(ProfileCardData.BackgroundType.Image)
        }
        // The decode and setImageBitmap run inside the callback given to
        // CalendarLayoutUtils.runOnGlobalLayout for the background view, not at once.
        CalendarLayoutUtils.runOnGlobalLayout(backgroundView) {
            (backgroundView as ImageBackgroundView).setImageBitmap(
                BitmapFactory.decodeByteArray(thumbnail, 0, thumbnail.size)
            )
        }
    }

    /**
     * Bitmap variant used for frames read on the IO coroutine; a null frame is passed on to
     * setImageBitmap unchanged.
     */
    private fun setThumbnail(thumbnail: Bitmap?) {
        if (backgroundView is VideoView) {
            setBackgroundType(ProfileCardData.BackgroundType.Image)
        }
        (backgroundView as ImageBackgroundView).setImageBitmap(thumbnail)
    }

    /**
     * Paints a video frame as the container's background so something shows behind the video
     * before playback; it does nothing for a null frame, before any background type is set, or
     * while the image view is current.
     */
    private fun setThumbnailBitmapForVideo(thumbnail: Bitmap?) {
        if (thumbnail != null && ::backgroundView.isInitialized && backgroundView !is ImageBackgroundView) {
            CalendarLayoutUtils.runOnGlobalLayout(videoContainer) {
                videoContainer.background = BitmapDrawable(resources, thumbnail)
            }
        }
    }

    /**
     * Used when the card's URI cannot be opened: the stored thumbnail bytes are decoded onto the
     * image view instead.
     */
    private fun setThumbnailImage(thumbnail: ByteArray) {
        setBackgroundType(ProfileCardData.BackgroundType.Image)
        CalendarLayoutUtils.runOnGlobalLayout(backgroundView) {
            (backgroundView as ImageBackgroundView).setImageBitmap(
                BitmapFactory.decodeByteArray(thumbnail, 0, thumbnail.size)
            )
        }
    }

    fun getNameView(): NameView {
        return nameView
    }

    // getWidthAdjust (called by nothing; ImageBackgroundView has no widthAdjust) is in PreviewLayoutUncalled.kt.

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // The check keeps a call that arrives before nameView is assigned from throwing.
        if (::nameView.isInitialized) {
            nameView.applyResponsiveSizing()
        }
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        // While pinch zoom is off, every touch stream is taken from the children and goes to this
        // layout's own onTouchEvent.
        return !pinchZoomEnabled
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Only a square measured size moves the vertical guidelines to 20% and 80% of the width;
        // for example, 1080 x 1080 puts them at 216 and 864 px. Other shapes keep whatever percent
        // the guidelines already have.
        if (measuredWidth == measuredHeight) {
            val guidelineLeft = findViewById<Guideline>(R.id.preview_layout_left_guideline)
            if (guidelineLeft != null) {
                val guidelineLayoutParams =
                    guidelineLeft.layoutParams as LayoutParams
                guidelineLayoutParams.guidePercent = 0.2f
                // Reassigning layoutParams requests a new layout, so the new percent takes effect.
                guidelineLeft.layoutParams = guidelineLayoutParams
            }
            val guidelineRight =
                findViewById<Guideline>(R.id.preview_layout_right_guideline)
            if (guidelineRight != null) {
                val guidelineLayoutParams =
                    guidelineRight.layoutParams as LayoutParams
                guidelineLayoutParams.guidePercent = 0.8f
                guidelineRight.layoutParams = guidelineLayoutParams
            }
        }
    }

    /**
     * Binds a card. displayName, when given, is styled from the card; isCropping shows a video
     * card as a still frame instead of playing it; cropRect, when given, is applied to an image
     * card. The checks run in order: invalid card, then an unopenable URI, then the card's type.
     */
    fun setProfileCardData(
        profileCardData: ProfileCardData,
        isCropping: Boolean,
        displayName: String?,
        cropRect: Rect?
    ) {
        Logger.info("PreviewLayout", "setProfileCardData start")
        cardData = profileCardData
        // Cancelled before anything else, so a frame still loading for the previous card is
        // dropped when its main-thread step would start.
        loadJob?.cancel()
        // A null name leaves the name view as it was; setName is the method that hides it.
        if (displayName != null) {
            nameView.visibility = VISIBLE
            nameView.text = displayName
            nameView.setStyle(profileCardData)
            nameView.applyResponsiveSizing()
        }
        // An invalid card gets the placeholder on the image view, and nothing else is loaded.
        if (profileCardData.isInvalid) {
            Logger.info("PreviewLayout", "invalid profile card")
            setBackgroundType(ProfileCardData.BackgroundType.Image)
            CalendarLayoutUtils.runOnGlobalLayout(backgroundView) {
                setDefaultImage()
            }
            return
        }
        // A null bgUri is parsed from an empty string so the open check below still runs and
        // decides validity.
        val uri = Uri.parse(profileCardData.bgUri ?: "")
        val isValidUri = try {
            // Opening a read descriptor shows that the URI still resolves. use closes the
            // descriptor at once, and any exception thrown here counts as invalid.
            Logger.getAppContext().contentResolver.openAssetFileDescriptor(uri, "r")?.use { descriptor ->
                descriptor.fileDescriptor != null
            } ?: false
        } catch (e: Exception) {
            Logger.error("PreviewLayout", "isValidUri check error")
            false
        }
        // An unreadable URI shows the stored thumbnail if the card has one, else the placeholder.
        if (!isValidUri) {
            Logger.info("PreviewLayout", "invalid Uri, hasThumbnail - ${profileCardData.thumbnail != null}")
            val thumbnail = profileCardData.thumbnail
            if (thumbnail != null) {
                setThumbnailImage(thumbnail)
                return
            }

            setBackgroundType(ProfileCardData.BackgroundType.Image)
            CalendarLayoutUtils.runOnGlobalLayout(backgroundView) {
                setDefaultImage()
            }
            return
        }
        // The view is switched to the card's type before the branch, and the video badge is hidden
        // for every card that reaches this point.
        setBackgroundType(profileCardData.type)
        setVideoBadgeVisible(false)
        when (profileCardData.type) {
            ProfileCardData.BackgroundType.Image -> {
                val uri = Uri.parse(profileCardData.bgUri)
                if (backgroundView !is ImageBackgroundView) {
                    setBackgroundType(ProfileCardData.BackgroundType.Image)
                }
                // EXIF data is read first and passed to the final decode; both reads run on the
                // calling thread.
                val exifInfo = readExifInfo(Logger.getAppContext(), uri)
                val bitmap = getBitmapUri(
                    Logger.getAppContext(),
                    uri,
                    ProfileCardData.BackgroundType.Image,
                    exifInfo
                )
                // A null or zero-sized result only logs: the image view keeps its old content and
                // currentUri is not updated.
                if (bitmap != null && bitmap.width > 0 && bitmap.height > 0) {
                    val imageView = backgroundView as ImageBackgroundView
                    Logger.info("PreviewLayout", "setImage - uri : $uri, cropRect : $cropRect")
                    // With a crop rect, the bitmap goes through setBitmapWithCrop inside the
                    // global layout callback; without one, it is set at once.
                    if (cropRect != null) {
                        CalendarLayoutUtils.runOnGlobalLayout(backgroundView) {
                            imageView.setBitmapWithCrop(
                                bitmap,
                                cropRect
                            )
                        }
                    } else {
                        imageView.setImageBitmap(bitmap)
                    }
                    currentUri = uri
                } else {
                    Logger.info(
                        "PreviewLayout",
                        "bitmap is invalid - uri : $uri, bitmap : $bitmap"
                    )
                }
            }
            ProfileCardData.BackgroundType.Video -> {
                val uri = Uri.parse(profileCardData.bgUri)
                val thumbnail = profileCardData.thumbnail
                DebugLog.logFlag(
                    "setVideo has thumbnail : ",
                    "PreviewLayout",
                    thumbnail != null
                )
                // While cropping, a video card shows a still image: its stored thumbnail, or else
                // the first frame read on an IO coroutine. No playback is started.
                if (isCropping) {
                    if (backgroundView is VideoView) {
                        setBackgroundType(ProfileCardData.BackgroundType.Image)
                    }
                    if (thumbnail != null) {
                        setThumbnail(thumbnail)
                    } else {
                        loadJob?.cancel()
                        // A fresh Job gives the coroutine its own cancellable parent, stored so
                        // the next setProfileCardData call can cancel it.
                        val job = Job()
                        loadJob = job
                        CoroutineScope(Dispatchers.IO + job).launch {
                            val frame = getVideoFrame(uri)
                            withContext(Dispatchers.Main) {
                                setThumbnail(frame)
                            }
                        }
                    }
                    // Cleared so that a later non-cropping bind reloads the video even for the
                    // same URI, since setVideoUri skips only while videoSet is true.
                    videoSet = false
                    return
                }
                if (backgroundView !is VideoView) {
                    setBackgroundType(ProfileCardData.BackgroundType.Video)
                }
                val videoView = backgroundView as VideoView
                // With a thumbnail, playback starts at once with the thumbnail behind it.
                // Otherwise the first frame is read on IO, and the frame and URI are applied
                // together on the main thread, so playback waits for the frame.
                if (thumbnail != null) {
                    setThumbnailForVideo(thumbnail)
                    setVideoUri(videoView, uri)
                } else {
                    loadJob?.cancel()
                    val job = Job()
                    loadJob = job
                    CoroutineScope(Dispatchers.IO + job).launch {
                        val frame = getVideoFrame(uri)
                        withContext(Dispatchers.Main) {
                            setThumbnailBitmapForVideo(frame)
                            setVideoUri(videoView, uri)
                        }
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * The as? cast makes this do nothing while the video view is current.
     */
    private fun setDefaultImage() {
        (backgroundView as? ImageBackgroundView)?.setImageDrawable(
            resources.getDrawable(
                R.drawable.image_placeholder,
                null
            )
        )
    }

    private fun setNameViewBound() {
        post {
            val rect = Rect()
            nameView.getDrawingRect(rect)
            val imageView = backgroundView
            if (imageView is ImageBackgroundView) {
                offsetDescendantRectToMyCoords(nameView, rect)
                imageView.setNameViewBounds(rect)
            }
        }
    }

    /** The background view once setBackgroundType has chosen one, else null (a card never bound has none to clear). */
    val backgroundViewIfSet: View?
        get() = if (::backgroundView.isInitialized) backgroundView else null

    /**
     * Shows exactly one of the two background views and assigns it to backgroundView. The video
     * container is visible only for Video, and every non-Video type uses the image view.
     */
    fun setBackgroundType(type: ProfileCardData.BackgroundType) {
        val hiddenView: View?
        if (type == ProfileCardData.BackgroundType.Video) {
            backgroundView =
                mPreviewLayout.findViewById<View>(R.id.preview_layout_video_background)!!
            hiddenView = mPreviewLayout.findViewById<View>(R.id.preview_layout_image_background)
            videoContainer.visibility = VISIBLE
        } else {
            val imageView =
                mPreviewLayout.findViewById<View>(R.id.preview_layout_image_background) as ImageBackgroundView

            // The image view is enabled and made editable each time it is chosen.
            imageView.setEnabled(true)
            imageView.setEditable(true)
            backgroundView = imageView
            hiddenView =
                mPreviewLayout.findViewById<View>(R.id.preview_layout_video_background)
            videoContainer.visibility = GONE
        }
        backgroundView.visibility = VISIBLE
        // hiddenView is null when its id is absent from the layout, and then nothing is hidden.
        hiddenView?.visibility = GONE
    }

    /**
     * Hands a URI to the VideoView and starts it once prepared; a repeat call with the URI already
     * set returns early.
     */
    fun setVideoUri(videoView: VideoView, uri: Uri) {
        if (currentUri == uri && videoSet) {
            Logger.debug("PreviewLayout", "Skip same video")
            return
        }
        currentUri = uri
        videoSet = true
        // AUDIOFOCUS_NONE stops the VideoView from requesting audio focus, so other playing audio
        // is not interrupted.
        videoView.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE)
        videoView.setVideoURI(uri)
        // The prepared player is stored in mediaPlayer, and its video size sizes the view before
        // start.
        videoView.setOnPreparedListener { player ->
            mediaPlayer = player
            scaleBackgroundToFill(player.videoWidth, player.videoHeight)
            videoView.start()
        }
    }

    fun setName(displayName: String?) {
        // A null or empty name hides the view with INVISIBLE, which keeps its layout space, and
        // disables it.
        if (TextUtils.isEmpty(displayName)) {
            nameView.visibility = INVISIBLE
            nameView.text = ""
            nameView.isEnabled = false
            return
        }
        nameView.visibility = VISIBLE
        nameView.text = displayName
        // The spoken description is the name followed by two string resources.
        nameView.contentDescription =
            "$displayName${context.getString(R.string.one_end_of_list_text)} ${context.getString(R.string.template_for_button)}"
        NameView.refreshText(nameView)
        nameView.applyResponsiveSizing()
    }

    fun setNameAccessibility(isEnable: Boolean) {
        if (::nameView.isInitialized) {
            nameView.importantForAccessibility =
                if (isEnable) View.IMPORTANT_FOR_ACCESSIBILITY_YES else View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
    }

    fun setNameViewClickListener(listener: View.OnClickListener) {
        nameView.setOnClickListener(listener)
    }

    fun setNameViewImage(photo: Drawable?) {
        nameView.background = photo
    }

    fun setPinchZoomEnable(isEnable: Boolean) {
        // Enabling lets touches reach the children; see onInterceptTouchEvent.
        pinchZoomEnabled = isEnable
    }

    /**
     * Public byte-array counterpart of setThumbnailBitmapForVideo, with the same three conditions;
     * the decode runs in the container's global layout callback.
     */
    fun setThumbnailForVideo(thumbnail: ByteArray?) {
        if (thumbnail != null && ::backgroundView.isInitialized && backgroundView !is ImageBackgroundView) {
            CalendarLayoutUtils.runOnGlobalLayout(videoContainer) {
                videoContainer.background = BitmapDrawable(
                    resources,
                    BitmapFactory.decodeByteArray(thumbnail, 0, thumbnail.size)
                )
            }
        }
    }

    fun setVideoBadgeVisible(isVisible: Boolean) {
        // A layout without the badge view is ignored.
        mPreviewLayout.findViewById<TextView>(R.id.preview_layout_video_badge)?.visibility =
            if (isVisible) VISIBLE else GONE
    }

    /**
     * Scales the background view by the larger of the two container-to-video ratios, so it covers
     * the container and overflows in one direction. For a 1080 x 1080 container and a 1920 x 1080
     * video, the scale is max(0.5625, 1.0) = 1.0, which gives 1920 x 1080.
     */
    fun scaleBackgroundToFill(originalWidth: Int, originalHeight: Int) {
        val w = videoContainer.width
        val h = videoContainer.height
        // Before the container is laid out, its size is zero and nothing changes.
        if (w > 0 && h > 0) {
            val scale = maxOf(
                w.toFloat() / originalWidth,
                h.toFloat() / originalHeight
            )
            val newWidth = (originalWidth * scale).toInt()
            val newHeight = (originalHeight * scale).toInt()

            val layoutParams = backgroundView.layoutParams
            layoutParams.width = newWidth
            layoutParams.height = newHeight
            backgroundView.layoutParams = layoutParams
        }
    }

    /**
     * Reads the frame at time zero; any failure yields null, which setThumbnail passes on and
     * setThumbnailBitmapForVideo ignores.
     */
    private fun getVideoFrame(uri: Uri): Bitmap? {
        return try {
            MediaMetadataRetriever().use { retriever ->
                retriever.setDataSource(Logger.getAppContext(), uri)
                retriever.getFrameAtTime(0L)
            }
        } catch (e: IOException) {
            Logger.exception(e, "PreviewLayout", "exception releasing")
            null
        } catch (e: Exception) {
            DebugLog.logError(e, "get video info error: ", "PreviewLayout")
            null
        }
    }

    /**
     * Tries a file descriptor first, then an input stream, and returns BitmapDecodeResult(0,
     * false) when neither yields EXIF data.
     */
    private fun readExifInfo(context: Context, uri: Uri): BitmapDecodeResult {
        try {
            context.contentResolver.openFileDescriptor(uri, "r")?.use { descriptor ->
                return try {
                    // The return inside use leaves the whole function, so the stream route runs
                    // only when no descriptor was opened or something other than an IOException
                    // was thrown.
                    BitmapUtils.getExifInfo(ExifInterface(descriptor.fileDescriptor))
                } catch (e: IOException) {
                    Logger.warn("BitmapUtils", "No exif in fd")
                    BitmapDecodeResult(0, false)
                }
            }
        } catch (e: Exception) {
            // Falls back to reading the exif data from a stream below
        }
        try {
            // A null stream ends with the empty result without any further attempt.
            val stream = AppUtils.openUriInputStream(context, uri) ?: return BitmapDecodeResult(0, false)
            return stream.use { BitmapUtils.getExifInfo(ExifInterface(it)) }
        } catch (e: Exception) {
            Logger.warn("BitmapUtils", "No exif in uri")
        }
        return BitmapDecodeResult(0, false)
    }

    /**
     * Branches by scheme. File URIs give their path only if the file exists, android.resource URIs
     * give their path, scheme-less strings give themselves, and the contacts authority gives null.
     * Any other URI is queried for its _data column.
     */
    private fun getPathFromUri(context: Context, uri: Uri): String? {
        return if ("file" == uri.scheme) {
            if (!File(uri.path!!).exists()) null else uri.path
        } else if ("android.resource" == uri.scheme) {
            uri.path
        } else if (TextUtils.isEmpty(uri.scheme)) {
            uri.toString()
        } else if ("com.android.contacts" == uri.authority) {
            null
        } else {
            try {
                context.contentResolver.query(uri, arrayOf("_data"), null, null, null).use { cursor ->
                    if (cursor != null) {
                        cursor.moveToFirst()
                        val columnIndex = cursor.getColumnIndex("_data")
                        // A missing column (-1) and index 0 both read column 0, the only projected
                        // column. An empty cursor makes getString throw, which the catch turns
                        // into null.
                        cursor.getString(if (columnIndex <= 0) 0 else columnIndex)
                    } else {
                        uri.path
                    }
                }
            } catch (e: Exception) {
                Logger.warn("ProfileCardUtils", "getPathFromUri, ($uri) e: $e")
                null
            }
        }
    }

    /**
     * Uses the MIME type probed from the path; an unknown type or a failed probe counts as not
     * video.
     */
    private fun isVideoFile(path: String): Boolean {
        return try {
            val mimeType = Files.probeContentType(Paths.get(path))
            if (mimeType != null) {
                Logger.secureDebug("BitmapUtils", " isVideoFiles path $path , $mimeType")
                mimeType.startsWith("video")
            } else {
                false
            }
        } catch (e: Exception) {
            Logger.secureError("BitmapUtils", "Wrong video data: path: $path ($e)")
            false
        }
    }

    /**
     * Decodes the URI at a reduced size. Video sources go through the first-frame route; other
     * sources are bounds-decoded, a sample size is computed from several limits, and the largest
     * candidate is used for the real decode.
     */
    private fun getBitmapUri(
        context: Context,
        uri: Uri,
        type: ProfileCardData.BackgroundType,
        exifInfo: BitmapDecodeResult
    ): Bitmap? {
        val startTime = System.nanoTime()
        val log = StringBuilder("getBitmapUri: ")
        val path = getPathFromUri(context, uri)
        // With the Image type that setProfileCardData passes, only a path probing as video takes
        // the frame route; the contacts-authority case applies only to Video.
        val isVideo = path != null && isVideoFile(path)
        val isContactsVideo =
            type == ProfileCardData.BackgroundType.Video && "com.android.contacts" == uri.authority
        if (isVideo || isContactsVideo) {
            // A video path uses the path overload; a contacts URI uses the Context and URI
            // overload.
            val frame = if (isVideo) getVideoPreviewImage(path) else getVideoPreviewImage(context, uri)
            return if (frame != null) decodePreview(context, uri, frame) else null
        }

        val boundsOptions = BitmapFactory.Options()
        // A bounds-only decode fills outWidth and outHeight without allocating pixels;
        // BitmapFactory leaves them at -1 when the size cannot be read, which ends the decode with
        // null below.
        boundsOptions.inJustDecodeBounds = true
        boundsOptions.inDither = false
        boundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888
        BitmapUtils.decodeBitmap(context, uri, boundsOptions, BitmapDecodeResult(0, false))
        val size = Size(boundsOptions.outWidth, boundsOptions.outHeight)
        val width = size.width
        val height = size.height
        if (width == -1 || height == -1) {
            return null
        }
        log.append(" w:").append(width).append(" h:").append(height)

        // The decode bounds are square, so a 90/270 degree rotation does not change them
        val maxWidth = 2048
        val maxHeight = 2048
        // Doubles while both halved sides still reach 2048. For 8000 x 6000, the halves are 4000
        // and 3000; at sample 1 both reach 2048, so the sample becomes 2, and 3000 / 2 = 1500
        // stops the loop.
        var inSampleSize = 1
        if (height > maxHeight || width > maxWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2
            while (halfHeight / inSampleSize >= maxHeight && halfWidth / inSampleSize >= maxWidth) {
                inSampleSize *= 2
            }
        }

        // Keep the decoded ARGB_8888 bitmap below the canvas size limit
        var byteCount = height / inSampleSize * (width / inSampleSize * 4)
        // Continuing the 8000 x 6000 case: at sample 2, 3000 * 16000 = 48,000,000 bytes exceeds
        // the limit, so the sample becomes 4, giving 1500 * 8000 = 12,000,000.
        while (byteCount > 26214400) {
            val nextSampleSize = inSampleSize * 2
            Logger.info(
                "BitmapUtils",
                "calculateInSampleSize: too large to draw on canvas $byteCount bytes. increase sampleSize $inSampleSize to $nextSampleSize"
            )
            byteCount = height / nextSampleSize * (width / nextSampleSize * 4)
            inSampleSize = nextSampleSize
        }
        // When the package manager reports this feature, the sample doubles further until width /
        // sample is at most 8192 and height / sample is below 8192. A 20000-wide image at sample 2
        // (10000) moves to 4 (5000).
        if (context.packageManager.hasSystemFeature("com.sec.android.secimaging")) {
            while (width.toFloat() / inSampleSize > 8192.0f) {
                val filterScale = 8192.0f / (width / inSampleSize)
                inSampleSize *= 2
                Logger.info(
                    "BitmapUtils",
                    "calculateInSampleSize: scale for filter width = $filterScale inSampleSize = $inSampleSize"
                )
                Logger.info(
                    "BitmapUtils",
                    "calculateInSampleSize: too large to draw on canvas - scale for width"
                )
            }
            while (height.toFloat() / inSampleSize >= 8192.0f) {
                val filterScale = 8192.0f / (height / inSampleSize)
                inSampleSize *= 2
                Logger.info(
                    "BitmapUtils",
                    "calculateInSampleSize: scale for filter height = $filterScale inSampleSize = $inSampleSize"
                )
                Logger.info(
                    "BitmapUtils",
                    "calculateInSampleSize: too large to draw on canvas -  - scale for height"
                )
            }
        }

        val widthF = width.toFloat()
        val heightF = height.toFloat()
        val pixels = widthF * heightF
        // A second candidate from the pixel count. For 8000 x 6000, 48,000,000 / 4194304 is about
        // 11.44, whose square root plus 0.5 is about 3.88; its floor 3 rounds down to the power of
        // two 2.
        val rescaleRatio = if (pixels > 4194304f) {
            Math.sqrt((pixels / 4194304L).toDouble()) + 0.5
        } else {
            1.0
        }
        val decodeOptions = BitmapFactory.Options()
        val highestOneBit = Integer.highestOneBit(Math.floor(rescaleRatio).toInt())
        // The larger candidate wins, so the 8000 x 6000 example decodes with sample 4 at 2000 x
        // 1500.
        decodeOptions.inSampleSize = maxOf(if (highestOneBit == 0) 1 else highestOneBit, inSampleSize)
        decodeOptions.inDither = false
        decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888
        log.append(" sampleSize:").append(inSampleSize)
            .append(" OOMRescaleRatio:").append(rescaleRatio)
            .append(" final sampleSize:").append(decodeOptions.inSampleSize)
            .append(" ($width x $height ) ->")
        val finalSampleSize = decodeOptions.inSampleSize.toFloat()
        log.append(" (${(widthF / finalSampleSize).toInt()} x ${(heightF / finalSampleSize).toInt()} )")
        // The real decode gets the EXIF result read earlier; the bounds pass above used an empty
        // one.
        val bitmap = BitmapUtils.decodeBitmap(context, uri, decodeOptions, exifInfo)
        Logger.info(
            "BitmapUtils",
            "getBitmapUri: ${TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime)}ms: $log"
        )
        return bitmap
    }

    private fun getVideoPreviewImage(path: String?): Bitmap? {
        val startTime = System.currentTimeMillis()
        Logger.debug("BitmapUtils", "getVideoPreviewImage() start")
        var frame: Bitmap? = null
        try {
            MediaMetadataRetriever().use { retriever ->
                if (path.isNullOrEmpty()) {
                    Logger.error("BitmapUtils", "getBackgroundImg() file is invalid")
                    return null
                }
                retriever.setDataSource(path)
                // OPTION_CLOSEST_SYNC takes the sync frame nearest time zero; any failure leaves
                // frame null.
                frame = retriever.getFrameAtTime(0L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
            }
        } catch (e: Exception) {
            DebugLog.logError(e, "getBackgroundImg() error: ", "BitmapUtils")
        }
        val result = frame
        if (result != null) {
            Logger.debug(
                "BitmapUtils",
                "getVideoPreviewImage() end : ${System.currentTimeMillis() - startTime} bitmap h: ${result.height}, w: ${result.width}"
            )
        }
        return result
    }

    /**
     * Same as the path variant, but reads through the Context and URI, so it serves
     * contacts-authority video URIs that have no file path.
     */
    private fun getVideoPreviewImage(context: Context, uri: Uri): Bitmap? {
        val startTime = System.currentTimeMillis()
        Logger.debug("BitmapUtils", "getVideoPreviewImage() start")
        var frame: Bitmap? = null
        try {
            MediaMetadataRetriever().use { retriever ->
                retriever.setDataSource(context, uri)
                frame = retriever.getFrameAtTime(0L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
            }
        } catch (e: Exception) {
            DebugLog.logError(e, "getBackgroundImg() error: ", "BitmapUtils")
        }
        val result = frame
        if (result != null) {
            Logger.debug(
                "BitmapUtils",
                "getVideoPreviewImage() end : ${System.currentTimeMillis() - startTime} bitmap h: ${result.height}, w: ${result.width}"
            )
        }
        return result
    }

    /**
     * Crops the frame with the rect that BitmapUtils.getCropRect gives for the display's real
     * pixel size. When the crop's longer side is at least 2048, it draws the crop scaled so that
     * side becomes 1024.
     */
    private fun decodePreview(context: Context, uri: Uri, source: Bitmap): Bitmap {
        Logger.info("BitmapUtils", "decodePreview uri = $uri")
        var bitmap = source
        val options = BitmapFactory.Options()
        val width = bitmap.width
        val height = bitmap.height
        val metrics = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
            .getRealMetrics(metrics)
        val size = Size(metrics.widthPixels, metrics.heightPixels)
        val frameWidth = size.width
        val frameHeight = size.height
        DebugLog.logValues("frameWidth = ", frameWidth, "; frameHeight = ", frameHeight, "BitmapUtils")
        val cropRect = BitmapUtils.getCropRect(frameWidth, frameHeight, width, height)
        val scale = (1024.0f / Math.max(cropRect.width().toDouble(), cropRect.height().toDouble())).toFloat()
        if (!(scale > 0f)) {
            throw AssertionError()
        }
        val sampleSize = Math.max(1, Math.ceil((1 / scale).toDouble()).toInt())
        // Round small sample sizes up to a power of two, larger ones up to a multiple of 8
        options.inSampleSize = if (sampleSize <= 8) {
            if (sampleSize <= 0 || sampleSize > 1073741824) {
                throw IllegalArgumentException("n is invalid: $sampleSize")
            }
            var n = sampleSize - 1
            n = n or (n shr 16)
            n = n or (n shr 8)
            n = n or (n shr 4)
            n = n or (n shr 2)
            (n or (n shr 1)) + 1
        } else {
            (sampleSize + 7) / 8 * 8
        }
        val maxDimension = Math.max(cropRect.width().toDouble(), cropRect.height().toDouble())
        if (maxDimension / options.inSampleSize < 716.0) {
            options.inSampleSize = options.inSampleSize / 2
        }
        options.inJustDecodeBounds = false
        val frameCrop = BitmapUtils.getCropRect(frameWidth, frameHeight, bitmap.width, bitmap.height)
        // The rect from getCropRect must lie within the frame, or createBitmap throws
        // IllegalArgumentException.
        bitmap = Bitmap.createBitmap(bitmap, frameCrop.left, frameCrop.top, frameCrop.width(), frameCrop.height())
        val targetScale = 1024.0f / Math.max(bitmap.width.toDouble(), bitmap.height.toDouble()).toFloat()
        // A 2160 x 3840 crop gives 1024 / 3840, about 0.267, and becomes 576 x 1024. A 1000 x 1500
        // crop gives about 0.683, which is above 0.5, so it is returned unscaled.
        if (targetScale <= 0.5) {
            val scaledWidth = Math.round(bitmap.width * targetScale)
            val scaledHeight = Math.round(bitmap.height * targetScale)
            // A target that rounds to the current size or to a zero side is skipped, and the
            // cropped bitmap is returned as is.
            if ((scaledWidth != bitmap.width || scaledHeight != bitmap.height) && scaledWidth > 0 && scaledHeight > 0) {
                val scaled = Bitmap.createBitmap(
                    scaledWidth,
                    scaledHeight,
                    bitmap.config ?: Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(scaled)
                canvas.scale(targetScale, targetScale)
                // Bitmap filtering smooths the downscale; the cropped intermediate is recycled
                // once drawn and replaced by the scaled bitmap.
                canvas.drawBitmap(bitmap, 0.0f, 0.0f, Paint(Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG))
                bitmap.recycle()
                bitmap = scaled
            }
        }
        return bitmap
    }
}
