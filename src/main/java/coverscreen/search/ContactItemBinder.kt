/*
 * Binds one contact search result into a ZalteLorViewHolder row of the cover search list, reading
 * the query, the other terms and the item from the presenter. Before drawing, it sets the row's
 * country ISO and matched number, reformatting that number when its stored type is "phone_number".
 * Only for section type 0 does it then fill in the highlighted name and number, rounded corners,
 * divider, photo and call button. The highlighter and the country ISO are kept across binds.
 */
package coverscreen.search

import android.text.BidiFormatter
import android.text.Spannable
import android.text.SpannableString
import android.text.TextDirectionHeuristics
import android.text.TextUtils
import android.view.View
import com.samsung.android.dialer.R
import coverscreen.search.CoverScreenContactUtils as ContactUtils
import coverscreen.search.ZalteLorViewHolder as MultiTypeHandler
import ek.CoverScreenBelveRoPresenter as DialerListPresenter
import search.highlight.HighlightHelper
import app.contacts.list.ItemClickListener
import app.accessibility3.BaseViewHolder
import logging.LogFormatter

import app.Logger2
import app.PhoneNumbers
import app.search.RoundedCornerTarget
import com.samsung.android.sem.semGetPrefixCharForSpan

class ContactItemBinder(val mPresenter: DialerListPresenter) {

    /**
     * Shared by all rows; its color is set again whenever a name is highlighted, and the number
     * highlight uses whatever color was set last.
     */
    val highlighter: HighlightHelper
    /**
     * Filled on the first bind and never cleared, so later binds skip currentCountryIso; if that
     * first value is "invalid" it stays cached and no row gets a country ISO from it.
     */
    var cachedCountryIso: String? = null
    // `host` (host.HostReference, a type that exists nowhere, set and read by nothing): CallLogBinderLegacyMembers.kt.

    /** The cover search screen the rows are in (the presenter's view); the row call button's click reads it. */
    val fragment: CoverScreenBelveRoFragment
        get() = mPresenter.view

    init {
        val highlightColor = Logger2.appContext().resources.getColor(R.color.list_item_prefix_highlight_color, null)
        highlighter = HighlightHelper(highlightColor)
    }

    /**
     * entryIndex and listIndex locate the item in the presenter, while index goes only to the call
     * button's ItemClickListener. A holder of another type leaves the row unbound, and a null item
     * makes the bind throw.
     */
    fun bindView(holder: BaseViewHolder, entryIndex: Int, listIndex: Int, index: Int, isVideoCall: Boolean) {
        val repo = mPresenter
        val query = repo.searchQuery()
        val entry = repo.getContactItem(entryIndex, listIndex)
        val otherTerms = repo.otherTerms()

        if (holder is MultiTypeHandler) {
            entry!!
            val country = cachedCountryIso ?: repo.currentCountryIso().also { cachedCountryIso = it }
            if (country != "invalid") entry.countryIso = country

            // The matched number replaces entry.phoneNumber before anything is drawn, so the type
            // lookup, the number view and the call button all use it.
            entry.phoneNumber = repo.matchedNumber(entry.phoneNumbers, repo.otherTerms())
            val phoneNumber = entry.phoneNumber
            if (phoneNumber != null && phoneNumber.isNotEmpty() && PhoneNumbers.isDialable(phoneNumber)) {
                // Look up the data type stored for the matched number (newline-separated lists)
                val numbersStr = entry.phoneNumbers
                val typesStr = entry.numberTypes
                if (numbersStr != null && typesStr != null) {
                    // Numbers and types are parallel newline-separated lists, and dropLastWhile
                    // drops trailing empty parts. Example: numbers "111\n222", types
                    // "a\nphone_number" and matched "222" give index 1 and type "phone_number", so
                    // the number is reformatted with the row's country ISO. A number not in the
                    // list gives index -1 and no label.
                    val numbers = numbersStr.split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val types = typesStr.split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val idx = listOf(*numbers).indexOf(phoneNumber)
                    val phoneTypeLabel = if (idx >= 0 && idx < types.size) types[idx] else null
                    val countryIso = entry.countryIso
                    if (phoneTypeLabel == "phone_number" && countryIso != null) {
                        entry.phoneNumber = PhoneNumbers.formatNumber2(phoneNumber, countryIso)
                    }
                }
            }

            // Rows of other section types get only the country ISO and number changes above.
            if (repo.sectionType(entryIndex) == 0) {
                val contactHolder = holder
                LogFormatter.logPair(entryIndex, listIndex, "bindContactView :", ", offset : ", "CoverScreenContactListItemGetViewImpl")
                contactHolder.mainText?.let { display ->
                    val name = entry.displayName
                    if (name == null || name.isEmpty())
                        display.setText(R.string.missing_name)
                    else if (otherTerms.isNotEmpty() || query.isNotEmpty()) {
                        val typedName = entry.displayName
                        // The highlight color depends on the running package: the package named
                        // here gets the primary dark color, and any other gets the prefix
                        // highlight color.
                        if (Logger2.appContext().packageName != "com.samsung.android.app.contacts")
                            highlighter.highlightColor = Logger2.appContext().resources.getColor(R.color.list_item_prefix_highlight_color, null)
                        else
                            highlighter.highlightColor = Logger2.appContext().resources.getColor(R.color.contact_color_primary_dark, null)
                        val spanned = ContactUtils.highlightName(typedName, query, otherTerms, highlighter, contactHolder.mainText)
                        val sp = SpannableString(spanned)
                        sp.setSpan(TextUtils.TruncateAt.END, 0, sp.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        contactHolder.mainText.text = sp
                    } else {
                        contactHolder.mainText.text = entry.displayName
                    }
                }

                if (contactHolder.numberText != null) {
                    contactHolder.bindNumber(entry.phoneNumber)

                    // With an empty query the number view keeps whatever bindNumber set.
                    if (query.isNotEmpty()) {
                        val nameView = contactHolder.mainText
                        val numberView = contactHolder.numberText
                        val numberStr = entry.phoneNumber
                        if (numberStr == null || numberStr.isEmpty()) {
                            if (numberView != null)
                                numberView.visibility = View.GONE
                        } else {
                            // Wrapped as left-to-right so the digits keep their order in
                            // right-to-left layouts; the highlight is applied to this wrapped
                            // text.
                            val numberFormatted = BidiFormatter.getInstance()
                                .unicodeWrap(numberStr, TextDirectionHeuristics.LTR)
                            val currentPaint = nameView.paint
                            val queryCharArray = query.toCharArray()
                            // Measured with the name view's paint; when it returns prefix chars,
                            // those are highlighted in place of the raw query.
                            val pre = semGetPrefixCharForSpan(
                                currentPaint,
                                numberFormatted,
                                queryCharArray
                            )
                            if (pre != null) {
                                val hint = pre.concatToString()
                                numberView?.text = highlighter.highlight(numberFormatted, hint)
                            } else {
                                numberView?.text = highlighter.highlight(numberFormatted, query)
                            }
                            if (numberView != null) {
                                numberView.visibility = View.VISIBLE
                            }
                        }
                    }
                }

                val context = contactHolder.itemView.context
                contactHolder.mainText.setTextColor(context.getColor(R.color.primary_text_color))
                contactHolder.numberText.setTextColor(context.getColor(R.color.secondary_text_color))

                val listLayout = contactHolder.listLayout
                if (listLayout is RoundedCornerTarget) {
                    val isFirst = entry.isFirst
                    val isLast = entry.isLast
                    // Example: the only row of a list is both first and last and gets 15, while a
                    // middle row gets 0.
                    when {
                        !isFirst && !isLast -> listLayout.setRoundedCorners(0)
                        !isFirst && isLast -> listLayout.setRoundedCorners(12)
                        isFirst && !isLast -> listLayout.setRoundedCorners(3)
                        isFirst && isLast -> listLayout.setRoundedCorners(15)
                        else -> {}
                    }
                } else {
                    Logger2.logDetail("CoverScreenContactListItemGetViewImpl", "${entry.displayName} listLayout : $listLayout")
                }

                contactHolder.divider?.visibility = if (!entry.isLast) View.VISIBLE else View.GONE

                val callButtonHolder = contactHolder.callButtonHolder
                callButtonHolder?.setButtonVisibility(if (entry.hasCallButton) View.VISIBLE else View.GONE)
                callButtonHolder?.bind(entry.callButtonData)

                contactHolder.accessoryView?.visibility = View.GONE

                if (contactHolder.photoView != null) {
                    contactHolder.photoView.setIsCircular(true)
                    // System and external contacts get the default photo instead of a loaded one.
                    if (!ContactUtils.isSystemContact(entry.contactId) && !ContactUtils.isExternalContact(entry.contactId)) {
                        contactHolder.photoView.bindPhoto(entry.photoId, entry.contactId, entry.displayName, entry.photoUri, false)
                    } else {
                        contactHolder.photoView.bindDefaultPhoto(entry.defaultPhoto, entry.contactId, entry.displayName)
                    }
                }

                // The isVideoCall argument alone decides whether the call button container shows;
                // a click passes index and this binder to ItemClickListener.
                if (isVideoCall) {
                    contactHolder.callButtonContainer.visibility = View.VISIBLE
                    contactHolder.callButton
                        .setOnClickListener(ItemClickListener(index, 1, this))
                } else {
                    contactHolder.callButtonContainer.visibility = View.GONE
                }
            }
        }
    }
}
