/*
 * Answers one yes/no device or service check per kind through BooleanSupplier, so callers can hold
 * checks as plain suppliers. Each branch casts a collaborator from the owner or a static holder to
 * a concrete type, so a collaborator of another type throws ClassCastException rather than
 * yielding false.
 */
package model.service

import android.app.admin.DevicePolicyManager
import android.provider.Settings
import app.common.DataSourceHolder
import app.Logger2
import app.common.PackageManagerUtil
import app.factory.MobileServiceDataSource
import app.device.KnoxInfoProvider
import app.device2.DeviceCapabilityModel
import app.peldevan.widget.AgentUtils
import app.settings.SettingModel as SettingModelImpl
import app.haptic.HapticDataSource
import app.text.DebugLog
import java.util.function.BooleanSupplier

class CapabilityCheck(
    val owner: MobileServiceModel,
    val kind: Int
) : BooleanSupplier {
    override fun getAsBoolean(): Boolean {
        return when (kind) {
        // A missing setting reads as 0 before isOn decides.
        0 -> SettingModelImpl.isOn(
            Settings.Secure.getInt((owner.scheduler as SettingModelImpl).store.contentResolver, "shopdemo", 0)
        )

        1 -> {
            !owner.sharingStrategy.isEnabled()
        }

        2 -> {
            val dataSource = DataSourceHolder.primarySource as KnoxInfoProvider
            // This branch is true only when device ownership is reported and the named package is
            // not both installed and its device-owner app; for example, installed and owner gives
            // false.
            if (dataSource.isDeviceOwner()) {
            val model = owner.eventSink as DeviceCapabilityModel
            val isDeviceOwner = PackageManagerUtil.isAppInstalled("com.samsung.android.galaxytogo")
            val isAppDeviceOwner = if (isDeviceOwner) {
                (model.featureState as HapticDataSource).context.getSystemService("device_policy")
                    .let { (it as DevicePolicyManager).isDeviceOwnerApp("com.samsung.android.galaxytogo") }
            } else {
                false
            }
            DebugLog.logBoolean("is GalaxyToGo Device Owner : ", "DeviceCapabilityModel", isAppDeviceOwner)
                !isAppDeviceOwner
            } else {
                false
            }
        }

        else -> {
            val dataSource = owner.dataSource as MobileServiceDataSource
            Logger2.debug("MobileServiceDataSource", "isAgentInstalled")
            // Any Throwable counts as not installed, so the check then returns true.
            val isInstalled = try {
                AgentUtils.isAgentInstalled(dataSource.context)
            } catch (e: Throwable) {
                false
            }
            !isInstalled
        }
    }
    }
}
