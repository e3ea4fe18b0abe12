package app.callhistory

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import app.Logger2
import app.bitmap.ShapeDrawer
import app.cache.DialerUtils
import app.callmessagedata.CallHistoryItem
import app.holder2.ContactCardViewHolder
import app.callmessageui.SimpleViewHolder
import app.calllog.history2.ViewUtils
import app.calllog.viewitem.GroupCallMemberViewItem
import app.contacts.list.ItemClickListener
import app.dialer.controller.ForwardingDelegate
import app.callhistory.FooterViewHolder
import app.imageshape.ImageShape
import logging.LogFormatter
import app.photo2.PhotoRequest
import app.photofactory.PhotoRequestFactory
import app.photoloader.PhotoLoader
import app.shapes.ContactMapper
import app.ui2.DialerUiUtils
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.widget.RoundedCornerLinearLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter with two modes fixed by the constructor; every cast on items and holders depends on
 * which constructor built it.
 */
class GroupCallMemberAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    lateinit var context: Context

    // 0: group call members, 1: call message templates
    val viewType: Int
    var items: List<Any> = emptyList()
    var callback: ForwardingDelegate? = null

    var selectionLocked: Boolean = false

    /**
     * The member-mode constructor leaves context unset; it is assigned in onCreateViewHolder(), so onBindViewHolder() and
     * getImageOptions() only work after a holder has been created.
     */
    constructor(groupCallMemberViewItem: List<GroupCallMemberViewItem>, callback: ForwardingDelegate?) : super() {
        this.viewType = 0
        this.items = groupCallMemberViewItem
        this.callback = callback
    }

    /**
     * The template-mode constructor leaves items empty; anything put there later must be a
     * CallHistoryItem, because getItemViewType(), onBindViewHolder() and countVisibleMembers() cast to it.
     */
    constructor(context: Context) : super() {
        this.viewType = 1
        this.context = context
    }

    /**
     * Callers cast the result to ImageShape, so both drawers must also be ImageShape instances or
     * binding throws ClassCastException.
     */
    fun getImageOptions(): ShapeDrawer {
        if (DialerUiUtils.isFeatureEnabled()) {
            val defaultImageRequester = ContactMapper.defaultShapeDrawer(context.resources)
            return defaultImageRequester
        }
        val roundedShape = ContactMapper.roundedShapeDrawer(context.resources)
        return roundedShape
    }

    /**
     * corners is a bitmask: 3 rounds the top pair, 12 the bottom pair and 15 all four. The
     * background colour is passed so the cut-off corners are painted with the list background.
     */
    fun applyCornerStyle(layout: RoundedCornerLinearLayout, corners: Int) {
        layout.setRoundedCorners(corners)
        val bgColor = context.getColor(R.color.dialtacts_background_color)
        layout.updateCorners(corners, bgColor)
    }

    override fun getItemCount(): Int = when (viewType) {
        0 -> items.size
        else -> items.size
    }

    /**
     * In member mode the position doubles as the item id.
     */
    override fun getItemId(index: Int): Long = when (viewType) {
        0 -> index.toLong()
        else -> super.getItemId(index)
    }

    /**
     * In template mode, 1 is a header, 3 is a footer and 2 is a template row; onCreateViewHolder() builds holders
     * from these same values.
     */
    override fun getItemViewType(position: Int): Int = when (viewType) {
        1 -> {
            val item = items[position] as CallHistoryItem
            when {
                item.isHeader -> 1
                item.isFooter -> 3
                else -> 2
            }
        }
        else -> super.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            0 -> {
                val callMemberHolder = holder as GroupCallMemberViewHolder
                val memberInfo = callMemberHolder.memberInfo
                val imageView = callMemberHolder.memberPhoto
                val layout = callMemberHolder.memberItem
                val divider = callMemberHolder.divider

                // A position beyond the list binds nothing and leaves the recycled holder as it
                // was.
                if (position < items.size) {
                    val item = items[position] as GroupCallMemberViewItem

                    // The listener is always attached; selectionLocked only toggles whether it can
                    // fire.
                    val clickListener = GroupListCallback(1, this, item)
                    layout.setOnClickListener(clickListener)
                    layout.isClickable = !selectionLocked
                    // Holders are recycled, so the background and outline clipping from a previous
                    // binding are cleared before the new photo loads.
                    imageView.background = null
                    imageView.clipToOutline = false

                    val photoUri = item.photoUri
                    val contactInfo = item.memberInfo

                    // A non-empty photo URI is loaded directly. Otherwise photo id 0 plus the name
                    // initial produces the default image.
                    if (photoUri != null && photoUri.isNotEmpty()) {
                        val uri = Uri.parse(photoUri)
                        ViewUtils.logUri(uri, "Load photo with photo uri. photoUri=", "GroupCallMemberAdapter")

                        val contactId = item.contactId
                        val resources = context.resources
                        val photoOptions = PhotoRequestFactory.createHandler(resources, contactId, contactInfo, "", false)
                        val imageOptions: ShapeDrawer = getImageOptions()
                        photoOptions.shaper = imageOptions as ImageShape

                        val request = PhotoRequest(uri, photoOptions)
                        PhotoLoader.instance.loadPhoto(imageView, request)
                    } else {
                        val nameInitial = item.nameInitial
                        LogFormatter.logWithId("Load default image. contactId=", "GroupCallMemberAdapter", item.contactId)

                        val contactId = item.contactId
                        val resources = context.resources
                        val photoOptions = PhotoRequestFactory.createHandler(resources, contactId, contactInfo, nameInitial, false)
                        val imageOptions: ShapeDrawer = getImageOptions()
                        photoOptions.shaper = imageOptions as ImageShape

                        val request = PhotoRequest(0L, photoOptions)
                        PhotoLoader.instance.loadPhoto(imageView, request)
                    }

                    Logger2.debug("GroupCallMemberAdapter", "group call member info=$contactInfo")

                    // Members with empty info show the "unknown" string.
                    if (contactInfo.isNotEmpty()) {
                        memberInfo.text = contactInfo
                    } else {
                        memberInfo.text = context.getString(R.string.unknown)
                    }

                    // A single row gets all corners and no divider. In a longer list the first row
                    // gets the top corners, the last gets the bottom corners and no divider, and
                    // middle rows stay square with a divider.
                    if (items.size <= 1) {
                        applyCornerStyle(layout, 15)
                        divider.visibility = 8
                    } else {
                        val itemPosition = holder.bindingAdapterPosition
                        if (itemPosition == 0) {
                            applyCornerStyle(layout, 3)
                            divider.visibility = 0
                        } else if (itemPosition + 1 == items.size) {
                            applyCornerStyle(layout, 12)
                            divider.visibility = 8
                        } else {
                            layout.setRoundedCorners(0)
                            divider.visibility = 0
                        }
                    }
                }
            }
            else -> {
                val item = items[position] as CallHistoryItem
                if (item.isHeader) {
                    val titleView = (holder as SimpleViewHolder).title
                    // Types 1 and 5 share the recent title, and any unlisted type falls back to
                    // the fun title.
                    val title = when (item.type) {
                        1, 5 -> R.string.recent_callmessage
                        2 -> R.string.callmessage_title_normal
                        3 -> R.string.callmessage_title_love
                        6 -> R.string.recent_callmessage_edit_help
                        else -> R.string.callmessage_title_fun
                    }
                    titleView.text = context.resources.getString(title)
                } else {
                    // A footer is only padding and has nothing to bind.
                    if (e(position) == 3) return

                    val contentView = holder as ContactCardViewHolder
                    val divider = contentView.divider
                    val checkbox = contentView.checkBox
                    val card = contentView.card
                    val textView = contentView.subtitle

                    // Type 5 is the empty-list placeholder: it shows fixed text and is made
                    // non-clickable below.
                    val text = if (item.type == 5) {
                        context.resources.getString(R.string.empty_callmessage_phrases)
                    } else {
                        item.text
                    }
                    textView.text = text

                    // A row starts a group when it directly follows a header or is the first row.
                    val isTopVisible = position - 1 > -1 && e(position - 1) == 1
                    val isBottomTemplate = isTopVisible || position == 0

                    val bottomPosition = position + 1
                    // A row ends a group when the next row is a header or the footer.
                    val isBottomBottomTemplate = bottomPosition < items.size && e(bottomPosition) == 1
                    val isBottomNoTemplate = e(position + 1) == 3
                    val isGroupEnd = isBottomBottomTemplate || isBottomNoTemplate

                    // Start only gives top corners (3), end only gives bottom corners (12), and a
                    // one-row group gives all four (15). Rows in between stay square.
                    when {
                        isBottomTemplate && !isGroupEnd -> card.setRoundedCorners(3)
                        !isBottomTemplate && isGroupEnd -> card.setRoundedCorners(12)
                        isBottomTemplate && isGroupEnd -> card.setRoundedCorners(15)
                        else -> card.setRoundedCorners(0)
                    }

                    if (isGroupEnd) {
                        divider.visibility = 8
                    } else {
                        divider.visibility = 0
                    }

                    if (item.type != 5) {
                        contentView.contentLayout.setOnClickListener(ItemClickListener(position, 3, this))
                        contentView.contentLayout.isClickable = true
                    } else {
                        contentView.contentLayout.setOnClickListener(null)
                        contentView.contentLayout.isClickable = false
                    }

                    // The checkbox is shown when the item's selectMode is 3 or selection is
                    // locked. Only then is its checked state bound.
                    if (item.selectMode != 3 && !selectionLocked) {
                        checkbox.visibility = 8
                    } else {
                        checkbox.visibility = 0
                        checkbox.isChecked = item.isChecked
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (this.viewType) {
            0 -> {
                // This is where member mode obtains its context.
                context = parent.context
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.group_call_member_item, parent, false)
                DialerUtils.applyDarkBackground(view)
                return GroupCallMemberViewHolder(view)
            }
            else -> {
                when (viewType) {
                    1 -> {
                        val view = LayoutInflater.from(parent.context)
                            .inflate(R.layout.call_message_template_header_item, parent, false)
                        val holder = SimpleViewHolder(view)
                        holder.title = view.findViewById(R.id.recent_call_message_header_text)!!
                        return holder
                    }
                    3 -> {
                        return FooterViewHolder(
                            LayoutInflater.from(parent.context)
                                .inflate(R.layout.bottom_padding_footer, parent, false)
                        )
                    }
                    else -> {
                        val view = LayoutInflater.from(parent.context)
                            .inflate(R.layout.call_message_template_main_item, parent, false)
                        val contentViewHolder = ContactCardViewHolder(view)
                        contentViewHolder.card = view.findViewById(R.id.item_layout)

                        contentViewHolder.contentLayout = view.findViewById(R.id.content_layout)
                        contentViewHolder.subtitle = view.findViewById(R.id.call_message_textview)
                        contentViewHolder.divider = view.findViewById(R.id.divider)
                        contentViewHolder.checkBox = view.findViewById(R.id.call_message_checkbox)
                        return contentViewHolder
                    }
                }
            }
        }
    }

    /**
     * This casts every item to CallHistoryItem, so it is only valid in template mode. It counts
     * type-2 rows and skips headers.
     */
    fun countVisibleMembers(): Int {
        return items.count { it ->
            val item = it as CallHistoryItem
            item.type == 2 && !item.isHeader
        }
    }
}
