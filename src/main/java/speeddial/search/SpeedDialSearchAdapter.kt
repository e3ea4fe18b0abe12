/*
 * Shows speed dial search results as list rows, each with a contact photo, a name and a number,
 * and marks where the current query matches. Rows come from the adapter's own items list, which
 * getCount and getItem read, and getView reads query on each bind. A matched name is highlighted
 * through HighlightHelper; a matched number gets color and bold spans set directly. The two
 * private extensions route photo calls onto the shared ContactDataSource loader.
 */
package speeddial.search

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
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
import app.Logger2
import app.PhoneNumbers
import app.contact.load.ContactDataSource
import app.drawable.badge.PhotoCacheHolder
import app.drawable.badge.PhotoRequest
import app.speeddial.BaseSpeedDialSearchData
import com.samsung.android.dialer.R
import search.highlight.HighlightHelper
import java.util.Locale
import com.samsung.android.sem.semGetPrefixCharForSpan

/**
 * getCount and getItem read only items, so rows added through ArrayAdapter's own add or addAll are
 * not shown.
 */
class SpeedDialSearchAdapter internal constructor(val c: Context) : ArrayAdapter<BaseSpeedDialSearchData>(c, 0) {
    private val TAG = "SpeedDialSearchResultListAdapter"
    val highlighter: HighlightHelper
    val mImageLoader: ContactDataSource
    val items: ArrayList<BaseSpeedDialSearchData> = ArrayList(0)
    /**
     * Matched after upper-casing against the name, and unchanged against the stripped number.
     */
    var query: String = ""

    init {
        mImageLoader = PhotoCacheHolder.sharedCache
        // Uses the same color resource as the number highlight.
        highlighter = HighlightHelper(c.getColor(R.color.dialtacts_color_primary_dark))
    }

    override fun getItem(i: Int): BaseSpeedDialSearchData {
        return items.get(i)
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getFilter(): Filter {
        // A new filter is built on each call and given this adapter.
        return SpeedDialSearchFilter(this)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        Logger2.log(TAG, "SpeedDialSearchResultListAdapter : " + position)
        // Only a freshly inflated row gets a holder; a recycled row reuses the one stored as its
        // tag, which is read back below.
        if (convertView == null) {
            convertView = LayoutInflater.from(c).inflate(R.layout.speed_dial_search_list_item, parent, false)
            val holder = SpeedDialSearchViewHolder(convertView!!)
            holder.name = convertView.findViewById<View>(R.id.name) as TextView
            holder.phone = convertView.findViewById<View>(R.id.phone) as TextView
            holder.photo = convertView.findViewById<View>(R.id.contact_item_photo) as ImageView
            // The !! throws if the layout has no container or contact_info view.
            holder.container = convertView.findViewById<View>(R.id.speed_list_item_container)!!
            holder.contactInfo = convertView.findViewById<View>(R.id.contact_info)!!
            convertView.setTag(holder)
            convertView.setTag(holder)
        }
        val contactName = getItem(position).name
        val phoneNumber = getItem(position).phoneNumber
        val idPhone = convertView!!.getTag() as SpeedDialSearchViewHolder
        val contactPhone = idPhone.phone
        val mInfoBackground = idPhone.contactInfo
        val contactUserName = idPhone.name
        // The last row clears its background, so it shows no divider. With three items, positions
        // 0 and 1 get the divider and 2 does not.
        if (position == items.size - 1) {

            mInfoBackground.setBackgroundResource(0)
        } else {

            mInfoBackground.setBackground(c.getDrawable(R.drawable.speed_dial_divider_search_list_item))
        }
        val nameInitial = getItem(position).nameInitial
        val contactID = getItem(position).id
        val newContact = idPhone.container
        val contactPhoto = idPhone.photo
        newContact.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        val photoRes = getItem(position).photoRes
        mImageLoader.clearImageCache()
        // With photo id 0, a PhotoRequest built from the name and initial is passed as the default
        // image; otherwise the id is loaded with no default.
        if (photoRes == 0L) {

            val request = PhotoRequest(contactName, 1, nameInitial)
            mImageLoader.loadContactPhoto(contactPhoto, photoRes, true, request, contactID, false)
        } else {
            mImageLoader.loadContactPhoto(contactPhoto, photoRes, true, null, contactID, false)
        }

        contactPhoto.setVisibility(View.VISIBLE)
        contactPhoto.setFocusable(false)
        contactPhoto.setClickable(false)
        contactUserName.text = contactName
        contactPhone.text = phoneNumber
        // These early returns skip highlighting and setting visibility, so a recycled row keeps
        // the visibility from its previous bind.
        if (phoneNumber == null || phoneNumber.length == 0) {
            Logger2.log(TAG, "number is empty")
            return convertView
        }
        if (contactName == null || contactName.length == 0) {
            Logger2.log(TAG, "display_name is empty")
            return convertView
        }
        // Matching uses the number with formatting stripped, and the row later shows that stripped
        // form instead of the raw number.
        val number = PhoneNumbers.stripFormatting(phoneNumber)
        val nameString = contactName.uppercase(Locale.getDefault())
        val queryString = query.uppercase(Locale.getDefault())
        // indexOf on an empty query returns 0, so an empty query takes the name path and shows the
        // name without highlight.
        val displayNameMatchIndex0 = nameString.indexOf(queryString)
        val numberMatchIndex0 = number.indexOf(query)
        // A name match wins over a number match. Query "an" with name "Dan" gives
        // "DAN".indexOf("AN") = 1, so the name is highlighted; query "55" with name "Bob" and
        // stripped number "5551234" gives the span 0 to 2 in the number.
        var matchIndex0 = if (displayNameMatchIndex0 != -1) displayNameMatchIndex0 else numberMatchIndex0
        var matchIndex1 = matchIndex0 + query.length
        if (displayNameMatchIndex0 != -1) {
            var highlightedDisplayName: CharSequence? = contactName
            if (query.length != 0) {
                // Trim characters that are neither letters nor digits from both ends of the query
                var cp: Int
                var charIndex = 0
                val length = queryString.length
                while (charIndex < length) {
                    cp = queryString.codePointAt(charIndex)
                    if (Character.isLetterOrDigit(cp)) {
                        break
                    }
                    charIndex += Character.charCount(cp)
                }
                // If no query character is a letter or digit, as for "-", charIndex reaches the
                // end and the name shows without highlight.
                if (charIndex != queryString.length) {
                    // Scans back for the last letter or digit, stepping past a low surrogate so
                    // codePointAt reads the whole pair. For " AN." this stops at 2, and with
                    // charIndex 1 the subQuery is "AN".
                    var index = queryString.length - 1
                    while (index > -1) {
                        if (Character.isLowSurrogate(queryString.get(index))) {
                            index--
                        }
                        cp = queryString.codePointAt(index)
                        if (Character.isLetterOrDigit(cp)) {
                            break
                        }
                        index--
                    }
                    val subQuery = queryString.substring(charIndex, index + 1)
                    val nquery = subQuery.length
                    if (contactName.length != 0 && nquery != 0) {
                        // When semGetPrefixCharForSpan returns characters, those are highlighted;
                        // on null the trimmed query is.
                        val getCharArray = semGetPrefixCharForSpan(contactUserName.getPaint(), contactName.toString(), subQuery.toCharArray())
                        highlightedDisplayName = if (getCharArray != null) {
                            highlighter.highlight(highlightedDisplayName, String(getCharArray))
                        } else {
                            highlighter.highlight(highlightedDisplayName, subQuery)
                        }
                    }
                }
            }
            contactUserName.setText(highlightedDisplayName)
            contactPhone.setText(number)
        } else {
            contactUserName.setText(contactName)
            val spannableStringBuilder = SpannableString(number)

            try {
                // Keeps the span inside the number; any IndexOutOfBoundsException still raised is
                // logged and the number is shown without spans.
                if (matchIndex0 >= 0 && number.length >= matchIndex1 && matchIndex0 <= matchIndex1) {
                    var highlightColor: Int = c.getResources().getColor(R.color.dialtacts_color_primary_dark, null)
                    spannableStringBuilder.setSpan(ForegroundColorSpan(highlightColor), matchIndex0, matchIndex1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    spannableStringBuilder.setSpan(
                            StyleSpan(Typeface.BOLD), matchIndex0, matchIndex1,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            } catch (e: IndexOutOfBoundsException) {
                Logger2.log(TAG, "getHighlightedString : " + e)
            }

            contactPhone.text = spannableStringBuilder
        }
        mInfoBackground.visibility = View.VISIBLE
        contactUserName.visibility = View.VISIBLE
        contactPhone.visibility = View.VISIBLE
        return convertView
    }


}

/*
 * The photo loader's calls under the names this adapter uses: the shared loader's companion
 * clearImageCache, and loadPhotoById (view, photo id, circular, default-image request, token,
 * full size) under the name loadContactPhoto.
 */
private fun ContactDataSource.clearImageCache() = ContactDataSource.clearImageCache()

private fun ContactDataSource.loadContactPhoto(
    view: ImageView, photoId: Long, circular: Boolean, defaultImage: PhotoRequest?, token: Long, fullSize: Boolean
) = loadPhotoById(view, photoId, circular, defaultImage, token, fullSize)
