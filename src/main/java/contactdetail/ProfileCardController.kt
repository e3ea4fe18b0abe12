/*
 * Sizes, lays out and fills the profile card area of the contact detail screen. The device and
 * window checks (tablet, split, folded, pop-over, full-screen) feed setUpProfileCardArea and
 * layoutProfileCardArea, which size the preview and its container through getContentWidth and
 * getPreviewSize. showProfileCard then does one of three things: paints a colored background with
 * the contact photo, runs a looping default card, or binds card data to the preview. The fields
 * photoUri, lastPhotoUri, backgroundColor, backgroundLoaded and profileCardData record what is on
 * screen, so repeated calls skip reloads and stale photo loads are ignored. A generation counter
 * on animationHelper stops older default-card fades from resetting the card after a newer run
 * starts.
 */
package contactdetail

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.RenderEffect
import android.graphics.drawable.Drawable
import android.provider.Settings
import android.util.Pair
import android.view.Display
import android.view.Gravity
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import blur.GradientBlurParams
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.contactdetail.view.CommunicationCardView
import com.samsung.android.dialtacts.common.contactdetail.view.widget.ContactDetailView
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment
import com.samsung.android.dialtacts.common.profilecard.widget.ImageBackgroundView
import com.samsung.android.dialtacts.common.profilecard.widget.ProfileCardPreview
import com.samsung.android.dialtacts.model.data.ProfileCardData
import app.common.util.AppUtils
import contactdetail.presenter.ContactDetailPresenter
import app.DisplayDeviceUtil
import app.common.DeviceSpec
import app.Logger2 as DeviceLog
import com.samsung.android.view.SemWindowManager
import deviceutil.WindowModeManager
import blur.BlurEffectBuilder
import holder.FragmentHolder
import androidx.appcompat.app.AppCompatActivity
import ui.LayoutUtils
import app.common.util.SharedUtils
import com.samsung.android.dialtacts.common.contactdetail.view.StatusBarHelper
import app.calendar.CalendarLayoutUtils
import settings.SystemSettingsSource
import units.Dimens
import viewutil.ViewCallbacks
import kotlin.math.min
import com.samsung.android.sem.semIsPopOver
import com.samsung.android.sem.semRequestAccessibilityFocus

/**
 * Owned by one activity and its detail view; every view lookup below goes through
 * contactDetailView or the activity, so the layout must be inflated before any getter is first
 * called.
 */
class ProfileCardController(
    val context: AppCompatActivity,
    val contactDetailView: ContactDetailView,
    val presenter: ContactDetailPresenter,
    val tabletEnabled: Boolean,
    val binding: FragmentHolder,
) {
    /**
     * Glide requests are tied to the activity, so they are cleared when it goes away as well as by
     * clear, reset and release.
     */
    val requestManager: RequestManager = Glide.with(context)

    /**
     * Each Lazy below resolves its view on first access and keeps it; the !! throws if the id is
     * not in the layout at that moment.
     */
    private val statusBarHelper: Lazy<StatusBarHelper> = lazy { StatusBarHelper(context) }

    private val rightContainer: Lazy<LinearLayout> = lazy {
        context.findViewById<LinearLayout>(R.id.right_container)!!
    }

    private val profileCardPreview: Lazy<ProfileCardPreview> = lazy {
        contactDetailView.findViewById<ProfileCardPreview>(R.id.profile_card_preview)!!
    }

    private val profileCardContainer: Lazy<FrameLayout> = lazy {
        contactDetailView.findViewById<FrameLayout>(R.id.profile_card_container)!!
    }

    private val defaultCardView: Lazy<View> = lazy {
        contactDetailView.findViewById<View>(R.id.default_card_view)!!
    }

    val animationHelper = DefaultCardAnimator(context)

    private val photoView: Lazy<ImageView> = lazy {
        getCommunicationCardView().findViewById<ImageView>(R.id.person_photo)!!
    }

    /**
     * Resolving this also resolves profileCardPreview, since the background view is searched
     * inside the preview.
     */
    private val backgroundView: Lazy<ImageBackgroundView> = lazy {
        getProfileCardPreview().findViewById<ImageBackgroundView>(R.id.background_image)!!
    }

    private val communicationCardView: Lazy<CommunicationCardView> = lazy {
        contactDetailView.findViewById<CommunicationCardView>(R.id.communication_card)!!
    }

    private val appBarLayout: Lazy<AppBarLayout> = lazy {
        contactDetailView.findViewById<AppBarLayout>(R.id.app_bar_layout)!!
    }

    /**
     * Only read by layoutProfileCardArea, where the shadow and gradient dim need both this flag
     * and a phone-style card area.
     */
    var layoutReady = true

    /**
     * Non-null only while bound card data is shown; null marks the default-image mode, which
     * onPhotoLoaded checks before fading a photo in.
     */
    var profileCardData: ProfileCardData? = null

    /**
     * Cached result of computeTabletUi; showProfileCard compares a fresh value against it to
     * decide whether to set the area up again.
     */
    var isTabletUi = false

    /**
     * The photo most recently asked for in default-image mode; onPhotoLoaded compares a finished
     * load against it to drop loads that were superseded.
     */
    var photoUri: String? = null

    /**
     * Set from isDefaultContactImage in showProfileCard; when true, hiding the card area also
     * stops the default card animation.
     */
    var hasImage = false

    /**
     * Together with backgroundColor, lets showProfileCard skip rebuilding the background when the
     * same color is asked for again.
     */
    var backgroundLoaded = false

    /**
     * Null means no photo request is remembered; a null requested uri is stored as "" so that null
     * and "" count as the same photo.
     */
    var lastPhotoUri: String? = null

    var backgroundColor: String? = null

    init {
        // Each time the detail view fires its listener, the card area is set up again as if a card
        // is to be shown.
        contactDetailView.setListener { setUpProfileCardArea(true) }
    }

    fun getCommunicationCardView(): CommunicationCardView =
        communicationCardView.value

    fun getPhotoView(): ImageView =
        photoView.value

    fun getBackgroundView(): ImageBackgroundView =
        backgroundView.value

    fun getDefaultCardView(): View =
        defaultCardView.value

    fun getProfileCardPreview(): ProfileCardPreview =
        profileCardPreview.value

    fun getProfileCardContainer(): FrameLayout =
        profileCardContainer.value

    /**
     * The profile card the detail screen shows: its container, shown and hidden with the card by
     * setUpProfileCardArea (the relationship scroll adds the toolbar height while it is visible).
     */
    fun getCardView(): View? =
        profileCardContainer.value

    /**
     * True only when tablet support was passed in and the screen counts as large; otherwise false
     * whatever the device.
     */
    fun isTabletDevice(): Boolean {
        if (tabletEnabled) {
            WindowModeManager.getInstance()
            if (LayoutUtils.isLargeScreen(context)) {
                return true
            }
        }
        return false
    }

    /**
     * Margin is applied only on large screens outside DeX mode; in any other case it is 0 pixels.
     */
    fun getHorizontalMargin(): Int {
        return if (LayoutUtils.isLargeScreen(context) && !AppUtils.isDexMode()) {
            context.resources.getDimensionPixelSize(R.dimen.w_multiple_pane_large_layout_margin)
        } else 0
    }

    /**
     * The pop-over query is missing on some platform builds; the NoSuchMethodError is caught so
     * those devices count as not in pop-over.
     */
    fun isPopOverMode(): Boolean {
        return try {
            context.resources.configuration.semIsPopOver()
        } catch (e: NoSuchMethodError) {
            DeviceLog.warn(TAG, "Doesn't support popover")
            false
        }
    }

    /**
     * True only when the device is not a tablet spec (or a tablet in windowing mode), is not a
     * tablet device here, and is in neither multi-window nor pop-over mode.
     */
    fun isSplitScreenDisplay(): Boolean {
        return (!DeviceSpec.getInstance().isTablet || WindowModeManager.getInstance().isWindowingMode)
                && !isTabletDevice()
                && !context.isInMultiWindowMode
                && !isPopOverMode()
    }

    /**
     * A fold device counts as folded only when it is folded and not in multi-window mode.
     */
    fun isFoldedScreen(): Boolean =
        DeviceSpec.getInstance().isFoldDevice()
                && SemWindowManager.getInstance().isFolded
                && !context.isInMultiWindowMode

    /**
     * By operator precedence this is ((not tablet UI and not a cover display) or folded) and
     * landscape, so a folded screen in landscape is full-screen even when tablet UI applies.
     */
    fun isFullScreenLayout(): Boolean =
        (!computeTabletUi() && !DisplayDeviceUtil.isCoverDisplayDevice() || isFoldedScreen()) && CalendarLayoutUtils.isLandscape(context)

    /**
     * Drives the nested scroll top padding and the top insets in layoutProfileCardArea.
     */
    fun hasTabletPadding(): Boolean =
        isTabletDevice() && !AppUtils.isDexMode()

    /**
     * Returns true when the device is a tablet device. Otherwise it returns true when the view is
     * laid out, tablet support is on and the fragment is not single pane. Failing both, it returns
     * true on a large, split, folded or DeX screen. As a last check it reads a display flag bit,
     * requiring a display, the bit and no pop-over. The fragment cast only runs once the view is
     * laid out and tablet support is on, and it throws if the fragment is another type.
     */
    fun computeTabletUi(): Boolean {
        if (!isTabletDevice() &&
            (!contactDetailView.isLaidOut
                    || !tabletEnabled
                    || (binding.fragment as ContactDetailFragment).isSinglePane())
        ) {
            if (!LayoutUtils.isLargeScreen(context) &&
                !isSplitScreenDisplay() &&
                !isFoldedScreen() &&
                !AppUtils.isDexMode()
            ) {
                val display: Display? = context.display
                // A missing display counts as not tablet UI.
                if (display == null || (display.flags and 0x20000) == 0 || isPopOverMode()) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Three cases: folded screen, tablet UI, or the measured width of the right container. The
     * first two apply only to the profile card.
     */
    fun getContentWidth(isProfileCard: Boolean): Int {
        // Padding on both sides, e.g. 24 px each gives 48 px.
        val paddingWidth = context.resources.getDimensionPixelSize(R.dimen.list_default_padding) * 2

        if (isFoldedScreen() && isProfileCard) {
            // Example: measured width 1000 px and 48 px padding give (1000 - 48) * 0.7 = 666.4,
            // truncated to 666 px.
            return ((contactDetailView.measuredWidth - paddingWidth) * FOLDED_SCREEN_WIDTH_RATIO).toInt()
        }
        if (isTabletUi && isProfileCard) {
            val isTablet = isTabletDevice() || LayoutUtils.isLargeScreen(context)
            val containerWidth = if (isTablet) {
                contactDetailView.measuredWidth - getHorizontalMargin()
            } else {
                if (DeviceSpec.getInstance().isFoldDevice() && SemWindowManager.getInstance().isFolded) {
                    contactDetailView.measuredWidth
                } else {
                    // Width left for the panes once the split bar is removed, e.g. 2000 - 10 =
                    // 1990 px.
                    val splitWidth = (contactDetailView.measuredWidth - context.resources.getDimensionPixelSize(
                        if (LayoutUtils.isLargeScreen(context))
                            R.dimen.split_bar_width_large_screen
                        else
                            R.dimen.split_bar_width
                    )).toFloat()
                    // Screens 790dp or wider in their smallest width take the large-screen weight
                    // resource.
                    val is2PaneLargeScreen =
                        context.resources.configuration.smallestScreenWidthDp >= 790
                    val widthKey = if (is2PaneLargeScreen)
                        R.integer.large_screen_right_container_weight_2pane
                    else
                        R.integer.right_container_weight_2pane
                    // Weights are stored as percentages, e.g. 60 becomes 0.6, giving 0.6 * 1990 =
                    // 1194 px before the horizontal margin is taken off.
                    val weight = context.resources.getInteger(widthKey) / 100f
                    (weight * splitWidth - getHorizontalMargin()).toInt()
                }
            }
            val availableWidth = containerWidth - paddingWidth
            // Phones use 0.7 of the width and tablet specs use 0.62, but only in landscape;
            // portrait keeps the full available width.
            val availableRatio =
                if (!DeviceSpec.getInstance().isTablet) FOLDED_SCREEN_WIDTH_RATIO else TABLET_PHONE_WIDTH_RATIO
            val baseWidth = if (CalendarLayoutUtils.isLandscape(context)) {
                (availableWidth * availableRatio).toInt()
            } else {
                availableWidth
            }
            // The minimum is capped at the available width, so a narrow container never gets a
            // minimum larger than itself.
            val minWidth = availableWidth.coerceAtMost(
                context.resources.getDimensionPixelSize(
                    if (!DeviceSpec.getInstance().isTablet)
                        R.dimen.contact_detail_profile_card_min_width
                    else
                        R.dimen.contact_detail_profile_card_min_width_tablet
                )
            )
            val maxWidth = context.resources.getDimensionPixelSize(
                if (!DeviceSpec.getInstance().isTablet)
                    R.dimen.contact_detail_profile_card_max_width
                else
                    R.dimen.contact_detail_profile_card_max_width_tablet
            )
            // Clamped to the maximum first and then raised to the minimum, so the minimum wins if
            // it ever exceeds the maximum.
            return baseWidth.coerceAtMost(maxWidth).coerceAtLeast(minWidth)
        }
        return rightContainer.value.measuredWidth
    }

    /**
     * Returns (width, height) for the preview, with the width taken from getContentWidth.
     */
    fun getPreviewSize(isProfileCard: Boolean): Pair<Int, Int> {
        val width = getContentWidth(isProfileCard)
        val displayMetricsHeight: Int
        if (DisplayDeviceUtil.isCoverDisplayDevice()) {
            // On a cover display, the height is the communication card plus the app bar value, the
            // status bar and the cover-screen top padding.
            val contactDetailPreviewDesiredHeight =
                getCommunicationCardView().height + appBarLayout.value.k().toInt()
            val statusBarHeight = statusBarHelper.value.getStatusBarHeight()
            val actualFullHeight = statusBarHeight + contactDetailPreviewDesiredHeight

            displayMetricsHeight = context.resources.getDimensionPixelSize(
                R.dimen.contact_detail_profile_card_flip_cover_screen_padding_top
            ) + actualFullHeight
        } else {
            // Otherwise the height is the larger of a 4:3 height and the communication card
            // height. Example: width 600 gives 800; a card 900 px tall makes it 900.
            val maxHeightByWidth = width * 4 / 3
            val contactDetailPreviewDesiredHeight = getCommunicationCardView().height
            displayMetricsHeight = maxHeightByWidth.coerceAtLeast(contactDetailPreviewDesiredHeight)
        }

        return Pair(width, displayMetricsHeight)
    }

    /**
     * Applies the computed size to the preview, the container and the detail view's profile card
     * area width.
     */
    fun updatePreviewSize(isProfileCard: Boolean) {
        val size = getPreviewSize(isProfileCard)
        val width: Int = size.first
        val height: Int = size.second

        val preview = getProfileCardPreview()
        val previewParams = preview.layoutParams
        // The preview is re-laid out only when its size really changed. The container params are
        // reassigned each time.
        if (previewParams.width != width || previewParams.height != height) {
            previewParams.width = width
            previewParams.height = height
            preview.layoutParams = previewParams
            preview.requestLayout()
        }

        val container = getProfileCardContainer()
        val params = container.layoutParams as FrameLayout.LayoutParams
        params.width = width
        params.height = height
        container.layoutParams = params

        contactDetailView.setProfileCardAreaWidth(width)
    }

    /**
     * Returns at once on platform levels below 80500, so older devices get no blur and no gradient
     * overlay from here.
     */
    fun applyBlurEffect() {
        if (SharedUtils.getSemPlatformInt() < 80500) {
            return
        }

        // The container is put on a hardware layer before its render effect is set.
        getProfileCardContainer().setLayerType(View.LAYER_TYPE_HARDWARE, null)

        val previewSize = getPreviewSize(true)
        val previewWidth: Int = previewSize.first
        val previewHeight: Int = previewSize.second
        // Share of the preview covered by the communication card, capped at 1. Example: 533 / 800
        // = 0.66625 becomes 66.625, rounds to 67 and gives 0.67.
        val profileCardHeightRatio = min(1f, getCommunicationCardView().height.toFloat() / previewHeight)
        // Rounded to two decimals
        val gbPercent = Math.rint((profileCardHeightRatio * 100).toDouble()).toFloat() / 100f
        DeviceLog.info(TAG, "gbPercent : $gbPercent")

        val blurParams = GradientBlurParams(1).apply {
            ratio = gbPercent
            strength = 0.3f
        }

        // The blur is built for the full preview size, with its gradient set from the ratio above.
        val effect: RenderEffect = BlurEffectBuilder().apply {
            setRadius(150f)
            useHardware()
            clampEdges()
            enableDither()
            enableSaturation()
            enableNoise()
            enableGradient()
            setGradientParams(blurParams)
        }.build(previewWidth, previewHeight)

        getProfileCardContainer().setRenderEffect(effect)

        // The overlay is pinned to the bottom and as tall as the communication card;
        // layoutProfileCardArea shrinks it to 0 and hides it when the card area is hidden.
        val overlayHeight = getCommunicationCardView().height
        val overlay = contactDetailView.findViewById<View>(R.id.gradient_overlay)
        if (overlay != null) {
            overlay.layoutParams =
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, overlayHeight)
                    .also { params -> params.gravity = Gravity.BOTTOM }
            overlay.visibility = View.VISIBLE
        }
    }

    /**
     * A light status bar follows the window's resource setting; otherwise light mode is turned
     * off.
     */
    fun setLightStatusBar(statusBarLight: Boolean) {
        if (statusBarLight) {
            statusBarHelper.value.setLightStatusBar(context.resources.getBoolean(R.bool.sem_window_light_status_bar))
            return
        }
        statusBarHelper.value.setLightStatusBar(false)
    }

    /**
     * Builds a Glide request but does not start it; the caller adds a listener and a target.
     * Int.MIN_VALUE is Glide's original-size marker, and disk caching is off.
     */
    fun loadPhoto(photoUri: String?): RequestBuilder<Drawable> {
        var model: Any = R.drawable.game_default_character
        // Fallback shown if the photo fails, using the same transformation so both look alike.
        val errorRequest = requestManager
            .`as`(Drawable::class.java)
            .load(R.drawable.game_default_character)
            .override(Int.MIN_VALUE, Int.MIN_VALUE)
            .transform(ProfileCardBitmapTransformation())
            .diskCacheStrategy(DiskCacheStrategy.NONE)

        // A null or blank uri loads the default drawable directly.
        if (photoUri != null && !photoUri.isBlank()) {
            model = photoUri
        }

        return requestManager
            .`as`(Drawable::class.java)
            .load(model)
            .override(Int.MIN_VALUE, Int.MIN_VALUE)
            .transform(ProfileCardBitmapTransformation())
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .error(errorRequest)
    }

    /**
     * The request is cleared first so that a pending load cannot set an image after the view has
     * been emptied, then the fade is cancelled and the view hidden.
     */
    fun clearPhoto() {
        val photoView = getPhotoView()
        requestManager.clear(photoView)
        photoView.animate().cancel()
        photoView.setImageDrawable(null)
        photoView.alpha = 0f
        photoView.visibility = View.GONE
    }

    /**
     * The tablet mode is computed at once, while the layout itself is handed to runAfterLayout,
     * since getContentWidth reads measured widths.
     */
    fun setUpProfileCardArea(showCard: Boolean) {
        isTabletUi = computeTabletUi()
        AppUtils.logFlag("setUpProfileCardArea isTabletUI : ", "ProfileCardController", isTabletUi)
        app.ui2.DialerUiUtils.runAfterLayout(contactDetailView) {
            layoutProfileCardArea(showCard)
        }
    }

    /**
     * The card shows only when there is data and the layout is not full-screen. The flags below
     * decide the corners, the top margin and padding, the insets and the shadow from that result
     * and the screen type.
     */
    fun layoutProfileCardArea(hasData: Boolean) {
        val showCommunicationCard = hasData && !isFullScreenLayout()

        AppUtils.logFlag(
            "layoutProfileCardArea - showProfileCard : ",
            "ProfileCardController",
            showCommunicationCard,
        )
        // A phone-style card area is not tablet UI; a light status bar is asked for everywhere
        // except over such a card.
        val isProfileCardTypeArea = !isTabletUi && showCommunicationCard
        val isTabletTopPadding = (isSplitScreenDisplay() || isFoldedScreen()) && showCommunicationCard
        val isWideTopPadding = LayoutUtils.isLargeScreen(context) && showCommunicationCard
        val isShadowVisible = isProfileCardTypeArea && layoutReady
        val statusBarHeight = statusBarHelper.value.getStatusBarHeight()
        setLightStatusBar(!isProfileCardTypeArea)

        contactDetailView.setRoundedCorners(isProfileCardTypeArea)
        contactDetailView.setProfileCardAreaRoundedCorner(isTabletUi)
        contactDetailView.setNestedScrollViewTopPadding(if (hasTabletPadding()) statusBarHeight else 0)
        // The status bar height becomes a top margin only on large, split or folded screens
        // showing the card.
        contactDetailView.setProfileCardAreaTopMargin(
            if (!isWideTopPadding && !isTabletTopPadding) 0 else statusBarHeight
        )
        contactDetailView.updateTopInsets(
            statusBarHeight,
            hasTabletPadding(),
            isProfileCardTypeArea || isWideTopPadding || isTabletTopPadding
        )
        // The size is recomputed before visibility changes, so a hidden area still gets the
        // non-card width from getContentWidth.
        updatePreviewSize(showCommunicationCard)
        if (showCommunicationCard) {
            getProfileCardContainer().visibility = View.VISIBLE
            getProfileCardPreview().visibility = View.VISIBLE
        } else {
            getProfileCardContainer().visibility = View.GONE
            getProfileCardPreview().visibility = View.GONE
            // The default card's looping animators are stopped only in the default-image case.
            if (hasImage) {
                stopDefaultCardAnimation()
            }
            // Resets what applyBlurEffect set up, so the overlay takes no space while hidden.
            val overlay = contactDetailView.findViewById<View>(R.id.gradient_overlay)
            if (overlay != null) {
                val lp = overlay.layoutParams as FrameLayout.LayoutParams
                lp.height = 0
                overlay.layoutParams = lp
                overlay.visibility = View.GONE
            }
        }
        contactDetailView.setShadowVisibility(isShadowVisible)
        contactDetailView.setGradientDimVisibility(isShadowVisible)
        // The photo top margin uses the tablet or phone unit passed through Dimens.toPixels.
        getCommunicationCardView().setPhotoViewTopMargin(
            Dimens.toPixels(if (isTabletDevice()) U2_TABLET else U2_PHONE)
        )
    }

    /**
     * Nothing happens unless the detail view is visible. Otherwise the area is refreshed and shows
     * one of two things. A default-image contact gets a color background with a photo or the
     * animated default card. A contact with data gets that data bound into the preview. With
     * neither, only layout, click and focus are updated.
     */
    fun showProfileCard(
        data: ProfileCardData?,
        photoUri: String?,
        profileCardBgColor: String?,
        isDefaultContactImage: Boolean,
        showProfileCard: Boolean,
        openEditorOnClick: Boolean,
        requestFocus: Boolean,
        useAnimation: Boolean,
        showProfilePhoto: Boolean,
    ) {
        AppUtils.logFlag("showProfileCard : ", "ProfileCardController", showProfileCard)
        if (contactDetailView.visibility != View.VISIBLE) {
            DeviceLog.info(
                "ProfileCardController",
                "skip to show profile card because contact detail view is not visible.",
            )
            return
        }

        hasImage = isDefaultContactImage
        // If the tablet mode changed, a deferred re-layout is scheduled; the layout just below
        // runs at once with the current cached mode.
        val newIsTabletUi = computeTabletUi()
        if (isTabletUi != newIsTabletUi) {
            setUpProfileCardArea(true)
        }

        applyBlurEffect()

        layoutProfileCardArea(true)

        ViewCallbacks.whenReady(
            getProfileCardPreview(),
            PreviewLayoutCallback(isDefaultContactImage, this, showProfileCard)
        )

        // Clicks go to the presenter only when the card is meant to be shown; otherwise the
        // preview stops taking clicks.
        if (showProfileCard) {
            getProfileCardPreview().setOnClickListener {
                presenter.onProfileCardClicked(openEditorOnClick)
            }
        } else {
            getProfileCardPreview().isClickable = false
        }

        if (isDefaultContactImage) {
            val surfaceTextureView =
                getProfileCardPreview().findViewById<TextureView>(R.id.video_texture)!!
            surfaceTextureView.visibility = View.GONE
            getBackgroundView().visibility = View.VISIBLE
            // Clearing the card data puts the controller in default-image mode, which
            // onPhotoLoaded relies on.
            profileCardData = null
            if (!backgroundLoaded || backgroundColor != profileCardBgColor) {
                backgroundLoaded = true
                backgroundColor = profileCardBgColor
                // The color is trimmed and parsed, with alpha forced to 255. Empty, null or
                // unparsable input gives white. Example: "#80FF0000" becomes opaque red.
                getBackgroundView().setBackgroundColor(
                    profileCardBgColor?.trim()
                        ?.takeIf { it.isNotEmpty() }
                        ?.let { color -> runCatching { Color.parseColor(color) }.getOrNull() }
                        ?.let { Color.argb(255, Color.red(it), Color.green(it), Color.blue(it)) }
                        ?: Color.WHITE
                )
                // A blank 800 by 800 bitmap is run through the transformations to paint the
                // background. The second flag tells the color transformation whether uiMode's
                // night bits are set.
                requestManager
                    .`as`(Drawable::class.java)
                    .load(Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888))
                    .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
                    .override(800, 800)
                    .transform(
                        ProfileCardBitmapTransformation(),
                        ColorBackgroundTransformation(
                            profileCardBgColor,
                            (context.resources.configuration.uiMode and 0x30) == 32,
                        )
                    )
                    .into(getBackgroundView())
            }
            if (showProfilePhoto) {
                this.photoUri = photoUri
                val requestedPhotoUri = photoUri ?: ""
                // The photo is reloaded only when the uri differs from the last one asked for. The
                // view is emptied and set invisible by alpha, so onPhotoLoaded can fade it in.
                if (lastPhotoUri != requestedPhotoUri) {
                    lastPhotoUri = requestedPhotoUri
                    val photoView = getPhotoView()
                    requestManager.clear(photoView)
                    photoView.animate().cancel()
                    photoView.setImageDrawable(null)
                    photoView.visibility = View.VISIBLE
                    photoView.alpha = 0f

                    loadPhoto(photoUri)
                        .listener(PhotoLoadListener(photoView, this, photoUri))
                        .into(photoView)
                } else if (getDefaultCardView().visibility == View.VISIBLE &&
                    getPhotoView().alpha == 1f
                ) {
                    hideDefaultCard()
                }
            } else if (!isFullScreenLayout()) {
                // No photo is wanted: any photo is cleared, and the default card is started unless
                // it is already visible.
                lastPhotoUri = null
                clearPhoto()
                if (getDefaultCardView().visibility != View.VISIBLE) {
                    val card = getDefaultCardView()
                    // Bumping the generation cancels any pending hideDefaultCard end action before
                    // the card is reset to its resting state.
                    animationHelper.generation++
                    card.animate().cancel()

                    animationHelper.cancelAnimators()

                    val icon = card.findViewById<View>(R.id.person_icon)!!
                    icon.alpha = .6f
                    DefaultCardAnimator.setIconShift(icon, 0f)

                    card.visibility = View.VISIBLE
                    card.alpha = 1f
                    card.translationY = 0f
                    card.scaleX = 1f
                    card.scaleY = 1f
                    card.rotation = 0f

                    // The float distance scales with screen density, e.g. 13 px at density 1 and
                    // 39 px at density 3.
                    val floatDistance = animationHelper.density * 13f
                    val fastAccelerate = PathInterpolator(.37f, 0f, .5f, 1f)
                    val slowAccelerate = PathInterpolator(.5f, 0f, .63f, 1f)

                    // Float loop: 4 seconds, repeated forever, linear time fed to the listener,
                    // which applies the two path curves.
                    val floatAnim = ValueAnimator.ofFloat(0f, 1f).apply {
                        duration = 4000L
                        repeatCount = ValueAnimator.INFINITE
                        interpolator = LinearInterpolator()
                        addUpdateListener(
                            CardFloatUpdateListener(
                                fastAccelerate,
                                card,
                                animationHelper,
                                floatDistance,
                                icon,
                                slowAccelerate,
                            )
                        )
                        start()
                    }
                    animationHelper.floatAnimator = floatAnim

                    val soft = card.findViewById<View>(R.id.soft_glow_view)
                    val streak = card.findViewById<View>(R.id.light_streak_view)
                    val streakAngle = Math.toRadians(18.0)

                    // A glow loop left from before is cancelled before the new 2.7 second loop
                    // replaces it.
                    animationHelper.glowAnimator?.cancel()
                    val glowAnim = ValueAnimator.ofFloat(0f, 1f).apply {
                        duration = 2700L
                        repeatCount = ValueAnimator.INFINITE
                        interpolator = LinearInterpolator()
                        addUpdateListener(
                            GlowStreakUpdateListener(soft, streak, streakAngle, animationHelper)
                        )
                        start()
                    }
                    animationHelper.glowAnimator = glowAnim
                } else {
                    // The card is still shown, but a hideDefaultCard fade may be running; bumping
                    // generation and restoring alpha keeps that fade from resetting the card.
                    animationHelper.generation++
                    getDefaultCardView().animate().cancel()
                    getDefaultCardView().alpha = 1f
                }
            }
            contactDetailView.onImageProfileCardShown()
        } else if (data != null) {
            // Clears every piece of default-image state, so a later default-image call reloads its
            // background and photo.
            backgroundLoaded = false
            lastPhotoUri = null
            backgroundColor = null
            clearPhoto()
            stopDefaultCardAnimation()
            this.photoUri = null
            // The settings source is assumed to be a SystemSettingsSource; the cast throws
            // otherwise.
            val contentResolver =
                (presenter.repository.settingsSource as SystemSettingsSource).resolverHolder.contentResolver
            // Animation is skipped unless the caller asks for it and the remove_animations setting
            // is not 1. Example: useAnimation true with the setting at 1 gives skipAnimation true.
            val skipAnimation = !(useAnimation &&
                    Settings.System.getInt(contentResolver, "remove_animations", 0) != 1)
            // A video card with a uri is bound again only when its uri changed or the preview's
            // mode equals skipAnimation; other cards are bound on every call.
            if (data.type == ProfileCardData.BackgroundType.Video && data.bgUri != null) {
                if (data.bgUri != profileCardData?.bgUri ||
                    getProfileCardPreview().isPreviewMode == skipAnimation
                ) {
                    bindProfileCard(data, skipAnimation)
                    profileCardData = data
                }
            } else {
                bindProfileCard(data, skipAnimation)
                profileCardData = data
            }
            if (data.type == ProfileCardData.BackgroundType.Video) {
                contactDetailView.onVideoProfileCardShown()
            } else {
                contactDetailView.onImageProfileCardShown()
            }
            contactDetailView.onProfileCardBound()
        }
        if (requestFocus) {
            getProfileCardPreview().semRequestAccessibilityFocus()
        }
    }

    /**
     * Fades the default card out over 150 ms and resets it only if no newer run began meanwhile.
     */
    fun hideDefaultCard() {
        val card = getDefaultCardView()
        val helper = animationHelper
        // Only the latest animation run may reset the card when it ends
        val runId = ++helper.generation
        // A fade already running is cancelled; its end action then sees a stale id and does
        // nothing.
        card.animate().cancel()

        card.animate()
            .alpha(0f)
            .setDuration(150L)
            .setInterpolator(LinearInterpolator())
            .withEndAction {
                if (runId == helper.generation) {
                    helper.cancelAnimators()
                    DefaultCardAnimator.resetCard(card)
                }
            }
            .start()
    }

    /**
     * Stops the card at once. The generation bump stops a running fade from resetting the card a
     * second time.
     */
    fun stopDefaultCardAnimation() {
        val card = getDefaultCardView()
        animationHelper.generation++
        card.animate().cancel()
        animationHelper.cancelAnimators()
        DefaultCardAnimator.resetCard(card)
    }

    /**
     * Returns the controller to its initial state, drops both Glide targets and resets the
     * preview, so the next showProfileCard loads everything fresh.
     */
    fun reset() {
        profileCardData = null
        photoUri = null
        hasImage = false
        backgroundLoaded = false
        lastPhotoUri = null
        backgroundColor = null
        clearPhoto()
        stopDefaultCardAnimation()
        requestManager.clear(getBackgroundView())
        getBackgroundView().background = null
        getProfileCardPreview().reset()
    }

    /**
     * Photo mode is the full-screen (landscape phone) layout: the card area is hidden there and
     * only the photo is shown, so the fragment shows no profile card.
     */
    fun isPhotoMode(): Boolean = isFullScreenLayout()

    /**
     * Lays the card area out again (DelayedUpdateTask step 1: refresh, layout, bind, blur) once the
     * detail view has its new size. After a configuration change the tablet mode is computed again
     * first, because the window may have changed between single and split mode.
     */
    fun updateLayout(configurationChanged: Boolean) {
        if (configurationChanged) {
            isTabletUi = computeTabletUi()
        }
        // Step 1 is passed to the deferred task, which runs after the detail view's next layout.
        app.ui2.DialerUiUtils.runAfterLayout(contactDetailView, DelayedUpdateTask(this, 1))
    }

    /**
     * Stops the default card's looping animators and the photo fade. With immediate set, the
     * video of the preview is stopped too.
     */
    fun stop(immediate: Boolean) {
        stopDefaultCardAnimation()
        getPhotoView().animate().cancel()
        if (immediate) {
            getProfileCardPreview().releasePlayer()
        }
    }

    /** Releases the pending Glide requests and the preview's player when the view goes away. */
    fun release() {
        requestManager.clear(getPhotoView())
        requestManager.clear(getBackgroundView())
        getProfileCardPreview().releasePlayer()
    }

    /**
     * The smart crop rectangle is passed only for image backgrounds that have both a uri and a
     * crop; any other card is bound with a null crop.
     */
    fun bindProfileCard(profileCardData: ProfileCardData, skipAnimation: Boolean) {
        getProfileCardPreview().destroyDrawingCache()
        val cropRect =
            if (profileCardData.type == ProfileCardData.BackgroundType.Image &&
                profileCardData.bgUri != null &&
                profileCardData.intelliCropRect != null
            ) profileCardData.intelliCropRect else null

        getProfileCardPreview().bind(profileCardData, skipAnimation, cropRect)
    }

    companion object {
        private const val TAG = "ProfileCardController"
        /**
         * Width ratios used by getContentWidth: 0.7 for folded screens and phone landscape, 0.62
         * for tablet landscape.
         */
        private const val FOLDED_SCREEN_WIDTH_RATIO = 0.7
        private const val TABLET_PHONE_WIDTH_RATIO = 0.62

        /**
         * Units passed to Dimens.toPixels for the photo top margin.
         */
        private const val U2_TABLET = 7
        private const val U2_PHONE = 2

        /**
         * Called when a photo load finishes. It acts only in default-image mode and only for the
         * uri asked for last, so late loads for an older contact are ignored.
         */
        @JvmStatic
        fun onPhotoLoaded(controller: ProfileCardController, photoUri: String?) {
            if (controller.profileCardData == null && controller.photoUri == photoUri) {
                val photoView = controller.getPhotoView()
                photoView.animate().cancel()
                photoView.visibility = View.VISIBLE
                photoView.alpha = 0f
                // The default card fades out over 150 ms while the photo waits 100 ms and then
                // fades in over 150 ms, so the two overlap.
                controller.hideDefaultCard()
                photoView.animate()
                    .alpha(1f)
                    .setStartDelay(100L)
                    .setDuration(150L)
                    .setInterpolator(LinearInterpolator())
                    .start()
            }
        }
    }
}
