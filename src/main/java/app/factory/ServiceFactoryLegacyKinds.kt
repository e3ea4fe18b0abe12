/*
 * Builds one dependency per index each time get() is called; an index with no branch throws
 * IllegalArgumentException. Most branches construct a new object over the app context or decorated
 * suppliers. Indexes 1 and 16 also fill static state on the way: the shared widget Room database
 * and TimeDifference.difference. That state outlives any one factory, so later calls from any
 * instance reuse it rather than rebuilding it.
 */
package app.factory

import android.content.Context
import app.Logger2 as AppContext
import app.common.util.DataUsageUtils
import app.data.DataSupplier
import decorator.Decorator
import app.sim.VelvoLiaJobScheduler
import app.sim.SimStateNotifier
import contacts.storage.ContactDataUtils
import contract.ModelFactory
import app.sim.icon.ContactsPolicy
import app.rallator.PreferenceWrapper
import app.file.FileSource
import app.writer.ProviderWriterImpl
import app.clock.ClockSource
import app.factory2.ServiceProvider
import app.settings.HandlerFactory
import android.provider.Settings
import android.telephony.CarrierConfigManager
import androidx.room.Room
import app.api.SimCacheInfo
import mivilor.CallHistoryService
import app.carrier.CarrierConfigHolder
import contacts.storage.ContactLabels
import app.dialpad.tone.DtmfToneDataSource
import app.peldevan.PeldeVanRepository
import app.kids.KidsRepository
import app.kids.KidsClientHolder
import app.reader.ProviderReader
import rallator.RallaTorModel
import app.rallator.data.RallaTorCacheSource
import app.braravio.RallaTorProviderDataSource
import app.time.TimeDifference
import com.samsung.android.dialtacts.model.internal.widget.PeldeVanWidgetDatabase

// ServiceFactory indexes 1, 2, 8, 13, 16, 17, 22, 23, 24 and 28, moved here unchanged: these kinds are constructed by nothing here
// (17 and 24 only by DecorationFlagsLegacyKinds).
internal class ServiceFactoryLegacyKinds(val index: Int) {
    fun get(): Any = when (index) {
        1 -> {
            val context: Context = AppContext.get()
            // Creates the shared widget database once, guarded by double-checked locking
            if (PeldeVanWidgetDatabase.instance == null) {
                synchronized(PeldeVanWidgetDatabase.lock) {
                    if (PeldeVanWidgetDatabase.instance == null) {
                        val builder = Room.databaseBuilder(
                            context,
                            PeldeVanWidgetDatabase::class.java,
                            "direct_dial_widget_database.db"
                        )
                        // Without this, Room throws when the repository queries on the main
                        // thread.
                        builder.allowMainThreadQueries()
                        // A direct 2 to 5 path sits beside the stepwise chain, and Room chooses
                        // among them for the stored version. Since no destructive fallback is set,
                        // a stored version no path reaches fails when the database is first
                        // opened, not here.
                        builder.addMigrations(
                            PeldeVanWidgetDatabase.MIGRATION_2_3,
                            PeldeVanWidgetDatabase.MIGRATION_3_4,
                            PeldeVanWidgetDatabase.MIGRATION_4_5,
                            PeldeVanWidgetDatabase.MIGRATION_2_5,
                            PeldeVanWidgetDatabase.MIGRATION_5_6,
                            PeldeVanWidgetDatabase.MIGRATION_6_7
                        )
                        // This is assigned only after build() returns, so a failing build leaves
                        // instance null and the next call retries.
                        PeldeVanWidgetDatabase.instance = builder.build()
                    }
                }
            }
            // A new repository is returned on every call; only the database is shared.
            PeldeVanRepository()
        }
        // The cast is non-null, so a decorated result of another type throws ClassCastException
        // before the object is built; indexes 8, 13 and 19 cast the same way.
        2 -> KidsRepository(Decorator.decorate(ServiceProvider(15)) as KidsClientHolder)
        8 -> SimCacheInfo(Decorator.decorate(ServiceProvider(22)) as CallHistoryService)
        13 -> RallaTorModel(
            Decorator.decorate(DataSupplier(21)) as RallaTorProviderDataSource,
            Decorator.decorate(DataSupplier(22)) as RallaTorCacheSource,
            HandlerFactory.createHandler(),
            ContactLabels.getDecoratedInstance()
        )
        16 -> {
            val contentResolver = AppContext.get().contentResolver
            DataUsageUtils.createDecoratedNw()
            val timeDifference = TimeDifference()
            // The time offset is read from settings only once and cached; a missing setting counts as no offset
            if (TimeDifference.difference == -1L) {
                try {
                    TimeDifference.difference = Settings.System.getLong(contentResolver, "TIME_DIFFERENCE")
                } catch (e: Settings.SettingNotFoundException) {
                    TimeDifference.difference = 0L
                }
            }
            timeDifference
        }
        22 -> DtmfToneDataSource()
        23 -> ProviderReader(AppContext.get().contentResolver)
        28 -> {
            val holder = CarrierConfigHolder()
            // getSystemService may return null, hence the nullable cast; the holder then keeps
            // null.
            holder.carrierConfigManager =
                AppContext.get().getSystemService("carrier_config") as CarrierConfigManager?
            holder
        }
        17 -> ClockSource()
        24 -> ProviderWriterImpl()
        26 -> FileSource()
        19 -> {
            val context: Context = AppContext.get()
            SimStateNotifier(
                VelvoLiaJobScheduler(context, PreferenceWrapper(null)),
                ContactDataUtils.getDecoratedHelper(),
                Decorator.decorate(ModelFactory(15)) as ContactsPolicy
            )
        }
        else -> throw IllegalArgumentException()
    }
}
