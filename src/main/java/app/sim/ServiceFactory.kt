/*
 * Maps an integer code, fixed when the factory is made, to the dependency that code stands for,
 * built or fetched anew on every get() call. Most branches build their own inputs by making
 * another supplier with a code, passing it through Decorator.decorate and casting the result to
 * the type they need, so one code's result depends on what those nested suppliers return. Several
 * codes chain within this factory: 9 takes its searcher from 10, 15 falls back to 16 for its tone,
 * 21 takes its provider client from 22 and 26 takes its data source from 23. Codes 4, 8 and 13
 * hand back a named object itself, and 3 and 20 hand back a lazily built value, so only those
 * results are shared between calls. The factory keeps no state besides its code.
 */
package app.sim

import android.provider.Settings
import account2.AccountDataSource
import app.accountsupply.AccountSupplier
import app.activity.ActivityStatus
import app.activity.ActivityStatusHolder
import app.util3.AppUtils
import app.state.QuabeBexFileCopier
import app.call.block.BlockNumberModel
import app.callfilter.ProfileFactory
import app.calllog.FenvoTiaSource
import app.calllogsupply.CallLogSupplier
import app.calls.settings.CallSettingProviderDataSource
import app.samsung.SamsungProviderClient
import app.samsung.SamsungProviderContract
import app.device2.DeviceCapabilityApi
import app.Logger2
import sim2.SimInfoDataSource
import accounttype.model.AccountTypeLoader
import app.contacts.accounts.ServiceHolder
import contacts.rawdata.RawContactDataHelper
import app.core.CoreConfigs
import app.core.CoreProviders
import app.datasource.DataSourceSupplier
import device.config.DeviceConfigurationModel
import app.devicehelper.DeviceHelperHolder
import app.di.Components
import app.di.DialerModules
import app.dialer.util.ColorUtils
import app.yellowpage.SettingsProvider as DialerConfig
import app.provider2.ServiceFactory as DialerSupplier
import contacts.search.DialpadSearcher
import app.dialpad.dsds.DialpadInputFieldViewManager
import app.dialpad.model.DialpadModel
import dialpad.tone.DataSourceFactory
import dialpad.tone.DialpadToneDataSource
import dialpad.tone.ToneDataSource as ToneSource
import app.contract.DuoModelImpl
import app.feature.FeatureLifecycle
import app.settings.SettingsRepository as FeatureSettings
import app.feature.SettingsProvider
import app.provider2.ServiceFactory as FilterSupplier
import app.provider2.ScreenCallProvider as NumberFilter
import app.helpers.Helpers
import app.factory3.CommonUtils
import logging.LogUtils
import app.places2.ListDataLoader
import app.places2.PlaceDetailModel
import app.places.PlacesPhotoDataSource
import app.util4.ModelNameUtils
import app.places2.PlacesLocationModel
import app.places2.PlacesManagerModel
import app.repository.RepositorySupplier
import app.rallator.RallaTorDataSource
import app.rallator.RallaTorDataSource2
import repository.QmEncryptedCallDataSource as SpeedDialSource
import app.sync.xml.SyncXmlResolver
import account.AccountSource
import app.providers.ServiceSupplier as SyncSupplier
import app.text.TextCompare
import app.util4.DialpadToneModel
import decorator.Decorator
import com.samsung.android.dialtacts.util.CscFeatureUtil
import java.util.function.Supplier

/**
 * The code is public and read-only, so a factory's kind never changes after construction; because
 * it is a Supplier<Any?>, callers must cast what get() returns to the type they expect.
 */
class ServiceFactory(@JvmField val type: Int) : Supplier<Any?> {

    /**
     * Each branch ends in the value it builds; a caller's cast to the wrong type fails with
     * ClassCastException only at the caller.
     */
    override fun get(): Any? {
        // Any type code not listed below, including negative ones, falls through to a
        // QuabeBexFileCopier.
        return when (this.type) {
            // Kinds 5, 11, 12, 14, 18, 19, 25, 27, 28 are constructed by nothing here: ServiceFactoryLegacyKinds.kt holds them.
            5, 11, 12, 14, 18, 19, 25, 27, 28 -> throw IllegalArgumentException("ServiceFactory kind $type is not built here")
            // Kind 2 is the place detail screen's model (CallHistoryState.presenter, read by PlaceDetailPresenter).
            2 -> {
                // The places service type (never 0 once computed), as kind 6 reads it.
                val userId = PlacesManagerModel.get().placesServiceType
                ModelNameUtils.throwIfNullCheck(userId)
                // Both facades below are made from the same service type, so the detail source and
                // the list loader always address one service type.
                PlaceDetailModel(
                    // The detail source is the places server's search data source of this service type; the log
                    // source is the places event tracker of this service type (kind 6's); photos download directly.
                    ColorUtils.createServiceTypeFacade(userId).getSettingsDao(),
                    ListDataLoader(ColorUtils.createServiceTypeFacade(userId).apiClientHolder()),
                    PlacesPhotoDataSource()
                )
            }
            // Kind 17 is built by providers.ServiceSupplier kind 28 (SimContactModel's SIM record source).
            17 -> {
                // The resolver is set right after construction inside apply, so the returned
                // source already carries the app's content resolver.
                SimInfoDataSource().apply {
                    resolver = Logger2.appContext().contentResolver
                }
            }
            0 -> {
                // The decorated model factory must come back as a Marker, or the cast throws
                // ClassCastException before any SimIconSource is made.
                SimIconSource(
                    Decorator.decorate(contract.ModelFactory(12)) as app.continuity.Marker
                )
            }
            1 -> {
                CommonUtils.createQueryService()
                val accountTypeProvider = AppUtils.accountTypeProvider()
                // Kind 1's two discarded lookups (types that exist nowhere) are in ServiceFactoryLegacyKinds.kt.
                RawContactDataHelper(accountTypeProvider)
            }
            3 -> {
                // The lazy value is built on the first read only, so every later kind 3 request
                // gets the same instance.
                Components.componentsLazy.value
            }
            4 -> {
                // The object itself is returned, so all kind 4 callers share it.
                DialerModules
            }
            6 -> {
                // Unlike kind 2, this branch passes the service type on without the null check.
                ListDataLoader(
                    // The places component of the current places service type, as ContactsFeatures picks it.
                    ColorUtils.createServiceTypeFacade(PlacesManagerModel.get().placesServiceType).apiClientHolder()
                )
            }
            7 -> {
                // The loader's account source comes from AccountSupplier kind 14 and its sync XML
                // resolver from SyncSupplier kind 8, each decorated before the cast.
                AccountTypeLoader(
                    CommonUtils.createQueryService(),
                    CoreProviders.syncController(),
                    CommonUtils.createPreferenceService(),
                    Decorator.decorate(AccountSupplier(14)) as AccountDataSource,
                    Decorator.decorate(SyncSupplier(8)) as SyncXmlResolver
                )
            }
            8 -> {
                ServiceHolder
            }
            9 -> {
                // The searcher is this factory's own kind 10, decorated, so changing kind 10
                // changes what the dialpad model searches with.
                val searcher = Decorator.decorate(ServiceFactory(10)) as DialpadSearcher
                // The call log facade: the common call log model (SIM/account checks such as
                // isGoogleFiSim), built by the providers supplier's kind 16.
                val callLogFacade = Decorator.decorate(app.providers.ServiceSupplier(16)) as calllog4.CallLogsCommonModel
                val fenvoTiaSource = Decorator.decorate(CallLogSupplier(6)) as FenvoTiaSource
                // The search configuration: call log provider queries (resolver + selection builder).
                val searchConfig = app.calllog3.CallLogDataSource(Logger2.appContext().contentResolver)
                val speedDialSource = Decorator.decorate(RepositorySupplier(2)) as SpeedDialSource
                val settingModel = SettingsProvider.settings as app.settings.SettingModel
                // The roaming auto-dial model (overseas / PLMN checks), the places supplier's kind 26.
                val roamingModel = Decorator.decorate(app.places.factory.ServiceSupplier(26)) as app.roaming.RoamingAutoDialerModel
                val glideModel = com.bumptech.glide.c_2.m()
                // The contact lookup by phone number, the dependency factory's kind 21.
                val contactLookup = Decorator.decorate(app.di.factory.DependencyFactory(21)) as app.data.PhoneLookupModel
                // A new DeviceModeHelper is made for each dialpad model, reading resources from
                // the app context.
                val statusHolder = device.DeviceModeHelper()
                // The country ISO source (geo model).
                val countryCodeResolver = CommonUtils.createDecoratedFs()
                val preferenceModel = app.phone.AppServices.shared.getDialerPreferenceModel()
                // The yellow page source (the providers' kind 2) the model's provider query reads.
                val dialerConfig = Decorator.decorate(DialerSupplier(2)) as DialerConfig
                val featureFlags = flags.FeatureFlags.getCurrent()
                CommonUtils.createQueryService()
                // The arguments are positional, so their order must match DialpadModel's
                // constructor exactly.
                DialpadModel(
                    searcher,
                    callLogFacade,
                    fenvoTiaSource,
                    searchConfig,
                    speedDialSource,
                    settingModel,
                    roamingModel,
                    glideModel,
                    contactLookup,
                    statusHolder,
                    countryCodeResolver,
                    preferenceModel,
                    dialerConfig,
                    featureFlags
                )
            }
            10 -> {
                DialpadSearcher(Logger2.appContext().contentResolver)
            }
            13 -> {
                DialpadInputFieldViewManager
            }
            15 -> {
                // The setting model is cast to SettingModel below to reach its store, so a
                // different implementation would throw ClassCastException here.
                val settingsProvider = SettingsProvider.createSettingModel()
                val model = CoreConfigs.deviceConfiguration() as DeviceConfigurationModel
                // Only when this support check is true is the custom sound theme path allowed to
                // choose the tone.
                val dap3Enabled = model.isDialerSoundThemeSupported()
                val store = (settingsProvider as app.settings.SettingModel).store
                // Settings.System.getString returns null when the key is unset, which sends the
                // tone choice past the theme branch.
                val soundTheme = Settings.System.getString(
                    store.resolver,
                    "dialer_sound_theme_path",
                )
                val systemSound = Settings.System.getString(
                    store.resolver,
                    "system_sound",
                )

                val systemSoundPath: String?
                if ((model.mHolder as DeviceHelperHolder).systemSoundEnabled.value) {
                    // For example, system_sound "Fun" selects Dial_Fun.ogg; any value other than
                    // the three listed, or null, leaves the path null.
                    systemSoundPath = if (TextCompare.matches("Calm", systemSound, true)) {
                        "/system/media/audio/ui/Dial_Calm.ogg"
                    } else if (TextCompare.matches("Fun", systemSound, true)) {
                        "/system/media/audio/ui/Dial_Fun.ogg"
                    } else if (TextCompare.matches("Retro", systemSound, true)) {
                        "/system/media/audio/ui/Dial_Retro.ogg"
                    } else {
                        null
                    }
                } else {
                    systemSoundPath = null
                }
                LogUtils.logValue("systemSoundPath : ", systemSoundPath, "DeviceConfigurationModel")
                // The tone source is picked in priority order: the theme path when supported and
                // set, else the system sound path, else the default tone source from kind 16. For
                // example, with theme support off, the flag on and system_sound "Retro", the
                // Dial_Retro.ogg path is used.
                val tone = if (dap3Enabled && soundTheme != null) {
                    Decorator.decorate(DataSourceFactory(soundTheme, 0)) as ToneSource
                } else if (systemSoundPath != null) {
                    Decorator.decorate(DataSourceFactory(systemSoundPath, 0)) as ToneSource
                } else {
                    Decorator.decorate(ServiceFactory(16)) as ToneSource
                }
                // The number filter comes from the filter supplier's kind 0 and the feature
                // settings from SyncSupplier kind 10, both decorated.
                val numberFilter = Decorator.decorate(FilterSupplier(0)) as NumberFilter
                val featureSettings = Decorator.decorate(SyncSupplier(10)) as FeatureSettings
                DialpadToneModel(
                    tone,
                    numberFilter,
                    settingsProvider,
                    featureSettings,
                )
            }
            16 -> {
                DialpadToneDataSource()
            }
            20 -> {
                // The lazily built value is shared across calls and is cast to ActivityStatus
                // before being returned.
                ActivityStatusHolder.activityStatusLazy.value as ActivityStatus
            }
            21 -> {
                // The Duo model gets a provider client from this factory's kind 22, a new setting
                // model and the CSC video call flag read at build time.
                DuoModelImpl(
                    Decorator.decorate(ServiceFactory(22)) as SamsungProviderContract,
                    SettingsProvider.createSettingModel(),
                    CscFeatureUtil.isDuoVideoCallSupported(),
                )
            }
            22 -> {
                SamsungProviderClient(Helpers.contentResolver("getContentResolver(...)"))
            }
            23 -> {
                RallaTorDataSource(Helpers.contentResolver("getContentResolver(...)"))
            }
            24 -> {
                RallaTorDataSource2(Helpers.contentResolver("getContentResolver(...)"))
            }
            26 -> {
                // The block model pairs the call setting data source from DataSourceSupplier kind
                // 1 with this factory's kind 23 data source.
                BlockNumberModel(
                    Decorator.decorate(DataSourceSupplier(1)) as CallSettingProviderDataSource,
                    Decorator.decorate(ServiceFactory(23)) as RallaTorDataSource
                )
            }
            else -> QuabeBexFileCopier()
        }
    }
}
