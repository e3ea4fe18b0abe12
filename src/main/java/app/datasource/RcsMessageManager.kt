/*
 * Answers RCS questions for messaging: the current RCS mode, whether a number is RCS message
 * capable, and whether a recipient list holds an entry that cannot be normalized. Each query first
 * checks whether continuity messaging is active and this device is the secondary one. If so, it
 * reads from the CmcMessageRcsModel and its stored MessageSetting; otherwise it uses the
 * capability model, the active subscription and CSC features. Several constructor dependencies are
 * cast to concrete types where they are used, so callers must pass those implementations or a
 * ClassCastException follows. contactsRepository is internal so DataSourceTask kind 0 can query
 * the contacts provider through it.
 */
package app.datasource

import android.util.Pair
import cmc.message.CmcMessageRcsModel
import telecom.CmcModel
import app.Logger2
import app.contacts.sync.CmcSetting as CmcSettingManager
import app.contact.ContactEventListener
import app.contacts12.MessageNumberUtils
import app.holder.CmcDataSource as ContinuityDataSource
import app.continuity.MessageSetting
import core.lifecycle.Disposable
import app.csc.CscDataSourceApi as CscConfigSource
import app.csc.CscDataSource
import app.contacts5.PrimaryRepository as DataUriDataSource
import collectionutil.CollectionUtils
import collectionutil.CollectionUtils as ListUtils
import app.geomodel.BlockedCallRepository
import app.rallator.PreferenceWrapper as PreferenceStore
import app.sim2.FeatureProvider
import app.sim2.SimModel
import app.telephony.CallStateObserver
import app.telephony.TelephonyModel
import analytics.tracker.SwitchThunk
import com.google.gson.Gson
import com.samsung.android.dialtacts.model.ims.capability.CapabilityModelInterface
import com.samsung.android.dialtacts.util.CscFeatureUtil

class RcsMessageManager(
    private val telephonyProvider: CallStateObserver,
    private val rcsConfigProvider: BlockedCallRepository,
    private val featureFlagsProvider: FeatureProvider,
    private val capabilitiesProvider: CapabilityModelInterface,
    internal val contactsRepository: DataUriDataSource,
    cscDataSource: CscConfigSource,
    private val cmcRcsModelProvider: CmcModel,
    private val cmcSettingsProvider: ContactEventListener
) : Disposable {
    /**
     * Computed on the first read of value in hasInvalidRecipient and cached afterwards; it becomes
     * the last MessageNumberUtils flag.
     */
    private lateinit var cscFlagsHolder: Lazy<Boolean>

    init {
        cscFlagsHolder = lazy(SwitchThunk(9, cscDataSource)) as Lazy<Boolean>
    }

    /**
     * Returns the capability model's pair for the active subscription, unless continuity is active
     * on a secondary device. In that case the pair comes from the CMC model, and a null current
     * mode throws.
     */
    fun getRcsMode(): Pair<Int, Int> {
        val cmcSettingManager = cmcSettingsProvider as CmcSettingManager
        if (!cmcSettingManager.isCmcActive() || !cmcSettingManager.isSecondaryDevice()) {
            return capabilitiesProvider.getRcsMode((telephonyProvider as TelephonyModel).getActiveSubscriptionId())
        }
        val cmcMessageRcsModel = cmcRcsModelProvider as CmcMessageRcsModel
        val currentRcsMode = cmcMessageRcsModel.currentRcsMode()
        return Pair((currentRcsMode!!.first as Number).toInt(), currentRcsMode!!.second.toInt())
    }

    fun isRcsMessageCapable(number: String?): Boolean {
        Logger2.debug("RCS-RcsMessageManager", "isRcsMessageCapable number : $number, slotId : -1")
        if (number == null || number.isEmpty()) {
            Logger2.info("RCS-RcsMessageManager", "isRcsMessageCapable : Number is empty")
            return false
        }

        val rcsMode = getRcsMode()
        // Only the second element of the mode pair is passed on, as a one-element array for
        // checkCapability.
        val first = rcsMode.second!!.toLong()
        val activeSubscriptionId = (telephonyProvider as TelephonyModel).getActiveSubscriptionId()
        val capabilities = capabilitiesProvider.checkCapability(number, 40, longArrayOf(first), activeSubscriptionId)
        // Only result codes 6 or 12 in the first slot count as capable; any other code gives
        // false.
        return capabilities[0] == 6 || capabilities[0] == 12
    }

    // True when the list is empty, holds a null, or any recipient normalizes to an empty string
    fun hasInvalidRecipient(list: List<String?>): Boolean {
        // Only non-empty lists without nulls get past this check, so filterNotNull just copies
        // them.
        if (list.isNotEmpty() && !list.contains(null)) {
            val recipients: MutableList<String> = CollectionUtils.toArrayList(list.filterNotNull())
            val cmcSettingManager = cmcSettingsProvider as CmcSettingManager
            // On a continuity secondary device the stored settings decide; a null result falls
            // through to the local CSC-based check.
            if (cmcSettingManager.isCmcActive() && cmcSettingManager.isSecondaryDevice()) {
                val result = hasInvalidRecipientForContinuity(*recipients.toTypedArray())
                if (result != null) {
                    return result
                }
            }
            // Limits and flags come from CSC features plus cscFlagsHolder, and the object is built
            // fresh on each call.
            val messageNumberUtils = MessageNumberUtils(
                (featureFlagsProvider as SimModel).isSimInMnc6(),
                CscFeatureUtil.getMaxRecipientLengthAs(),
                CscFeatureUtil.getAliasEnabled(),
                CscFeatureUtil.getEnableRtsReject(),
                CscFeatureUtil.getMinRecipientLengthAs(),
                CscFeatureUtil.isDisableAddressPlusEdit(),
                CscFeatureUtil.isMmsEnabled(),
                cscFlagsHolder.value
            )

            // Every recipient is normalized, and one empty result marks the whole list invalid.
            // Example: ["123", "x"] is invalid if either entry normalizes to an empty string.
            val normalized = ArrayList<String>(ListUtils.capacityOf(recipients))
            for (recipient in recipients) {
                normalized.add(messageNumberUtils.normalizeRecipient(recipient))
            }
            return normalized.contains("")
        }
        return true
    }

    // Null when continuity messaging is off or no message settings are stored
    private fun hasInvalidRecipientForContinuity(vararg numberOrEmail: String): Boolean? {
        val cmcMessageRcsModel = cmcRcsModelProvider as CmcMessageRcsModel
        if (!cmcMessageRcsModel.isMessageOnForBothSdAndPd()) {
            return null
        }
        val dataSource = cmcMessageRcsModel.dataSource as ContinuityDataSource
        // Settings are stored as JSON under the key instance; an absent value leaves
        // messageSetting null.
        val json = dataSource.preferences.value.getString3("instance", null)
        val messageSetting = if (json != null) {
            dataSource.gson.value.fromJson(json, MessageSetting::class.java)
        } else {
            null
        }
        var messageNumberUtils: MessageNumberUtils? = null
        if (messageSetting != null) {
            val isMnc6 = (cmcMessageRcsModel.messageLogger as SimModel).isSimInMnc6()
            // True when the remote capability provider reports any email gateway; a null provider
            // throws here.
            val hasEmailGateway = cmcMessageRcsModel.remoteCapabilityProvider!!.getEmailGateway() != null

            messageNumberUtils = MessageNumberUtils(
                isMnc6,
                messageSetting.maxPhoneNumberLength,
                messageSetting.isAliasEnabled,
                messageSetting.enableRtsReject,
                messageSetting.minPhoneNumberLength,
                messageSetting.isDisableAddressPlusEdit,
                messageSetting.isMmsEnabled,
                hasEmailGateway
            )
        }
        if (messageNumberUtils != null) {
            var isEmpty = false
            // Stops at the first recipient that normalizes to empty; if none do, the result is
            // false.
            for (number in numberOrEmail) {
                if (messageNumberUtils.normalizeRecipient(number).isEmpty()) {
                    isEmpty = true
                    break
                }
            }
            return isEmpty
        }
        return null
    }
}
