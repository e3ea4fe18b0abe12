/*
 * Resolves a phone type code to the string resource shown as its label. getPhoneTypeLabelResource
 * first asks the platform for its label resource and returns the group title when that equals
 * 1021. Otherwise it looks the type up in the lazily built map from CallLogItemBinder(0), falling
 * back to the platform resource.
 */
package contacts.match

import android.provider.ContactsContract
import com.samsung.android.dialer.R

/**
 * Maps phone types to their label resources.
 */
internal class PhoneTypeMapper {
    companion object {
        @JvmField
        val value: Any? = null

        /**
         * Each platform type maps to its accepted uppercase names, with aliases such as CELL and
         * TEL for mobile or TLX for telex.
         */
        private val PHONE_TYPE_NAMES = mapOf(
            ContactsContract.CommonDataKinds.Phone.TYPE_HOME to setOf("HOME"),
            ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE to setOf(
                "MOBILE",
                "CELL",
                "TEL",
            ),
            ContactsContract.CommonDataKinds.Phone.TYPE_WORK to setOf("WORK"),
            ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK to setOf(
                "WORK_FAX",
                "FAX_WORK",
            ),
            ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME to setOf(
                "HOME_FAX",
                "FAX_HOME",
            ),
            ContactsContract.CommonDataKinds.Phone.TYPE_PAGER to setOf("PAGER"),
            ContactsContract.CommonDataKinds.Phone.TYPE_OTHER to setOf("OTHER", "VOICE"),
            ContactsContract.CommonDataKinds.Phone.TYPE_CALLBACK to setOf("CALLBACK"),
            ContactsContract.CommonDataKinds.Phone.TYPE_CAR to setOf("CAR"),
            ContactsContract.CommonDataKinds.Phone.TYPE_COMPANY_MAIN to setOf("COMPANY_MAIN"),
            ContactsContract.CommonDataKinds.Phone.TYPE_ISDN to setOf("ISDN"),
            ContactsContract.CommonDataKinds.Phone.TYPE_MAIN to setOf("MAIN"),
            ContactsContract.CommonDataKinds.Phone.TYPE_OTHER_FAX to setOf(
                "OTHER_FAX",
                "FAX_OTHER",
            ),
            ContactsContract.CommonDataKinds.Phone.TYPE_RADIO to setOf("RADIO"),
            ContactsContract.CommonDataKinds.Phone.TYPE_TELEX to setOf("TELEX", "TLX"),
            ContactsContract.CommonDataKinds.Phone.TYPE_TTY_TDD to setOf("TTY_TDD"),
            ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE to setOf("WORK_MOBILE"),
            ContactsContract.CommonDataKinds.Phone.TYPE_WORK_PAGER to setOf("WORK_PAGER"),
            ContactsContract.CommonDataKinds.Phone.TYPE_ASSISTANT to setOf("ASSISTANT"),
            ContactsContract.CommonDataKinds.Phone.TYPE_MMS to setOf("MMS"),
        )
        /**
         * Matches runs of whitespace, underscores or hyphens, such as the " _" in "WORK _FAX".
         */
        private val NONE = Regex("[\\s_-]+")

        /**
         * Built on first read by CallLogItemBinder(0); the cast in getPhoneTypeLabelResource
         * relies on that value being a HashMap<Int, Int>.
         */
        @JvmField
        val PHONE_TYPE_LABELS: Lazy<Any?> = lazy(CallLogItemBinder(0))

        /**
         * Example: TYPE_CAR is not in the map, so the platform label resource is returned
         * unchanged, while TYPE_MOBILE returns R.string.phone_type_label_mobile.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun getPhoneTypeLabelResource(phoneType: Int): Int =
            // A label resource of 1021 is shown with the group title.
            if (ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(phoneType) == 1021) {
                R.string.cc_group_title
            } else {
                (PHONE_TYPE_LABELS.value as HashMap<Int, Int>).getOrDefault(
                    phoneType,
                    ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(phoneType),
                )!!
            }
    }
}
