/*
 * Recomputes per-slot VoLTE availability for Korean carriers and writes it into the inherited
 * slot-1 and slot-2 flags. refreshOtherNetworkCache is the entry point. Airplane mode forces
 * false. Otherwise the CSC message type picks the SKT path, the KT path, or a generic check of the
 * voicecall_type system setting. Every path ends in setSimVoLteAvailable, and no path here turns a
 * false flag into true: each path either keeps the current value or clears it.
 */
package com.samsung.android.dialtacts.model.ims.imsmanager

import android.provider.Settings
import com.samsung.android.dialtacts.model.ims.epdg.EpdgModelInterface
import com.samsung.android.ims.SemImsManager
import app.text.DebugLog
import app.rcs3.ImsDataSource
import logging.LogFormatter
import app.settings.SettingListenerModel
import app.settings.SettingModel
import app.settings.SuspendMarker
import app.api.ApiListener
import app.sim2.SimModel
import app.telephony.TelephonyListener
import app.telephony.TelephonyModel
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2

/**
 * Model for ims for kor carrier
 */
class ImsKorModel(imsServiceCarrier: String?,
                  private val telephonyModel: TelephonyListener,
                  private val settingModel: SuspendMarker,
                  settingListenerModel: SettingListenerModel,
                  imsDataSource: ImsDataSource,
                  imsNetworkValueChangedListener: ImsModelInterface.ImsNetworkValueChangedListener?,
                  private val simModel: ApiListener,
                  simMobilityChangedListener: ImsModelInterface.SimMobilityChangedListener?,
                  epdgModel: EpdgModelInterface) : ImsCommonMultiSimModel(imsServiceCarrier, telephonyModel, settingModel, settingListenerModel, imsDataSource, imsNetworkValueChangedListener, simModel, simMobilityChangedListener, epdgModel) {
    
    /**
     * Locks on this instance, so a refresh's read-then-write of the flags cannot interleave with
     * another refresh.
     */
    @Synchronized
    override fun refreshOtherNetworkCache(slotId: Int) {
        Logger2.log(TAG, "refreshOtherNetworkCache(" + slotId + ")")

        // Requires settingModel to actually be a SettingModel. Airplane mode returns before any
        // setting is read.
        if ((settingModel as SettingModel).isAirplaneModeOn()) {
            Logger2.log(TAG, "Flight mode. volte is not connected")
            setSimVoLteAvailable(slotId, false)
            return
        }

        val serviceName = CscFeatureUtil.getVolteContactMessageType()
        Logger2.log(TAG, "serviceName : $serviceName")
        // For example, "instant_letterring" goes to the SKT path and "show_me" to the KT path. Any
        // other value reads voicecall_type with VoLTE (0) as its default.
        when(serviceName) {
            INSTANT_LETTERRING -> setVoLteAvailableForSKT(slotId)
            SHOW_ME -> setVoLteAvailableForKT(slotId)
            else -> updateVoLteAvailability(slotId, Settings.System.getInt(settingModel.store.contentResolver, "voicecall_type", VOICECALL_TYPE_VoLTE))
        }
    }

    private fun setVoLteAvailableForSKT(slotId: Int) {

        val defaultValueForSKT = getDefaultValueForSKT(slotId)
        // INVALID (-1) clears the flag without reading voicecall_type at all.
        if (defaultValueForSKT == VOICECALL_TYPE_INVALID) {
            setSimVoLteAvailable(slotId, false)

        } else {
            // The key-72 default applies only when voicecall_type is absent. A stored value always
            // overrides it. For example, key 72 "1" with no setting gives 0, so the flag is kept.
            val voiceCallType: Int = Settings.System.getInt((settingModel as SettingModel).store.contentResolver, "voicecall_type", defaultValueForSKT)
            updateVoLteAvailability(slotId, voiceCallType)
        }
    }

    /**
     * IMS config key 72 set to "1" gives VoLTE as the default. Any other or missing value gives
     * INVALID, which turns VoLTE off. With no IMS manager for the slot, the default is VoLTE.
     */
    private fun getDefaultValueForSKT(slotId: Int): Int {
        // IMS config key of the VoLTE preferred service status
        val keys = arrayOf("72")
        val mImsSimManager = getImsSimManager(slotId)
        var voiceCallSettings: Int
        if (mImsSimManager != null) {
            val imsProfileKors = mImsSimManager.getConfigValues(keys)
            val isVoLTECallSettingOn = "1" == imsProfileKors?.get("72")
            DebugLog.logBooleanWithInt(slotId, "VOLTE_PREF_SERVICE_STATUS = ", " SIM_SLOT : ", TAG, isVoLTECallSettingOn)
            voiceCallSettings = if (isVoLTECallSettingOn) VOICECALL_TYPE_VoLTE else VOICECALL_TYPE_INVALID
        } else {
            // With no IMS manager for the slot (including any slot other than 0 or 1), the SKT
            // path behaves as if VoLTE were preferred.
            voiceCallSettings = VOICECALL_TYPE_VoLTE
        }
        return voiceCallSettings
    }

    private fun setVoLteAvailableForKT(slotId: Int) {

        // KT defaults to WB_AMR (2), unlike the other paths, which default to VoLTE (0).
        val voiceCallType: Int = Settings.System.getInt((settingModel as SettingModel).store.contentResolver, "voicecall_type", VOICECALL_TYPE_WB_AMR)
        DebugLog.logInt("Voice Call Setting = ", voiceCallType, TAG)

        // For KT, both VoLTE (0) and WB_AMR (2) count as VoLTE-capable settings. CS (1) or any
        // other value clears the flag.
        if (voiceCallType == VOICECALL_TYPE_VoLTE || voiceCallType == VOICECALL_TYPE_WB_AMR) {
            val isRoamingState = isNetworkRoaming

            DebugLog.logBoolean("isRoamingState = ", TAG, isRoamingState)
            // For example, a slot-0 flag of true, a SIM passing the MNC check, and no roaming keep
            // it true. Otherwise updateVoLteAvailability keeps it for 0 but clears it for 2.
            if (getSimVoLteAvailable(slotId) && (simModel as SimModel).isSimInMnc2Or8Slot(slotId) && !isRoamingState) {
                LogFormatter.logWrapped(slotId, "KT SIM(", ") and not roaming.", TAG)
                setSimVoLteAvailable(slotId, true)
            } else {
                updateVoLteAvailability(slotId, voiceCallType)
            }
        } else {
            Logger2.log(TAG, "mIsVolteRegistered false - Not VOICECALL_TYPE_VoLTE or VOICECALL_TYPE_WB_AMR")
            setSimVoLteAvailable(slotId, false)
        }
    }

    /**
     * Only type 0 keeps the current flag. Every other value, including -1 and 2, clears it.
     */
    private fun updateVoLteAvailability(slotId: Int, voiceCallType: Int) {
        DebugLog.logInt("Voice Call Setting = ", voiceCallType, TAG)
        if (voiceCallType == VOICECALL_TYPE_VoLTE) {
            setSimVoLteAvailable(slotId, getSimVoLteAvailable(slotId))
        } else {
            setSimVoLteAvailable(slotId, false)
            Logger2.log(TAG, "mIsVolteRegistered false - Not VOICECALL_TYPE_VoLTE")
        }
    }

    private fun getImsSimManager(slotId: Int): SemImsManager? {
        return if (mImsSim1Manager != null && slotId == 0) mImsSim1Manager
        else if (mImsSim2Manager != null && slotId == 1) mImsSim2Manager
        else null
    }

    private fun getSimVoLteAvailable(slotId: Int): Boolean {
        return if (slotId == 0) mIsSim1VoLteAvailable.get() else if (slotId == 1) mIsSim2VoLteAvailable.get() else false
    }

    /**
     * Any slotId other than 0 writes the slot-2 flag, whereas the getter returns false for unknown
     * slots.
     */
    private fun setSimVoLteAvailable(slotId: Int, available: Boolean) {
        if (slotId == 0)
            mIsSim1VoLteAvailable.set(available)
        else
            mIsSim2VoLteAvailable.set(available)

    }

    /**
     * Read fresh from the telephony model on each access. The listener must be a TelephonyModel,
     * or the cast throws.
     */
    private val isNetworkRoaming: Boolean
        get() = (telephonyModel as TelephonyModel).isNetworkRoaming()

    companion object {
        const val INSTANT_LETTERRING = "instant_letterring"
        const val SHOW_ME = "show_me"
        private const val VOICECALL_TYPE_INVALID = -1
        private const val VOICECALL_TYPE_VoLTE = 0
        private const val VOICECALL_TYPE_CS = 1
        private const val VOICECALL_TYPE_WB_AMR = 2

        private const val TAG = "RCS-ImsKorModel"
    }
}
