/*
 * Holds a content resolver along with the contacts profile accounts URI, the column names to query
 * there, and a parser for account names built on the vnd.sec.contact.playon type.
 * parsePlayOnAccount splits a matching account name into its two numeric parts and returns null
 * for anything else.
 */
package account

import android.content.ContentResolver
import android.net.Uri
import java.util.regex.Pattern

class PlayOnAccountSource(val contentResolver: ContentResolver) : ProfileAccountSource {

    companion object {
        val PROFILE_ACCOUNTS_URI: Uri = Uri.parse("content://com.android.contacts/profile/accounts")
        val ACCOUNT_COLUMNS = arrayOf(
            "account_name",
            "data_set",
            "sec_sync1"
        )

        // Matches account names of the form vnd.sec.contact.playon.<number>.<number>
        private const val PLAYON_ACCOUNT_TYPE = "vnd.sec.contact.playon"
        val PLAYON_ACCOUNT_PATTERN =
            Regex("^" + Pattern.quote(PLAYON_ACCOUNT_TYPE) + "\\.(\\d+)\\.(\\d+)$")

        /**
         * For "vnd.sec.contact.playon.3.42" this returns Pair(3, 42); null input, or a name of any
         * other shape, returns null.
         */
        fun parsePlayOnAccount(accountName: String?): Pair<Long, Long>? {
            if (accountName == null) {
                return null
            }
            val matchResult = PLAYON_ACCOUNT_PATTERN.matchEntire(accountName)
            if (matchResult != null) {
                val groups = matchResult.groupValues
                val optInMark = groups[1].toLong()
                val accid = groups[2].toLong()
                return Pair(optInMark, accid)
            } else {
                return null
            }
        }
    }
}
