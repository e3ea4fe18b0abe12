package app.service2

import android.net.ConnectivityManager
import app.factory3.CommonUtils
import app.contacts.provider.AccountFilterStore as ContactRepository
import decorator.Decorator
import app.di.factory.DependencyFactory
import app.dialer.data.BackupPreferenceModel
import app.dialer.data.VeldeNorLogs
import app.dialer.data.DialerPreferenceModel
import app.dialer.data.PreferenceModel
import app.dialer.util.ColorUtils
import app.feature.FeatureConstants
import app.feature.SettingsProvider
import app.location.NumberLocationModel
import app.Logger2
import app.photo.PhotoDataSource as PhotoCacheStore
import app.network.NetworkStatus
import app.datasource.notification.NotificationDataSource as NotificationHolder
import lookup.LookupService as NumberLocationSource
import app.number.NumberLocationSourceFactory
import app.zenrero.ZenreRoModel
import app.photo.PhotoDataSource
import app.photo2.PhotoModelImpl
import app.places.LocalStorageDataSource
import app.places.PlacesGoogleGeocodeDataSource
import app.util.ConstantNames
import app.work.ContactLookup
import com.google.gson.Gson
import com.samsung.android.dialtacts.util.CscFeatureUtil
import java.util.function.Supplier
import model2.PackageModel

/**
 * Each type code selects one branch; a code no branch lists throws.
 */
class ServiceFactory (val type: Int) : Supplier<Any> {
    override fun get(): Any = when (type) {
        0 -> ActiveNotificationChecker(manager = Decorator.decorate(DependencyFactory(25)) as NotificationHolder)
        // The cast throws if getSystemService returns null instead of a ConnectivityManager.
        1 -> NetworkStatus(connectivityManager = Logger2.context().getSystemService("connectivity") as ConnectivityManager)
        3 -> run {
            val settingModel = SettingsProvider.createSettingModel()
            val packageModel = managers.ManagerFactories.createPackageModel()
            val opStyleCHN = CscFeatureUtil.isOpStyleCHN()
            // The source type stays 1 outside CHN op style. Under CHN it becomes 2 when the
            // package model reports support, else 3.
            var sourceType = 1
            val targetOperatorSource: NumberLocationSource?
            if (opStyleCHN) {
                sourceType = if (PackageModel.isTencentPnlSupported()) 2 else 3
                // Only CHN op style gets a target operator source, always from factory code 1.
                // Everywhere else NumberLocationModel receives null.
                targetOperatorSource = Decorator.decorate(NumberLocationSourceFactory(1)) as NumberLocationSource
            } else {
                targetOperatorSource = null
            }
            // This must run after sourceType is settled, so CHN with support builds from factory
            // code 2, not 1.
            val numberDetailsSource = Decorator.decorate(NumberLocationSourceFactory(sourceType)) as NumberLocationSource
            // Logs the provider name for the code that was actually chosen.
            Logger2.log(
                "NumberLocationModelFactory", "numberLocationDataSource : " + ConstantNames.providerName(sourceType)
            )
            // NumberLocationModel is Java: its parameters go by position (primary source,
            // fallback source, setting model, package model, SIM configuration).
            NumberLocationModel(
                numberDetailsSource,
                targetOperatorSource,
                settingModel as app.settings.SuspendMarker,
                packageModel,
                CommonUtils.createDecoratedFs()
            )
        }
        6 -> run {
            // The phone account model as AppServices builds it, and the tachyon model of MarkerFactories.
            val source = contacts.source.PhoneAccountModel(telecom.TelecomDataSource(), app.voicemail.VoicemailNotifier.create())
            val config = markers.MarkerFactories.createServiceContract()
            ZenreRoModel(accountProvider = source, tachyonModel = config)
        }
        9 -> run {
            val telephonyModel = ColorUtils.createTelephonyModel()
            PackageModel().apply {
                this.telephonyModel = telephonyModel
            }
        }
        10 -> ContactRepository(resolver = ConstantNames.contentResolverFor("getContentResolver(...)"))
        12 -> run {
            // Every Decorator.decorate result is cast to the expected type, and a mismatch throws
            // ClassCastException when get() runs.
            val photoCacheStore = PhotoCacheStore(Logger2.context().contentResolver)
            PhotoModelImpl(photoCacheStore)
        }
        // Codes 19, 20 and 21 all build on FeatureConstants.defaultInstance.
        19 -> PreferenceModel(FeatureConstants.defaultInstance)
        20 -> run {
            val preference = FeatureConstants.defaultInstance
            val backupModel = BackupPreferenceModel(preference)
            Gson()
            backupModel
        }
        21 -> run {
            val logger = VeldeNorLogs.logger
            val preference = FeatureConstants.defaultInstance
            DialerPreferenceModel(logger, preference)
        }
        // Code 22 yields the Boolean true rather than a service, so callers must not assume every
        // result is an object of one service type.
        22 -> true
        25 -> PlacesGoogleGeocodeDataSource()
        26 -> LocalStorageDataSource()
        29 -> app.places.ContentResolverHolder()
        // Kinds 2, 4, 5, 7, 8, 11, 13-18, 23, 24, 27, 28 and the old default (ItemStrategy), which nothing constructs, are
        // in ServiceFactoryLegacyKinds; an unlisted kind throws.
        else -> throw IllegalArgumentException("ServiceFactory: unknown type $type")
    }
}

/** The telephony data source PackageModel reads (the FenmeVanConfig ColorUtils builds for the SIM models). */
private fun ColorUtils.createTelephonyModel(): dialer.FenmeVanConfig = ColorUtils.createRdFacade()

/** The app's content resolver (the message names the call whose result must not be null). */
private fun ConstantNames.Companion.contentResolverFor(call: String): android.content.ContentResolver =
    requireNotNull(Logger2.context().contentResolver) { call }
