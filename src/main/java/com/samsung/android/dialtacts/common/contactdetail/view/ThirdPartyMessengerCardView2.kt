/*
 * Shows a card listing a contact's third-party messenger entries, with one inflated row per header
 * entry, and opens a popup of actions for a messenger. bindData rebuilds the rows and decides the
 * card's visibility, and each row and icon gets a click listener that receives this view.
 * showActionPopup builds an ActionPopupWindow over an ActionListAdapter and stores it in
 * actionPopup. It also registers a layout-change listener on the card and passes that same
 * listener to the popup's dismiss listener. dispatchDraw paints rounded corners over the children
 * on every draw.
 */
package com.samsung.android.dialtacts.common.contactdetail.view

import app.callhistory.CardActionListener

import app.calllog.TaskDispatcher

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SeslLinearLayoutCompat

import app.contactdetail.ContactDetailUtils

import contactdetail.DispatchingItemClickListener
import contactdetail.MessengerCardClickListener
import contactdetail.PopupDismissListener
import contactdetail.ActionListAdapter

import com.samsung.android.dialer.R

import app.card.HeaderEntry
import app.card.MimeIntentItem
import app.card.ThirdPartyMessengerCardData

import app.dialer.dialog.LayoutChangeDispatcher

import java.util.ArrayList

import app.roundedcorner.CardShadowHelper

import app.parcel4.ActionPopupWindow

import app.Logger2
import app.SaLogger

import app.ui2.DialerUiUtils

class ThirdPartyMessengerCardView2 : LinearLayout {
    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Set only when bindData gets a non-empty list, so an empty list leaves the previous value in
     * place.
     */
    @JvmField
    var listener: CardActionListener? = null
    /**
     * Reset to null by every bind with no entries, which lets setViewsVisibility collapse the
     * whole card.
     */
    @JvmField
    var items: ArrayList<HeaderEntry>? = null
    @JvmField
    var itemViews: ArrayList<View>? = null
    /**
     * True when bindData received no listener, and rows then stay unclickable.
     */
    @JvmField
    var hideActions: Boolean = false
    @JvmField
    var actionPopup: ActionPopupWindow? = null
    @JvmField
    var popupAdapter: ActionListAdapter? = null
    /**
     * Resolved on first access, so it must not be read before the layout is inflated; the !! in
     * contentAreaLayout throws if the id is missing.
     */
    @JvmField
    val contentAreaLazy = lazy { findViewById<LinearLayout>(R.id.items_container_layout) }
    private val contentAreaLayout: LinearLayout
        get() = contentAreaLazy.value!!

    /**
     * Built once at construction with the tab color and drawn in dispatchDraw.
     */
    @JvmField
    val highlight = CardShadowHelper(context, 0).apply {
        setRoundedCorners(15)
        setRoundedCornerColor(15, context.getColor(R.color.action_bar_tab_color))
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun bindData(cardData: ThirdPartyMessengerCardData, listener: CardActionListener?, behaviorChanges: Boolean) {
        Logger2.log("ThirdPartyMessengerCardView", "bindData")
        hideActions = listener == null
        contentAreaLayout.removeAllViews()

        val isNotEmpty = cardData.viewItems.isNotEmpty()
        items = null
        if (isNotEmpty) {
            this.listener = listener
            items = cardData.viewItems as ArrayList<HeaderEntry>
            itemViews = ArrayList(cardData.viewItems.size)
            // Each row is inflated with this view as its parent but not attached, then added to
            // the content area below, so itemViews matches items in order and size.
            cardData.viewItems.forEach { item ->
                itemViews!!.add((LayoutInflater.from(context)
                    .inflate(R.layout.contact_detail_third_party_messenger_card_item, this, false) as SeslLinearLayoutCompat).apply {
                        val contentView = findViewById<LinearLayout>(R.id.content_view)!!
                        contentView.findViewById<TextView>(R.id.third_party_messenger_text)!!.text = item.messenger.label
                        contentView.findViewById<ImageButton>(R.id.third_party_messenger_icon)!!.apply {
                            setImageDrawable(item.icon)
                            setOnClickListener(MessengerCardClickListener(this@ThirdPartyMessengerCardView2, item, 0))
                            // Set after setOnClickListener, which makes a view clickable on
                            // Android, so behaviorChanges can still switch the icon off.
                            isClickable = !behaviorChanges
                            contentDescription = item.messenger.label
                        }
                        contentView.setOnClickListener(MessengerCardClickListener(this@ThirdPartyMessengerCardView2, item, 1))
                    })
            }
            contentAreaLayout.removeAllViews()
            val itemViewList = itemViews!!
            itemViewList.forEach { view ->
                contentAreaLayout.addView(view)
                val itemClickable = !behaviorChanges
                // A row is clickable only when a listener was given and behaviorChanges is false.
                view.isClickable = if (hideActions) false else itemClickable
            }
        }
        // An empty list with a listener sets the content area to GONE, and because items is null
        // the card is hidden too. Otherwise the card and content area become VISIBLE, which
        // includes an empty list bound without a listener.
        if (!hideActions && !isNotEmpty) {
            setViewsVisibility(8, contentAreaLayout)
        } else {
            setViewsVisibility(0, this, contentAreaLayout)
        }
    }

    fun setViewsVisibility(visibility: Int, vararg views: View?) {
        views.forEach { view ->
            view?.visibility = visibility
        }
        // Hides the whole card whenever hiding is requested and nothing is bound, no matter which
        // views were passed.
        if (visibility == View.GONE && (items == null || items!!.isEmpty())) {
            setVisibility(View.GONE)
        }
    }

    fun showActionPopup(anchor: View, item: HeaderEntry) {
        SaLogger.sendDetailLog("501", "5551", item.title2)
        val popupWindow = ActionPopupWindow(context).apply {
            val list = item.items
            popupAdapter = ActionListAdapter(item, context, list as ArrayList<MimeIntentItem>)
            setAdapter(popupAdapter)
            setOnItemClickListener(DispatchingItemClickListener(1, this@ThirdPartyMessengerCardView2))
            anchorView = anchor
            setModal(true)
        }
        val titleView = LayoutInflater.from(context)
            .inflate(R.layout.third_party_messenger_action_list_title, null)
        titleView.findViewById<TextView>(R.id.third_party_messenger_name)!!.text = item.messenger.label

        val isShowing = popupWindow.popup.isShowing
        if (isShowing) {
            // Detach the previous title view before replacing it
            val previousPrompt = popupWindow.promptView
            if (previousPrompt != null) {
                val parent: ViewParent? = previousPrompt.parent
                if (parent is ViewGroup) {
                    parent.removeView(popupWindow.promptView)
                }
            }
        }
        popupWindow.promptView = titleView
        if (isShowing) {
            popupWindow.show()
        }
        // The popup width is the widest measured item, raised to at least the default width, then
        // capped at the card width minus both side margins. For example, with a widest item of
        // 300, a default of 400 and a margin of 24, a card of 1000 gives 400, and a card of 380
        // gives 332.
        var maxItemWidth = resources.getDimensionPixelSize(R.dimen.contact_detail_pop_up_window_width)
        val width = (width - (resources.getDimensionPixelOffset(R.dimen.communication_card_sub_text_start_end_margin) * 2))
        popupWindow.width = ContactDetailUtils.measureMaxItemWidth(context, popupAdapter!!)
            .coerceAtLeast(maxItemWidth).coerceAtMost(width)
        popupWindow.horizontalOffset = resources.getDimensionPixelOffset(R.dimen.communication_card_sub_text_start_end_margin)

        actionPopup = popupWindow
        // The listener is registered on this card while the popup exists, and the same instance
        // goes to the dismiss listener.
        val addOnLayoutChangeListener = LayoutChangeDispatcher(3, this).apply {
            addOnLayoutChangeListener(this@apply)
        }
        actionPopup?.setOnDismissListener(PopupDismissListener(this, addOnLayoutChangeListener, 1))
        // The popup is shown only after its width, offset and dismiss listener are set, and the
        // pre-draw task then runs on its list view before that list is first drawn.
        actionPopup?.let { shownPopup ->
            shownPopup.show()
            DialerUiUtils.runOnPreDraw(shownPopup.listView, TaskDispatcher(8, shownPopup, this), false)
        }
    }

    public override fun dispatchDraw(canvas: Canvas) {
        // Children are drawn first, so the rounded corners, limited to the canvas clip bounds,
        // paint over them.
        super.dispatchDraw(canvas)
        highlight?.apply {
            canvas.getClipBounds(roundedCornerBounds)
            drawRoundedCorner(canvas)
        }
    }

    public override fun onFinishInflate() {
        super.onFinishInflate()
        // Applied once, after the XML children exist.
        ContactDetailUtils.applyDarkBackground(this)
    }
}

// The messenger a header row stands for, as this card names it. Its label is the display label
// that SearchPhotoHandler puts in the header's section (falling back to the account type). The
// detail log reports the header's title, the messenger's account type.
private class MessengerLabel(val label: String?)
private val HeaderEntry.messenger: MessengerLabel get() = MessengerLabel(contentsInfo.number ?: title)
private val HeaderEntry.title2: String? get() = title
