/*
 * Loads the groups of one account as a DataCursor of BaseGroupInfo rows. getAccountSubGroup builds
 * a selection from the account's type, name and data set. It adds filter query parameters through
 * withGroupFilter, queries the resolver sorted by title, and for "Organization" accounts copies
 * the rows into a MatrixCursor. It then wraps the cursor with a GroupCursorMapper, which calls
 * buildGroupInfo for each row. The group type stamped on the rows depends on whether the account
 * appears in the list the caller passes in.
 */
package app.group.data

import app.Logger2
import app.data.constants.ContactsUris
import app.regex.StringUtils
import android.content.ContentResolver
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import com.samsung.android.dialtacts.model.data.BaseGroupInfo
import com.samsung.android.dialtacts.model.data.DataCursor
import account3.AccountInfo as AccountEntry
import app.projection.ContactProjections
import java.util.ArrayList

class GroupDataSource(
        val resolver: ContentResolver
) {
    companion object {
        /**
         * Any ordinal other than 1 to 3, including 0, returns the URI with no added parameters.
         */
        fun withGroupFilter(uri: Uri, filter: GroupFilter): Uri {
            return uri.buildUpon().apply {
                // Ordinal 1 filters by phone number, 2 by e-mail, 3 by both.
                when (filter.ordinal) {
                    1 -> appendQueryParameter("has_phone_number", "true")
                    2 -> appendQueryParameter("has_email", "true")
                    3 -> appendQueryParameter("has_phone_number", "true").appendQueryParameter("has_email", "true")
                }
            }.build()
        }

        /**
         * Each column is copied only when the cursor has it, so a narrow projection works and
         * missing fields keep BaseGroupInfo's defaults. The getColumnIndexOrThrow calls run only
         * after the index check has passed, so they cannot throw here.
         */
        fun buildGroupInfo(cursor: Cursor, groupType: Int): BaseGroupInfo {
            val baseGroupInfo = BaseGroupInfo()

            if (cursor.getColumnIndex("_id") != -1) {
                baseGroupInfo.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")))
            }
            if (cursor.getColumnIndex("title") != -1) {
                baseGroupInfo.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")))
            }
            if (cursor.getColumnIndex("account_name") != -1) {
                baseGroupInfo.setAccountName(cursor.getString(cursor.getColumnIndexOrThrow("account_name")))
            }
            if (cursor.getColumnIndex("account_type") != -1) {
                baseGroupInfo.setAccountType(cursor.getString(cursor.getColumnIndexOrThrow("account_type")))
            }
            if (cursor.getColumnIndex("data_set") != -1) {
                baseGroupInfo.setDataSet(cursor.getString(cursor.getColumnIndexOrThrow("data_set")))
            }
            if (cursor.getColumnIndex("auto_add") != -1) {
                baseGroupInfo.setAutoAdd(cursor.getString(cursor.getColumnIndexOrThrow("auto_add")))
            }
            if (cursor.getColumnIndex("system_id") != -1) {
                baseGroupInfo.setSystemId(cursor.getString(cursor.getColumnIndexOrThrow("system_id")))
            }
            if (cursor.getColumnIndex("groups_count") != -1) {
                baseGroupInfo.setGroupCount(cursor.getInt(cursor.getColumnIndexOrThrow("groups_count")))
            }
            if (cursor.getColumnIndex("system_id") != -1) {
                baseGroupInfo.setSystemId(cursor.getString(cursor.getColumnIndexOrThrow("system_id")))
            }
            if (cursor.getColumnIndex("reverse_auto_add") != -1) {
                baseGroupInfo.setReverseAutoAdd(cursor.getInt(cursor.getColumnIndexOrThrow("reverse_auto_add")))
            }
            // The title match is exact and case-sensitive, and it overrides the argument. For
            // example, a row titled "ICE" passed with groupType 5 gets type 3, while "ice" keeps
            // 5.
            if ("ICE" == baseGroupInfo.getTitle()) {
                baseGroupInfo.setGroupType(3)
            } else {
                baseGroupInfo.setGroupType(groupType)
            }
            return baseGroupInfo
        }
    }

    /**
     * Returns null when the query yields no cursor or throws. Exceptions are logged and not
     * rethrown.
     */
    fun getAccountSubGroup(baseGroupInfo: BaseGroupInfo, list: ArrayList<AccountEntry>, groupFilter: GroupFilter): DataCursor? {
        Logger2.info("GroupListDataSource", "getAccountSubGroup : $baseGroupInfo, true")
        val uri = withGroupFilter(ContactsUris.ASSIGNED_GROUPS_URI, groupFilter)
        val projection = ContactProjections.groupProjection
        val stringBuilder = StringBuilder()
        val selectionArgs = ArrayList<String>()
        val accountType = baseGroupInfo.getAccountType()
        val accountName = baseGroupInfo.getAccountName()
        // The account clause is added only when both type and name are non-empty; otherwise groups
        // from any account with a matching data set are selected. Its trailing " AND " joins onto
        // the data-set clause, which is always appended next.
        if (!(accountType == null || accountType.isEmpty() || accountName == null || accountName.isEmpty())) {
            stringBuilder.append("account_type==? AND account_name==?").append(" AND ")
            selectionArgs.add(accountType)
            selectionArgs.add(accountName)
        }
        val dataSet = baseGroupInfo.getDataSet()
        // A null data set needs "IS NULL", because "==?" cannot be bound to null.
        if (dataSet == null) {
            stringBuilder.append("data_set IS NULL")
        } else {
            stringBuilder.append("data_set==?")
            selectionArgs.add(dataSet)
        }
        // For this account type, the system group whose system_id is 'Contacts' is left out.
        if ("com.google" == baseGroupInfo.getAccountType()) {
            stringBuilder.append(" AND system_id IS NOT 'Contacts'")
        }
        // For example, type "a", name "b" and a null data set give "account_type==? AND
        // account_name==? AND data_set IS NULL AND NOT(title ='Starred in Android')" with args [a,
        // b].
        val selection = stringBuilder.append(" AND ").append("NOT(title ='Starred in Android')").toString()
        // Finds the first list entry whose name and type both match ignoring case; next ends as
        // null if none does. The `and` is not short-circuiting, so both comparisons always run.
        val iterator = list.iterator()
        var next: AccountEntry? = null
        while (true) {
            if (iterator.hasNext()) {
                next = iterator.next()
                if (StringUtils.equalsIgnoreCase(baseGroupInfo.getAccountName(), next.accountName, true) and
                        StringUtils.equalsIgnoreCase(baseGroupInfo.getAccountType(), next.accountType, true)) {
                    break
                }
            } else {
                next = null
                break
            }
        }
        var dataCursor: DataCursor? = null
        // Rows of an account found in the list get group type 4; all other rows get 5.
        val i = if (next != null) 4 else 5
        try {
            // When no argument was collected, null is passed instead of an empty array.
            var cursor = resolver.query(uri, projection, selection,
                    if (selectionArgs.isEmpty()) null else selectionArgs.toTypedArray(), "title COLLATE UNICODE_NATURAL")
            if ("Organization" == baseGroupInfo.getAccountType()) {
                val matrixCursor = MatrixCursor(projection)
                if (cursor != null && !cursor.isClosed()) {
                    while (cursor.moveToNext()) {
                        // Each source row keeps only its first two columns, placed at positions 1
                        // and 2. Positions 4 and 5 are set to "Organization" and the rest are
                        // null, so these rows carry a null _id.
                        matrixCursor.addRow(arrayOf<Any?>(null, cursor.getString(0), cursor.getString(1), null, "Organization", "Organization", null, null))
                    }
                    // The source is closed once copied. A null or already closed source still
                    // yields an empty, non-null MatrixCursor, so an empty DataCursor is returned.
                    cursor.close()
                }
                cursor = matrixCursor
            }
            if (cursor != null) {
                dataCursor = DataCursor(cursor, GroupCursorMapper(this, i))
            }
        } catch (exception: Exception) {
            Logger2.info("GroupListDataSource", "exception = $exception")
        }
        return dataCursor
    }
}
