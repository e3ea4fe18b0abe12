/*
 * Drives the profile card area at the top of the contact detail view, which shows an image or
 * video preview (showProfileCard, updatePreview), a create-card container (showCreateProfileCard),
 * or neither (hideProfileCard). Views come from lazy holders that ProfileCardViewProvider fills on
 * first access, so contactDetailView must hold them before any getter runs. updateStatusBarMode()
 * stores shouldUseStatusBarArea() in isTabletUi: false draws the content edge to edge under a
 * transparent status bar and pads it by the bar height, and true keeps an opaque bar. Steps that
 * need measured sizes are posted as ProfileCardLayoutTask and run after global layout.
 */
package com.samsung.android.dialtacts.common.contactdetail.view
import com.samsung.android.dialer.R

import app.view.walk.ViewAccessibility
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.VideoView
import androidx.appcompat.widget.Toolbar
import app.phone.ViewAccessibilityDelegate
import app.calls.ui.DetailClickListener
import com.bumptech.glide.c_2
import com.samsung.android.dialtacts.common.contactdetail.view.widget.ContactDetailView
import com.samsung.android.dialtacts.common.profilecard.widget.PreviewLayout
import com.samsung.android.dialtacts.model.data.ProfileCardData
import app.common.DeviceSpecHolder
import ui.LayoutUtils as DisplayFeature
import app.Logger2
import app.di.ContactDetailContract
import app.network.SearchTarget
import logging.LogHelper
import contactdetail.presenter.ContactDetailPresenter
import app.calendar.CalendarLayoutUtils
import com.samsung.android.sem.semIsPopOver
import com.samsung.android.sem.semRequestAccessibilityFocus
import com.samsung.android.sem.semSetRoundedCornerColor
import com.samsung.android.sem.semSetRoundedCorners

/**
 * context must be an Activity wherever a cast needs it (large-screen checks, the status bar
 * helper, the type 0 task), and fragmentHost.target must be a ContactDetailFragment.
 */
class ProfileCardController(
    val context: Context?,
    val contactDetailView: ContactDetailView,
    val presenter: ContactDetailContract.Presenter,
    val isProfileCardEnabled: Boolean,
    val fragmentHost: SearchTarget
) {

    companion object {
        private const val TAG = "ProfileCardController"
    }

    /**
     * Set only by updateStatusBarMode() and forced to true by the type 0 layout task; while true,
     * nothing is drawn under the status bar.
     */
    var isTabletUi = false
    /**
     * Uri of the background last bound to the preview. showProfileCard() skips rebinding when it
     * is unchanged, and release() clears it to force a reload.
     */
    var bgUri: String? = null

    /**
     * Each holder runs its ProfileCardViewProvider index once, on first value access, and keeps
     * the result, so all of them refer to the views of one contactDetailView instance.
     */
    val statusBarHelperHolder = lazy(ProfileCardViewProvider(this, 4))
    val previewLayoutHolder = lazy(ProfileCardViewProvider(this, 3))
    val communicationCardHolder = lazy(ProfileCardViewProvider(this, 0))
    val cardContainerHolder = lazy(ProfileCardViewProvider(this, 1))
    val dividerViewHolder = lazy(ProfileCardViewProvider(this, 2))
    val toolbarHolder = lazy(ProfileCardViewProvider(this, 5))
    val contentLayoutHolder = lazy(ProfileCardViewProvider(this, 6))
    /**
     * Read once at construction; when true, isPhoneUi() also asks DeviceSpecHolder.spec.isTabletUi
     * about the window.
     */
    val useSemCheck = DeviceSpecHolder.spec.isResUi

    /**
     * The type 0 layout task sets this false when the view is offset in multi-window, in a small
     * multi-window or in pop-over. Padding, offsets, the divider and the scroll effect then leave
     * out the status bar.
     */
    var isStatusBarVisible = true

    /** The card data last shown by showProfileCard(), cleared by hideProfileCard(). */
    @JvmField
    var profileCardData: ProfileCardData? = null

    /** A default contact photo shown in place of a card; no path of this controller sets one. */
    @JvmField
    var photoUri: String? = null

    @JvmField
    var hasImage = false

    /**
     * There are three cases. A large-screen, landscape, full window outside phone UI uses the
     * fullscreen dimension. Tablet UI takes the detail view's measured width capped at
     * card_preview_width_max: measured 1200 with max 900 gives 900, and measured 700 stays 700.
     * Anything else takes the measured width, which is 0 before the first measure. The Activity
     * cast runs only on large screens.
     */
    fun calculateCardWidth(): Int {
        val isInMultiWindowFullMode = DisplayFeature.isLargeScreen(null) && (context as Activity).let {
            !it.isInMultiWindowMode && !isPhoneUi() && CalendarLayoutUtils.isLandscape(context)
        }
        return when {
            isInMultiWindowFullMode -> (context as Activity).resources?.getDimensionPixelSize(R.dimen.card_preview_width_fullscreen) ?: 0
            isTabletUi -> {
                val sizeFromLayout = contactDetailView.measuredWidth
                val maxSize = context?.resources?.getDimensionPixelSize(R.dimen.card_preview_width_max) ?: 0
                val defaultSize = sizeFromLayout
                if (sizeFromLayout > maxSize) {
                    maxSize
                } else {
                    defaultSize
                }
            }
            else -> {
                contactDetailView.measuredWidth
            }
        }
    }

    /**
     * The navigation button is the child ImageButton whose drawable equals navigationIcon; null
     * when no child matches.
     */
    fun findNavigationButton(): ImageButton? {
        for (i in 0 until getToolbar().childCount) {
            val v = getToolbar().getChildAt(i)
            if (v !is ImageButton) {
                continue
            }
            if (v.drawable == getToolbar().navigationIcon) {
                return v
            }
        }
        return null
    }

    private fun getStatusBarHeight(): Int {
        return getStatusBarHelper().getStatusBarHeight()
    }

    // if system(device) support popover mode, check popover mode.
    // and all other case, it is always non popover mode.
    fun isPopOverMode(): Boolean {
        // Where the platform lacks semIsPopOver, the call throws NoSuchMethodError, which is
        // caught and read as not pop-over; a null context also gives false.
        return try {
            context?.resources?.configuration?.semIsPopOver() ?: false
        } catch (nse: NoSuchMethodError) {
            Logger2.error(TAG, "Doesn't support popover")
            false
        }
    }

    // true while the laid out detail view is hidden from the user or placed off the screen
    fun isCardVisibleOnScreen(): Boolean {
        // Example: a view that is laid out and enabled, with a fragment able to show menus, shown,
        // and with a global rect overlapping the display, gives false. If any of the last four
        // fails, for instance the view lies fully outside the display, it gives true. The display
        // size comes from system resources, not from this window.
        val isCardVisibleVisible = contactDetailView.isLaidOut && isProfileCardEnabled && !(
            (fragmentHost.target as ContactDetailFragment).canShowMenuItems() && contactDetailView.isShown && run {
                val rect = Rect()
                val visibleCard = contactDetailView.getGlobalVisibleRect(rect)
                val screenRect = Rect(0, 0, Resources.getSystem().displayMetrics.widthPixels, Resources.getSystem().displayMetrics.heightPixels)
                // check partially visible
                visibleCard && Rect.intersects(rect, screenRect)
            })
        return isCardVisibleVisible
    }

    /**
     * Phone UI or an off-screen card always counts. Large screens and tablets count only in a full
     * window that is not pop-over, and every other case does not. updateStatusBarMode() stores the
     * result in isTabletUi.
     */
    fun shouldUseStatusBarArea(): Boolean {
        val shouldUseStatusBarArea = when {
            isPhoneUi() || isCardVisibleOnScreen() -> true
            DisplayFeature.isLargeScreen(null) || DeviceSpecHolder.spec.isTablet -> {
                (context as Activity).let {
                    !it.isInMultiWindowMode && !isPopOverMode()
                }
            }
            else -> false
        }
        return shouldUseStatusBarArea
    }

    /**
     * Top padding is the status bar height only when drawn edge to edge (not tablet UI) with the
     * bar visible; the other sides copy the toolbar's padding.
     */
    fun updateContentPadding() {
        val contentLayout = contentLayoutHolder.value as LinearLayout
        contentLayout.setPadding(
            getToolbar().paddingLeft,
            if (!isTabletUi && isStatusBarVisible) getStatusBarHeight() else 0,
            getToolbar().paddingRight,
            getToolbar().paddingBottom
        )
        contentLayout.requestLayout()
    }

    fun isPhoneUi(): Boolean {
        // Phone UI requires the profile card to be enabled; with useSemCheck it also needs
        // a window narrower than tablet UI (DeviceSpec.isTabletUi false).
        var result = isProfileCardEnabled
        if (result) {
            result = if (useSemCheck) {
                !DeviceSpecHolder.spec.isTabletUi(context)
            } else {
                true
            }
        }
        return result
    }

    /**
     * Resizes the preview to the card width, passes it the presenter's primary card thumbnail
     * (null without data), and resumes the background when it is a VideoView. presenter must be a
     * ContactDetailPresenter.
     */
    fun refreshVideoBackground() {
        updatePreviewSize()
        getPreviewLayout().setThumbnailForVideo((presenter as ContactDetailPresenter).getPrimaryProfileCardData()?.thumbnail)
        getPreviewLayout().backgroundView?.run {
            (this as? VideoView)?.let { videoView ->
                videoView.resume()
            }
        }
    }

    fun setDividerVisible(isVisible: Boolean) {
        if (isVisible) {
            (dividerViewHolder.value as ImageView).visibility = View.VISIBLE
        } else {
            (dividerViewHolder.value as ImageView).visibility = View.GONE
        }
    }

    /**
     * Shows the create-card container instead of the preview, resyncing the status bar mode when
     * shouldUseStatusBarArea() no longer matches isTabletUi. applyCardStyle() may hide the whole
     * card, and then the method stops before padding or sizing. Otherwise the container is made
     * square at the card width.
     */
    fun showCreateProfileCard(focusOnCard: Boolean) {
        Logger2.debug(TAG, "showCreateProfileCardLayout")
        getPreviewLayout().visibility = View.GONE
        setDividerVisible(false)
        if (isTabletUi != shouldUseStatusBarArea()) {
            updateStatusBarMode()
        }
        applyCardStyle(focusOnCard)
        if (getCardContainer().visibility == View.GONE) {
            return
        }

        updateContentPadding()

        context?.run {
            getCommunicationCard().setTopOffset(resources.getDimensionPixelSize(R.dimen.communication_card_top_margin))
        }

        val width = calculateCardWidth()
        with(getCardContainer().layoutParams) {
            this.width = width
            this.height = width
        }

        getCardContainer().requestLayout()

        if (isPhoneUi() || isCardVisibleOnScreen()) {
            contactDetailView.disableScrollEffect()
        } else {
            // The container's height is known only after layout, so the type 1 task later hands
            // its measured height to the detail view's scroll effect.
            CalendarLayoutUtils.runOnGlobalLayout(getCardContainer(), ProfileCardLayoutTask(this, 1))
        }
        // The layout must contain btn_create_card; the not-null assertion throws otherwise.
        val mButton = contactDetailView.findViewById<Button>(R.id.btn_create_card)!!
        mButton.setOnClickListener(CardActionClickListener2(2, this))

        if (focusOnCard) {
            // With a navigation button, focus lands there and traversal continues to the create
            // button. Without one, the communication card is told not to take focus, so the button
            // keeps it.
            val navigationButton = findNavigationButton()
            if (navigationButton != null) {
                navigationButton.accessibilityTraversalBefore = mButton.id
                navigationButton.semRequestAccessibilityFocus()
            } else {
                getCommunicationCard().setNeedToRequestAccessibilityFocus(false)
                mButton.semRequestAccessibilityFocus()
            }
        }
    }

    /**
     * Tablet UI shows the container with radius 15 corners in the card background color and the
     * non-white back icon. When c_2.D(context) is true, the whole card is hidden instead.
     * Otherwise the container is square-cornered with the white back icon.
     */
    fun applyCardStyle(focused: Boolean) {
        if (isTabletUi) {
            updateNavigationIcon(false)
            getCardContainer().visibility = View.VISIBLE
            getCardContainer().semSetRoundedCorners(15)
            context?.run {
                getCardContainer().semSetRoundedCornerColor(15, resources.getColor(R.color.card_item_background_color, null))
            }
        } else if (c_2.D(context)) {
            Logger2.debug(TAG, "hide profile card in landscape mode with phone UI")
            hideProfileCard(focused)
        } else {
            updateNavigationIcon(true)
            getCardContainer().visibility = View.VISIBLE
            getCardContainer().semSetRoundedCorners(0)
        }
    }

    /**
     * Preview counterpart of applyCardStyle(): it shows the preview and hides the create-card
     * container. The divider under the toolbar appears only outside tablet UI, with the status bar
     * visible and no preloaded background.
     */
    fun setupCardBackground(focused: Boolean) {
        if (isTabletUi) {
            context?.run {
                updateNavigationIcon(false)
                getCommunicationCard().setTopOffset(resources.getDimensionPixelSize(R.dimen.communication_card_top_margin))
                getPreviewLayout().visibility = View.VISIBLE
                getPreviewLayout().semSetRoundedCorners(15)
                getPreviewLayout().semSetRoundedCornerColor(15, resources.getColor(R.color.card_item_background_color, null))
                getCardContainer().visibility = View.GONE
                setDividerVisible(false)
            }
        } else if (c_2.D(context)) {
            Logger2.debug(TAG, "hide profile card in landscape mode with phone UI")
            hideProfileCard(focused)
        } else {
            updateNavigationIcon(true)

            context?.run {
                getCommunicationCard().setTopOffset(resources.getDimensionPixelSize(R.dimen.communication_card_top_margin))
            }

            getPreviewLayout().visibility = View.VISIBLE
            getPreviewLayout().semSetRoundedCorners(0)
            getCardContainer().visibility = View.GONE
            val hasPreloadBackground = (presenter as ContactDetailPresenter).hasPreloadBackground()
            setDividerVisible(isStatusBarVisible && !hasPreloadBackground)
        }
    }

    /**
     * Turns edge to edge off. Outside phone UI, the bar also takes the card background color and
     * light or dark icons from rgb_light_mode; in phone UI its color is left as it was.
     */
    fun restoreStatusBar() {
        with(getStatusBarHelper()) {
            val isPhoneUI = isPhoneUi()
            setEdgeToEdge(false)
            if (!isPhoneUI) {
                activity?.run {
                    window.statusBarColor = resources.getColor(R.color.card_item_background_color, null)
                    setLightStatusBar(resources.getBoolean(R.bool.rgb_light_mode))
                }
            }
        }
    }

    /**
     * Padding and offsets read isTabletUi, so this runs before them. A transparent bar with
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the card show beneath it. Whether the bar is really
     * visible to this view is known only after layout, so the type 0 task finishes the work.
     */
    fun updateStatusBarMode() {
        isTabletUi = shouldUseStatusBarArea()
        LogHelper.logFlag("setToUseStatusBarAreaIfNeeded isTabletUI : ", TAG, isTabletUi)

        if (isTabletUi) {
            restoreStatusBar()
        } else {
            with(getStatusBarHelper()) {
                setEdgeToEdge(true)
                activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                activity?.window?.statusBarColor = Color.TRANSPARENT
            }
        }

        CalendarLayoutUtils.runOnGlobalLayout(contactDetailView, ProfileCardLayoutTask(this, 0))
    }

    /**
     * The status bar height counts for the scroll effect only when drawn edge to edge with a
     * visible bar.
     */
    fun updateContactDetailLayout() {
        contactDetailView.enableScrollEffect(
            !isTabletUi && isStatusBarVisible,
            getStatusBarHeight(),
            SearchTarget(this)
        )
    }

    /**
     * Keeps the preview square, and requests layout only when either side differs from the card
     * width.
     */
    fun updatePreviewSize() {
        val size = calculateCardWidth()
        with(getPreviewLayout()) {
            val params = this.layoutParams
            if((params.width != size || params.height != size)) {
                params.width = size
                params.height = size
                this.layoutParams = params
                this.requestLayout()
            }
        }
    }

    fun getCardContainer(): LinearLayout {
        return cardContainerHolder.value as LinearLayout
    }

    fun getCommunicationCard(): CommunicationCardView {
        return communicationCardHolder.value as CommunicationCardView
    }

    fun getPreviewLayout(): PreviewLayout {
        return previewLayoutHolder.value as PreviewLayout
    }

    /** The preview DelayedUpdateTask checks for visibility (the other controller copy's name). */
    fun getProfileCardPreview(): PreviewLayout = getPreviewLayout()

    /** The communication card DelayedUpdateTask waits to be laid out (the other copy's name). */
    fun getCommunicationCardView(): CommunicationCardView = getCommunicationCard()

    /**
     * DelayedUpdateTask step 3 (width change): the large size is the card width; without content
     * or a visible preview the preview keeps its size, as this controller has no smaller one.
     */
    fun updatePreviewSize(isProfileCard: Boolean) {
        if (isProfileCard) {
            updatePreviewSize()
        }
    }

    /**
     * DelayedUpdateTask steps 2 and 4, run once the communication card is laid out. This card
     * draws no blur over its background; the step fits the bound background to the new size.
     */
    fun applyBlurEffect() {
        if (getPreviewLayout().visibility == View.VISIBLE) {
            refreshVideoBackground()
        }
    }

    fun getStatusBarHelper(): StatusBarHelper {
        return statusBarHelperHolder.value as StatusBarHelper
    }

    fun getToolbar(): Toolbar {
        return toolbarHolder.value as Toolbar
    }

    /**
     * The background is rebound when its uri differs from bgUri, when the preview is not playing,
     * or when the video ratio must be recomputed (pop-over, or conditionAllowed false). Otherwise
     * only a width change resizes it. Example: with the same uri, playing, a full window and the
     * width already equal to the card width, nothing is reloaded or resized.
     */
    fun showProfileCard(data: ProfileCardData, popupCreateCardDialog: Boolean,
                        hugeProfileCardMode: Boolean, focused: Boolean, conditionAllowed: Boolean) {
        LogHelper.logFlag("showProfileCard : ", TAG, popupCreateCardDialog)
        profileCardData = data
        if (isTabletUi != shouldUseStatusBarArea()) {
            updateStatusBarMode()
        }
        setupCardBackground(focused)

        if (getPreviewLayout().visibility == View.GONE) {
            return
        }

        updateContentPadding()

        val shouldUseStatusBarArea: Boolean = isPhoneUi() || isCardVisibleOnScreen()
        if (shouldUseStatusBarArea) {
            contactDetailView.disableScrollEffect()
        } else {
            contactDetailView.setViewTypeAndHeight(0, calculateCardWidth())
            updateContactDetailLayout()
        }

        ViewAccessibility.setDelegate(getPreviewLayout(), ViewAccessibilityDelegate(9, this))
        // The preview takes clicks only when a create-card dialog is wanted; otherwise clicks are
        // turned off.
        if (popupCreateCardDialog) {
            getPreviewLayout().setOnClickListener(DetailClickListener(this, hugeProfileCardMode))
        } else {
            getPreviewLayout().isClickable = false
        }

        val updateVideoRatio = isPopOverMode() || !conditionAllowed

        if (data.bgUri != bgUri || !getPreviewLayout().isPlaying || updateVideoRatio) {
            updatePreviewSize()
            // A crop rectangle is used only for image backgrounds that have both a uri and a rect;
            // every other case passes null.
            val intelliCropRect = if (data.type == ProfileCardData.BackgroundType.Image
                && data.bgUri != null && data.intelliCropRect != null) data.intelliCropRect else null
            getPreviewLayout().setProfileCardData(data, updateVideoRatio, null, intelliCropRect)

            if (data.type == ProfileCardData.BackgroundType.Video && isPopOverMode()) {
                getPreviewLayout().setVideoBadgeVisible(true)
            }
            bgUri = data.bgUri
        } else {
            if (getPreviewLayout().width != calculateCardWidth()) {
                refreshVideoBackground()
            }
        }

        if (focused) {
            val navigationButton = findNavigationButton()
            if (navigationButton != null) {
                // Tablet UI leaves the traversal order alone and only moves focus.
                if (!isTabletUi) {
                    navigationButton.accessibilityTraversalBefore = getPreviewLayout().id
                }
                navigationButton.semRequestAccessibilityFocus()
            } else {
                getCommunicationCard().setNeedToRequestAccessibilityFocus(false)
                getPreviewLayout().semRequestAccessibilityFocus()
            }
        }
    }

    /**
     * Phone UI keeps the toolbar's current icon; elsewhere the caller chooses white or the regular
     * back icon.
     */
    fun updateNavigationIcon(useWhiteIcon: Boolean) {
        if (!isPhoneUi()) {
            if (useWhiteIcon) {
                getToolbar().setNavigationIcon(R.drawable.ic_ab_back_mtrl_am_alpha_white)
            } else {
                getToolbar().setNavigationIcon(R.drawable.tap_ic_ab_back_mtrl_am_alpha)
            }
            getToolbar().invalidate()
        }
    }

    /**
     * Clears the data, hides both card views and makes the communication card the top element. It
     * gets radius 15 corners and a top offset of the toolbar height, plus the bar height when
     * drawn edge to edge with a visible bar. Example: a 56 px toolbar and a 24 px bar outside
     * tablet UI give 80.
     */
    fun hideProfileCard(focused: Boolean) {
        profileCardData = null
        getPreviewLayout().visibility = View.GONE
        getCardContainer().visibility = View.GONE
        setDividerVisible(false)
        updateContentPadding()

        contactDetailView.disableScrollEffect()

        updateNavigationIcon(false)

        getCommunicationCard().setRoundedCorner(15)
        getCommunicationCard().setTopOffset(getToolbar().measuredHeight + if (!isTabletUi && isStatusBarVisible) getStatusBarHeight() else 0)

        if (focused) {
            val navigationButton = findNavigationButton()
            // Traversal runs from the back button to the tab row; without a button, the
            // communication card is asked to take focus itself.
            navigationButton?.accessibilityTraversalBefore = R.id.ll_tab_on_toolbar
            if (navigationButton != null) {
                navigationButton.semRequestAccessibilityFocus()
            } else {
                getCommunicationCard().setNeedToRequestAccessibilityFocus(true)
            }
        }
    }

    /**
     * Re-reads the status bar mode for the current window (creation, hide/show, configuration
     * change); the type 0 layout task then rechecks the bar once layout settles.
     */
    fun refresh() {
        updateStatusBarMode()
    }

    /** The card container that holds the create/share profile card button. */
    fun getSharingCard(): LinearLayout {
        return getCardContainer()
    }

    /**
     * Lays the visible preview out again for the current window, as showProfileCard() does, but
     * keeps the bound background and only resizes it.
     */
    fun updatePreview(focused: Boolean) {
        if (isTabletUi != shouldUseStatusBarArea()) {
            updateStatusBarMode()
        }
        setupCardBackground(focused)
        if (getPreviewLayout().visibility == View.GONE) {
            return
        }
        updateContentPadding()
        if (isPhoneUi() || isCardVisibleOnScreen()) {
            contactDetailView.disableScrollEffect()
        } else {
            contactDetailView.setViewTypeAndHeight(0, calculateCardWidth())
            updateContactDetailLayout()
        }
        refreshVideoBackground()
    }

    /** Lays the visible create/share card out again for the current window. */
    fun updateSharingCard(focused: Boolean) {
        showCreateProfileCard(focused)
    }

    /** Stops the background video and forgets the bound uri, so the next bind loads it again. */
    fun release() {
        // Stops the video view directly and drops the preview's media player reference.
        getPreviewLayout().findViewById<VideoView>(R.id.preview_layout_video_background)?.stopPlayback()
        getPreviewLayout().mediaPlayer = null
        bgUri = null
    }
}
