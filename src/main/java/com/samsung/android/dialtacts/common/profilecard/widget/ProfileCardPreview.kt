/*
 * Previews a profile card as a ConstraintLayout. It inflates an editor layout holding a name, a
 * phone number, optional call buttons and two background views: an image view and a texture view
 * for video. Only one background view is shown at a time. bindProfileCardData in the companion is
 * the main entry: it checks the card and its background URI, then routes to image loading,
 * thumbnail display or video playback. For video, setVideoContent makes this view the texture
 * listener and onSurfaceTextureAvailable starts the MediaPlayer. onMeasure scales margins,
 * padding, text and call buttons by measured height over screen height, and onLayout applies any
 * thumbnail that arrived before the view had a size.
 */
package com.samsung.android.dialtacts.common.profilecard.widget

import app.callhistory.AccessibilityDelegate as ContentDescriptionDelegate
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.SurfaceTexture
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.AppUtils
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.ProfileCardData
import androidx.core.view.ViewCompat
import app.text.DebugLog
import app.dispatch.TaskRunnable
import app.factory3.CommonUtils
import media.layout.BitmapUtils
import media.layout.ProfileCardUtils
import java.io.IOException
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.dialer.dialog.LayoutChangeDispatcher
import voicemail.PlaybackCompletionListener
import app.profilecard.PreviewSeekListener
import app.profilecard.ProfileCardAccessibilityDelegate
import app.profilecard.VideoPreparedListener
import app.zenlarel.ResourceAttrs
import app.calllog.TaskDispatcher
import app.ui2.DialerUiUtils
import app.common.DeviceSpec
import util.DeviceUtilLight
import app.Logger2
import com.samsung.android.sem.semSetParameter

/**
 * Both the constructor and onMeasure read the styled attributes, so the three flags they set are
 * fixed for the life of the view.
 */
class ProfileCardPreview @SuppressLint("CustomViewStyleable", "Recycle") constructor(
    context: Context,
    attrs: AttributeSet
) : ConstraintLayout(context, attrs), TextureView.SurfaceTextureListener {
    /**
     * Holds either the image background view or the video texture view, depending on the last
     * content type chosen. It is lateinit and is first assigned by setContentType, so several
     * methods check isInitialized before reading it.
     */
    lateinit var backgroundView: View
    /**
     * Read by onInterceptTouchEvent: while false, this layout takes every touch event away from
     * its children.
     */
    private var pinchZoomEnabled = false

    /**
     * Set by setVideoContent and read when the texture's surface becomes available to start
     * playback. The image branch of bindProfileCardData also stores its URI here, and clearContent
     * resets it to null.
     */
    private var videoUri: Uri? = null

    /** True once the preview is released (clearContent); the pending loads then assign nothing. */
    var isReleased = false
    var videoPlaying = false
    /**
     * Only one background load is tracked at a time: each new load cancels the previous job before
     * storing its own.
     */
    private var videoJob: Job? = null
    var mediaPlayer: MediaPlayer? = null
    private var playerSurface: Surface? = null
    var isDefaultBackground = true
    /**
     * Time per video frame in milliseconds. The default of 33 is about 30 frames per second (1000
     * / 33 ≈ 30), and it is replaced by the value measured from the video.
     */
    private var frameDurationMillis = 33L
    private val showCallButtons: Boolean
    private val useFixedAspectRatio: Boolean
    private val fullScreenLayout: Boolean
    /**
     * A decoded bitmap kept while the background view still has zero width or height. onLayout
     * crops and applies it once the view has a size, then clears it.
     */
    private var pendingThumbnail: Bitmap? = null
    /**
     * Kept so that clearContent can detach this listener from the phone number view.
     */
    private var phoneNumberLayoutListener: LayoutChangeDispatcher? = null
    /**
     * Starts at -1 so the first full-screen measure pass never matches it and always computes the
     * size.
     */
    private var lastMeasuredHeight = -1
    /**
     * The inflated editor layout; all child views are looked up inside it.
     */
    private val previewLayout: View
    lateinit var nameView: NameView
    private lateinit var phoneNumberView: TextView
    private lateinit var nameContainer: LinearLayout
    lateinit var videoContainer: LinearLayout
    private var callButtonContainer: LinearLayout? = null
    private var callAcceptButton: ImageView? = null
    private var callRejectButton: ImageView? = null

    /**
     * Returns the base card description for the default background. Otherwise it appends a comma
     * and the content type, chosen by whether the video container is visible, giving for example
     * "<description>, <video>".
     */
    val currentContentDescription: String
        get() {
            // Falls back to the application's resources when the view's own resources are null.
            val resources2 = resources ?: Logger2.getApplicationContext().resources
            val string = resources2.getString(R.string.description_profile_card)
            if (isDefaultBackground) {
                return string
            }
            val string2 = resources2.getString(R.string.comma)
            val string3 = if (videoContainer.visibility == View.VISIBLE) {
                resources2.getString(R.string.content_type_video)
            } else {
                resources2.getString(R.string.content_type_image)
            }
            return "$string$string2 $string3"
        }

    init {
        // Inflates without attaching, so the children can be found before the layout is added as
        // the single child at the end of init.
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.profile_card_editor_view, this, false)
        previewLayout = inflate
        nameView = inflate.findViewById<NameView>(R.id.name_editor)!!
        phoneNumberView = inflate.findViewById<TextView>(R.id.phone_number)!!
        nameContainer = inflate.findViewById<LinearLayout>(R.id.name_container)!!
        val videoLayout: LinearLayout = inflate.findViewById(R.id.video_container)!!
        setVideoContentDescription(videoLayout)
        videoContainer = videoLayout
        // The attribute indices map as 2 to call buttons, 1 to fixed aspect ratio and 0 to
        // full-screen layout, each defaulting to false.
        val obtainStyledAttributes = context.obtainStyledAttributes(attrs, ResourceAttrs.styleAttrs, 0, 0)
        showCallButtons = obtainStyledAttributes.getBoolean(2, false)
        useFixedAspectRatio = obtainStyledAttributes.getBoolean(1, false)
        fullScreenLayout = obtainStyledAttributes.getBoolean(0, false)
        obtainStyledAttributes.recycle()
        // The call button views are looked up only when enabled. Otherwise they stay null, and the
        // null checks in onLayout and updateCallButtonSize skip them.
        if (showCallButtons) {
            callButtonContainer = inflate.findViewById(R.id.call_button_container)
            callAcceptButton = inflate.findViewById(R.id.call_accept)
            callRejectButton = inflate.findViewById(R.id.call_reject)
        }
        addView(inflate)
    }

    /**
     * Gives the image background an accessibility delegate that is built with this preview, so it
     * can report the preview's description.
     */
    private fun setImageContentDescription(view: ImageBackgroundView) {
        ViewCompat.setAccessibilityDelegate(view, ProfileCardAccessibilityDelegate(view, this))
    }

    /**
     * Scales the name container's base padding by the given factor. For example, a 24 px vertical
     * padding at scale 0.5 becomes 12 px, truncated to an integer.
     */
    private fun setScaledPadding(scale: Float) {
        val scaledVerticalPadding =
            (resources.getDimension(R.dimen.profile_card_name_padding_vertical) * scale).toInt()
        val scaledHorizontalPadding =
            (resources.getDimension(R.dimen.profile_card_name_padding_horizontal) * scale).toInt()
        nameContainer.setPadding(
            scaledHorizontalPadding,
            scaledVerticalPadding,
            scaledHorizontalPadding,
            scaledVerticalPadding
        )
    }

    /**
     * Decodes the thumbnail bytes and switches the background to the image view if needed. The
     * bitmap is center-cropped to the view size when that size is known, and otherwise kept in
     * pendingThumbnail for onLayout.
     */
    private fun setThumbnail(byteArray: ByteArray) {
        if (backgroundView !is ImageBackgroundView) {
            setContentType(ProfileCardData.BackgroundType.Image)
        }
        val bitmapFromBytes =
            BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
        if (backgroundView.width > 0 && backgroundView.height > 0) {
            BitmapUtils.cropCenter(
                bitmapFromBytes,
                backgroundView.width,
                backgroundView.height
            )?.let { setThumbnail(it) }
        } else {
            // The view has no size yet; the bitmap is applied on the next layout pass.
            pendingThumbnail = bitmapFromBytes
        }
    }

    /**
     * Applies the bitmap as it is, without cropping, after making sure the image view is the
     * background.
     */
    private fun setThumbnail(thumbnail: Bitmap) {
        if (backgroundView !is ImageBackgroundView) {
            setContentType(ProfileCardData.BackgroundType.Image)
        }
        val background = backgroundView
        (if (background is ImageBackgroundView) background else null)?.setImageBitmap(thumbnail)
    }

    /**
     * Acts only while the background is not the image view, that is, during video. The work is
     * posted to run after the video container's next layout, so that sizes are known by then.
     */
    private fun setThumbnailBitmapForVideo(thumbnail: Bitmap?) {
        if (thumbnail != null && ::backgroundView.isInitialized && backgroundView !is ImageBackgroundView) {
            DialerUiUtils.runAfterLayout(
                videoContainer,
                TaskDispatcher(22, this, thumbnail)
            )
        }
    }

    /**
     * Used when the background URI cannot be opened. It always switches to the image view, then
     * crops the decoded bytes to the view size, or defers the bitmap to onLayout while the view
     * has no size.
     */
    private fun setThumbnailImage(thumbnail: ByteArray) {
        setContentType(ProfileCardData.BackgroundType.Image)
        val image = BitmapFactory.decodeByteArray(thumbnail, 0, thumbnail.size)
        if (backgroundView.width > 0 && backgroundView.height > 0) {
            val previewCropFunc = BitmapUtils.cropCenter(
                image,
                backgroundView.width,
                backgroundView.height
            )
            if (previewCropFunc != null) {
                val background = backgroundView
                (if (background is ImageBackgroundView) background else null)?.setImageBitmap(previewCropFunc)
            }
            return
        }
        pendingThumbnail = image
    }

    /**
     * Attaches the shared content-description delegate to the video container so accessibility
     * services can describe it.
     */
    private fun setVideoContentDescription(layout: LinearLayout) {
        ViewCompat.setAccessibilityDelegate(layout, ContentDescriptionDelegate(7, layout))
    }

    // Scales the texture so the video fills the view (center crop).
    fun applyVideoTransform(videoWidth: Int, videoHeight: Int) {
        val viewHeight = backgroundView.height.toFloat()
        val viewWidth = backgroundView.width.toFloat()
        // The ratios are width over height. The axis on which the video is relatively wider is
        // stretched, and the other stays at 1, so the video covers the view and overflows on one
        // axis.
        val videoRatio = videoWidth.toFloat() / videoHeight
        val viewRatio = viewWidth / viewHeight
        val matrix = Matrix()
        var scaleX = 1f
        val scaleY: Float
        // Example: a 1920x1080 video (ratio 1.78) in a 1080x1920 view (ratio 0.5625) gives scaleX
        // = 1.78 / 0.5625 ≈ 3.16 and scaleY = 1, so the width overflows and is cropped at both
        // sides.
        if (videoRatio > viewRatio) {
            scaleY = 1f
            scaleX = videoRatio * 1f / viewRatio
        } else {
            scaleY = viewRatio * 1f / videoRatio
        }
        // Scaling about the view's center keeps the crop symmetric on both sides.
        matrix.setScale(
            scaleX,
            scaleY,
            viewWidth / 2f,
            viewHeight / 2f
        )
        (backgroundView as TextureView).setTransform(matrix)
    }

    /**
     * Returns null when no background is set yet or when it is the texture view.
     */
    val backgroundViewBitmap: Bitmap?
        get() = if (::backgroundView.isInitialized && backgroundView is ImageBackgroundView) {
            (backgroundView as ImageBackgroundView).drawable as BitmapDrawable?
        } else {
            null
        }?.bitmap

    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
    }

    /**
     * Returning true sends every gesture to this layout's own onTouchEvent instead of its
     * children. Only while pinch zoom is enabled do the children receive touches.
     */
    override fun onInterceptTouchEvent(motionEvent: MotionEvent): Boolean {
        return !pinchZoomEnabled
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // The work in this block runs only when the bounds change. The pending thumbnail below is
        // handled on every layout pass.
        if (changed) {
            // A new size changes the center-crop scale, so the video transform is computed again
            // from the player's video size.
            if (::backgroundView.isInitialized && backgroundView is TextureView) {
                mediaPlayer?.let {
                    applyVideoTransform(it.videoWidth, it.videoHeight)
                }
            }
            val context = context
            // Hides the name and call buttons when the multi-window is too small.
            val isSmallWindow = if (context != null) {
                val checkActivity = CommonUtils.getActivity(context)
                // The small-window check needs a non-null activity with a positive screen width
                // and height. Outside multi-window mode the window never counts as small.
                if (checkActivity != null && AppUtils.getScreenWidth(checkActivity) > 0 && AppUtils.getScreenHeight(checkActivity) > 0) {
                    if (checkActivity.isInMultiWindowMode) {
                        (AppUtils.getScreenWidth(checkActivity) < checkActivity.resources.getDimensionPixelSize(R.dimen.profile_editor_multi_window_sw_300) || AppUtils.getScreenHeight(
                            checkActivity
                        ) < checkActivity.resources.getDimensionPixelSize(R.dimen.profile_editor_multi_window_sh_360))
                    } else {
                        false
                    }
                } else {
                    false
                }
            } else {
                false
            }
            // Shown only when call buttons are enabled and the window is not too small.
            callButtonContainer?.visibility =
                if (showCallButtons && !isSmallWindow) View.VISIBLE else View.GONE
            // The phone number and the name container depend on the name's visibility, so the name
            // must be decided first. An empty name hides all three.
            nameView.visibility =
                if (nameView.text.isNotEmpty() && !isSmallWindow) View.VISIBLE else View.GONE
            phoneNumberView.visibility =
                if (nameView.visibility == View.VISIBLE && !phoneNumberView.text.isBlank()) View.VISIBLE else View.GONE
            nameContainer.visibility =
                if (nameView.visibility == View.VISIBLE) View.VISIBLE else View.GONE
        }
        // Applies a thumbnail that was decoded before the image view had a size. Whether or not
        // the crop succeeds, the pending bitmap is dropped after one attempt.
        if (::backgroundView.isInitialized && backgroundView is ImageBackgroundView) {
            val thumbnail = pendingThumbnail
            if (thumbnail != null) {

                val thumbnailWidth = backgroundView.width

                val thumbnailHeight = backgroundView.height
                val croppedBitmap = BitmapUtils.cropCenter(thumbnail, thumbnailWidth, thumbnailHeight)

                if (croppedBitmap != null) {
                    val background = backgroundView
                    val imageView =
                        if (background is ImageBackgroundView) background else null
                    imageView?.setImageBitmap(croppedBitmap)
                }
                pendingThumbnail = null
            }
        }
    }

    /**
     * Sizes the text block and call buttons in proportion to the measured height relative to the
     * full screen height, then measures with one of three size rules.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val screenHeight = ProfileCardUtils.getScreenSize(context).height
        val measureWidth = MeasureSpec.getSize(widthMeasureSpec)
        var measureHeight = MeasureSpec.getSize(heightMeasureSpec)

        // When debug logging is on in full-screen mode, the height is capped at width divided by
        // the aspect ratio.
        if (fullScreenLayout && DebugLog.isEnabled() && measureWidth != 0) {
            measureHeight = min(measureHeight, (measureWidth / ProfileCardUtils.getAspectRatio(context)).toInt())
        }

            // Scale factor for everything below. Example: a 1200 px measure on a 2400 px screen
            // gives 0.5. A measured height of 0 gives a ratio of 0, which is replaced by 1 so
            // nothing collapses.
            val rateValue: Float = (measureHeight.toFloat() / screenHeight.toFloat()).takeUnless { it == 0f } ?: 1f

            // The top margin adds a fixed indicator size, a screen-height fraction and two fixed
            // offsets, all scaled by the rate. The scaled vertical padding is then subtracted, so
            // the text itself, not the padded box, lands at the target offset.
            var numae = (resources.getDimension(R.dimen.profile_card_name_top_margin_indicator)
                    + resources.getFloat(R.dimen.profile_card_name_top_margin_1) * screenHeight.toFloat()
                    + resources.getDimension(R.dimen.profile_card_name_top_margin_2)
                    + resources.getDimension(R.dimen.profile_card_name_top_margin_3)) * rateValue
            val otherNumae = resources.getDimension(R.dimen.profile_card_name_padding_vertical) * rateValue
            numae -= otherNumae
            val intTopMargin = numae.toInt()
            val marginLayoutParams = nameContainer.layoutParams as MarginLayoutParams
            marginLayoutParams.topMargin = intTopMargin
            nameContainer.layoutParams = marginLayoutParams
            setScaledPadding(rateValue)
            val someRatedPixelValue = resources.getDimensionPixelSize(R.dimen.profile_card_preview_phone_number_size) * rateValue
            phoneNumberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, someRatedPixelValue)


            // When debug logging is on, the scale is expressed against the guide height instead of
            // the screen height. The button size then depends on rate × screen height / guide
            // height, and the margin fractions are multiplied by the guide height.
            if (showCallButtons) {
                if (DebugLog.isEnabled()) {
                    val callButtonGuideHeight =
                        resources.getDimension(R.dimen.profile_card_editor_call_button_guide_height)
                    updateCallButtonSize(
                        rateValue * screenHeight.toFloat() / callButtonGuideHeight,
                        callButtonGuideHeight
                    )
                } else {
                    updateCallButtonSize(rateValue, screenHeight.toFloat())
                }
            }
            if (!fullScreenLayout) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            } else {
                // The size is reused only when the height is positive and unchanged. The previous
                // measured width and height are then passed back as exact sizes, and the desktop
                // and orientation checks are skipped.
                if (!(measureHeight <= 0 || measureHeight != lastMeasuredHeight)) {
                    super.onMeasure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY)
                    )
                } else {
                    val isDesktopDevice = DeviceUtilLight.isDesktopDevice(null)
                    val context = context
                    var isInDesktopMode = false
                    if (context != null) {
                        val display = CommonUtils.getActivity(context)?.display
                        // The activity's display counts as desktop mode when this flag bit is set.
                        // If it is not set, tablets are treated the same way.
                        if (display != null && display.flags and 0x20000 != 0) {
                            isInDesktopMode = true
                        }
                    } else {
                        Logger2.warn("DeviceConfigUtil", "Cannot check desktop mode from null context")
                    }
                    if (!isInDesktopMode) {
                        isInDesktopMode = DeviceSpec.getInstance().isTablet
                    }
                    val isLandscape = DialerUiUtils.isLandscape(context)
                    // In most cases the width is derived from the height by the card's aspect
                    // ratio, with the height keeping its original mode. Only a landscape
                    // phone-style screen with a fixed aspect ratio gets the other branch.
                    if (!useFixedAspectRatio || isInDesktopMode || isDesktopDevice || !isLandscape) {
                        val width = (ProfileCardUtils.getAspectRatio(
                            context
                        ) * measureHeight.toFloat()).toInt()
                        super.onMeasure(
                            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(
                                measureHeight,
                                MeasureSpec.getMode(heightMeasureSpec)
                            )
                        )
                    } else {
                        // Both sides are made exactly three quarters of the available height. For
                        // example, 1000 px gives a 750 x 750 square.
                        val measureSpec = MeasureSpec.makeMeasureSpec(
                            (measureHeight.toFloat() * 0.75f).toInt(),
                            MeasureSpec.EXACTLY
                        )
                        super.onMeasure(measureSpec, measureSpec)
                    }
                    // Stored only after a fresh computation, so the next pass with the same height
                    // takes the reuse branch.
                    lastMeasuredHeight = measureHeight
                }
            }
    }

    /**
     * Fires after setVideoContent re-attaches the texture view. Any earlier player is released
     * first so two players never share the surface, and a failure to start leaves no half-built
     * player behind.
     */
    override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        videoUri?.let {
            releasePlayer()
            try {
                startVideoPlayback(surfaceTexture, it)
            } catch (e: Exception) {
                Logger2.warn("PreviewLayout", "Cannot start video player. $e")
                releasePlayer()
            }
        }
    }

    /**
     * Returning true lets the texture view release the SurfaceTexture itself once the player and
     * its Surface are released here.
     */
    override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
        releasePlayer()
        return true
    }

    override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
    }

    override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
    }

    /**
     * Makes the chosen background visible and hides the other one. The video container is shown
     * only for video, and every non-video type is treated as an image.
     */
    fun setContentType(profileCardType: ProfileCardData.BackgroundType) {
        val hiddenView: View?
        if (profileCardType == ProfileCardData.BackgroundType.Video) {
            backgroundView = previewLayout.findViewById<View>(R.id.video_texture)!!
            hiddenView = previewLayout.findViewById(R.id.image_background_editor)
            videoContainer.visibility = View.VISIBLE
        } else {
            val imageBackgroundView: ImageBackgroundView = previewLayout.findViewById(R.id.image_background_editor)!!
            // The image view is enabled, made editable and given its accessibility delegate again
            // on each switch to the image type.
            imageBackgroundView.setEnabled(true)
            imageBackgroundView.setEditable(true)
            setImageContentDescription(imageBackgroundView)
            backgroundView = imageBackgroundView
            hiddenView = previewLayout.findViewById(R.id.video_texture)
            videoContainer.visibility = View.GONE
        }
        backgroundView.visibility = View.VISIBLE
        hiddenView?.visibility = View.GONE
    }

    /**
     * Starts a background job that measures the frame duration; the extracted frame is discarded
     * here. The texture view is then removed and re-added to its container, and this view is set
     * as its listener so playback starts in onSurfaceTextureAvailable.
     */
    fun setVideoContent(uri: Uri) {
        videoJob?.cancel()
        val job = Job()
        videoJob = job
        CoroutineScope(Dispatchers.IO + job).launch {
            // frameDurationMillis is written from the IO dispatcher, so it holds the 33 ms default
            // until the job finishes.
            frameDurationMillis = loadVideoFrameAndRate(this@ProfileCardPreview, uri).second
        }
        if (backgroundView !is TextureView) {
            setContentType(ProfileCardData.BackgroundType.Video)
        }
        backgroundView.visibility = View.GONE
        backgroundView = findViewById<View>(R.id.video_texture)!!
        // Re-attaches the texture view so that a fresh surface is created.
        videoContainer.removeView(backgroundView)
        videoContainer.addView(backgroundView)
        backgroundView.visibility = View.VISIBLE
        videoUri = uri
        // Cleared so that a preview released by clearContent can be loaded again.
        isReleased = false
        (backgroundView as TextureView).surfaceTextureListener = this
    }

    /**
     * Both name layout changes and phone number layout changes call the same listener. Only the
     * phone number listener is stored, for removal in clearContent.
     */
    fun setLayoutChangedListener(listener: Function0<Any?>) {
        nameView.setLayoutChangedListener { listener.invoke() }
        val layoutListener = LayoutChangeDispatcher(12, listener)
        phoneNumberLayoutListener = layoutListener
        phoneNumberView.addOnLayoutChangeListener(layoutListener)
    }

    fun setNameStyle(profileCard: ProfileCardData) {
        nameView.setStyle(profileCard)
    }

    fun setNameViewClickListener(onClickListener: OnClickListener?) {
        nameContainer.setOnClickListener(onClickListener)
    }

    fun setNameViewImage(drawable: Drawable?) {
        nameContainer.background = drawable
    }

    /**
     * nameColor is a comma-separated list of integer colors, and each entry is trimmed before
     * parsing. A non-integer entry makes toInt throw NumberFormatException, and a null nameColor
     * returns without any change.
     */
    fun setPhoneNumberColor(profileCard: ProfileCardData) {
        val nameColorStrings = profileCard.nameColor?.split(",")

        val nameColorStringsInt =
            nameColorStrings?.let {
                it
                    .map { color -> color.trim().toInt() }
                    .toIntArray()
            }

        val nameColorInfo =
            nameColorStringsInt?.map { it.or(0xFF000000.toInt()) }?.toIntArray()
        val angle = profileCard.gradientAngle
        if (nameColorInfo == null) {
            return
        }
        val textView = phoneNumberView
        if (nameColorInfo.isNotEmpty()) {
            // A single color is drawn as a plain text color, and any earlier gradient shader is
            // cleared.
            if (nameColorInfo.size == 1) {
                textView.paint.shader = null
                textView.setTextColor(nameColorInfo.first())
                return
            }
            // The text color is set to white so the gradient shader alone decides the visible
            // colors.
            textView.setTextColor(Color.WHITE)
            val measuredWidth = textView.measuredWidth
            val startSize = measuredWidth.toDouble()
            // The gradient runs from the origin along the angle, with its length equal to the
            // measured text width. Example: at 90° and 200 px wide the end point is (200, 0), a
            // left-to-right gradient; at 0° it is (0, 200), top to bottom.
            val radians = (3.141592653589793 * angle.toDouble()) / 180
            val floatWidth = (sin(radians) * startSize).toInt().toFloat()
            val floatHeight = (startSize * cos(radians)).toInt().toFloat()
            // Passing null positions spreads the colors evenly, and CLAMP repeats the edge colors
            // beyond the end point.
            val linearGradient = LinearGradient(
                0.0f,
                0.0f,
                floatWidth,
                floatHeight,
                nameColorInfo,
                null as FloatArray?,
                Shader.TileMode.CLAMP
            )
            textView.paint.shader = linearGradient
        }
    }

    fun setPinchZoomEnable(isEnable: Boolean) {
        pinchZoomEnabled = isEnable
    }

    /**
     * Applies only while the background is the video texture view. The work is deferred until
     * after the video container's next layout.
     */
    fun setThumbnailForVideo(data: ByteArray?) {
        if (data != null && ::backgroundView.isInitialized && backgroundView !is ImageBackgroundView) {
            DialerUiUtils.runAfterLayout(
                videoContainer,
                TaskDispatcher(23, data, this)
            )
        }
    }

    fun setVideoBadgeVisible(visible: Boolean) {
        val badge: TextView? = previewLayout.findViewById(R.id.preview_type_badge)
        badge?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Creates a new player bound to a Surface on the given texture. It reads the content through a
     * file descriptor that is closed when the use block ends, then prepares asynchronously.
     */
    fun startVideoPlayback(surfaceTexture: SurfaceTexture, uri: Uri) {
        val mediaPlayer = MediaPlayer()
        this.mediaPlayer = mediaPlayer
        val surface = Surface(surfaceTexture)
        playerSurface = surface
        mediaPlayer.setSurface(surface)
        Logger2.getApplicationContext().contentResolver.openAssetFileDescriptor(uri, "r")?.use { assetFileDescriptor ->
            val fileDescriptor = assetFileDescriptor.fileDescriptor
            if (fileDescriptor != null) {
                mediaPlayer.setDataSource(fileDescriptor)
            }
        }
        mediaPlayer.prepareAsync()
        // Playback control after preparation is left to the prepared listener, and looping is off,
        // so completion goes to the completion listener.
        mediaPlayer.setOnPreparedListener(VideoPreparedListener(this, mediaPlayer))
        mediaPlayer.isLooping = false
        mediaPlayer.setOnCompletionListener(PlaybackCompletionListener(2, this))
        mediaPlayer.setOnSeekCompleteListener(PreviewSeekListener())
        // Set as soon as preparation is requested, before the video has actually started.
        videoPlaying = true
        mediaPlayer.semSetParameter(35004, 1)
    }

    /**
     * Runs in this order: mark the preview released, stop the background job, free the image,
     * detach accessibility delegates, release the player, then remove the layout listener.
     */
    fun clearContent() {
        isReleased = true

        this.videoUri = null
        this.videoJob?.cancel()
        this.videoPlaying = false
        if (::backgroundView.isInitialized && this.backgroundView is ImageBackgroundView) {
            Logger2.debug("PreviewLayout", "image release")
            // The default background comes from a resource drawable, so only a loaded bitmap is
            // recycled. The image view is then cleared, so it never draws a recycled bitmap.
            if (!this.isDefaultBackground) {
                val drawable = (this.backgroundView as ImageBackgroundView).drawable as BitmapDrawable?
                drawable?.bitmap?.recycle()
            }
            (this.backgroundView as ImageBackgroundView).setImageBitmap(null)
        }

        if (::backgroundView.isInitialized) {
            this.backgroundView.setAccessibilityDelegate(null)
        }
        if (::videoContainer.isInitialized) {
            this.videoContainer.foreground = null
            this.videoContainer.setAccessibilityDelegate(null)
        }
        releasePlayer()

        phoneNumberLayoutListener?.let { listener ->
            phoneNumberView.removeOnLayoutChangeListener(listener)
        }
    }


    /**
     * Can be called repeatedly: a release that throws is only logged, and both the player and its
     * Surface are set to null so a second call does nothing.
     */
    fun releasePlayer() {
        try {
            mediaPlayer?.release()
        } catch (e: Exception) {
            Logger2.debug("PreviewLayout", "textureViewMediaPlayer is already released : $e")
        }
        mediaPlayer = null
        playerSurface?.release()
        playerSurface = null
    }

    /**
     * Restarts the existing player only when one exists and is paused. Playback is never created
     * here.
     */
    fun resumeVideo() {
        if (::backgroundView.isInitialized) {
            mediaPlayer?.run {
                if (!isPlaying) {
                    start()
                    videoPlaying = true
                }
            }
        }
    }

    /**
     * The scale sets the button side, and the height factor multiplies the two bottom-margin
     * fractions, which are added to a fixed margin before scaling. Both buttons get the same
     * square size, and the container takes that size as its height.
     */
    fun updateCallButtonSize(scale: Float, heightFactor: Float) {
        val dialogSize = (resources.getDimension(R.dimen.profile_card_editor_call_button_size) * scale).toInt()
        val value = ((resources.getDimension(R.dimen.profile_card_editor_call_button_bottom_margin_1) + resources.getFloat(R.dimen.profile_card_editor_call_button_bottom_margin_2) * heightFactor + resources.getFloat(R.dimen.profile_card_editor_call_button_bottom_margin_3) * heightFactor) * scale).toInt()
        val layoutParams = callAcceptButton?.layoutParams as? MarginLayoutParams
        if (layoutParams != null) {
            layoutParams.width = dialogSize
            layoutParams.height = dialogSize
        }
        val imageButton = callAcceptButton
        if (imageButton != null) {
            imageButton.layoutParams = layoutParams
        }
        val layoutParams2 = callRejectButton?.layoutParams as? MarginLayoutParams
        if (layoutParams2 != null) {
            layoutParams2.width = dialogSize
            layoutParams2.height = dialogSize
        }
        val imageButton2 = callRejectButton
        if (imageButton2 != null) {
            imageButton2.layoutParams = layoutParams2
        }
        val containerParams = callButtonContainer?.layoutParams as? MarginLayoutParams
        if (containerParams != null) {
            containerParams.height = dialogSize
            containerParams.setMargins(0, 0, 0, value)
        }
        callButtonContainer?.layoutParams = containerParams
    }



    /**
     * Marks the preview as showing the default background, so clearContent will not recycle this
     * drawable.
     */
    fun showDefaultBackground()  {
        this.isDefaultBackground = true
        this.setContentType(ProfileCardData.BackgroundType.Image)

        if (this.backgroundView is ImageBackgroundView) {
            (this.backgroundView as ImageBackgroundView).setImageDrawable(resources.getDrawable(R.drawable.preview_dialog_default_card_background, null as Resources.Theme?))
        }

    }



    companion object {
        @JvmStatic
        fun loadVideoFrameAndRate(profileCardPreview: ProfileCardPreview, uri: Uri): Pair<Bitmap?, Long> {
            try {
                MediaMetadataRetriever().use { mediaMetadataRetriever ->
                    mediaMetadataRetriever.setDataSource(Logger2.getApplicationContext(), uri)
                    return Pair(
                        mediaMetadataRetriever.getFrameAtTime(0),
                        getFrameDurationMillis(mediaMetadataRetriever)
                    )
                }
            } catch (e: IOException) {
                Logger2.error(e, "PreviewLayout", "exception releasing")
            } catch (e: Exception) {
                DebugLog.logException(e, "get video info error: ", "PreviewLayout")
            }
            return Pair(null, 33L)
        }

        /**
         * Converts the name view's drawing rectangle into this layout's coordinates and passes it
         * to the image background. Nothing happens while the background is the texture view.
         */
        private fun updateNameViewBounds(profileCardPreview: ProfileCardPreview) {
            val rect = Rect()
            profileCardPreview.nameView.getDrawingRect(rect)

            if (profileCardPreview::backgroundView.isInitialized && profileCardPreview.backgroundView is ImageBackgroundView) {
                profileCardPreview.offsetDescendantRectToMyCoords(profileCardPreview.nameView, rect)
                (profileCardPreview.backgroundView as ImageBackgroundView).setNameViewBounds(rect)
            }
        }

        @JvmStatic
        fun getFrameDurationMillis(retriever: MediaMetadataRetriever): Long {
            return try {
                // Falls back to 33 ms when either value is missing, not positive, or not a number.
                // Example: 300 frames over 10000 ms is 30 frames per second, and 1000 / 30 = 33.3,
                // truncated to 33.
                val frameCount = retriever.extractMetadata(32)?.toInt()
                val duration = retriever.extractMetadata(9)?.toLong()
                if (frameCount == null || duration == null || frameCount <= 0 || duration <= 0) {
                    33
                } else {
                    (1000 / (frameCount / (duration.toFloat() / 1000.0f))).toLong()
                }
            } catch (e: Exception) {
                Logger2.warn("PreviewLayout", "Cannot convert video frame count or duration. $e")
                33
            }
        }

        @JvmStatic
        fun bindProfileCardData(profileCardPreview: ProfileCardPreview, profileCardData: ProfileCardData, thumbnailOnly: Boolean, rect: Rect? = null) {
            Logger2.debug("PreviewLayout", "setProfileCardData start")

            if (profileCardData.isInvalid) {
                Logger2.debug("PreviewLayout", "invalid profile card")
                profileCardPreview.showDefaultBackground()
                return
            }

            val bgUri = profileCardData.bgUri
            if (bgUri != null) {
                val uri: Uri = Uri.parse(bgUri)
                // A URI counts as valid only if it opens for reading and returns a file
                // descriptor. Any exception counts as invalid.
                val isValidUri = try {
                    Logger2.getApplicationContext().contentResolver.openAssetFileDescriptor(uri, "r")?.use {
                        it.fileDescriptor != null
                    } ?: false
                } catch (e: Exception) {
                    DebugLog.logException(e, "isValidUri check error: ", "PreviewLayout")
                    false
                }

                if (isValidUri) {
                    profileCardPreview.setContentType(profileCardData.type)
                    profileCardPreview.setVideoBadgeVisible(false)

                    when (profileCardData.type) {
                        ProfileCardData.BackgroundType.Image -> {
                            profileCardPreview.videoJob?.cancel()
                            val uri2: Uri = Uri.parse(profileCardData.bgUri!!)
                            // Non-GIF images with no original URI are loaded with loadBitmap, and
                            // every other image with getPhotoBitmap.
                            val isStaticImage =
                                profileCardData.type == ProfileCardData.BackgroundType.Image && profileCardData.bgFileType != "gif" && profileCardData.originalBgUri == null
                            if (profileCardPreview.backgroundView !is ImageBackgroundView) {
                                profileCardPreview.setContentType(ProfileCardData.BackgroundType.Image)
                            }
                            val bitmap =
                                if (isStaticImage) BitmapUtils.loadBitmap(Logger2.getApplicationContext(), uri2) else BitmapUtils.getPhotoBitmap(Logger2.getApplicationContext(), uri2)
                            // A null or empty bitmap is only logged, and the view keeps whatever
                            // it showed before.
                            if (bitmap != null && bitmap.width > 0 && bitmap.height > 0) {
                                val imageBackgroundView = profileCardPreview.backgroundView as ImageBackgroundView
                                Logger2.debug("PreviewLayout", "setImage - uri : $uri2, cropRect : $rect")
                                // With a crop rectangle, the crop is applied now and again after
                                // the next layout, once the view's final size is known.
                                if (rect != null) {
                                    imageBackgroundView.setBitmapWithCrop(bitmap, rect)
                                    DialerUiUtils.runAfterLayout(
                                        profileCardPreview.backgroundView,
                                        TaskRunnable(imageBackgroundView, bitmap, rect, 6)
                                    )
                                } else {
                                    imageBackgroundView.setImageBitmap(bitmap)
                                }
                                profileCardPreview.videoUri = uri2
                            } else {
                                Logger2.debug("PreviewLayout", "bitmap is invalid - uri : $uri2, bitmap : $bitmap")
                            }
                        }

                        ProfileCardData.BackgroundType.Video -> {
                            val uri3: Uri = Uri.parse(profileCardData.bgUri!!)
                            val thumbnail = profileCardData.thumbnail
                            DebugLog.logBoolean("setVideo has thumbnail : ", "PreviewLayout", thumbnail != null)
                            profileCardPreview.videoPlaying = false
                            // In thumbnail-only mode no player is started: the stored thumbnail
                            // bytes are shown, or else the first frame is extracted on the IO
                            // dispatcher and applied on the main thread.
                            if (thumbnailOnly) {
                                if (thumbnail != null) {
                                    profileCardPreview.setThumbnail(thumbnail)
                                } else {
                                    profileCardPreview.videoJob?.cancel()
                                    val job = Job()
                                    profileCardPreview.videoJob = job
                                    CoroutineScope(Dispatchers.IO + job).launch {
                                        val frame = loadVideoFrameAndRate(profileCardPreview, uri3).first
                                        withContext(Dispatchers.Main) {
                                            frame?.let { applyThumbnail(profileCardPreview, it) }
                                        }
                                    }
                                }
                                profileCardPreview.videoPlaying = false
                            } else if (thumbnail != null) {
                                profileCardPreview.setThumbnailForVideo(thumbnail)
                                profileCardPreview.setVideoContent(uri3)
                            } else {
                                profileCardPreview.videoJob?.cancel()
                                val job = Job()
                                profileCardPreview.videoJob = job
                                // Without a thumbnail, the first frame is extracted first. The
                                // thumbnail and playback are then set on the main thread, so the
                                // texture view is only re-attached after the frame is ready.
                                CoroutineScope(Dispatchers.IO + job).launch {
                                    val frame = loadVideoFrameAndRate(profileCardPreview, uri3).first
                                    withContext(Dispatchers.Main) {
                                        applyVideoThumbnail(profileCardPreview, frame)
                                        profileCardPreview.setVideoContent(uri3)
                                    }
                                }
                            }
                        }

                        else -> {
                        }
                    }
                    // Any other background type leaves the views as setContentType arranged them,
                    // but the card is still marked non-default.
                    profileCardPreview.isDefaultBackground = false
                    return
                }
            }


            Logger2.debug("PreviewLayout", "invalid Uri, hasThumbnail - " + (profileCardData.thumbnail != null))
            val thumbnail = profileCardData.thumbnail
            if (thumbnail != null) {
                profileCardPreview.setThumbnailImage(thumbnail)
            } else {
                profileCardPreview.showDefaultBackground()
            }
        }

        @JvmStatic
        fun applyVideoThumbnail(profileCardPreview: ProfileCardPreview, bitmap: Bitmap?) {
            profileCardPreview.setThumbnailBitmapForVideo(bitmap)
        }

        @JvmStatic
        fun applyThumbnail(profileCardPreview: ProfileCardPreview, bitmap: Bitmap) {
            profileCardPreview.setThumbnail(bitmap)
        }

        const val DEFAULT_FLAG: Int = 0
    }
}

/** The activity's window width in pixels, beside AppUtils.getScreenHeight (which reads the height). */
private fun AppUtils.Companion.getScreenWidth(activity: android.app.Activity): Int =
    activity.resources.displayMetrics.widthPixels
