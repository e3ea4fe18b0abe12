package app.helper

import android.telephony.PhoneNumberUtils
import app.action.MultiNumberItem

/**
 * The numbers of a call log entry's contact (the multi-number selection of the list) and which of
 * them the entry's own number matches. The match is found once, at construction; the multi-number
 * dialog's choice replaces it through [selectedIndex].
 */
class StartActivityHelper(val phoneNumber: String, val phoneNumbers: List<MultiNumberItem>) {

    /** Index into phoneNumbers of the chosen number, -1 while none matches. */
    var selectedIndex: Int = phoneNumbers.indexOfFirst { PhoneNumberUtils.compare(it.number, phoneNumber) }

    fun hasSelection(): Boolean = selectedIndex >= 0 && selectedIndex < phoneNumbers.size

    fun hasMultipleNumbers(): Boolean = phoneNumbers.size > 1

    fun describe(): String = "number count ${phoneNumbers.size}, selected $selectedIndex"
}
