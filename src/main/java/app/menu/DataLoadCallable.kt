/*
 * Runs one of several loads chosen by kind and returns an untyped result that the caller casts
 * back. The simple kinds read the video-call menu status, the numbers of phone entries, a contact
 * card's view item, or a call-log cursor. The remaining kind works out how many recipients one SMS
 * may have on the SIM used for SMS. It reads a per-slot limit from the CSC preference provider
 * when that provider is installed, and otherwise from the carrier config of that slot's
 * subscription. It stores the limit in RecipientLimitCache.limits and returns the cached value,
 * with its lookups going through the private extensions and the SmsSubscriptions object below.
 */
package app.menu

import android.net.Uri
import android.telephony.CarrierConfigManager
import app.Logger2
import app.phone.AppServices as PhoneCommonModelSet
import app.contact.data.PhoneDataItem
import app.contactinfo.ContactCardPresenter
import app.contactlist2.ContactListMenuPresenter
import app.history.RecentsFetcher
import logging.LogFormatter
import app.profile3.ProfileWrapper
import app.settings.RecipientLimitCache
import app.settings.SubscriptionHolder
import com.samsung.android.dialtacts.model.data.CallLogCursor
import provider.uris.CallLogUris
import java.util.concurrent.Callable

class DataLoadCallable(
    private val kind: Int,
    private val source: Any?,
) : Callable<Any?> {
    @Throws(Exception::class)
    override fun call(): Any? {
        val obj: Any? = when (kind) {
            0 -> ((source as ContactListMenuPresenter).modelSet as PhoneCommonModelSet).getImsUiManager().getVideoCallMenuStatus()
            4 -> {
                (source as List<*>).filterIsInstance<PhoneDataItem>().map { it.number }
            }
            5 -> (source as ContactCardPresenter).generateViewItem()
            // Kind 6 (and its (model, label) constructor) stands in DataLoadCallableLegacyKinds.kt.
            // A null cursor is replaced with an empty `CallLogCursor`, so callers never receive
            // null from kind 7.
            7 -> (source as Callable<CallLogCursor?>).call() ?: CallLogCursor()
            else -> {
                // Every kind not matched above lands here, and the source must then be a
                // SubscriptionHolder or the cast throws.
                val holder = source as SubscriptionHolder
                val slot = holder.subscriptionIdHelper.getSlotSmsOnGoing()
                // 20 is the fallback limit, and it is kept whenever no source supplies a value.
                var maxRecipient = 20
                var carrierLimit = -1
                val result: Int
                // With no default SMS slot, the fallback of 20 is returned directly and the cache
                // is left untouched.
                if (slot == -1) {
                    result = 20
                } else {
                    // The per-slot limit is read either from the CSC preference provider or from the carrier config
                    if (holder.settingModel.isCscPreferenceSupported()) {
                        val limits = RecipientLimitCache.limits
                        val dataSource = holder.messagePreferenceDataSource
                        // Locking on the data source keeps concurrent provider queries made
                        // through it from overlapping.
                        synchronized(dataSource) {
                            // Slot 0 reads the first SIM's keys; every other slot reads the second
                            // SIM's keys.
                            val selectionArgs = if (slot == 0) dataSource.firstSlotKeys else dataSource.secondSlotKeys
                            try {
                                val cursor = dataSource.contentResolver.query(
                                    Uri.parse("content://com.android.mms.csc.PreferenceProvider/key"),
                                    dataSource.projection, "INT", selectionArgs, null)
                                // Only the first column of the first row is read. A null cursor,
                                // an empty result or a thrown query all leave maxRecipient at 20.
                                val value = cursor?.use { if (it.moveToFirst()) it.getInt(0) else null }
                                if (value != null) {
                                    maxRecipient = value
                                }
                            } catch (e: Exception) {
                                Logger2.logError("MessagePreferenceDataSource", "Cannot query sms max recipient")
                            }
                        }
                        limits[slot] = maxRecipient
                        LogFormatter.logSlotValue(slot, RecipientLimitCache.limits[slot], "getLiveSmsRecipientMax(", ") : ", "MessagePreferenceModel")
                    } else {
                        val limits = RecipientLimitCache.limits
                        val configSource = holder.carrierConfigDataSource
                        val subId = holder.telephonyModel.getSubscriptionId(slot)
                        // The manager is looked up once and kept on the holder, so later calls
                        // reuse it. If the service is unavailable it stays null and the limit
                        // stays 20.
                        if (configSource.carrierConfigManager == null) {
                            configSource.carrierConfigManager =
                                Logger2.getAppContext().getSystemService("carrier_config") as CarrierConfigManager?
                        }
                        val manager = configSource.carrierConfigManager
                        if (manager != null) {
                            val config = manager.getConfigForSubId(subId)
                            if (config != null) {
                                // The key may be stored as an int or as a long. getInt answers -1
                                // when the key is absent or not an int, and then getLong is tried.
                                // For example, an int 50 gives 50, a long 100 gives 100, and a
                                // missing key gives -1.
                                val limit = config.getInt("recipientLimit", -1).toLong().takeIf { it != -1L } ?: config.getLong("recipientLimit", -1L)
                                LogFormatter.logLongValue("getMaxRecipient : ", "CarrierConfigDataSource", limit)
                                carrierLimit = limit.toInt()
                            }
                        }
                        // A negative value, including the -1 from a missing key or a missing
                        // config, keeps the fallback; 0 is accepted as a real limit.
                        if (carrierLimit >= 0) {
                            maxRecipient = carrierLimit
                        }
                        LogFormatter.logSlotValue(slot, maxRecipient, "getMaxRecipientFromCarrierConfig(", ") : ", "MessagePreferenceModel")
                        limits[slot] = maxRecipient
                    }
                    // Read back from the cache slot that either branch above has just written.
                    result = RecipientLimitCache.limits[slot]
                }
                result
            }
        }
        return obj
    }
}

// Kind 8 reads the SubscriptionHolder's sources under the message-preference model's names: the
// CSC preference keys (contactSource) and the carrier-config holder (featureGate).
private val SubscriptionHolder.messagePreferenceDataSource: app.prefs.SmsPreferenceKeys
    get() = contactSource

private val SubscriptionHolder.carrierConfigDataSource: app.carrier.CarrierConfigHolder
    get() = featureGate

/** The max-recipient key of SIM 1 in the CSC message preferences. */
private val app.prefs.SmsPreferenceKeys.firstSlotKeys: Array<String>
    get() = smsMaxRecipientKeys

/** The max-recipient key of SIM 2. */
private val app.prefs.SmsPreferenceKeys.secondSlotKeys: Array<String>
    get() = smsMaxRecipientSim2Keys

/** The one column read back: the preference value. */
private val app.prefs.SmsPreferenceKeys.projection: Array<String>
    get() = prefValueKeys

/**
 * Backed by the holder's carrierConfig field, so the lazily fetched manager persists between
 * calls.
 */
private var app.carrier.CarrierConfigHolder.carrierConfigManager: CarrierConfigManager?
    get() = carrierConfig
    set(value) {
        carrierConfig = value
    }

/**
 * These three lookups all resolve to the same SmsSubscriptions object, whatever holder they are
 * read from.
 */
private val SubscriptionHolder.settingModel: SmsSubscriptions
    get() = SmsSubscriptions

private val SubscriptionHolder.subscriptionIdHelper: SmsSubscriptions
    get() = SmsSubscriptions

private val SubscriptionHolder.telephonyModel: SmsSubscriptions
    get() = SmsSubscriptions

/** The SIM and CSC lookups kind 8 needs, on the framework's subscription manager. */
private object SmsSubscriptions {
    /** The CSC message preference provider is present (Samsung messaging builds). */
    fun isCscPreferenceSupported(): Boolean =
        Logger2.getAppContext().packageManager.resolveContentProvider("com.android.mms.csc.PreferenceProvider", 0) != null

    /** The SIM slot of the default SMS subscription, -1 when none is set. */
    fun getSlotSmsOnGoing(): Int {
        val subId = android.telephony.SubscriptionManager.getDefaultSmsSubscriptionId()
        // Without a default SMS subscription the slot is reported as -1, which makes the
        // recipient-limit kind use its fallback of 20.
        if (subId == android.telephony.SubscriptionManager.INVALID_SUBSCRIPTION_ID) {
            return -1
        }
        return android.telephony.SubscriptionManager.getSlotIndex(subId)
    }

    /** The subscription in the given slot, INVALID_SUBSCRIPTION_ID when the slot is empty. */
    fun getSubscriptionId(slot: Int): Int {
        val manager = Logger2.getAppContext().getSystemService(android.telephony.SubscriptionManager::class.java)
        // The first subscription in the slot is used. A missing service, a null result or an empty
        // array gives INVALID_SUBSCRIPTION_ID.
        val ids = manager?.getSubscriptionIds(slot)
        return if (ids != null && ids.isNotEmpty()) ids[0] else android.telephony.SubscriptionManager.INVALID_SUBSCRIPTION_ID
    }
}
