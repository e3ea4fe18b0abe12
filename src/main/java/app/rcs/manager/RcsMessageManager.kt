/*
 * Answers RCS questions for messaging: which RCS mode applies and whether given numbers are RCS
 * message capable. Each answer first checks the CMC setting; when CMC is active and this is the
 * secondary device, data comes from the CMC message model, otherwise from the telephony model's
 * voice slot and the capability model. isAllRcsCapable normalises numbers with a
 * CallNumberMatcher, built from stored CMC instance settings when possible and else from CSC
 * feature values, and isRcsMessageCapable feeds the mode from queryRcsMode into a capability
 * check.
 */
package app.rcs.manager

import android.util.Pair
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import app.api.ApiListener
import app.sim2.SimModel
import app.contacts12.MessageNumberUtils as CallNumberMatcher
import cmc.CmcMessageRcsApi
import cmc.CmcMessageRcsModel
import app.common.util.DataUsageUtils
import app.contacts.sync.CmcSetting
import app.contacts.sync.ManagedSource
import app.contacts5.PrimaryRepository
import app.csc.CscDataSourceApi as CscSource
import app.geomodel.BlockedCallRepository
import app.holder.CmcDataSource
import app.continuity.MessageSetting as InstanceInfo
import app.lifecycle.Disposable
import app.telephony.TelephonyListener
import app.telephony.TelephonyModel
import com.samsung.android.dialtacts.model.ims.capability.CapabilityModelInterface

class RcsMessageManager(
    val telephonyModel: TelephonyListener,
    val notificationFlags: BlockedCallRepository,
    val telephonyFeatureHolder: ApiListener,
    val capabilityModel: CapabilityModelInterface,
    val callLogRepository: PrimaryRepository,
    cscFeatureUtil: CscSource,
    val cmcMessageRcsApi: CmcMessageRcsApi,
    val cmcSetting: ManagedSource
) :
    Disposable {
    /**
     * Evaluated once on first read, so both matcher constructions in isAllRcsCapable pass the same
     * value without reading the CSC source again.
     */
    val enabledFlag: Lazy<Boolean> =
        DataUsageUtils.createLazy { cscFeatureUtil.isRcsMessageEnabled() }

    /**
     * Both branches yield a pair of ints; on the CMC branch the model's second value is converted
     * with toInt to fit.
     */
    fun queryRcsMode(): Pair<Int, Int> {
        val setting = cmcSetting as CmcSetting
        return when {
            setting.isCmcActive() && setting.isSecondaryDevice() -> {
                val destination = (cmcMessageRcsApi as CmcMessageRcsModel).getCurrentRcsMode()
                Pair(destination.first, destination.second.toInt())
            }

            else -> {
                val slotIndex = (telephonyModel as TelephonyModel).getVoiceSlotId()
                capabilityModel.getRcsMode(slotIndex)
            }
        }
    }

    fun isAllRcsCapable(destination: List<String?>): Boolean {
        // An empty list or any null entry returns true at once, before any matcher is built.
        if (destination.isEmpty() || destination.contains(null)) {
            return true
        }

        val numbers = destination.filterNotNull()
        val setting = cmcSetting as CmcSetting
        when {
            // On a CMC secondary device the stored instance settings decide when they can: if
            // eligibility fails, no instance JSON is stored, or parsing gives null, capable stays
            // null and control falls through to the CSC-based matcher below, which every other
            // device uses too.
            setting.isCmcActive() && setting.isSecondaryDevice() -> {
                val destinationList = numbers.toTypedArray()
                val phoneArray = destinationList.copyOf()
                val rcsModel = cmcMessageRcsApi as CmcMessageRcsModel
                var capable: Boolean? = null
                if (rcsModel.checkMessageEligibility()) {
                    // Uses the stored CMC instance settings when available.
                    val dataSource = rcsModel.settingsProvider as CmcDataSource
                    val json = dataSource.preferences.value.getString3("instance", null)
                    val instance = if (json != null) {
                        dataSource.jsonMapper.value.fromJson(json, InstanceInfo::class.java)
                    } else {
                        null
                    }
                    val matcher = if (instance != null) {
                        CallNumberMatcher(
                            (rcsModel.logger as SimModel).isSimInMnc6(),
                            instance.maxPhoneNumberLength,
                            instance.isAliasEnabled,
                            instance.enableRtsReject,
                            instance.minPhoneNumberLength,
                            instance.isDisableAddressPlusEdit,
                            instance.isMmsEnabled,
                            enabledFlag.value
                        )
                    } else {
                        null
                    }
                    if (matcher != null) {
                        // True once any number normalises to an empty string; any stops at the
                        // first such number.
                        capable = phoneArray.any { number -> matcher.normalizeRecipient(number).isEmpty() }
                    }
                }
                if (capable != null) {
                    return capable
                }
            }
        }

        // Same argument order as the instance-based matcher, but the limits and switches come from
        // CSC feature values.
        val matcher = CallNumberMatcher(
            (telephonyFeatureHolder as SimModel).isSimInMnc6(),
            CscFeatureUtil.getMaxRecipientLengthAs(),
            CscFeatureUtil.getAliasEnabled(),
            CscFeatureUtil.getEnableRtsReject(),
            CscFeatureUtil.getMinRecipientLengthAs(),
            CscFeatureUtil.isDisableAddressPlusEdit(),
            CscFeatureUtil.isMmsEnabled(),
            enabledFlag.value
        )

        // Unlike the branch above, every number is normalised before the test. Example: two
        // numbers that normalise to "123" and "" give true; if both give non-empty strings, the
        // result is false.
        val data = numbers.map { number -> matcher.normalizeRecipient(number) }
        if (data.isNotEmpty()) {
            return data.any { number -> "" == number }
        }
        return false
    }

    fun isRcsMessageCapable(number: String?): Boolean {
        Logger2.debug(
            TAG,
            "isRcsMessageCapable number : ${number}, slotId : -1"
        )
        if (number.isNullOrEmpty()) {
            Logger2.error(TAG, "isRcsMessageCapable : Number is empty")
            return false
        }
        // The mode's second element is the only feature code sent. The slot is read again from the
        // telephony model, so on a CMC secondary device the mode comes from the CMC model while
        // the slot stays local. Only the first result counts, and 6 or 12 return true.
        val featureCodes = longArrayOf(queryRcsMode().second.toLong())
        val voiceSlotId = (telephonyModel as TelephonyModel).getVoiceSlotId()
        val capability =
            capabilityModel.checkCapability(number, 40, featureCodes, voiceSlotId)[0]
        return (capability == 6 || capability == 12)
    }

    // The names the regional message-icon helper (RegionalImsMessageIconHelper) reads: the geo
    // model that gives the country ISO, and the SIM model.
    val config: BlockedCallRepository get() = notificationFlags
    val capabilityConfig: ApiListener get() = telephonyFeatureHolder

    // The CSC flag the matchers take last: the SMS e-mail gateway of the customer file is set
    // (SwitchThunk kind 9 reads it the same way).
    private fun CscSource.isRcsMessageEnabled(): Boolean = !getEmailGateway().isNullOrEmpty()

    companion object {
        private const val TAG: String = "RCS-RcsMessageManager"
    }
}
