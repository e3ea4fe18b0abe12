/*
 * Builds a dialpad screen that can show over the lock screen, and wires all its parts in onCreate.
 * The model set and the app-bar presenter are created first, and the presenter is handed to four
 * managers: the number field, the call and delete buttons, the keypad state and the search list,
 * so all of them share one presenter. dispatchKeyEvent adds side effects before normal dispatch:
 * it either marks the keypad state as dialing or moves focus and the caret to the end of the
 * number field. Layout sizes and inset handling depend on whether the activity's display is the
 * default one. The presenter is started in onStart and ended in onDestroy, and the fold-state
 * listener is registered only between onStart and onStop.
 */
package com.samsung.android.dialer.widget.dialer

import androidx.recyclerview.widget.O0
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.graphics.Typeface
import android.os.Bundle
import android.util.Property
import android.view.KeyEvent
import android.view.SemBlurInfo
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import app.callhistory.ActionConsumer
import app.view.PreferredGroupListAdapter
import app.roaming.RoamingAutoDialerModel
import app.calls.FragmentHostActivity
import app.phone.AppServices as PhoneCommonModelSet
import contactselection.DispatchingClickListener
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import app.geomodel.CountryCodeResolver as CountryIsoProvider
import app.dialer.ui2.CoverScreenFoldListener
import app.dialer.ui2.DialpadButtonViewManager
import app.dialer.ui2.DialpadClickListener
import app.dialer.ui2.DialpadFocusListener
import app.dialer.ui2.DialpadInputFieldViewManager
import app.dialer.ui2.DialpadKeyAccessibilityDelegate
import app.dialer.ui2.DialpadKeyTouchListener
import app.dialer.ui2.FadeSwapAnimatorListener
import app.dialer.ui2.FocusHighlightListener
import app.dialer.ui2.RecyclerDragListener
import app.dialer.ui2.SearchResultIdTables
import app.dialer.ui2.SearchUiState
import app.common.util.DataUsageUtils
import app.text.DebugLog
import app.delegate.TaggedDelegate
import app.ui2.DialerPhoneNumberWatcher
import app.ui2.FontUtils
import app.ui2.ScreenUtils
import calllog4.CallbackDispatcher
import keyclick.KeypadButtonClickListener
import app.search2.DialpadKeyListener
import app.dialpad.DialpadLongClickListener
import app.dialer.keypad.KeypadConstants
import contactdetail.DialerLongClickListener
import app.sim2.SimModel
import app.factory3.CommonUtils
import app.ui.listeners2.ViewTouchListener
import app.variation.CarrierIds
import androidx.core.view.ViewCompat
import app.calllog.history2.ViewUtils
import appbar.AppBarHolder

import com.samsung.android.dialer.R
import com.samsung.android.dialer.dialpad.view.widget.EllipsisEditText
import com.samsung.android.dialtacts.common.contactslist.view.ContactRecyclerView
import com.samsung.android.view.SemWindowManager
import com.samsung.android.sem.semSetBlurInfo

/**
 * Every lateinit field in this class is assigned in onCreate, so any method that reads one before
 * onCreate has run throws UninitializedPropertyAccessException.
 */
class CoverScreenDialpadActionActivity : FragmentHostActivity() {

    /**
     * Holds the two keypad animators built at the end of onCreate: primary moves the keypad from 0
     * to the computed offset, and secondary moves it from the offset back to 0.
     */
    lateinit var keypadAnimator: TaggedDelegate

    override val logTag: String
        get() {
            return "CoverScreenDialpadActionActivity"
        }

    /**
     * This class only ever writes true here, once at construction and again in each onResume.
     */
    @JvmField
    var isResumed = true

    @JvmField
    var isKeypadVisible = true

    /**
     * Created together with the activity and registered with SemWindowManager in onStart, then
     * unregistered in onStop, so fold-state callbacks arrive only while the activity is started.
     */
    @JvmField
    internal val foldStateListener = CoverScreenFoldListener(this)

    /**
     * Feeds a synthetic key-down for keyCode straight to the number field, so the field's
     * DialpadKeyListener from onCreate handles it like a typed key; no matching key-up is sent. It
     * must not be called before onCreate has assigned the field manager.
     */
    fun sendKeyToEditText(keyCode: Int) {
        val inputFieldViewManager = dialpadInputFieldViewManager
        Logger2.debug("CoverScreenDialpadInputFieldViewManager", "keyCode : $keyCode")
        val event = KeyEvent(KeyEvent.ACTION_DOWN, keyCode)
        inputFieldViewManager.dialpadEditText.onKeyDown(keyCode, event)
    }

    /**
     * Picks the keypad container's bottom margin from one of two dimensions. The params are
     * written back because reassigning layoutParams is what makes the view lay itself out again.
     */
    fun setKeypadBottomMargin(isTablet: Boolean) {
        val keypadContainer = requireViewById<LinearLayout>(R.id.keypad_container)
        // The cast throws ClassCastException if the container's parent gives it layout params
        // without margins.
        val params = keypadContainer.layoutParams as ViewGroup.MarginLayoutParams

        if (isTablet) {
            params.bottomMargin = resources.getDimensionPixelSize(R.dimen.dialpad_keypad_bottom_margin_flex)
        } else {
            params.bottomMargin = resources.getDimensionPixelSize(R.dimen.dialpad_keypad_bottom_margin)
        }
        keypadContainer.layoutParams = params
    }

    /**
     * Works the same way as setKeypadBottomMargin, but for the view that opens the search list,
     * using the toggle margin dimensions.
     */
    fun setSearchListBottomMargin(isTablet: Boolean) {
        val searchListOpenView = requireViewById<LinearLayout>(R.id.dialpad_search_list_open_view)
        val params = searchListOpenView.layoutParams as ViewGroup.MarginLayoutParams

        if (isTablet) {
            params.bottomMargin = resources.getDimensionPixelSize(R.dimen.dialpad_toggle_bottom_margin_flex)
        } else {
            params.bottomMargin = resources.getDimensionPixelSize(R.dimen.dialpad_toggle_bottom_margin)
        }
        searchListOpenView.layoutParams = params
    }

    /**
     * Sees both down and up events before the view hierarchy does, and always passes the event on
     * to super, so it only adds side effects. Enter, D-pad center and numpad enter set
     * isDialingSearch on either action, while space does so only on key-up. For example, a space
     * key-down fails the first test, is neither a digit nor delete, and so changes nothing.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_ENTER ||
            event.keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
            event.keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER ||
            (event.keyCode == KeyEvent.KEYCODE_SPACE && event.action == KeyEvent.ACTION_UP)
        ) {
            Logger2.info("CoverScreenDialpadActionActivity", "dispatchKeyEvent() : KEYCODE_ENTER & ACTION_UP")
            dialpadKeypadViewManager.isDialingSearch = true
        } else if (
            event.keyCode in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9 ||
            event.keyCode == KeyEvent.KEYCODE_DEL
        ) {
            dialpadInputFieldViewManager.apply {
                val editText = dialpadEditText
                editText.requestFocus()
                editText.setSelection(editText.length())
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * The order matters here. The content view must be set before any view lookup, and preferences
     * and presenter must exist before the managers that copy the presenter reference.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.cover_screen_dialpad_layout)
        // Keeps the soft keyboard hidden. The number field also turns off showSoftInputOnFocus
        // below, so digits come only from the on-screen keypad and hardware keys.
        window.apply {
            addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON)
            setEmptyDetailBackground(R.color.zxing_transparent)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        }

        // Lets the activity appear above the lock screen and turn the screen on when it is shown.
        setShowWhenLocked(true)
        setTurnScreenOn(true)

        // Draws edge to edge: content lays out under the system bars and into any display cutout,
        // and the navigation bar is painted white. Insets are then handled either by the root view
        // or by the insets listener added later.
        window.apply {
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            navigationBarColor = context.getColor(R.color.white)
            setDecorFitsSystemWindows(false)
            attributes.apply {
                layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
            }
        }
        // This model set is shared. The presenter receives it as modelSet, and later code casts
        // the presenter's modelSet back to PhoneCommonModelSet to read the SIM model and the
        // roaming model.
        preferences = PhoneCommonModelSet()
        presenter = AppBarHolder().apply {
            activity = this@CoverScreenDialpadActionActivity
            modelSet = preferences
            query = ""
        }

        // Computed once and reused for the keypad margin, the root's window fitting and the insets
        // listener; the edit-field height below asks the display again.
        val isTabletModel = Logger2.isSubDisplay()
        // Marking the container as a keyboard navigation cluster makes hardware-keyboard
        // navigation treat the whole dialpad as one group; the !! throws if the layout lacks this
        // view.
        root = findViewById<View>(R.id.dialpad_main_container)!!.apply {
            this.setKeyboardNavigationCluster(true)
        }

        // Each manager gets the same presenter: the field manager as presenter, the button manager
        // as simCardManager, and the keypad state as searchResults, with isSearching set to true.
        dialpadInputFieldViewManager = DialpadInputFieldViewManager().apply {
            this.presenter = this@CoverScreenDialpadActionActivity.presenter
        }
        dialpadButtonViewManager = DialpadButtonViewManager().apply {
            simCardManager = presenter
        }
        dialpadKeypadViewManager = SearchUiState().apply {
            this.isSearching = true
            this.searchResults = presenter
        }
        dialpadSearchViewManager = CoverScreenDialpadSearchViewManager().apply {
            b = presenter
        }

        showKeypadButton = findViewById<ImageView>(R.id.dialpad_toggle_button)!!
        keypadButtonsLayout = findViewById<LinearLayout>(R.id.keypad_container_parent)!!

        // On a non-default display the keypad container gets the full-screen sub-display bottom
        // margin; on other displays it keeps the margin it was inflated with.
        if (isTabletModel) {
            val keypadContainer = findViewById<LinearLayout>(R.id.keypad_container)
            keypadContainer?.let {
                val params = it.layoutParams as LinearLayout.LayoutParams
                params.bottomMargin =
                    resources.getDimensionPixelSize(R.dimen.dialpad_keypad_bottom_margin_full_screen_sub_display)
                it.layoutParams = params
            }
        }

        // Sets up the number field with a per-display container height, a dialpad-only key
        // listener, no soft keyboard on focus and no visible cursor.
        dialpadInputFieldViewManager.apply {
            dialpadEditTextContainer = root.findViewById<View>(R.id.dialpad_edit_text_container)!!
            val height = dialpadEditTextContainer.layoutParams as LinearLayout.LayoutParams

            // When the activity's display is not the default one, the full-screen height is used;
            // otherwise the regular edit-text height is used.
            height.height = if (Logger2.isSubDisplay()) {
                Logger2.getContext().resources
                    .getDimensionPixelSize(R.dimen.dialpad_edit_text_height_full_screen_display)
            } else {
                Logger2.getContext().resources
                    .getDimensionPixelSize(R.dimen.dialpad_edit_text_height)
            }
            dialpadEditTextContainer.layoutParams = height

            val editText = root.requireViewById<EllipsisEditText>(R.id.dialpad_edit_text)
            dialpadEditText = editText.apply {
                val dialpadKeyListener = DialpadKeyListener.getInstance()
                this.keyListener = dialpadKeyListener
                this.setDisplayType(130)
                this.showSoftInputOnFocus = false
                this.isCursorVisible = false
            }

            // A tap or long press anywhere on the container goes to listeners that are built
            // around the edit text, not around the container.
            dialpadEditTextContainer.setOnClickListener(DispatchingClickListener(16, editText))
            dialpadEditTextContainer.setOnLongClickListener(DialerLongClickListener(8, editText))
            // Two watchers run on each change, in the order they were added: first the
            // phone-number watcher built from the current country ISO, then the field manager
            // itself.
            dialpadEditText.addTextChangedListener(
                DialerPhoneNumberWatcher(
                    CommonUtils.createDecoratedFs().countryIso
                )
            )
            dialpadEditText.addTextChangedListener(this)
        }

        dialpadButtonViewManager.apply {
            callButton = root.findViewById<ImageView>(R.id.dialpad_call_button)!!
            chinaSim1CallButton = root.findViewById<ImageView>(R.id.dialpad_call_button_sim_1)!!
            chinaSim2CallButton = root.findViewById<ImageView>(R.id.dialpad_call_button_sim_2)!!
            toggleViewContainer = root.findViewById<LinearLayout>(R.id.dialpad_widget_sim_toggle_layout)!!
            simToggleImageView = root.findViewById<ImageView>(R.id.sim_card_image)!!
            // The SIM icon and description are read once, at creation, for slots 0 and 1.
            simIconSlot1Res = simCardManager.getSimPrimaryInfo(0)
            simIconSlot2Res = simCardManager.getSimPrimaryInfo(1)
            simCardDescriptionSlot1 = simCardManager.getSimSecondaryInfo(0)
            simCardDescriptionSlot2 = simCardManager.getSimSecondaryInfo(1)

            // Only these two region carrier ids can use the China multi-SIM call buttons
            val isChinaMultiSim =
                if (CarrierIds.getRegionCarrierId() != 30 && CarrierIds.getRegionCarrierId() != 32) {
                    false
                } else {
                    simCardManager.isMultiSim
                }
            DebugLog.logValue("isChinaMultiSim : ", "CoverScreenDialpadButtonViewManager", isChinaMultiSim)

            // In the China multi-SIM case, the dedicated function row and its own delete button
            // are used. Otherwise the standard row is shown, and the delete button's padding
            // depends on whether the SIM toggle would be shown.
            if (isChinaMultiSim) {
                root.requireViewById<LinearLayout>(R.id.dialpad_widget_function_button_china).apply {
                    visibility = View.VISIBLE
                }
                deleteButton = root.findViewById<ImageView>(R.id.dialpad_widget_key_delete_button_china)!!
            } else {
                val dialpadFunctionButtonRow =
                    root.requireViewById<LinearLayout>(R.id.dialpad_function_button_row)
                dialpadFunctionButtonRow.visibility = View.VISIBLE
                deleteButton = root.findViewById<ImageView>(R.id.dialpad_delete_button)!!

                // The toggle counts as shown only on a multi-SIM device whose preferred SIM is not
                // set to always ask. Here the result only selects the delete button's padding.
                val shouldShowSimToggle = if (simCardManager.isMultiSim) {
                    val isAlwaysASK =
                        ((simCardManager.modelSet as PhoneCommonModelSet).getSimModel() as SimModel).isPreferredSimAlwaysAsk
                    DebugLog.logValue("isPreferredSimAlwaysAsk ", "DialpadWidgetPresenter", isAlwaysASK)
                    !isAlwaysASK
                } else {
                    false
                }

                val resources = Logger2.getContext().resources
                val paddingHorizontal =
                    resources.getDimensionPixelSize(R.dimen.dialpad_widget_delete_button_padding_horizontal)
                val deletePaddingTop =
                    resources.getDimensionPixelSize(R.dimen.dialpad_widget_delete_button_sim_toggle_padding_top)
                val deletePaddingVerticalBottom =
                    resources.getDimensionPixelSize(R.dimen.dialpad_widget_delete_button_sim_toggle_margin_bottom)
                // With the toggle, top and bottom padding come from two separate dimensions;
                // without it, one vertical dimension is used on both sides.
                if (shouldShowSimToggle) {
                    deleteButton.setPadding(
                        paddingHorizontal, deletePaddingTop, paddingHorizontal, deletePaddingVerticalBottom
                    )
                } else {
                    val deletePaddingVertical =
                        resources.getDimensionPixelSize(R.dimen.dialpad_widget_delete_button_padding_vertical)
                    deleteButton.setPadding(
                        paddingHorizontal,
                        deletePaddingVertical,
                        paddingHorizontal,
                        deletePaddingVertical
                    )
                }
            }

            goToRecentsWidgetButton = root.findViewById<ImageView>(R.id.recents_toggle_button)!!

            // Inside this apply block, this is the button manager, so all six
            // DialpadClickListeners (call, both SIM buttons, recents, delete and the toggle
            // container) pass their tap to the same manager, told apart by the first argument.
            callButton.setOnClickListener(DialpadClickListener(0, this))
            chinaSim1CallButton.setOnClickListener(DialpadClickListener(1, this))
            chinaSim2CallButton.setOnClickListener(DialpadClickListener(2, this))
            goToRecentsWidgetButton.setOnClickListener(DialpadClickListener(3, this))

            // The delete button uses one ripple size for both its focus highlight and its touch
            // feedback, and it also gets a long-click listener.
            val buttonRippleSize =
                Logger2.getContext().resources.getDimensionPixelSize(R.dimen.dialpad_widget_button_ripple_effect_size)
            deleteButton.apply {
                this.onFocusChangeListener = FocusHighlightListener(buttonRippleSize)
                this.setOnTouchListener(ViewTouchListener(buttonRippleSize, dialpadButtonViewManager))
                this.setOnClickListener(DialpadClickListener(5, dialpadButtonViewManager))
                this.setOnLongClickListener(DialerLongClickListener(7, dialpadButtonViewManager))
            }

            toggleViewContainer.setOnClickListener(DialpadClickListener(4, this))
        }

        // Inside this block, this is the keypad state, so every key listener below receives the
        // keypad state rather than the activity.
        dialpadKeypadViewManager.apply {
            val dialpadManager = this.searchManager
            val focusObserverView = root
            val rippleSize = Logger2.getContext().resources.getDimensionPixelSize(R.dimen.dialpad_widget_button_ripple_effect_size)
            // The digit typeface is looked up once and set on all twelve number labels; a null
            // result leaves the labels with a null typeface.
            val typeface: Typeface? = FontUtils.getCachedTypeface(
                -1,
                Logger2.getContext().resources.getString(R.string.sec_number_font_family)
            )
            // These are per-key tables of string resource ids, read with getString below:
            // primaryColor gives each key's main letters and secondaryColor its second letter set.
            val primaryColor = KeypadConstants.digitLabelIdsSecondary
            val secondaryColor = KeypadConstants.digitLabelIdsSenary
            val letterViewIds = SearchResultIdTables.fourthViewIds
            // Walks the twelve keys in table order. Index 0 filters out '+', indexes 10 and 11
            // take fixed star and hash descriptions, and every other index gets its label followed
            // by its letters.
            for (index in 0 until 12) {
                val keyViewId = SearchResultIdTables.firstViewIds[index]
                val primaryId = SearchResultIdTables.secondViewIds[index]
                val secondaryId = letterViewIds[index]

                val keyView = focusObserverView.requireViewById<LinearLayout>(keyViewId)
                val numberText = keyView.requireViewById<TextView>(primaryId)
                val descriptionText = keyView.requireViewById<TextView>(secondaryId)
                numberText.typeface = typeface

                val resources = Logger2.getContext().resources
                val description: StringBuilder
                when (index) {
                    0 -> {
                        // The '+' letter is only announced when the presenter allows it
                        description = StringBuilder(
                            CommonUtils.concatTwo(resources.getString(KeypadConstants.digitLabelIdsPrimary[index]), "\n")
                        )
                        val primaryAlphabets = resources.getString(primaryColor[index])
                        if (primaryAlphabets.isNotEmpty()) {
                            for (alphabet in resources.getString(primaryColor[index]).toCharArray()) {
                                // Every character other than '+' is always appended, and
                                // isPlusAllowed is evaluated again for each '+' that is found.
                                if (alphabet != '+' || dialpadManager.isPlusAllowed) {
                                    description.append(",")
                                    description.append(alphabet)
                                }
                            }
                        }
                        if (resources.getString(secondaryColor[index]).isNotEmpty()) {
                            description.append("\n")
                            for (alphabet in resources.getString(secondaryColor[index]).toCharArray()) {
                                if (alphabet != '+' || dialpadManager.isPlusAllowed) {
                                    description.append(",")
                                    description.append(alphabet)
                                }
                            }
                        }
                    }
                    10 -> description = StringBuilder(resources.getString(R.string.description_star_button))
                    11 -> description = StringBuilder(resources.getString(R.string.description_hash_button))
                    else -> {
                        description = StringBuilder(
                            CommonUtils.concatTwo(resources.getString(KeypadConstants.digitLabelIdsPrimary[index]), "\n")
                        )
                        // Each letter is preceded by a comma, so the letters "ABC" append
                        // ",A,B,C". A non-empty second set starts on a new line and is handled the
                        // same way.
                        val primaryAlphabets = resources.getString(primaryColor[index])
                        if (primaryAlphabets.isNotEmpty()) {
                            for (alphabet in resources.getString(primaryColor[index]).toCharArray()) {
                                description.append(",")
                                description.append(alphabet)
                            }
                        }
                        if (resources.getString(secondaryColor[index]).isNotEmpty()) {
                            description.append("\n")
                            for (alphabet in resources.getString(secondaryColor[index]).toCharArray()) {
                                description.append(",")
                                description.append(alphabet)
                            }
                        }
                    }
                }
                // The built text becomes the key's content description. The accessibility delegate
                // and the click, long-click and touch listeners each carry the key's view id, so
                // they can tell the keys apart.
                keyView.contentDescription = description.toString()
                ViewCompat.setAccessibilityDelegate(keyView, DialpadKeyAccessibilityDelegate(this, keyViewId))
                keyView.onFocusChangeListener =
                    DialpadFocusListener(this, numberText, descriptionText, rippleSize)
                keyView.setOnClickListener(
                    KeypadButtonClickListener(keyViewId, 4, this)
                )
                keyView.setOnLongClickListener(
                    DialpadLongClickListener(keyViewId, 1, this)
                )
                keyView.setOnTouchListener(
                    DialpadKeyTouchListener(this, numberText, descriptionText, rippleSize, keyViewId)
                )
            }

            // Sets two flags from the sub-letter config and the operator style. Without op style 2
            // or 10, "EUR" turns on the second letter row, "CHN" switches the letters to
            // keypadLetters, and any other value does neither. With op style 2 or 10 these roles
            // swap. isNumberMatched is only ever set to true here, so in the other cases it keeps
            // whatever value it already had.
            val subLetterFlag = ViewUtils.getStringResource(R.string.config_dialpad_sub_letter, "getString(...)")
            Logger2.debug("CoverScreenDialpadKeypadViewManager", "subletterFlag : $subLetterFlag")
            val opStyle2or10 = CscFeatureUtil.isOpStyle2() || CscFeatureUtil.isOpStyle10()
            val showSubLetters: Boolean
            if (!opStyle2or10) {
                if (subLetterFlag == "EUR") {
                    showSubLetters = true
                } else {
                    if (subLetterFlag == "CHN") {
                        isNumberMatched = true
                    }
                    showSubLetters = false
                }
            } else if (subLetterFlag != "EUR") {
                showSubLetters = subLetterFlag == "CHN"
            } else {
                isNumberMatched = true
                showSubLetters = false
            }
            isFullSearch = showSubLetters

            val secondaryFont: Typeface? = FontUtils.getCachedTypeface(
                -1,
                Logger2.getContext().resources.getString(R.string.sec_font_family)
            )
            // Fills the letter view of all twelve keys: keypadLetters when isNumberMatched is set,
            // otherwise the key's main letters. A null or empty value hides the view, and at index
            // 0 a lone "+" stays visible only if isPlusAllowed. The cast throws if a view id is
            // missing.
            for (i in 0 until 12) {
                val secondaryColorText = focusObserverView.findViewById<View>(letterViewIds[i]) as TextView
                secondaryColorText.typeface = secondaryFont

                val subLetter = if (isNumberMatched) {
                    KeypadConstants.keypadLetters[i]
                } else {
                    Logger2.getContext().getString(primaryColor[i])
                }
                if (subLetter == null || subLetter.isEmpty()) {
                    secondaryColorText.visibility = View.GONE
                } else {
                    secondaryColorText.visibility = View.VISIBLE
                    secondaryColorText.text = subLetter
                    if (i == 0 && subLetter == "+") {
                        if (dialpadManager.isPlusAllowed) {
                            secondaryColorText.visibility = View.VISIBLE
                        } else {
                            secondaryColorText.visibility = View.GONE
                        }
                    }
                }
            }

            // Handles the second letter row for indexes 0 to 9, skipping index 1, whose view this
            // loop never touches. Every row is hidden unless isFullSearch is set, and the row at
            // index 0 also needs isPlusAllowed.
            for (i in 0 until 10) {
                if (i == 1) continue
                val keyLetter = SearchResultIdTables.thirdViewIds[i]
                val letterTextView = focusObserverView.findViewById<View>(keyLetter) as TextView
                letterTextView.typeface = secondaryFont

                if (isFullSearch) {
                    letterTextView.visibility = View.VISIBLE
                    letterTextView.setText(secondaryColor[i])
                    if (i == 0) {
                        if (dialpadManager.isPlusAllowed) {
                            letterTextView.visibility = View.VISIBLE
                        } else {
                            letterTextView.visibility = View.GONE
                        }
                    }
                } else {
                    letterTextView.visibility = View.GONE
                }
            }
        }

        // Builds the search list: an adapter with isDisplayActivity turned on, a vertical
        // LinearLayoutManager, outline clipping with a corner value of 15, overlay scroll bars,
        // and a touch listener that receives the search manager.
        dialpadSearchViewManager.apply {
            d = root.findViewById(R.id.dialpad_widget_recycler_view_container)
            f = root.findViewById<FrameLayout>(
                R.id.divider_container)
            val listener = ActionConsumer(21, this)
            val adapter = PreferredGroupListAdapter(listener)
            adapter.isDisplayActivity = true
            e = adapter
            val recyclerView = root.requireViewById<ContactRecyclerView>(R.id.dialpad_search_list)
            recyclerView.adapter = e as PreferredGroupListAdapter
            recyclerView.O0(true)
            recyclerView.layoutManager = LinearLayoutManager(Logger2.getContext())
            recyclerView.clipToOutline = true
            recyclerView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
            recyclerView.setRoundedCorners(15)
            recyclerView.updateCorners(15, recyclerView.context.getColor(R.color.zxing_transparent))
            c = recyclerView
            recyclerView.setOnTouchListener(RecyclerDragListener(this))
        }

        // On a non-default display the root view handles system-window insets itself; otherwise
        // they arrive through the listener on the decor's root view below. requestApplyInsets
        // applies the new setting on the next insets pass.
        root.setFitsSystemWindows(isTabletModel)
        root.requestApplyInsets()

        if (!isTabletModel) {
            ViewCompat.setOnApplyWindowInsetsListener(
                window.decorView.rootView,
                CallbackDispatcher(28, this)
            )
        }

        // Slides the keypad out of view and back in, swapping it with the show-keypad button
        val animatorPair = TaggedDelegate(27, false)
        // The offset is read once, here, and both animators keep it. Hide runs from 0 to the
        // offset and show runs from the offset back to 0, each over 400 ms, and
        // FadeSwapAnimatorListener gets its two views in opposite order for each direction.
        val translationY = ScreenUtils.getKeypadTranslationY(Logger2.getContext())
        val property: Property<View, Float> = View.TRANSLATION_Y
        val hideAnimator = ObjectAnimator.ofPropertyValuesHolder(
            keypadButtonsLayout, PropertyValuesHolder.ofFloat(property, 0.0f, translationY)
        )
        hideAnimator.addListener(FadeSwapAnimatorListener(keypadButtonsLayout, showKeypadButton))
        hideAnimator.duration = 400L
        animatorPair.primary = hideAnimator
        val showAnimator = ObjectAnimator.ofPropertyValuesHolder(
            keypadButtonsLayout, PropertyValuesHolder.ofFloat(property, translationY, 0.0f)
        )
        showAnimator.addListener(FadeSwapAnimatorListener(showKeypadButton, keypadButtonsLayout))
        showAnimator.duration = 400L
        animatorPair.secondary = showAnimator
        keypadAnimator = animatorPair

        // Runs after setContentView, so the blur view can be found; requireViewById throws if the
        // layout lacks it.
        val blur = requireViewById<View>(R.id.blur)
        val blurInfo = SemBlurInfo.Builder(0)
            .setColorCurvePreset(133)
            .build()
        blur.semSetBlurInfo(blurInfo)

        // Tapping the show-keypad button goes to a listener built around the activity, which owns
        // keypadAnimator.
        showKeypadButton.setOnClickListener(DispatchingClickListener(15, this))
    }

    /**
     * end runs only here, while start runs on every onStart; presenter is assigned in onCreate, so
     * it is available at this point.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.end()
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
    }

    override fun onStart() {
        super.onStart()
        presenter.start()
        // The listener is registered with a null handler argument and stays registered until the
        // matching onStop.
        SemWindowManager.getInstance().registerFoldStateListener(foldStateListener, null)
    }

    override fun onStop() {
        super.onStop()
        SemWindowManager.getInstance().unregisterFoldStateListener(foldStateListener)
    }

    /**
     * Assigned in onCreate. It is internal, so other code in the module can reach the field
     * manager without it being public.
     */
    internal lateinit var dialpadInputFieldViewManager: DialpadInputFieldViewManager
    lateinit var dialpadButtonViewManager: DialpadButtonViewManager
    lateinit var dialpadKeypadViewManager: SearchUiState
    lateinit var dialpadSearchViewManager: CoverScreenDialpadSearchViewManager
    lateinit var showKeypadButton: ImageView
    lateinit var keypadButtonsLayout: LinearLayout
    lateinit var root: View

    /**
     * The one presenter shared by the field, button, keypad and search managers.
     */
    lateinit var presenter: AppBarHolder

    /**
     * The same object that the presenter holds as modelSet.
     */
    lateinit var preferences: PhoneCommonModelSet

    /**
     * Whether this screen runs on the sub (cover) display: its display is not the default one.
     * Read where the keypad and edit field take the full-screen sub-display sizes.
     */
    private fun Logger2.isSubDisplay(): Boolean =
        display?.displayId.let { it != null && it != android.view.Display.DEFAULT_DISPLAY }

    companion object {
        @JvmField
        val defaultValue = 0
    }
}

/**
 * The cover dialpad's switch on its search adapter (mode 1): PreferredGroupListAdapter.host, the Boolean the
 * adapter's getItemCount reads in that mode (true: only the first, best-matching row is shown under the number).
 * The activity sets it once when it builds the adapter; nothing else writes host for a mode-1 adapter.
 */
private var PreferredGroupListAdapter.isDisplayActivity: Boolean
    get() = host as Boolean? ?: false
    set(value) {
        // Stores the flag in the adapter's host. The getter returns false when host is null and
        // throws ClassCastException if host holds something other than a Boolean.
        host = value
    }

/** What the keypad's '+' display asks: the dialpad's presenter (the keypad state's searchResults). */
private val SearchUiState.searchManager: AppBarHolder
    get() = searchResults

/**
 * Whether the zero key offers '+' (its sub letter, its description and its long press), as the main keypad decides
 * it (DialpadKeypadViewBinder.isNotLucOrFlagged with DialpadKeypadPresenter's roaming flag): always, except on
 * the LUC sales code, where only an overseas SIM under op style 1 gets it (isPlmnOversea, the older model's isOverseaSim).
 */
internal val AppBarHolder.isPlusAllowed: Boolean
    get() = !CscFeatureUtil.isDisableDialpadPlusKey() ||
        (CscFeatureUtil.isOpStyle1() && ((modelSet as PhoneCommonModelSet).getRadModel() as RoamingAutoDialerModel).isPlmnOversea())

