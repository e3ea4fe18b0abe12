/*
 * Shows the phone number line of a call log entry: a type prefix, the number text, a next arrow
 * when the entry has several numbers, and a validation icon. setMultiNumberData uses a
 * CallLogViewItem to decide whether the line is shown. It skips a full rebind when lastPhoneNumber
 * and the texts on screen already match. Otherwise it fills the texts and calls
 * setMultiNumberSelectionVisibility, which sets clickability, the arrow, the background and the
 * spoken text and then calls bindActionData. setSinglePhoneNumber is a separate path that shows a
 * plain number. Views come lazily through MultiNumberViewProvider.
 */
package com.samsung.android.dialer.calllog.view.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.dialer.types.ListActionData
import app.callduration.MultiNumberViewProvider
import app.calllog4.CallLogViewItem
import app.ui2.DialerUiUtils

import com.samsung.android.dialer.R

import java.util.Locale

class CallLogMultiNumberLayout(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs) {

    /**
     * Each view is fetched once through its MultiNumberViewProvider index on first read.
     */
    private val multiNumberText: TextView by lazy(MultiNumberViewProvider(this, 0))
    private val multiNumberTypeText: TextView by lazy(MultiNumberViewProvider(this, 1))
    val nextIcon: ImageView by lazy(MultiNumberViewProvider(this, 2))
    private val validationIcon: ImageView by lazy(MultiNumberViewProvider(this, 3))
    /**
     * The number last bound by setMultiNumberData. It is null while the layout is hidden or
     * showing a single number, and that forces a full rebind on the next call.
     */
    var lastPhoneNumber: String? = null

    /**
     * Joins the type (which ends in a space), the number, the more text and the button text, read
     * apart: type "Home " and number "1234" give "Home 1234, More, Button".
     */
    private fun getMultiNumberSelectionDescription(): String {
        val numberTypeText = this.multiNumberTypeText.text
        val multiText = this.multiNumberText.text
        val moreText = context.getString(R.string.expandable_list_view_more)
        val buttonString = context.getString(R.string.button)
        return "$numberTypeText$multiText, $moreText, $buttonString"
    }

    /**
     * Only a visibilityType of 3 shows the validation icon; every other value hides it.
     */
    private fun setValidationIcon(visibilityType: Int) {
        if (visibilityType == 3) {
            this.validationIcon.visibility = VISIBLE
        } else {
            this.validationIcon.visibility = GONE
        }
    }

    /**
     * Rewrites both texts. Only when the data has several numbers does it also replace the content
     * description with the full selection description.
     */
    fun bindActionData(actionData: ListActionData) {
        this.multiNumberTypeText.text = MultiNumberTexts.getSubtitlePrefix(actionData)
        this.multiNumberText.text = MultiNumberTexts.getDisplayName(actionData)
        if (actionData.hasMultiNumber) {
            this.contentDescription = getMultiNumberSelectionDescription()
        }
    }

    /**
     * The layout is hidden, and lastPhoneNumber cleared, in four cases: multi-number is disabled,
     * there are no entries, the contact is unknown and not an emergency number, or recordPath is
     * non-empty. The validation icon is updated on every path, including the early return.
     */
    fun setMultiNumberData(viewItem: CallLogViewItem) {
        val actionData = viewItem.listActionData
        if (!viewItem.isMultiNumberEnabled || actionData.sortedEntries.value.isEmpty()) {
            visibility = GONE
            lastPhoneNumber = null
        } else if (actionData.isUnknownContact && !actionData.isEmergencyNumber) {
            visibility = GONE
            lastPhoneNumber = null
        } else if (TextUtils.isEmpty(actionData.recordPath)) {
            visibility = VISIBLE
            val phoneNumber = actionData.phoneNumber
            // The same number with the same type word is already shown, so only the validation icon needs updating
            // (a row reopened is drawn with the fallback word before its numbers select the number's type)
            if (phoneNumber != null && phoneNumber.isNotEmpty() && actionData.phoneNumber == lastPhoneNumber && multiNumberText.text.isNotEmpty()
                    && multiNumberTypeText.text.toString() == MultiNumberTexts.getSubtitlePrefix(actionData)) {
                this.setValidationIcon(viewItem.viewState)
                return
            }
            // Emergency numbers hide the type prefix and show only the display name.
            if (actionData.isEmergencyNumber) {
                multiNumberTypeText.visibility = GONE
                this.multiNumberText.text = MultiNumberTexts.getDisplayName(actionData)
                this.lastPhoneNumber = actionData.phoneNumber
            } else {
                this.multiNumberTypeText.visibility = VISIBLE
                this.multiNumberTypeText.text = MultiNumberTexts.getSubtitlePrefix(actionData)
                this.multiNumberText.text = MultiNumberTexts.getDisplayName(actionData)
                this.lastPhoneNumber = actionData.phoneNumber
            }
            // Both branches store phoneNumber first, so an identical bind next time takes the
            // early return.
            this.setMultiNumberSelectionVisibility(actionData)
        } else {
            visibility = GONE
            lastPhoneNumber = null
        }
        this.setValidationIcon(viewItem.viewState)
    }

    fun setMultiNumberSelectionVisibility(actionData: ListActionData) {
        // With several numbers the line becomes clickable and shows the arrow. scaleX of -1
        // mirrors the arrow for right-to-left locales, and the ripple background depends on
        // isShowButtonBackground.
        if (actionData.hasMultiNumber) {
            isClickable = true
            contentDescription = getMultiNumberSelectionDescription()
            this.nextIcon.visibility = VISIBLE
            if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == LAYOUT_DIRECTION_LTR) {
                nextIcon.scaleX = 1.0f
            } else {
                nextIcon.scaleX = -1.0f
            }
            if (DialerUiUtils.isShowButtonBackground()) {
                this.setBackgroundResource(R.drawable.dialtacts_ripple_button_bg_with_show_button)
            } else {
                this.setBackgroundResource(R.drawable.dialtacts_ripple_list_bg)
            }
        } else {
            this.nextIcon.visibility = GONE
            // The prefix is used only while it is visible. Visible "Home " with "1234" gives "Home
            // 1234", while a hidden prefix gives "1234" alone.
            val numberTypeText = if (this.multiNumberTypeText.visibility == VISIBLE) this.multiNumberTypeText.text else ""
            val multi = this.multiNumberText.text
            this.contentDescription = "$numberTypeText$multi"
            isClickable = false
            background = null
            // Clears the padding together with the background, so the plain line sits flush.
            setPadding(0, 0, 0, 0)
        }
        // Runs after the description above is built, so in the single-number branch that
        // description uses the texts that were on screen before this rewrite.
        this.bindActionData(actionData)
    }

    /**
     * Clearing lastPhoneNumber means a following setMultiNumberData cannot take its early return.
     * Dropping the click listener and background turns the line back into plain text.
     */
    fun setSinglePhoneNumber(phoneNumber: String) {
        this.lastPhoneNumber = null
        this.multiNumberText.text = phoneNumber
        this.multiNumberTypeText.visibility = GONE
        this.nextIcon.visibility = GONE
        this.validationIcon.visibility = GONE
        setOnClickListener(null)
        isClickable = false
        contentDescription = phoneNumber
        background = null
        setPadding(0, 0, 0, 0)
        visibility = VISIBLE
    }

    init {
        tag = 70
    }
}

/** The MultiNumberViewProvider lookups hand back an untyped value; each lazy property takes it as its declared type. */
private fun <T> lazy(provider: MultiNumberViewProvider): Lazy<T> =
    kotlin.lazy { @Suppress("UNCHECKED_CAST") (provider.invoke() as T) }
