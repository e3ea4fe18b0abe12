/*
 * Routes IMS capability and setting queries to an ImsModelInterface and chooses which slot index
 * to ask. The per-slot methods pass 0 or 1 straight through. Any other id goes to a fallback from
 * the telephony model: getDefaultSlot for most checks, and the active subscription id for the
 * message checks. The methods without arguments decide from the SIM model: on a multi-SIM model
 * with always-ask preferred SIM both slots must agree; otherwise only the default slot, or slot 0
 * on single SIM, is asked. The telephony and SIM models must be TelephonyModel and SimModel at
 * runtime, or the casts throw.
 */
package ims

import app.sim2.FeatureProvider
import app.sim2.SimModel
import app.telephony.CallStateObserver
import app.telephony.TelephonyModel
import com.samsung.android.dialtacts.model.ims.imsmanager.ImsModelInterface

class ImsSettingChecker(mTelephonyModel: CallStateObserver, mSimModel: FeatureProvider, mImsModel: ImsModelInterface) {
    val imsModel = mImsModel
    val simModel = mSimModel
    val telephonyModel = mTelephonyModel

    /**
     * Fallback index for ids other than 0 and 1. It returns the telephony model's
     * getSlotSubscriptionId value as is.
     */
    fun getDefaultSlot(): Int{
        return (telephonyModel as TelephonyModel).getSlotSubscriptionId()
    }

    fun getSimCount(): Int{
        return (telephonyModel as TelephonyModel).getDefaultSlotIndex()
    }

    /**
     * Example: subId 5 queries imsModel.isEabMenuShow(getDefaultSlot()). Negative ids take the
     * same fallback.
     */
    fun isEabMenuShow(subId: Int): Boolean {
        return when{
            subId == 0 -> imsModel.isEabMenuShow(0)
            subId == 1 -> imsModel.isEabMenuShow(1)
            else -> imsModel.isEabMenuShow(getDefaultSlot())
        }
    }
    /**
     * Unlike most per-slot checks, an id other than 0 or 1 resolves to the active subscription id,
     * not to getDefaultSlot.
     */
    fun isImsMessageEnabled(subId: Int): Boolean {
        return when{
            subId == 0 -> imsModel.isImsMessageEnabled(0)
            subId == 1 -> imsModel.isImsMessageEnabled(1)
            else -> imsModel.isImsMessageEnabled((telephonyModel as TelephonyModel).getActiveSubscriptionId())
        }
    }

    fun isImsRegistered(subId: Int): Boolean {
        return when{
            subId == 0 -> imsModel.isImsRegistered(0)
            subId == 1 -> imsModel.isImsRegistered(1)
            else -> imsModel.isImsRegistered(getDefaultSlot())
        }
    }

    fun isLvcSettingOn(subId: Int): Boolean {
        return when{
            subId == 0 -> imsModel.isLvcSettingOn(0)
            subId == 1 -> imsModel.isLvcSettingOn(1)
            else -> imsModel.isLvcSettingOn(getDefaultSlot())
        }
    }
    /**
     * Uses the same active-subscription fallback as isImsMessageEnabled.
     */
    fun isRcsMessageEnabled(subId: Int): Boolean {
        return when{
            subId == 0 -> imsModel.isRcsMessageEnabled(0)
            subId == 1 -> imsModel.isRcsMessageEnabled(1)
            else -> imsModel.isRcsMessageEnabled((telephonyModel as TelephonyModel).getActiveSubscriptionId())
        }
    }
    /**
     * On a single-SIM model subId is ignored and slot 0 is queried. Example: subId 1 on a
     * single-SIM model still asks slot 0.
     */
    fun isSupportVideoCapability(subId: Int): Boolean {
        return if ((simModel as SimModel).isMultiSimModel)
            when {
                subId == 0 -> imsModel.isSupportVideoCapability(0)
                subId == 1 -> imsModel.isSupportVideoCapability(1)
                else -> imsModel.isSupportVideoCapability(getDefaultSlot())
            }
        else{
            imsModel.isSupportVideoCapability(0)
        }
    }
    fun isVideoCallEnabled(subId: Int): Boolean {
        return when{
            subId == 0 -> imsModel.isVideoCallEnabled(0)
            subId == 1 -> imsModel.isVideoCallEnabled(1)
            else -> imsModel.isVideoCallEnabled(getDefaultSlot())
        }
    }

    /**
     * With always-ask preferred SIM, both slots must report video calling possible. Example: slot
     * 0 true and slot 1 false gives false.
     */
    fun isVideoCallingAvailable(): Boolean {
        return when {
            (simModel as SimModel).isMultiSimModel -> when {
                // simModel is smart-cast to SimModel by the cast in the enclosing condition, so no
                // second cast is needed here.
                simModel.isPreferredSimAlwaysAsk ->
                   imsModel.isVideoCallingPossible(0) && imsModel.isVideoCallingPossible(1)
                else -> imsModel.isVideoCallingPossible(getDefaultSlot())
            }
            else -> imsModel.isVideoCallingPossible(0)
        }
    }
    fun isVideoCallingPossible(subId: Int): Boolean {
        return when{
            subId == 0 -> imsModel.isVideoCallingPossible(0)
            subId == 1 -> imsModel.isVideoCallingPossible(1)
            else -> imsModel.isVideoCallingPossible(getDefaultSlot())
        }
    }
    /**
     * Follows the same decision tree as isVideoCallingAvailable, applied to VoLTE availability.
     * isVoLteAvailableForSlot is the per-slot form.
     */
    fun isVoLteAvailable(): Boolean {
        return when{
            (simModel as SimModel).isMultiSimModel -> when {
                simModel.isPreferredSimAlwaysAsk ->
                    imsModel.isVoLteAvailable(0) && imsModel.isVoLteAvailable(1)
                else -> imsModel.isVoLteAvailable(getDefaultSlot())
            }
            else -> imsModel.isVoLteAvailable(0)
        }
    }
    fun isVoLteAvailableForSlot(subId: Int): Boolean {
        return when{
            subId == 0 -> imsModel.isVoLteAvailable(0)
            subId == 1 -> imsModel.isVoLteAvailable(1)
            else -> imsModel.isVoLteAvailable(getDefaultSlot())
        }
    }

    fun isVoLteSettingOn(subId: Int): Boolean {
        return when{
            subId == 0 -> imsModel.isVoLteSettingOn(0)
            subId == 1 -> imsModel.isVoLteSettingOn(1)
            else -> imsModel.isVoLteSettingOn(getDefaultSlot())
        }
    }
    fun isVoNrAvailable(subId: Int): Boolean {
        return when {
            subId == 0 -> imsModel.isVoNrAvailable(0)
            subId == 1 -> imsModel.isVoNrAvailable(1)
            else -> imsModel.isVoNrAvailable(getDefaultSlot())
        }
    }

    /**
     * Follows the same tree for VoWiFi. Because && short-circuits, slot 1 is not queried when slot
     * 0 reports disabled.
     */
    fun isVowifiEnabled(): Boolean {
        return when {
            (simModel as SimModel).isMultiSimModel -> when {
                simModel.isPreferredSimAlwaysAsk ->
                    imsModel.isVowifiEnabled(0) && imsModel.isVowifiEnabled(1)
                else -> imsModel.isVowifiEnabled(getDefaultSlot())
            }
            else -> imsModel.isVowifiEnabled(0)
        }
    }

    fun isVowifiEnabledForSlot(subId: Int): Boolean {
        return when {
            subId == 0 -> imsModel.isVowifiEnabled(0)
            subId == 1 -> imsModel.isVowifiEnabled(1)
            else -> imsModel.isVowifiEnabled(getDefaultSlot())
        }
    }

}
