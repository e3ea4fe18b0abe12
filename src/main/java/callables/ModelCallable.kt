package callables

import app.calllog5.CallHistoryModel
import calllog.datasource.ContactsRepository
import provider.uris.CallLogUris
import spam.GalsaLioDataSource
import java.util.concurrent.Callable

/**
 * One model lookup of the call history presenter, chosen by kind (the target is the model, the
 * payload its argument):
 * - 5: target is the spam data source, payload the number; true when the offline spam lookup
 *   marks the number as spam (getOfflineReportLevel gives -1/-2/-3 otherwise). Goes to
 *   PresenterResultCallback's Boolean branch.
 * - 23: target is the CallHistoryModel, payload the number; how many reports you made of the
 *   number (the packed spam type's count when it is your own report, else 0). Goes to
 *   GalsaLioHandler kind 16, where a count above 0 marks the number as reported.
 * - 1: target is the VIP model (the firewall's VIP-mode log repository), payload the ids of the
 *   selected VIP-mode logs; deletes those rows from the firewall's blocked logs and gives the
 *   number of rows deleted (to DeleteResultHandler kind 0).
 * - 18: target is the contact detail's RingtoneRepository, payload the Uri the sound picker returned;
 *   gives the Uri to store as the contact's ringtone (ContactDetailFragment's picker result).
 */
class ModelCallable(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
    @JvmField val payload: Any?
) : Callable<Any> {
    override fun call(): Any {
        when (kind) {
            1 -> {
                val repository = target as ContactsRepository
                val ids = (payload as Collection<*>).map { it.toString() }
                if (ids.isEmpty()) {
                    return 0
                }
                // The ids go in as arguments, one placeholder each.
                val selection = "_id IN (" + ids.joinToString(",") { "?" } + ")"
                return try {
                    repository.callLogSource.resolver.delete(CallLogUris.blockedLogsUri, selection, ids.toTypedArray())
                } catch (e: Exception) {
                    app.Logger2.error("BlockListProviderDataSource", "Exception raised during delete vip mode Log entry.")
                    0
                }
            }
            5 -> {
                val dataSource = target as GalsaLioDataSource
                return dataSource.getOfflineReportLevel(payload as String?) >= 0
            }
            23 -> {
                val historyModel = target as CallHistoryModel
                val dataSource = historyModel.contactStore as GalsaLioDataSource
                val level: Int = dataSource.getOfflineReportLevel(payload as String?)
                if (!model.spam.GalsaLioModel.isReportByYou(level)) {
                    return 0
                }
                // A legacy saved type holds no count. toSpamType packs the count above the 8
                // tag-type bits; bits 29 and 30 are flags.
                if (model.spam.GalsaLioModel.isLegacySpamType(level)) {
                    return 1
                }
                return maxOf(1, (level ushr 8) and 0x1FFFFF)
            }
            18 -> {
                val repository = target as contract.RingtoneRepository
                return repository.resolve(payload as android.net.Uri)
            }
            else -> throw IllegalArgumentException("ModelCallable: unknown kind $kind")
        }
    }
}
