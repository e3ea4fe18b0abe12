package me

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log
import app.phone.AppServices
import base.BaseUtils
import app.calllog.source.CallLogSource
import app.calllog.backup.CallLogRestoreModel
import sysprops.SystemPropertyReader as CarrierUtils
import channels.BufferChannel
import cmc.CmcConnection as CmcSettingManager
import com.samsung.android.dialer.backup.CallLogBNRClientImpl
import app.common.util.AppUtils
import app.common.util.DataUsageUtils
import components.AppComponents
import app.holder.ContextHolder
import app.holder.CmcDataSource as ContinuityDataSource
import app.holder.DispatcherHolder
import app.holder.ExecutorHolder
import app.holder.SchedulerHolder
import app.holder.ScopeHolder
import app.Logger2 as AppContext
import dateformat.CallDateFormatter
import decorator.Decorator
import descriptors.Descriptor
import descriptors.DescriptorBuilder
import descriptors.DescriptorImpl
import descriptors.DescriptorKind
import app.ui.dividerbutton.DividerMenuPresenter
import app.factory4.DecorationFlags
import features.FeatureFlags
import flows.BufferedFlow
import contacts.storage.ContactLabels
import app.kids.ResultMapper
import operators.ChainedObservable
import app.rallator.PreferenceWrapper
import query.ContactQuery
import reactive.EventSource
import io.reactivex.rxjava3.internal.functions.Functions as RxFunctions
import kotlinx.serialization.KSerializer as IconTint
import app.factory.ServiceFactory
import quabebex.model.SessionStore
import app.calllog.StartupTaskRunnable
import state.ContinuityState
import kotlin.Function0 as Supplier2
import android.os.SemSystemProperties
import kotlin.Unit

// Supplies one of several lazily created values, chosen by caseIndex.
class DispatchingSupplier(val caseIndex: Int) : Supplier2<Any?> {
    /**
     * The tint argument is ignored. This form always supplies case 20, the Unit descriptor.
     */
    constructor(iconTint: IconTint<*>) : this(20)

    override operator fun invoke(): Any? {
        when (caseIndex) {
            0 -> return CallLogBNRClientImpl.getInstance()
            // The cast throws ClassCastException if decorate returns any other type. The same
            // applies to cases 2 and 26.
            1 -> return Decorator.decorate(ServiceFactory(18)) as SessionStore
            2 -> return Decorator.decorate(ContactQuery(9)) as CallLogRestoreModel
            3 -> return AppContext.getContext()
            4 -> {
                val salesCode = CarrierUtils.getSalesCode()
                // A null sales code matches neither value, so the result is false.
                return "VZW" == salesCode || "VPP" == salesCode
            }
            5 -> return PreferenceWrapper("cmc_rcs_settings")
            6 -> return PreferenceWrapper(null as String?)
            7 -> return ContinuityState()
            8 -> {
                // The result is logged before it is returned, and it is boxed as a Boolean.
                val installed = AppContext.isPackageInstalled("com.samsung.android.mdecservice")
                AppContext.logInfo("ContinuityDataSource", "isCmcServiceInstalled (mdecservice package exist) $installed")
                return installed
            }
            9 -> {
                val enabled = AppContext.isPackageEnabled(0, "com.samsung.android.mdecservice")
                AppContext.logInfo("ContinuityDataSource", "isCmcPackageEnabled (mdecservice package enable) $enabled")
                return enabled
            }
            10 -> {
                val source = ContinuityDataSource.eventSource.value as EventSource
                val stream = source.observe(3)
                val mapper = ResultMapper(17)
                // Kind 26 makes CallbackAdapter.accept forward each item to the ResultMapper.
                val adapter = CallbackAdapter(26, mapper)
                // Errors from the stream go to the shared error consumer, and completion runs an
                // empty action.
                return ChainedObservable(stream, adapter, RxFunctions.ERROR_CONSUMER, RxFunctions.EMPTY_ACTION)
            }
            11 -> {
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
                // Every listener list and observer starts as null. Case 12 creates the lists
                // lazily.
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
                val context: Context = AppContext.getContext()
                Log.i("CmcSettingManager", "init : CmcSettingManager version : 2.1.3, context : $context")
                try {
                    context.packageManager.getPackageInfo("com.samsung.android.mdecservice", 0)
                } catch (e: PackageManager.NameNotFoundException) {
                    Log.e("CmcSettingManager", "cmc package is not exist : $e")
                    // The manager is still returned, with a null context, so callers always get an
                    // instance.
                    return manager
                }
                // The context is set only after the package lookup succeeds. A null context is how
                // case 12 detects that the package is absent.
                manager.context = context
                return manager
            }
            12 -> {
                // Registers the CMC change listeners, each feeding the same channel.
                val channel = BufferChannel()
                val manager = ContinuityDataSource.settingManager.value as CmcSettingManager
                val deviceInfoListener = ScopeHolder(channel)
                Log.d("CmcSettingManager", "registerListener : CmcDeviceInfoChangedListener")
                // A manager from case 11 whose package lookup failed has a null context, so each
                // block only logs and registers nothing. The flow is still returned.
                if (manager.context == null) {
                    Log.e("CmcSettingManager", "context is null")
                } else {
                    // The lists start as null from case 11, so each one is created here before the
                    // first add. Adding before registerObserver means the listener is already in
                    // place when the observer is set up.
                    if (manager.deviceInfoListeners == null) {
                        manager.deviceInfoListeners = ArrayList()
                    }
                    manager.deviceInfoListeners.add(deviceInfoListener)
                    manager.registerObserver(7)
                }
                val activationListener = DispatcherHolder(channel)
                Log.d("CmcSettingManager", "registerListener : CmcActivationInfoChangedListener")
                if (manager.context == null) {
                    Log.e("CmcSettingManager", "context is null")
                } else {
                    if (manager.activationListeners == null) {
                        manager.activationListeners = ArrayList()
                    }
                    manager.activationListeners.add(activationListener)
                    manager.registerObserver(1)
                }
                val callActivationListener = ContextHolder(channel)
                Log.d("CmcSettingManager", "registerListener : CmcCallActivationInfoChangedListener")
                if (manager.context == null) {
                    Log.e("CmcSettingManager", "context is null")
                } else {
                    if (manager.callActivationListeners == null) {
                        manager.callActivationListeners = ArrayList()
                    }
                    manager.callActivationListeners.add(callActivationListener)
                    manager.registerObserver(3)
                }
                val messageActivationListener = ExecutorHolder(channel)
                Log.d("CmcSettingManager", "registerListener : CmcMessageActivationInfoChangedListener")
                if (manager.context == null) {
                    Log.e("CmcSettingManager", "context is null")
                } else {
                    if (manager.messageActivationListeners == null) {
                        manager.messageActivationListeners = ArrayList()
                    }
                    manager.messageActivationListeners.add(messageActivationListener)
                    manager.registerObserver(2)
                }
                val lineInfoListener = SchedulerHolder(channel)
                Log.d("CmcSettingManager", "registerListener : CmcLineInfoChangedListener")
                if (manager.context == null) {
                    Log.e("CmcSettingManager", "context is null")
                } else {
                    if (manager.lineInfoListeners == null) {
                        manager.lineInfoListeners = ArrayList()
                    }
                    manager.lineInfoListeners.add(lineInfoListener)
                    manager.registerObserver(6)
                }
                // All five listeners write into this one channel, so the returned flow merges
                // device, activation, call, message and line changes.
                return BufferedFlow(channel, StartupTaskRunnable(23), 0)
            }
            13 -> return DividerMenuPresenter()
            14 -> return CallDateFormatter
            15 -> return com.bumptech.glide.d_2.u()
            16 -> return AppComponents.getInstance()
            17 -> return AppServices.shared
            18 -> return DataUsageUtils
            19 -> {
                // A missing property becomes an empty string, so the result is never null.
                return SemSystemProperties.get("ro.build.characteristics") ?: ""
            }
            20 -> {
                val kind = DescriptorKind.OBJECT
                val typeParameters = emptyArray<Descriptor>()
                // With the fixed non-blank name and OBJECT kind, neither check throws.
                if ("kotlin.Unit".isBlank()) {
                    throw IllegalArgumentException("Blank serial names are prohibited")
                }
                if (kind == DescriptorKind.CLASS) {
                    throw IllegalArgumentException("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead")
                }
                val builder = DescriptorBuilder("kotlin.Unit")
                // The element count comes from a builder that has just been created with no
                // further setup.
                return DescriptorImpl("kotlin.Unit", kind, builder.elementNames.size, typeParameters.toList(), builder)
            }
            21 -> return false
            22 -> return Unit
            23 -> return ContactLabels.getInstance()
            24 -> return AppServices.shared
            25 -> return FeatureFlags.getInstance()
            26 -> return Decorator.decorate(DecorationFlags(25)) as CallLogSource
            27 -> return AppComponents.getInstance()
            28 -> return BaseUtils.getInstance()
            else -> return AppUtils.getInstance()
        }
    }
}
