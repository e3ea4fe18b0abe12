/*
 * Answers a yes/no capability question for the mobile service model, with kind choosing the
 * question: device-owner status apart from one specific package, absence of an agent package,
 * shop-demo mode, or sharing policy being off. Each branch reads a different field of the model
 * and casts it, so those fields must hold the expected types for the kinds in use.
 */
package app.dialer.support2

import android.app.admin.DevicePolicyManager
import app.feature.FeatureRegistry
import app.Logger2
import app.factory.MobileServiceDataSource
import app.settings.SettingModel
import app.rallator.ContextProvider
import app.device2.DeviceCapabilityModel
import app.sim2.FeatureProvider
import app.text.DebugLog
import app.StellaAgentCheck as PackageChecker
import java.util.function.BooleanSupplier

class CapabilityCheck(@JvmField val model: MobileServiceModel, @JvmField val kind: Int) : BooleanSupplier {

    override fun getAsBoolean(): Boolean {
        when (this.kind) {
            0 -> {
                // When the primary source reports false, the branch returns false without looking
                // at the package at all.
                val supported = (app.common.DataSourceHolder.primarySource as app.device.KnoxInfoProvider).isDeviceOwner()
                var result = false
                if (supported) {
                    val deviceCapabilityModel = this.model.eventListener as DeviceCapabilityModel
                    // The policy manager is queried only when the package is installed; an absent
                    // package cannot be the device owner, so the flag stays false.
                    val isDeviceOwner = if (Logger2.isPackageInstalled("com.samsung.android.galaxytogo")) {
                        val systemService = (deviceCapabilityModel.contextHolder as SettingModel).context
                            .getSystemService("device_policy") as DevicePolicyManager
                        systemService.isDeviceOwnerApp("com.samsung.android.galaxytogo")
                    } else {
                        false
                    }
                    DebugLog.logBoolean("is GalaxyToGo Device Owner : ", "DeviceCapabilityModel", isDeviceOwner)
                    // True only when ownership is reported and the named package is not the owner
                    // app; e.g. reported true, package installed and owner gives false, package
                    // absent gives true.
                    if (!isDeviceOwner) {
                        result = true
                    }
                }
                return result
            }
            1 -> {
                val dataSource = this.model.dataSource as MobileServiceDataSource
                Logger2.info("MobileServiceDataSource", "isAgentInstalled")
                var installed = false
                // Any throwable from the check is swallowed and leaves installed false, so a
                // failing check makes this kind return true.
                try {
                    installed = PackageChecker.isAgentInstalled(dataSource.context)
                } catch (e: Throwable) {
                    // any failure counts as not installed
                }
                // Inverted: true means the agent package was not found.
                return !installed
            }
            2 -> return (this.model.syncHelper as SettingModel).isShopDemo()
            else -> return !this.model.sharingPolicy.isEnabled()
        }
    }
}

// DeviceCapabilityModel's contextHolder is the settings model ServiceSupplier kind 23 passes
// (SettingsProvider.createSettingModel()), which works through the app context; that is the context wanted here.
private val SettingModel.context: android.content.Context
    get() = Logger2.getContext()
