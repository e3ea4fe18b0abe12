package app.factory

import android.content.Context
import android.provider.Settings
import android.telephony.CarrierConfigManager
import androidx.room.Room
import app.Logger2 as AppContext
import app.voicemail.VoicemailNotifierSource as AccountSource
import app.util5.ParcelUtils
import app.api.SimCacheInfo
import sim2.SimCacheSource
import mivilor.CallHistoryService
import fenmevan.FenmeVanDataSource
import app.carrier.CarrierConfigHolder
import app.clock.ClockSource
import app.common.util.DataUsageUtils
import contacts.storage.ContactDataUtils
import contacts.storage.ContactLabels
import app.contacts.provider.ContactProviderClient
import app.geomodel.CountryCodeResolver as CountryIsoProvider
import app.data.DataSupplier
import app.data.ProfileDataSource
import app.factory4.DecorationFlags
import desktop.DesktopModeHelper
import dialer.blocking.CallSettingsDataSource
import dialer.search.mapping.DialpadDataSource
import app.dialpad.tone.DtmfToneDataSource
import app.peldevan.PeldeVanRepository
import decorator.Decorator
import app.file.FileSource
import app.finder.SimFinder
import app.model2.ModelHolder
import app.ims.ui.ImsUiManagerFactory
import app.kids.KidsRepository
import app.kids.KidsClientHolder
import app.cache.CallLogCache as ContactSettingsStore
import contract.ModelFactory
import app.pair.PairModel
import pde.PersonDataSource
import app.pde.data.PdeDataSource as PdeCache
import app.sim.icon.ContactsPolicy
import app.rallator.PreferenceWrapper
import app.factory2.ServiceProvider
import contacts.query2.QueryFactory
import app.rcs.RcsCapabilityDataSource
import app.reader.ProviderReader
import app.dispatch.SchedulerSetup
import app.phone.AppServices
import app.settings.HandlerFactory
import app.sim.model.CallLogObserver
import app.sim.SimDataSource
import app.sim.model.SimInfoModel
import app.sim.SimModelSource
import app.sim.SimTypeSource
import app.sim.VelvoLiaJobScheduler
import app.sim.SimStateNotifier
import rallator.RallaTorModel
import app.rallator.data.RallaTorCacheSource
import app.braravio.RallaTorProviderDataSource
import quabebex.model.QuabeBexCommonModel
import app.state.QuabeBexFileCopier
import contacts.source.PhoneAccountModel
import app.time.TimeDifference
import app.writer.ProviderWriterImpl
import app.lifeservice.YellowPageManager
import com.samsung.android.dialtacts.model.internal.widget.PeldeVanWidgetDatabase
import java.util.function.Supplier

/**
 * Supplier whose index picks what get() builds. Any index without its own branch, including
 * negatives, falls through to the ContactProviderClient branch.
 */
class ServiceFactory(val index: Int) : Supplier<Any> {
    override fun get(): Any = when (index) {
        0 -> {
            val resolver = com.samsung.android.scloud.lib.setting.k_2.f("getContentResolver(...)")
            MobileServiceDataSource(resolver, SchedulerSetup.schedulers)
        }
        1 -> {
            val context: Context = AppContext.get()
            // Creates the shared widget database once, guarded by double-checked locking
            if (PeldeVanWidgetDatabase.instance == null) {
                // The null check is repeated inside the lock because another thread may have built
                // the database between the outer check and taking the lock. Without it, two
                // databases would be built.
                synchronized(PeldeVanWidgetDatabase.lock) {
                    if (PeldeVanWidgetDatabase.instance == null) {
                        val builder = Room.databaseBuilder(
                            context,
                            PeldeVanWidgetDatabase::class.java,
                            "direct_dial_widget_database.db"
                        )
                        builder.allowMainThreadQueries()
                        builder.addMigrations(
                            PeldeVanWidgetDatabase.MIGRATION_2_3,
                            PeldeVanWidgetDatabase.MIGRATION_3_4,
                            PeldeVanWidgetDatabase.MIGRATION_4_5,
                            PeldeVanWidgetDatabase.MIGRATION_2_5,
                            PeldeVanWidgetDatabase.MIGRATION_5_6,
                            PeldeVanWidgetDatabase.MIGRATION_6_7
                        )
                        // The instance is assigned only after the builder is fully set up, so the
                        // outer check sees non-null only once the database exists.
                        PeldeVanWidgetDatabase.instance = builder.build()
                    }
                }
            }
            // A new repository is returned on every call, while the widget database above is
            // shared and created at most once.
            PeldeVanRepository()
        }
        2 -> KidsRepository(Decorator.decorate(ServiceProvider(15)) as KidsClientHolder)
        3 -> SimDataSource(ContactDataUtils.getDecoratedHelper())
        // Requests index 6 directly and again through index 5, which also decorates index 6.
        4 -> CallLogObserver(
            Decorator.decorate(ServiceFactory(6)) as SimInfoModel,
            Decorator.decorate(ServiceFactory(5)) as SimTypeSource
        )
        5 -> {
            DataUsageUtils.createDecoratedNw()
            AppServices.getCommonModel()
            Decorator.decorate(ServiceFactory(3)) as SimModelSource
            DataUsageUtils.getDecoratedInstance()
            Decorator.decorate(ServiceFactory(6)) as SimInfoModel
            SimTypeSource()
        }
        6 -> {
            val contactListModel = ContactDataUtils.getDecoratedHelper()
            SimInfoModel(
                contactListModel,
                HandlerFactory.createHandler(),
                Decorator.decorate(DataSupplier(8)) as SimCacheSource,
                AppServices.getCommonModel(),
                SimFinder.decorate(),
                ContactDataUtils.getDecoratedRepository()
            )
        }
        7 -> ImsUiManagerFactory.instance
        8 -> SimCacheInfo(Decorator.decorate(ServiceProvider(22)) as CallHistoryService)
        9 -> FenmeVanDataSource(AppContext.get().contentResolver)
        10 -> DesktopModeHelper()
        11 -> YellowPageManager(AppContext.get())
        12 -> PersonDataSource(
            AppContext.get(),
            Decorator.decorate(ServiceProvider(23)) as PdeCache,
            Decorator.decorate(DataSupplier(1)) as ProfileDataSource
        )
        13 -> RallaTorModel(
            Decorator.decorate(DataSupplier(21)) as RallaTorProviderDataSource,
            Decorator.decorate(DataSupplier(22)) as RallaTorCacheSource,
            HandlerFactory.createHandler(),
            ContactLabels.getDecoratedInstance()
        )
        14 -> {
            val contentResolver2 = AppContext.get().contentResolver
            val dataSource = CallSettingsDataSource()
            // The resolver is set before the object is returned, so callers never see it unset.
            dataSource.resolver = contentResolver2
            dataSource
        }
        15 -> DialpadDataSource(AppContext.get().contentResolver)
        16 -> {
            val contentResolver = AppContext.get().contentResolver
            DataUsageUtils.createDecoratedNw()
            val timeDifference = TimeDifference()
            // The time offset is read from settings only once and cached; a missing setting counts as no offset
            if (TimeDifference.difference == -1L) {
                try {
                    // -1L marks "not yet read". If the stored setting is itself -1, the check
                    // stays true and the setting is read again on every call.
                    TimeDifference.difference = Settings.System.getLong(contentResolver, "TIME_DIFFERENCE")
                } catch (e: Settings.SettingNotFoundException) {
                    TimeDifference.difference = 0L
                }
            }
            timeDifference
        }
        17 -> ClockSource()
        18 -> QuabeBexCommonModel(
            Decorator.decorate(DecorationFlags(1)) as QuabeBexFileCopier
        )
        19 -> {
            val context: Context = AppContext.get()
            SimStateNotifier(
                VelvoLiaJobScheduler(context, PreferenceWrapper(null)),
                ContactDataUtils.getDecoratedHelper(),
                Decorator.decorate(ModelFactory(15)) as ContactsPolicy
            )
        }
        // The nullable cast lets a null result through, where the plain casts in other branches
        // would throw.
        20 -> CountryIsoProvider(
            ContactDataUtils.getDecoratedHelper(),
            Decorator.decorate(QueryFactory(5)) as ContactSettingsStore?
        )
        21 -> RcsCapabilityDataSource()
        22 -> DtmfToneDataSource()
        23 -> ProviderReader(AppContext.get().contentResolver)
        24 -> ProviderWriterImpl()
        25 -> PhoneAccountModel(
            ParcelUtils.createTelecomDataSource(),
            Decorator.decorate(ServiceProvider(16)) as AccountSource
        )
        26 -> FileSource()
        27 -> ModelHolder(Decorator.decorate(ModelFactory(13)) as PairModel)
        28 -> {
            val holder = CarrierConfigHolder()
            // getSystemService can return null when the service is absent. The nullable cast keeps
            // that null instead of throwing.
            holder.carrierConfigManager =
                AppContext.get().getSystemService("carrier_config") as CarrierConfigManager?
            holder
        }
        else -> ContactProviderClient(
            com.samsung.android.scloud.lib.setting.k_2.f("getContentResolver(...)")
        )
    }
}
