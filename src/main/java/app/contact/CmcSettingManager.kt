/*
 * Answers CMC questions for the contact screens, either from the continuity data source's own
 * activation flags or by calling a content provider through ContentResolver.call with a versioned
 * method name and a Bundle of arguments. Each provider-backed method takes the same path: get the
 * manager only when it is enabled, check its context, build the argument Bundle, call the
 * manager's uri, and accept the reply only when its "result" int equals 1. Errors are logged and
 * turned into a fixed fallback for each method instead of being thrown. The only throw left is a
 * ClassCastException when the injected source is not a ContinuityDataSource.
 */
package app.contact

import android.os.Bundle
import android.util.Log
import cmc.CmcConnection as CmcProvider
import app.Logger2
import app.holder.CmcDataSource as ContinuityDataSource
import app.continuity.Marker
import io.reactivex.rxjava3.core.Flowable
import telecom.CmcModel
import app.text.DebugLog
import app.parcel4.StringFormatter

/**
 * Every method casts the Marker argument to ContinuityDataSource, so a source of another type
 * fails at its first method call, not at construction.
 */
class CmcSettingManager(cmcDataSource: Marker, val stateModel: CmcModel) : ContactEventListener {

    val dataSource = cmcDataSource

    /**
     * No subscriptions or resources are held here, so there is nothing to release.
     */
    override fun dispose() {
    }

    /**
     * Asks the provider for the name of deviceId. A disabled manager, a null context, a null reply
     * Bundle or an exception all end as "Unknown". A reply whose result is not 1 gives "". On
     * success it returns device_name, or "" when that key is absent.
     */
    fun getDeviceName(deviceId: String): String {
        val result : String? = (dataSource as ContinuityDataSource).getManagerIfEnabled()?.let { manager ->
            Log.d("CmcSettingManager", "getDeviceName : $deviceId")
            if (manager.context == null) {
                Log.e("CmcSettingManager", "context is null")
                null
            } else {
                try {
                    val bundle = Bundle().apply {
                        putString("device_id", deviceId)
                    }
                    // context is read again with ?. after the null check. A null at this point
                    // also makes the block yield null, which becomes "Unknown".
                    manager.context?.contentResolver?.call(manager.uri, "v1/get_device_name", null, bundle)?.let { result ->
                        if (result.getInt("result", -1) == 1) {
                            result.getString("device_name", "").also {
                                Log.d("CmcSettingManager", "call inf : getDeviceName success : $it")
                            }
                        } else {
                            Log.e("CmcSettingManager", "call inf : getDeviceName fail : ${result.getString("error_reason")}")
                            ""
                        }
                    }
                } catch (e: Exception) {
                    Log.e("CmcSettingManager", "exception is occured : $e")
                    null
                }
            }
        }

        // Only null falls back. Example: a reply with result=0 yields "", and "" is returned
        // unchanged, not "Unknown".
        val rc = result ?: "Unknown"
        Logger2.log("ContinuityDataSource", "getDeviceName : $rc")
        return rc
    }

    /**
     * Uses the same call pattern with no arguments, but nothing is defaulted. Callers get null for
     * a disabled manager, a null context, a null reply or an exception, and "" for a reply whose
     * result is not 1.
     */
    fun getPdDeviceName(): String? {
        val result : String? = (dataSource as ContinuityDataSource).getManagerIfEnabled()?.let { manager ->
            Log.d("CmcSettingManager", "getPdDeviceName")
            if (manager.context == null) {
                Log.e("CmcSettingManager", "context is null")
                null
            } else {
                try {
                    manager.context?.contentResolver?.call(manager.uri, "v1/get_pd_device_name", null, null)?.let { result ->
                        if (result.getInt("result", -1) == 1) {
                            result.getString("pd_device_name", "").also {
                                Log.d("CmcSettingManager", "call inf : getPdDeviceName success : $it")
                            }
                        } else {
                            Log.e("CmcSettingManager", "call inf : getPdDeviceName fail : ${result.getString("error_reason")}")
                            ""
                        }
                    }
                } catch (e: Exception) {
                    Log.e("CmcSettingManager", "exception is occured : $e")
                    null
                }
            }
        }

        Logger2.log("ContinuityDataSource", "primaryDeviceName : $result")
        Logger2.log(TAG, "getPrimaryDeviceName : $result")
        return result
    }

    /**
     * The provider is queried only when CmcProvider reports that it is available and that slotId
     * is available. Every failure inside the enabled branch returns "": no context, unavailable
     * slot, result not 1, null reply or exception.
     */
    fun getSimIccidOnPd(slotId: Int): String {
        val result : String? = (dataSource as ContinuityDataSource).getManagerIfEnabled()?.let { manager ->
            StringFormatter.logInt(slotId, "getSimIccidOnPd, slotIndex : ", "CmcSettingManager")
            if (manager.context == null) {
                Log.e("CmcSettingManager", "context is null")
                ""
            } else {
                if (CmcProvider.isAvailable() && CmcProvider.isSimSlotAvailable(slotId)) {
                    try {
                        val bundle = Bundle().apply {
                            putInt("sim_slot_index", slotId)
                        }
                        manager.context?.contentResolver?.call(manager.uri, "v1/get_sim_iccid_on_pd", null, bundle)?.let { result ->
                            if (result.getInt("result", -1) == 1) {
                                // The null check keeps the non-null String return type even if the
                                // Bundle yields null for the key.
                                result.getString("sim_iccid_on_pd", "").let {
                                    Log.d("CmcSettingManager", "call inf : getSimIccidOnPd success")
                                    if (it == null) {
                                        Log.e("CmcSettingManager", "simIccid is null")
                                        ""
                                    } else it
                                }
                            } else {
                                Log.e("CmcSettingManager", "call inf : getSimIccidOnPd fail : ${result.getString("error_reason")}")
                                ""
                            }
                        } ?: ""
                    } catch (e: Exception) {
                        Log.e("CmcSettingManager", "exception is occurred : $e")
                        ""
                    }
                } else ""
            }
        }

        // result is null only when getManagerIfEnabled yields null. So callers see "0" for a
        // disabled manager and "" for every other failure.
        val rc = result ?: "0"
        Logger2.log("ContinuityDataSource", "getSimCardIccIdOnPd(slot $slotId): $rc")
        return rc
    }


    /**
     * Both this device's own CMC activation and the primary device's activation must hold.
     * isCmcEnabled checks only the first flag.
     */
    fun isCmcActive(): Boolean {
        val rc = (dataSource as ContinuityDataSource).let { it.isOwnCmcActivated() && it.isPrimaryDeviceActivated() }
        DebugLog.logBoolean("isCmcActive is ", TAG, rc)
        return rc
    }

    fun isCmcEnabled(): Boolean {
        return (dataSource as ContinuityDataSource).isOwnCmcActivated()
    }

    fun isSecondaryDevice(): Boolean {
        // Only an own device type equal to 2 counts here. Every other value returns false.
        val rc = (dataSource as ContinuityDataSource).getOwnDeviceType() == 2
        DebugLog.logBoolean("isSecondaryDevice : ", TAG, rc)
        return rc
    }

    // True when CMC is active on this secondary device and the primary device reports more than one SIM card.
    fun isDualDeviceActive(): Boolean {
        // Because && short-circuits, getDetectedSimCardsOnPd is read only after CMC is active and
        // the device is secondary.
        return isCmcActive() && isSecondaryDevice() && (dataSource as ContinuityDataSource).getDetectedSimCardsOnPd().size > 1
    }

    /**
     * This is an unchecked cast. It throws if the holder's value is not an Flowable.
     */
    fun getCmcState(): Flowable<*> = (dataSource as ContinuityDataSource).sourceStateHolder.value

    /**
     * Asks the provider to open the CMC settings menu. It returns true only when the reply's
     * result is 1. A disabled manager, a null context, a null reply, an exception or any other
     * result all give false.
     */
    fun openCmcSetting(): Boolean {
        val result: Boolean? = (dataSource as ContinuityDataSource)
        .getManagerIfEnabled()?.let { manager ->
            val isAutoActivation = !dataSource.isOobeCompleted()
            Log.i("CmcSettingManager", "openCmcSetting : $isAutoActivation")
            if (manager.context == null) {
                Log.e("CmcSettingManager", "context is null")
                null
            } else {
                val bundle = Bundle().apply {
                    putBoolean("auto_activation", isAutoActivation)
                }
                try {
                    manager.context?.contentResolver?.call(manager.uri, "v1/open_cmc_setting_menu", null, bundle)?.let { result ->
                        if (result.getInt("result", -1) == 1) {
                            Log.i("CmcSettingManager", "call inf : openCmcSetting success")
                            true
                        } else {
                            Log.e("CmcSettingManager", "call inf : openCmcSetting fail : ${result.getString("error_reason")}")
                            false
                        }
                    }
                } catch (e: Exception) {
                    Log.e("CmcSettingManager", "exception is occured : $e")
                    null
                }
            }
        }

        val rc = result ?: false
        DebugLog.logBoolean("startActivity : ", "ContinuityDataSource", rc)
        return rc
    }


    /**
     * Checks two sides. First the provider must report call_allowed_sd_by_pd == 1 for this
     * device's own id; then this side's own CMC call activation must also be on. Every failure
     * path leaves rc false.
     */
    fun isCallAllowedSdByPd(): Boolean {
        var rc = false
        (dataSource as ContinuityDataSource).getManagerIfEnabled()?.let { manager ->
            val ownDeviceId = dataSource.getOwnDeviceId()
            Log.d("CmcSettingManager", "isCallAllowedSdByPd : $ownDeviceId")
            if (manager.context == null) {
                Log.e("CmcSettingManager", "context is null")
            } else {
                try {
                    val bundle = Bundle().apply {
                        putString("device_id", ownDeviceId)
                    }
                    manager.context?.contentResolver?.call(manager.uri, "v1/get_call_allowed_sd_by_pd", null, bundle)?.let { result ->
                        if (result.getInt("result", -1) == 1) {
                            val tempResult = result.getInt("call_allowed_sd_by_pd", -1)
                            Log.d("CmcSettingManager", "call inf : isCallAllowedSdByPd success : $tempResult")
                            // A reply with result 1 but no call_allowed_sd_by_pd key reads as -1,
                            // which counts as not allowed.
                            rc = tempResult == 1
                        } else {
                            Log.e("CmcSettingManager", "call inf : isCallAllowedSdByPd fail : ${result.getString("error_reason")}")
                            rc = false
                        }
                    }
                } catch (e: Exception) {
                    Log.e("CmcSettingManager", "exception is occured : $e")
                    rc = false
                }
            }
        }
        DebugLog.logBoolean("isCallAllowedSdByPd : ", "ContinuityDataSource", rc)

        // Gives the result based on the call settings from both sides.
        rc = rc && dataSource.isOwnCmcCallActivated()
        // Example: the provider allows the call (rc true) but own call activation is off, so the
        // method returns false.
        DebugLog.logBoolean("isCallOnForBothSdAndPd : ", TAG, rc)
        return rc
    }


    companion object {
        /**
         * Shared tag for the state-query logs. The provider calls log under literal tags instead.
         */
        private val TAG = "ContinuityModel"
    }
}
