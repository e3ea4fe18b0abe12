/*
 * Orders contact data in one of two ways, picked by the constructor: phone numbers ranked against
 * a primary number, or entries ranked by a score the adapter computes under a filter. compare
 * branches on whether primaryNumber was set and casts its arguments to the type that mode expects.
 */
package app.contacts.sort

import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import app.common.PhoneNumberHelper
import com.samsung.android.dialtacts.model.data.PhoneNumberItem
import app.ui.ContactDetailFlags
import java.util.Comparator
import java.util.regex.Pattern
import app.calls.ui.ContactListAdapter

class ContactSortComparator : Comparator<Any> {

    // For PhoneNumber list
    private var primaryNumber: String? = null
    private var countryIso: String? = null

    // For entries ranked by their score
    private var adapter: ContactListAdapter? = null
    private var filter: ContactDetailFlags? = null

    constructor(adapter: ContactListAdapter, filter: ContactDetailFlags) {
        this.adapter = adapter
        this.filter = filter
    }

    constructor(primaryNumber: String, countryIso: String) {
        this.primaryNumber = primaryNumber
        this.countryIso = countryIso
    }

    override fun compare(o1: Any, o2: Any): Int {
        return if (primaryNumber != null) {
            val p1 = o1 as PhoneNumberItem
            val p2 = o2 as PhoneNumberItem

            if (p2.mimeType != p1.mimeType) {
                // keep the original order
                return 0
            }

            val target = primaryNumber
            // An exact text match with the primary number wins first, then a match by
            // PhoneNumberUtils.areSamePhoneNumber under countryIso. After that, super-primary,
            // primary and empty-number entries are each moved ahead, in that order.
            if (TextUtils.equals(p1.number, target)) {
                if (TextUtils.equals(p2.number, target)) 0 else -1
            } else if (TextUtils.equals(p2.number, target)) {
                1
            } else {
                @Suppress("UNUSED_VARIABLE")
                val pattern: Pattern = PhoneNumberHelper.NUMBER_PATTERN
                if (PhoneNumberUtils.areSamePhoneNumber(p1.number, target, countryIso)) {
                    if (PhoneNumberUtils.areSamePhoneNumber(p2.number, target, countryIso)) 0 else -1
                } else if (PhoneNumberUtils.areSamePhoneNumber(p2.number, target, countryIso)) {
                    1
                } else if (p1.superPrimary > 0 && p2.superPrimary <= 0) {
                    -1
                } else if (p1.superPrimary <= 0 && p2.superPrimary > 0) {
                    1
                } else if (p1.primary > 0 && p2.primary <= 0) {
                    -1
                } else if (p1.primary <= 0 && p2.primary > 0) {
                    1
                } else if (TextUtils.equals(p1.number, "")) {
                    -1
                } else if (TextUtils.equals(p2.number, "")) {
                    1
                } else {
                    // Only when both items have a usage time does the more recent one come first;
                    // e.g. p1 at 100 and p2 at 200 give 1, so p2 goes first. Otherwise the
                    // difference in dataId decides, lower first.
                    if (p2.timeUsed != 0L && p1.timeUsed != 0L) {
                        val time = p2.timeUsed - p1.timeUsed
                        return java.lang.Long.signum(time)
                    }
                    (p1.dataId - p2.dataId).toInt()
                }
            }
        } else {
            val a1 = o1 as ContactDetailFlags
            val a2 = o2 as ContactDetailFlags

            // The score constructor sets both fields; entries sort by descending score.
            val a1Score = adapter!!.score(a1, filter!!)
            val a2Score = adapter!!.score(a2, filter!!)
            a2Score.compareTo(a1Score)
        }
    }
}
