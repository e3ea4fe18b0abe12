/*
 * Acts as a factory for lazily created values: each invoke builds or fetches the value selected by
 * caseIndex, from shared service models and preference wrappers to system-property and
 * package-presence checks. Nothing is cached here, so every call repeats its work; case 11, for
 * example, constructs and configures a new setting manager each time, and any caching is left to
 * the caller, such as a Kotlin lazy. An index with no branch throws IllegalArgumentException. The
 * secondary constructor and the companion function are fixed shortcuts to the values of cases 20
 * and 23.
 */
package me

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log
import app.phone.AppServices
import app.calllog.source.CallLogSource
import sysprops.SystemPropertyReader as CarrierUtils
import cmc.CmcConnection as CmcSettingManager
import app.common.util.AppUtils
import app.common.util.DataUsageUtils
import app.Logger2
import decorator.Decorator
import app.ui.dividerbutton.DividerMenuPresenter
import app.factory4.DecorationFlags
import features.FeatureFlags
import contacts.storage.ContactLabels
import app.rallator.PreferenceWrapper
import kotlinx.serialization.KSerializer
import app.factory.ServiceFactory
import quabebex.model.SessionStore
import android.os.SemSystemProperties
import kotlinx.serialization.builtins.serializer
import kotlin.Unit

// Supplies one of several lazily created values, chosen by caseIndex.
class DispatchingSupplier(val caseIndex: Int) : Function0<Any?> {
    /**
     * The serializer argument is never used; this constructor always selects case 20, which yields
     * the Unit serializer's descriptor.
     */
    constructor(iconTint: KSerializer<*>) : this(20)

    /**
     * Every branch returns or throws, so the function never falls through to a default value.
     */
    override operator fun invoke(): Any? {
        when (caseIndex) {
            // Kinds 0, 2, 7, 10 and 12 are constructed by nothing here: moved to DispatchingSupplierLegacyKinds.kt.
            // The cast throws ClassCastException if decorate returns any other type. The same
            // applies to cases 2 and 26.
            1 -> return Decorator.decorate(ServiceFactory(18)) as SessionStore
            3 -> return Logger2.getContext()
            // True only when the sales code exactly equals one of the two listed codes; a null
            // code compares unequal and gives false.
            4 -> {
                val salesCode = CarrierUtils.getSalesCode()
                return "VZW" == salesCode || "VPP" == salesCode
            }
            // Each call creates a new wrapper; case 6 passes a null name where case 5 passes a
            // fixed one.
            5 -> return PreferenceWrapper("cmc_rcs_settings")
            6 -> return PreferenceWrapper(null as String?)
            8 -> {
                // The result is logged before being returned; case 9 below checks whether the same
                // package is enabled rather than merely installed.
                val installed = Logger2.isPackageInstalled("com.samsung.android.mdecservice")
                Logger2.logInfo("ContinuityDataSource", "isCmcServiceInstalled (mdecservice package exist) $installed")
                return installed
            }
            9 -> {
                val enabled = Logger2.isPackageEnabled(0, "com.samsung.android.mdecservice")
                Logger2.logInfo("ContinuityDataSource", "isCmcPackageEnabled (mdecservice package enable) $enabled")
                return enabled
            }
            11 -> {
                // Every URI is set from the same provider authority, and every listener, observer
                // and the context are cleared before the package check, so the manager is fully
                // initialised even on the early-return path.
                val manager = CmcSettingManager()
                manager.settingUri = Uri.parse("content://com.samsung.android.mdec.provider.setting")
                manager.activationUri = Uri.parse("content://com.samsung.android.mdec.provider.setting/cmc_activation")
                manager.messageActivationUri = Uri.parse("content://com.samsung.android.mdec.provider.setting/cmc_message_activation")
                manager.callActivationUri = Uri.parse("content://com.samsung.android.mdec.provider.setting/cmc_call_activation")
                manager.watchActivationUri = Uri.parse("content://com.samsung.android.mdec.provider.setting/watch_activation")
                manager.networkModeUri = Uri.parse("content://com.samsung.android.mdec.provider.setting/network_mode")
                manager.linesUri = Uri.parse("content://com.samsung.android.mdec.provider.setting/lines")
                manager.devicesUri = Uri.parse("content://com.samsung.android.mdec.provider.setting/devices")
                manager.saInfoUri = Uri.parse("content://com.samsung.android.mdec.provider.setting/sainfo")
                manager.sameWifiNetworkStatusUri = Uri.parse("content://com.samsung.android.mdec.provider.setting/same_wifi_network_status")
                manager.activationListeners = null
                manager.messageActivationListeners = null
                manager.callActivationListeners = null
                manager.lineInfoListeners = null
                manager.deviceInfoListeners = null
                manager.watchActivationListeners = null
                manager.networkModeListeners = null
                manager.activationObserver = null
                manager.messageActivationObserver = null
                manager.callActivationObserver = null
                manager.watchActivationObserver = null
                manager.networkModeObserver = null
                manager.lineObserver = null
                manager.deviceObserver = null
                manager.context = null
                val context: Context = Logger2.getContext()
                Log.i("CmcSettingManager", "init : CmcSettingManager version : 2.1.3, context : $context")
                // getPackageInfo serves only as a presence test: NameNotFoundException means the
                // package is absent, and the manager is then returned with context still null.
                try {
                    context.packageManager.getPackageInfo("com.samsung.android.mdecservice", 0)
                } catch (e: PackageManager.NameNotFoundException) {
                    Log.e("CmcSettingManager", "cmc package is not exist : $e")
                    return manager
                }
                // The context is attached only once the package is confirmed present.
                manager.context = context
                return manager
            }
            13 -> return DividerMenuPresenter()
            // ZalteLorUpdateRequest reads 14 as the call log model.
            14 -> return AppServices.shared.getCallLogModel()
            15 -> return com.bumptech.glide.d_2.u()
            16 -> return AppServices.shared.getDeviceCapabilityModel()
            17 -> return AppServices.shared
            18 -> return DataUsageUtils
            19 -> {
                // A missing property becomes an empty string, so callers always receive a non-null
                // String.
                return SemSystemProperties.get("ro.build.characteristics") ?: ""
            }
            20 -> return Unit.serializer().descriptor
            // Constant cases: 21 always yields false and 22 the Unit object.
            21 -> return false
            22 -> return Unit
            23 -> return ContactLabels.getDecoratedInstance()
            // The call-duration screen's slot a: CallDurationPresenter reads it as the SIM model (A0() as SimModel).
            24 -> return AppServices.shared.simModel
            25 -> return FeatureFlags.getInstance()
            26 -> return Decorator.decorate(DecorationFlags(25)) as CallLogSource
            // The call-duration screen's slots: c is read as the DeviceCapability, d as the CmcSetting.
            27 -> return AppServices.shared.getDeviceCapabilityModel()
            // This returns the shared manager held by AppServices, unlike case 11, which builds a
            // new one on every call.
            28 -> return AppServices.shared.getCmcSettingManager()
            // Only CallDurationActivity builds 29, into a lazy it never reads; no supplier is known for it.
            else -> throw IllegalArgumentException("DispatchingSupplier: no supplier for kind $caseIndex")
        }
    }

    companion object {
        /**
         * The badge model (app.brivarex.BrivaRexModel) that kind 23 supplies, for callers that read it directly
         * (CallLogBNRClientImpl2): ContactLabels' decorated instance.
         */
        @JvmStatic
        fun getBrivaRexModel(): app.brivarex.BrivaRexModel = ContactLabels.getDecoratedInstance()
    }
}
