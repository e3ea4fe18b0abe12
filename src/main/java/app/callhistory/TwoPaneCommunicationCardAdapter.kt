/*
 * Shows one contact's communication card for the two-pane tablet call history, and only when the
 * tablet UI is active and an item has been set. onBindViewHolder keeps the holder in viewHolder.
 * It resets and loads the photo, fills either the reduced fake-call card or the full card, and
 * then embeds one call-log row through cardBinder. Callers set item, callLogItem, cardBinder and
 * the flags first. After a flag changes they call updateCard, which re-runs the padding, name,
 * label and action binders on the stored holder. bindActions keeps displayMode, hasLongClick and
 * hasVideoLongClick in step with the current item.
 */
package app.callhistory

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import com.samsung.android.dialer.R
import callhistory.HeaderPhotoLoader as DispatchHelper
import app.Logger2
import app.common.DeviceSpec
import app.common.FloatingFeatureUtil
import app.ui2.IconShape
import app.ui2.TintedIconBinder
import app.compat.AccessibilityCompat
import app.calllog.viewitem.CommunicationViewItem
import app.calllog.viewitem.IconInfo
import call.history.CallLogItem
import app.callhistory.history.HistoryItemAdapter

import androidx.recyclerview.widget.RecyclerView
import app.accessibility3.BaseViewHolder
import calllog.ui.ContextMenuListener

// 태블릿 분할 화면(TwoPane) 전용 통신 카드 어댑터.
// 하나의 아이템만 표시한다.

class TwoPaneCommunicationCardAdapter(val context: Context) : RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * The group-photo layout made visible on the last bind; the next bind hides it before choosing
     * a new one, so a card whose group size changed does not show two layouts.
     */
    var photoView: View? = null
    /**
     * When selected and not in select mode, the photo is clickable. In select mode, action
     * buttons, the pnl line and the context-menu target lose their clickability.
     */
    var isSelected = false
    /**
     * When either isPinned or isReadOnly is true, onBindViewHolder attaches no context menu to the
     * name or number.
     */
    var isPinned: Boolean = false
    var isReadOnly = false
    var isSelectMode = false

    // Set with each contact info: the entry is a group call, and the two-pane detail pane is open
    // (its buttons then take no long clicks).
    var isGroupCall = false
    /**
     * Read only by updateButtonState, which clears the clickability of a button's container while
     * this is true.
     */
    var isDetailPaneOpen = false
    /**
     * Copied from the voice-call icon info in bindActions each time that icon is shown;
     * hasVideoLongClick does the same for the video-call icon.
     */
    var hasLongClick: Boolean = false
    var hasVideoLongClick: Boolean = false
    /**
     * Assigned at the start of every onBindViewHolder. setBlocked and updateCard check that it is
     * initialized first, but updateMainClickable reads it directly and would throw before the
     * first bind.
     */
    lateinit var viewHolder: CommunicationCardViewHolder
    var callback: CommunicationCardCallback? = null
    var item: CommunicationViewItem? = null
    var callLogItem: CallLogItem? = null
    /**
     * The embedded call-log row is drawn only when both cardBinder and callLogItem are non-null;
     * otherwise that row is hidden.
     */
    var cardBinder: HistoryItemAdapter? = null
    val photoLoader = DispatchHelper(context)
    /**
     * Recomputed by bindActions from the voice-call icon's actionType; any type other than 2 or 7
     * leaves it DEFAULT.
     */
    var displayMode: DisplayMode = DisplayMode.DEFAULT

    fun getResourceString(id: Int): String {
        return context.getString(id)
    }

    /**
     * Keeps item and the block icon in agreement. Before the first bind only the item changes, and
     * the icon picks the value up later from item.isBlocked.
     */
    fun setBlocked(is_blocked: Boolean) {
        item?.isBlocked = is_blocked
        if (this::viewHolder.isInitialized) {
            viewHolder.blockIcon.visibility = if (is_blocked) View.VISIBLE else View.GONE
        }
    }

    /**
     * Each action slot follows the same rule. If its icon info is usable, the container gets a
     * click listener and bindActionIcons makes the slot visible. Otherwise the container's parent
     * is hidden. Requires a non-null item.
     */
    fun bindActions(holder: CommunicationCardViewHolder) {
        val callIcon = holder.voiceCallIcon
        val callContainer = callIcon.parent as View
        val callIconInfo = item!!.voiceCallIconInfo
        // Reset on every call so a previous item's mode does not carry over when the new voice
        // icon has another action type.
        displayMode = DisplayMode.DEFAULT
        // Unlike the other slots, the voice icon is also shown with iconId 0 when it supplies its
        // own drawable, and it is hidden when iconId is negative.
        if (callIconInfo != null && (callIconInfo.iconId > 0 || callIconInfo.tintedIcon.drawableIcon != null)) {
            callIcon.isEnabled = callIconInfo.isEnable
            when (callIconInfo.actionType) {
                // Type 1 dims a disabled voice icon to 0.4 alpha. An enabled one is drawn at full
                // opacity.
                1 -> callIcon.alpha = if (callIconInfo.isEnable) 1.0f else 0.4f
                2 -> displayMode = DisplayMode.UNIFIED
                7 -> displayMode = DisplayMode.MANUAL
            }
            callContainer.setOnClickListener(ActionIconClickListener(this, callIconInfo, 6))
            hasLongClick = callIconInfo.isLongClickable
            if (hasLongClick) {
                callContainer.setOnLongClickListener(ActionIconLongClickListener(this, 1))
            }
            bindActionIcons(callContainer, callIcon, callIconInfo)
        } else {
            (callContainer.parent as View).visibility = View.GONE
        }

        val secondIcon = holder.additionalIcon
        val secondContainer = secondIcon.parent as View
        val secondIconInfo = item!!.additionalCallIconInfo
        // These slots test iconId != 0, so any non-zero id, negative ones included, shows the
        // icon.
        if (secondIconInfo != null && secondIconInfo.iconId != 0) {
            secondIcon.isEnabled = secondIconInfo.isEnable
            secondContainer.setOnClickListener(ActionIconClickListener(secondIconInfo, this))
            bindActionIcons(secondContainer, secondIcon, secondIconInfo)
        } else {
            (secondContainer.parent as View).visibility = View.GONE
        }

        val thirdIcon = holder.fenmeVanIcon
        val thirdContainer = thirdIcon.parent as View
        val thirdIconInfo = item!!.fenmeVanCallIconInfo
        if (thirdIconInfo != null && thirdIconInfo.iconId != 0) {
            thirdContainer.setOnClickListener(ActionIconClickListener(this, thirdIconInfo, 1))
            bindActionIcons(thirdContainer, thirdIcon, thirdIconInfo)
        } else {
            (thirdContainer.parent as View).visibility = View.GONE
        }

        val fourthIcon = holder.messageIcon
        val fourthContainer = fourthIcon.parent as View
        val fourthIconInfo = item!!.messageIconInfo
        if (fourthIconInfo != null && fourthIconInfo.iconId != 0) {
            fourthContainer.setOnClickListener(ActionIconClickListener(this, fourthIconInfo, 3))
            bindActionIcons(fourthContainer, fourthIcon, fourthIconInfo)
        } else {
            (fourthContainer.parent as View).visibility = View.GONE
        }

        val videoCallIcon = holder.videoCallIcon
        val videoCallContainer = videoCallIcon.parent as View
        val videoCallIconInfo = item!!.videoCallIconInfo
        if (videoCallIconInfo != null && videoCallIconInfo.iconId != 0) {
            videoCallContainer.setOnClickListener(ActionIconClickListener(this, videoCallIconInfo, 4))
            hasVideoLongClick = videoCallIconInfo.isLongClickable
            if (hasVideoLongClick) {
                videoCallContainer.setOnLongClickListener(ActionIconLongClickListener(this, 0))
            }
            bindActionIcons(videoCallContainer, videoCallIcon, videoCallIconInfo)
        } else {
            Logger2.w("TwoPaneCommunicationCardAdapter", "videoCallIconInfo is null or icon id is 0")
            (videoCallContainer.parent as View).visibility = View.GONE
        }

        val sixthIcon = holder.voicemailIcon
        val sixthContainer = sixthIcon.parent as View
        val sixthIconInfo = item!!.voicemailIconInfo
        if (sixthIconInfo != null && sixthIconInfo.iconId != 0) {
            sixthContainer.setOnClickListener(ActionIconClickListener(this, sixthIconInfo, 2))
            bindActionIcons(sixthContainer, sixthIcon, sixthIconInfo)
        } else {
            (sixthContainer.parent as View).visibility = View.GONE
        }

        val seventhIcon = holder.emailIcon
        val seventhContainer = seventhIcon.parent as View
        val seventhIconInfo = item!!.emailIconInfo
        if (seventhIconInfo != null && seventhIconInfo.iconId != 0) {
            seventhContainer.setOnClickListener(ActionIconClickListener(this, seventhIconInfo, 5))
            bindActionIcons(seventhContainer, seventhIcon, seventhIconInfo)
            // Returning here skips the final hide, which runs only when the email icon info is
            // missing or has iconId 0.
            return
        }
        (seventhContainer.parent as View).visibility = View.GONE
    }

    /**
     * Only a visible parent is updated; hidden parents keep whatever clickability they had.
     */
    fun updateParentClickable(view: View) {
        val parent = view.parent as View
        if (parent.visibility == View.VISIBLE) {
            parent.isClickable = !isSelectMode
        }
    }

    /**
     * Horizontal padding depends on how many call icons the item reports. For example, a count of
     * 2 uses the two-pane two-icon dimension on both sides, while 0 or 5 falls back to the default
     * dimension. The top and bottom padding are kept.
     */
    fun updatePadding(holder: CommunicationCardViewHolder) {
        val resources = context.resources
        val iconCount = item!!.callIconCount
        val padding = resources.getDimensionPixelSize(
            when (iconCount) {
                1 -> R.dimen.call_history_one_call_icon_padding_horizontal_twopane
                2 -> R.dimen.call_history_two_call_icon_padding_horizontal_twopane
                3 -> R.dimen.call_history_three_call_icon_padding_horizontal
                else -> R.dimen.call_history_call_icon_padding_horizontal_default
            }
        )
        val container = holder.callIconsContainer
        container.setPadding(padding, container.paddingTop, padding, container.paddingBottom)
    }

    /**
     * An empty or null header leaves the header view unchanged from the previous bind. The tag
     * icon's visibility must already be set, because it decides whether the tag text is added to
     * the description.
     */
    fun bindName(holder: CommunicationCardViewHolder) {
        val header = holder.header
        var name = item!!.header ?: ""
        if (name.length > 0) {
            header.text = name
            val colorId = if (item!!.isHeaderHighlighted) {
                R.color.basic_token_sys_orange_bright
            } else {
                R.color.dialtacts_action_bar_title_text_color
            }
            header.setTextColor(context.getColor(colorId))
            header.visibility = View.VISIBLE
            val isBlocked = item!!.isBlocked
            val hasTag = holder.tagIcon.visibility == View.VISIBLE
            if (isBlocked) {
                // Only the spoken description gets the blocked prefix; the visible text stays the
                // plain name. A blocked, tagged item reads the blocked string, then the name, then
                // the tag string.
                name = "${getResourceString(R.string.blocked)}, $name"
            }
            header.contentDescription = if (hasTag) "$name, ${getResourceString(R.string.tag_name)}" else name
        }
    }

    /**
     * This decides phoneNumberContainer's visibility, which onBindViewHolder then uses to choose
     * the context-menu target and which valid icon to show, so it has to run before those steps.
     */
    fun bindLabel(holder: CommunicationCardViewHolder) {
        val phoneNumber = holder.phoneNumber
        val phoneNumberContainer = holder.phoneNumberContainer
        val number = item!!.phoneNumber
        if (number != null && number.length != 0) {
            phoneNumber.text = number
            phoneNumber.visibility = View.VISIBLE
            phoneNumberContainer.visibility = View.VISIBLE
            // When there is no number only the container is hidden; the text view keeps its old
            // text and visibility.
            return
        }
        phoneNumberContainer.visibility = View.GONE
    }

    /**
     * Re-applies the bound card's state after a flag changed (detail pane, selection): padding,
     * name, label, action buttons and the photo's clickability. Nothing happens before a bind.
     */
    fun updateCard() {
        if (item == null || !::viewHolder.isInitialized) {
            return
        }
        updatePadding(viewHolder)
        bindName(viewHolder)
        bindLabel(viewHolder)
        bindActions(viewHolder)
        updateMainClickable()
    }

    /**
     * While the detail pane is open, a card button's container stops reacting to clicks; closing
     * the pane gives them back (the fragment sets the long clicks itself).
     */
    fun updateButtonState(button: View) {
        // Falls back to the button itself when its parent is not a View.
        val container = button.parent as? View ?: button
        container.isClickable = !isDetailPaneOpen
    }

    fun updateMainClickable() {
        // For example, selected with select mode off gives a clickable photo. Not selected, or
        // selected while in select mode, gives a non-clickable one.
        viewHolder.photo.isClickable = isSelected && !isSelectMode
    }

    override fun getItemCount(): Int =
        if (DeviceSpec.getInstance().isTabletUi(context) && item != null) 1 else 0

    override fun getItemId(position: Int): Long = position.toLong()

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val holder = holder as CommunicationCardViewHolder
        val photo_container = holder.photoContainer

        // The holder is stored before the null check so later calls such as setBlocked can reach
        // the views even when this bind has no item.
        viewHolder = holder
        if (item == null) {
            return
        }
        val photo = holder.photo
        // A recycled holder may still carry the previous card's photo, tint, clickability and
        // tooltip, so all of them are cleared before the photo is chosen.
        photo.visibility = View.GONE
        photo.setBackground(null)
        photo.clearColorFilter()
        photo.setImageTintList(null)
        photo.isClickable = false
        photo.tooltipText = null
        photoView?.visibility = View.GONE
        // A fake call shows no photo and drops any old photo listeners.
        if (item!!.isFakeCall) {
            photo_container.visibility = View.GONE
            photo.setOnClickListener(null)
            photo.setOnLongClickListener(null)
        } else {
            photo_container.visibility = View.VISIBLE
            // No photo is shown unless the card is selected or the photo info has content.
            if (isSelected || item!!.photoInfo.hasContent()) {
                if (!item!!.photoInfo.groupPhotoList.isEmpty()) {
                    val photoInfo = item!!.photoInfo
                    val size = photoInfo.groupPhotoList.size
                    // Only groups of 2, 3 or 4 get a dedicated multi-photo layout; any other
                    // non-empty group size is drawn into the single photo view.
                    if (size != 2 && size != 3 && size != 4) {
                        photo.visibility = View.VISIBLE
                        photo.contentDescription = getResourceString(R.string.profile_image)
                        photoLoader.setGroupPhoto(photo, null, photoInfo, true)
                    } else {
                        // 그룹 사진 레이아웃은 처음 필요할 때 ViewStub에서 생성한다.
                        val groupPhotoView: View = if (size == 2) {
                            // The inflated layout is looked up before the stub, so a second bind
                            // reuses it instead of inflating the stub again.
                            photo_container.findViewById<View>(R.id.two_photo_view)
                                ?: (photo_container.findViewById<View>(R.id.two_photo_stub) as ViewStub).inflate()
                        } else if (size == 3) {
                            photo_container.findViewById<View>(R.id.three_photo_view)
                                ?: (photo_container.findViewById<View>(R.id.three_photo_stub) as ViewStub).inflate()
                        } else {
                            photo_container.findViewById<View>(R.id.four_photo_view)
                                ?: (photo_container.findViewById<View>(R.id.four_photo_stub) as ViewStub).inflate()
                        }
                        groupPhotoView.visibility = View.VISIBLE
                        groupPhotoView.contentDescription = getResourceString(R.string.profile_image)
                        photoLoader.setGroupPhoto(photo, groupPhotoView, photoInfo, true)
                        photoView = groupPhotoView
                    }
                } else {
                    photo.visibility = View.VISIBLE
                    photoLoader.loadPhoto(photo, item!!.photoInfo, true)
                    // The photo click listener is attached unless that feature check returns true.
                    if (!FloatingFeatureUtil.isDisableCommonSupportForK05()) {
                        photo.setOnClickListener(PhotoClickListener(2, this, photo))
                    }
                    // The photo's clickability is set after the listener, because setting a click
                    // listener makes a view clickable and would override the isSelected and
                    // isSelectMode rule.
                    updateMainClickable()
                }
            }
        }
        // In the fake-call branch every indicator is hidden and the long-press and context-menu
        // handlers are removed from the name and number. The tag icon is hidden before bindName,
        // so the description carries no tag text. setBlocked is not called here, so the block icon
        // is hidden directly.
        if (item!!.isFakeCall) {
            photo_container.visibility = View.GONE
            holder.tagIcon.visibility = View.GONE
            holder.blockIcon.visibility = View.GONE
            holder.additionalInfoText.visibility = View.GONE
            holder.pnl.visibility = View.GONE
            holder.secureValidContainer.visibility = View.GONE
            holder.verifiedBusinessIcon.visibility = View.GONE
            holder.headerValidIcon.visibility = View.GONE
            holder.phoneNumberValidIcon.visibility = View.GONE
            holder.header.setOnCreateContextMenuListener(null)
            holder.header.setOnLongClickListener(null)
            holder.header.isLongClickable = false
            holder.phoneNumber.setOnCreateContextMenuListener(null)
            holder.phoneNumber.setOnLongClickListener(null)
            holder.phoneNumber.isLongClickable = false
            updatePadding(holder)
            bindName(holder)
            bindLabel(holder)
            bindActions(holder)
            holder.subHeader.visibility = View.GONE
        } else {
            val detail_view_container =
                holder.itemContainer
            val field_view_container =
                holder.phoneNumberContainer

            detail_view_container.visibility = View.VISIBLE
            updatePadding(holder)
            val tag_name = item!!.tag
            // The tag icon is shown for any real tag. With no tag, or a tag equal to the add-tag
            // text, it is shown only when isSearchTagHistory is set.
            if (tag_name.isEmpty() || tag_name == getResourceString(R.string.add_tag)) {
                if (!item!!.isSearchTagHistory) {
                    holder.tagIcon.visibility = View.GONE
                } else {
                    holder.tagIcon.visibility = View.VISIBLE
                }
            } else {
                holder.tagIcon.visibility = View.VISIBLE
            }

            val is_blocked_call = item!!.isBlocked
            // Must come before bindName, which reads item.isBlocked for the blocked prefix.
            setBlocked(is_blocked = is_blocked_call)
            bindName(holder)
            val header_info_description: String? = item!!.subHeader
            if (header_info_description == null || header_info_description.isEmpty()) {
                holder.subHeader.visibility = View.GONE
            } else {
                holder.subHeader.text = item!!.subHeader
                holder.subHeader.setTextColor(context.getColor(item!!.subHeaderTextColor))
                holder.subHeader.visibility = View.VISIBLE
            }
            bindLabel(holder)
            if (item!!.letteringOrServiceName.isNotEmpty()) {
                holder.additionalInfoText.text = item!!.letteringOrServiceName
                holder.additionalInfoText.visibility = View.VISIBLE
            } else {
                holder.additionalInfoText.visibility = View.GONE
            }
            val pnl_number = item!!.pnl
            if (pnl_number.isNullOrEmpty()) {
                holder.pnl.visibility = View.GONE
            } else {
                holder.pnl.text = item!!.pnl
                holder.pnl.visibility = View.VISIBLE
                // Only the pnl line's clickability follows select mode; its click handling itself
                // is not set here.
                holder.pnl.isClickable = !isSelectMode
            }
            if (item!!.secureValidText.isNotEmpty()) {
                holder.secureValidText.text = item!!.secureValidText
                holder.secureValidText.setTextColor(
                    context.getColor(
                        if (item!!.useAdditionalInfoColor) R.color.call_history_additional_info_box_text_color
                        else R.color.call_history_secure_valid_text_color
                    )
                )
                holder.secureValidContainer.visibility = View.VISIBLE
            } else {
                holder.secureValidContainer.visibility = View.GONE
            }

            holder.verifiedBusinessIcon.visibility =
                if (item!!.isShowVbcIcon) View.VISIBLE else View.GONE
            bindActions(holder)
            // Pinned or read-only cards get no context menu at all.
            if (!isPinned && !isReadOnly) {
                // 전화번호가 보이면 전화번호에, 아니면 이름에 컨텍스트 메뉴를 단다.
                val target = when (field_view_container.visibility == View.VISIBLE) {
                    true -> holder.phoneNumber
                    else -> holder.header
                }
                target.setOnCreateContextMenuListener(ContextMenuListener(1, this@TwoPaneCommunicationCardAdapter))
                // When the number takes the menu, long press is turned off on the header, so only
                // one line responds to a long press.
                if (target == holder.phoneNumber && holder.header.isLongClickable) {
                    holder.header.isLongClickable = false
                }
                // In select mode the target still holds the listener but does not respond to a
                // long press.
                target.isLongClickable = !isSelectMode
            }
            // The valid icon is placed next to whichever line is visible: the number when its
            // container shows, and the header otherwise.
            if (item!!.isValidNumber) {
                if (field_view_container.visibility != View.VISIBLE) {
                    holder.headerValidIcon.visibility = View.VISIBLE
                    holder.phoneNumberValidIcon.visibility = View.GONE
                } else {
                    holder.headerValidIcon.visibility = View.GONE
                    holder.phoneNumberValidIcon.visibility = View.VISIBLE
                }
            } else {
                holder.headerValidIcon.visibility = View.GONE
                holder.phoneNumberValidIcon.visibility = View.GONE
            }
        }
        // 통화 기록 항목을 카드 안에 함께 표시한다.
        val itemHolder = holder.selectedHistoryItem
        val itemView = itemHolder.itemView
        val expandLayout = itemHolder.expandLayout
        val itemContainer = itemHolder.itemContainer
        val callLogItem = this.callLogItem
        val cardBinder = this.cardBinder
        if (callLogItem != null && cardBinder != null) {
            itemView.visibility = View.VISIBLE
            // The embedded row is padded to the card's own margin. Its expanded part is shifted by
            // the difference between the card margin and the normal row padding. For example, with
            // a margin of 24, a row padding of 16 and an expand padding of 56, the offset is 8 and
            // the expand start padding is 64.
            val startEndMargin = context.resources
                .getDimensionPixelSize(R.dimen.call_history_communication_card_start_end_margin)
            val marginOffset = startEndMargin -
                context.resources.getDimensionPixelSize(R.dimen.call_history_item_start_end_padding)
            val expandStartPadding =
                context.resources.getDimensionPixelSize(R.dimen.call_history_expand_item_start_padding) + marginOffset
            itemContainer.setPaddingRelative(
                startEndMargin, itemContainer.paddingTop, startEndMargin, itemContainer.paddingBottom
            )
            expandLayout.setPaddingRelative(
                expandStartPadding, expandLayout.paddingTop, expandLayout.paddingEnd, expandLayout.paddingBottom
            )
            val viewType = cardBinder.getViewType(callLogItem)
            // The row is made non-interactive and fully enabled before cardBinder binds it, so
            // whatever cardBinder sets during binding can override these values.
            itemContainer.setOnClickListener(null)
            itemContainer.setOnLongClickListener(null)
            itemContainer.isClickable = false
            itemContainer.isLongClickable = false
            itemContainer.isEnabled = true
            itemContainer.alpha = 1.0f
            cardBinder.bindItem(itemHolder, callLogItem, viewType)
            cardBinder.bindDetails(itemHolder, callLogItem)
            cardBinder.bindIcons(itemHolder, callLogItem)
            // The row's own header and divider are hidden and its corners set to 0, because it
            // sits inside this card rather than in the list.
            itemHolder.headerLayout.visibility = View.GONE
            itemHolder.dividerView.visibility = View.GONE
            itemHolder.cardLayout.setRoundedCorners(0)
            expandLayout.setRoundedCorners(0)
            cardBinder.updateBackground(itemHolder)
            val topBottomMargin = itemContainer.context.resources
                .getDimensionPixelSize(R.dimen.call_history_communication_card_item_top_bottom_margin)
            // Top and bottom padding are set after updateBackground and are the same on both
            // edges; left and right keep the values set by setPaddingRelative above.
            itemContainer.setPadding(
                itemContainer.paddingLeft, topBottomMargin, itemContainer.paddingRight, topBottomMargin
            )
            // The row's minimum height is cleared so the new top and bottom padding decide its
            // height.
            itemContainer.minimumHeight = 0
            cardBinder.updateLayout(itemHolder)
            itemHolder.footerView.visibility = View.GONE
            return
        }
        // Without a call-log item or a binder the embedded row is hidden, so no row from a
        // previous bind stays on screen.
        itemView.visibility = View.GONE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // The view is inflated against the parent, for its layout params, but not attached,
        // because RecyclerView adds it itself.
        val item_view = LayoutInflater.from(parent.context).inflate(
            R.layout.call_history_two_pane_communication_card_container, parent, false
        )
        return CommunicationCardViewHolder(item_view)
    }

    /**
     * This shows the slot by making the container's parent visible, which undoes an earlier GONE
     * for the same slot. It also sets the tooltip, the spoken text and the button role, and
     * applies the select-mode rules. Requires a non-null item.
     */
    fun bindActionIcons(containerView: View, icon: ImageView, icon_info: IconInfo) {
        TintedIconBinder.setTintedIcon(
            context,
            icon,
            icon_info.tintedIcon,
            IconShape.CIRCLE
        )
        (containerView.parent as View).visibility = View.VISIBLE
        // 각 액션 아이콘에 접근성을 위한 설명형 텍스트를 추가한다.
        val description = icon_info.iconText
        val value = item!!
        val phone = value.phoneNumber
        // The tooltip names the phone number, or the header when there is no number. The spoken
        // description uses numberDescription instead. For example, a number in the tooltip reads
        // as the icon text, a comma, then that number.
        val label = if (phone != null && phone.isNotEmpty()) {
            value.phoneNumber
        } else {
            value.header
        }
        containerView.tooltipText = "$description, ${label ?: ""}"
        containerView.contentDescription = "$description, ${value.numberDescription}"
        // In select mode no "button" role is announced, and the container stops taking clicks.
        val roleDescription = if (isSelectMode) {
            null
        } else {
            context.getString(R.string.button)
        }
        AccessibilityCompat.setAccessibilityDelegate(
            containerView,
            ButtonAccessibilityDelegate(0, roleDescription)
        )
        containerView.isClickable = !isSelectMode
        // Long-click state is changed only for long-clickable icons; others keep what an earlier
        // bind left.
        if (icon_info.isLongClickable) {
            containerView.isLongClickable = !isSelectMode
        }
    }
}
