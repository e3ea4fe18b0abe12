/*
 * A RecyclerView adapter that serves one of three unrelated lists, chosen by the constructor used:
 * group entries with member counts, call message templates split into sections by header rows, or
 * dialpad search results with names, numbers and photos. The constructor fixes kind (0, 1 or 2)
 * and host, and every callback branches on kind, casting items, holders and host to the types that
 * branch expects. onCreateViewHolder and onBindViewHolder must agree per kind, since each bind
 * branch casts the holder to the class its create branch built. Callers replace items and then
 * refresh through notifyDataSetChangedSafely, which defers the refresh while the RecyclerView is
 * laying out.
 */
package app.clicks
import com.samsung.android.dialer.R

import android.content.Context
import android.net.Uri
import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.calendar.CalendarLayoutUtils
import app.calllog9.DialpadUtils
import app.Logger2
import app.common.PhoneNumberHelper
import app.contacts.grouplist.GroupListItem
import app.contacts.photo.PhotoRequest
import app.dialer.search2.DispatchRunnable
import app.dialer.util.CallLogDefaults
import app.dialer2.ExecutorHolder
import app.dialpad.DialpadWidgetViewHolder
import app.dialpad.dsds.DialpadActionConsumer
import app.dialpad.state.ContactRow
import app.listeners.ItemClickListener
import app.contactlist.ContactListController
import app.templates.TemplateHeaderViewHolder
import app.templates.TemplateItemViewHolder
import app.text.DebugLog
import app.util4.ModelNameUtils
import call.messages.CallMessageTemplateData
import com.samsung.android.dialtacts.common.widget.RoundedCornerLinearLayout
import com.samsung.android.dialtacts.model.data.BaseGroupInfo
import java.util.function.Consumer
import app.parcel4.StringFormatter

class DialpadWidgetSearchListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Element type depends on kind: GroupListItem for 0, CallMessageTemplateData for 1, ContactRow
     * for 2. Callbacks cast without checking, so a list of another type fails at count, view type
     * or bind time.
     */
    var items: List<*> = ArrayList<Any?>()
    /**
     * Set once by the constructor and never changed; it selects the branch in every callback
     * below.
     */
    val kind: Int
    // Boolean flag; when true only one search row is shown
    var collapsed: Any? = null
    /**
     * Kind 1 casts this to Context to read strings, and kind 2 casts it to Consumer and hands it
     * to the logo click listener.
     */
    val host: Any?

    constructor(preferredView: PreferredGroupFragment) {
        kind = 0
        host = preferredView
        items = ArrayList<Any?>()
    }

    /**
     * The list must stay an ArrayList because getItemCount and onBindViewHolder cast it to one.
     * collapsed is not set here, so it must hold a Boolean before the list gets rows, since
     * getItemCount casts it.
     */
    constructor(dialpadHostFragment: DialpadActionConsumer?) {
        kind = 2
        items = ArrayList<ContactRow?>()
        host = dialpadHostFragment
    }

    /**
     * The template list starts from CallLogDefaults.DEFAULT_ITEMS, so it can show rows before any
     * caller assigns items.
     */
    constructor(context: Context) {
        kind = 1
        host = context
        items = CallLogDefaults.DEFAULT_ITEMS
    }

    /**
     * Kinds 0 and 1 report the whole list. Kind 2 reports 0 for an empty list, 1 when collapsed
     * and the full size otherwise.
     */
    override fun getItemCount(): Int {
        when (kind) {
            0 -> return items.size
            1 -> return items.size
            else -> {
                val list: ArrayList<ContactRow?> = items as ArrayList<ContactRow?>
                if (list.size > 0) {
                    // Example: five rows with collapsed true gives 1, so only the first row is
                    // bound; with collapsed false it gives 5.
                    return if (collapsed as Boolean) 1 else list.size
                }
                return 0
            }
        }
    }

    /**
     * Template headers map to view type 1 and other entries to 2, which is the value
     * onCreateViewHolder tests to pick a layout. Kind 2 falls back to the default type, so every
     * search row shares one holder type.
     */
    override fun getItemViewType(i: Int): Int {
        when (kind) {
            0 -> return (items.get(i) as GroupListItem).viewType
            1 -> return if ((items.get(i) as CallMessageTemplateData).isHeader) 1 else 2
            else -> return super.getItemViewType(i)
        }
    }

    override fun onBindViewHolder(viewHolderBase: RecyclerView.ViewHolder, i: Int) {
        when (kind) {
            0 -> {
                val groupListItem: GroupListItem = items.get(i) as GroupListItem
                // The listener receives the adapter itself, code 0 and the item bound at this
                // moment.
                viewHolderBase.itemView.setOnClickListener(
                    DispatchingClickListener(
                        this,
                        0,
                        groupListItem
                    )
                )
                val baseGroupInfo: BaseGroupInfo = groupListItem.groupInfo
                val viewHolder: ContactViewHolder = viewHolderBase as ContactViewHolder
                val title: kotlin.String? = groupListItem.title
                run {
                    val primaryText: TextView? = viewHolder.primaryText
                    if (primaryText != null) {
                        // Alpha and text appearance are set on every bind, so a recycled row
                        // starts from the same look whatever it showed before.
                        primaryText.setAlpha(1.0f)
                        primaryText.setText(title)
                        primaryText.setTextAppearance(R.style.Theme_Category_TextSelectionColorHighlight)
                    }
                }
                val rank: Int = groupListItem.rank
                val iconView: ImageView? = viewHolder.iconView
                if (iconView != null) {
                    // rank is used directly as a drawable resource id for the icon.
                    iconView.setImageResource(rank)
                }
                val secondaryText: TextView? = viewHolder.secondaryText
                if (secondaryText != null) {
                    // The member count is made visible and passed through localizeDigits before
                    // display.
                    secondaryText.setVisibility(0)
                    secondaryText.setText(
                        CalendarLayoutUtils.localizeDigits(
                            baseGroupInfo.getGroupCount().toString()
                        )
                    )
                }
                // The spoken description is the name just set plus a formatted string that takes
                // the group count. The !! means the group_name view must exist in the layout, even
                // though the lines above tolerate a null.
                val description: CharSequence? = viewHolder.primaryText!!.getText()
                viewHolder.itemView.setContentDescription(
                    "" + description + " " + Logger2.getContext().getString(
                        R.string.group_list_description_contacts_in_group,
                        baseGroupInfo.getGroupCount()
                    )
                )
            }

            1 -> {
                val callMessageTemplateData: CallMessageTemplateData =
                    items.get(i) as CallMessageTemplateData
                val isHeader: kotlin.Boolean = callMessageTemplateData.isHeader
                val type: Int = callMessageTemplateData.type
                val context: Context = this.host as Context
                if (!isHeader) {
                    val holder: TemplateItemViewHolder = viewHolderBase as TemplateItemViewHolder
                    // Type 5 entries show a fixed string in place of their own text and are made
                    // non-clickable further down.
                    if (type == 5) {
                        holder.text.setText(context.getResources().getString(R.string.group_call_object))
                    } else {
                        holder.text.setText(callMessageTemplateData.text)
                    }
                    // A row's corners depend on its neighbours. The last row counts as having a
                    // header below it. Example with [H, A, B, H, C]: A has a header above only and
                    // gets 3, B has a header below only and gets 12, C has a header above and is
                    // last so gets 15, and a row between two items gets 0.
                    val previousHeader: kotlin.Boolean = i - 1 > -1 && this.getItemViewType(i - 1) == 1
                    var nextHeader: kotlin.Boolean =
                        i + 1 < this.items.size && this.getItemViewType(i + 1) == 1
                    if (i + 1 == this.items.size) {
                        nextHeader = true
                    }
                    if (previousHeader && !nextHeader) {
                        holder.background.setRoundedCorners(3)
                    } else if (!previousHeader && nextHeader) {
                        holder.background.setRoundedCorners(12)
                    } else if (previousHeader && nextHeader) {
                        holder.background.setRoundedCorners(15)
                    } else {
                        holder.background.setRoundedCorners(0)
                    }
                    val divider: View = holder.divider
                    // The divider is shown only when a regular item follows, so the last row of
                    // each section has none.
                    if (!nextHeader) {
                        divider.setVisibility(0)
                    } else {
                        divider.setVisibility(8)
                    }
                    val view: ConstraintLayout = holder.container
                    if (type != 5) {
                        // The listener captures the position at bind time, so a move without a
                        // rebind would report the old index.
                        view.setOnClickListener(ItemClickListener(i, 0, this))
                        view.setClickable(true)
                    } else {
                        view.setOnClickListener(null)
                        view.setClickable(false)
                    }
                    // Only version 3 entries show the checkbox, checked from the entry's enabled
                    // flag; others hide it so a recycled holder does not keep it.
                    if (callMessageTemplateData.version == 3) {
                        val checkBox: CheckBox = holder.checkBox
                        checkBox.setVisibility(0)
                        checkBox.setChecked(callMessageTemplateData.enabled)
                    } else {
                        holder.checkBox.setVisibility(8)
                    }
                } else {
                    val holder2: TemplateHeaderViewHolder = viewHolderBase as TemplateHeaderViewHolder
                    run {
                        // The header title resource follows the entry type: types 1 and 5 keep the
                        // starting value, types 2, 3 and 6 each get their own, and any other type
                        // gets the final fallback.
                        var i2: Int = 2131952935
                        if (type != 1) {
                            if (type != 2) {
                                if (type != 3) {
                                    if (type != 5) {
                                        i2 = if (type != 6) 2131951845 else 2131952940
                                    }
                                } else {
                                    i2 = 2131951846
                                }
                            } else {
                                i2 = 2131951847
                            }
                        }
                        // The chosen id is resolved through ModelNameUtils with the host context.
                        holder2.title.setText(
                            ModelNameUtils.getResourceString(context, "getString(...)", i2)
                        )
                    }
                }
            }

            else -> {
                val holder3: DialpadWidgetViewHolder = viewHolderBase as DialpadWidgetViewHolder
                val consumer: Consumer<*>? = this.host as Consumer<*>?
                val row: ContactRow? = if ((i < (items as ArrayList<*>).size)) (items.get(i) as ContactRow?) else null
                if (row != null) {
                    // The log line is built from the position, then the search type and the label,
                    // comma separated.
                    val builder: StringBuilder = StringFormatter.newBuilder(
                        i,
                        "position",
                        ","
                    )
                    builder.append(row.searchType).append(",").append(row.label)
                    Logger2.log("DialpadWidgetListItemViewHolder", builder.toString())
                    // A tap on the logo background sends the host consumer, code 7 and the row.
                    // The !! requires that view to exist in the list item layout.
                    holder3.itemView.findViewById<View>(R.id.rallator_logo_background)!!
                        .setOnClickListener(DispatchingClickListener(consumer, 7, row))
                    // Unicode digits in the name are normalised and punctuation is stripped before
                    // the phone number test, so a name that is really a number gets a fixed text
                    // direction.
                    var str: String? = row.displayName
                    if (!TextUtils.isEmpty(str)) {
                        str = PhoneNumberUtils.replaceUnicodeDigits(str)
                    }
                    if (PhoneNumberUtils.isGlobalPhoneNumber(PhoneNumberHelper.stripPunctuation(str))) {
                        holder3.titleView.setTextDirection(3)
                        if (DialpadUtils.isRtlLayout()) {
                            holder3.titleView.setGravity(8388613)
                        }
                    } else if (DialpadUtils.isRtlLayout()) {
                        holder3.titleView.setGravity(8388613)
                    } else {
                        holder3.titleView.setGravity(8388611)
                    }
                    holder3.titleView.setText(
                        if (row.highlightName)
                    DialpadWidgetViewHolder.getHighlightedString(
                        row.highlightStart,
                        row.highlightEnd,
                        holder3.titleView.getContext(),
                        row.displayName
                    )
                    else row.displayName)
                    // The number is normalised only when it is not empty; an empty or null number
                    // passes through unchanged.
                    var s: String? =
                        if (TextUtils.isEmpty(row.number)) row.number else PhoneNumberUtils.replaceUnicodeDigits(
                            row.number
                        )
                    // Stripping happens before both tests below, so a formatted number still
                    // matches. Example: "*#06#" starts with "*" and ends with "#", so it takes the
                    // first branch.
                    s = PhoneNumberHelper.stripPunctuation(s)
                    // Plain numbers and USSD codes (*...# / #...#) are laid out left to right
                    if (PhoneNumberUtils.isGlobalPhoneNumber(s) || (!TextUtils.isEmpty(s) && (s!!.startsWith(
                            "*"
                        ) || s!!.startsWith(
                            "#"
                        )) && s!!.endsWith("#"))
                    ) {
                        holder3.subtitleView.setTextDirection(3)
                        if (DialpadUtils.isRtlLayout()) {
                            holder3.subtitleView.setGravity(8388611)
                        } else {
                            holder3.subtitleView.setGravity(8388613)
                        }
                    } else {
                        holder3.subtitleView.setTextDirection(5)
                        holder3.subtitleView.setGravity(8388613)
                    }
                    holder3.subtitleView.setText(
                        if (row.highlightName) row.number
                    else DialpadWidgetViewHolder.getHighlightedString(
                        row.highlightStart,
                        row.highlightEnd,
                        holder3.subtitleView.getContext(),
                        row.number
                    )
                    )
                    // Custom photos are used only for search types 4208 and 4224, or 4144 with
                    // subType 10400. The holder takes its viewState from ExecutorHolder.cache the
                    // first time and reuses it on later binds.
                    if (row.useCustomPhoto && (row.searchType == 4208 || row.searchType == 4224 || row.searchType == 4144 && 10400 == row.subType)) {
                        if (holder3.viewState == null) {
                            holder3.viewState = ExecutorHolder.cache
                        }
                        holder3.viewState!!.bindPhoto(holder3.iconView, row)
                    } else {
                        val imageView: ImageView = holder3.iconView
                        // Every other row clears the ContactListController caches before loading a
                        // photo through the holder's scheduler.
                        ContactListController.clearCaches()
                        val j: Long = row.photoId
                        // When photoId is 0, a PhotoRequest built from the display name goes with
                        // the load, with imageType -1 unless a rallator row without a photo uri
                        // overrides it.
                        if (j == 0L) {
                            val request: PhotoRequest =
                                PhotoRequest(row.displayName, 1)
                            request.imageType = -1
                            // Rallator rows that have a photo uri load from that uri with
                            // smart_call=true appended. Those without one load by id using the
                            // row's own imageType.
                            if (row.isRallaTor) {
                                if (TextUtils.isEmpty(row.photoUri)) {
                                    request.imageType = row.imageType
                                    holder3.scheduler.loadPhotoInternal(
                                        imageView,
                                        j,
                                        true,
                                        request,
                                        row.contactId,
                                        false
                                    )
                                } else {
                                    val uri: Uri = Uri.parse(row.photoUri).buildUpon()
                                        .appendQueryParameter("smart_call", "true").build()
                                    holder3.scheduler.loadPhotoFromUri(
                                        imageView,
                                        uri,
                                        request,
                                        row.contactId
                                    )
                                }
                            } else {
                                holder3.scheduler.loadPhotoInternal(
                                    imageView,
                                    j,
                                    true,
                                    request,
                                    row.contactId,
                                    false
                                )
                            }
                        } else {
                            // A non-zero photo id loads with no request attached.
                            holder3.scheduler.loadPhotoInternal(
                                imageView,
                                j,
                                true,
                                null,
                                row.contactId,
                                false
                            )
                        }
                    }
                    // Search type 4320 turns the row into a banner: rootView is shown, the
                    // subtitle is cleared, and the banner text and icon depend on whether the
                    // title text is "112".
                    if (row.searchType == 4320) {
                        DebugLog.logAppended(
                            StringBuilder("position : search type : "),
                            row.searchType,
                            "DialpadWidgetListItemViewHolder"
                        )
                        val textView: TextView = holder3.rootView
                        textView.setVisibility(0)
                        holder3.subtitleView.setText("")
                        // The test reads the title view's text as just set, so a highlighted name
                        // compares by its plain characters.
                        if (holder3.titleView.getText().toString() == "112") {
                            textView.setText(
                                Logger2.getContext().getResources().getText(R.string.emergency_call_banner)
                            )
                        } else {
                            textView.setText(
                                Logger2.getContext().getResources().getText(R.string.callApp_not_available)
                            )
                        }
                        if (holder3.titleView.getText().toString() == "112") {
                            holder3.iconView.setImageResource(R.drawable.emergency_call_banner_logo)
                        } else {
                            holder3.iconView.setImageResource(R.drawable.unavailable_call_banner_logo)
                        }
                        holder3.iconView.setBackgroundResource(R.drawable.item_round_white_background)
                        holder3.iconView.setClipToOutline(true)
                        // A tap on the banner text sends the holder, code 8 and the row.
                        textView.setOnClickListener(
                            DispatchingClickListener(
                                holder3,
                                8,
                                row
                            )
                        )
                    } else {
                        // Other search types hide rootView, so a recycled holder that last showed
                        // a banner does not keep it.
                        holder3.rootView.setVisibility(8)
                    }
                } else {
                    // A missing row clears both texts, hides the banner and makes the icon
                    // invisible while keeping its space in the layout.
                    holder3.rootView.setVisibility(8)
                    holder3.titleView.setText("")
                    holder3.subtitleView.setText("")
                    holder3.iconView.setVisibility(4)
                }
            }
        }
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        i: Int
    ): RecyclerView.ViewHolder {
        // Each branch builds the holder class its bind branch casts to. For kind 1, the view type
        // from getItemViewType picks the header layout (1) or the item layout (anything else).
        when (kind) {
            0 -> {
                val inflate: View = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.group_list_item, viewGroup, false)
                val contactViewHolder: ContactViewHolder = ContactViewHolder(inflate)
                // The group holder's views are looked up once here and reused on every bind.
                contactViewHolder.primaryText = inflate.findViewById<TextView?>(R.id.group_name)
                contactViewHolder.iconView = inflate.findViewById<ImageView?>(R.id.icon)
                contactViewHolder.secondaryText = inflate.findViewById<TextView?>(R.id.member_count)
                return contactViewHolder
            }

            1 -> {
                if (i == 1) {
                    val inflate2: View = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.dialpad_message_header, viewGroup, false)
                    val a2: TemplateHeaderViewHolder = TemplateHeaderViewHolder(inflate2)
                    a2.title = inflate2.findViewById<TextView>(R.id.header_title)
                    return a2
                } else {
                    val inflate3: View = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.dialpad_message_item, viewGroup, false)
                    val b2: TemplateItemViewHolder = TemplateItemViewHolder(inflate3)
                    // Every view that bind touches is looked up once when the holder is created. A
                    // missing id leaves a null that bind would fail on.
                    b2.background =
                        inflate3.findViewById<RoundedCornerLinearLayout>(R.id.item_background_layout)
                    b2.container =
                        inflate3.findViewById<ConstraintLayout>(R.id.constraint_layout_call_template_item)
                    b2.text = inflate3.findViewById<TextView>(R.id.call_template_item_text)
                    b2.divider = inflate3.findViewById<View>(R.id.message_divider)
                    b2.checkBox = inflate3.findViewById<CheckBox>(R.id.check_box_image_view)
                    return b2
                }
            }

            else -> {
                val inflate4: View = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.dialpad_widget_list_item, viewGroup, false)
                return DialpadWidgetViewHolder(inflate4)
            }
        }
    }

    /**
     * The group list lets the RecyclerView restore saved scroll state at once; the other kinds
     * keep the default rule.
     */
    override fun canRestoreState(): Boolean {
        return when (kind) {
            0 -> true
            else -> super.canRestoreState()
        }
    }

    /**
     * Counts template entries of type 2 that are not headers, in two passes. It casts every item,
     * so it only works for kind 1. Example: [header type 2, item type 2, item type 3, item type 2]
     * gives 2, and an empty list gives 0.
     */
    fun countFilteredItems(): Int {
        val intermediate = ArrayList<Any?>()
        for (item in items) {
            if ((item as CallMessageTemplateData).type == 2) {
                intermediate.add(item)
            }
        }
        val result = ArrayList<Any?>()
        for (item in intermediate) {
            if (!(item as CallMessageTemplateData).isHeader) {
                result.add(item)
            }
        }
        return result.size
    }

    /**
     * While isComputingLayout() returns true, the refresh is posted to the view's queue instead of being issued
     * now.
     */
    fun notifyDataSetChangedSafely(recyclerView: RecyclerView) {
        // RecyclerView rejects adapter notifications made while it is computing a layout, so this
        // check must come before any refresh.
        if (recyclerView.isComputingLayout) {
            recyclerView.post(DispatchRunnable(21, this))
        } else {
            // Outside layout, the refresh is logged and issued at once for the whole list, which
            // also rebinds neighbours whose template corners depend on changed rows.
            Logger2.log("DialpadWidgetSearchListAdapter", "notifyDataSetChanged")
            notifyDataSetChanged()
        }
    }
}
