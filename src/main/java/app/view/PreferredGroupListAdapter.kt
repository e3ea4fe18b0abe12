/*
 * An adapter that serves one of two lists, fixed at construction: the preferred-SIM rows built by
 * PreferredGroupFragment (mode 0), or dialpad widget search results (mode 1). Each override
 * branches on mode. Mode 0 binds GroupListItem entries into PhotoViewHolder rows. Mode 1 binds
 * DialpadSearchViewItem entries into WidgetListItemViewHolder rows, choosing text direction,
 * highlighting, photo source and an optional emergency link. Clicks go through ClickDispatcher:
 * mode 0 hands it the adapter and mode 1 hands it the ActionConsumer owner. items is replaced from
 * outside and then refreshed, and refreshWhenIdle holds that refresh back while layout is running.
 */
package app.view

import app.regex.StringUtils
import android.net.Uri
import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.Logger2
import app.PhoneNumbers
import app.ui2.DialerUiUtils
import app.dialer.ui2.UiTaskRunnable
import app.dialer.ui2.WidgetListItemViewHolder
import app.calllog.history2.ViewUtils
import app.calllog9.DialpadUtils
import app.callhistory.ActionConsumer
import app.callhistory.ClickDispatcher
import app.contact.load.ContactDataSource
import app.drawable.badge.PhotoRequest
import app.parcel4.StringFormatter
import app.search2.SharedCacheHolder
import dialpad.DialpadSearchViewItem
import app.contacts.grouplist.GroupListItem
import logging.LogFormatter

import com.samsung.android.dialer.R

/**
 * Mode 0 lists the preferred SIM groups, mode 1 lists the dialpad widget search results.
 */
class PreferredGroupListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set by the constructor and never changed, so every branch on it stays consistent for the
     * adapter's lifetime.
     */
    val mode: Int
    /**
     * Set after construction; mode 0 never reads it, while mode 1's getItemCount reads it as a
     * Boolean, so it must hold one before a non-empty list is counted.
     */
    var host: Any? = null
    /**
     * Holds GroupListItem entries in mode 0 and DialpadSearchViewItem entries in mode 1; callers
     * assign a new list and must then refresh.
     */
    var items: ArrayList<Any?>
    val owner: Any

    /**
     * mode is assigned before setHasStableIds runs, so hasStableIdsForMode sees 0 and returns
     * true.
     */
    constructor(owner: PreferredGroupFragment) : super() {
        this.mode = 0
        this.owner = owner
        this.items = ArrayList()
        // The group rows keep stable ids (the framework's hasStableIds is final; see hasStableIdsForMode).
        setHasStableIds(hasStableIdsForMode())
    }

    /**
     * Leaves host null and stable ids at the framework default.
     */
    constructor(owner: ActionConsumer) : super() {
        this.mode = 1
        this.items = ArrayList()
        this.owner = owner
    }

  
    override fun getItemCount(): Int {
        return if (mode == 0) {
            items.size
        } else {
            val size = items.size
            if (size > 0) {
                // Host true caps the list at one row. For example, five results show 1 row when
                // host is true and 5 when it is false; an empty list shows 0 without reading host.
                if (host as Boolean) 1 else size
            } else {
                0
            }
        }
    }

  
    override fun getItemId(i: Int): Long {
        if (mode == 0) {
            // The position doubles as the stable id, so a row's id follows its place in the list
            // rather than its content.
            return i.toLong()
        }
        return super.getItemId(i)
    }

  
    override fun getItemViewType(i: Int): Int {
        if (mode == 0) {
            // Returns the viewType stored on the row; onCreateViewHolder does not use this value
            // to choose a layout.
            return (items[i] as GroupListItem).viewType
        }
        return super.getItemViewType(i)
    }

  
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        if (mode == 0) {
            // Every mode 0 row uses this layout whatever its view type, and its three views are
            // looked up once and kept on the holder.
            ViewUtils.inflateView(
                viewGroup,
                R.layout.preferred_child_list_item,
                viewGroup,
                false,
                "inflate(...)"
            ).let {
                return PhotoViewHolder(it).apply {
                    this.nameView =
                        it.findViewById<TextView>(R.id.sim_card_text)
                    this.iconView = it.findViewById<ImageView>(R.id.sim_icon)
                    this.countView = it.findViewById<TextView>(R.id.sim_count)
                }
            }
        }
        // Inflated without attaching to the parent, because RecyclerView attaches the item view
        // itself.
        return WidgetListItemViewHolder(
            StringUtils.inflate(
                viewGroup,
                R.layout.dialpad_widget_search_item,
                viewGroup,
                false
            )
        )
    }

    override fun onBindViewHolder(baseViewHolder: RecyclerView.ViewHolder, i: Int) {
        if (mode == 0) {
            val groupListItem = this.items[i] as GroupListItem
            // The listener is set on every bind, so a reused view dispatches for the row now bound
            // to it.
            baseViewHolder.itemView.setOnClickListener(
                ClickDispatcher(
                    19,
                    this,
                    groupListItem
                )
            )
            val groupInfo = groupListItem.groupInfo
            val photoViewHolder = baseViewHolder as PhotoViewHolder
            val str = groupListItem.title
            var textView: TextView?
            photoViewHolder.apply {
                textView = this.nameView
                if (textView != null) {
                    // Alpha and text style are set on each bind so that values left by an earlier
                    // bind of this view do not carry over.
                    textView!!.alpha = 1.0F
                    textView!!.text = str
                    textView!!.setTextAppearance(R.style.Regular)

                }
            }
            val i2 = groupListItem.iconResId
            photoViewHolder.apply {
                val imageView: ImageView? = iconView
                if (imageView != null) {
                    imageView.setImageResource(i2)
                }
            }
            var textView2: TextView?
            photoViewHolder.apply {
                textView2 = countView
                if (textView2 != null) {
                    // The count line is made visible and filled on every bind, including when the
                    // count is 0.
                    textView2!!.visibility = View.VISIBLE
                    textView2!!.text =
                        DialerUiUtils.localizeDigits(groupInfo.groupCount.toString())
                }
            }
            // The spoken label joins the name and the plural members string. The count picks the
            // plural form and also fills its format argument: a count of 3 selects the form for 3
            // and inserts 3. Unlike the guarded setups above, this needs nameView to be non-null.
            photoViewHolder.itemView.contentDescription =
                photoViewHolder.nameView!!.text.toString() + " " + Logger2.getAppContext().resources.getQuantityString(
                    R.plurals.group_list_pd_members,
                    groupInfo.groupCount,
                    groupInfo.groupCount
                )
        } else {
            val holder = baseViewHolder as WidgetListItemViewHolder
            val actionConsumer = this.owner as ActionConsumer
            val searchItem: DialpadSearchViewItem?
            if (i >= this.items.size) {
                searchItem = null
            } else {
                searchItem = this.items[i] as DialpadSearchViewItem
            }
            if (searchItem != null) {
                Logger2.debug(
                    "DialpadWidgetListItemViewHolder",
                    StringFormatter.newBuilder(
                        "position",
                        i,
                        ","
                    ).append(searchItem.searchType)
                        .append(",")
                        .append(searchItem.searchKey).toString()
                )
                // The icon is made visible again because the blank-row branch hides it on a reused
                // holder.
                holder.iconView.visibility = View.VISIBLE
                holder.itemView.findViewById<View>(R.id.dialpad_container_parent)!!
                    .setOnClickListener(
                        ClickDispatcher(
                            27,
                            actionConsumer,
                            searchItem
                        )
                    )
                var mainText = searchItem.mainText
                if (!TextUtils.isEmpty(mainText)) {
                    val numberPattern = PhoneNumbers.NUMBER_PATTERN
                    // Unicode digits are converted to ASCII digits only for the phone-number test
                    // below; the displayed text comes from searchItem.mainText unchanged.
                    mainText = PhoneNumberUtils.replaceUnicodeDigits(mainText)
                }
                // Phone numbers are forced left-to-right and, in RTL layouts, aligned to the end.
                // Other text aligns to END in RTL and to START otherwise.
                if (PhoneNumberUtils.isGlobalPhoneNumber(PhoneNumbers.stripFormatting(mainText))) {
                    holder.nameView.textDirection = View.TEXT_DIRECTION_LTR
                    if (DialpadUtils.isRtlLayout()) {
                        holder.nameView.gravity = Gravity.END
                    }
                } else if (DialpadUtils.isRtlLayout()) {
                    holder.nameView.gravity = Gravity.END
                } else {
                    holder.nameView.gravity = Gravity.START
                }
                val textView3 = holder.nameView
                // Exactly one of the two lines is highlighted, both using the same highlightStart
                // to highlightEnd range. It is the main text when highlightMainText is true and
                // the subText otherwise.
                val str1 = if (searchItem.highlightMainText) WidgetListItemViewHolder.getHighlightedString(
                    textView3.context,
                    searchItem.mainText,
                    searchItem.highlightStart,
                    searchItem.highlightEnd
                ) else searchItem.mainText
                textView3.text = str1
                // Applies the same digit conversion and formatting strip to subText as to the main
                // text, turning empty or null subText through the same path.
                val stripFormatting3: String = PhoneNumbers.stripFormatting(
                    (if (!TextUtils.isEmpty(searchItem.subText)) PhoneNumberUtils.replaceUnicodeDigits(
                        searchItem.subText
                    ) else searchItem.subText)
                )
                // Left-to-right also applies to short codes that start with * or # and end with #;
                // for example, "*123#" passes this check.
                if (PhoneNumberUtils.isGlobalPhoneNumber(stripFormatting3) || (!TextUtils.isEmpty(
                        stripFormatting3
                    ) && (stripFormatting3.startsWith("*") || stripFormatting3.startsWith("#")) && stripFormatting3.endsWith(
                        "#"
                    ))
                ) {
                    // Such numbers align to START in RTL and to END otherwise, while any other
                    // subText uses the locale direction and aligns to END.
                    holder.numberView.textDirection = View.TEXT_DIRECTION_LTR
                    if (DialpadUtils.isRtlLayout()) {
                        holder.numberView.gravity = Gravity.START
                    } else {
                        holder.numberView.gravity =
                            Gravity.END
                    }
                } else {
                    holder.numberView.textDirection = View.TEXT_DIRECTION_LOCALE
                    holder.numberView.gravity = Gravity.END
                }
                val textView1 = holder.numberView
                textView1.text =
                    if (!searchItem.highlightMainText) WidgetListItemViewHolder.getHighlightedString(
                        textView1.context,
                        searchItem.subText,
                        searchItem.highlightStart,
                        searchItem.highlightEnd
                    ) else searchItem.subText
                // && binds tighter than ||. So types 4208 and 4224 qualify with any subType, type
                // 4144 qualifies only with subType 10400 or 10450, and every case also needs
                // useSharedIcon.
                if (searchItem.useSharedIcon && (
                            searchItem.searchType == 4208
                                    || searchItem.searchType == 4224
                                    || searchItem.searchType == 4144
                                    && (10400 == searchItem.subType
                                    || 10450 == searchItem.subType)
                            )
                ) {
                    // The shared cache is fetched once per holder and reused on later binds.
                    if (holder.contactCard == null) {
                        holder.contactCard = SharedCacheHolder.cache
                    }
                    holder.contactCard!!.bindIcon(
                        holder.iconView,
                        searchItem
                    )
                } else {
                    val imageView2: ImageView = holder.iconView
                    // The image cache is cleared on every bind that takes this path, before the
                    // photo is requested.
                    ContactDataSource.clearImageCache()
                    // With no photo id, a PhotoRequest built from mainText serves as the default
                    // image, and its sourceId of -1 stays unless the isRallaTor branch replaces
                    // it.
                    if (searchItem.photoId == 0L) {
                        val photoRequest =
                            PhotoRequest(searchItem.mainText)
                        photoRequest.sourceId = -1
                        if (searchItem.isRallaTor) {
                            // Without a photoUri, rallaTorSourceId is applied and the photo is
                            // loaded by id. With a photoUri, smart_call=true is appended to the
                            // URI and the photo is loaded by URI.
                            if (TextUtils.isEmpty(searchItem.photoUri)) {
                                photoRequest.sourceId = searchItem.rallaTorSourceId
                                holder.colorResolver.loadContactPhoto(
                                    imageView2,
                                    searchItem.photoId,
                                    true,
                                    photoRequest,
                                    searchItem.displayName,
                                    false
                                )
                            } else {
                                holder.colorResolver.loadPhoto(
                                    imageView2,
                                    Uri.parse(
                                        searchItem.photoUri
                                    )
                                        .buildUpon()
                                        .appendQueryParameter("smart_call", "true")
                                        .build(),
                                    false,
                                    photoRequest,
                                    searchItem.displayName,
                                    null
                                )
                            }
                        } else {
                            holder.colorResolver.loadContactPhoto(
                                imageView2,
                                searchItem.photoId,
                                true,
                                photoRequest,
                                searchItem.displayName,
                                false
                            )
                        }
                    } else {
                        // A non-zero photo id is loaded by id with no default request.
                        holder.colorResolver.loadContactPhoto(
                            imageView2,
                            searchItem.photoId,
                            true,
                            null,
                            searchItem.displayName,
                            false
                        )
                    }
                }
                // Search type 4320 turns the row into an emergency entry: the number line is
                // emptied, the link is shown and the icon is replaced.
                if (searchItem.searchType == 4320) {
                    LogFormatter.appendAndLog(
                        StringBuilder("position : search type : "),
                        searchItem.searchType,
                        "DialpadWidgetListItemViewHolder"
                    )
                    val imageView3: ImageView = holder.iconView
                    val textView4: TextView = holder.emergencyLinkView
                    textView4.visibility = View.VISIBLE
                    holder.numberView.text = ""
                    val textView5 = holder.nameView
                    // Only a name of exactly "112" gets the 112 text and icon; any other name,
                    // including an empty one, gets the 119 ones.
                    if (textView5.text.toString() == "112") {
                        textView4.text =
                            Logger2.getAppContext().resources.getText(R.string.contact_112_online)
                    } else {
                        textView4.text =
                            Logger2.getAppContext().resources.getText(R.string.contact_119_online)
                    }
                    if (textView5.text.toString() == "112") {
                        imageView3.setImageResource(R.drawable.voicecall_ic_112)
                    } else {
                        imageView3.setImageResource(R.drawable.voicecall_ic_119)
                    }
                    imageView3.setBackgroundResource(R.drawable.emergency_icon_bg)
                    // Clips the icon to the outline of the background it was just given.
                    imageView3.clipToOutline = true
                    textView4.setOnClickListener(
                        ClickDispatcher(
                            28,
                            holder,
                            searchItem
                        )
                    )
                } else {
                    // Hidden explicitly so that a reused holder which showed the link does not
                    // keep it.
                    holder.emergencyLinkView.visibility = View.GONE
                }
            } else {
                // The blank row clears both texts and hides the icon with INVISIBLE, so the row
                // keeps its layout space.
                holder.emergencyLinkView.visibility = View.GONE
                holder.nameView.text = ""
                holder.numberView.text = ""
                holder.iconView.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * For mode 1 this returns the adapter's current flag; the mode 1 constructor never calls it,
     * so that flag stays as the framework set it unless changed elsewhere.
     */
    fun hasStableIdsForMode(): Boolean {
        return if (mode == 0) {
            true
        } else {
            super.hasStableIds()
        }
    }

    /**
     * RecyclerView throws IllegalStateException when its adapter is notified during layout
     * computation, which the isComputingLayout check avoids.
     */
    fun refreshWhenIdle(view: RecyclerView) {
        // While isComputingLayout() holds, the notify is posted to run later rather than issued now. Otherwise
        // the whole list is refreshed at once.
        if (view.isComputingLayout) {
            view.post(UiTaskRunnable(0, this))
            return
        }
        Logger2.debug("DialpadWidgetSearchListAdapter", "notifyDataSetChanged")
        notifyDataSetChanged()
    }

}

// The group rows' holder keeps its views under other names (one holder, two names).
private var PhotoViewHolder.nameView: TextView?
    get() = titleView
    set(value) { titleView = value }
private var PhotoViewHolder.iconView: ImageView?
    get() = photoView
    set(value) { photoView = value }
/**
 * The count line lives in the holder's subtitle view.
 */
private var PhotoViewHolder.countView: TextView?
    get() = subtitleView
    set(value) { subtitleView = value }

// The search row's fields under the names this adapter reads. searchKey (logged only) is the
// number the search matched and useSharedIcon is the row's own-photo flag (both guesses).
private val DialpadSearchViewItem.highlightMainText: Boolean get() = highlighted
private val DialpadSearchViewItem.searchKey: String? get() = matchedNumber
/**
 * Gates the shared-cache icon path in onBindViewHolder.
 */
private val DialpadSearchViewItem.useSharedIcon: Boolean get() = useCustomPhoto
/**
 * Read only for rows with a photo id of 0, isRallaTor set and an empty photoUri.
 */
private val DialpadSearchViewItem.rallaTorSourceId: Int get() = sourceId

// The shared search-photo loader binds the row's icon.
private fun app.search2.ContactCard.bindIcon(view: ImageView, item: DialpadSearchViewItem) = bind(view, item)

// The photo loader's by-id and by-uri loads, in the argument order used here (photo id 0 shows
// the default image).
private fun ContactDataSource.loadContactPhoto(
    view: ImageView,
    photoId: Long,
    circular: Boolean,
    defaultImage: PhotoRequest?,
    displayName: String?,
    fullSize: Boolean
) = loadPhotoById(view, photoId, circular, defaultImage, 0L, fullSize)

/**
 * displayName is passed through to loadPhotoByUri and a null token becomes 0L, whereas
 * loadContactPhoto drops displayName and passes 0L in its place.
 */
private fun ContactDataSource.loadPhoto(
    view: ImageView,
    uri: Uri,
    circular: Boolean,
    defaultImage: PhotoRequest?,
    displayName: String?,
    token: Long?
) = loadPhotoByUri(view, uri, circular, defaultImage, token ?: 0L, displayName)

// The group row keeps the SIM icon in rank.
private val GroupListItem.iconResId: Int get() = rank
