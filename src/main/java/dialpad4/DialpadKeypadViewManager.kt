/*
 * Builds and lays out a twelve-key keypad inside a FrameLayout and hands key input to a
 * DialpadPresenter. bindKeypadView picks a DialpadKeypadViewBinder by keypad mode and lets it lay
 * out the buttons. It then wires each key's text, listeners, accessibility description and focus
 * order. applyKeypadLayout sizes the keypad container inside its ConstraintLayout parent, and
 * updateBackground follows the presenter's theme state. The keypad view must be set through
 * setKeypadView before any of these run, since it is lateinit. The keypadType field drives layout
 * and background, while bindKeypadView picks its binder from its own keypadMode argument.
 */
package dialpad4

import android.view.Gravity
import android.view.ViewGroup
import app.dialpad5.DialpadFragment

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.picker.widget.a0_2
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.common.DeviceSpec
import app.DisplayDeviceUtil
import app.common.FloatingFeatureUtil
import app.Logger2
import app.calllog9.DialpadUtils
import app.calls.PhoneUtils
import app.dialer.presenter.DialpadPresenter
import app.dialpad.DialpadKeypadDexBinder
import app.dialpad.DialpadKeypadDexVariantBinder
import app.dialpad.DialpadKeypadNormalHorizontalBinder
import app.dialpad.DialpadKeypadNormalVerticalBinder
import app.dialpad.DialpadKeypadTabletDeltaBinder
import app.dialpad.DialpadKeypadTabletDeltaVerticalBinder
import app.dialpad.DialpadKeypadTabletVerticalBinder
import app.dialpad.DialpadKeypadViewBinder
import app.dialer.keypad.KeypadConstants
import app.ui2.FontUtils
import app.ui2.PermissionUtils
import com.samsung.android.dialer.R
import com.samsung.android.dialer.dialpad.view.keypadbutton.binder.DialpadKeypadButtonLayout
import contactdetail.DialerLongClickListener
import contactselection.DispatchingClickListener
import app.device.CscFeatures
import app.dialpad.state.KeypadButtonViewItem
import app.dialpad5.DialpadFragment as DialpadHost
import androidx.constraintlayout.widget.ConstraintLayout
import app.regex.StringUtils

/**
 * presenter and context are kept for the manager's whole life. keypadType is copied into a mutable
 * field so setKeypadType can change it later.
 */
class DialpadKeypadViewManager(
    presenter: DialpadPresenter,
    context: Context,
    host: DialpadHost,
    keypadType: Int
) {
    /**
     * Set from outside through the property; inside this class it is only read back through
     * getInitialized.
     */
    var isInitialized = false
    private var isRestoring = false
    /**
     * Replaced on every bindKeypadView call; reading it before the first bind throws, as it is
     * lateinit.
     */
    private lateinit var keypadButtonGenerator: DialpadKeypadViewBinder
    /**
     * Must be set with setKeypadView before applyKeypadLayout, bindKeypadView or updateBackground,
     * or the lateinit read throws.
     */
    private lateinit var keypadContainer: FrameLayout
    /**
     * Fixed at construction from PhoneUtils.isFolderTypeDevice; when true, applyKeypadLayout does
     * nothing at all.
     */
    private val isFocusDisabled = PhoneUtils.isFolderTypeDevice()
    /**
     * Read by applyKeypadLayout and updateBackground, where values 110 and 130 get their own
     * handling; bindKeypadView does not read it.
     */
    private var keypadType = keypadType
    /**
     * The three listeners are created once, each holds this manager, and bindKeypadView attaches
     * the same instances to all twelve keys.
     */
    private val clickListener = DispatchingClickListener(5, this)
    private val longClickListener = DialerLongClickListener(
        3,
        this
    )
    private val touchListener = a0_2(
        6,
        this
    )
    private val context: Context = context
    val presenter: DialpadPresenter = presenter

    /**
     * The result of the last key long press (DialerLongClickListener kind 3 stores what the action
     * handler's onKeyLongClick returned), as the folder keypad keeps its own.
     */
    var longClickHandled = false

    /**
     * Does nothing on a folder type device. Otherwise the height weight comes from the layout
     * mode. MULTI_WINDOW and MULTI_WINDOW_LARGE each have their own resource. Any other mode uses
     * the flip weight for keypad type 110, or the default weight.
     */
    public final fun applyKeypadLayout(layoutMode: KeypadLayoutMode) {
        if (!this.isFocusDisabled) {
            val valueOf: Int
            if (layoutMode != KeypadLayoutMode.MULTI_WINDOW) {
                if (layoutMode != KeypadLayoutMode.MULTI_WINDOW_LARGE) {
                    valueOf = if (this.getKeypadType() == 110)
                        R.integer.dialpad_keypad_weight_flip
                    else
                        R.integer.dialpad_keypad_weight
                } else {
                    valueOf = R.integer.dialpad_keypad_weight_multiwindow_large
                }
            } else {
                valueOf = R.integer.dialpad_keypad_weight_multiwindow
            }
            var params: ConstraintLayout.LayoutParams

            // Keypad type 130 ignores that weight. It gets a zero-by-zero constraint box pinned to
            // the start and bottom of keypad_view, sized by separate width and height percent
            // resources.
            if (this.getKeypadType() == 130) {
                val params2 = ConstraintLayout.LayoutParams(
                    0,
                    0
                )
                params2.startToStart = R.id.keypad_view
                params2.bottomToBottom = R.id.keypad_view
                val resources2 = this.getContext().getResources()
                // The integer resources hold thousandths, so a resource value of 450 becomes a
                // 0.45 match-constraint percent.
                params2.matchConstraintPercentWidth = resources2.getInteger(R.integer.dialpad_keypad_width_weight_flip_cover)
                    .toFloat() / 1000.0f
                val resources3 = this.getContext().getResources()
                params2.matchConstraintPercentHeight = resources3.getInteger(R.integer.dialpad_keypad_height_weight_flip_cover)
                    .toFloat() / 1000.0f
                params = params2
            } else {
                // Full width, with the height as a percent of the parent, placed between the
                // number input container and the dial button container.
                params = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
                val resources = this.getContext().getResources()
                params.matchConstraintPercentHeight = resources.getInteger(valueOf).toFloat() / 1000.0f
                params.bottomToTop = R.id.dial_button_container
                params.topToBottom = R.id.input_number_container
            }
            this.getKeypadView().setLayoutParams(params)
            // Padding is only touched in NORMAL mode; in the multi-window modes the keypad keeps
            // whatever padding it already had.
            if (layoutMode == KeypadLayoutMode.NORMAL) {
                if (this.getKeypadType() == 130) {
                    val context = this.getContext()
                    // For type 130 the start padding is the flip cover side margin, weighted
                    // against the dialpad width for this keypad type.
                    val dialpadWidth = DialpadUtils.getDialpadWidth(
                        context,
                        this.getKeypadType()
                    )
                    val dimension = DialpadUtils.getWeightedSize(
                        context,
                        dialpadWidth,
                        R.integer.dialpad_flip_cover_side_margin
                    )
                    this.getKeypadView().setPaddingRelative(dimension, 0, 0, 0)
                    return
                } else {
                    // Clears any start padding that an earlier type 130 layout left on the same
                    // view.
                    this.getKeypadView().setPaddingRelative(0, 0, 0, 0)
                    return
                }
            } else {
                return
            }
        }
    }

    fun getContext(): Context {
        return this.context
    }

    fun getKeypadType(): Int {
        return this.keypadType
    }

    fun setKeypadType(n: Int) {
        this.keypadType = n
    }

    // getPresenter() and setInitialized(b) are the properties' own accessors (an explicit copy of each clashed on the JVM).
    fun getInitialized(): Boolean {
        return this.isInitialized
    }

    fun getRestoring(): Boolean {
        return this.isRestoring
    }

    fun setRestoring(b: Boolean) {
        this.isRestoring = b
    }

    /**
     * Throws if called before bindKeypadView has set a binder.
     */
    fun getKeypadButtonGenerator(): DialpadKeypadViewBinder {
        return this.keypadButtonGenerator
    }

    fun setKeypadButtonGenerator(dialpadKeypadViewBinder: DialpadKeypadViewBinder) {
        this.keypadButtonGenerator = dialpadKeypadViewBinder
    }

    fun getKeypadView(): FrameLayout {
        return this.keypadContainer
    }

    public fun setKeypadView(frameLayout: FrameLayout) {
        this.keypadContainer = frameLayout
    }

    /**
     * Rebuilds the whole keypad. keypadMode picks the binder, and displayType becomes both the
     * binder's bottomMargin and each key's displayType. keypadButtonViewItem supplies the roaming,
     * RTT, multi-SIM and voicemail SIM state. setKeypadView must already have been called.
     */
    public fun bindKeypadView(keypadButtonViewItem: KeypadButtonViewItem, displayType: Int, keypadMode: Int) {
        var dialpadKeypadVariantDexBinder: DialpadKeypadViewBinder
        val presenter = this.presenter
        val isDefaultDisplayDevice = DisplayDeviceUtil.isDefaultDisplayDevice(this.getContext())
        // Modes 12 and 30, 40, 50 and 60 each use DialpadKeypadDexBinder with a different variant
        // number. Modes 20 and 120 use the normal horizontal binder. Modes 90 and 110 use the
        // tablet vertical binder with variants 1 and 0, and 130 uses the Dex variant binder. Any
        // unlisted mode falls to the normal vertical binder.
        when (keypadMode) {
            12, 30 -> {
                dialpadKeypadVariantDexBinder = DialpadKeypadDexBinder(
                    this.getContext(),
                    2
                )
                Logger2.debug(
                    "DialpadKeypadSplitViewBinder",
                    "DialpadKeypadSplitViewBinder"
                )
            }

            130 -> {
                dialpadKeypadVariantDexBinder = DialpadKeypadDexVariantBinder(
                    this.getContext(),
                    0
                )
            }

            110 -> {
                dialpadKeypadVariantDexBinder = DialpadKeypadTabletVerticalBinder(
                    this.getContext(),
                    0
                )
            }

            50 -> {
                dialpadKeypadVariantDexBinder = DialpadKeypadDexBinder(
                    this.getContext(),
                    1
                )
            }

            60 -> {
                dialpadKeypadVariantDexBinder = DialpadKeypadDexBinder(
                    this.getContext(),
                    0
                )
            }

            20, 120 -> {
                dialpadKeypadVariantDexBinder = DialpadKeypadNormalHorizontalBinder(
                    this.getContext()
                )
            }

            40 -> {
                dialpadKeypadVariantDexBinder = DialpadKeypadDexBinder(
                    this.getContext(),
                    3
                )
            }

            // Mode 80 uses the normal horizontal binder on the default display of a device without
            // multi-fold support. Otherwise a large screen gets the tablet delta binder, and
            // anything else gets the Dex binder with its default variant.
            80 -> {
                val isLargeScreen = DialpadUtils.isLargeScreen(this.getContext().getResources().getDisplayMetrics())
                if (isDefaultDisplayDevice && !FloatingFeatureUtil.isSupportMultiFold()) {
                    dialpadKeypadVariantDexBinder =  DialpadKeypadNormalHorizontalBinder(
                        this.getContext()
                    )
                }else if (isLargeScreen) {
                    dialpadKeypadVariantDexBinder =  DialpadKeypadTabletDeltaBinder(
                        this.getContext()
                    )
                    Logger2.debug(
                            "DialpadKeypadTabletDeltaHorizontalBinder",
                            "DialpadKeypadTabletDeltaHorizontalBinder"
                    )
                }else {
                    dialpadKeypadVariantDexBinder = DialpadKeypadDexBinder(
                        this.getContext()
                    )
                }
            }

            90 -> {
                dialpadKeypadVariantDexBinder = DialpadKeypadTabletVerticalBinder(
                    this.getContext(),
                    1
                )
            }

            // Mode 70 gives a screen that is neither large nor in multi-window the tablet vertical
            // binder, with variant 1 only on a multi-fold device at 400 dpi or more. Otherwise it
            // uses the tablet delta vertical binder, which also needs the current display metrics.
            70 -> {
                val isLargeScreen = DialpadUtils.isLargeScreen(this.getContext().getResources().getDisplayMetrics())
                // A context that is not an Activity counts as not being in multi-window mode.
                val activity = this.getContext() as? Activity
                val isInMultiWindowMode = activity != null && activity.isInMultiWindowMode()
                if (!isLargeScreen && !isInMultiWindowMode) {
                    if (FloatingFeatureUtil.isSupportMultiFold() && this.getContext().getResources().getDisplayMetrics().densityDpi >= 400) {
                        dialpadKeypadVariantDexBinder = DialpadKeypadTabletVerticalBinder(this.getContext(), 1)
                    } else {
                        dialpadKeypadVariantDexBinder = DialpadKeypadTabletVerticalBinder(this.context)
                    }
                } else {
                    dialpadKeypadVariantDexBinder = DialpadKeypadTabletDeltaVerticalBinder(
                            this.getContext()
                    )
                    dialpadKeypadVariantDexBinder.displayMetrics = this.getContext().getResources().getDisplayMetrics()
                    Logger2.debug(
                            "DialpadKeypadTabletDeltaVerticalBinder",
                            "DialpadKeypadTabletDeltaVerticalBinder"
                    )
                }
            }

            else -> {
                dialpadKeypadVariantDexBinder = DialpadKeypadNormalVerticalBinder(
                    this.getContext()
                )
            }
        }
        // The new binder replaces the old one and the container is emptied, so every following
        // step works on a fresh binder and an empty keypad view.
        this.setKeypadButtonGenerator(dialpadKeypadVariantDexBinder)
        this.getKeypadView().removeAllViews()
        // sameLetterLayout records whether a theme is applied; it later decides the numeric
        // typeface and each key's openTheme flag.
        this.getKeypadButtonGenerator().sameLetterLayout = presenter.isThemeApplied()
        this.getKeypadButtonGenerator().hasVoicemail = DisplayDeviceUtil.isDefaultDisplayDevice(this.getContext())
        val resources = this.getKeypadButtonGenerator().resources
        Logger2.debug("DialpadKeypadView", "configureKeypad")
        // bottomMargin holds the display type, which the key loop below tests to choose key
        // gravity.
        this.getKeypadButtonGenerator().bottomMargin = displayType
        val isRoaming = keypadButtonViewItem.isRoaming
        val isRttEnabled = keypadButtonViewItem.isRttEnabled
        val isMultisimInserted = keypadButtonViewItem.isMultisimInserted
        // The binder's isLucCarrier flag is taken from the item's roaming state.
        this.getKeypadButtonGenerator().isLucCarrier = isRoaming
        DeviceSpec.getInstance()
        this.getKeypadButtonGenerator().hasNumberMarginMw = DeviceSpec.getInstance().isTabletUi(this.getKeypadButtonGenerator().context)
        // keypadFrame is the same container cleared above; the voicemail row is added to it once
        // all keys are bound.
        this.getKeypadButtonGenerator().keypadFrame = this.getKeypadView()
        Logger2.debug("DialpadKeypadView", "Container Height : mContainer.getHeight()")
        // Computed once here, this flag then decides for every key whether the sub letter stub is
        // inflated or hidden.
        this.getKeypadButtonGenerator().subLetterEnabled = this.getKeypadButtonGenerator().isSubLetterEnabled()
        this.getKeypadButtonGenerator().applyLayout()
        this.getKeypadButtonGenerator().applyTabletLayout()
        // With a theme, the numeric typeface comes from the theme. If the typeface is still null
        // after that, the cached number font family is used.
        if (this.getKeypadButtonGenerator().sameLetterLayout) {
            this.getKeypadButtonGenerator().typefaceRegular = FontUtils.getThemeNumericTypeface()
            Logger2.debug(
                "DialpadKeypadView",
                "type face : " + this.getKeypadButtonGenerator().typefaceRegular
            )
        }
        if (this.getKeypadButtonGenerator().typefaceRegular == null)
            this.getKeypadButtonGenerator().typefaceRegular =
                FontUtils.getCachedTypeface(
                -1,
                this.getKeypadButtonGenerator().context.getResources().getString(R.string.sec_number_font_family)
                )
        // The light typeface is always the cached default font family, and both letter and sub
        // letter text use it.
        this.getKeypadButtonGenerator().typefaceLight =
            FontUtils.getCachedTypeface(
            -1,
            this.getKeypadButtonGenerator().context.getResources().getString(R.string.sec_font_family)
            )
        // The key loop looks up every key inside keypadLayout by id and asserts it is non-null, so
        // all twelve ids must exist there after this call.
        this.getKeypadButtonGenerator().layoutKeyButton(this.getKeypadButtonGenerator().keypadLayout, displayType)
        val isFolderTypeDevice = PhoneUtils.isFolderTypeDevice()
        val specialEdition = (CscFeatureUtil.getDataSource() as CscFeatures).specialEdition
        Logger2.debug("CscFeatureUtil", "specialEdition : $specialEdition")
        // When the CSC special edition string contains the checked name, the star key's tag uses a
        // fixed label string; its description is built from a different string and is unaffected.
        val contains = specialEdition.contains("ThomBrowne")
        val labelIds = KeypadConstants.digitLabelIdsPrimary
        // The special edition shows a fixed label on the star key
        if (contains) {
            labelIds[10] = R.string.dialpad_star_number_fixed
        }

        // Indexes 0 to 9 are the digit keys of the same number, 10 is star and 11 is hash,
        // matching the focus ids and descriptions set below.
        for (index in 0 until 12) {
            val layout = this.getKeypadButtonGenerator().keypadLayout
                .findViewById<DialpadKeypadButtonLayout>(KeypadConstants.keypadViewIds[index])!!
            layout.displayType = displayType
            val sameLetterLayout = this.getKeypadButtonGenerator().sameLetterLayout
            layout.openTheme = sameLetterLayout
            val bottomMargin = this.getKeypadButtonGenerator().bottomMargin
            // Display types 10, 70, 90, 100 and 110 center the key contents; every other display
            // type aligns them to the start.
            if (bottomMargin != 10 && bottomMargin != 70 && bottomMargin != 90 && bottomMargin != 100 && bottomMargin != 110) {
                layout.setGravity(Gravity.START)
            } else {
                layout.setGravity(Gravity.CENTER)
            }

            val numberView = layout.findViewById<TextView>(R.id.dialpad_key_number)
            val lettersView = layout.findViewById<TextView>(R.id.dialpad_key_letters)
            val subLetterStub = layout.findViewById<ViewStub>(R.id.dialpad_sub_letter_text_stub)
            // The tag is the key's label string, which sendKeypadData later logs.
            layout.setTag(resources.getString(labelIds[index]))
            layout.setOnLongClickListener(this.longClickListener)
            layout.setOnClickListener(this.clickListener)
            layout.setOnTouchListener(this.touchListener)
            this.getKeypadButtonGenerator().bindKeyText(numberView, index)

            // A key with an empty binder label hides its letters view. Otherwise the view gets the
            // label text, the light typeface, the sub text color and the binder's letter styling.
            if (lettersView != null) {
                if (TextUtils.isEmpty(this.getKeypadButtonGenerator().getKeyLabel(index))) {
                    lettersView.visibility = View.GONE
                } else {
                    lettersView.text = this.getKeypadButtonGenerator().getKeyLabel(index)
                    lettersView.typeface = this.getKeypadButtonGenerator().typefaceLight
                    lettersView.setTextColor(this.getKeypadButtonGenerator().context.getColor(R.color.dial_button_sub_text))
                    this.getKeypadButtonGenerator().styleLetterText(lettersView)
                    this.getKeypadButtonGenerator().styleTextFlag(
                        lettersView,
                        this.getKeypadButtonGenerator().subLetterEnabled,
                    )
                }
            }

            val subLetterIds = KeypadConstants.digitLabelIdsSenary
            // When the layout has no such stub, sub letters are skipped for that key.
            if (subLetterStub != null) {
                if (this.getKeypadButtonGenerator().subLetterEnabled) {
                    // Key 1, star and hash never get sub letters. Key 0 has them inflated, but
                    // they are shown only when isNotLucOrFlagged returns true.
                    if (index != 1 && index != 10 && index != 11) {
                        val subLettersView: TextView = DialpadUtils.inflateViewStub(
                            R.id.dialpad_sub_letter_text_stub,
                            R.id.dialpad_key_sub_letters,
                            R.layout.dialpad_sub_letter_text,
                            layout
                        ) as TextView
                        subLettersView.visibility = View.VISIBLE
                        subLettersView.setText(subLetterIds[index])
                        subLettersView.typeface = this.getKeypadButtonGenerator().typefaceLight
                        subLettersView.setTextColor(this.getKeypadButtonGenerator().context.getColor(R.color.dial_button_sub_text))
                        this.getKeypadButtonGenerator().styleSubLetterTextSize(subLettersView)
                        // With no main label, the sub letters get the plain flag styling; with a
                        // label, they get the number sub text styling.
                        if (TextUtils.isEmpty(this.getKeypadButtonGenerator().getKeyLabel(index))) {
                            this.getKeypadButtonGenerator().styleTextFlag(subLettersView, false)
                        } else {
                            this.getKeypadButtonGenerator().styleNumberSubText(subLettersView)
                        }

                        if (index == 0) {
                            if (this.getKeypadButtonGenerator().isNotLucOrFlagged()) {
                                subLettersView.visibility = View.VISIBLE
                            } else {
                                subLettersView.visibility = View.GONE
                            }
                        }
                    }
                } else {
                    // With sub letters disabled, the stub is set to GONE so it takes no space in
                    // the key.
                    subLetterStub.visibility = View.GONE
                }
            }

            val letterIds = KeypadConstants.digitLabelIdsSecondary
            // Content description: key label, then its letters and sub letters separated by commas
            val description: StringBuilder
            // Star and hash append their secondary letter string whole, with no commas between
            // characters.
            if (index == 10) {
                description = StringBuilder(resources.getString(R.string.description_star_button) + "\n")
                if (!resources.getString(letterIds[index]).isEmpty()) {
                    description.append(resources.getString(letterIds[index]))
                }
            } else if (index == 11) {
                description = StringBuilder(resources.getString(R.string.description_hash_button) + "\n")
                if (!resources.getString(letterIds[index]).isEmpty()) {
                    description.append(resources.getString(letterIds[index]))
                }
            } else if (index == 0) {
                // Key 0 drops '+' from both letter lists unless isNotLucOrFlagged returns true,
                // the same condition that shows its sub letters.
                description = StringBuilder(resources.getString(labelIds[index]) + "\n")
                if (!resources.getString(letterIds[index]).isEmpty()) {
                    for (letter in resources.getString(letterIds[index]).toCharArray()) {
                        if (letter != '+' || this.getKeypadButtonGenerator().isNotLucOrFlagged()) {
                            description.append(",")
                            description.append(letter)
                        }
                    }
                }

                if (!resources.getString(subLetterIds[index]).isEmpty()) {
                    description.append("\n")
                    for (letter in resources.getString(subLetterIds[index]).toCharArray()) {
                        if (letter != '+' || this.getKeypadButtonGenerator().isNotLucOrFlagged()) {
                            description.append(",")
                            description.append(letter)
                        }
                    }
                }
            } else {
                // Digits 1 to 9 prefix every character with a comma. For example, a label string L
                // with letters ABC and sub letters XY gives L, a newline, ",A,B,C", a newline,
                // then ",X,Y".
                description = StringBuilder(
                    resources.getString(labelIds[index]) + "\n"
                )
                if (!resources.getString(letterIds[index]).isEmpty()) {
                    for (letter in resources.getString(letterIds[index]).toCharArray()) {
                        description.append(",")
                        description.append(letter)
                    }
                }

                if (!resources.getString(subLetterIds[index]).isEmpty()) {
                    description.append("\n")
                    for (letter in resources.getString(subLetterIds[index]).toCharArray()) {
                        description.append(",")
                        description.append(letter)
                    }
                }
            }

            layout.setContentDescription(description.toString())
            // Folder type devices make every key non-focusable.
            if (isFolderTypeDevice) {
                layout.setFocusable(false)
            }

            // Explicit focus links steer directional focus between keys and to the input and dial
            // buttons; keys 4, 7 and star set none.
            when (index) {
                0 -> {
                    this.getKeypadButtonGenerator().styleSubLetterText(lettersView)
                    layout.setNextFocusUpId(R.id.eight)
                    // The target is dialButton only when there is no multi-SIM, no RTT and a CSC
                    // code other than the compared one. Any of those switches it to dialButton1.
                    // Hash uses the same choice for its right link.
                    layout.setNextFocusDownId(
                        if (!isMultisimInserted && !isRttEnabled && !CscFeatureUtil.getCscCode().equals("ATT", ignoreCase = true))
                            R.id.dialButton
                        else
                            R.id.dialButton1
                    )
                }
                1 -> {
                    if (TextUtils.isEmpty(this.getKeypadButtonGenerator().getKeyLabel(1))) {
                        lettersView!!.setVisibility(View.GONE)
                    } else {
                        lettersView!!.setVisibility(View.VISIBLE)
                    }

                    // Only key 1 inflates an image, which holds the voicemail icon.
                    val imageView = DialpadUtils.inflateViewStub(R.id.dialpad_key_image_stub, R.id.dialpad_key_image, R.layout.dialpad_key_image, layout) as ImageView

                    // Without READ_PHONE_STATE the icon is left unbound and the description stays
                    // the letter description built above.
                    if (PermissionUtils.hasPermission(
                            this.getKeypadButtonGenerator().context,
                            "android.permission.READ_PHONE_STATE"
                        )
                    ) {
                        val isWifiOnly = keypadButtonViewItem.isWifiOnly
                        val isPreferredSimAlwaysAsk = keypadButtonViewItem.isPreferredSimAlwaysAsk
                        val dualSimStatusSlot = keypadButtonViewItem.defaultVoiceSimSlot
                        val isMobileCallAllowed: Boolean
                        // When the preferred SIM is set to always ask, a mobile call counts as
                        // allowed if either slot 0 or slot 1 allows it. Otherwise only the default
                        // voice SIM slot is checked.
                        if (isPreferredSimAlwaysAsk) {
                            Logger2.debug(
                                "DialerUtil",
                                "isPreferredSimAlwaysAsk true"
                            )
                            isMobileCallAllowed =
                                DialpadUtils.isMobileCallAllowed(0, isWifiOnly) || DialpadUtils.isMobileCallAllowed(
                                    1,
                                    isWifiOnly
                                )
                        } else {
                            Logger2.debug(
                                "DialerUtil",
                                "isPreferredSimAlwaysAsk false : $dualSimStatusSlot"
                            )
                            isMobileCallAllowed = DialpadUtils.isMobileCallAllowed(
                                dualSimStatusSlot,
                                isWifiOnly
                            )
                        }

                        // The icon is enabled only when a mobile call is allowed and the operator
                        // code is not the compared one. In that case the description is replaced
                        // by the key label, a comma and the voicemail string.
                        if (isMobileCallAllowed && !"ATT".equals(CscFeatureUtil.getOperatorCode())) {
                            this.getKeypadButtonGenerator().bindVoiceMailIcon(imageView, true)
                            layout.setContentDescription(
                                StringUtils.builderOf(
                                    resources.getString(labelIds[1]),
                                    ","
                                )
                                    .append(resources.getString(R.string.voicemail)).toString()
                            )
                        } else {
                            this.getKeypadButtonGenerator().bindVoiceMailIcon(imageView, false)
                        }
                    }
                    layout.setNextFocusUpId(R.id.dialpad_edit_text_container)
                }
                2 -> {
                    layout.setNextFocusUpId(R.id.dialpad_edit_text_container)
                    layout.setNextFocusDownId(R.id.five)
                }
                3 -> {
                    layout.setNextFocusUpId(R.id.dialpad_edit_text_container)
                    layout.setNextFocusRightId(R.id.four)
                }
                5 -> {
                    layout.setNextFocusUpId(R.id.two)
                    layout.setNextFocusDownId(R.id.eight)
                }
                6 -> {
                    layout.setNextFocusRightId(R.id.seven)
                }
                8 -> {
                    layout.setNextFocusUpId(R.id.five)
                    layout.setNextFocusDownId(R.id.zero)
                }
                9 -> {
                    layout.setNextFocusRightId(R.id.star)
                }
                10 -> {
                    this.getKeypadButtonGenerator().styleStarPoundText(numberView)
                }
                11 -> {
                    this.getKeypadButtonGenerator().styleStarPoundText(numberView)
                    layout.setNextFocusRightId(
                        if (!isMultisimInserted && !isRttEnabled && !CscFeatureUtil.getCscCode().equals("ATT", ignoreCase = true))
                            R.id.dialButton
                        else
                            R.id.dialButton1
                    )
                }
            }

            // Clears the key's last layout state and caches its four child views, so the key works
            // from the views bound in this pass.
            layout.loadRippleSizes()
            layout.lastLayoutState = null
            layout.textPrimary = layout.findViewById<TextView>(R.id.dialpad_key_number)
            layout.textSecondary = layout.findViewById<TextView>(R.id.dialpad_key_letters)
            layout.textTertiary = layout.findViewById<TextView>(R.id.dialpad_key_sub_letters)
            layout.iconView = layout.findViewById<ImageView>(R.id.dialpad_key_image)
        }

        // The voicemail row is added to the keypad frame only after all twelve keys are bound.
        this.getKeypadButtonGenerator().keypadFrame.addView(this.getKeypadButtonGenerator().voicemailRow)
    }

    /**
     * Without a theme the background is cleared. With one, keypad types 20, 30, 40, 60, 80, 120
     * and 130 get the keypad background drawable, and every other type gets a solid search list
     * color.
     */
    fun updateBackground() {
        if (!this.presenter.isThemeApplied()) {
            this.getKeypadView().setBackground(null)
        } else {
            if (this.getKeypadType() != 20 && this.getKeypadType() != 30 && this.getKeypadType() != 40 && this.getKeypadType() != 60 && this.getKeypadType() != 80 && this.getKeypadType() != 120 && this.getKeypadType() != 130) {
                this.getKeypadView().setBackgroundColor(this.getContext().getColor(R.color.dialpad_search_list_bg_color))
            } else {
                this.getKeypadView().setBackground(this.getContext().getDrawable(R.drawable.keypad_background))
            }
        }
    }

    /**
     * Logs the view and its tag and drops the input while the keypad is hidden. Otherwise it
     * passes only the view id to the presenter's side button handler.
     */
    public fun sendKeypadData(view: View) {
        val tag = view.getTag()
        Logger2.debug("DialpadKeypadViewManager", "sendKeypadData : $view, $tag")
        if (this.shouldIgnoreInput()) {
            return
        }
        val id = view.getId()
        this.presenter.onKeypadSideButtonClicked(id)
    }

    /**
     * Reads visibility from the presenter's dialpad view on every call, so input is accepted again
     * as soon as the keypad is shown.
     */
    fun shouldIgnoreInput(): Boolean {
        if (this.presenter.dialpadView.keypadVisible) {
            return false
        } else {
            Logger2.info(
                "DialpadKeypadViewManager",
                "Ignore keypad input because keypad is hidden"
            )
            return true
        }
    }
}
