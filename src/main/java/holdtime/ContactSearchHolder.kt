package holdtime

import android.telephony.PhoneNumberUtils
import app.data.PhoneLookupModel

/**
 * Carries the number on hold, its SIM slot and the phone lookup to JsonMapper kind 9, which looks
 * the number up among the contacts and builds the hold-time caller info.
 */
class ContactSearchHolder(
    @JvmField val number: String?,
    @JvmField val slot: Int,
    @JvmField val contactStore: PhoneLookupModel
) {
    companion object {
        /** The number as the lookup matches it: its dialable characters, separators dropped. */
        @JvmStatic
        fun buildQueryKey(number: String?): String? = PhoneNumberUtils.stripSeparators(number)
    }
}
