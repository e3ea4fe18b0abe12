/*
 * Queries the contacts provider for aggregated groups and wraps the open cursor so that each row
 * is turned into a BaseGroupInfo as it is read. getAggregatedGroupList builds the query URI from
 * the account list and the GroupFilter, which applyGroupFilter applies. It then picks a selection
 * string from its two flags and hands the cursor to CallLogCursor with a GroupInfoMapper, which
 * calls back into toBaseGroupInfo for each row. Query failures are logged and give null.
 */
package app.group

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import com.samsung.android.dialtacts.model.data.BaseGroupInfo
import com.samsung.android.dialtacts.model.data.CallLogCursor
import app.group.data.GroupFilter
import account3.AccountInfo
import provider.uris.ContactsUris
import app.projection.ContactProjections
import app.Logger2
import java.util.ArrayList

class GroupListDataSource(val resolver: ContentResolver) {

    /**
     * Returns null when the resolver returns no cursor or when the query or the wrapping throws.
     */
    fun getAggregatedGroupList(hasMemberOfMyId: Boolean, showIceGroup: Boolean, accountType: ArrayList<AccountInfo?>?, groupFilter: GroupFilter): CallLogCursor?{
        Logger2.debug("GroupListDataSource","getAggregatedGroupList: $hasMemberOfMyId, $showIceGroup")
        val builder: Uri.Builder = ContactsUris.aggregatedGroupsUri.buildUpon()
        // A null or empty list adds no account parameters, and the title and account_exclude
        // parameters are added only when at least one entry exists.
        accountType?.let {
            if (it.isNotEmpty()) {
                val iterator = accountType.iterator()
                while (iterator.hasNext()) {
                    val account = iterator.next()
                    // Each entry appends its own pair, so keys repeat: two accounts put
                    // account_name and account_type into the URI twice each.
                    builder.appendQueryParameter("account_name", account?.accountName)
                        .appendQueryParameter("account_type", account?.accountType)
                }
                // Appended once, after all account pairs.
                builder.appendQueryParameter("title", "My Contacts")
                    .appendQueryParameter("account_exclude", "true")
            }
        }

        val groupQueryUri = applyGroupFilter(builder.build(), groupFilter)
        val projection = ContactProjections.groupProjection
        val builder1 = StringBuilder()
        // showIceGroup only hides the Starred group. Otherwise system groups with no members are
        // also hidden, and without hasMemberOfMyId the ICE group is hidden as well. For example,
        // false and false give the third, longest selection.
        if (showIceGroup) {
            builder1.append("NOT(title ='Starred in Android')")
        } else {
            if (hasMemberOfMyId) {
                builder1.append("NOT(title ='Starred in Android') AND NOT(system_id IS NOT NULL AND groups_count<=0)")
            } else {
                builder1.append("title!='ICE' AND NOT(title ='Starred in Android') AND NOT(system_id IS NOT NULL AND groups_count<=0)")
            }
        }
        var cursor: Cursor? = null
        try{
            // No selection arguments are passed, and a null sort order leaves row order to the
            // provider.
            cursor = resolver.query(groupQueryUri, projection, builder1.toString(), null, null)
            if(cursor != null ){
                // The open cursor is handed to the wrapper and not closed here.
                // Built with the owner only, rows get group type 2, as GroupCursorMapper's rows do.
                return CallLogCursor(cursor, GroupInfoMapper(this, 2))
            }
        } catch (e: Exception) {
            // When the cursor was already returned before the throw, it is closed here so it does
            // not stay open.
            Logger2.error("GroupListDataSource", "getDataCursor exception = $e")
            cursor?.close()
        }
        return null
    }

    companion object {
        /**
         * Branches on the enum's ordinal, so it depends on GroupFilter's declaration order.
         * Ordinal 3 adds both parameters, and ordinal 0 or any value above 3 returns the URI
         * unchanged.
         */
        @JvmStatic fun applyGroupFilter(uri: Uri, groupFilter: GroupFilter): Uri {
            val builder = uri.buildUpon()
            when (groupFilter.ordinal) {
                1 -> {
                    builder.appendQueryParameter("has_phone_number", "true")
                }
                2 -> {
                    builder.appendQueryParameter("has_email", "true")
                }
                3 -> builder.appendQueryParameter("has_phone_number", "true").appendQueryParameter("has_email", "true")
                else -> {
                }
            }
            return builder.build()
        }

        /**
         * Each column is read only if the cursor's projection has it, so a missing column leaves
         * that field at BaseGroupInfo's default rather than throwing.
         */
        @JvmStatic fun toBaseGroupInfo(cursor: Cursor, groupType: Int): BaseGroupInfo {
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
            // The exact, case-sensitive title "ICE" forces type 3; any other title, including
            // null, keeps the caller's groupType.
            baseGroupInfo.setGroupType(if ("ICE" == baseGroupInfo.getTitle()) 3 else groupType)
            return baseGroupInfo
        }

    }
}
