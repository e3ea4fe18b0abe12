/*
 * Builds content URIs for contact-list, search and index queries by taking a ContactsContract base
 * URI and appending query parameters. buildIndexUri starts from buildContactsUri, which calls
 * appendFilterParams for filters of type 0, so account parameters always come before the index
 * flags. buildSearchUri stands apart: it trims the query and puts it in the path.
 */
package app.contacts4

import android.net.Uri
import android.provider.ContactsContract
import android.text.TextUtils
import com.samsung.android.dialtacts.model.data.AccountFilter

object ContactsUris {

    @JvmField
    val FILTER_URI = Uri.parse("content://com.android.contacts/contacts_list/filter/")

    @JvmStatic
    fun appendFilterParams(filter: AccountFilter, builder: Uri.Builder) {
        builder.appendQueryParameter("account_name", filter.accountName)
        builder.appendQueryParameter("account_type", filter.accountType)
        val dataSet = filter.dataSet
        if (!TextUtils.isEmpty(dataSet)) {
            builder.appendQueryParameter("data_set", dataSet)
        } else if (filter.allowEmptyDataSet != null && filter.allowEmptyDataSet) {
            builder.appendQueryParameter("data_set", "")
        }
    }

    @JvmStatic
    fun buildContactsUri(filter: AccountFilter?): Uri {
        val builder = ContactsContract.Contacts.CONTENT_URI.buildUpon()
        if (filter != null) {
            val type = filter.type
            if (type != -3 && type != -4) {
                builder.appendQueryParameter("directory", "0")
                if (type == 0) {
                    appendFilterParams(filter, builder)
                }
            }
        }
        return builder.build()
    }

    @JvmStatic
    fun buildSearchUri(searchQuery: String, limit: Int, directory: Long): Uri {
        val builder = ContactsContract.Contacts.ENTERPRISE_CONTENT_FILTER_URI.buildUpon()
        var start = 0
        var end = searchQuery.length - 1
        var prevNbChar = false

        // trim whitespace and control characters from both ends
        while (start <= end) {
            // While prevNbChar is false the loop moves start forward; the first character above a
            // space switches it to moving end backward. For "  ab " start stops at 2 and end drops
            // from 4 to 3, giving "ab". For an all-blank query start passes end, so substring
            // yields an empty segment.
            val curChar = searchQuery[if (prevNbChar) end else start]
            val isSpace = curChar <= ' '
            if (!prevNbChar) {
                if (isSpace) {
                    start++
                } else {
                    prevNbChar = true
                }
            } else {
                if (!isSpace) {
                    break
                }
                end--
            }
        }

        builder.appendPath(searchQuery.substring(start, end + 1))
        builder.appendQueryParameter("directory", directory.toString())
        if (limit > 0) {
            builder.appendQueryParameter("limit", limit.toString())
        }
        return builder.build()
    }

    @JvmStatic
    fun buildIndexUri(filter: AccountFilter?, shouldIncludeStarredContacts: Boolean, shouldIncludeDummyGroup: Boolean, shouldIncludeDummyGameGroup: Boolean, shouldIncludeSecDummyStarred: Boolean, limit: Int, unionStarred: Boolean, secStarredOrder: Boolean, todayBirthday: Boolean): Uri {
        val builder = buildContactsUri(filter).buildUpon()
        builder.appendQueryParameter("android.provider.extra.ADDRESS_BOOK_INDEX", "true")
        if (unionStarred) {
            builder.appendQueryParameter("UnionStarred", "true")
        }
        if (shouldIncludeStarredContacts) {
            builder.appendQueryParameter("frequent", "true")
        }
        if (todayBirthday) {
            builder.appendQueryParameter("todayBirthday", "true")
        }
        if (shouldIncludeDummyGroup) {
            builder.appendQueryParameter("dummyGroup", "true")
        }
        if (shouldIncludeDummyGameGroup) {
            builder.appendQueryParameter("dummyGameGroup", "true")
        }
        if (shouldIncludeSecDummyStarred) {
            builder.appendQueryParameter("secDummyStarred", "true")
        }
        if (limit > 0) {
            builder.appendQueryParameter("limit", limit.toString())
        }
        if (secStarredOrder) {
            builder.appendQueryParameter("sec_starred_order", "true")
        }
        return builder.build()
    }
}
