/*
 * Draws one call log row and switches it between a collapsed line and an expanded card, whose
 * buttons, photo, numbers and voicemail player belong to a CallLogExpandController. init inflates
 * the row layout. Child views are found lazily, and optional parts stay ViewStubs until a setter
 * has something to show. Bind calls set text, icons and expand state. Size, layout and
 * requestLayout callbacks then re-run updateLargeTextLayout, which decides whether the time column
 * sits beside the text or below it. While animating is set, the layout methods hold off and the
 * animator applies the final arrangement. Dimensions, colors, tints and typefaces are cached in
 * companion fields shared by every row.
 */
package com.samsung.android.dialer.calllog.view.widget

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.calllog.animation.ExpandPreDrawListener2

import app.dialer.types.ListActionData

import app.callduration.CallLogExpandController
import calllogexpand.ExpandPlayEventListener

import clickhandler.ExpandClickListener

import calllogutil.CallLogItemHelper

import app.calllog4.CallLogViewItem

import app.factory3.CommonUtils

import app.ui2.DialerUiUtils

import app.common.DeviceSpec
import commonutil.FeatureUtils
import app.Logger2

import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.TintedIcon

import contactdetail2.CallbackAdapter

import app.text.DebugLog

import java.util.Locale
import java.util.SortedSet

import app.playback.PlaybackCallback

import voicemail.player.VoicemailPlayerData

/**
 * Mutable state is spread over three places: this row's fields, the companion caches, and the
 * expand controller that expandLayout creates on first use. Most bind methods write more than one
 * of them. For example, updateExpandState sets the controller's flags, then re-lays out the row,
 * then recalculates margins.
 */
class CallLogItemLayout(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    /**
     * Stays null until setExpandViewPhoto inflates the photo stub for an expanded, non-fake call.
     * isPhotoVisible and the large-text edge positions treat null the same as hidden.
     */
    var photoLayout: CallLogPhotoLayout? = null
        private set
    /**
     * Null until a bind needs a number list. setExpandMultiNumberLayout hands the current value,
     * which may be null, to the expand controller after each bind.
     */
    var multiNumberLayout: CallLogMultiNumberLayout? = null

    /**
     * Subtracted from photoTextSpace whenever the checkbox is not visible. This happens both in
     * updateSpacing and in the collapsed branch of invalidateExpandLayout, so both keep the same
     * text start.
     */
    var cancellationStartPadding = 0
    /**
     * Inflated from a stub inside photoLayout, so it can only exist after photoLayout has been
     * inflated.
     */
    private var photoSubIconLayout: FrameLayout? = null
    /**
     * Null until the checkBox getter inflates the stub. Code that must not inflate it, such as
     * isCheckBoxVisible and the hide branch of setCheckBoxVisible, reads this field instead of the
     * getter.
     */
    var checkBoxView: CheckBox? = null
    @JvmField // a getter/setter of this name is written below (JVM signature clash)
    var expandDividerTop: View? = null
    @JvmField // a getter/setter of this name is written below (JVM signature clash)
    var expandDividerBottom: View? = null
    /**
     * Stored by setClickListeners and reused for the multi-number layout and the photo.
     * setExpandViewPhoto dereferences it with !!, so setClickListeners must run before a photo is
     * bound.
     */
    private var clickListener: View.OnClickListener? = null
    /**
     * Tablet list background, loaded once per row on the first updateBackground call on a tablet
     * UI.
     */
    private var listBackground: Drawable? = null
    /**
     * Null until one of the extra-icon or extra-text setters receives a real value (see
     * getCallLogExtraLayout).
     */
    private var extraLayout: CallLogExtraLayout? = null

    /**
     * Read only by applyExpandedLayout: when set, the bottom divider stays GONE in the expanded
     * card.
     */
    var expandDividerBottomHidden = false
    var expandDividerTopHidden = false
    /**
     * Reused by dispatchDraw for every frame and reset before each use.
     */
    private val roundRectPath = Path()
    /**
     * Result of the 250 dp check, kept so onSizeChanged can spot when it flips and re-apply
     * spacing.
     */
    var narrowScreen = isNarrowScreen()
    /**
     * Read once in init from the default locale. It picks which edges the large-text check
     * compares and the direction given to the inflated checkbox and photo.
     */
    private val layoutRtl: Boolean
    private var twoPane = false
    @JvmField // a getter/setter of this name is written below (JVM signature clash)
    var largeTextLayout = false
    /**
     * The last measured large-text result. While a collapsed row animates, updateLargeTextLayout
     * applies this value instead of measuring views that are moving.
     */
    private var largeTextCandidate = false
    @JvmField // a getter/setter of this name is written below (JVM signature clash)
    var animating = false
    /**
     * Stays 0 until the first width change in onSizeChanged. Both width checks require a value
     * above 0, so a row that has not been measured never counts as narrow.
     */
    private var widthDp = 0f
    /**
     * True when the font scale and width call for the large-text check, as computed in
     * onSizeChanged. When false, the row is always kept in the side-by-side arrangement.
     */
    private var largeTextConfiguration = false
    /**
     * When set by setKeepLayout, updateLargeTextLayout returns immediately and the main text's
     * line count is frozen.
     */
    private var keepLayout = false
    /**
     * Character index where the separator between time and extra time begins, or -1 when there is
     * no extra time. swapTimeSeparator relies on it to find the separator again.
     */
    private var timeSeparatorStart = -1

    /**
     * These lookups only work after init has inflated the row layout. The !! getters below throw
     * if an id is missing from that layout.
     */
    private val primaryLayoutLazy =
        lazy { findViewById<CallLogPrimaryLayout>(R.id.call_log_primary_layout) }
    private val secondaryLayoutLazy =
        lazy { findViewById<CallLogSecondaryLayout>(R.id.call_log_secondary_layout) }
    /**
     * The controller is built on first access from secondaryLayout and this row. Almost every
     * expand, player and margin method reads it, so it exists for any row that gets bound.
     */
    private val expandLayoutLazy = lazy { createExpandLayout(this) }
    private val timeTextViewLazy = lazy { findViewById<TextView>(R.id.text_view_time) }
    private val typeIconViewLazy = lazy { findViewById<ImageView>(R.id.image_view_call_type) }
    private val clickContainerLazy = lazy { findViewById<ViewGroup>(R.id.click_container) }
    private val containerCallLogTextLazy =
        lazy { findViewById<ViewGroup>(R.id.container_call_log_text) }
    private val timeExtraContainerLazy =
        lazy { findViewById<View>(R.id.continer_call_log_time_extra) }

    // Time and extra time go on two lines for very large fonts or narrow widths.
    val isTwoLineTimeText: Boolean
        get() {
            // True when the font scale is at least 1.5 or the width is in (0, 280] dp. For
            // example, a scale of 1.2 at 260 dp qualifies, and a scale of 1.2 at 360 dp does not.
            if (!(resources.configuration.fontScale >= 1.5f) && !(widthDp > 0.0f && widthDp <= 280.0f)) {
                return false
            }
            // The stacked layout already gives the time its own line, so a second line break is
            // not used then.
            return !largeTextLayout
        }
    private val expandLayout get() = expandLayoutLazy.value
    val primaryLayout: CallLogPrimaryLayout get() = primaryLayoutLazy.value!!
    private val secondaryLayout: CallLogSecondaryLayout get() = secondaryLayoutLazy.value!!
    private val textViewTime: TextView get() = timeTextViewLazy.value!!
    val imageViewTypeIcon: ImageView get() = typeIconViewLazy.value!!
    val clickContainer: ViewGroup get() = clickContainerLazy.value!!
    val containerCallLogText: ViewGroup get() = containerCallLogTextLazy.value!!
    val timeExtraContainer: View get() = timeExtraContainerLazy.value!!
    /**
     * In LTR this is the text container's left edge. In RTL, where the text grows leftward, it is
     * the right edge of whatever sits at the far side: the photo if one is visible, otherwise the
     * time column.
     */
    private val callLogTextStartPosition get() = if (layoutRtl) if (isPhotoVisible()) photoLayout!!.right else timeExtraContainer.right else containerCallLogText.left
    /**
     * The edge the text must not reach. In LTR this is the photo's left if visible, else the time
     * column's left. In RTL it is the text container's right.
     */
    private val largeTextLayoutThresholdPosition get() = if (layoutRtl) containerCallLogText.right else if (isPhotoVisible()) photoLayout!!.left else timeExtraContainer.left
    /**
     * The widest line the text needs, plus the name-to-time gap. For example, primary 180 and a
     * visible secondary 210 with a 12 px gap give 222. If the sub content is hidden, the result is
     * 180 + 12 = 192.
     */
    private val callLogTextMaxWidth: Int get() = secondaryLayout.run { primaryLayout.getSingleLineMaxWidth().let { if (hasVisibleSubContent()) Math.max(it, getSingleLineMaxWidth()) else it } } + callLogTextDefaultEndMargin
    val callLogTextDefaultEndMargin: Int get() = resources.getDimensionPixelSize(R.dimen.call_log_list_item_space_name_time)
    val checkBox: CheckBox
        get() {
            if (checkBoxView == null) {
                // A ViewStub is replaced by its inflated view, so this runs only once and the
                // result is kept in checkBoxView.
                val box = (findViewById<View>(R.id.call_log_checkbox) as ViewStub).inflate() as CheckBox
                // 1 and 0 are View.LAYOUT_DIRECTION_RTL and LAYOUT_DIRECTION_LTR, matching the
                // direction read from the locale in init.
                box.layoutDirection = if (layoutRtl) 1 else 0
                checkBoxView = box
                DialerUiUtils.applyCheckBoxTint(box)
            }
            return checkBoxView!!
        }

    /**
     * Inflates the divider stub on first call. Callers that only want to hide a divider should
     * check the field instead, so nothing gets inflated.
     */
    fun getExpandDividerBottom(): View {
        if (expandDividerBottom == null) {
            expandDividerBottom =
                (findViewById<View>(R.id.expand_divider_call_log_view_bottom) as ViewStub).inflate()
        }
        return expandDividerBottom!!
    }

    fun getExpandDividerTop(): View {
        if (expandDividerTop == null) {
            expandDividerTop =
                (findViewById<View>(R.id.expand_divider_call_log_view_top) as ViewStub).inflate()
        }
        return expandDividerTop!!
    }

    // Switches to the stacked layout when the text would run into the time column.
    fun updateLargeTextLayout() {
        // A kept layout ignores every re-measure, including the ones from onLayout and
        // requestLayout, until resetTextLayout clears it.
        if (keepLayout) {
            return
        }
        // A collapsed row that is animating gets the last measured result instead of a new
        // measurement. Its views are moving, so their edges are not reliable.
        if (animating && !expandLayout.expandable) {
            if (largeTextLayout != largeTextCandidate) {
                setLargeTextLayout(largeTextCandidate)
            }
            return
        }
        var isLargeText = false
        // With the configuration off, isLargeText stays false and the row returns to the
        // side-by-side arrangement.
        if (!largeTextConfiguration) {
            largeTextCandidate = false
        } else if (!expandLayout.expandable) {
            val callLogTextStartPosition = callLogTextStartPosition
            val largeTextLayoutThresholdPosition = largeTextLayoutThresholdPosition
            val textEndPosition = callLogTextStartPosition + callLogTextMaxWidth
            // For example, a start of 72, a max width of 222 and a threshold of 260 give an end of
            // 294. Since 260 <= 294, the row switches to stacked. With a max width of 150 the end
            // is 222, and the row stays side by side.
            isLargeText = largeTextLayoutThresholdPosition <= textEndPosition
            if (isLargeText) {
                DebugLog.logIntPair(textEndPosition, largeTextLayoutThresholdPosition, "large text ", " ", TAG)
            }
            largeTextCandidate = isLargeText
        }
        // Constraints are rewritten only when the result changes. This call runs from
        // requestLayout, so rewriting them every time would keep queuing layouts.
        if (largeTextLayout != isLargeText) {
            setLargeTextLayout(isLargeText)
        }
    }


    /**
     * Width in dp from the current configuration. For example, 240 dp counts as narrow and 360 dp
     * does not.
     */
    fun isNarrowScreen() = context.resources.configuration.screenWidthDp <= 250

    private fun setLargeTextLayout(largeText: Boolean) {
        largeTextLayout = largeText
        if (largeText) {
            (timeExtraContainer.layoutParams as ConstraintLayout.LayoutParams).apply {
                startToEnd = -1
                topToBottom = R.id.container_call_log_text
                topToTop = -1
                bottomMargin =
                    resources.getDimensionPixelSize(R.dimen.call_log_list_item_time_large_text_margin_bottom)
            }
        } else {
            (timeExtraContainer.layoutParams as ConstraintLayout.LayoutParams).apply {
                startToEnd = R.id.container_call_log_text
                topToBottom = -1
                topToTop = 0
                bottomMargin = 0
            }
        }.let { timeExtraContainer.layoutParams = it }
        if (largeText) {
            (containerCallLogText.layoutParams as ConstraintLayout.LayoutParams).apply {
                bottomToTop = R.id.continer_call_log_time_extra
                bottomToBottom = -1
                endToStart = -1
                endToEnd = 0
            }
        } else {
            (containerCallLogText.layoutParams as ConstraintLayout.LayoutParams).apply {
                bottomToTop = -1
                bottomToBottom = 0
                // Collapsed rows end the text at the time column. Expanded rows end it at the
                // expand photo when one is visible, otherwise at the parent end.
                if (!expandLayout.expandable) {
                    endToStart = R.id.continer_call_log_time_extra
                    endToEnd = -1
                } else if (isPhotoVisible()) {
                    endToStart = R.id.expand_photo_layout
                    endToEnd = -1
                } else {
                    endToStart = -1
                    endToEnd = 0
                }
            }
        }.let { containerCallLogText.layoutParams = it }
        // isTwoLineTimeText depends on largeTextLayout, so the time text's line break must be
        // recalculated after every switch.
        updateTimeTextLines()
    }

    private fun setPhotoSubIcon(item: CallLogViewItem) {
        // A missing drawable hides the sub icon only if it was inflated earlier; otherwise nothing
        // is inflated.
        val drawable = item.primaryPair.drawableIcon
        if (drawable != null) {
            if (photoSubIconLayout == null) {
                photoSubIconLayout =
                    (photoLayout!!.findViewById<View>(R.id.call_log_photo_sub_icon_stub) as ViewStub)
                        .inflate() as FrameLayout
            }
            (photoSubIconLayout!!.findViewById<View>(
                R.id.image_call_log_photo_sub_icon
            ) as ImageView).setImageDrawable(drawable)
            photoSubIconLayout!!.visibility = View.VISIBLE
        } else if (photoSubIconLayout != null) {
            photoSubIconLayout!!.visibility = View.GONE
        }
    }

    fun isPhotoVisible() = photoLayout != null && photoLayout?.visibility == View.VISIBLE

    fun bindMultiNumber(item: CallLogViewItem) {
        val displayNumber = item.listActionData.callLogData.displayNumber
        // Uses the call log's display number when it is non-empty, and falls back to the raw phone
        // number otherwise.
        val number = if (!displayNumber.isNullOrEmpty()) {
            item.listActionData.callLogData.displayNumber
        } else {
            item.listActionData.phoneNumber
        }
        // An empty number never inflates the stub. It only hides a layout that exists already.
        if (!number.isNullOrEmpty()) {
            if (multiNumberLayout == null) {
                multiNumberLayout = (findViewById<View>(R.id.stub_expand_multi_number) as ViewStub)
                    .inflate() as CallLogMultiNumberLayout
            }
            multiNumberLayout!!.setSinglePhoneNumber(number)
        } else if (multiNumberLayout != null) {
            multiNumberLayout!!.visibility = View.GONE
        }
    }

    private fun getCallLogExtraLayout(): CallLogExtraLayout {
        // Every extra-column setter below calls this only when it has a value to show, or when the
        // layout exists already and may need clearing.
        if (extraLayout == null) {
            extraLayout =
                (findViewById<View>(R.id.stub_call_log_extra) as ViewStub).inflate() as CallLogExtraLayout
        }
        return extraLayout!!
    }

    fun setCheckedState(isChecked: Boolean, animate: Boolean) {
        checkBox.isChecked = isChecked
        // Without animation, the checkbox's drawable jumps straight to its final state instead of
        // playing the check transition.
        if (!animate) {
            checkBox.jumpDrawablesToCurrentState()
        }
    }

    fun setCheckBoxVisible(isVisible: Boolean) {
        // Showing the checkbox inflates it. Hiding it touches only an already inflated one. Either
        // way the start spacing depends on checkbox visibility, so it is recalculated.
        if (isVisible) {
            checkBox.visibility = View.VISIBLE
        } else if (checkBoxView != null) {
            checkBoxView!!.visibility = View.GONE
        }
        updateSpacing(narrowScreen)
    }

    fun setCancellationStartPaddingValue(value: Int) {
        cancellationStartPadding = value
    }

    fun updateSpacing(isNarrow: Boolean) {
        // This local copy shadows the shared companion value, so the shared value is never changed
        // here.
        var photoTextSpace: Int = photoTextSpace
        if (!isCheckBoxVisible) {
            // Without a checkbox, the photo-to-text gap shrinks by the cancellation padding. For
            // example, 24 - 8 = 16.
            photoTextSpace -= cancellationStartPadding
        }
        // Two-pane rows use the tablet start paddings. Phone rows use the checkbox-to-type-icon
        // padding and the standard horizontal padding.
        var intrinsicPadding =
            if (twoPane) selectionStartPaddingTablet else selectionToTypeIconPadding
        var paddingHorizontal = if (twoPane) defaultStartPaddingTablet else paddingHorizontal
        if (isNarrow) {
            // shr 1 halves each value for narrow screens. For example, 16 becomes 8 and 24 becomes
            // 12.
            photoTextSpace = photoTextSpace shr 1
            paddingHorizontal = paddingHorizontal shr 1
            intrinsicPadding = intrinsicPadding shr 1
        }
        // Only collapsed rows get this margin here. Expanded rows get their text margin from
        // applyExpandedLayout.
        if (!expandLayout.expandable) {
            (containerCallLogText.layoutParams as ViewGroup.MarginLayoutParams).apply {
                marginStart = photoTextSpace
            }.let { containerCallLogText.layoutParams = it }
        }
        // With a checkbox visible, the row starts at the checkbox padding. Otherwise it starts at
        // the horizontal padding. The type icon's start margin follows the same value.
        val startPadding = if (isCheckBoxVisible) intrinsicPadding else paddingHorizontal
        val clickContainer = clickContainer
        clickContainer.setPaddingRelative(
            startPadding, clickContainer.paddingTop, paddingHorizontal, clickContainer.paddingBottom
        )
        (imageViewTypeIcon.layoutParams as ViewGroup.MarginLayoutParams).apply {
            marginStart = startPadding
        }.let { imageViewTypeIcon.layoutParams = it }
    }

    fun setExpandMultiNumberLayout(item: CallLogViewItem) {
        val listActionData = item.listActionData
        // Multi-number content is shown only in an initialized, expanded row for a real call.
        // Every other case hides an existing layout.
        if (expandLayout.initialized && expandLayout.expandable && !listActionData.isFakeCall) {
            // A non-empty uuid takes the single-number path directly, before any saved-contact
            // checks.
            if (!listActionData.uuid.isNullOrEmpty()) {
                bindMultiNumber(item)
                return
            }
            val isSavedContact = listActionData.isSavedContact()
            val callLogData = listActionData.callLogData
            // A saved contact with both a linked number and a linked name also shows a single
            // number.
            if (isSavedContact && !callLogData.linkedNumber.isNullOrEmpty() && !callLogData.linkedName.isNullOrEmpty()) {
                bindMultiNumber(item)
            } else if (listActionData.isSavedContact() && !listActionData.hasMultiNumber && !CallLogItemHelper.hasNumberList(item)) {
                if (multiNumberLayout != null) {
                    multiNumberLayout!!.visibility = View.GONE
                }
            } else {
                // Otherwise the full number list is shown. It shares the row's click listener, so
                // it must be set after setClickListeners.
                if (multiNumberLayout == null) {
                    multiNumberLayout = (findViewById<View>(R.id.stub_expand_multi_number) as ViewStub)
                        .inflate() as CallLogMultiNumberLayout
                }
                multiNumberLayout!!.setMultiNumberData(item)
                multiNumberLayout!!.setOnClickListener(clickListener)
            }
        } else if (multiNumberLayout != null) {
            multiNumberLayout!!.visibility = View.GONE
        }
        // Runs on every path, so the controller always holds the current layout or null.
        expandLayout.multiNumberLayout = multiNumberLayout
    }

    fun setMultiNumberSelectionVisibility(actionData: ListActionData) {
        if (multiNumberLayout != null) {
            multiNumberLayout!!.setMultiNumberSelectionVisibility(actionData)
        }
    }

    fun setSubTextWithColor(color: Int, text: String?) {
        secondaryLayout.setSubText(color, text)
        // Sub text visibility changes the vertical margins (two-line versus one-line padding).
        updateTextMargins()
    }

    fun bindExpandInfo(
        item: CallLogViewItem?, z: Boolean, callbackAdapter: CallbackAdapter?
    ): Boolean {
        return expandLayout.setExpandView(item!!, z, callbackAdapter)
    }

    fun updateTextMargins() {
        // Expanded rows use the expand-view top and bottom margins. Collapsed rows use the
        // two-line padding when the secondary line has visible content, else the one-line padding,
        // with the same value at top and bottom.
        val marginTop =
            if (expandLayout.expandable) resources.getDimensionPixelSize(R.dimen.expand_view_text_top_margin) else if (secondaryLayout.hasVisibleSubContent()) context.resources.getDimensionPixelSize(
                R.dimen.call_log_list_item_padding_vertical_two_line
            ) else context.resources.getDimensionPixelSize(R.dimen.call_log_list_item_padding_vertical_one_line)
        val marginBottom =
            if (expandLayout.expandable) resources.getDimensionPixelSize(R.dimen.expand_view_text_bottom_margin) else marginTop
        (containerCallLogText.layoutParams as ViewGroup.MarginLayoutParams).apply {
            topMargin = marginTop
            bottomMargin = marginBottom
        }.let { containerCallLogText.layoutParams = it }
    }

    fun markVoicemailPlayed() {
        // The played flag and the sub text are set together. The controller's secondary line shows
        // the played text in normal weight.
        expandLayout.voicemailRead = true
        val secondaryLayout = expandLayout.secondaryLayout
        secondaryLayout.setSubText(
            R.color.secondary_text_color, expandLayout.context.getString(R.string.call_log_voicemail_played)
        )
        secondaryLayout.setSubTextBold(false)
    }

    fun markVoicemailUnplayed() {
        // The unplayed state shows its text in bold, mirroring markVoicemailPlayed.
        expandLayout.voicemailRead = false
        val secondaryLayout = expandLayout.secondaryLayout
        secondaryLayout.setSubText(
            R.color.secondary_text_color, expandLayout.context.getString(R.string.call_log_voicemail_unplayed)
        )
        secondaryLayout.setSubTextBold(true)
    }

    fun stopPlayer() {
        val expandLayout = expandLayout
        // The presenter is released only while the player is marked shown. A missing presenter is
        // skipped.
        if (expandLayout.playerShown) {
            expandLayout.voicemailPlayer.presenter.let { if (it != null) it.release() }
        }
    }

    fun setSubTextBold(isBold: Boolean) {
        secondaryLayout.setSubTextBold(isBold)
    }

    fun setRecordPlayerVisible(visible: Boolean) {
        // This flag is also what isSubTextLocked and isRecordPlayerVisible report.
        expandLayout.playerShown = visible
    }

    /////////////// ICONS
    fun setSubIcon(icon: TintedIcon?) {
        // The !! throws on a null icon, so callers must pass one.
        secondaryLayout.setSubIcon(icon!!)
        updateTextMargins()
    }

    fun setPrefixSubIcon(icon: Int) {
        secondaryLayout.setPrefixSubIcon(icon)
    }

    fun setDualNumberIcon(iconResId: Int) {
        // Like each extra-column setter below, -1 means "nothing to show". It never inflates the
        // stub, but it is still forwarded once the layout exists, so an earlier icon can be
        // cleared.
        if (extraLayout != null || iconResId != -1) {
            getCallLogExtraLayout().setDualNumberIcon(iconResId)
        }
    }

    fun setDualNumberText(text: String) {
        // Same rule for text: empty text never inflates the extra layout, but it still reaches one
        // that exists.
        if (extraLayout != null || text.isNotEmpty()) {
            getCallLogExtraLayout().setDualNumberText(text)
        }
    }

    fun setExtraTypeText(contentDescription: String?) {
        if (extraLayout != null || !contentDescription.isNullOrEmpty()) {
            getCallLogExtraLayout().setExtraTypeText(contentDescription)
        }
    }

    fun setLogTypeIcon(iconResId: Int) {
        if (extraLayout != null || iconResId != -1) {
            getCallLogExtraLayout().setLogTypeIcon(iconResId)
        }
    }

    fun setSwitchedCallLogTypeIcon(drawableId: Int) {
        if (this.extraLayout != null || drawableId != -1) {
            getCallLogExtraLayout().setSwitchedCallLogTypeIcon(drawableId)
        }
    }

    fun setThirdIcon(thirdIcon: TintedIcon) {
        if (extraLayout != null || thirdIcon.icon != -1) {
            getCallLogExtraLayout().setThirdIcon(thirdIcon)
        }
    }

    fun setTypeIcon(typeIconResourceId: Int) {
        // Resource ids are positive, so 0 or -1 hide the type icon instead of loading a resource.
        if (typeIconResourceId > 0) {
            imageViewTypeIcon.visibility = View.VISIBLE
            imageViewTypeIcon.setImageResource(typeIconResourceId)
        } else {
            imageViewTypeIcon.visibility = View.GONE
        }
    }

    fun setTypeIconContentDescription(description: String?) {
        imageViewTypeIcon.contentDescription = description
    }

    fun setTypeIconTint(isMissedType: Boolean) {
        if (isMissedType) {
            // Both tints are cached in the companion and shared by all rows.
            // onConfigurationChanged clears them so they reload for the new theme.
            if (missedTypeIconTint == null) {
                missedTypeIconTint =
                    context.getColorStateList(R.color.call_log_missed_type_icon_tint_color)
            }
            imageViewTypeIcon.imageTintList = missedTypeIconTint
        } else {
            if (typeIconTint == null) {
                typeIconTint = context.getColorStateList(R.color.call_log_type_icon_tint_color)
            }
            imageViewTypeIcon.imageTintList = typeIconTint
        }
    }

    fun setCallAssistIcon(iconResId: Int) {
        if (extraLayout != null || iconResId != -1) {
            getCallLogExtraLayout().setCallAssistIcon(iconResId)
        }
    }

    fun setCallNoteIcon(iconResId: Int) {
        if (extraLayout != null || iconResId != -1) {
            getCallLogExtraLayout().setCallNoteIcon(iconResId)
        }
    }

    fun setGalsaLioIcon(iconResId: Int) {
        if (extraLayout != null || iconResId != -1) {
            getCallLogExtraLayout().setGalsaLioIcon(iconResId)
        }
    }

    fun setSatelliteIcon(iconResId: Int) {
        if (extraLayout != null || iconResId != -1) {
            getCallLogExtraLayout().setSatelliteIcon(iconResId)
        }
    }

    fun setAnsweringMessageIcon(iconResId: Int) {
        if (extraLayout != null || iconResId != -1) {
            getCallLogExtraLayout().setAnsweringMessageIcon(iconResId)
        }
    }

    fun setExtraBadge(iconResId: Int, text: String?) {
        if (extraLayout != null || iconResId != -1) {
            getCallLogExtraLayout().setSimIcon(iconResId, text)
        }
    }

    fun setExtraIcon(iconResId: Int, groupCount: Int) {
        if (extraLayout != null || iconResId != -1) {
            getCallLogExtraLayout().updateGroupCall(iconResId, groupCount)
        }
    }

    fun setExtraLabel(iconResId: Int, text: String?) {
        if (extraLayout != null || iconResId != -1) {
            getCallLogExtraLayout().setIndicator(iconResId, text)
        }
    }

    fun setValidationIconVisibility(showIcon: Int) {
        // 1 puts the validation icon on the main line and 2 on the sub line. Any other value hides
        // both.
        primaryLayout.setValidationIconVisibility(showIcon == 1)
        secondaryLayout.setValidationIconVisibility(showIcon == 2)
    }

    fun setPhishingIcons(drawable: Int, position: Int) {
        // The position works the same way as in setValidationIconVisibility: 1 for main line, 2
        // for sub line. A drawable of -1 or another position hides any inflated icon.
        val onPrimary = position == 1
        val onSecondary = position == 2
        if (drawable != -1 && onPrimary) {
            if (primaryLayout.extraIcon == null) {
                primaryLayout.extraIcon = (primaryLayout.findViewById<View>(R.id.stub_phishing) as ViewStub)
                    .inflate() as ImageView
            }
            primaryLayout.extraIcon?.let {
                it.setImageResource(drawable)
                it.visibility = View.VISIBLE
            }
        } else if (primaryLayout.extraIcon != null) {
            primaryLayout.extraIcon!!.visibility = View.GONE
        }
        if (drawable != -1 && onSecondary) {
            if (secondaryLayout.secondaryIcon == null) {
                // inflatePostIcon runs before the stub lookup, so the phishing stub is present in
                // the secondary layout when findViewById looks for it.
                secondaryLayout.inflatePostIcon()
                secondaryLayout.secondaryIcon =
                    (secondaryLayout
                        .findViewById<View>(R.id.stub_phishing_icon_secondary) as ViewStub)
                        .inflate() as ImageView
            }
            val secondaryLayout = secondaryLayout
            secondaryLayout.secondaryIcon?.let {
                it.setImageResource(drawable)
                it.visibility = View.VISIBLE
            }
        } else if (secondaryLayout.secondaryIcon != null) {
            val secondaryLayout = secondaryLayout
            secondaryLayout.secondaryIcon?.let {
                it.visibility = View.GONE
            }
        }
    }

    fun setScamIconVisible(colorResId: Int, isVisible: Boolean) {
        val secondaryLayout = secondaryLayout
        if (isVisible) {
            if (secondaryLayout.extraIcon == null) {
                // inflatePreIcon is called before the scam stub is looked up, the same order as
                // prepareSubText.
                secondaryLayout.inflatePreIcon()
                secondaryLayout.extraIcon =
                    (secondaryLayout.findViewById<View>(R.id.stub_device_scam_exclamation_mark) as ViewStub)
                        .inflate() as ImageView
            }
            secondaryLayout.extraIcon?.let {
                it.setColorFilter(it.getContext().getColor(colorResId), PorterDuff.Mode.SRC_IN)
            }
        }
        // Hiding only reaches an icon inflated earlier. A row that never showed the mark stays
        // without one.
        secondaryLayout.extraIcon?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setSubTextBadge(badgeText: String?) {
        secondaryLayout.setSubTextBadge(badgeText)
    }

    /** Null or empty text hides the sub text; the adapter sets its color after binding. */
    fun setSubText(text: String?) {
        secondaryLayout.setSubText(R.color.secondary_text_color, text)
    }

    /** A changed sub line changes the row's margins and may switch the stacked layout. */
    fun refreshSubText() {
        updateTextMargins()
        updateLargeTextLayout()
    }

    /**
     * Makes the sub text view exist and show, for callers that write a styled text into
     * getTextViewSub themselves.
     */
    fun prepareSubText() {
        secondaryLayout.run {
            if (subText == null) {
                inflatePreIcon()
                subText = findViewById<ViewStub>(R.id.text_call_log_sub)!!.inflate() as CallLogTextView
            }
            subText!!.visibility = View.VISIBLE
        }
        refreshSubText()
    }

    /** While the voicemail player is shown, the sub line holds its played/unplayed text. */
    fun isSubTextLocked() = expandLayout.playerShown

    fun clearSubText() {
        setSubTextBadge(null)
        setSubText(null)
        refreshSubText()
    }

    /** Icons set on the sub line and the extra column change the widths the layout checks. */
    fun refreshIcons() {
        updateTextMargins()
        updateLargeTextLayout()
    }

    fun setDetailData(listActionData: ListActionData) {
        refreshExpandView(listActionData)
    }

    /**
     * Expands the row when item.isBlocked (the adapter's expanded flag) is set and it has expand
     * entries, else collapses it. Returns whether the row is expanded afterwards.
     */
    fun updateExpandState(item: CallLogViewItem, animate: Boolean): Boolean {
        val expandLayout = expandLayout
        val actionData = item.listActionData
        // For example, a row flagged by the adapter with three entries expands. The same row with
        // an empty set collapses, and so does an unflagged row with entries.
        val expanded = item.isBlocked && !(actionData.sortedEntries.value as SortedSet<*>).isEmpty()
        if (expanded) {
            // Reading expandContainer inflates the expand view, which is what initialized marks.
            expandLayout.initialized = true
            expandLayout.expandable = true
            expandLayout.bindClickListeners()
            expandLayout.expandContainer.visibility = View.VISIBLE
            expandLayout.expandButtonLayout.setCallLogExpandIcon(actionData)
        } else {
            expandLayout.expandable = false
            if (expandLayout.initialized) {
                expandLayout.expandContainer.visibility = View.GONE
            }
            // -1 clears the expanded position in the action data, matching the empty case in
            // refreshExpandView.
            actionData.expandState.setExpandedPosition(-1)
        }
        // A row mid-animation keeps its layout (invalidateExpandLayout skips it); the animator
        // applies it at the end.
        animating = animating && animate
        // The layout is rebuilt first and the margins after it. Both read the expandable flag set
        // just above.
        invalidateExpandLayout()
        updateTextMargins()
        return expanded
    }

    /** Releases a kept layout so the text re-measures for the row's new state. */
    fun resetTextLayout() {
        setKeepLayout(false)
        updateLargeTextLayout()
    }

    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        // These caches are shared by all rows. Resetting them to -1 or null makes the next use
        // reload colors, tints and the corner radius for the new configuration.
        missedTimeTextColor = -1
        timeTextColor = -1
        missedTypeIconTint = null
        typeIconTint = null
        primaryTextColor = -1
        twoPaneTextColor = -1
        expandViewRadius = -1f
        updateBackground()
        // Font scale may have changed, which can move the time text between one and two lines.
        updateTimeTextLines()
    }

    fun updateBackground() {
        // Tablet UIs use the two-pane list drawable. Other UIs use the theme's list choice
        // indicator, resolved through the theme.
        if (DeviceSpec.getInstance().isTabletUi(context)) {
            if (listBackground == null) {
                listBackground =
                    context.resources.getDrawable(R.drawable.phone_twopane_recoil_list_bg, null)
            }
            clickContainer.background = listBackground
        } else {
            val typedValue = TypedValue()
            context.theme.resolveAttribute(
                android.R.attr.listChoiceBackgroundIndicator, typedValue, true
            )
            clickContainer.setBackgroundResource(typedValue.resourceId)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger2.debug(TAG, "onDetachedFromWindow")
        // dimensionsLoaded is shared, so the next row constructed reloads the shared dimensions.
        // animating is cleared so a row reattached after an interrupted animation lays out
        // normally.
        dimensionsLoaded = false
        animating = false
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w != oldw) {
            // Converts pixels to dp. For example, 1080 px at density 3.0 gives 360 dp.
            widthDp = w / resources.displayMetrics.density
            val fontScale = resources.configuration.fontScale
            val width = widthDp
            Logger2.info(TAG, "isLargeTextLayoutConfiguration font :$fontScale, width :$width")
            // For example, a scale of 1.2 at 300 dp or 1.3 at 360 dp enables the check. A scale of
            // 1.2 at 360 dp or 1.3 at 411 dp does not.
            largeTextConfiguration =
                (fontScale >= 1.1f && width <= 320.0f || fontScale >= 1.3f && width < 411.0f) && width > 0.0f
            updateTimeTextLines()
        }
        val isNarrowScreen = isNarrowScreen()
        if (narrowScreen != isNarrowScreen) {
            narrowScreen = isNarrowScreen
            // Spacing is applied in a posted task instead of directly, because this callback runs
            // during layout.
            post { applyLayoutSpacing(this, isNarrowScreen) }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Within a layout pass, the arrangement is updated directly. Otherwise only a relayout of
        // the time text is queued.
        if (isInLayout) {
            updateLargeTextLayout()
        } else {
            post { requestTimeLayout(this) }
        }
    }

    override fun requestLayout() {
        // The large-text decision is refreshed before the layout request goes up, so new
        // constraints are part of the pass it triggers.
        updateLargeTextLayout()
        super.requestLayout()
    }

    fun setClickListeners(onClickListener: View.OnClickListener?, onLongClickListener: View.OnLongClickListener?) {
        clickListener = onClickListener
        val expandLayout = expandLayout
        // The expand controller gets the listeners only when both are non-null. The row keeps the
        // click listener either way.
        if (onClickListener != null && onLongClickListener != null) {
            expandLayout.clickListener = onClickListener
            expandLayout.longClickListener = onLongClickListener
            expandLayout.bindClickListeners()
        }
    }

    fun setTwoPaneSelected(isSelected: Boolean) {
        clickContainer.isSelected = isSelected
        if (twoPane) {
            // Semi-bold selection styling applies only in two-pane mode. The selected state is set
            // in every mode.
            primaryLayout.setSemiBold(isSelected)
        }
    }

    fun setIsTwoPane(isTwoPane: Boolean) {
        twoPane = isTwoPane
        updateSpacing(narrowScreen)
    }

    /////////// EXPAND VIEW
    val expandView get() =  expandLayout.expandContainer

    fun setListActionDataForExpand(listActionData: ListActionData) {
        // Delegates to the controller, which receives the action data.
        expandLayout.hidePlayer(listActionData)
    }

    fun applyExpandedLayout() {
        // The type icon is faded out rather than removed, so it still takes up space.
        imageViewTypeIcon.alpha = 0.0f
        val expandWTextSize = resources.getDimension(R.dimen.w_list_primary_text_size_expanded)
        primaryLayout.mainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, expandWTextSize)
        primaryLayout.countText.setTextSize(TypedValue.COMPLEX_UNIT_PX, expandWTextSize)
        // Expanded text is semi-bold on phones, and in two-pane only when the row is selected.
        primaryLayout.setSemiBold((!twoPane) || clickContainer.isSelected)
        if (!isCheckBoxVisible) {
            val textStartMargin =
                resources.getDimensionPixelSize(R.dimen.expand_view_text_start_margin)
            val typeIconWidth = if (imageViewTypeIcon.visibility == View.VISIBLE) {
                resources.getDimensionPixelSize(R.dimen.call_log_list_item_type_icon_size)
            } else {
                0
            }
            (containerCallLogText.layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin =
                    resources.getDimensionPixelSize(R.dimen.expand_view_text_top_margin)
                bottomMargin =
                    resources.getDimensionPixelSize(R.dimen.expand_view_text_bottom_margin)
                // Start margin = text margin - horizontal padding - type icon width. For example,
                // 56 - 24 - 16 = 16. On narrow screens the first two are halved: 28 - 12 - 16 = 0.
                marginStart =
                    (if (narrowScreen) textStartMargin / 2 else textStartMargin) - (if (narrowScreen) paddingHorizontal / 2 else paddingHorizontal) - typeIconWidth
            }.let { containerCallLogText.layoutParams = it }
        }
        // INVISIBLE keeps the time column's space in layout while hiding it.
        timeExtraContainer.visibility = View.INVISIBLE
        getExpandDividerTop().visibility = if (expandDividerTopHidden) View.GONE else View.VISIBLE
        getExpandDividerBottom().visibility =
            if (expandDividerBottomHidden) View.GONE else View.VISIBLE
        (containerCallLogText.layoutParams as ConstraintLayout.LayoutParams).apply {
            if (isPhotoVisible()) {
                endToStart = R.id.expand_photo_layout
                endToEnd = -1
            } else {
                endToStart = -1
                endToEnd = 0
            }
        }.let { containerCallLogText.layoutParams = it }
        (timeExtraContainer.layoutParams as ConstraintLayout.LayoutParams).apply {
            // The time column is detached from the text container's end. invalidateExpandLayout
            // restores the link when the row collapses.
            startToEnd = -1
        }.let { timeExtraContainer.layoutParams = it }
    }

    /////////////PLAYER
    fun bindRecordPlayer(listActionData: ListActionData?, z: Boolean, z2: Boolean) {
        val expandLayout = expandLayout
        val actionData = listActionData!!
        val callLogData = actionData.callLogData
        val recordUri = actionData.recordUri
        val recordPath = actionData.recordPath
        val recordType = actionData.recordType
        // The expand controller's aiEnabled is set only when the record type is 1800 and z2 is
        // true.
        val isAiRecord = recordType == 1800 && z2
        expandLayout.aiEnabled = isAiRecord
        // The player is flagged with isAiCall when the call type is 1800, or the record type is
        // 1800 with a record status of 5, or aiEnabled was set above.
        val isAiCall = actionData.type == 1800 || recordType == 1800 && callLogData.recordStatus == 5 || isAiRecord
        Logger2.info("CallLogExpandLayout", "setRecordPlayer $recordUri $recordPath")
        // The player binds only for an expanded row with a record uri and a non-empty path.
        if (expandLayout.expandable && recordUri != null && !recordPath.isNullOrEmpty()) {
            val animatorSet = expandLayout.animationHelper.animatorSet
            // The bind is skipped while the controller's animator set is running.
            if (animatorSet == null || !animatorSet.isRunning) {
                expandLayout.voicemailPlayer.visibility = View.VISIBLE
                val duration = callLogData.duration
                // The answer-memo flag is a case-sensitive substring test on the record path.
                val isAnswerMemo = recordPath.contains("AnswerMemo", false)
                val playerData = VoicemailPlayerData(
                    recordUri, false, false, false, isAnswerMemo, isAiCall, recordPath, callId = duration
                )
                expandLayout.voicemailPlayer.updateVoicemail(playerData)
                expandLayout.voicemailPlayer.setVoicemailPlayEventListener(ExpandPlayEventListener(expandLayout, 0))
                (expandLayout.voicemailPlayer.findViewById<View>(R.id.image_view_hide_player) as ImageView)
                    .setOnClickListener(ExpandClickListener(12, expandLayout, actionData))
                (expandLayout.voicemailPlayer.layoutParams as ConstraintLayout.LayoutParams).apply {
                    topToTop = 0
                    topToBottom = -1
                }.let { expandLayout.voicemailPlayer.layoutParams = it }
                (expandLayout.recordedFilePlayerView.layoutParams as ConstraintLayout.LayoutParams).apply {
                    bottomToTop = -1
                    bottomToBottom = 0
                }.let { expandLayout.recordedFilePlayerView.layoutParams = it }
                expandLayout.voicemailPlayer.findViewById<View>(R.id.image_view_hide_player)!!.visibility = View.VISIBLE
                // Each bind starts from this state: recorded-file view and divider hidden, player
                // at the top with wrap-content height. Only z brings the recorded-file view back.
                expandLayout.recordedFilePlayerView.visibility = View.GONE
                expandLayout.actionDivider?.visibility = View.GONE
                val playerView: View = expandLayout.voicemailPlayer
                playerView.findViewById<View>(R.id.file_name)!!.visibility = View.GONE
                playerView.findViewById<View>(R.id.delete_button)!!.visibility = View.GONE
                playerView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                // Marks the player as shown, which locks the sub text (isSubTextLocked) and lets
                // stopPlayer release it.
                expandLayout.playerShown = true
                // When z is set, the recorded-file view and divider are shown. A pre-draw listener
                // is registered on the expand container, and requestLayout makes sure a draw pass
                // follows for it.
                if (z) {
                    expandLayout.recordedFilePlayerView.visibility = View.VISIBLE
                    expandLayout.actionDivider?.visibility = View.VISIBLE
                    val animator = expandLayout.animationHelper
                    val expandMultiNumberLayout = expandLayout.multiNumberLayout
                    val expanded = actionData.expandState.isExpanded()
                    val expandContainer = expandLayout.expandContainer
                    val viewTreeObserver = expandContainer.viewTreeObserver
                    viewTreeObserver.addOnPreDrawListener(
                        ExpandPreDrawListener2(viewTreeObserver, animator, expandLayout, expandMultiNumberLayout, true, expanded)
                    )
                    expandContainer.requestLayout()
                }
            }
        }
    }

    fun bindExpandData(actionData: ListActionData?) {
        // The !! throws on null action data.
        expandLayout.updateBlockState(actionData!!)
    }

    fun refreshExpandView(listActionData: ListActionData?): Boolean {
        val expandLayout = expandLayout
        val actionData = listActionData!!
        Logger2.debug("CallLogExpandLayout", "refreshExpandView in")
        // Only an inflated, visible expand view is refreshed. Any other state returns false
        // without changing flags.
        if (expandLayout.initialized && expandLayout.expandContainer.visibility == View.VISIBLE) {
            // sortedEntries.value must be a SortedSet. An empty set collapses the row and clears
            // the expanded position to -1.
            val empty = (actionData.sortedEntries.value as SortedSet<*>).isEmpty()
            val hasActions = !empty
            DebugLog.logBoolean("refreshExpandView mid : ", "CallLogExpandLayout", hasActions)
            if (!empty) {
                // Non-empty entries keep the row expanded and rebind its listeners and expand
                // icon.
                expandLayout.expandable = true
                expandLayout.bindClickListeners()
                expandLayout.expandButtonLayout.setCallLogExpandIcon(actionData)
                return hasActions
            }
            expandLayout.expandable = false
            actionData.expandState.setExpandedPosition(-1)
            return hasActions
        }
        // Logged here only when the expand view is not inflated or not visible.
        DebugLog.logBooleanInfo("refreshExpandView initialized ", "CallLogExpandLayout", expandLayout.initialized)
        return false
    }

    fun setVoicemailPlayEventListener(listener: PlaybackCallback?) {
        // The listener is stored on the controller as tagHelper.
        expandLayout.tagHelper = listener
    }

    fun setPlayed(state: Boolean) {
        expandLayout.voicemailRead = state
    }

    val isPlayed get() = expandLayout.voicemailRead

    val isRecordPlayerVisible get() = expandLayout.playerShown

    val isExpandFlagSet get() = expandLayout.aiEnabled

    val isExpanded get() = expandLayout.expandable

    /** Whether the row's expand view has been inflated, so there is an expanded part to close. */
    fun isExpandable() = expandLayout.initialized

    /** Closes the expand view without animation (a recycled row must not come back expanded). */
    fun collapse() {
        expandLayout.expandable = false
        if (expandLayout.initialized) {
            expandLayout.expandContainer.visibility = View.GONE
        }
        invalidateExpandLayout()
        updateTextMargins()
    }

    /** The pressed state of the row's click area (cleared when a two-pane selection is shown instead). */
    var pressedHighlight: Boolean
        get() = clickContainer.isPressed
        set(value) {
            clickContainer.isPressed = value
        }

    /** The focus of the row's click area: false clears it, true asks for it. */
    var focusedHighlight: Boolean
        get() = clickContainer.isFocused
        set(value) {
            if (value) clickContainer.requestFocus() else clickContainer.clearFocus()
        }

    fun invalidateExpandLayout() {
        // Any call made during an animation is lost. The animator must call this again (or
        // collapse) after clearing animating.
        if (animating) {
            Logger2.info(TAG, "invalidateExpandLayout ignored while animating")
            return
        }
        if (expandLayout.initialized && expandLayout.expandable) {
            applyExpandedLayout()
        } else {
            // Collapsed branch: undoes everything applyExpandedLayout changed, including the type
            // icon alpha, text size, weight, margins, photo, dividers and time constraints.
            imageViewTypeIcon.alpha = 1.0f
            (containerCallLogText.layoutParams as ConstraintLayout.LayoutParams).apply {
                val verticalPadding = if (secondaryLayout.hasVisibleSubContent()) {
                    resources.getDimensionPixelSize(R.dimen.call_log_list_item_padding_vertical_two_line)
                } else {
                    resources.getDimensionPixelSize(R.dimen.call_log_list_item_padding_vertical_one_line)
                }
                topMargin = verticalPadding
                bottomMargin = verticalPadding
                // For example, with photoTextSpace 24 and cancellation padding 8 and no checkbox:
                // 16 normally, or (24 - 8) / 2 = 8 on narrow screens.
                val startMargin = if (narrowScreen) {
                    (photoTextSpace - if (!isCheckBoxVisible) cancellationStartPadding else 0) / 2
                } else {
                    photoTextSpace - if (!isCheckBoxVisible) cancellationStartPadding else 0
                }
                marginStart = startMargin
            }.let { containerCallLogText.layoutParams = it }

            resources.getDimension(R.dimen.w_list_primary_text_size).let {
                primaryLayout.mainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
                primaryLayout.countText.setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
            }
            // Collapsed text is semi-bold only for the selected row in two-pane mode.
            primaryLayout.setSemiBold(twoPane && clickContainer.isSelected)

            // The photo, time column and dividers are only changed if they exist, so no stubs are
            // inflated here.
            if (photoLayout != null) {
                photoLayout!!.visibility = View.GONE
            }
            timeExtraContainer.visibility = View.VISIBLE
            if (expandDividerTop != null) {
                expandDividerTop!!.visibility = View.GONE
            }
            if (expandDividerBottom != null) {
                expandDividerBottom!!.visibility = View.GONE
            }

            (containerCallLogText.layoutParams as ConstraintLayout.LayoutParams).apply {
                // Re-applies the constraints for the current largeTextLayout, since
                // applyExpandedLayout may have overwritten them.
                if (largeTextLayout) {
                    endToStart = -1
                    endToEnd = 0
                } else {
                    endToStart = R.id.continer_call_log_time_extra
                    endToEnd = -1
                }
            }.let { containerCallLogText.layoutParams = it }

            (timeExtraContainer.layoutParams as ConstraintLayout.LayoutParams).apply {
                startToEnd = if (largeTextLayout) {
                    -1
                } else {
                    R.id.container_call_log_text
                }
            }.let { timeExtraContainer.layoutParams = it }
        }
        // The background is refreshed on both branches.
        updateBackground()
    }

    /////////////// VALUESETTERS
    fun setCountText(groupingCount: Int) {
        primaryLayout.setCountText(groupingCount)
    }

    fun setTimeTextColor(color: Int) {
        textViewTime.setTextColor(color)
    }

    fun setTimeTextColorByMissedType(isMissedType: Boolean) {
        if (isMissedType) {
            // -1 means not loaded yet. The resolved color is cached in the companion for every
            // row.
            if (missedTimeTextColor == -1) {
                missedTimeTextColor = context.getColor(R.color.basic_token_sys_red_bright)
            }
            setTimeTextColor(missedTimeTextColor)
        } else {
            if (timeTextColor == -1) {
                timeTextColor = context.getColor(R.color.calllog_time_text_color)
            }
            setTimeTextColor(timeTextColor)
        }
    }

    fun setTimeTextFontWeightForMissedCalls(isMissedType: Boolean) {
        val typeface = textViewTime.typeface
        if (isMissedType) {
            // The typeface is created once from the first row's time typeface and then reused by
            // every row. onConfigurationChanged does not clear it.
            if (primaryTextWeightExpanded == -1) {
                primaryTextWeightExpanded =
                    resources.getInteger(R.integer.call_log_item_primary_text_weight_expanded)
            }
            if (expandedTimeTypeface == null) {
                expandedTimeTypeface = Typeface.create(
                    typeface, primaryTextWeightExpanded, false
                )
            }
            textViewTime.typeface = expandedTimeTypeface
        } else {
            if (primaryTextWeight == -1) {
                primaryTextWeight =
                    resources.getInteger(R.integer.call_log_item_primary_text_weight)
            }
            if (timeTypeface == null) {
                timeTypeface = Typeface.create(typeface, primaryTextWeight, false)
            }
            textViewTime.typeface = timeTypeface
        }
    }

    fun setTimeText(time: String?, extraTime: String) {
        // Above a scale of 1.3, the size is dimension * 1.3 / scale. For example, 40 px at scale
        // 2.0 becomes 26 px. Unit 0 is COMPLEX_UNIT_PX.
        if (context.resources.configuration.fontScale > 1.3f) {
            textViewTime.setTextSize(
                0, resources
                    .getDimension(R.dimen.call_log_list_item_time_text_size) * 1.3f / context.resources.configuration.fontScale
            )
        }
        var tempTime = time
        // Records where the separator will begin. For example, time "10:30" with extra "2 min"
        // gives 5, and swapTimeSeparator later expects ", " or a line break at index 5.
        timeSeparatorStart = if (TextUtils.isEmpty(extraTime)) -1 else time.orEmpty().length
        if (!TextUtils.isEmpty(extraTime)) {
            // The separator is a line break with two lines when isTwoLineTimeText holds, otherwise
            // ", " on one line.
            if (isTwoLineTimeText) {
                tempTime = CommonUtils.joinThree(time.orEmpty(), "\n", extraTime)
                textViewTime.maxLines = 2
            } else {
                tempTime = CommonUtils.joinThree(time.orEmpty(), ", ", extraTime)
                textViewTime.maxLines = 1
            }
        }
        textViewTime.text = tempTime
    }

    fun clearTimeText() {
        // Resetting the index keeps a later updateTimeTextLines from swapping characters in
        // unrelated text.
        timeSeparatorStart = -1
        textViewTime.text = ""
        textViewTime.maxLines = 1
    }

    fun setMainTextColor(color: Int) {
        primaryLayout.mainText.setTextColor(color)
        primaryLayout.countText.setTextColor(color)
    }

    fun getTextViewMain(): TextView = primaryLayout.mainText
    /**
     * The !! throws until the sub text stub has been inflated. prepareSubText inflates it.
     */
    fun getTextViewSub(): TextView = secondaryLayout.subText!!
    /** The sub text view, or null while the row has shown no sub text (its stub is not inflated yet). */
    fun getTextViewSubOrNull(): TextView? = secondaryLayout.subText

    fun setExpandViewPhoto(item: CallLogViewItem) {
        // Photos apply only to an initialized, expanded row. Fake calls hide any existing photo
        // instead.
        if (expandLayout.initialized && expandLayout.expandable) {
            if (item.listActionData.isFakeCall) {
                if (photoLayout != null) {
                    photoLayout!!.visibility = View.GONE
                }
            } else {
                if (photoLayout == null) {
                    photoLayout =
                        (findViewById<View>(R.id.stub_call_log_photo) as ViewStub)
                            .inflate() as CallLogPhotoLayout
                    photoLayout!!.layoutDirection = if (layoutRtl) 1 else 0
                }
                setPhotoSubIcon(item)
                // bind needs a non-null listener, so setClickListeners must run first.
                photoLayout!!.bind(item, clickListener!!)
            }
        }
    }

    fun isSecondaryTwoLine() = secondaryLayout.hasVisibleSubContent()

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // Only expanded rows are drawn over. A negative radius means the companion cache is empty,
        // and the radius and divider color are loaded together.
        if (expandLayout.expandable) {
            if (expandViewRadius < 0.0f) {
                expandViewRadius =
                    context.resources.getDimension(R.dimen.expand_view_radius)
                expandDividerColor = context.getColor(R.color.expand_divider_color)
            }
            // The bottom edge is the click container's bottom plus the expand button layout's
            // bottom.
            val measuredHeight = (clickContainer.bottom
                    + expandLayout.expandButtonLayout.bottom)
            val path = roundRectPath
            path.reset()
            path.addRoundRect(
                clickContainer.left.toFloat(),
                clickContainer.top.toFloat(),
                clickContainer.right.toFloat(),
                measuredHeight.toFloat(),
                expandViewRadius,
                expandViewRadius,
                Path.Direction.CW
            )
            val save = canvas.save()
            try {
                // clipOutPath followed by clipRect leaves only the rectangle's four corners
                // outside the rounded shape. drawColor fills just those corners with the divider
                // color.
                canvas.clipOutPath(path)
                canvas.clipRect(
                    clickContainer.left.toFloat(),
                    clickContainer.top.toFloat(),
                    clickContainer.right.toFloat(),
                    measuredHeight.toFloat()
                )
                canvas.drawColor(expandDividerColor)
            } finally {
                // Restoring to the saved count removes both clips even if drawing throws.
                canvas.restoreToCount(save)
            }
        }
    }

    /**
     * The time is rebuilt from the current text by swapping the separator at its recorded
     * position. The relayout is posted because this also runs from layout callbacks.
     */
    fun updateTimeTextLines() {
        // Nothing changes unless the feature check allows time text wrapping.
        if (FeatureUtils.isTimeTextWrapSupported()) {
            val charSequence = textViewTime.text.toString()
            if (isTwoLineTimeText) {
                textViewTime.text = swapTimeSeparator(charSequence, ", ", "\n")
                textViewTime.maxLines = 2
            } else {
                textViewTime.text = swapTimeSeparator(charSequence, "\n", ", ")
                textViewTime.maxLines = 1
            }
            textViewTime.post { requestTimeLayout(this) }
        }
    }

    private fun swapTimeSeparator(text: String, from: String, to: String): String {
        val start = timeSeparatorStart
        // A separator is swapped only if it starts exactly at the recorded index. For example,
        // "10:30, 2 min" with index 5 becomes "10:30\n2 min". With -1, or different text at that
        // index, the string is returned unchanged.
        return if (start >= 0 && text.startsWith(from, start)) {
            text.replaceRange(start, start + from.length, to)
        } else {
            text
        }
    }

    val cancellationStartPaddingValue get() = cancellationStartPadding

    /**
     * False while the checkbox stub has never been inflated, without inflating it.
     */
    val isCheckBoxVisible get() =  checkBoxView != null && checkBoxView?.visibility == View.VISIBLE

    /**
     * These fields are static and shared by every row in the process. The -1 or null values mean
     * "not loaded yet".
     */
    companion object {
        private const val TAG = "CallLogItemLayout"

        private var primaryTextColor = -1
        private var twoPaneTextColor = -1
        private var missedTimeTextColor = -1
        private var timeTextColor = -1
        private var missedTypeIconTint: ColorStateList? = null
        private var typeIconTint: ColorStateList? = null

        /**
         * The divider color and radius are loaded together in dispatchDraw. A negative radius
         * means both need loading.
         */
        private var expandDividerColor = -1
        private var expandViewRadius = -1f

        /**
         * These five dimensions are loaded in init only while dimensionsLoaded is false.
         */
        private var selectionToTypeIconPadding = 0
        private var defaultStartPaddingTablet = 0
        private var selectionStartPaddingTablet = 0
        private var photoTextSpace = 0
        private var primaryTextWeight = -1
        private var primaryTextWeightExpanded = -1

        private var timeTypeface: Typeface? = null
        private var expandedTimeTypeface: Typeface? = null
        /**
         * Cleared by detach and resetDimensions, so the next row constructed reloads the
         * dimensions.
         */
        private var dimensionsLoaded = false
        private var paddingHorizontal = 0

        /** Makes every row re-read the shared dimensions (the search list calls it when it goes away). */
        @JvmStatic
        fun resetDimensions() {
            dimensionsLoaded = false
        }

        fun applyLayoutSpacing(callLogItemLayout: CallLogItemLayout, isNarrow: Boolean) {
            // Posted from onSizeChanged once the narrow state flips. Expanded rows also need their
            // expanded margins recalculated for the new state.
            callLogItemLayout.updateSpacing(isNarrow)
            if (callLogItemLayout.expandLayout.expandable) {
                callLogItemLayout.applyExpandedLayout()
            }
        }

        fun createExpandLayout(callLogItemLayout: CallLogItemLayout): CallLogExpandController {
            // The controller is given secondaryLayout, so the row layout must already be inflated
            // when expandLayout is first read.
            return CallLogExpandController(
                callLogItemLayout.context, callLogItemLayout.secondaryLayout, callLogItemLayout
            )
        }

        fun requestTimeLayout(callLogItemLayout: CallLogItemLayout) {
            // Used from posts, so the time view relayouts after the current layout pass.
            callLogItemLayout.textViewTime.requestLayout()
        }
    }

    fun setAnimating(isAnimating: Boolean) {
        animating = isAnimating
    }

    fun setKeepLayout(isKeepLayout: Boolean) {
        // Freezing maxLines at the current lineCount keeps the main text height fixed. Releasing
        // it restores a two-line limit.
        if (keepLayout != isKeepLayout) {
            keepLayout = isKeepLayout
            primaryLayout.mainText.maxLines = if (isKeepLayout) {
                primaryLayout.mainText.lineCount
            } else 2
        }
    }

    fun setMainTextDefaultColor(isTwoPane: Boolean) {
        // Two-pane rows use their own color unless the wallpaper theme is on. Both colors are
        // cached in the companion.
        val textColor = if (isTwoPane && !DialerUiUtils.isWallpaperThemeOn()) {
            if (twoPaneTextColor == -1) {
                twoPaneTextColor = context.getColor(R.color.contact_list_main_text_color_delta)
            }
            twoPaneTextColor
        } else {
            if (primaryTextColor == -1) {
                primaryTextColor = context.getColor(R.color.primary_text_color)
            }
            primaryTextColor
        }
        setMainTextColor(textColor)
    }

    init {
        // Read once per row, so a locale change reaches only rows created afterwards.
        layoutRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
        setWillNotDraw(false)
        orientation = VERTICAL
        // The layout must be inflated before any lazy view getter or the expand controller is
        // used.
        inflate(context, R.layout.layout_call_log_item, this)
        // Only the first row since the last reset reads these resources. Later rows reuse the
        // companion values.
        if (!dimensionsLoaded) {
            paddingHorizontal =
                resources.getDimensionPixelSize(R.dimen.call_log_list_item_padding_horizontal)
            selectionToTypeIconPadding =
                resources.getDimensionPixelSize(R.dimen.call_log_list_item_padding_selection_to_type_icon)
            defaultStartPaddingTablet =
                resources.getDimensionPixelSize(R.dimen.call_log_list_item_padding_start_default_tablet)
            selectionStartPaddingTablet =
                resources.getDimensionPixelSize(R.dimen.call_log_list_item_padding_start_selection_tablet)
            photoTextSpace =
                resources.getDimensionPixelSize(R.dimen.call_log_list_item_space_photo_text)
            dimensionsLoaded = true
        }
        // Runs last because it reads clickContainer, which needs the inflated layout.
        updateBackground()
    }
}
