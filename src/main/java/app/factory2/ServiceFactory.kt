/*
 * Builds service and data objects on demand through the Supplier interface. Each branch collects
 * its dependencies from Logger2's app context, SettingsProvider, CommonUtils or FeatureFlags, or
 * by passing other kind-keyed suppliers (ServiceProvider, BackupDataSourceSupplier,
 * ProfileFactory, ServiceSupplier) through Decorator.decorate, and then constructs the result.
 * Callers receive Any and must cast it to the type their kind produces. Nothing is cached, so
 * every get call runs its branch again.
 */
package app.factory2

import account.AccountDataSource
import android.content.Context
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.telephony.satellite.wrapper.SatelliteManagerWrapper
import android.view.accessibility.AccessibilityManager
import app.accessibility.AccessibilityStateSource
import app.backup3.BackupDataSourceSupplier
import resource.BlockedCallsModule
import app.cache.CallLogCache
import carrier.feature.CarrierCodeSource as CallerIdRepository
import app.callfilter.ProfileFactory
import app.callscreening.CallScreeningModel
import app.spam.GalsaLioModel as CapabilityModel
import app.dialer.carrier.CarrierFeatureModel
import app.Logger2
import app.contacts11.ContentResolverHolder
import app.search.ContactSearchRepository
import app.coroutine.CoroutineUtils
import decorator.Decorator
import app.vvm.VvmDataSource as DefaultDialerSource
import app.dialer.util.ColorUtils
import androidx.room.Room
import app.feature.SettingsProvider
import app.ims.factory.RcsStartUpHelper
import app.loader2.ScParserDataSource
import app.contacts.speeddial.SpeedDialDataSource
import app.softphone.model.SoftPhoneModel
import profile.ProfileResolver
import app.providers.ServiceSupplier
import app.rcs.datasource.ImsDataSource
import app.search.ContactSearchEngine
import app.braravio.RallaTorDataSource
import app.softphone.SoftphoneSource
import model.spam.GalsaLioModel
import speeddial.SpeedDialModel
import app.speeddial2.ContentColumns
import app.usage.UsageReportDataSource
import app.util5.ParcelUtils
import carrier.match.CarrierMatchChecker
import com.samsung.android.dialtacts.model.internal.widget.PeldeVanWidgetDatabase
import data.provider.ContentResolverWrapper
import data.restriction.RestrictionPolicyResolver
import dialer.TelephonyDataSource
import app.factory3.CommonUtils
import java.util.function.Supplier

/**
 * Each kind selects one object to build. Any unlisted value, including negatives, throws (the old
 * VelvoLiaUpdater default is in ServiceFactoryLegacyKinds).
 */
class ServiceFactory(
    private val kind: Int,
) : Supplier<Any> {
    override fun get(): Any =
        when (kind) {
            0 -> LazyPair()
            1 -> {
                val contentResolver = Logger2.getAppContext().contentResolver
                // The nullable cast passes a null service through to TelephonyDataSource instead
                // of throwing. By contrast, kind 16's non-null cast throws if the service is
                // missing.
                val telephonyManager =
                    Logger2.getAppContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
                val subscriptionManager = SubscriptionManager.from(Logger2.getAppContext())

                // When SatelliteManagerWrapper is absent at runtime, the NoClassDefFoundError is
                // swallowed and TelephonyDataSource receives null. Other errors from getInstance
                // still propagate.
                var satelliteManagerWrapper: SatelliteManagerWrapper? = null
                try {
                    satelliteManagerWrapper = SatelliteManagerWrapper.getInstance(Logger2.getAppContext())
                } catch (ignored: NoClassDefFoundError) {
                }

                TelephonyDataSource(
                    telephonyManager,
                    subscriptionManager,
                    contentResolver,
                    satelliteManagerWrapper,
                )
            }
            // RallaTorDataSource casts this setting model to app.settings.SettingModel when it
            // reads the KT provider setting, so at runtime it must be that type or those reads
            // throw ClassCastException.
            2 -> {
                val rallaTorProvider =
                    app.rallator.RallaTorDataSource(Logger2.getAppContext().contentResolver)
                val rallaTorSettings =
                    app.rallator.RallaTorDataSource2(Logger2.getAppContext().contentResolver)
                val settingModel = SettingsProvider.createSettingModel()
                RallaTorDataSource(rallaTorProvider, rallaTorSettings, settingModel)
            }
            // Kind 3 (app.callscreening's CallScreeningModel) is constructed only by app.lazy.DecoratedSupplier, which nothing names:
            // ServiceFactoryLegacyKinds.
            4 -> {
                val contentResolver = Logger2.getAppContext().contentResolver
                ImsDataSource(contentResolver)
            }
            5 -> {
                val contentResolver = Logger2.getAppContext().contentResolver
                // The holder is created empty and then given the resolver, so the returned holder
                // already carries it.
                val contentResolverHolder = ContentResolverHolder()
                contentResolverHolder.resolver = contentResolver
                contentResolverHolder
            }
            7 -> {
                // The cast to CarrierCodeSource (imported as CallerIdRepository) is non-null, so a
                // null result from decorate throws here rather than reaching CarrierFeatureModel.
                val callerIdRepository =
                    (Decorator.decorate(ServiceProvider(0)) as CallerIdRepository)
                val featureProvider = CommonUtils.createFeatureProvider()
                CarrierFeatureModel(callerIdRepository, featureProvider)
            }
            8 -> ScParserDataSource()
            9 -> UsageReportDataSource()
            10 -> {
                // This is also a non-null cast, so decorate must return a SoftphoneSource or
                // construction fails.
                val softphoneSource =
                    (Decorator.decorate(BackupDataSourceSupplier(5)) as SoftphoneSource)
                SoftPhoneModel(softphoneSource)
            }
            11 -> {
                val mainPreferences = SettingsProvider.createSettingModel()
                val featureProvider = CommonUtils.createFeatureProvider()
                val simContactLimits = CommonUtils.createSimContactLimits()
                val callStateObserver = com.bumptech.glide.c_2.m()
                val profileResolver =
                    (Decorator.decorate(ProfileFactory(19)) as ProfileResolver?)
                CarrierMatchChecker(
                    mainPreferences,
                    featureProvider,
                    simContactLimits,
                    callStateObserver,
                    profileResolver,
                )
            }
            12 -> RestrictionPolicyResolver()
            13 -> {
                val contentResolver = Logger2.getAppContext().contentResolver
                ContentResolverWrapper(contentResolver)
            }
            // This is model.spam.GalsaLioModel, built with no arguments. Kind 18 builds
            // app.spam.GalsaLioModel, imported as CapabilityModel, which is a different class.
            14 -> GalsaLioModel()
            15 -> {
                val contactSearchEngine =
                    (Decorator.decorate(ProfileFactory(25)) as ContactSearchEngine?)
                ContactSearchRepository(contactSearchEngine)
            }
            16 -> {
                // The non-null cast throws if the system returns no AccessibilityManager.
                val accessibilityManager =
                    Logger2.getAppContext().getSystemService(Context.ACCESSIBILITY_SERVICE)
                        as AccessibilityManager
                AccessibilityStateSource(accessibilityManager)
            }
            17 -> {
                val contentResolver = Logger2.getAppContext().contentResolver
                // DefaultDialerSource is the import alias of app.vvm.VvmDataSource.
                DefaultDialerSource(contentResolver)
            }
            18 -> {
                val deviceCapabilityApi = CommonUtils.createDeviceCapabilityApi()
                val callStateObserver = com.bumptech.glide.c_2.m()
                // Here the capability API and the call state observer are passed to
                // app.spam.GalsaLioModel, which is imported under the name CapabilityModel.
                CapabilityModel(deviceCapabilityApi, callStateObserver)
            }
            19 -> {
                val contentResolver = Logger2.getAppContext().contentResolver
                AccountDataSource(contentResolver)
            }
            21 -> CallLogCache()
            22 -> ContentColumns()
            23 -> {
                // SpeedDialDataSource may be null here. SpeedDialModel receives whatever decorate
                // returns.
                val phoneAccountStore = (Decorator.decorate(ServiceSupplier(2)) as SpeedDialDataSource?)
                val deviceCapabilityApi = CommonUtils.createDeviceCapabilityApi()
                // SpeedDialModel receives the feature config from FeatureFlags rather than the
                // deviceCapabilityApi created on the line above.
                SpeedDialModel(phoneAccountStore, features.FeatureFlags.getFeatureConfig())
            }
            28 -> RcsStartUpHelper()
            // Kinds 6, 20, 24, 25, 26, 27 and the old default are in ServiceFactoryLegacyKinds.
            else -> throw IllegalArgumentException("ServiceFactory: unknown kind $kind")
        }
}
