/*
 * Works out the RCS message mode for this device from settings stored as JSON and from whether
 * messaging is allowed for it. checkMessageEligibility asks the primary device through a content
 * provider call and then reads a global setting. lookupRcsInfo reads the stored settings only when
 * that check passes. getCurrentRcsMode calls lookupRcsInfo up to three times, so each of those
 * calls repeats the provider query. setMessageSetting writes the same preference key that
 * lookupRcsInfo reads.
 */
package cmc

import android.content.SharedPreferences
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import app.Logger2
import app.api.ApiListener
import app.common.util.DataUsageUtils
import app.contacts.sync.CmcSetting
import app.contacts.sync.ManagedSource
import app.csc.CscCustomerPathReader
import app.holder.CmcDataSource
import app.continuity.MessageSetting as CmcRcsInfo
import app.continuity.Marker as CmcSourceContract
import app.rcs.CapabilityDataSource
import app.rallator.PreferenceWrapper
import com.samsung.android.ims.options.SemCapabilities
import app.text.DebugLog
import dispatch.TaskDispatcher

class CmcMessageRcsModel(
    val settingsProvider: CmcSourceContract,
    val simState: ManagedSource,
    val deviceRepository: CapabilityDataSource,
    val rcsRepository: CscCustomerPathReader,
    val logger: ApiListener
) : CmcMessageRcsApi {

    /**
     * Derives the RCS mode and the matching capability feature from the stored RCS info.
     * Returns (rcsMode, capability feature)
     */
    override fun getCurrentRcsMode(): Pair<Int, Number> {
        // Lazy flag whose value is cast to Boolean. It is read only when own capability is on and
        // stored info exists, and a true value forces mode 0.
        val skipRcsDisabledStep = DataUsageUtils.createLazy(TaskDispatcher(7, this))

        val currentRcsInfo = lookupRcsInfo()
        Logger2.d("CmCMessageRcsModel", "rcsOwnCapability : ${currentRcsInfo?.ownCapability}")

        // Example: eligibility passes, stored info has ownCapability true and needCapability true,
        // and the flag is false, which gives (2, FEATURE_FT_HTTP). A false or null needCapability
        // gives (1, 4), and every other path gives (0, FEATURE_OFFLINE_RCS_USER).
        return if (currentRcsInfo?.ownCapability == true) {
            // Each lookup repeats the eligibility check and the preference read, so the three
            // reads may not see the same state.
            val rcsInfo = lookupRcsInfo()
            if (rcsInfo == null || skipRcsDisabledStep.value as Boolean) {
                Pair(0, SemCapabilities.FEATURE_OFFLINE_RCS_USER)
            } else {
                val needCapability = lookupRcsInfo()?.needCapability
                Logger2.d("CmCMessageRcsModel", "rcsNeedCapability : $needCapability")
                if (needCapability == true) {
                    Pair(2, SemCapabilities.FEATURE_FT_HTTP)
                } else {
                    Pair(1, 4)
                }
            }
        } else {
            Pair(0, SemCapabilities.FEATURE_OFFLINE_RCS_USER)
        }.also {
            Logger2.d("CmCMessageRcsModel", "currentRcsMode : $it")
        }
    }

    /**
     * Serializes with the data source's Gson into the key "instance", which is the key
     * lookupRcsInfo reads back.
     */
    override fun setMessageSetting(rcsInfo: CmcRcsInfo) {
        val dataSource = settingsProvider as CmcDataSource
        val editor = dataSource.preferences.value.edit2()
        val rcsJson = dataSource.gson.value.toJson(rcsInfo)
        (editor.editor as SharedPreferences.Editor).putString("instance", rcsJson)
        editor.apply()
        Logger2.d("CmCMessageRcsModel", "setMessageSetting : $rcsInfo")
    }

    /**
     * Reads the stored RCS info, only when messages are allowed on this device.
     */
    private fun lookupRcsInfo(): CmcRcsInfo? {
        // Returns null when the device is not eligible, even if settings are stored. It also
        // returns null when nothing is stored under "instance".
        if (!checkMessageEligibility()) {
            return null
        }
        val dataSource = settingsProvider as CmcDataSource
        val stored = dataSource.preferences.value.getString3("instance", null)
        return stored?.let {
            dataSource.gson.value.fromJson(it, CmcRcsInfo::class.java)
        }
    }

    /**
     * Determines whether messages are allowed by the primary device and message activation
     * is turned on for this secondary device.
     */
    fun checkMessageEligibility(): Boolean {
        var configurationActive = false
        val setting = simState as CmcSetting
        // Only a secondary device with CMC active can pass; any other device gets false without a
        // provider call.
        if (setting.isSecondaryDevice() && setting.isCmcActive()) {
            val dataSource = setting.dataSource as CmcDataSource
            val connection = dataSource.getConnection()
            var result = false
            // A null connection leaves result false, which also skips the activation check.
            if (connection != null) {
                val deviceId = dataSource.getDeviceId()
                Log.d("CmcSettingManager", "isMessageAllowedSdByPd : $deviceId")
                val context = connection.context
                if (context == null) {
                    Log.e("CmcSettingManager", "context is null")
                } else {
                    try {
                        val bundle = Bundle()
                        bundle.putString("device_id", deviceId)
                        // Sends this device's id to the provider. A missing "result" or
                        // "message_allowed_sd_by_pd" key reads as -1, so only an explicit 1 in
                        // both counts as allowed.
                        val response = context.contentResolver
                            .call(connection.uri, "v1/get_message_allowed_sd_by_pd", null, bundle)
                        if (response != null) {
                            if (response.getInt("result", -1) == 1) {
                                val allowed = response.getInt("message_allowed_sd_by_pd", -1)
                                Log.d("CmcSettingManager", "call inf : isMessageAllowedSdByPd success : $allowed")
                                result = allowed == 1
                            } else {
                                Log.e(
                                    "CmcSettingManager",
                                    "call inf : isMessageAllowedSdByPd fail : " + response.getString("error_reason")
                                )
                            }
                        }
                    } catch (e: Exception) {
                        // Any exception from the provider call is logged and leaves result false.
                        Log.e("CmcSettingManager", "exception is occured : " + e.toString())
                    }
                }
            }
            DebugLog.logBoolean("isMessageAllowedByPd : ", "ContinuityDataSource", result)
            var finalResult = false
            if (result) {
                // Gets the connection again from the same data source, this time to read this
                // device's own activation flag.
                val ownConnection = dataSource.getConnection()
                var activated = false
                if (ownConnection != null) {
                    Log.d("CmcSettingManager", "getOwnCmcMessageActivation")
                    val ownContext = ownConnection.context
                    if (ownContext == null) {
                        Log.e("CmcSettingManager", "context is null")
                    } else {
                        // Reads the global setting with a default of 0, so an unset value means
                        // inactive; only 1 counts as active.
                        val activation = Settings.Global.getInt(ownContext.contentResolver, "cmc_message_activation", 0)
                        Log.i("CmcSettingManager", "cmc message activation : $activation")
                        activated = activation == 1
                    }
                }
                DebugLog.logBoolean("ownCmcMessageActivation : ", "ContinuityDataSource", activated)
                finalResult = activated
            }
            // The device is eligible only when the primary device allows messages and its own
            // activation is on.
            DebugLog.logBoolean("isMessageOnForBothSdAndPd : ", "ContinuityModel", finalResult)
            if (finalResult) {
                configurationActive = true
            }
        }
        return configurationActive
    }
}
