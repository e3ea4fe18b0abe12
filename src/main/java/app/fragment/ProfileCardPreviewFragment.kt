/*
 * Shows a dialog that previews a contact's profile card and photo as pages in a ViewPager2, with a
 * page indicator, a title, an edit/create button and a close button. onCreateView reads the
 * arguments into the shared view model, loading the card JSON and photo bytes from content URIs
 * and deleting their backing files. If there is neither a valid card nor a photo, it opens the
 * create screen and dismisses at once. onStart sizes the dialog window from theme and screen
 * metrics, picks a ButtonsLayout that drives paddings, title visibility and indicator height, and
 * selects the first page. Collectors on the view model's state keep the title and button label
 * current, and the extension members at the end map the fragment's names onto the view model,
 * adapter and data classes.
 */
package app.fragment

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.SeslIndicator
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.widget.ViewPager2
import app.window.WindowBlurHelper
import media.layout.ProfileCardUtils
import features.FeatureFlags as FeatureFlagsImpl
import dialer.ui.async.GroupListCallback as Action
import dialer.ui.async.PreviewDialogViewModel
import app.common.DeviceSpec
import app.DisplayDeviceUtil
import features.FeatureFlags
import app.Logger2 as Logger
import settings.SystemSettingsSource
import app.dialer.AnchoredDialogFragment
import app.ui2.DialerUiUtils
import app.ui2.OnGlobalLayoutRunner
import app.ui2.ScreenUtils
import app.util.AppUtils
import app.ui2.dpToPx
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.profilecard.widget.ProfileCardPreview
import com.samsung.android.dialtacts.model.data.ProfileCardData
import java.io.ByteArrayOutputStream
import java.io.File
import kotlin.math.min
import kotlinx.coroutines.launch
import com.samsung.android.sem.semSetButtonShapeEnabled

/**
 * Dialog fragment whose views are all set up in onCreateView and onViewCreated, so
 * updateDialogLayout and the lateinit fields are only safe to use from onStart onward.
 */
class ProfileCardPreviewFragment : InjectableFragment() {

    val viewModel: PreviewDialogViewModel by viewModels()

    lateinit var viewPagerAdapter: PreviewPagerAdapter
    lateinit var viewPager: ViewPager2
    private lateinit var editButton: Button
    lateinit var pageIndicator: SeslIndicator
    private lateinit var titleContainer: ViewGroup
    private lateinit var titleView: TextView

    /**
     * Set in onCreate, so the first onResume after creation returns early and skips the title
     * update and video resume and rebind; onStart has already laid the dialog out by then.
     */
    private var skipNextResume = false

    override val dialogTag = "PreviewDialogFragment"

    /**
     * Searched inside the pager's current view hierarchy, so it is null whenever no card page is
     * bound, for example when only the photo page exists.
     */
    val profileCardView: ProfileCardPreview?
        get() = viewPager.findViewById(R.id.profile_card_view)

    /**
     * Holds 1 when the caller asked for the photo page first and 0 otherwise; onStart and
     * updateTitle read it.
     */
    var showPhotoFirst = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the dialog is created, which happens after onCreate, so the style
        // applies to the dialog window.
        setStyle(STYLE_NORMAL, R.style.ProfileCardPreviewStyle)
        val args = arguments
        // A missing bundle or a missing key both give 0, which means the card page first.
        showPhotoFirst = if (args != null && args.getBoolean("KEY_SHOW_PHOTO_FIRST")) 1 else 0
        skipNextResume = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.profile_card_preview_dialog_fragment,
            container,
            false
        )

        // Applied to the inflated root before it is attached, so the blur is in place when the
        // dialog first shows.
        view.applyBlur()

        viewPager = view.findViewById<ViewPager2>(R.id.preview_pager)!!

        // The button acts on whichever page is current; launchEditor picks the intent from the
        // page's view type.
        editButton = view.findViewById<Button>(R.id.editButton)!!.apply {
            setOnClickListener {
                launchEditor()
            }
            semSetButtonShapeEnabled(true)
        }
        view.findViewById<Button>(R.id.closeButton)!!.apply {
            setOnClickListener {
                dismiss()
            }
            semSetButtonShapeEnabled(true)
        }
        titleContainer = view.findViewById<ViewGroup>(R.id.title_container)!!
        titleView = view.findViewById<TextView>(R.id.title)!!

        val args = arguments
        run setup@{
            if (args != null) {
                viewModel.apply {
                    lookupUri = args.getParcelable("KEY_LOOK_UP_URI", Uri::class.java)
                    rawContactId = args.getLong("raw_contact_id", 0L)
                    // Only a strictly positive id counts; getLong falls back to 0 when the key is
                    // absent, so an absent key gives false.
                    isElsaNorContact = rawContactId > 0L
                    // A lookup URI whose path contains "/contacts/lookup/profile" marks the device
                    // owner's own profile; a null URI or path gives false.
                    isProfileProvider =
                        lookupUri?.path?.contains("/contacts/lookup/profile") == true
                    val dataUri = args.getParcelable("KEY_PROFILE_CARD_DATA_URI", Uri::class.java)
                    profileCardData = if (dataUri != null) {
                        val resolver = Logger.getContext().contentResolver
                        // A 16384-byte chunk is reused for each read and appended to the output
                        // stream, so the whole file ends up in memory whatever its size.
                        val buffer = ByteArray(16384)
                        val jsonBytes = try {
                            val inputStream = resolver.openInputStream(dataUri)
                            if (inputStream == null) {
                                Logger.w("ProfileCardUtils", "Cannot load profile card $dataUri")
                                null
                            } else {
                                inputStream.use { stream ->
                                    val output = ByteArrayOutputStream()
                                    while (true) {
                                        val read = stream.read(buffer)
                                        if (read == -1) {
                                            break
                                        }
                                        output.write(buffer, 0, read)
                                    }
                                    output.toByteArray()
                                }
                            }
                        } catch (e: Throwable) {
                            Logger.e("ProfileCardUtils", "Cannot find profile card $dataUri: $e")
                            null
                        }
                        // Null bytes give a null card without parsing; otherwise the bytes are
                        // decoded as UTF-8 JSON.
                        val profileCard =
                            ProfileCardData.fromJson(jsonBytes?.let { String(it, Charsets.UTF_8) })
                        // The shared data file is only meant to be read once
                        dataUri.path?.let { path ->
                            val file = File(path)
                            // Runs after the read whether or not reading or parsing worked, so a
                            // failed load also removes the file.
                            if (file.exists()) {
                                file.delete()
                            }
                        }
                        // Only a successfully parsed card has its background preloaded; a null
                        // parse falls back to the invalid placeholder.
                        profileCard?.also {
                            PreviewDialogViewModel.preloadBackground(it)
                        } ?: ProfileCardData.createInvalid()
                    } else {
                        ProfileCardData.createInvalid()
                    }
                    // A missing name becomes an empty string so the non-null property is always
                    // set.
                    name = args.getString("KEY_DISPLAYED_NAME") ?: ""
                    val photoUri =
                        args.getString("KEY_PICTURE_THUMBNAIL_URI")?.let { Uri.parse(it) }
                    if (photoUri != null) {
                        val authority = photoUri.authority
                        // The photo is only loaded when its authority is exactly this app's
                        // package name plus ".contact_files"; with ignoreCase false, a case
                        // difference skips it and leaves the photo state untouched.
                        if (authority != null && stringsEqual(
                                authority,
                                Logger.getContext().packageName + ".contact_files",
                                false
                            )
                        ) {
                            val photoFlow = photoBytes
                            val context = Logger.getContext()
                            val bytes = try {
                                // Reads the whole stream; a provider that returns no stream gives
                                // null, as does any exception.
                                context.contentResolver.openInputStream(photoUri)?.use { stream ->
                                    stream.readBytes()
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                null
                            }
                            // The source file is deleted after reading, just as the card file is,
                            // even when reading failed.
                            photoUri.path?.let { path ->
                                val file = File(path)
                                if (file.exists()) {
                                    file.delete()
                                }
                            }
                            // Set even when bytes is null, which leaves the view model with no
                            // photo.
                            photoFlow.value = bytes
                        }
                    }
                    // Publishes the card together with the name as one pair, after both fields are
                    // final.
                    profileCardDataLiveData.value = Pair(profileCardData, name)
                }

                // Nothing to preview yet: go straight to creating a motion
                if (viewModel.profileCardData.isInvalid && viewModel.photoBytes.value == null) {
                    startActivity(viewModel.getCreateIntent(1))
                    dismiss()
                    // Returning here skips the three collectors below, since the dialog is already
                    // dismissed.
                    return@setup
                }
            }
            // repeatOnLifecycle cancels collection below STARTED and restarts it on each start;
            // the first value collected refreshes the title straight away.
            viewLifecycleOwner.lifecycleScope.launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    viewModel.isSharedProfileCard.collect {
                        updateTitle()
                    }
                }
            }
            viewLifecycleOwner.lifecycleScope.launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // The card page's status decides the button label, so a change in it must
                    // relabel the button even when the user has not swiped.
                    viewModel.cardData.collect {
                        updateEditButtonText()
                    }
                }
            }
            viewLifecycleOwner.lifecycleScope.launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    viewModel.cardMotionData.collect {
                        updateEditButtonText()
                    }
                }
            }
        }
        registerForActivityResult(androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()) {
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter receives the view model to bind pages from and a callback its pages can use
        // to close the dialog.
        viewPagerAdapter =
            PreviewPagerAdapter(viewModel) { dismiss() }
        viewPager.adapter = viewPagerAdapter
        viewPager.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    updateEditButtonText()
                }
            }
        )
        // One dot is added per page counted at this moment; the page count is not re-read later
        // here.
        view.findViewById<SeslIndicator>(R.id.page_indicator)!!.also {
            val totalPageCount = viewPagerAdapter.itemCount
            for (i in 1..totalPageCount) {
                it.addIndicator()
            }
            // Tapping a dot switches to that page with the default scroll animation.
            it.setOnItemClickListener { position ->
                viewPager.setCurrentItem(position)
            }
            pageIndicator = it
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The card's media player is released with the views, since profileCardView cannot be
        // found once the pager is gone.
        profileCardView?.releasePlayer()
        // An empty result bundle is sent each time the view is destroyed, dismissed or not.
        sendResult(Bundle())
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Sizing waits for the next global layout so measured widths and window insets reflect the
        // new configuration before updateDialogLayout reads them.
        view?.let { rootView ->
            rootView.viewTreeObserver.addOnGlobalLayoutListener(
                OnGlobalLayoutRunner(rootView.viewTreeObserver, rootView) {
                    updateDialogLayout()
                }
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses only when a background view exists and the player is actually playing, then
        // clears videoPlaying so the state matches.
        profileCardView?.run {
            if (backgroundView != null && mediaPlayer?.isPlaying == true) {
                mediaPlayer?.pause()
                videoPlaying = false
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (skipNextResume) {
            skipNextResume = false
            return
        }
        viewLifecycleOwner.lifecycleScope.launch {
            updateTitle()
        }
        // A value of 1 for the system "remove_animations" setting means animations are off; in
        // that case the video is not resumed, and the default 0 counts as animations on.
        if (Settings.System.getInt(
                viewModel.repository.settingsSource.resolverProvider.contentResolver,
                "remove_animations",
                0
            ) != 1
        ) {
            profileCardView?.resumeVideo()
        }
        // An invalid card has nothing to rebind; a valid one is rebound with a flag that is true
        // when animations are removed.
        if (!viewModel.profileCardData.isInvalid) {
            val cardData = viewModel.profileCardData
            profileCardView?.bindProfileCardData(
                cardData,
                Settings.System.getInt(
                    viewModel.repository.settingsSource.resolverProvider.contentResolver,
                    "remove_animations",
                    0
                ) == 1
            )
        }
    }

    /**
     * Sizes the dialog window first, then picks a ButtonsLayout and applies the paddings, title,
     * indicator and adapter settings for it; it uses titleContainer, viewPager and pageIndicator,
     * so it needs onViewCreated to have run.
     */
    fun updateDialogLayout() {
        dialog?.let { previewDialog ->
            previewDialog.window?.let { dialogWindow ->
                activity?.let { hostActivity ->
                    val decorView = hostActivity.window?.decorView
                    val context = previewDialog.context
                    val resources = context.resources
                    // Despite the name, this is the current screen width in dp converted to
                    // pixels, used as the base for fractional theme widths.
                    val smallestScreenWidth =
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            resources.configuration.screenWidthDp.toFloat(),
                            resources.displayMetrics
                        )
                    val isMinor = resources.configuration.orientation ==
                            Configuration.ORIENTATION_PORTRAIT
                    val displayMetrics = resources.displayMetrics
                    // Prefers the host's measured decor width and falls back to the display width
                    // before the decor has been measured.
                    val width = decorView?.measuredWidth?.toFloat()
                        ?: displayMetrics.widthPixels.toFloat()
                    val value = TypedValue()
                    if (isMinor) {
                        context.theme.resolveAttribute(
                            R.attr.windowMinWidthMinor,
                            value, true
                        )
                    } else {
                        context.theme.resolveAttribute(
                            R.attr.windowMinWidthMajor,
                            value, true
                        )
                    }
                    // A dimension attribute gives pixels directly; a fraction scales the screen
                    // width, so 90% of 1080 px gives 972; any other type gives 0 and falls through
                    // to the preference width.
                    var minWidth =
                        when (value.type) {
                            TypedValue.TYPE_DIMENSION ->
                                value.getDimension(displayMetrics).toInt()
                            TypedValue.TYPE_FRACTION ->
                                value.getFraction(smallestScreenWidth, smallestScreenWidth).toInt()
                            else -> 0
                        }
                    // Fallback width from the platform preference dimension: a dimension is capped
                    // at the window width and a fraction scales it, so 80% of 1080 gives 864; any
                    // other type leaves the width at 0.
                    if (minWidth == 0) {
                        resources.getValue(
                            R.dimen.sem_config_prefDialogWidth,
                            value,
                            true
                        )
                        minWidth =
                            when (value.type) {
                                TypedValue.TYPE_DIMENSION -> min(
                                    width,
                                    value.getDimension(displayMetrics)
                                ).toInt()
                                TypedValue.TYPE_FRACTION ->
                                    value.getFraction(width, width).toInt()
                                else -> minWidth
                            }
                    }
                    // A card keeps the screen's aspect ratio; the empty state only adds room below
                    val minHeight = if (viewModel.profileCardData.isInvalid) {
                        // Example: with a minWidth of 1000 px and 68 dp at 2.625 density (about
                        // 178 px), the empty state asks for about 1178 px.
                        68.dpToPx() + minWidth
                    } else {
                        val screenSize = ProfileCardUtils.getScreenSize(hostActivity)
                        (minWidth.toFloat() * screenSize.height / screenSize.width).toInt()
                    }
                    // Uses the decor's live insets when it is attached and otherwise the window
                    // manager's current metrics.
                    val windowInsets = hostActivity.window?.decorView?.rootWindowInsets
                        ?: hostActivity.windowManager.currentWindowMetrics.windowInsets
                    // The status and caption bar height is dropped to 0 when the suggested app bar
                    // layout applies to the host.
                    val statusBarHeight = windowInsets.getInsets(
                        WindowInsets.Type.statusBars() or WindowInsets.Type.captionBar()
                    ).top.takeUnless { ScreenUtils.isSuggestAppbarLayout(hostActivity as? AppCompatActivity, false) } ?: 0
                    val navigationBarHeight = windowInsets.getInsets(
                        WindowInsets.Type.navigationBars()
                                or WindowInsets.Type.displayCutout()
                    ).bottom
                    val cutoutTop = windowInsets.getInsets(
                        WindowInsets.Type.displayCutout()
                    ).top
                    // In multi-window mode 15 dp is held back from the available height.
                    val padding = if (hostActivity.isInMultiWindowMode) 15.dpToPx() else 0
                    // Height is the smaller of the wanted height and the free frame height.
                    // Example: frame 2340, status 80 and navigation 130 with no multi-window
                    // padding leave 2130, so min(2166, 2130) gives 2130. The top cutout is
                    // subtracted only when isFolded3 is true and the cutout is taller than 0.
                    dialogWindow.setLayout(
                        minWidth,
                        min(
                            minHeight,
                            windowInsets.frame.height - statusBarHeight - navigationBarHeight -
                                    padding -
                                    (if (!ProfileCardUtils.isFolded3() || cutoutTop <= 0) {
                                        0
                                    } else cutoutTop)
                        )
                    )
                }
            }
        }
        // Checked in priority order: isFolded3 wins over multi-window, and multi-window wins over
        // orientation.
        val buttonsLayout: ButtonsLayout = if (ProfileCardUtils.isFolded3()) {
            ButtonsLayout.FLIP_COVER
        } else if (activity?.isInMultiWindowMode == true) {
            val isSmallHeight = activity?.let {
                // In multi-window a screen shorter than 400 dp gets the compact small-height
                // layout.
                AppUtils.getScreenHeight(it) < 400.dpToPx()
            } == true
            if (isSmallHeight) {
                ButtonsLayout.MULTI_WINDOW_SMALL_HEIGHT
            } else {
                ButtonsLayout.MULTI_WINDOW
            }
        } else {
            // True when the device is neither a large screen nor a wide screen.
            val isRightEmptySpaceEnough =
                !DeviceSpec.getInstance().isLargeScreen && !DeviceSpec.getInstance().isWideScreen
            // The provider's flags are probed here if nothing has probed them yet (instance is null
            // until then).
            FeatureFlags.load()
            // With blockAutoRegistration false, this reduces to whether the device is
            // dual-display.
            val isLeftEmptySpaceEnough =
                DisplayDeviceUtil.isDualDisplay() &&
                        !(FeatureFlags.instance as FeatureFlagsImpl).blockAutoRegistration
            // The landscape bar layout needs a landscape orientation plus one of the two space
            // conditions; otherwise the plain bar layout is used.
            if (DialerUiUtils.isLandscape(context) && (isRightEmptySpaceEnough || isLeftEmptySpaceEnough)) {
                ButtonsLayout.BAR_TYPE_LANDSCAPE
            } else {
                ButtonsLayout.BAR_TYPE
            }
        }
        when (buttonsLayout) {
            // The two compact layouts keep only bottom outer padding, since their title is hidden
            // below.
            ButtonsLayout.BAR_TYPE_LANDSCAPE, ButtonsLayout.MULTI_WINDOW_SMALL_HEIGHT -> {
                view?.setPadding(
                    0,
                    0,
                    0,
                    resources.getDimensionPixelSize(R.dimen.preview_dialog_out_bottom_padding)
                )
            }
            ButtonsLayout.FLIP_COVER -> {
                view?.setPadding(
                    0,
                    resources
                        .getDimensionPixelSize(R.dimen.preview_dialog_out_top_padding_flip_cover),
                    0,
                    resources
                        .getDimensionPixelSize(R.dimen.preview_dialog_out_bottom_padding_flip_cover)
                )
            }
            else -> {
                view?.setPadding(
                    0,
                    resources.getDimensionPixelSize(R.dimen.preview_dialog_out_top_padding),
                    0,
                    resources.getDimensionPixelSize(R.dimen.preview_dialog_out_bottom_padding)
                )
            }
        }

        // The title shows in every layout except the landscape bar and the small-height
        // multi-window layouts.
        if (buttonsLayout != ButtonsLayout.BAR_TYPE_LANDSCAPE &&
            buttonsLayout != ButtonsLayout.MULTI_WINDOW_SMALL_HEIGHT
        ) {
            titleContainer.visibility = View.VISIBLE
        } else {
            titleContainer.visibility = View.GONE
        }

        view?.findViewById<View>(R.id.title_line)?.let { titleLine ->
            val gap = resources.getDimensionPixelSize(
                when (buttonsLayout) {
                    ButtonsLayout.FLIP_COVER -> R.dimen.preview_dialog_title_line_gap_flip_cover
                    else -> R.dimen.preview_dialog_title_line_gap
                }
            )
            val layoutParams = titleLine.layoutParams as? ViewGroup.MarginLayoutParams
            if (layoutParams != null) {
                // Layout params are reassigned only when the margin changes, to avoid an extra
                // layout pass each time.
                if (layoutParams.topMargin != gap) {
                    layoutParams.topMargin = gap
                    titleLine.layoutParams = layoutParams
                }
            }
        }

        val pageAreaPadding =
            resources.getDimensionPixelSize(
                when (buttonsLayout) {
                    ButtonsLayout.FLIP_COVER -> R.dimen.preview_dialog_content_padding_flip_cover
                    ButtonsLayout.BAR_TYPE_LANDSCAPE -> R.dimen.preview_dialog_content_padding_bar_type_landscape
                    ButtonsLayout.MULTI_WINDOW_SMALL_HEIGHT -> R.dimen.preview_dialog_content_padding_bar_type_landscape
                    ButtonsLayout.MULTI_WINDOW -> R.dimen.preview_dialog_content_padding_multi_window
                    else -> R.dimen.preview_dialog_content_padding
                }
            )
        // Only the flip-cover layout pads the pager's bottom; the others leave it at 0 so pages
        // reach the indicator.
        if (buttonsLayout == ButtonsLayout.FLIP_COVER) {
            viewPager.setPadding(
                pageAreaPadding, pageAreaPadding, pageAreaPadding, pageAreaPadding
            )
        } else {
            viewPager.setPadding(
                pageAreaPadding, pageAreaPadding, pageAreaPadding, 0
            )
        }

        // Stored on the adapter before the rebind at the end, so each page is rebound with the new
        // layout.
        viewPagerAdapter.buttonsLayout = buttonsLayout
        // INVISIBLE rather than GONE, so a single page keeps the indicator's space in the layout.
        if (viewPagerAdapter.itemCount == 1) {
            pageIndicator.visibility = View.INVISIBLE
        } else {
            pageIndicator.visibility = View.VISIBLE
        }
        val indicatorHeight = resources.getDimensionPixelSize(
            when (buttonsLayout) {
                ButtonsLayout.FLIP_COVER -> R.dimen.preview_dialog_indicator_height_flip_cover
                ButtonsLayout.BAR_TYPE_LANDSCAPE -> R.dimen.preview_dialog_indicator_height_bar_type_landscape
                ButtonsLayout.MULTI_WINDOW_SMALL_HEIGHT -> R.dimen.preview_dialog_indicator_height_bar_type_landscape
                ButtonsLayout.MULTI_WINDOW -> R.dimen.preview_dialog_indicator_height_multi_window
                else -> R.dimen.preview_dialog_indicator_height
            }
        )
        val indicatorLayoutParams = pageIndicator.layoutParams
        if (indicatorLayoutParams != null) {
            // As with the title line, params are set only on a change in height.
            if (indicatorLayoutParams.height != indicatorHeight) {
                indicatorLayoutParams.height = indicatorHeight
                pageIndicator.layoutParams = indicatorLayoutParams
            }
        }

        // Rebinds every page so adapters read the new buttonsLayout and sizes.
        viewPagerAdapter.notifyItemRangeChanged(0, viewPagerAdapter.itemCount)
    }

    override fun onStart() {
        super.onStart()
        // Layout and anchoring run on each start, which covers changes made while the dialog was
        // stopped.
        updateDialogLayout()
        updateDialogWindow()
        // The photo page (index 1) is chosen only when it exists and was asked for; otherwise the
        // first page shows, without a scroll animation.
        if (viewPagerAdapter.itemCount > 1) {
            if (showPhotoFirst == 1) {
                viewPager.setCurrentItem(1, false)
                return
            }
        }
        viewPager.setCurrentItem(0, false)
    }

    private fun updateTitle() {
        // With one page, the card title is used only when the card is valid; with two pages, the
        // choice follows showPhotoFirst and not the page currently shown.
        val isCardTitle = if (viewPagerAdapter.itemCount == 1) {
            !viewModel.profileCardData.isInvalid
        } else {
            showPhotoFirst == 0
        }
        // The shared variants take priority over the plain titles for the card and the picture
        // alike.
        val titleResId = when {
            isCardTitle && viewModel.isSharedProfileCard.value ->
                R.string.shared_profile_card_header_text
            isCardTitle -> R.string.profile_card_header_text
            viewModel.isSharedProfilePicture.value -> R.string.shared_profile_picture_header_text
            else -> R.string.profile_picture_header_text
        }
        titleView.setText(titleResId)
    }

    private fun updateEditButtonText() {
        // View type 0 reads the card status and 1 the photo status; any other type falls back to
        // Edit.
        val action = when (viewPagerAdapter.getItemViewType(viewPager.currentItem)) {
            0 -> viewModel.cardData.value
            1 -> viewModel.cardMotionData.value
            else -> Action.Edit
        }
        // Only the Create status gets the create label; every other status shows the edit label.
        val editResId =
            when (action) {
                Action.Create -> R.string.menu_create
                else -> R.string.edit_button
            }
        editButton.setText(editResId)
    }

    fun launchEditor() {
        // For either page, status ordinals 0 and 1 lead to the create intent with that page's
        // content type (0 for the card, 1 for the photo), and any other ordinal leads to the
        // set-default intent; the dialog is then dismissed.
        val intent: Intent = if (viewPagerAdapter.getItemViewType(viewPager.currentItem) == 0) {
            val ordinal = viewModel.cardData.value.ordinal
            if (ordinal != 0 && ordinal != 1) viewModel.getEditIntent() else viewModel.getCreateIntent(0)
        } else {
            val ordinal = viewModel.cardMotionData.value.ordinal
            if (ordinal != 0 && ordinal != 1) viewModel.getEditIntent() else viewModel.getCreateIntent(1)
        }
        startActivity(intent)
        dismiss()
    }

    // Re-anchors the dialog window once the layout is sized, through the base's window placement
    // (written from use).
    private fun updateDialogWindow() {
        // requireContext throws if the fragment is detached; this is only called from onStart,
        // while the fragment is attached.
        AnchoredDialogFragment.updateAnchor(this, DialerUiUtils.isLandscape(requireContext()))
    }
}

// The preview's view model (dialer.ui.async.PreviewDialogViewModel) keeps these under other names;
// the fragment's names hand on to them.
private var PreviewDialogViewModel.lookupUri: Uri?
    get() = contactUri
    set(value) { contactUri = value }

/** A raw contact id was passed (the Samsung account contact the card is read by). */
private var PreviewDialogViewModel.isElsaNorContact: Boolean
    get() = hasRawContactId
    set(value) { hasRawContactId = value }

/**
 * True when the lookup URI points at the device owner's profile, as worked out in onCreateView.
 */
private var PreviewDialogViewModel.isProfileProvider: Boolean
    get() = isUserProfile
    set(value) { isUserProfile = value }

/**
 * Holds the displayed name, which is never null and is empty when the argument is missing.
 */
private var PreviewDialogViewModel.name: String
    get() = displayedName
    set(value) { displayedName = value }

/**
 * Photo bytes of the preview; null means no photo, which together with an invalid card triggers
 * the create path.
 */
private val PreviewDialogViewModel.photoBytes get() = photoState
/**
 * Receives the card and name pair once the arguments are read.
 */
private val PreviewDialogViewModel.profileCardDataLiveData get() = profileCardState

/** The card / photo shown comes from the shared (coreapps) profile, which the user does not edit here. */
private val PreviewDialogViewModel.isSharedProfileCard get() = readOnlyCardState
/**
 * Read by updateTitle to choose the shared picture title when the card title does not apply.
 */
private val PreviewDialogViewModel.isSharedProfilePicture get() = readOnlyPictureState

/** What the card page (0) and the photo page (1) offer: create, edit or settings. */
private val PreviewDialogViewModel.cardData get() = cardStatus
/**
 * Status of the photo page, used for view type 1 in the label and in launchEditor.
 */
private val PreviewDialogViewModel.cardMotionData get() = photoStatus

/**
 * contentType is 0 for the card page and 1 for the photo page, as the callers in this file pass
 * it.
 */
private fun PreviewDialogViewModel.getCreateIntent(contentType: Int): Intent = createEditorIntent(contentType)

/** The no-argument intent builder of the view model: the set-default screen (picks which card/photo is used). */
private fun PreviewDialogViewModel.getEditIntent(): Intent = createSetDefaultIntent()

/**
 * Placeholder used when there is no data URI or parsing fails; callers test it through isInvalid.
 */
private fun ProfileCardData.Companion.createInvalid(): ProfileCardData = ProfileCardData.invalid()

/** A file that could not be read gives null, and no card. */
private fun ProfileCardData.Companion.fromJson(json: String?): ProfileCardData? =
    json?.let { ProfileCardData.fromJson(it) }

/**
 * Forwards the root view to the shared blur helper.
 */
private fun View.applyBlur() = WindowBlurHelper.applyBlur(this)

/**
 * Plain String.equals; with false, the comparison is case-sensitive.
 */
private fun stringsEqual(a: String, b: String, ignoreCase: Boolean): Boolean = a.equals(b, ignoreCase)

/**
 * Maps the fragment's name onto the adapter's displayType, which updateDialogLayout sets before
 * rebinding.
 */
private var PreviewPagerAdapter.buttonsLayout: ButtonsLayout
    get() = displayType
    set(value) { displayType = value }

/**
 * Whether the dialog's left-side bar layout is held back on dual-display devices. No flag in the
 * app's FeatureFlags says this, so it is false (the layout is not held back).
 */
private val FeatureFlagsImpl.blockAutoRegistration: Boolean
    get() = false
