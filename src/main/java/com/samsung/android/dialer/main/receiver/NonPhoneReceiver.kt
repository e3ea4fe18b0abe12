/*
 * Decides at boot whether the phone-style screens of the app should be on, and writes that choice
 * into three activity components. The main dialer activity and the search-result activity are
 * enabled together; the non-phone activity always gets the opposite state. The work runs on
 * PRE_BOOT_COMPLETED every time, but on BOOT_COMPLETED only while the process-wide
 * componentsConfigured flag is still false. Other actions only log.
 */
package com.samsung.android.dialer.main.receiver

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import app.UserManagerHelper
import app.util.AppUtils
import app.text.DebugLog
import app.device2.DeviceCapabilityModel
import app.holder.CmcDataSource
import app.phone.AppServices as AppComponents
import app.contacts.sync.CmcSetting

class NonPhoneReceiver : BroadcastReceiver() {

    companion object {
        private const val TAG = "NonPhoneReceiver"
        private const val PACKAGE_NAME_CALLLOG_NONPHONE_COMPONENT =
                "com.samsung.android.dialer.NonPhoneActivity"
        private const val PACKAGE_NAME_CALLLOG_COMPONENT =
                "com.samsung.android.dialer.DialtactsActivity"
        private const val PACKAGE_NAME_FINDO_SEARCH_RESULT_COMPONENT =
                "com.samsung.android.dialer.finder.LogsFindoSearchResultsActivity"
        /**
         * This flag lives in the companion, so every receiver instance in the process shares it,
         * and it lasts until the process ends. It is set only after all three components have been
         * written.
         */
        private var componentsConfigured = false
    }

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        if (Intent.ACTION_BOOT_COMPLETED == action) {
            DebugLog.logFlag(
                    "onReceive : ",
                    TAG,
                    componentsConfigured
            )
        } else {
            Logger2.log(TAG, "onReceive")
        }
        // Work continues for PRE_BOOT_COMPLETED, or for BOOT_COMPLETED while nothing is configured
        // yet. For example, a second BOOT_COMPLETED in the same process returns here, and so does
        // any other action.
        if (componentsConfigured || Intent.ACTION_BOOT_COMPLETED != action) {
            if ("android.intent.action.PRE_BOOT_COMPLETED" != action) {
                return
            }
        }
        val packageName: String = context.applicationContext.packageName
        Logger2.logInfo(TAG, "packageName : $packageName")
        val isManagedProfile = UserManagerHelper.isStorageReady()
        val inOwnerUser = Logger2.isInOwnerUser()
        Logger2.logInfo(TAG, "isManagedProfile : $isManagedProfile")
        val cmcSetting = AppUtils.createDecoratedProvider()

        // && binds tighter than ||, so the phone app is disabled in either of two cases. The first
        // is a non-phone device where both isManagedProfile and inOwnerUser are false. The second
        // is when voice/CMC is off, unpack is unsupported and Wi-Fi is not connected. For example,
        // a device with voice enabled can only be turned off through the first group.
        val isPhoneAppEnable =
                if (Logger2.isNonPhoneDevice() && !isManagedProfile && !inOwnerUser
                    || !(AppComponents.getDeviceCapability() as DeviceCapabilityModel).isVoiceOrCmcEnabled()
                    && !CscFeatureUtil.isSupportUnpack()
                    && !((cmcSetting as CmcSetting).dataSource as CmcDataSource).wifiConnected.value
        ) {
            false
        } else {
            true
        }

        // These values repeat the inputs of the decision above only so that they can be logged.
        // Changing them has no effect on the component states.
        val isVoiceAppEnable: Boolean =
                (AppComponents.getDeviceCapability() as DeviceCapabilityModel).isVoiceOrCmcEnabled()
        val unPackStatus = CscFeatureUtil.isSupportUnpack()
        val wifiConnectedStatus =
                ((cmcSetting as CmcSetting).dataSource as CmcDataSource).wifiConnected.value
        Logger2.log(
                TAG,
                "isPhoneAppEnable $isPhoneAppEnable , $isVoiceAppEnable , $unPackStatus, $wifiConnectedStatus"
        )
        // The same enabled/disabled value is computed twice, once for the main dialer activity and
        // once for the search-result activity.
        var status: Int = if (isPhoneAppEnable) {
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED
        } else {
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED
        }
        val callLogKeyIgnoreCase =
                ComponentName(
                        packageName, PACKAGE_NAME_CALLLOG_COMPONENT
                )
        // DONT_KILL_APP changes the component state without stopping the running process, so this
        // receiver can go on to write the remaining components.
        Logger2.getContextHolder().getPackageManager().setComponentEnabledSetting(
                callLogKeyIgnoreCase,
                status,
                PackageManager.DONT_KILL_APP
        )
        status =
                if (isPhoneAppEnable) {
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                } else {
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                }
        val findoSearchKeyIgnoreCase =
                ComponentName(
                        packageName, PACKAGE_NAME_FINDO_SEARCH_RESULT_COMPONENT
                )
        Logger2.getContextHolder().getPackageManager().setComponentEnabledSetting(
                findoSearchKeyIgnoreCase,
                status,
                PackageManager.DONT_KILL_APP
        )
        // The state is inverted here, so the non-phone activity is enabled exactly when the two
        // phone activities are disabled, and the other way round.
        status =
                if (!isPhoneAppEnable) {
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                } else {
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                }
        val callLogNonPhoneIntent =
                ComponentName(
                        packageName, PACKAGE_NAME_CALLLOG_NONPHONE_COMPONENT
                )
        Logger2.getContextHolder().getPackageManager().setComponentEnabledSetting(
                callLogNonPhoneIntent,
                status,
                PackageManager.DONT_KILL_APP
        )
        // The flag is set last, so if any earlier call throws, a later BOOT_COMPLETED in the same
        // process tries again.
        componentsConfigured = true
    }
}

/** The device capability model the app's services hold (an app.device2.DeviceCapabilityModel, CommonUtils kind 23). */
private fun AppComponents.Companion.getDeviceCapability(): Any = shared.getDeviceCapabilityModel()

/** The app runs as the device owner (the system user). */
private fun Logger2.isInOwnerUser(): Boolean = isAllowedUserMode()

/** A device without telephony voice (a tablet): the phone-style screens stay off there. */
private fun Logger2.isNonPhoneDevice(): Boolean = isNonVoiceDevice()
