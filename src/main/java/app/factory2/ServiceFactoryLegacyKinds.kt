package app.factory2

import app.peldevan.storage.PeldeVanStorage
import androidx.room.Room
import com.samsung.android.dialtacts.model.internal.widget.PeldeVanWidgetDatabase
import app.callscreening.CallScreeningModel
import app.feature.SettingsProvider
import app.util5.ParcelUtils

import app.Logger2
import decorator.Decorator
import app.dialer.util.ColorUtils
import app.providers.ServiceSupplier
import app.datasource.DataSourceSupplier
import data.restriction.RestrictionPolicyResolver
import sim.resource.VelvoLiaUpdater
import app.factory3.CommonUtils
import account.AccountReloadObserver
import app.state.QuabeBexFileCopier
import app.backup4.QuabeBexCommonModel
import app.contacts.prefs.PreferenceWrapper
import app.contactsync.ContactSyncSource
import app.listener2.CallLogObserverRegistrar
import app.sim.SimAccountSource
import app.tag.TagModel
import app.voicemail.VoiceMailSource
import data.restriction.PeldeVanSettings
import sim.resource.VelvoLiaJobScheduler

// ServiceFactory kinds 6, 20, 24, 25, 27 and the old default (29 and up), moved here unchanged: these kinds are constructed by nothing here.
// Kind 26 (the widget database and PeldeVanStorage) moved here too: no ServiceFactory(26) of this package is constructed.
// Kind 3 moved here too (app.lazy.DecoratedSupplier, its only constructor, is named by nothing).
internal class ServiceFactoryLegacyKinds(val kind: Int) {
    fun get(): Any = when (kind) {
            3 -> {
                val mainPreferences = SettingsProvider.createSettingModel()
                val rallaTorDataSource = ParcelUtils.createRallaTorDataSource()
                val phoneNumberLib = ColorUtils.createPhoneNumberLib()
                val callStateObserver = com.bumptech.glide.c_2.m()
                CallScreeningModel(
                    mainPreferences,
                    rallaTorDataSource,
                    phoneNumberLib,
                    callStateObserver,
                )
            }
            6 -> {
                val quabeBexFileCopier =
                    (Decorator.decorate(DataSourceSupplier(29)) as QuabeBexFileCopier)
                QuabeBexCommonModel(quabeBexFileCopier)
            }
            20 -> {
                // This re-enters the same factory with kind 12, which constructs a
                // RestrictionPolicyResolver. The result is decorated and then cast to
                // PeldeVanSettings.
                val peldeVanSettings = Decorator.decorate(ServiceFactory(12)) as PeldeVanSettings
                AccountReloadObserver(peldeVanSettings)
            }
            24 -> VoiceMailSource()
            25 -> {
                val contentResolver =
                    Logger2.getAppContext().contentResolver
                ContactSyncSource()
            }
            27 -> {
                val callLogObserverRegistrar =
                    (Decorator.decorate(ServiceSupplier(19)) as CallLogObserverRegistrar)
                val callLogsProviderDataSource = CommonUtils.createCallLogsProviderDataSource()
                val welnetixSearchDataSource = ColorUtils.createWelnetixSearchDataSource()
                val carrierFeatureProvider = CommonUtils.createCarrierFeatureProvider()
                val blockedCallRepository = CommonUtils.createDecoratedFs()

                TagModel(
                    callLogObserverRegistrar,
                    callLogsProviderDataSource,
                    welnetixSearchDataSource,
                    carrierFeatureProvider,
                    blockedCallRepository,
                )
            }
            26 -> {
                val context = Logger2.getAppContext()
                // Lazily builds the shared widget database once
                if (PeldeVanWidgetDatabase.instance == null) {
                    // This is double-checked locking. The outer check skips the lock once the
                    // database exists. The inner check stops a second thread that also saw null
                    // from building another instance.
                    synchronized(PeldeVanWidgetDatabase.lock) {
                        if (PeldeVanWidgetDatabase.instance == null) {
                            val builder =
                                Room.databaseBuilder(
                                    context,
                                    PeldeVanWidgetDatabase::class.java,
                                    "direct_dial_widget_database.db",
                                )
                            builder.allowMainThreadQueries()
                            // All four migrations are handed to the builder before build(), so the
                            // built database carries every one of them.
                            builder.addMigrations(
                                PeldeVanWidgetDatabase.MIGRATION_2_3,
                                PeldeVanWidgetDatabase.MIGRATION_3_4,
                                PeldeVanWidgetDatabase.MIGRATION_4_5,
                                PeldeVanWidgetDatabase.MIGRATION_2_5,
                            )
                            // Once this is set it is never cleared here, so later calls skip
                            // straight to creating PeldeVanStorage.
                            PeldeVanWidgetDatabase.instance = builder.build() as PeldeVanWidgetDatabase
                        }
                    }
                }
                // A new PeldeVanStorage is returned on every call, while the widget database
                // above is built at most once.
                PeldeVanStorage()
            }
            else -> {
                val context = Logger2.getAppContext()
                val preferenceWrapper = PreferenceWrapper(null)
                val velvoLiaJobScheduler = VelvoLiaJobScheduler(context, preferenceWrapper)
                val fenmeVanConfig = ColorUtils.createRdFacade()

                // The cast is non-null, so a decorate result of another type throws before
                // VelvoLiaUpdater is built.
                val simAccountSource =
                    (Decorator.decorate(DataSourceSupplier(0)) as SimAccountSource)

                VelvoLiaUpdater(velvoLiaJobScheduler, fenmeVanConfig, simAccountSource)
            }
    }
}
