/*
 * Fills the keypad search list: each DialpadSearchViewItem in items becomes one RecyclerView row,
 * and the item's searchType is the row's view type. onCreateViewHolder inflates one of two
 * layouts. For the satellite cue it uses the cue layout filled from the first item. For every
 * other type it uses the ordinary result layout. onBindViewHolder then writes onto the holder the
 * texts and their direction, the photo, the category header, the minimum height, the listeners and
 * the accessibility descriptions. Photos go through contactPhotoHelper, whose second slot is
 * filled from the shared cache on first use and whose loads cancelLoads clears. Callers change
 * items and the range fields directly and then call refresh to redraw every row.
 */
package app.ui.listeners2

import android.content.Context
import android.net.Uri
import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.widget.RoundedCornerRelativeLayout
import app.Logger2
import app.PhoneNumbers
import app.calllog9.DialpadUtils
import app.calllog.history2.ViewUtils
import app.contact.load.ContactDataSource
import app.search2.ContactCard
import app.drawable.badge.PhotoRequest
import app.search2.SharedCacheHolder
import app.util5.TaggedHolder
import app.common.util.DataUsageUtils
import app.dialer.belvero.ClickHandler
import dialer.search.viewholder.SearchResultViewHolder
import dialer.search.viewholder.SmartSearchViewHolder
import dialpad.DialpadSearchViewItem
import app.dialpad5.DialpadSearchListViewManager
import logging.LogFormatter
import app.regex.StringUtils

import androidx.recyclerview.widget.RecyclerView
import app.accessibility3.BaseViewHolder
import java.util.Locale
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * The mode argument is used only by the two lazy minimum-height providers. The context supplies
 * the emergency-row strings and the accessibility texts.
 */
class DialpadSearchAdapter(
    @JvmField
    val context: Context,
    mode: Int
) : RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * onBindViewHolder reads first as the ContactDataSource for ordinary photos and second as the
     * ContactCard for card-eligible rows. Both casts are unchecked.
     */
    val contactPhotoHelper: TaggedHolder = TaggedHolder(25)
    /**
     * The rows on screen. getItemCount, getItemViewType and onBindViewHolder all read this list
     * directly, so a change is drawn only after refresh.
     */
    var items = ArrayList<DialpadSearchViewItem>()
    var pendingItems = ArrayList<DialpadSearchViewItem>()

    /**
     * The rows the keypad fragment edits in place (clearing them, adding the suggestion toggle
     * row). It is the same list as [items] unless the fragment assigns another one.
     */
    var displayItems: ArrayList<DialpadSearchViewItem> = items

    /** Holds the search load still running for this list; the fragment cancels it before it
     * replaces the rows, so an older query cannot overwrite them. */
    val loader = Loader()

    /** The keypad's search list this adapter fills; DialpadFragment sets it when it builds the list. */
    var viewManager: app.dialpad5.DialpadSearchListViewManager? = null
        set(value) { field = value; callback = value }

    /**
     * pendingTask is volatile, so a task stored on one thread is seen at once by another thread
     * that reads it to cancel it.
     */
    class Loader {
        @Volatile
        var pendingTask: LoaderTask? = null
    }

    /** One running search load; clearing its disposables cancels it. */
    class LoaderTask {
        val disposables: CompositeDisposable? = CompositeDisposable()
    }
    /**
     * Each height is computed on first read by ContextIntProvider with the adapter's mode and
     * selector 0 or 1, then reused. onBindViewHolder picks selector 1 for rows with a category and
     * 0 for the rest.
     */
    val minHeightDefault = DataUsageUtils.createLazy(ContextIntProvider(this, mode, 0))
    val minHeightWithSubtitle = DataUsageUtils.createLazy(ContextIntProvider(this, mode, 1))
    fun getItemAt(position: Int): DialpadSearchViewItem? = getItem(position)

    /**
     * Returns null instead of throwing for a position outside items, such as -1 or items.size.
     * getItemAt delegates here.
     */
    fun getItem(position: Int): DialpadSearchViewItem? {
        return if (position in items.indices) this.items[position] else null
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Indexes items without a bounds check, so position must be valid. The searchType returned
     * here is the viewType later passed to onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return this.items[position].searchType
    }

    /**
     * Binding runs in a fixed order: texts, photo, category header and height, then listeners for
     * rows in range, and last the accessibility descriptions built from the normalized texts.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val str: String?
        val holder = holder as SearchResultViewHolder
        Logger2.logDebug("DialpadSearchAdapter", "onBindViewHolder")
        // Satellite cue rows are fully set up in onCreateViewHolder, so nothing is bound here.
        if (holder.viewType == 4336) {
            Logger2.logDebug("DialpadSearchAdapter", "SatelliteViewHolder")
            return
        }
        val item = items[position]
        var value = item.mainText
        if (!value.isNullOrEmpty()) {
            // Digits from other scripts are turned into ASCII digits before makeNumber, so the
            // direction check and the accessibility text see a plain number.
            value = PhoneNumberUtils.replaceUnicodeDigits(value)
        }
        val valueToBind: String = PhoneNumbers.makeNumber(value)
        value = item.subText
        if (TextUtils.isEmpty(value)) {
            str = value
        } else {
            str = PhoneNumberUtils.replaceUnicodeDigits(value)
        }
        val subTextToBind: String = PhoneNumbers.makeNumber(str)
        val mainTextViewType = holder.mainTextView
        if (mainTextViewType != null) {
            // A global phone number such as +15551234 is forced left-to-right so its digits keep
            // their order, and in an RTL layout it is aligned to END. Non-numbers only get their
            // gravity set: RIGHT in RTL, LEFT otherwise.
            if (PhoneNumberUtils.isGlobalPhoneNumber(valueToBind)) {
                mainTextViewType.setTextDirection(View.TEXT_DIRECTION_LTR)
                if (DialpadUtils.isRtlLayout()) {
                    mainTextViewType.gravity = Gravity.END
                }
            } else if (DialpadUtils.isRtlLayout()) {
                mainTextViewType.gravity = Gravity.RIGHT
            } else {
                mainTextViewType.gravity = Gravity.LEFT
            }
        }
        if (mainTextViewType != null) {
            // The highlight range marks the main text when item.highlighted is true. The subtext
            // below takes it in the opposite case, so only one of the two texts is highlighted.
            mainTextViewType.setText(
                if (item.highlighted) {
                    TaggedHolder.getHighlightedString(
                        mainTextViewType.context,
                        item.mainText,
                        item.highlightStart,
                        item.highlightEnd
                    )
                } else {
                    item.mainText
                }
            )
        }
        val subTextView = holder.subTextView
        if (subTextView != null) {
            // Subtext counts as a number if it is a global phone number, or if it starts with * or
            // # and ends with #. For example, *123# is shown left-to-right, at START in RTL and at
            // END otherwise. Any other text follows the locale and sits at END.
            if (PhoneNumberUtils.isGlobalPhoneNumber(subTextToBind) || (subTextToBind.isNotEmpty() && (StringUtils.startsWith(
                    subTextToBind,
                    "*"
                ) || StringUtils.startsWith(subTextToBind, "#")) && StringUtils.endsWith(
                    subTextToBind,
                    "#"
                ))
            ) {
                subTextView.setTextDirection(View.TEXT_DIRECTION_LTR)
                if (DialpadUtils.isRtlLayout()) {
                    subTextView.gravity = Gravity.START
                } else {
                    subTextView.gravity = Gravity.END
                }
            } else {
                subTextView.setTextDirection(View.TEXT_DIRECTION_LOCALE)
                subTextView.gravity = Gravity.END
            }
        }
        if (subTextView != null) {
            subTextView.setText(
                if (!item.highlighted) {
                    TaggedHolder.getHighlightedString(
                        subTextView.context,
                        item.subText,
                        item.highlightStart,
                        item.highlightEnd
                    )
                } else {
                    item.subText
                }
            )
        }
        val imageViewType = holder.photoView
        // These rows get their photo from the ContactCard: card-eligible rows of types 4208 and
        // 4224, and of type 4144 with subType 10400 or 10450. Because && binds tighter than ||,
        // the subType test applies to 4144 only.
        if (item.cardEligible &&
            (item.searchType == 4208 || item.searchType == 4224 || item.searchType == 4144 && (10400 == item.subType || 10450 == item.subType))
        ) {
            // The shared cache is fetched once and kept in the helper, where cancelLoads later
            // finds it.
            if (contactPhotoHelper.second == null) {
                contactPhotoHelper.second = SharedCacheHolder.cache
            }
            val contactCard: ContactCard? = contactPhotoHelper.second as ContactCard?
            contactCard?.bind(imageViewType, item)
        } else if (imageViewType != null) {
            ContactDataSource.clearImageCache()
            val contactDataSource: ContactDataSource = contactPhotoHelper.first as ContactDataSource
            // With contactId 0, the photo is requested with a PhotoRequest built here. Any other
            // id loads by photoId with no request.
            if (item.contactId == 0) {
                val photoRequest: PhotoRequest
                // Types 4144 and 4160 get a request with no name. Other types pass mainText and the
                // lookup key, from which the letter-tile placeholder is drawn.
                if (item.searchType == 4144 || item.searchType == 4160) {
                    photoRequest = PhotoRequest(null)
                } else {
                    photoRequest = PhotoRequest(item.mainText, 1, item.lookupKey)
                }
                // -1 is the starting source id. Only the custom-photo branch without a smartUri
                // replaces it with item.sourceId.
                photoRequest.sourceId = -1

                // Without a custom photo, or with one but an empty smartUri, the photo loads by
                // photoId. Only the second of these cases copies sourceId into the request.
                if (!item.useCustomPhoto) {
                    contactDataSource.loadContactPhoto(
                        imageViewType,
                        item.contactId,
                        true,
                        photoRequest,
                        item.photoId,
                        false
                    )
                } else if (TextUtils.isEmpty(item.smartUri)) {
                    photoRequest.sourceId = item.sourceId
                    contactDataSource.loadContactPhoto(
                        imageViewType,
                        item.contactId,
                        true,
                        photoRequest,
                        item.photoId,
                        false
                    )
                } else {
                    val uri = Uri.parse(item.smartUri).buildUpon()
                        .appendQueryParameter("smart_call", "true").build()
                    contactDataSource.loadPhoto(
                        imageViewType,
                        uri,
                        false,
                        photoRequest,
                        item.photoId,
                        null as Uri?
                    )
                }
            } else {
                contactDataSource.loadContactPhoto(
                    imageViewType,
                    item.contactId,
                    true,
                    null as PhotoRequest?,
                    item.photoId,
                    false
                )
            }
        }
        val searchResultMainView = holder.searchResultMainView
        val smartSearchCategoryTextView = holder.smartSearchCategoryTextView
        // A null or empty category hides the header. Otherwise the header shows the category
        // upper-cased in the default locale.
        if (item.category == null || item.category?.isEmpty() == true) {
            if (searchResultMainView != null) {
                searchResultMainView.visibility = View.GONE
            }
        } else {
            if (smartSearchCategoryTextView != null) {
                val upperCaseCategory =
                    item.category?.uppercase(Locale.getDefault())
                smartSearchCategoryTextView.text = upperCaseCategory
            }
            searchResultMainView?.setVisibility(View.VISIBLE)
        }
        val searchResultLayout = holder.searchResultLayout
        if (searchResultLayout != null) {
            // Rows with a category take the subtitle minimum height and all others the default
            // one. This keeps recycled layouts from carrying over the wrong height.
            if (item.category != null && item.category?.isNotEmpty() == true) {
                searchResultLayout.minimumHeight = (minHeightWithSubtitle.value as Number).toInt()
            } else {
                searchResultLayout.minimumHeight = (minHeightDefault.value as Number).toInt()
            }
        }
        // Listeners are bound for every row, or only for rows inside the active range
        if (!rangeActive || (rangeStart <= position && position < rangeStart + rangeCount)) {
            // With rangeActive true, rangeStart 5 and rangeCount 3, only positions 5, 6 and 7 get
            // listeners here. Other rows keep whatever listeners their recycled views last
            // received.
            LogFormatter.logPosition(
                position,
                item.searchType,
                "position : ",
                ", search type : ",
                "DialpadSearchAdapter"
            )
            val photoView = holder.photoView
            val linearLayout = holder.searchResultTextContainer
            val emergencyLinkView = holder.emergencyLinkView
            val subTextViewType1 = holder.subTextView
            photoView?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            // The photo and the content area get the same listener classes with different trailing
            // codes, 0 and 1. Each listener captures the position at bind time, so rows must be
            // rebound after items shift.
            photoView?.setOnClickListener(ViewClickListener(this, holder, position, 0))
            val layout = holder.searchResultContentLayout
            layout?.setOnClickListener(ViewClickListener(this, holder, position, 1))
            layout?.setOnTouchListener(ViewTouchListener(this, holder, position, 1))
            // Rows of type 4320 swap the subtext for the emergency link. Every other row undoes
            // that swap, because views are recycled across row types.
            if (item.searchType == 4320) {
                val context1: Context = context
                val tempEmergencyView = holder.mainTextView
                if (subTextViewType1 != null) {
                    subTextViewType1.visibility = View.GONE
                }
                if (emergencyLinkView != null) {
                    emergencyLinkView.visibility = View.VISIBLE
                    // The main text as displayed decides the link text and icon. Exactly 112
                    // selects the 112 set, and any other text, including empty, selects the 119
                    // set.
                    val isNumber112 = tempEmergencyView?.text == "112"
                    emergencyLinkView.text =
                        if (isNumber112) {
                            context1.resources.getText(R.string.contact_112_online)
                        } else {
                            context1.resources.getText(R.string.contact_119_online)
                        }
                }
                if (photoView != null) {
                    val resourceId: Int
                    if (tempEmergencyView?.text == "112") {
                        resourceId = R.drawable.voicecall_ic_112
                        photoView.setImageResource(resourceId)
                    } else {
                        resourceId = R.drawable.voicecall_ic_119
                        photoView.setImageResource(resourceId)
                    }
                    photoView.setBackgroundResource(R.drawable.emergency_icon_bg)
                    photoView.setClipToOutline(true)
                }
                if (linearLayout != null) {
                    linearLayout.background = null
                }
                if (linearLayout != null) {
                    linearLayout.setOnClickListener(ClickHandler(this, linearLayout, position, 3))
                    linearLayout.setOnTouchListener(ViewTouchHandler(this, linearLayout, position))
                }
                emergencyLinkView?.setOnClickListener(
                    ClickHandler(
                        this,
                        emergencyLinkView,
                        position,
                        4
                    )
                )
                emergencyLinkView?.setOnTouchListener(
                    ViewTouchListener(this, emergencyLinkView, position, 0)
                )
            } else {
                if (subTextViewType1 != null) {
                    subTextViewType1.visibility = View.VISIBLE
                }
                if (emergencyLinkView != null) {
                    emergencyLinkView.visibility = View.GONE
                }
            }
        }
        // The descriptions use the normalized number text. The photo adds the details string on a
        // new line, and the two text areas add the normalized subtext.
        holder.photoView?.contentDescription =
            valueToBind + "\n" + context.getString(R.string.expandable_list_details)
        holder.searchResultContentLayout?.contentDescription =
            valueToBind + "\n" + subTextToBind
        holder.searchResultTextContainer?.contentDescription =
            valueToBind + "\n" + subTextToBind
    }

    /**
     * The cue layout is used only when there is at least one item, and its text comes from
     * items[0], so the cue row is expected at position 0. With no items, type 4336 falls back to
     * the ordinary result layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        if (viewType == 4336 && !items.isEmpty()) {
            Logger2.logInfo(
                "DialpadSearchAdapter",
                "onCreateViewHolder SATELLITE_TIP" + items[0].searchType + " " + items[0].satelliteText
            )
            val inflateView =
                ViewUtils.inflateView(
                    parent,
                    R.layout.sat_mode_inline_cue,
                    parent,
                    false,
                    "inflate(...)"
                )
            val satModeInlineCue = items[0]
            val smartSearchViewHolder = SmartSearchViewHolder(inflateView)
            val roundedCornerRelativeLayout =
                inflateView.findViewById<RoundedCornerRelativeLayout>(R.id.sat_mode_inline)!!
            roundedCornerRelativeLayout.setBackgroundColor(
                Logger2.getContext().getColor(R.color.dialpad_sat_mode_inline_cue_background)
            )
            roundedCornerRelativeLayout.setRoundedCorners(15)
            // The colours come from the application context via Logger2 rather than from parent.
            // The corner colour given to updateCorners is the search list background colour.
            roundedCornerRelativeLayout.updateCorners(
                roundedCornerRelativeLayout.roundedCorners,
                Logger2.getContext().getColor(R.color.dialpad_search_list_bg_color)
            )
            val textView = inflateView.findViewById<TextView>(R.id.sat_mode_description)!!
            textView.text = satModeInlineCue.satelliteText
            return smartSearchViewHolder
        } else {
            var dialpadSearchItemView =
                ViewUtils.inflateView(
                    parent,
                    R.layout.dialpad_search_result_item,
                    parent,
                    false,
                    "inflate(...)"
                )
            return SearchResultViewHolder(dialpadSearchItemView)
        }
    }

    /**
     * Stops the card's pending photo loads by clearing its disposables. Nothing happens if no card
     * has been fetched yet, and any exception is printed instead of thrown.
     */
    fun cancelLoads() {
        try {
            val contactCard = contactPhotoHelper.second as ContactCard?
            if (contactCard != null) {
                (contactCard.disposables as CompositeDisposable?)?.clear()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Set by the viewManager setter, so it holds the same object whenever viewManager is assigned.
     */
    @JvmField
    var callback: DialpadSearchListViewManager? = null

    /** Shows the rows as they stand now (the keypad fragment calls it after changing them). */
    fun refresh() {
        // Rebinds every row, so listeners, range limits and emergency views are all recomputed.
        notifyDataSetChanged()
    }

    /**
     * When true, onBindViewHolder attaches listeners only from rangeStart up to, but not
     * including, rangeStart + rangeCount. When false, every row gets them.
     */
    var rangeActive: Boolean = false

    var rangeStart: Int = 0

    var rangeCount: Int = 0
}

/** The row's category header (smart_search_category): hidden when the row has no category. */
private val SearchResultViewHolder.searchResultMainView: View? get() = smartSearchCategory
/** The view type the row was created for (the search type; 4336 = the satellite cue row). */
private val SearchResultViewHolder.viewType: Int get() = itemViewType

/**
 * The contact photo by photo id (ContactDataSource.loadPhotoById), with the row's contact id as the request token.
 * The token is read only by the cache's callers.
 */
private fun ContactDataSource.loadContactPhoto(
    view: android.widget.ImageView, contactId: Int, circular: Boolean, request: PhotoRequest?, photoId: Long, fullSize: Boolean
) = loadPhotoById(view, photoId, circular, request, contactId.toLong(), fullSize)

/** The smart-call photo by its uri (ContactDataSource.loadPhotoByUri); the last uri is not used (the callers pass null). */
private fun ContactDataSource.loadPhoto(
    view: android.widget.ImageView, uri: Uri?, circular: Boolean, request: PhotoRequest?, token: Long,
    @Suppress("UNUSED_PARAMETER") fallbackUri: Uri?
) = loadPhotoByUri(view, uri, circular, request, token, null)
