/*
 * Works out the current RCS mode as an (Int, Number) pair from a MessageSetting stored as JSON in
 * preferences under the key "instance". The setting can only be read once
 * isMessageOnForBothSdAndPd passes. That check passes only on a secondary device with CMC active,
 * when a content-provider call says the PD allows messaging on this SD and the global
 * cmc_message_activation equals 1. setMessageSetting writes under the same key without that check.
 * Each read repeats the provider call, the settings lookup and the parse.
 */
package cmc.message

import android.content.SharedPreferences
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import app.Logger2
import app.contacts.sync.CmcSetting as CmcSettingManager
import app.contact.ContactEventListener
import app.holder.CmcDataSource as ContinuityDataSource
import app.continuity.Marker
import app.continuity.MessageSetting
import app.csc.CscDataSource
import app.rcs.CapabilityDataSource
import app.session.SwitchLambda
import app.sim2.FeatureProvider
import app.text.DebugLog
import com.samsung.android.ims.options.SemCapabilities

class CmcMessageRcsModel(
    val dataSource: Marker,
    val settingsSource: ContactEventListener,
    val rcsCapabilityHolder: CapabilityDataSource,
    val remoteCapabilityProvider: CscDataSource,
    val messageLogger: FeatureProvider
) : MessageRcsModel {
    /**
     * The mode is (0, FEATURE_OFFLINE_RCS_USER) when own capability is not true, when the second
     * read finds no setting, or when the lazy value is true. Otherwise rcsNeedCapability true
     * gives (2, FEATURE_FT_HTTP), and false or null gives (1, 4). Example: a setting with
     * rcsOwnCapa true and rcsNeedCapability false, with the lazy value false, yields (1, 4).
     */
    override fun currentRcsMode(): Pair<Int, Number> {
        // The || short-circuits on a null setting, so this is evaluated only after a setting was
        // found. Its result must be a Boolean or the cast throws.
        val lazyInitialGroup = lazy(SwitchLambda(3, this))

        val rcsSetting = messageSetting()
        val rcsOwnCapability = rcsSetting?.rcsOwnCapa
        Logger2.logDebug("CmCMessageRcsModel", "rcsOwnCapability : $rcsOwnCapability")
        val mode = if (rcsOwnCapability == true) {
            // This is a fresh read, so the SD/PD check runs again and may now return null.
            val rcsChatMode = messageSetting()
            if (rcsChatMode == null || (lazyInitialGroup.value as Boolean)) {
                Pair<Int, Number>(0, SemCapabilities.FEATURE_OFFLINE_RCS_USER)
            } else {
                val rcsNeedCapability = messageSetting()?.rcsNeedCapability

                Logger2.logDebug("CmCMessageRcsModel", "rcsNeedCapability : $rcsNeedCapability")
                if (rcsNeedCapability == true) {
                    Pair<Int, Number>(2, SemCapabilities.FEATURE_FT_HTTP)
                } else {
                    Pair<Int, Number>(1, 4)
                }
            }
        } else {
            Pair<Int, Number>(0, SemCapabilities.FEATURE_OFFLINE_RCS_USER)
        }

        Logger2.logDebug("CmCMessageRcsModel", "currentRcsMode : $mode")
        return mode
    }

    // The stored setting is only read while messaging is on for both the SD and the PD.
    private fun messageSetting(): MessageSetting? {
        if (!isMessageOnForBothSdAndPd()) {
            return null
        }
        // dataSource must be a ContinuityDataSource, or this cast throws ClassCastException.
        val source = dataSource as ContinuityDataSource
        // When nothing is stored the null default comes back, and the method returns null.
        val json = source.preferences.value.getString3("instance", null)
        return if (json != null) {
            source.gson.value.fromJson(json, MessageSetting::class.java)
        } else {
            null
        }
    }

    /**
     * The write does not depend on the SD/PD check, so the stored value becomes readable only once
     * that check passes.
     */
    override fun setMessageSetting(setting: MessageSetting?) {
        val source = dataSource as ContinuityDataSource
        val localDataStore = source.preferences.value.edit2()
        val json = source.gson.value.toJson(setting)
        (localDataStore.target as SharedPreferences.Editor).putString("instance", json)
        localDataStore.apply()
        Logger2.logDebug("CmCMessageRcsModel", "setMessageSetting : $setting")
    }

    override fun isMessageOnForBothSdAndPd(): Boolean {
        var result = false
        val settingManager = settingsSource as CmcSettingManager
        // Any other device, or an inactive CMC, returns false without querying the provider or the
        // settings.
        if (settingManager.isSecondaryDevice() && settingManager.isCmcActive()) {
            val continuyMarker = settingManager.dataSource as ContinuityDataSource
            val settingClient = continuyMarker.connection()
            // The flag stays false on a null connection or context, a null response, a result
            // other than 1, or any exception.
            var isMsgAllowedSdByPd = false
            if (settingClient != null) {
                val deviceId = continuyMarker.myDeviceId
                Log.d("CmcSettingManager", "isMessageAllowedSdByPd : $deviceId")
                val context = settingClient.context
                if (context == null) {
                    Log.e("CmcSettingManager", "context is null")
                } else {
                    try {
                        val extras = Bundle()
                        extras.putString("device_id", deviceId)
                        val response = context.contentResolver
                            .call(settingClient.uri, "v1/get_message_allowed_sd_by_pd", null, extras)
                        if (response != null) {
                            // A result of 1 marks a successful call. The flag itself must be
                            // exactly 1, and a missing key reads as -1.
                            if (response.getInt("result", -1) == 1) {
                                val allowed = response.getInt("message_allowed_sd_by_pd", -1)
                                Log.d("CmcSettingManager", "call inf : isMessageAllowedSdByPd success : $allowed")
                                isMsgAllowedSdByPd = allowed == 1
                            } else {
                                Log.e(
                                    "CmcSettingManager",
                                    "call inf : isMessageAllowedSdByPd fail : " + response.getString("error_reason")
                                )
                            }
                        }
                    } catch (e: Exception) {
                        Log.e("CmcSettingManager", "exception is occured : " + e.toString())
                    }
                }
            }
            DebugLog.logBoolean("isMessageAllowedByPd : ", "ContinuityDataSource", isMsgAllowedSdByPd)
            var isCmcMessageOn = false
            // Activation is read only after the PD allows messaging. connection() is asked again
            // here and may now return null.
            if (isMsgAllowedSdByPd) {
                val activationClient = continuyMarker.connection()
                if (activationClient != null) {
                    Log.d("CmcSettingManager", "getOwnCmcMessageActivation")
                    val context = activationClient.context
                    if (context == null) {
                        Log.e("CmcSettingManager", "context is null")
                    } else {
                        // The value defaults to 0 when unset, so only an explicit 1 turns
                        // messaging on.
                        val activation = Settings.Global.getInt(context.contentResolver, "cmc_message_activation", 0)
                        Log.i("CmcSettingManager", "cmc message activation : $activation")
                        isCmcMessageOn = activation == 1
                    }
                }
                DebugLog.logBoolean("ownCmcMessageActivation : ", "ContinuityDataSource", isCmcMessageOn)
            }
            val isMessageOnForBoth = isMsgAllowedSdByPd && isCmcMessageOn
            DebugLog.logBoolean("isMessageOnForBothSdAndPd : ", "ContinuityModel", isMessageOnForBoth)
            if (isMessageOnForBoth) result = true
        }
        return result
    }
}
