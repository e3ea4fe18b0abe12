/*
 * Chooses the text shown for a (name, number) pair. If either value is missing, it logs a warning
 * and uses the number instead of the name. The literal "null" then becomes the unknown-contact
 * string, and a missing value becomes "".
 */
package app.calllog4
import com.samsung.android.dialer.R

import app.Logger2
import app.work.ContactLookup

class DisplayNameFunction : (Pair<*, *>) -> String {
    override fun invoke(pair: Pair<*, *>): String {
        var displayName = pair.first as String?
        val phoneNumber = pair.second as String?

        return if (displayName.isNullOrEmpty() || phoneNumber.isNullOrEmpty()) {
            Logger2.warn("CallLogUtils", "abnormal case. the number of names and phone numbers are different")

            // If no display name, use phone number
            displayName = when {
                displayName.isNullOrEmpty() -> phoneNumber
                else -> displayName
            }

            // Handle "null" case
            when {
                displayName == "null" -> ContactLookup.getString(R.string.unknown)
                displayName == null -> ""
                else -> displayName
            }
        } else {
            // Only both being "null" gives the unknown string. For example, ("null", "123")
            // returns "null" unchanged.
            if ("null" == displayName && "null" == phoneNumber) {
                displayName = ContactLookup.getString(R.string.unknown)
            }
            displayName!!
        }
    }

    companion object {
        /**
         * One shared instance; the function holds no state.
         */
        val instance = DisplayNameFunction()
    }
}
