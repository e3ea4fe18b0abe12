/*
 * Gathers stateless helpers on a companion object, most of them building SQL selection text for
 * contact queries. The selection builders only join string clauses: account names, types and ids
 * are quoted by doubling single quotes, while numeric values are interpolated directly. The rest
 * convert values, read a dimension, subscribe a Flowable on the main thread with a fixed set of
 * handlers, or parse decimal text into unsigned numbers, returning null instead of throwing on bad
 * or overflowing input.
 */
package app.dialer.contacts

import android.net.Uri
import android.text.TextUtils
import com.samsung.android.dialtacts.util.CscFeatureUtil
import managers.ManagerFactories
import app.contacts.list3.ContactListObserver
import decorator.Decorator
import app.dialer.controller.ForwardingDelegate
import androidx.fragment.app.Fragment
import app.dispatch.Schedulers
import io.reactivex.rxjava3.core.Flowable
import app.util.AppUtils
import com.samsung.android.dialtacts.model.data.AccountFilter
import contacts.storage.ContactLabels
import missedcall.notification.ResourceReleaseTask
import app.contact.update.CallModelUiManager as DecoratedCallModelUiManager

abstract class DialerUtils {

    companion object {
        /**
         * Adds an exclusion clause to the selection s only when uri is null, has no path, or its
         * path with slashes removed mentions "contacts" but neither "data_groupby" nor
         * "ICEcontacts".
         */
        fun appendAccountFilter(uri: Uri?, s: String): String {
            // The feature flag only decides which account type is excluded; both filters compare
            // link_type1.
            val filter = if (CscFeatureUtil.isCallRecordingEnabled()) {
                "link_type1 != 'com.att.callprotect.account'"
            } else {
                "link_type1 != 'com.whitepages.nameid.account'"
            }

            // Without a path the filter is always applied
            if (uri?.path?.replace("/", "")?.let { segment ->
                    !segment.contains("data_groupby") &&
                            !segment.contains("ICEcontacts") &&
                            segment.contains("contacts")
                } != false) {
                // Trim surrounding whitespace to check for an empty selection
                var start = 0
                var end = s.length - 1
                var found = false

                // Advances start past leading characters up to ' ', then walks end back past
                // trailing ones, so s[start..end] is s without surrounding whitespace; an empty or
                // all-blank s leaves start past end.
                while (start <= end) {
                    val isFront = !found
                    val char = if (isFront) s[start] else s[end]
                    // Comparing with ' ' counts every control character as whitespace, the same
                    // test String.trim uses.
                    val isWhitespace = char <= ' '

                    if (!found) {
                        if (!isWhitespace) {
                            found = true
                        } else {
                            start++
                        }
                    } else if (!isWhitespace) {
                        break
                    } else {
                        end--
                    }
                }

                // An empty or blank selection gets the filter appended with no AND, so "" becomes
                // the bare filter; otherwise "deleted=0" becomes "deleted=0 AND link_type1 != ..."
                // and a selection already holding the filter comes back unchanged, so repeated
                // calls do not stack it.
                return if (TextUtils.isEmpty(s.subSequence(start, end + 1).toString())) {
                    s + filter
                } else if (!s.contains(filter)) {
                    "$s AND $filter"
                } else {
                    s
                }
            }
            // For example a path "/contacts/data_groupby" becomes "contactsdata_groupby", which
            // holds "data_groupby", so s is returned untouched.
            return s
        }

        /**
         * Joins optional clauses with " AND ", in a fixed order: group visibility, phone number,
         * the two SIM exclusions, preferred SIM or account, then supervised accounts. With kind
         * null, requirePhoneNumber true, the other flags false and accountType null the result is
         * "has_phone_number=1 AND sec_preferred_sim is null".
         */
        fun buildContactsSelection(
            accountFilter: AccountFilter?,
            filterAccounts: Boolean,
            requirePhoneNumber: Boolean,
            filterSim: Boolean,
            filterSim2: Boolean,
            accountType: Int?,
            accountName: String?,
            useGroupSubQuery: Boolean,
            accountIds: List<String>?,
            excludeSupervisedPeople: Boolean
        ): String {
            val selection = StringBuilder()
            val groupSelection = StringBuilder()

            // A null filter or any kind other than -3 or 0 adds no group clause.
            when (accountFilter?.kind) {
                -3 -> {
                    groupSelection.append("(in_visible_group=1 or in_visible_group=-1)")
                }

                0 -> {
                    if (filterAccounts) {
                        groupSelection.append(
                            "_id in (SELECT contact_id from view_raw_contacts where account_name='" +
                                    accountFilter.accountName.toString().replace("'", "''") + "' AND account_type='" +
                                    accountFilter.accountType.toString().replace("'", "''") + "' AND deleted=0)"
                        )
                    }
                }
            }

            selection.append(groupSelection)

            if (requirePhoneNumber) {
                // Each clause adds " AND " only when text already exists, so the result never
                // starts with a connector.
                if (!TextUtils.isEmpty(selection)) selection.append(" AND ")
                selection.append("has_phone_number=1")
            }

            if (filterSim) {
                if (!TextUtils.isEmpty(selection)) selection.append(" AND ")
                selection.append("(link_type1 != 'vnd.sec.contact.sim')")
            }

            if (filterSim2) {
                if (!TextUtils.isEmpty(selection)) selection.append(" AND ")
                selection.append("(link_type1 != 'vnd.sec.contact.sim2')")
            }

            // A null accountType asks for contacts with no preferred SIM; with a type but no name
            // only 0 and 1 add a clause, and other values add nothing.
            if (accountType == null) {
                if (!TextUtils.isEmpty(selection)) selection.append(" AND ")
                selection.append("sec_preferred_sim is null")
            } else if (accountName == null) {
                if (accountType == 0 || accountType == 1) {
                    if (!TextUtils.isEmpty(selection)) selection.append(" AND ")
                    selection.append("sec_preferred_sim=$accountType")
                }
            } else {
                if (!TextUtils.isEmpty(selection)) selection.append(" AND ")
                // This clause holds one "?" placeholder, so the caller must bind exactly one
                // argument for it, and it leaves one parenthesis open so the accountIds
                // alternative can join the same OR group.
                selection.append(
                    "((sec_preferred_phone_account_name is not null and sec_preferred_phone_account_id is not null and sec_preferred_phone_account_id like ? ) or " +
                            "((sec_preferred_phone_account_name is null or sec_preferred_phone_account_id is null ) and sec_preferred_sim= $accountType)"
                )

                if (!accountIds.isNullOrEmpty()) {
                    val joinedIds = StringBuilder()
                    // Ids ["a", "b'c"] give a','b''c, which the quotes around it make into
                    // ('a','b''c').
                    accountIds.forEach {
                        if (joinedIds.isNotEmpty()) joinedIds.append("','")
                        joinedIds.append(it.replace("'", "''"))
                    }
                    selection.append(
                        " or (sec_preferred_phone_account_name is not null and sec_preferred_phone_account_id is not null and " +
                                "sec_preferred_phone_account_id not in ('$joinedIds') and sec_preferred_sim= $accountType)"
                    )
                }
                // Closes the group opened above, whether or not the accountIds alternative was
                // added.
                selection.append(")")
            }

            if (excludeSupervisedPeople) {
                if (!TextUtils.isEmpty(selection)) selection.append(" AND ")
                selection.append(
                    "\n        _id not in (select contact_id from raw_contacts join accounts on (raw_contacts.account_id = accounts._id) where \n        accounts.account_type = 'com.google.android.gms.supervision')\n    "
                )
            }

            return selection.toString()
        }

        /** The call model's UI manager (its callers keep it as their CallModelUiManager), as ManagerFactories builds it. */
        @JvmStatic
        fun createDecoratedInstance(): DecoratedCallModelUiManager {
            return ManagerFactories.createCallModelUiManager()
        }

        /** A dimension of the fragment's resources in whole pixels (the search tab host sizes its search view with it). */
        fun getPixelSize(fragment: Fragment, key: Int): Int =
            fragment.resources.getDimensionPixelSize(key)

        /**
         * Reads bounds as spans between indices 0 and 2 and between 1 and 3 and returns the
         * shorter; [0, 0, 100, 40] gives 40. Arrays shorter than four elements throw.
         */
        fun minSideLength(bounds: IntArray) =
            minOf((bounds[2] - bounds[0]), (bounds[3] - bounds[1]))

        @JvmStatic
        fun subscribeToResults(resultSource: Flowable<*>, callback: ForwardingDelegate) {
            // By argument position, the two ContactListObserver instances handle items (0) and
            // errors (1), and ResourceReleaseTask handles completion, all on the main thread; the
            // returned subscription is dropped, so callers cannot cancel it.
            resultSource.observeOn(Schedulers.mainThread())
                .subscribe(
                    ContactListObserver(callback, 0),
                    ContactListObserver(callback, 1),
                    ResourceReleaseTask(6, callback)
                )
        }

        /**
         * Accepts base-10 digits with an optional leading '+'; an empty string, a lone '+', '-' or
         * any other non-digit gives null.
         */
        fun parseUnsignedInt(s: String): UInt? {
            val radix = 10
            ContactLabels.checkRadix(radix)
            val length = s.length
            if (length == 0) return null

            var start = 0
            val firstChar: Char = s[0]
            if (firstChar < '0') {
                if (length == 1 || firstChar != '+') return null
                start = 1
            }

            // Initial limit is UInt.MAX_VALUE / 36
            var cutoff = 119304647
            var result = 0

            for (index in start until length) {
                val digit = Character.digit(s[index], radix)
                if (digit < 0) return null
                // The first time result passes the starting cutoff, the cutoff is raised to the
                // real limit 4294967295 / 10 = 429496729; passing that, or passing again once it
                // is raised, gives null.
                if (Integer.compareUnsigned(result, cutoff) > 0) {
                    if (cutoff != 119304647) return null
                    cutoff = Integer.divideUnsigned(-1, radix)
                    if (Integer.compareUnsigned(result, cutoff) > 0) return null
                }
                val temp = result * radix + digit
                // Wraparound shows as a sum smaller than result * radix: for "4294967296",
                // 4294967290 + 6 wraps to 0, so null; "4294967295" still fits.
                if (Integer.compareUnsigned(temp, result * radix) < 0) return null
                result = temp
            }
            return result.toUInt()
        }

        /**
         * Same steps as parseUnsignedInt in 64 bits, so "18446744073709551615" parses and one more
         * overflows to null.
         */
        fun parseUnsignedLong(s: String): ULong? {
            val radix = 10
            ContactLabels.checkRadix(radix)
            val length = s.length
            if (length == 0) return null

            var start = 0
            val firstChar: Char = s[0]
            if (firstChar < '0') {
                if (length == 1 || firstChar != '+') return null
                start = 1
            }

            // Initial limit is ULong.MAX_VALUE / 36
            var cutoff = 512409557603043100L
            var result = 0L

            for (index in start until length) {
                val digit = Character.digit(s[index], radix)
                if (digit < 0) return null
                // After the raise the cutoff is ULong.MAX_VALUE / 10 = 1844674407370955161.
                if (java.lang.Long.compareUnsigned(result, cutoff) > 0) {
                    if (cutoff != 512409557603043100L) return null
                    cutoff = java.lang.Long.divideUnsigned(-1L, radix.toLong())
                    if (java.lang.Long.compareUnsigned(result, cutoff) > 0) return null
                }
                val temp = result * radix + digit
                if (java.lang.Long.compareUnsigned(temp, result * radix) < 0) return null
                result = temp
            }
            return result.toULong()
        }

    }

    /**
     * Returns 0 for every instance; being open, subclasses may return something else.
     */
    open fun describeContents(): Int = 0
}
