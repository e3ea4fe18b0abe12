package calllog.datasource

import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import app.Logger2
import app.blocklist.BlockListDataSource
import app.calldata.BaseCallLog
import app.calllog4.CallLogSimInfo
import app.dialer.carrier.CarrierFeatureModel
import app.telephony.TelephonyModel
import core.lifecycle.Disposable
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import provider.uris.ContactsUris
import renlato.RenlaToDataSource

/**
 * Two repositories stand under this name, and kind picks which one an instance is.
 *
 * Kind 0 is the number's call log owner of the call history screen ("RenlaToModel"): the blocked
 * call log source, the carrier's number match length, the spam mark source and the SIM state.
 * CallLogCallable reads a number's history, its newest log and its spam mark through it, and
 * ProviderTask writes the memo of its blocked logs.
 *
 * Kind 1 is the contacts repository the dependency factory builds (kind 9) from the third-party
 * card handler, the phone number model, the settings repository, the SIM accounts and the
 * feature repository; the contact detail screen observes contact changes through it.
 */
class ContactsRepository : Disposable {
    @JvmField val kind: Int
    private val target: Any?
    private val payload: Array<Any?>

    constructor(
        callLogSource: BlockListDataSource,
        carrierFeatures: CarrierFeatureModel,
        galsaLioSource: Any,
        callStateObserver: TelephonyModel
    ) {
        kind = 0
        target = callLogSource
        payload = arrayOf(carrierFeatures, galsaLioSource, callStateObserver)
    }

    constructor(
        cardHandler: Any?,
        phoneNumberModel: Any?,
        settingsRepository: Any?,
        simAccounts: Any?,
        featureRepository: Any?
    ) {
        kind = 1
        target = cardHandler
        payload = arrayOf(phoneNumberModel, settingsRepository, simAccounts, featureRepository)
    }

    /** Kind 0: the blocked call logs, queried by selection and sort order. */
    val callLogSource: BlockListDataSource
        get() = target as BlockListDataSource

    /** Kind 0: the carrier features (the number match length). */
    val carrierFeatures: CarrierFeatureModel
        get() = payload[0] as CarrierFeatureModel

    /** Kind 0: the spam mark source; callers cast it to their data source. */
    val galsaLioSource: Any
        get() = payload[1]!!

    /** Kind 0: the SIM state (ICC ids of the slots). */
    val callStateObserver: TelephonyModel
        get() = payload[2] as TelephonyModel

    /**
     * Kind 0: marks the log as having call log data. A log type outside the valid codes is
     * marked at once; otherwise it is marked only when the selection finds a row once the excluded
     * types are filtered out. The mark is never cleared.
     */
    fun updateCallLog(entry: BaseCallLog, selection: String) {
        if (!ContactsUris.validCodes.contains(entry.logType)) {
            Logger2.info("RenlaToModel", "has CallLog")
            entry.hasSpecificData = 1
            return
        }
        try {
            callLogSource.query(selection + app.calllog3.CallLogQueries.getExcludedTypesFilter(), "date DESC LIMIT 1")?.use {
                if (it.getCount() > 0) {
                    Logger2.info("RenlaToModel", "has CallLog excluding message log")
                    entry.hasSpecificData = 1
                }
            }
        } catch (e: Exception) {
            Logger2.error("RenlaToModel", "checkHasCallLog fail")
            e.printStackTrace()
        }
    }

    /**
     * Kind 1: emits the uri each time its content (or a descendant's) changes, until the
     * subscriber cancels.
     */
    fun observeUri(uri: Uri): Flowable<Uri> {
        return Flowable.create({ emitter ->
            val resolver = Logger2.getContext().contentResolver
            val observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
                override fun onChange(selfChange: Boolean) {
                    emitter.onNext(uri)
                }
            }
            resolver.registerContentObserver(uri, true, observer)
            emitter.setCancellable { resolver.unregisterContentObserver(observer) }
        }, BackpressureStrategy.LATEST)
    }

    override fun dispose() {
        Logger2.debug(if (kind == 0) "RenlaToModel" else "ContactsRepository", "dispose")
    }

    companion object {
        /** The selection of the number's blocked logs (the same as the RenlaTo model's). */
        @JvmStatic
        fun buildNumberSelection(number: String?): String = RenlaToDataSource.buildNumberQuery(number)

        /**
         * Sets the log's SIM slot from its ICC id: slot 0 when it matches the first SIM's ICC id,
         * else 1 when it matches the second, else -1. Only logs of the telephony, messaging and
         * CMC services get a slot; others keep theirs.
         */
        @JvmStatic
        fun applyNumberInfo(entry: BaseCallLog, iccId1: String?, iccId2: String?) {
            val component = entry.phoneAccountComponentName
            if (component.isNullOrEmpty()) {
                return
            }
            if (component != "com.android.phone/com.android.services.telephony.TelephonyConnectionService" &&
                component != "com.samsung.android.messaging/com.samsung.android.messaging.ui.view.main.WithActivity" &&
                component != "com.samsung.android.mdecservice"
            ) {
                return
            }
            val logSim = CallLogSimInfo(entry.secIccId ?: entry.phoneAccountId, null)
            entry.simCardId = when {
                logSim.matchesPattern(CallLogSimInfo(iccId1, null)) -> 0
                logSim.matchesPattern(CallLogSimInfo(iccId2, null)) -> 1
                else -> -1
            }
        }
    }
}
