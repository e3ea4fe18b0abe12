/*
 * Reads settings and state from a CMC content provider and a CmcDataSource, and turns each answer
 * into a plain String, a nullable String or a Boolean for its callers. Each provider query takes
 * the same path: cast dataSource to CmcDataSource, take its connection(), use that connection's
 * context to call the provider at connection.uri with a "v1/..." method name and an optional
 * Bundle, and accept the reply only when its "result" int is 1. A missing connection, a missing
 * context, a null reply, a non-1 result or a thrown exception each lead to a fallback value, and
 * that value differs from method to method. Nothing is cached, so every call goes back to the
 * provider. The remaining members read flags straight from the data source or forward to the query
 * methods under other names.
 */
package app.contacts.sync

import android.os.Bundle
import android.util.Log
import app.Logger2
import app.calllog.history2.ViewUtils
import app.holder.CmcDataSource
import app.continuity.Marker as CmcSourceContract
import app.parcel4.StringFormatter
import cmc.CmcConnection
import app.text.DebugLog
import io.reactivex.rxjava3.core.Flowable
import telecom.CmcModel

/**
 * Both constructor values are kept as public properties. Every data-source method below casts
 * dataSource to CmcDataSource with as, so any other CmcSourceContract implementation makes those
 * calls throw ClassCastException. model is only read back through stateModel.
 */
class CmcSetting(
    val dataSource: CmcSourceContract,
    val model: CmcModel
) : ManagedSource, app.contact.ContactEventListener {


    /**
     * Returns the name that "v1/get_device_name" reports for deviceId. A missing connection, a
     * missing context, a null reply or an exception all become "Unknown", and the inner nulls
     * reach that value through the let at the end. A reply whose result is not 1 yields an empty
     * string instead. A success without a "device_name" key also yields "". Example: result 1 with
     * device_name "Tab" returns "Tab", while result 0 returns "".
     */
    fun getDeviceName(deviceId: String): String {
        val cmcConnection = (dataSource as CmcDataSource).connection()
        val deviceName = if (cmcConnection != null) {
            Log.d(
                "CmcSettingManager",
                "getDeviceName : $deviceId"
            )
            val context = cmcConnection.context
            if (context == null) {
                Log.e("CmcSettingManager", "context is null")
                null
            } else {
                try {
                    // The device id goes to the provider as the "device_id" extra of the call.
                    val param = Bundle()
                    param.putString("device_id", deviceId)
                    val response =
                        context.contentResolver.call(cmcConnection.uri, "v1/get_device_name", null, param)
                    if (response == null) {
                        null
                    } else {
                        // -1 is the default when the reply has no "result" int, so a reply without
                        // that key counts as a failure, like any value other than 1.
                        val result = response.getInt("result", -1)
                        if (result == 1) {
                            val deviceNameRes = response.getString("device_name", "")
                            Log.d(
                                "CmcSettingManager",
                                "call inf : getDeviceName success : $deviceNameRes"
                            )
                            deviceNameRes
                        } else {
                            val errorReason = response.getString("error_reason")
                            Log.e(
                                "CmcSettingManager",
                                "call inf : getDeviceName fail : $errorReason"
                            )
                            ""
                        }
                    }
                } catch (exception: Exception) {
                    Log.e(
                        "CmcSettingManager",
                        "exception is occured : $exception"
                    )
                    null
                }
            }.let {
                // Turns every null from the branches above into "Unknown"; the empty string from a
                // failed result passes through unchanged.
                it ?: "Unknown"
            }
        } else {
            "Unknown"
        }

        Logger2.logDebug(
            "ContinuityDataSource",
            "getDeviceName : $deviceName"
        )
        return deviceName
    }

    /**
     * Follows the same provider pattern as getDeviceName, using "v1/get_pd_device_name" with no
     * extras, but the fallbacks differ. A missing connection, a missing context, a null reply or
     * an exception return null. A non-1 result returns "". A success returns "pd_device_name", or
     * "" when that key is absent. Callers must therefore handle both null and an empty string.
     */
    fun getPrimaryDeviceName(): String? {
        val cmcConnection = (dataSource as CmcDataSource).connection()
        val pdDeviceName = if (cmcConnection != null) {
            Log.d(
                "CmcSettingManager",
                "getPdDeviceName"
            )
            val context = cmcConnection.context
            if (context == null) {
                Log.e("CmcSettingManager", "context is null")
                null
            } else {
                try {
                    val response = context.contentResolver.call(
                        cmcConnection.uri,
                        "v1/get_pd_device_name",
                        null,
                        null
                    )
                    if (response == null) {
                        null
                    } else {
                        val result = response.getInt("result", -1)
                        if (result == 1) {
                            val pdDeviceNameRes = response.getString("pd_device_name", "")
                            Log.d(
                                "CmcSettingManager",
                                "call inf : getPdDeviceName success : $pdDeviceNameRes"
                            )
                            pdDeviceNameRes
                        } else {
                            val errorReason = response.getString("error_reason")
                            Log.e(
                                "CmcSettingManager",
                                "call inf : getPdDeviceName fail : $errorReason"
                            )
                            ""
                        }
                    }
                } catch (exception: Exception) {
                    Log.e(
                        "CmcSettingManager",
                        "exception is occured : $exception"
                    )
                    null
                }
            }
        } else null

        val tag = "ContinuityDataSource"
        Logger2.logDebug(
            tag, "primaryDeviceName : $pdDeviceName"
        )
        val tag2 = "ContinuityModel"
        Logger2.logDebug(
            tag2, "getPrimaryDeviceName : $pdDeviceName"
        )
        return pdDeviceName
    }

    /**
     * Asks "v1/get_sim_iccid_on_pd" for the ICCID of the given SIM slot, and the fallback depends
     * on how far the code got. "0" comes back only when there is no connection, because the
     * variable is reset to "" as soon as one exists. "" comes back for a missing context, for
     * failed CmcConnection checks, or for a null reply, a non-1 result or an exception. Example: a
     * connection is present but slot 1 is unavailable, so the method returns "" without calling
     * the provider.
     */
    fun getSimIccidOnPd(slotIndex: Int): String {
        val cmcConnection = (dataSource as CmcDataSource).connection()
        var simIccidOnPd = "0"
        if (cmcConnection != null) {
            StringFormatter.logWithIndex(
                "getSimIccidOnPd, slotIndex : ",
                slotIndex,
                "CmcSettingManager"
            )
            val context = cmcConnection.context
            // From here on every failure path returns this empty string rather than the initial
            // "0".
            simIccidOnPd = ""
            if (context == null) {
                Log.e("CmcSettingManager", "context is null")
            } else {
                // Both static checks must pass before the provider is called; if either is false
                // the call is skipped and the empty string stays.
                if (CmcConnection.isCmcSupported() && CmcConnection.isSimSlotAvailable(slotIndex)) {
                    // The try is an expression: each branch, the catch included, yields either the
                    // reply's ICCID or the current empty fallback, and that value is assigned
                    // back.
                    simIccidOnPd = try {
                        val param = Bundle()
                        param.putInt("sim_slot_index", slotIndex)
                        val response = context.contentResolver.call(
                            cmcConnection.uri,
                            "v1/get_sim_iccid_on_pd",
                            null,
                            param
                        )
                        if (response == null) {
                            simIccidOnPd
                        } else {
                            val result = response.getInt("result", -1)
                            if (result == 1) {
                                // getString with a default returns "" rather than null when the
                                // key is missing, so a success without "sim_iccid_on_pd" yields
                                // "".
                                val pdSimIccid = response.getString("sim_iccid_on_pd", "")
                                Log.d(
                                    "CmcSettingManager",
                                    "call inf : getSimIccidOnPd success"
                                )
                                if (pdSimIccid == null) {
                                    Log.e("CmcSettingManager", "simIccid is null")
                                    simIccidOnPd
                                } else {
                                    pdSimIccid
                                }
                            } else {
                                val errorReason = response.getString("error_reason")
                                Log.e(
                                    "CmcSettingManager",
                                    "call inf : getSimIccidOnPd fail : $errorReason"
                                )
                                simIccidOnPd
                            }
                        }
                    } catch (exception: Exception) {
                        Log.e(
                            "CmcSettingManager",
                            "exception is occurred : $exception"
                        )
                        simIccidOnPd
                    }
                }
            }
        }
        ViewUtils.logFormattedInfo(
            slotIndex,
            "getSimCardIccIdOnPd(slot ",
            "): ",
            simIccidOnPd,
            "ContinuityDataSource"
        )
        return simIccidOnPd
    }

    /**
     * Uses the same flow as getSimIccidOnPd with "v1/get_phone_number_on_pd" and the
     * "phone_number_on_pd" key. Here the fallback starts as "" and stays "", so every failure, a
     * missing connection included, returns an empty string.
     */
    fun getPhoneNumberOnPd(slotIndex: Int): String {
        val cmcConnection = (dataSource as CmcDataSource).connection()
        var phoneNumberOnPd = ""
        if (cmcConnection != null) {
            StringFormatter.logWithIndex(
                "getPhoneNumberOnPd, slotIndex : ",
                slotIndex,
                "CmcSettingManager"
            )
            val context = cmcConnection.context
            if (context == null) {
                Log.e("CmcSettingManager", "context is null")
            } else {
                // Uses the same gate as getSimIccidOnPd: without CMC support or an available slot
                // the provider is never asked.
                if (CmcConnection.isCmcSupported() && CmcConnection.isSimSlotAvailable(slotIndex)) {
                    phoneNumberOnPd = try {
                        val param = Bundle()
                        param.putInt("sim_slot_index", slotIndex)
                        val response = context.contentResolver.call(
                            cmcConnection.uri,
                            "v1/get_phone_number_on_pd",
                            null,
                            param
                        )
                        if (response == null) {
                            phoneNumberOnPd
                        } else {
                            val result = response.getInt("result", -1)
                            if (result == 1) {
                                val pdPhoneNumber = response.getString("phone_number_on_pd", "")
                                Log.d(
                                    "CmcSettingManager",
                                    "call inf : getPhoneNumberOnPd success"
                                )
                                if (pdPhoneNumber == null) {
                                    Log.e("CmcSettingManager", "pdPhoneNumber is null")
                                    phoneNumberOnPd
                                } else {
                                    pdPhoneNumber
                                }
                            } else {
                                val errorReason = response.getString("error_reason")
                                Log.e(
                                    "CmcSettingManager",
                                    "call inf : getPhoneNumberOnPd fail : $errorReason"
                                )
                                phoneNumberOnPd
                            }
                        }
                    } catch (exception: Exception) {
                        Log.e(
                            "CmcSettingManager",
                            "exception is occured : $exception"
                        )
                        phoneNumberOnPd
                    }

                }
            }
        }
        Logger2.logDebug(
            "ContinuityDataSource", "getSimCardNumberOnPd(slot @slot)".plus(": ").plus(phoneNumberOnPd)
        )
        return phoneNumberOnPd
    }

    /**
     * Returns true only when all three conditions hold. The provider, queried with the data
     * source's primary device id under "v1/get_call_allowed_sd_by_pd", must return result 1, its
     * "call_allowed_sd_by_pd" must equal 1, and isPdCallEnabled() must also be true. Every failure
     * path makes the provider part false. Example: result 1 with call_allowed_sd_by_pd 0 returns
     * false even when isPdCallEnabled() is true.
     */
    fun isCallAllowedForBothDevices(): Boolean {
        val cmcDataSource = dataSource as CmcDataSource
        val cmcConnection = cmcDataSource.connection()
        val isCallAllowedSdByPd = if (cmcConnection != null) {
            // The id is read before the context check, so getPrimaryDeviceId() runs whenever a
            // connection exists.
            val primaryDeviceId = cmcDataSource.getPrimaryDeviceId()
            Log.d(
                "CmcSettingManager",
                "isCallAllowedSdByPd : $primaryDeviceId"
            )
            val context = cmcConnection.context
            if (context == null) {
                Log.e("CmcSettingManager", "context is null")
                false
            } else {
                try {
                    val param = Bundle()
                    param.putString("device_id", primaryDeviceId)
                    val response = context.contentResolver.call(
                        cmcConnection.uri,
                        "v1/get_call_allowed_sd_by_pd",
                        null,
                        param
                    )
                    if (response == null) {
                        false
                    } else {
                        val result = response.getInt("result", -1)
                        if (result == 1) {
                            val callAllowedSdByPd =
                                response.getInt("call_allowed_sd_by_pd", -1)
                            Log.d(
                                "CmcSettingManager",
                                "call inf : isCallAllowedSdByPd success : $callAllowedSdByPd"
                            )
                            callAllowedSdByPd == 1
                        } else {
                            val errorReason = response.getString("error_reason")
                            Log.e(
                                "CmcSettingManager",
                                "call inf : isCallAllowedSdByPd fail : $errorReason"
                            )
                            false
                        }
                    }
                } catch (exception: Exception) {
                    Log.e(
                        "CmcSettingManager",
                        "exception is occured : $exception"
                    )
                    false
                }
            }
        } else false

        val tag = "ContinuityDataSource"
        DebugLog.logBooleanDebug(
            "isCallAllowedSdByPd : ",
            tag,
            isCallAllowedSdByPd
        )
        // && short-circuits, so isPdCallEnabled() is consulted only when the provider has already
        // allowed the call.
        val result: Boolean = isCallAllowedSdByPd && cmcDataSource.isPdCallEnabled()
        val tag2 = "ContinuityModel"
        DebugLog.logBooleanDebug(
            "isCallOnForBothSdAndPd : ",
            tag2,
            result
        )
        return result
    }

    /**
     * Needs both the enabled flag and the connected flag; isCmcConnected() is not called when CMC
     * is disabled.
     */
    fun isCmcActive(): Boolean {
        val cmcDataSource = dataSource as CmcDataSource
        val result: Boolean = cmcDataSource.isCmcEnabled() && cmcDataSource.isCmcConnected()
        DebugLog.logBooleanDebug("isCmcActive is ", "ContinuityModel", result)
        return result
    }

    /**
     * Reads only the enabled flag, unlike isCmcActive, which also needs the connected flag.
     */
    fun isCmcEnabled(): Boolean {
        val isEnabled = (dataSource as CmcDataSource).isCmcEnabled()
        return isEnabled
    }

    /**
     * Returns true only for an active CMC secondary device with more than one entry in
     * getSecondaryDevices(), and the list is fetched only after both checks pass. Example: two
     * secondary devices give true, and one gives false.
     */
    fun hasMultipleSecondaryDevices(): Boolean {
        val isCmcActive = isCmcActive() && isSecondaryDevice()
        return isCmcActive && (dataSource as CmcDataSource).getSecondaryDevices().size > 1
    }

    /**
     * Walks the connection's device ids and returns true at the first device that meets two
     * conditions: its activation state is 1, and "v1/get_activations" answers result 1 with
     * "call_activation" 1. Devices in any other activation state are skipped without a call. A
     * failed or thrown call for one device is logged and the loop moves on. Example: with ids [A,
     * B], A in state 0 is skipped and B in state 1 with call_activation 1 gives true.
     */
    fun isCmcCallActivated(): Boolean {
        val cmcDataSource = dataSource as CmcDataSource
        val cmcConnection = cmcDataSource.connection()
        if (cmcConnection == null)
            return false

        val isCalled = cmcDataSource.connection()!!.let { connection ->
            var result = false
            val deviceIds = connection.getDeviceIds()
            // An empty or null list is only logged here; the loop below is skipped and the result
            // stays false.
            if (deviceIds == null || deviceIds.isEmpty()) {
                Logger2.logDebug(
                    "ContinuityDataSource",
                    "device list is empty"
                )
            }

            if (!(deviceIds == null || deviceIds == null || deviceIds.isEmpty())) {
                for (deviceId in deviceIds) {
                    val activationState = connection.getActivationState(deviceId)
                    if (activationState == 1) {
                        Log.i(
                            "CmcSettingManager",
                            "getCmcCallActivation : $deviceId"
                        )
                        val context = connection.context
                        if (context == null) {
                            Log.e("CmcSettingManager", "context is null")
                        } else {
                            try {
                                val param = Bundle()
                                param.putString("device_id", deviceId)
                                val response = context.contentResolver.call(
                                    connection.uri,
                                    "v1/get_activations",
                                    null,
                                    param
                                )
                                if (response != null) {
                                    val res = response.getInt("result", -1)
                                    if (res == 1) {
                                        val callActivation =
                                            response.getInt("call_activation", -1)
                                        Log.i(
                                            "CmcSettingManager",
                                            "call inf : getCmcCallActivation success : $callActivation"
                                        )
                                        if (callActivation == 1) {
                                            result = true
                                            // break leaves the device loop at the first confirmed
                                            // activation, so later devices are not queried.
                                            break
                                        }
                                    } else {
                                        val errorReason = response.getString("error_reason")
                                        Log.e(
                                            "CmcSettingManager",
                                            "call inf : getCmcCallActivation fail : $errorReason"
                                        )
                                    }
                                }
                            } catch (exception: Exception) {
                                Log.e(
                                    "CmcSettingManager",
                                    "exception is occured : $exception"
                                )
                            }
                        }
                    }

                }
            }
            // The lambda's last expression becomes isCalled.
            result
        }

        val tag = "ContinuityDataSource"
        DebugLog.logBooleanInfo(
            "isPrimaryDeviceCallActivated : ",
            tag, isCalled
        )
        return isCalled
    }

    /**
     * The device counts as secondary only when getSecondaryDeviceType() returns exactly 2; every
     * other value gives false.
     */
    fun isSecondaryDevice(): Boolean {
        val isSecondary = 2 == (dataSource as CmcDataSource).getSecondaryDeviceType()
        val tag = "ContinuityModel"
        DebugLog.logBooleanDebug("isSecondaryDevice : ", tag, isSecondary)
        return isSecondary
    }

    /**
     * Casts the current value of the data source's currentState to Flowable<*>. The cast throws if
     * that value is null or is not a Flowable, so the state must already hold a Flowable before
     * this is called. getCmcState and getCmcStateStream return the same object.
     */
    fun getCurrentState(): Flowable<*> {
        val stateLiveData = (dataSource as CmcDataSource).currentState
        val state = stateLiveData.value as Flowable<*>
        return state
    }

    /**
     * Calls the provider method "v1/open_cmc_setting_menu", sending "auto_activation" as the
     * inverse of isAutoActivationEnabled(). Returns true only when the reply's result is 1; a
     * missing connection, a missing context, a null reply, another result or an exception give
     * false. Example: when auto activation is already enabled, the call sends false.
     */
    fun startCmcSettingActivity(): Boolean {
        val cmcDataSource = dataSource as CmcDataSource
        val cmcConnection = cmcDataSource.connection()
        val isStart = if (cmcConnection != null) {
            val shouldStart = !cmcDataSource.isAutoActivationEnabled()
            Log.i("CmcSettingManager", "openCmcSetting : $shouldStart")
            val context = cmcConnection.context
            if (context == null) {
                Log.e("CmcSettingManager", "context is null")
                false
            } else {
                val param = Bundle()
                param.putBoolean("auto_activation", shouldStart)
                try {
                    val response = context.contentResolver.call(
                        cmcConnection.uri,
                        "v1/open_cmc_setting_menu",
                        null,
                        param
                    )
                    if (response != null) {
                        val result = response.getInt("result", -1)
                        if (result == 1) {
                            Log.i(
                                "CmcSettingManager",
                                "call inf : openCmcSetting success"
                            )
                        } else {
                            val errorReason = response.getString("error_reason")
                            Log.e(
                                "CmcSettingManager",
                                "call inf : openCmcSetting fail : $errorReason"
                            )
                        }
                        result == 1
                    } else {
                        false
                    }
                } catch (exception: Exception) {
                    Log.e("CmcSettingManager", "exception is occured : $exception")
                    false
                }
            }
        } else false

        val tag = "ContinuityDataSource"
        DebugLog.logBooleanDebug("startActivity : ", tag, isStart)
        return isStart
    }

    override fun dispose() {
        // Holds no subscription of its own to release (as the other copy, app.contact.CmcSettingManager).
    }

    // The members below serve the callers of the other copy (app.contact.CmcSettingManager), which
    // now all use this class: the model set builds this one.

    /** The telecom model, under the name those callers read it by. */
    val stateModel: CmcModel get() = model

    /**
     * Alias of getPrimaryDeviceName: null for a missing connection, context or reply or for an
     * exception, and "" for a failed result.
     */
    fun getPdDeviceName(): String? = getPrimaryDeviceName()

    /**
     * Alias of isCallAllowedForBothDevices, so it also includes the isPdCallEnabled() check, not
     * only the provider's allowance.
     */
    fun isCallAllowedSdByPd(): Boolean = isCallAllowedForBothDevices()

    /** True when CMC is active on this secondary device and the primary device reports more than one SIM card. */
    fun isDualDeviceActive(): Boolean =
        isCmcActive() && isSecondaryDevice() && (dataSource as CmcDataSource).getDetectedSimCardsOnPd().size > 1

    /** The CMC state stream (a plain cast of the data source's current state, as getCurrentState). */
    fun getCmcState(): Flowable<*> = getCurrentState()

    /**
     * Returns whatever getCurrentState returns, with the same cast and the same failure.
     */
    fun getCmcStateStream(): Flowable<*> = getCurrentState()

    /**
     * Alias of startCmcSettingActivity; true only when the provider reported result 1.
     */
    fun openCmcSetting(): Boolean = startCmcSettingActivity()
}
