package app.ims

import app.api.ApiListener
import app.sim2.SimModel
import app.telephony.TelephonyListener
import app.telephony.TelephonyModel
import com.samsung.android.dialtacts.model.ims.imsmanager.ImsModelInterface

/**
 * Slots 0 and 1 are passed to mImsModel unchanged. Any other value, such as -1, is resolved to a
 * fallback slot. mTelephonyModel must be a TelephonyModel and mSimModel a SimModel, or the casts
 * below throw ClassCastException.
 */
class ImsStatusChecker(val mTelephonyModel: TelephonyListener, val mSimModel: ApiListener, val mImsModel: ImsModelInterface) {
    /** The models under the names the IMS UI reads them by. */
    val simModel: ApiListener
        get() = mSimModel

    val imsModel: ImsModelInterface
        get() = mImsModel

    val simSlotCount: Int
        get() = (mTelephonyModel as TelephonyModel).getDataSlotId()

    val defaultSimSlot: Int
        get() = (mTelephonyModel as TelephonyModel).getSlotSubscriptionId()

    /** The slot the video checks use for a slot other than 0 and 1. */
    fun defaultVideoSlot(): Int = defaultSimSlot

    /** The slot the RCS (messaging) checks use for a slot other than 0 and 1: the voice slot. */
    fun defaultRcsSlot(): Int = (mTelephonyModel as TelephonyModel).getVoiceSlotId()

    fun isEabMenuShown(simSlot: Int): Boolean {
        val targetSimSlot = when (simSlot) {
            0 -> 0
            1 -> 1
            else -> defaultSimSlot
        }
        return mImsModel.isEabMenuShow(targetSimSlot)
    }

    fun isImsMessageEnabled(simSlot: Int): Boolean {
        when (simSlot) {
            0 -> return mImsModel.isImsMessageEnabled(0)
            1 -> return mImsModel.isImsMessageEnabled(1)
        }
        // The messaging checks fall back to the voice slot id. The call and video checks fall back
        // to defaultSimSlot instead.
        val voiceSlotId = (mTelephonyModel as TelephonyModel).getVoiceSlotId()
        return mImsModel.isImsMessageEnabled(voiceSlotId)
    }

    fun isImsRegistered(simSlot: Int): Boolean {
        when (simSlot) {
            0 -> return mImsModel.isImsRegistered(0)
            1 -> return mImsModel.isImsRegistered(1)
        }
        val slotSubscriptionId = defaultSimSlot
        return mImsModel.isImsRegistered(slotSubscriptionId)
    }

    fun isLvcSettingOn(simSlot: Int): Boolean {
        when (simSlot) {
            0 -> return mImsModel.isLvcSettingOn(0)
            1 -> return mImsModel.isLvcSettingOn(1)
        }
        val slotSubscriptionId = defaultSimSlot
        return mImsModel.isLvcSettingOn(slotSubscriptionId)
    }

    fun isRcsMessageEnabled(simSlot: Int): Boolean {
        when (simSlot) {
            0 -> return mImsModel.isRcsMessageEnabled(0)
            1 -> return mImsModel.isRcsMessageEnabled(1)
        }
        val voiceSlotId = (mTelephonyModel as TelephonyModel).getVoiceSlotId()
        return mImsModel.isRcsMessageEnabled(voiceSlotId)
    }

    fun isVideoCallSupported(simSlot: Int): Boolean {
        // On a single-SIM model the requested slot is ignored and slot 0 is always checked.
        if (!(mSimModel as SimModel).isMultiSimModel) return mImsModel.isSupportVideoCapability(0)
        when (simSlot) {
            0 -> return mImsModel.isSupportVideoCapability(0)
            1 -> return mImsModel.isSupportVideoCapability(1)
        }
        val slotSubscriptionId = defaultSimSlot
        return mImsModel.isSupportVideoCapability(slotSubscriptionId)
    }

    /** The slot's video capability exchange is supported (the SIM mobility capability lookup). */
    fun isCapabilityEnabled(simSlot: Int): Boolean = isVideoCallSupported(simSlot)

    /** The user's video call (VT) setting of the slot. */
    fun isVtSettingEnabled(simSlot: Int): Boolean {
        when (simSlot) {
            0 -> return mImsModel.getVtCallEnabled(0)
            1 -> return mImsModel.getVtCallEnabled(1)
        }
        val slotSubscriptionId = defaultSimSlot
        return mImsModel.getVtCallEnabled(slotSubscriptionId)
    }

    fun isVideoCallEnabled(simSlot: Int): Boolean {
        when (simSlot) {
            0 -> return mImsModel.isVideoCallEnabled(0)
            1 -> return mImsModel.isVideoCallEnabled(1)
        }
        val slotSubscriptionId = defaultSimSlot
        return mImsModel.isVideoCallEnabled(slotSubscriptionId)
    }

    fun isVideoCallingPossibleAnySim(): Boolean {
        val simModelImpl = mSimModel as SimModel
        if (!simModelImpl.isMultiSimModel) return mImsModel.isVideoCallingPossible(0)

        // With always-ask set, the result is true only if both slots qualify. Otherwise only the
        // default slot is checked. On a single-SIM model only slot 0 is checked.
        return if (simModelImpl.isPreferredSimAlwaysAsk)
            mImsModel.isVideoCallingPossible(0) &&
                    mImsModel.isVideoCallingPossible(1)
        else {
            mImsModel.isVideoCallingPossible(defaultSimSlot)
        }
    }

    fun isVideoCallingPossible(simSlot: Int): Boolean {
        when (simSlot) {
            0 -> return mImsModel.isVideoCallingPossible(0)
            1 -> return mImsModel.isVideoCallingPossible(1)
        }
        val slotSubscriptionId = defaultSimSlot
        return mImsModel.isVideoCallingPossible(slotSubscriptionId)
    }

    fun isVoLteAvailableAnySim(): Boolean {
        val simModelImpl = mSimModel as SimModel
        if (!simModelImpl.isMultiSimModel) return mImsModel.isVoLteAvailable(0)

        // Same rule as isVideoCallingPossibleAnySim: both slots must qualify under always-ask,
        // otherwise only the default slot is checked.
        return if (simModelImpl.isPreferredSimAlwaysAsk)
            mImsModel.isVoLteAvailable(0) &&
                    mImsModel.isVoLteAvailable(1)
        else {
            mImsModel.isVoLteAvailable(defaultSimSlot)
        }
    }

    fun isVoLteAvailable(simSlot: Int): Boolean {
        when (simSlot) {
            0 -> return mImsModel.isVoLteAvailable(0)
            1 -> return mImsModel.isVoLteAvailable(1)
        }
        val slotSubscriptionId = defaultSimSlot
        return mImsModel.isVoLteAvailable(slotSubscriptionId)
    }

    fun isVoLteSettingOn(simSlot: Int): Boolean {
        when (simSlot) {
            0 -> return mImsModel.isVoLteSettingOn(0)
            1 -> return mImsModel.isVoLteSettingOn(1)
        }
        val slotSubscriptionId = defaultSimSlot
        return mImsModel.isVoLteSettingOn(slotSubscriptionId)
    }

    fun isVowifiEnabledAnySim(): Boolean {
        val simModelImpl = mSimModel as SimModel
        if (!simModelImpl.isMultiSimModel) return mImsModel.isVowifiEnabled(0)

        // Same rule as isVideoCallingPossibleAnySim: both slots must qualify under always-ask,
        // otherwise only the default slot is checked.
        return if (simModelImpl.isPreferredSimAlwaysAsk)
            mImsModel.isVowifiEnabled(0) &&
                    mImsModel.isVowifiEnabled(1)
        else {
            mImsModel.isVowifiEnabled(defaultSimSlot)
        }
    }

    fun isVowifiEnabled(simSlot: Int): Boolean {
        when (simSlot) {
            0 -> return mImsModel.isVowifiEnabled(0)
            1 -> return mImsModel.isVowifiEnabled(1)
        }
        val slotSubscriptionId = defaultSimSlot
        return mImsModel.isVowifiEnabled(slotSubscriptionId)
    }
    /** The telephony model the roaming checks read. */
    val telephony: TelephonyModel
        get() = mTelephonyModel as TelephonyModel

    private fun resolveSlot(simSlot: Int): Int = when (simSlot) {
        0 -> 0
        1 -> 1
        else -> defaultSimSlot
    }

    /** VT is registered on the slot: the VoLTE registration carries the mmtel-video service. */
    fun isVtRegistered(simSlot: Int): Boolean = mImsModel.isVideoCallingPossible(resolveSlot(simSlot))

    /** The slot's VT (mmtel-video) service is available. */
    fun isVtAvailable(simSlot: Int): Boolean = mImsModel.isVideoCallEnabled(resolveSlot(simSlot))

    /**
     * Whether the video icon checks the network block state (data, VoLTE and LVC settings) at all.
     * GCF test mode always offers video calling (ImsUiFactory enables VT for it), so the check is
     * off there.
     */
    fun isVideoBlockCheckEnabled(): Boolean = !mImsModel.isGcfMode

    /**
     * The state a video call click runs into, as a STATUS_CHECK value (ConstantNames.callStatusName):
     * 2 MOBILE_DATA_STATUS, 3 VOLTE_CALL_STATUS, 4 LVC_STATUS, 5 NETWORK_STATUS,
     * 8 LIMIT_DATA_USAGE_STATUS, 9 IS_ROAMING_STATUS_TRUE, else 10 PLACE_VIDEOCALL.
     * checks selects what is tested, in checkNetworkStatus's bits (2 = mobile data, 4 = VoLTE
     * setting, 8 = LVC setting) plus 1 for the network state (data limit, roaming, IMS registration).
     */
    fun checkImsState(checks: Int, isRecheck: Boolean, simSlot: Int): Int {
        val slot = resolveSlot(simSlot)
        val status = when {
            checks and 4 != 0 && !mImsModel.checkNetworkStatus(4, slot) -> 3
            checks and 8 != 0 && !mImsModel.checkNetworkStatus(8, slot) -> 4
            checks and 2 != 0 && !mImsModel.checkNetworkStatus(2, slot) -> 2
            checks and 1 != 0 && mImsModel.isDataUsageReachToLimit(slot) -> 8
            checks and 1 != 0 && telephony.isNetworkRoaming() && !mImsModel.getDataRoamingEnabled(slot) -> 9
            checks and 1 != 0 && !mImsModel.isImsRegistered(slot) -> 5
            else -> 10
        }
        app.Logger2.info("ImsStatusChecker", "checkImsState($checks, $isRecheck, $slot) : $status")
        return status
    }
}
