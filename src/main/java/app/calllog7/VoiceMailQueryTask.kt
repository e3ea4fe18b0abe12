/*
 * Two read-only call-log queries, chosen by mode. Mode 0 loads new, unread rows with logtype 950,
 * leaving out those whose source_package matches the excluded prefix. For each row it copies a
 * name and formatted number from a BaseCallLog enriched by the group cache, and returns the
 * NewVoiceMail items newest first. Any other mode builds a selection from the message-log and
 * blocked-call preferences and the group cache's SIM check, then returns the number of the first
 * row in the data source's sort order.
 */
package app.calllog7

import calllog4.CallLogsCommonModel as CallLogGroupCache

import android.telephony.PhoneNumberUtils
import app.calllog.CallLogQueryBuilder
import app.calllog.CallLogsProviderDataSource
import app.Logger2
import app.settings.SettingModel as SettingModelImpl
import app.geomodel.CountryCodeResolver
import app.calllog4.BaseCallLog
import app.data.constants.CallLogContract
import app.calldata.NewVoiceMail
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.Callable

class VoiceMailQueryTask(
    val dataSource: CallLogGroupModel,
    val mode: Int,
) : Callable<Any?> {

    override fun call(): Any? {
        when (mode) {
            0 -> {
                Logger2.d(dataSource.tag, "getNewVoiceMails param")
                // Keeps one enriched BaseCallLog per phone number, so each repeated number is
                // enriched once. A null number is a valid HashMap key, and all such rows share one
                // entry.
                val cache = HashMap<String?, BaseCallLog>()
                val isoCountryCode = dataSource.numberFormatter.getCountryIso()

                val queryRunner = dataSource.dataQuery
                Logger2.d("CallLogsProviderDataSource", "getNewVoiceMails")

                val columns = arrayOf("_id", "number", "type", "voicemail_uri", "presentation", "vvm_id", "cnap_name", "sec_memo", "e164_number", "sim_id")
                val selection = "new = 1 AND logtype = 950 AND is_read = 0 AND source_package NOT LIKE 'com.orange%'"

                val voiceMails = ArrayList<NewVoiceMail>()
                queryRunner.resolver.query(CallLogContract.CALL_LOG_URI, columns, selection, null, "date DESC")?.use { cursor ->
                    if (cursor.count > 0) {
                        while (cursor.moveToNext()) {
                            voiceMails.add(CallLogsProviderDataSource.toCallLogSummary(cursor))
                        }
                    }
                }

                Logger2.d("CallLogsProviderDataSource", "getNewVoiceMails count ${voiceMails.size}")

                val resultList = ArrayList<NewVoiceMail>(voiceMails.size)
                for (voiceMail in voiceMails) {
                    val num = voiceMail.phoneNumber
                    var log = cache[num]
                    if (log == null) {
                        log = BaseCallLog()
                        log.number = num
                        dataSource.groupCache.enrichCallLog(log, -1L, -1)
                        cache[num] = log
                    }

                    voiceMail.name = log.cachedName
                    voiceMail.displayNameSource = log.displayNameSource

                    // Formats the raw number with the device's country ISO only when the enriched
                    // log has no formatted number.
                    var formattedNumber = log.cachedFormattedNumber
                    if (formattedNumber == null) {
                        formattedNumber = PhoneNumberUtils.formatNumber(voiceMail.phoneNumber, isoCountryCode)
                    }
                    voiceMail.formattedPhoneNumber = formattedNumber

                    // Only a null or empty country ISO is replaced. A value already read from the
                    // row is kept.
                    if (voiceMail.countryIso.isNullOrEmpty()) {
                        voiceMail.countryIso = isoCountryCode
                    }
                    resultList.add(voiceMail)
                }

                Logger2.i(dataSource.tag, "getNewVoiceMails list size : ${resultList.size}")
                return resultList
            }
            else -> {
                val isMessageLogShown = (dataSource.contactsRepository as SettingModelImpl).isShowMessageLogs()
                val isWelnetixSupported = dataSource.rallaTorStore.isBlockedIncluded()
                val isRcsSupported = !dataSource.groupCache.isGoogleFiSim()
                val sortOrder = dataSource.getSortOrder()

                val queryRunner = dataSource.dataQuery
                Logger2.d("CallLogsProviderDataSource", "getLatestCallLogNumber $sortOrder")

                // Null and empty numbers are always excluded. Type 6 rows are excluded only when
                // blocked calls are hidden.
                var query = if (!isWelnetixSupported) {
                    "number IS NOT NULL AND number IS NOT '' AND number REGEXP '(\\W|\\d)+' AND (type!=6)"
                } else {
                    "number IS NOT NULL AND number IS NOT '' AND number REGEXP '(\\W|\\d)+'"
                }
                if (!isMessageLogShown) {
                    query = query + CallLogQueryBuilder.excludedTypesClause()
                }
                // When the group cache's SIM check holds, logtype 950 rows are also left out.
                if (!isRcsSupported) {
                    query = query + " AND (logtype != 950)"
                }

                val columns = arrayOf("number")
                // LIMIT is appended to the sort order so the provider returns at most one row.
                // Which row comes first depends entirely on getSortOrder().
                val finalSortOrder = "$sortOrder LIMIT 1"

                // Starts as an empty string, so no matching row and a query exception both return
                // ''. A matching row whose number is null returns null, because getString gives
                // null for a NULL column.
                var latestNumber: String? = ""
                try {
                    queryRunner.resolver.query(CallLogContract.CALL_LOG_URI, columns, query, null, finalSortOrder)?.use { cursor ->
                        if (cursor.moveToNext()) {
                            latestNumber = cursor.getString(cursor.getColumnIndexOrThrow("number"))
                            Logger2.d("CallLogsProviderDataSource", "getLatestCallLogNumber $latestNumber")
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return latestNumber
            }
        }
    }
}

/** Blocked calls (type 6) are included in the list when the show-blocked-calls preference is on. */
private fun app.dialer.data.DialerPreferenceModel.isBlockedIncluded(): Boolean = isShowBlockedCalls()
