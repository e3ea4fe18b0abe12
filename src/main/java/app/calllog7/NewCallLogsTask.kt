/*
 * Loads one user's new, unread call-log rows and returns them as an ArrayList of CallLogEntry,
 * newest first. Mode 0 selects type 3 or 1250 rows, and any other mode selects type 1 rows
 * carrying a fixed sec_screen_call value. Both paths first refresh EcidInfo when the ECID feature
 * is enabled and refresh the group cache's SIM serials. They then query a per-user URI, convert
 * each row with toCallLogDetail, and pass the list to updateDisplayInfo before returning it.
 */
package app.calllog7

import calllog4.CallLogsCommonModel as CallLogGroupCache

import android.net.Uri
import app.calllog.CallLogsProviderDataSource
import app.Logger2
import app.common.UserStateUtil
import app.ecid.EcidInfo
import app.calldata.CallLogEntry
import com.samsung.android.dialtacts.util.CscFeatureUtil
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.Callable

class NewCallLogsTask(
    val dataSource: CallLogGroupModel,
    val userId: Int,
    val mode: Int,
) : Callable<Any?> {

    override fun call(): Any? {
        // Both templates take the user id through %d. The primary user reads the logs authority
        // and any other user reads the shadow authority.
        val legacyAuthorityUri = "content://%d@call_log_shadow/calls"
        val call_log_authority = "content://%d@logs/call"
        val userIndex = userId
        val store = dataSource

        return when (mode) {
            0 -> {
                Logger2.i(store.tag, "getNewMissedCallLogs param : $userIndex")
                if (CscFeatureUtil.getEnableEcid()) EcidInfo.refresh()
                val groupCache = store.groupCache
                groupCache.updateSimSerial2()
                groupCache.updateCmcSimSerial()

                val queryRunner = store.dataQuery
                val uriBase = if (UserStateUtil.isPrimaryUser()) call_log_authority else legacyAuthorityUri
                val finalUri = Uri.parse(String.format(Locale.getDefault(), uriBase, userIndex))
                    .buildUpon().appendQueryParameter("allow_voicemails", "true").build()
                val columns = CallLogsProviderDataSource.getCallLogColumns()
                // Only rows that are still flagged new and not yet read match, and the date DESC
                // order puts the newest call first.
                val selection = "new = 1 AND (type = 3 OR type = 1250) AND is_read != 1 "

                val results = ArrayList<CallLogEntry>()
                queryRunner.resolver.query(finalUri, columns, selection, null, "date DESC")?.use { cursor ->
                    if (cursor.count > 0) {
                        while (cursor.moveToNext()) {
                            results.add(CallLogsProviderDataSource.toCallLogDetail(cursor, finalUri))
                        }
                    }
                }

                Logger2.d("CallLogsProviderDataSource", "getNewMissedCallLogs count ${results.size}")
                store.updateDisplayInfo(results, userIndex)
                Logger2.i(store.tag, "getNewMissedCallLogs list size : ${results.size}")
                results
            }
            else -> {
                Logger2.i(store.tag, "getNewAutoCallLogs param : $userIndex")
                if (CscFeatureUtil.getEnableEcid()) EcidInfo.refresh()
                val groupCache = store.groupCache
                groupCache.updateSimSerial2()
                groupCache.updateCmcSimSerial()

                val queryRunner = store.dataQuery
                val uriBase = if (UserStateUtil.isPrimaryUser()) call_log_authority else legacyAuthorityUri
                val finalUri = Uri.parse(String.format(Locale.getDefault(), uriBase, userIndex))
                    .buildUpon().appendQueryParameter("allow_voicemails", "true").build()
                val columns = CallLogsProviderDataSource.getCallLogColumns()
                // Same steps as mode 0 with a different selection. The sec_screen_call value must
                // match exactly, so a row with any other value in that column is skipped.
                val selection = "new = 1 AND type = 1 AND sec_screen_call = 'screencall;autopickupreply' AND is_read != 1"

                val results = ArrayList<CallLogEntry>()
                queryRunner.resolver.query(finalUri, columns, selection, null, "date DESC")?.use { cursor ->
                    while (cursor.moveToNext()) {
                        results.add(CallLogsProviderDataSource.toCallLogDetail(cursor, finalUri))
                    }
                }

                Logger2.d("CallLogsProviderDataSource", "getNewAutoCallLogs count ${results.size}")
                store.updateDisplayInfo(results, userIndex)
                Logger2.i(store.tag, "getNewAutoCallLogs list size : ${results.size}")
                results
            }
        }
    }
}
