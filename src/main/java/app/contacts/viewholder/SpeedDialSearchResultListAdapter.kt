/*
 * Shows speed dial search results as list rows, each with a contact photo, a name and a number,
 * and highlights the part that matches the current query. getItem and getCount read the items list
 * rather than ArrayAdapter's own storage, so the rows shown are exactly that list's entries.
 * getFilter hands this adapter to a SpeedDialFilter. getView reuses recycled rows through the
 * holder kept in the view tag and loads the photo through the shared photo manager. It then
 * highlights the name, or, when the name lacks the query, the punctuation-stripped number.
 */
package app.contacts.viewholder

import android.content.Context
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.ImageView
import android.widget.TextView
import app.calllog9.DialpadUtils
import com.samsung.android.dialer.R
import app.highlight.HighlightSelector
import app.contacts.photo.CacheHolder2
import app.contacts.photo.PhotoRequest
import photoloader.ContactPhotoManager
import searchdata.SearchItem
import searchfilter.SpeedDialFilter
import app.Logger2 as Logger
import app.common.PhoneNumberHelper
import java.util.Locale
import com.samsung.android.sem.semGetPrefixCharForSpan

class SpeedDialSearchResultListAdapter(val adapterContext: Context) : ArrayAdapter<SearchItem>(adapterContext, 0) {
    /**
     * Text that rows are highlighted against. An empty query matches every name at index 0, so the
     * name branch runs but no highlight is applied.
     */
    var query: String = ""
    /**
     * The only source of rows, because getItem and getCount are overridden to read this list.
     */
    val items = ArrayList<SearchItem>(0)
    val photoManager: ContactPhotoManager = CacheHolder2.getInstance()
    val highlighter = HighlightSelector(adapterContext.getColor(R.color.highlight_color))

    override fun getItem(position: Int): SearchItem {
        return items[position]
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getFilter(): Filter {
        return SpeedDialFilter(this)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        Logger.info("SpeedDialSearchResultListAdapter", "SpeedDialSearchResultListAdapter : $position")
        val context = adapterContext
        val view: View
        // A row is inflated only when there is no recycled view. Its child views are looked up
        // once and cached in the holder stored as the tag, and the reuse branch depends on that
        // tag.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.search_result_item_layout, parent, false)
            val viewHolder = SpeedDialSearchListViewHolder(view)
            viewHolder.titleText = view.findViewById<View>(R.id.speeddial_text) as TextView
            viewHolder.subtitleText = view.findViewById<View>(R.id.speeddial_number) as TextView
            viewHolder.iconImage = view.findViewById<View>(R.id.speeddial_icon) as ImageView
            viewHolder.actionView = view.findViewById(R.id.search_underbar)
            viewHolder.dividerView = view.findViewById(R.id.contextual_actionbar)
            view.tag = viewHolder
            view.tag = viewHolder
        } else {
            view = convertView
        }
        val item = getItem(position)
        val numberItem = getItem(position)
        val viewHolder = view.tag as SpeedDialSearchListViewHolder
        val lastPosition = items.size - 1
        val dividerView = viewHolder.dividerView
        // The last row has no divider
        if (position == lastPosition) {
            dividerView.setBackgroundResource(0)
        } else {
            dividerView.background = context.getDrawable(R.drawable.speeddial_divider)
        }
        val nameItem = getItem(position)
        val contactItem = getItem(position)
        // The underbar height is reset to wrap content on every bind, including binds of recycled
        // rows.
        viewHolder.actionView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        val photoItem = getItem(position)
        // The manager is initialized before either load call below.
        photoManager.ensureInitialized()
        val photoId = photoItem.photoId
        val contactId = contactItem.contactId
        // A photoId of 0 goes through loadPhotoInternal with a request built from the name. Any
        // other id loads that photo directly. Both calls also pass the contactId.
        if (photoId == 0L) {
            val photoRequest = PhotoRequest(nameItem.name)
            photoManager.loadPhotoInternal(viewHolder.iconImage, photoId, true, photoRequest, contactId, false)
        } else {
            photoManager.loadPhoto(viewHolder.iconImage, photoId, contactId)
        }
        val iconImage = viewHolder.iconImage
        iconImage.visibility = View.VISIBLE
        iconImage.isFocusable = false
        iconImage.isClickable = false
        val number = numberItem.number
        // When the number or the name is empty, the row only logs, and its texts are not set
        // during this bind.
        if (!number.isNullOrEmpty()) {
            val name = item.name
            if (!name.isNullOrEmpty()) {
                val strippedNumber = PhoneNumberHelper.stripPunctuation(number)
                val upperCaseName = name.uppercase(Locale.getDefault())
                val upperCaseQuery = query.uppercase(Locale.getDefault())
                // The name match ignores case by upper-casing both sides with the default locale,
                // while the number match on the next line compares the raw query. For example,
                // name "Anna Lee" with query "lee" gives nameIndex 5.
                val nameIndex = upperCaseName.indexOf(upperCaseQuery)
                var start = strippedNumber.indexOf(query)
                // A match in the name takes precedence over a match in the number
                if (nameIndex != -1) {
                    start = nameIndex
                }
                // For example, stripped number "5551234" with query "12" and no name match gives
                // start 4 and end 6.
                val end = query.length + start
                val subtitleText = viewHolder.subtitleText
                val titleText = viewHolder.titleText
                if (nameIndex != -1) {
                    var title: CharSequence = name
                    if (query.isNotEmpty()) {
                        val upperCaseQuery2 = query.uppercase(Locale.getDefault())
                        // The title highlight uses the query upper-cased and passed through
                        // DialpadUtils.stripNonAlphanumeric, not the raw query.
                        val prefix = DialpadUtils.stripNonAlphanumeric(upperCaseQuery2)
                        if (name.isNotEmpty() && !prefix.isNullOrEmpty()) {
                            val prefixChars = semGetPrefixCharForSpan(titleText.paint, title.toString(), prefix.toCharArray())
                            // If the paint-based prefix lookup returns characters, those
                            // characters are highlighted in the title; otherwise the prefix itself
                            // is.
                            title = if (prefixChars != null) highlighter.highlight(String(prefixChars), title) else highlighter.highlight(prefix, title)
                        }
                    }
                    titleText.text = title
                    subtitleText.text = strippedNumber
                } else {
                    titleText.text = name
                    val spannableString = SpannableString(strippedNumber)
                    // Spans are set only when the range lies inside the number. A number that does
                    // not contain the query leaves start at -1, so it is shown without highlight.
                    if (start >= 0 && strippedNumber.length >= end && start <= end) {
                        try {
                            // The number gets a foreground color span and a style span over the
                            // same range, using the same color resource as the title highlighter.
                            val color = context.resources.getColor(R.color.highlight_color, null)
                            spannableString.setSpan(ForegroundColorSpan(color), start, end, 18)
                            spannableString.setSpan(StyleSpan(1), start, end, 18)
                        } catch (e: IndexOutOfBoundsException) {
                            Logger.info("SpeedDialSearchResultListAdapter", "getHighlightedString : $e")
                        }
                    }
                    subtitleText.text = spannableString
                }
                dividerView.visibility = View.VISIBLE
                titleText.visibility = View.VISIBLE
                subtitleText.visibility = View.VISIBLE
            } else {
                Logger.info("SpeedDialSearchResultListAdapter", "display_name is empty")
            }
        } else {
            Logger.info("SpeedDialSearchResultListAdapter", "number is empty")
        }
        return view
    }
}
