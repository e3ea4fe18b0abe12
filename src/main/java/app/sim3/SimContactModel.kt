package app.sim3

import android.content.ContentUris
import android.net.Uri
import android.telephony.SubscriptionManager
import app.Logger2
import app.dialer.data.PreferenceModel
import app.ui.animation.IndexInfo
import sim2.SimInfoDataSource
import app.device2.DeviceCapabilityApi
import app.feature.FeatureLifecycle

/**
 * The SIM contact model (app.providers.ServiceSupplier kind 28) over the parts that factory hands
 * it: the RD facade, the setting model, the SIM record source, the PE service, the common
 * preference model, the device capability model and the TA service. RawContactDelta reads the
 * slots' additional-number (ANR) fields through it when it writes a contact to the SIM.
 */
class SimContactModel(
    val rdFacade: Any?,
    val settingModel: FeatureLifecycle,
    val simRecordSource: Any?,
    val peService: Any?,
    val preferenceModel: PreferenceModel,
    val deviceCapability: DeviceCapabilityApi,
    val taService: Any?
) {
    /** Reads the slots' USIM phonebook capability into SimInfoDataSource's tables. */
    private val simInfo: SimInfoDataSource by lazy {
        SimInfoDataSource().apply { resolver = Logger2.getContext().contentResolver }
    }

    /**
     * The slot's additional-number (ANR) field [index]: 0 is the ANR field, 1 to 3 are ANR A, B
     * and C (the USIM capability records of types 3 and 8 to 10).
     */
    private fun anrInfo(index: Int, slot: Int): IndexInfo {
        if (!SimInfoDataSource.isUnavailable(slot)) {
            simInfo.ensureLoaded(slot)
        }
        return SimInfoDataSource.sGroupInfos[slot][index]
    }

    /** How many of the four ANR fields the SIM in this slot has records for (0 to 4). */
    fun getAnrCount(slot: Int): Int = (0 until 4).count { anrInfo(it, slot).maxIndex > 0 }

    /** Whether the SIM in this slot has ANR field [index] to put a number in. */
    fun isAnrInUse(index: Int, slot: Int): Boolean = anrInfo(index, slot).maxIndex > 0

    /** Whether every record of ANR field [index] is taken; a field with no records counts as full. */
    fun isAnrFull(index: Int, slot: Int): Boolean {
        val info = anrInfo(index, slot)
        return info.maxIndex <= 0 || info.usedIndex >= info.maxIndex
    }

    /** [uri] with the subscription id of the SIM in [slot] appended ("/adn/subId/3"). */
    fun buildSubIdUri(slot: Int, uri: Uri): Uri {
        val subscriptionManager = Logger2.getContext().getSystemService(SubscriptionManager::class.java)
        val subIds = subscriptionManager?.getSubscriptionIds(slot)
        val subId = if (subIds != null && subIds.isNotEmpty()) subIds[0] else SubscriptionManager.INVALID_SUBSCRIPTION_ID
        return ContentUris.withAppendedId(uri, subId.toLong())
    }
}
