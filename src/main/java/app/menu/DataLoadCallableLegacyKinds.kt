package app.menu

import android.net.Uri
import android.telephony.CarrierConfigManager
import app.Logger2
import app.common.FloatingFeatureUtil
import app.brivarex.BrivaRexModel
import app.badge.UpdateStatus
import app.phone.AppServices as PhoneCommonModelSet
import app.contact.data.PhoneDataItem
import app.contactinfo.ContactCardPresenter
import app.contactlist2.ContactListMenuPresenter
import app.datasource.DialpadModel
import app.history.RecentsFetcher
import logging.LogFormatter
import app.profile3.ProfileWrapper
import app.settings.RecipientLimitCache
import app.settings.SubscriptionHolder
import com.samsung.android.dialtacts.model.data.CallLogCursor
import provider.uris.CallLogUris
import java.util.concurrent.Callable

// Kinds 1 (the group-call count) and 3 (recents) of DataLoadCallable are constructed by nothing here;
// this file stays out of the build.
internal class DataLoadCallableLegacyKinds(private val kind: Int, private val source: Any?) : Callable<Any?> {
    // Kind 6 and this constructor are constructed only by app.datasource.DialpadModel, the older dialpad model
    // (app.dialpad.model.DialpadModel is kept).
    /**
     * The label is not stored; this constructor always selects kind 6.
     */
    constructor(model: DialpadModel, label: String) : this(6, model)

    override fun call(): Any? = when (kind) {
            6 -> {
                (source as DialpadModel).callLogManager
                try {
                    Logger2.getAppContext()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                null
            }
            1 -> {
                val cursor = (source as ProfileWrapper).delegate.contentResolver.query(
                    CallLogUris.groupMemberCountUri,
                    arrayOf("_id"),
                    "sec_groupid IS NOT NULL  AND sec_groupid!=\"0\"",
                    null,
                    "date DESC")
                if (cursor != null) {
                    // `use` closes the cursor even when it has no rows. The count is read only
                    // after `moveToFirst` succeeds, so an empty cursor gives 0.
                    val count = cursor.use { if (it.moveToFirst()) it.count else 0 }
                    // True when at least one call-log row has a group id that is set and not "0".
                    count >= 1
                } else false
            }
            3 -> (source as RecentsFetcher).fetchRecents()
            // Kind 2 was constructed only by app.badge.BrivaRexModel, which is out of reach.
            2 -> {
                val helper = source as BrivaRexModel
                val dialerVersion = Logger2.getVersionCode("com.samsung.android.dialer")
                val versionStore = helper.updatePrefs
                val dialerUpdate = BrivaRexModel.isUpdateAvailable("com.samsung.android.dialer", dialerVersion,
                    versionStore.getMarketVersionCode(dialerVersion, "market_version_code_for_dialer"))
                val inCallPackage = PackageNameUtils.getInCallPackageName()
                val inCallVersion = Logger2.getVersionCode(inCallPackage)
                val inCallMarketVersion = versionStore.getMarketVersionCode(inCallVersion, "market_version_code_for_incall")
                // Throws if no in-call package name is resolved. This happens after the dialer
                // check but before the other three packages are checked.
                val inCallUpdate = BrivaRexModel.isUpdateAvailable(inCallPackage!!, inCallVersion, inCallMarketVersion)
                val telephonyUiVersion = Logger2.getVersionCode("com.samsung.android.app.telephonyui")
                val telephonyUiUpdate = BrivaRexModel.isUpdateAvailable("com.samsung.android.app.telephonyui", telephonyUiVersion,
                    versionStore.getMarketVersionCode(telephonyUiVersion, "market_version_code_for_teleponyui"))
                val callAssistantVersion = Logger2.getVersionCode("com.samsung.android.callassistant")
                val callAssistantUpdate = BrivaRexModel.isUpdateAvailable("com.samsung.android.callassistant", callAssistantVersion,
                    versionStore.getMarketVersionCode(callAssistantVersion, "market_version_code_for_call_assistant"))
                val simTransferVersion = Logger2.getVersionCode("com.samsung.android.app.telephonyui.esimclient")
                val simTransferUpdate = BrivaRexModel.isUpdateAvailable("com.samsung.android.app.telephonyui.esimclient", simTransferVersion,
                    versionStore.getMarketVersionCode(simTransferVersion, "market_version_code_for_sim_transfer"))
                // The five flags go in a fixed order: dialer, in-call, telephony UI, call
                // assistant, SIM transfer.
                val status = UpdateStatus(dialerUpdate, inCallUpdate, telephonyUiUpdate, callAssistantUpdate, simTransferUpdate)
                Logger2.logInfo("BrivaRexModel", "Check cached version: " + status)
                status
            }
        else -> throw IllegalArgumentException("kind $kind is not a legacy kind")
    }
}

/** Market version codes are kept as ints in the update preferences (default first, key second). */
private fun app.dialer.data.DialerPreferenceModel.getMarketVersionCode(value: Long, key: String): Long =
    getInt(value.toInt(), key).toLong()

/** Installed version codes come as longs (Logger2.getVersionCode); the update check compares them as ints. */
private fun BrivaRexModel.Companion.isUpdateAvailable(packageName: String, currentVersion: Long, latestVersion: Long): Boolean =
    isUpdateAvailable(packageName, currentVersion.toInt(), latestVersion.toInt())

/** The in-call UI package (the floating feature value), as the update check names it. */
private object PackageNameUtils {
    fun getInCallPackageName(): String? = FloatingFeatureUtil.getInCallUiPackageName()
}

/** Kind 6 only touches the model's call-log manager (the Java field mCallLogManager). */
private val DialpadModel.callLogManager: Any?
    get() = mCallLogManager
