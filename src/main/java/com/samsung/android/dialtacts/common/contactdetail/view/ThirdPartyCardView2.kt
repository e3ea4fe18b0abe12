/*
 * Builds a card with up to two rows, a gift row and a transfer row, inside a lazily resolved
 * content area. Each row is a fresh inflation of the same item layout. bindCardData clears the
 * area, then fills and adds whichever rows the data enables, tagging each row and icon and wiring
 * separate click listeners for the icon and the row. Each icon's ripple hotspot is computed from
 * its laid-out size. If the icon has not been laid out yet, that step is deferred to a layout
 * listener. dispatchDraw paints rounded corners over the drawn children.
 */
package com.samsung.android.dialtacts.common.contactdetail.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.InsetDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.graphics.drawable.SeslRecoilDrawable
import androidx.appcompat.widget.SeslLinearLayoutCompat

import app.callhistory.DeferredTask
import app.common.util.DataUsageUtils
import app.contactdetail.ContactDetailUtils
import app.card.ThirdPartyCardData

import contactdetail.CardClickListener2
import contactdetail.ThirdPartyCardLayoutListener

import com.samsung.android.dialer.R

import app.delegate.DelegatingHolder

import app.roundedcorner.CardShadowHelper

class ThirdPartyCardView2(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * The content area is resolved on first use through DataUsageUtils.createLazy and then reused
     * across binds.
     */
    private val contentAreaLayout = DataUsageUtils.createLazy(DeferredTask(12, this))
    private val cardShadow = CardShadowHelper(context, 0).apply {
        setRoundedCorners(0x0f)
        setRoundedCornerColor(0x0f, context.getColor(R.color.action_bar_tab_color))
    }

    companion object {
        const val DEFAULT_FLAGS = 0

        @JvmStatic
        fun applyRippleBackground(target: ThirdPartyCardView2, view: ImageButton) {
            target.setRippleBackgroundToIcon(view)
        }
    }

    /**
     * Every read of this property inflates a new row detached from the card (attachToRoot false).
     * That is why the gift and transfer rows are separate instances that the caller must add
     * itself.
     */
    private val contentLayout: SeslLinearLayoutCompat
        get() {
            val inflater = LayoutInflater.from(context)
            return inflater.inflate(R.layout.contact_detail_third_party_card_item, this, false) as SeslLinearLayoutCompat
        }

    private fun getContentAreaLayout(): LinearLayout = contentAreaLayout.value as LinearLayout

    /**
     * Centres the ripple on the icon's visible area. The foreground is inset on the right, so the
     * centre moves left by half the inset. Example: a 48×48 icon, an 8px inset and a 20px radius
     * give x=20, y=24 and hotspot bounds (0, 4, 40, 44). This needs real width and height, which
     * is why unlaid icons are deferred. The drawable must be a SeslRecoilDrawable or the cast
     * throws.
     */
    private fun setRippleBackgroundToIcon(icon: ImageButton) {
        val background = context.getDrawable(R.drawable.contact_detail_contact_info_icon_bg) as SeslRecoilDrawable
        val resources = resources
        val inset = resources.getDimensionPixelSize(R.dimen.contact_info_card_default_item_end_button_background_inset_right)
        val x = (icon.width / 2) - (inset / 2)
        val y = icon.height / 2
        val radius = resources.getDimensionPixelSize(R.dimen.dialtacts_ripple_button_radius)

        background.setHotspotBounds(
            x - radius, y - radius,
            x + radius, y + radius
        )

        icon.foreground = InsetDrawable(background, 0, 0, inset, 0)
    }

    /**
     * Rebuilds the card from scratch on every call, so rows never accumulate across binds.
     */
    fun bindCardData(cardData: ThirdPartyCardData?, clickHandler: DelegatingHolder, disabled: Boolean) {
        val contentLayout = getContentAreaLayout()
        contentLayout.removeAllViews()

        // A null cardData leaves the area empty but does not change the card's visibility.
        if (cardData == null) return

        val spayAppName = cardData.spayAppName
        // The card is hidden when neither row is enabled, or when there are no display numbers,
        // even if a row flag is set.
        if ((!cardData.isVisibleGiftItem && !cardData.isVisibleTransferItemToss) || cardData.displayNumbers.isEmpty()) {
            visibility = View.GONE
            return
        }

        if (cardData.isVisibleGiftItem) {
            val giftLayout = this.contentLayout
            val container = giftLayout.findViewById<LinearLayout>(R.id.content_view)!!
            // The tags are string markers that code elsewhere can use to find these particular
            // views.
            container.tag = "samsung_pay_content_view"

            val headerText = container.findViewById<TextView>(R.id.third_party_card_header_text)!!
            headerText.text = headerText.resources.getString(R.string.send_a_gift_body_text)

            val bodyText = container.findViewById<TextView>(R.id.third_party_card_main_text)!!
            bodyText.text = spayAppName

            val icon = container.findViewById<ImageButton>(R.id.third_party_card_icon)!!
            icon.tag = "samsung_pay_icon"

            // If the icon is not laid out yet, or a layout is pending, its size is unreliable, so
            // the ripple is applied later by a layout-change listener.
            if (!icon.isLaidOut || icon.isLayoutRequested) {
                icon.addOnLayoutChangeListener(ThirdPartyCardLayoutListener(this, icon, 0))
            } else {
                setRippleBackgroundToIcon(icon)
            }

            icon.setImageDrawable(cardData.spayAppIcon)
            icon.contentDescription = spayAppName

            icon.setOnClickListener(CardClickListener2(clickHandler, cardData, 2))
            icon.isClickable = !disabled

            // Inserted at index 0 so the gift row always comes first.
            getContentAreaLayout().addView(giftLayout, 0)

            // The gift row's own divider is always hidden.
            val divider = container.findViewById<View>(R.id.divider)!!
            divider.visibility = View.GONE

            container.setOnClickListener(CardClickListener2(clickHandler, cardData, 3))
            container.visibility = View.VISIBLE
            container.isClickable = !disabled
        }

        if (cardData.isVisibleTransferItemToss) {
            val tossLayout = this.contentLayout
            val container = tossLayout.findViewById<LinearLayout>(R.id.content_view)!!
            container.tag = "toss_content_view"

            val divider = container.findViewById<View>(R.id.divider)!!
            // The transfer row shows its divider only when a gift row sits above it, so one line
            // separates the two rows.
            divider.visibility = if (cardData.isVisibleGiftItem) View.VISIBLE else View.GONE

            val headerText = container.findViewById<TextView>(R.id.third_party_card_header_text)!!
            headerText.text = headerText.resources.getString(R.string.transfer_money_body_text)

            val bodyText = container.findViewById<TextView>(R.id.third_party_card_main_text)!!
            bodyText.text = bodyText.resources.getString(R.string.transfer_money_main_text_toss)

            val icon = container.findViewById<ImageButton>(R.id.third_party_card_icon)!!
            icon.tag = "toss_icon"

            if (!icon.isLaidOut || icon.isLayoutRequested) {
                icon.addOnLayoutChangeListener(ThirdPartyCardLayoutListener(this, icon, 1))
            } else {
                setRippleBackgroundToIcon(icon)
            }

            icon.setImageDrawable(icon.resources.getDrawable(R.drawable.messages_toss, null))
            icon.contentDescription = icon.resources.getString(R.string.transfer_money_main_text_toss)

            icon.setOnClickListener(CardClickListener2(clickHandler, cardData, 0))
            icon.isClickable = !disabled

            // Appended after any gift row.
            getContentAreaLayout().addView(tossLayout)

            val contentClickListener = CardClickListener2(clickHandler, cardData, 1)
            container.visibility = View.VISIBLE
            container.setOnClickListener(contentClickListener)
            container.isClickable = !disabled
        }

        visibility = View.VISIBLE
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // Drawing can happen from the superclass constructor, before cardShadow is assigned.
        val shadow = cardShadow
        if (shadow != null) {
            canvas.getClipBounds(shadow.roundedCornerBounds)
            shadow.drawRoundedCorner(canvas)
        }
    }

    /**
     * The dark background is applied once the XML children exist.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        ContactDetailUtils.applyDarkBackground(this)
    }
}
