/*
 * Builds one call-log list as a lazy RxJava stream. call() turns the SIM slot, the
 * show-blocked-calls preference and the group cache's SIM check into a CallLogsBundle, picks a
 * selection by the ordinal of the requested CallType, and runs it through the data source's query
 * helper. A cursor with rows is wrapped in a buffered Flowable fed by CallLogGroupingSource, with
 * an error handler and a doFinally action that both get the data source and message head. A null
 * or empty cursor becomes an empty Flowable.
 */
package app.calllog7
import calllog4.CallLogsCommonModel as CallLogGroupCache
import calllog4.SimSlot
import calllog4.CallLogGroup as CallType
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable

import app.calllog.CallLogQueryBuilder
import app.calllog.CallLogsBundle
import app.Logger2
import app.common.PackageManagerUtil
import app.contacts.sync.CmcSetting as CmcSettingManager
import calllog3.FunctionAdapter
import app.telephony.TelephonyModel
import calllog.datasource.ProviderTask
import com.samsung.android.dialtacts.model.data.DataCursor
import contactdetail.presenter.SwitchLambda
import app.calllog7.CallLogGroupingSource as ContactGarveNexHandler
import java.util.concurrent.Callable

/**
 * Holds the inputs of one load: number is passed unchanged to every query, and fromUi only reaches
 * the grouping source.
 */
class CallLogLoadTask(
    val dataSource: CallLogGroupModel,
    val msgHead: String,
    val number: String?,
    val simSlotType: SimSlot,
    val callType: CallType,
    val includeExtra: Boolean,
    val includeRejected: Boolean,
    val fromUi: Boolean,
) : Callable<Any> {

    override fun call(): Any {
        Logger2.d(
            dataSource.tag,
            "$msgHead: $number $simSlotType $callType $includeExtra"
        )
        val sortOrder = dataSource.getSortOrder()
        // Only the two SIM slots get an ICCID, and any other slot puts a null simNumber into the
        // bundle. In dual-device mode the ICCID comes from the CMC setting for the slot index,
        // otherwise from telephony. Either cast throws ClassCastException if the data source holds
        // another implementation.
        val simNumber = if (simSlotType === SimSlot.SIM_1 || simSlotType === SimSlot.SIM_2) {
            val cmcSettingManager = dataSource.callTypeResolver as CmcSettingManager
            if (cmcSettingManager.isDualDeviceActive()) {
                cmcSettingManager.getSimIccidOnPd(simSlotType.slotIndex)
            } else {
                (dataSource.simSlotChecker as TelephonyModel).getIccId(simSlotType.slotIndex)
            }
        } else {
            null
        }
        // When this preference is off, ordinals 6 and 7 append type!=6, and ordinal 2 leaves
        // VOICEMAIL_TYPE out of its type list.
        val supportBirdNumber = dataSource.rallaTorStore.isBlockedIncluded()
        val supportVVM = !dataSource.groupCache.isGoogleFiSim()
        val param = CallLogsBundle(includeExtra, includeRejected, supportBirdNumber, supportVVM, simNumber)
        val dataQuery = dataSource.dataQuery
        // This branches on the CallType ordinal, so reordering the enum changes which query runs.
        // The blocked lists (10 blocked by the user, 11 suspected spam, 12 spam) take the rows their statistics count
        // (CallLogDataSource's count queries, without the date range); ordinal 0 and the others load all call logs.
        val cursor: DataCursor? = when (callType.ordinal) {
            1 -> {
                val builder = CallLogQueryBuilder.BLOCKED_TYPES
                val queryString = "(type IN (" + builder.joinToString() + ") AND " +
                        CallLogQueryBuilder.buildLogtypeQuery(param) + ")"
                // With the firewall package installed as a system app, rows with a non-zero
                // reject_flag are dropped, while a NULL flag still counts as not rejected.
                // Ordinals 2 and 6 apply the same filter.
                val finalQuery = if (PackageManagerUtil.isSystemApp("com.sec.android.app.firewall")) {
                    queryString + " AND (reject_flag = 0 OR reject_flag IS NULL)"
                } else {
                    queryString
                }
                dataQuery.processQuery(dataQuery.resolver, number, StringBuilder(finalQuery), sortOrder)
            }
            2 -> {
                Logger2.d(
                    "CallLogsProviderDataSource",
                    "getRejectedCallLogs param $number $sortOrder ${param.toString()}"
                )
                // toMutableList makes a copy, so addAll never changes the shared SPAM_TYPE
                // constant.
                val array = CallLogQueryBuilder.SPAM_TYPE.toMutableList()
                if (supportBirdNumber) {
                    array.addAll(CallLogQueryBuilder.VOICEMAIL_TYPE)
                }
                val queryString = "(type IN (" + array.joinToString() + ") AND " +
                        CallLogQueryBuilder.buildLogtypeQuery(param) + ")"
                val finalQuery = if (PackageManagerUtil.isSystemApp("com.sec.android.app.firewall")) {
                    queryString + " AND (reject_flag = 0 OR reject_flag IS NULL)"
                } else {
                    queryString
                }
                dataQuery.processQuery(dataQuery.resolver, number, StringBuilder(finalQuery), sortOrder)
            }
            // The exclusion clause is used alone, so neither the SIM filter nor the bundle flags
            // restrict this list.
            3 -> {
                dataQuery.processQuery(
                    dataQuery.resolver,
                    number,
                    StringBuilder(CallLogQueryBuilder.ORANGE_EXCLUSION_CLAUSE),
                    sortOrder
                )
            }
            4 -> {
                val query = "type IN (" + CallLogQueryBuilder.REJECTED_TYPES.joinToString() +
                        ") AND " + CallLogQueryBuilder.buildLogtypeQuery(param)
                dataQuery.processQuery(dataQuery.resolver, number, StringBuilder(query), sortOrder)
            }
            5 -> {
                val query = "type IN (" + CallLogQueryBuilder.MISSED_TYPES.joinToString() +
                        ") AND " + CallLogQueryBuilder.buildLogtypeQuery(param)
                dataQuery.processQuery(dataQuery.resolver, number, StringBuilder(query), sortOrder)
            }
            6 -> {
                // Filters on logtype only, so the bundle's SIM and voicemail settings do not
                // apply. With the firewall present and blocked calls hidden, the selection is
                // 'logtype = 500 AND (reject_flag = 0 OR reject_flag IS NULL) AND (type!=6)'.
                var query = "logtype = 500"
                if (PackageManagerUtil.isSystemApp("com.sec.android.app.firewall")) {
                    query = "logtype = 500 AND (reject_flag = 0 OR reject_flag IS NULL)"
                }
                if (!supportBirdNumber) {
                    query = query + " AND (type!=6)"
                }
                dataQuery.processQuery(dataQuery.resolver, number, StringBuilder(query), sortOrder)
            }
            7 -> {
                // includeExtra grows the list from five values to seven. With it on and blocked
                // calls hidden, the selection reads 'logtype IN (100, 150, 800, 1150, 1000, 900,
                // 950) AND (type!=6)'.
                val list = mutableListOf(100, 150, 800, 1150, 1000)
                if (includeExtra) {
                    list.add(900)
                    list.add(950)
                }
                var query = "logtype IN (" + list.joinToString() + ")"
                if (!supportBirdNumber) {
                    query = query + " AND (type!=6)"
                }
                dataQuery.processQuery(dataQuery.resolver, number, StringBuilder(query), sortOrder)
            }
            10 -> dataQuery.processQuery(dataQuery.resolver, number,
                StringBuilder("type = 6 AND call_screening_component_name IS NULL"), sortOrder)
            // Ordinal 11 matches a SpamReputationLevel of 2 in the sec_rallator JSON, and ordinal
            // 12 matches 3. The CAST lets a level stored as text still compare equal to the
            // integer.
            11, 12 -> dataQuery.processQuery(dataQuery.resolver, number, StringBuilder("type = 6 AND call_screening_component_name " +
                "IS NOT NULL AND CAST(json_extract(sec_rallator, '\$.SpamReputationLevel') AS INTEGER) = " + (if (callType.ordinal == 11) 2 else 3)), sortOrder)
            else -> {
                // The converted bundle is passed here instead of a selection string, so the data
                // source applies the ICCID and flags itself.
                dataQuery.getAllCallLogs(number, sortOrder, param.forCallLogDataSource())
            }
        }
        val result: Any
        // A null cursor and a zero-row cursor both give an empty stream. The zero-row cursor is
        // closed here because it never reaches ProviderTask.
        if (cursor != null && cursor.cursor.count != 0) {
            Logger2.i(dataSource.tag, "$msgHead type: $callType size: ${cursor.cursor.count}")
            Logger2.d(dataSource.tag, "$msgHead cursor: $cursor")
            // Flowable.create is cold, so the grouping source reads the cursor only when a
            // subscriber arrives. BUFFER holds emitted items until they are requested instead of
            // failing on backpressure.
            val mapped = Flowable.create(ContactGarveNexHandler(cursor, dataSource, fromUi), BackpressureStrategy.BUFFER)
                .doOnError(FunctionAdapter(SwitchLambda(10, dataSource, msgHead, false), 9))
            // doFinally runs after completion, error or cancellation, and hands the cursor to
            // ProviderTask once the stream ends.
            result = mapped.doFinally(ProviderTask(dataSource, msgHead, cursor))
        } else {
            cursor?.close()
            result = Flowable.empty<Any>()
        }
        return result
    }
}

/** Blocked calls (type 6) are shown when the preference includes them. */
private fun app.dialer.data.DialerPreferenceModel.isBlockedIncluded(): Boolean = isShowBlockedCalls()

/*
 * The data source (app.calllog3.CallLogDataSource) takes its own bundle: the ICCID filter goes in
 * simSerial with no subscription address, and unified-log rows are kept, as the logtype query of
 * the other branches keeps them. Its voicemail flag adds both 900 and 950, so vvmIncluded has no
 * separate effect on the all-logs branch.
 */
private fun CallLogsBundle.forCallLogDataSource(): app.calllog3.CallLogsBundle =
    app.calllog3.CallLogsBundle(simSerial, null, voiceMailIncluded, messageIncluded, true, blockedIncluded)
