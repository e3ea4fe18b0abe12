package app.contacts.uri

import android.net.Uri
import android.provider.ContactsContract
import android.text.TextUtils
import com.samsung.android.dialtacts.model.data.AccountFilter

object ContactsUris {
    @JvmField
    val CONTACTS_FILTER_URI: Uri = Uri.parse("content://com.android.contacts/contacts_list/filter/")

    /**
     * This method applies filter dimensions to a passed in URI.
     *
     * @param filter  The filter dimensions to apply.
     * @param builder The URI to apply filter dimensions to.
     */
    @JvmStatic
    fun applyFilterParams(filter: AccountFilter, builder: Uri.Builder) {
        // Both account parameters are always appended, before any data_set handling.
        builder.appendQueryParameter("account_name", filter.accountName)
        builder.appendQueryParameter("account_type", filter.accountType)
        // Check for a dataSet, and if it is not empty append it to the URI.
        val dataSet: String? = filter.dataSet
        if (!TextUtils.isEmpty(dataSet)) {
            builder.appendQueryParameter("data_set", dataSet)
        } else {
            // A null isExtensionAccount counts as false. Only an extension account gets an
            // explicit empty data_set. Other accounts without a data set get no data_set parameter
            // at all.
            val isExtensionAccount: Boolean? = filter.isExtensionAccount
            if (isExtensionAccount == true) {
                builder.appendQueryParameter("data_set", "")
            }
        }
    }

    /**
     * This method creates the filtered uri for all contacts
     * accounts
     *
     * @param selectedAccount information used to filter
     * @return Uri object for a contacts query
     */
    @JvmStatic
    fun buildContactsUri(selectedAccount: AccountFilter?): Uri {
        // With a null account the plain CONTENT_URI is returned with no query parameters.
        val uriBuilder = ContactsContract.Contacts.CONTENT_URI.buildUpon()
        if (selectedAccount != null) {
            val checkPointType: Int = selectedAccount.filterType
            // Filter types -4 and -3 add nothing. Every other type gets the default directory, and
            // only type 0 also gets the account parameters.
            when (checkPointType) {
                -4, -3 -> {}
                else -> {
                    uriBuilder.appendQueryParameter(ContactsContract.DIRECTORY_PARAM_KEY, ContactsContract.Directory.DEFAULT.toString())

                    if (checkPointType == 0) {
                        applyFilterParams(selectedAccount, uriBuilder)
                    }
                }
            }
        }
        return uriBuilder.build()
    }

    /**
     * This method creates the search uri for the priority contacts
     * and flex fields
     *
     * @param searchQuery information used to filter
     * @return Uri object for a contacts search query
     */
    @JvmStatic
    fun buildSearchUri(searchQuery: String, limit: Int, directoryId: Long): Uri {
        val builder = ContactsContract.Contacts.ENTERPRISE_CONTENT_FILTER_URI.buildUpon()
        val searchString: String = searchQuery

        // Strip characters <= ' ' from both ends.

        // Trim starting whitespaces
        var firstCharPos = 0
        // Trim ending whitespaces
        var endCharPos: Int = searchString.length - 1
        var startFound = false
        for (i in 0..endCharPos) {
            val isWhitespace: Boolean = searchString.get(if (!startFound) firstCharPos else endCharPos) <= ' '
            if (!startFound) {
                if (isWhitespace.not()) {
                    startFound = true
                } else {
                    ++firstCharPos
                }
            } else {
                if (!isWhitespace) {
                    break
                }
                --endCharPos
            }
        }

        // appendPath percent-encodes the query, so spaces or slashes in it stay inside a single
        // path segment.
        builder.appendPath(searchString.subSequence(firstCharPos, endCharPos + 1).toString())

        // The directory parameter is always present. The limit is added only when it is positive,
        // so 0 or a negative value means no limit parameter.
        val uriBuilder = builder.appendQueryParameter(ContactsContract.DIRECTORY_PARAM_KEY, directoryId.toString())
        if (limit > 0) {
            uriBuilder.appendQueryParameter(ContactsContract.LIMIT_PARAM_KEY, limit.toString())
        }
        return uriBuilder.build()
    }
}
