/*
 * Maps a fixed integer kind to a dependency through get(): small kinds hand back schedulers
 * already held by SchedulerHolder or MainSchedulers, others wrap a content resolver in a data
 * source, and the larger kinds assemble a model from decorated suppliers and factory calls. The
 * kind is set at construction, so one instance always yields the same sort of object. Any kind
 * without its own branch, for example 6 or 9, falls to the else branch and gets a new
 * CacheModelImpl. The second class answers only kind 26, with a ContactCache, and returns null for
 * every other kind.
 */
package app.dispatch

import app.AppFeatures
import app.bootstrap.ContactCache
import base.BaseModels
import blocking.BlockingController
import app.blocklist.BlockListDataSource as BlockListSource
import builders.ExtraModels
import app.common.util.CommonResultHolder as WidgetDatabaseModel
import caches.CacheModelImpl
import callhistory.CallHistorySource
import callstats.CallStatsModel
import com.samsung.android.dialtacts.model.ims.fenmevan.FenmeVanModelFactory
import com.samsung.android.dialtacts.model.ims.epdg.EpdgModelFactory
import com.samsung.android.dialtacts.model.internal.coverscreenwidget.CoverScreenPeldeVanWidgetDatabase
import app.util.ConstantNames as ContentResolvers
import config.AppConfig
import contactmodels.ContactAccessor
import contactmodels.LogModels
import app.contacts.list.ContactQuerySource
import contactsupplier.ContactSupplier
import defaults.DefaultModel
import filters.FilterModel
import groups.GroupModel
import groupsource.GroupSource
import history.HistoryModel
import historysupplier.HistorySupplier
import java.util.Collections
import layoutmodel.LayoutModel
import logassembly.LogAssembler
import mainthread.MainSchedulers
import mainthread.MainThreadScheduler
import messages.MessageModel
import observer.ContentObserverRegistry
import prefsfactory.PreferenceModels
import app.holder.SchedulerHolder
import sequence.SequenceModel
import startup.Initializers
import viewstatefactory.ViewStates
import widgetsource.WidgetSourceModel
import app.registry.ProviderRegistry
import workutil.Warmups
import app.Logger2 as AppContext
import builders.ModelBuilders
import decorator.Decorator as Decorators
import features.FeatureFlags as FeatureSets
import app.connection.ModelSupplier
import uifactory.UiModels

// The kinds of DependencyFactory that nothing in this program constructs (0-5, 7, 8, 10, 13, 15-17, 20-25, 27 and the default; kind 17
// is built only by the out-of-build DecorationFlagsLegacyKinds), moved here unchanged; this file stays out of the build.
internal class DependencyFactoryUnpostedKinds(@JvmField val kind: Int) {
    /**
     * Kinds 0 to 5 return a scheduler that already exists. Every other branch constructs a new
     * object on each call, except kind 23, which returns the shared Collections.EMPTY_LIST.
     */
    fun get(): Any? {
        when (kind) {
            0 -> return SchedulerHolder.backgroundScheduler
            1 -> return SchedulerHolder.ioScheduler
            2 -> return SchedulerHolder.trampolineScheduler
            3 -> {
                val scheduler: MainThreadScheduler? = MainSchedulers.mainScheduler
                if (scheduler == null) {
                    // Kind 3 is the only scheduler branch that checks its value: a null main
                    // scheduler throws here instead of being returned.
                    throw NullPointerException("scheduler == null")
                }
                return scheduler
            }
            4 -> return SchedulerHolder.defaultScheduler
            5 -> return SchedulerHolder.singleScheduler
            7 -> {
                val historyShared = CallHistorySource.SHARED
                // Kinds 7 and 8 get the resolver through ContentResolvers.requireContentResolver; the other kinds
                // read it from the application context.
                val resolver = ContentResolvers.requireContentResolver("getContentResolver(...)")
                // Kinds 7 and 8 each wrap the same resolver, one in a call-history source and one
                // in an observer registry.
                return CallHistorySource(resolver)
            }
            8 -> {
                val resolver = ContentResolvers.requireContentResolver("getContentResolver(...)")
                return ContentObserverRegistry(resolver)
            }
            10 -> return DefaultModel()
            13 -> {
                // Only four values reach the LogAssembler: this layout model, the feature config,
                // the query model and the contact accessor. The calls in between all run before it
                // is constructed, in this order.
                val layoutModel = Decorators.decorate(ModelSupplier(4)) as LayoutModel?
                val featureSet = FeatureSets.getFeatureConfig()
                Initializers.prepare()
                com.bumptech.glide.e_2.i()
                val queryModel = com.bumptech.glide.d_2.u()
                LogModels.createLogModel()
                PreferenceModels.prepareRepository()
                val decorated: Any = Decorators.decorate(ContactSupplier(1))
                // The decorated supplier comes back as Any, so if the decorator returns anything
                // other than a ContactAccessor, this cast throws ClassCastException.
                val contactAccessor = decorated as ContactAccessor
                BaseModels.createSequenceModel()
                Warmups.prepare()
                return LogAssembler(layoutModel, featureSet, queryModel, contactAccessor)
            }
            15 -> {
                val decorated: Any = Decorators.decorate(ContactSupplier(29))
                val groupModel = decorated as GroupModel
                val featureSet = FeatureSets.getFeatureConfig()
                // AppFeatures.config must be an AppConfig, or the cast throws. Its featureEnabled
                // value is passed to GroupSource along with the group model and the feature
                // config.
                val featureEnabled = (AppFeatures.config as AppConfig).featureEnabled
                return GroupSource(groupModel, featureSet, featureEnabled)
            }
            16 -> {
                val contentResolver = AppContext.get().contentResolver
                return BlockListSource(contentResolver)
            }
            17 -> {
                val context = AppContext.get()
                // Builds the widget database once, guarded by double-checked locking.
                if (CoverScreenPeldeVanWidgetDatabase.instance == null) {
                    synchronized(CoverScreenPeldeVanWidgetDatabase.LOCK) {
                        // The second null check runs inside the lock, so a thread that waited on
                        // LOCK while another thread built the database does not build a second
                        // one.
                        if (CoverScreenPeldeVanWidgetDatabase.instance == null) {
                            val builder = androidx.room.Room.databaseBuilder(context,
                                CoverScreenPeldeVanWidgetDatabase::class.java, "cover_screen_direct_dial_widget_database.db")
                            // Without this setting, Room throws when a query runs on the main
                            // thread.
                            builder.allowMainThreadQueries()
                            // The two migrations let Room upgrade a database file left by an older
                            // schema. If the needed migration is missing, Room fails when it opens
                            // the file.
                            builder.addMigrations(CoverScreenPeldeVanWidgetDatabase.firstMigration, CoverScreenPeldeVanWidgetDatabase.secondMigration)
                            CoverScreenPeldeVanWidgetDatabase.instance = builder.build() as CoverScreenPeldeVanWidgetDatabase?
                        }
                    }
                }
                // The database itself stays in CoverScreenPeldeVanWidgetDatabase.instance; callers
                // receive a new WidgetDatabaseModel, not the database.
                return WidgetDatabaseModel()
            }
            20 -> {
                val controllerShared = BlockingController.SHARED
                val widgetSource: WidgetSourceModel = UiModels.createWidgetSource()
                val viewStateModel = ViewStates.create()
                val featureSet = FeatureSets.getFeatureConfig()
                val messageModel = Decorators.decorate(ModelSupplier(15)) as MessageModel
                val dualModel = ExtraModels.createDualModel()
                val sequenceModel: SequenceModel = BaseModels.createSequenceModel()
                val filterModel: FilterModel = ModelBuilders.createFilterModel()
                // The seven models go to the controller in the order they were built above.
                return BlockingController(widgetSource, viewStateModel, featureSet, messageModel, dualModel, sequenceModel, filterModel)
            }
            21 -> return FenmeVanModelFactory.createDefault()
            22 -> return EpdgModelFactory.create()
            23 -> return Collections.EMPTY_LIST
            24 -> {
                val historyModel = Decorators.decorate(HistorySupplier(29)) as HistoryModel?
                val featureSet = FeatureSets.getFeatureConfig()
                val logModel = LogModels.createLogModel()
                ProviderRegistry.initialize()
                return CallStatsModel(historyModel, featureSet, logModel)
            }
            25 -> {
                val contentResolver = AppContext.get().contentResolver
                return ContactQuerySource(contentResolver)
            }
            // Unlike kind 23, this returns a new mutable list on each call.
            27 -> return ArrayList<Any?>()
            else -> return CacheModelImpl()
        }
    }
}

// DependencyFactory kind 26: constructed only by tv/ProviderFactoryUnconstructedKinds.kt (out of the build).
internal class DependencyFactoryUnconstructedKind26(val kind: Int) {
    fun get(): Any? {
        when (kind) {
            // Kind 26 is the only value with a result; any other kind, 0 included, reaches the
            // null return below.
            26 -> return ContactCache()
        }
        return null
    }
}
