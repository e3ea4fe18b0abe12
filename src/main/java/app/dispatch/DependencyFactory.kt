package app.dispatch

import app.prefs.SmsPreferenceKeys as AccountSource
import model.carrier.CarrierMatchModel as AggregateModel
import app.Logger2 as AppContext
import app.AppFeatures
import app.vvm.VvmDataSource as AttachmentSource
import backup.BackupModel
import badges.BadgeModel
import base.BaseModels
import blocking.BlockingController
import app.blocklist.BlockListDataSource as BlockListSource
import builders.ExtraModels
import builders.ModelBuilders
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
import contacts.ContactCache
import app.contacts.list.ContactQuerySource
import app.calllog3.FenvoTiaSource as ContactWriter
import contactsupplier.ContactSupplier
import decorator.Decorator as Decorators
import defaults.DefaultModel
import features.FeatureFlags as FeatureSets
import filters.FilterModel
import groups.GroupModel
import groupsource.GroupSource
import history.HistoryModel
import historysupplier.HistorySupplier
import java.util.Collections
import java.util.function.Supplier
import layoutmodel.LayoutModel
import app.clipboard.model.ClipboardStore as ListModel
import app.clipboard.ClipboardModel as ListQuery
import logassembly.LogAssembler
import mainthread.MainSchedulers
import mainthread.MainThreadScheduler
import messages.MessageModel
import observer.ContentObserverRegistry
import prefsfactory.PreferenceModels
import app.holder.SchedulerHolder
import sequence.SequenceModel
import startup.Initializers
import suppliers.ModelSupplier
import uifactory.UiModels
import viewstatefactory.ViewStates
import app.model.PackageModel as WidgetHolder
import widgetsource.WidgetSourceModel
import app.registry.ProviderRegistry
import workutil.Warmups
import app.settings.HandlerFactory
import app.phone.AppServices
import app.provider2.ServiceFactory as TelephonySupplier
import app.telephony.TelephonyListener
import contacts.storage.ContactDataUtils

/**
 * Creates one of several dependencies, selected by [kind].
 */
class DependencyFactory(@JvmField val kind: Int) : Supplier<Any?> {

    /**
     * Kinds 0 to 5 return shared schedulers as stored. The other kinds build a new object on each
     * call, except that the database in kind 17 is built once and kind 23 returns a shared list.
     */
    override fun get(): Any? {
        when (kind) {
            0 -> return SchedulerHolder.backgroundScheduler
            1 -> return SchedulerHolder.ioScheduler
            2 -> return SchedulerHolder.trampolineScheduler
            3 -> {
                // The main scheduler must be set before this is used. Unlike kinds 0, 1, 2, 4 and
                // 5, a null value throws with the message "scheduler == null" instead of being
                // returned.
                val scheduler: MainThreadScheduler? = MainSchedulers.mainScheduler
                if (scheduler == null) {
                    throw NullPointerException("scheduler == null")
                }
                return scheduler
            }
            4 -> return SchedulerHolder.defaultScheduler
            5 -> return SchedulerHolder.singleScheduler
            6 -> {
                val featureSet = FeatureSets.getFeatureConfig()
                val blockingModel = HandlerFactory.createHandler()
                val contactSource = AppServices.getApiListener()
                val dialingModel = ModelBuilders.createDialingModel()
                // Decorated results are cast to nullable types, so a null from decorate is passed
                // on to the model.
                val journalModel = Decorators.decorate(TelephonySupplier(3)) as TelephonyListener?
                val presenceModel = ContactDataUtils.getDecoratedRepository()
                return AggregateModel(featureSet, blockingModel, contactSource, dialingModel, journalModel, presenceModel)
            }
            7 -> {
                val historyShared = CallHistorySource.SHARED
                // Kinds 7 and 8 get the resolver through ContentResolvers.requireContentResolver; the other kinds
                // read it from the application context.
                val resolver = ContentResolvers.requireContentResolver("getContentResolver(...)")
                return CallHistorySource(resolver)
            }
            8 -> {
                val resolver = ContentResolvers.requireContentResolver("getContentResolver(...)")
                return ContentObserverRegistry(resolver)
            }
            9 -> {
                val contentResolver = AppContext.get().contentResolver
                return AccountSource(contentResolver)
            }
            10 -> return DefaultModel()
            11 -> {
                val contentResolver = AppContext.get().contentResolver
                return AttachmentSource(contentResolver)
            }
            12 -> {
                val widgetSource = UiModels.createWidgetSource()
                val holder = WidgetHolder()
                holder.dataSource = widgetSource
                return holder
            }
            13 -> {
                val layoutModel = Decorators.decorate(ModelSupplier(4)) as LayoutModel?
                val featureSet = FeatureSets.getFeatureConfig()
                Initializers.prepare()
                com.bumptech.glide.e_2.i()
                val queryModel = com.bumptech.glide.d_2.u()
                LogModels.createLogModel()
                PreferenceModels.prepareRepository()
                val decorated: Any = Decorators.decorate(ContactSupplier(1))
                val contactAccessor = decorated as ContactAccessor
                BaseModels.createSequenceModel()
                Warmups.prepare()
                return LogAssembler(layoutModel, featureSet, queryModel, contactAccessor)
            }
            14 -> {
                val listModel = Decorators.decorate(ModelSupplier(1)) as ListModel?
                return ListQuery(listModel)
            }
            15 -> {
                val decorated: Any = Decorators.decorate(ContactSupplier(29))
                val groupModel = decorated as GroupModel
                val featureSet = FeatureSets.getFeatureConfig()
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
                        // The second check inside the lock means two threads that both pass the
                        // first check still build only one database.
                        if (CoverScreenPeldeVanWidgetDatabase.instance == null) {
                            val builder = androidx.room.Room.databaseBuilder(context,
                                CoverScreenPeldeVanWidgetDatabase::class.java, "cover_screen_direct_dial_widget_database.db")
                            builder.allowMainThreadQueries()
                            // Both migrations are registered before the database is built.
                            builder.addMigrations(CoverScreenPeldeVanWidgetDatabase.firstMigration, CoverScreenPeldeVanWidgetDatabase.secondMigration)
                            CoverScreenPeldeVanWidgetDatabase.instance = builder.build() as CoverScreenPeldeVanWidgetDatabase?
                        }
                    }
                }
                // A new model is returned on each call, while the database instance is shared.
                return WidgetDatabaseModel()
            }
            18 -> return BadgeModel()
            19 -> return BackupModel()
            20 -> {
                val controllerShared = BlockingController.SHARED
                val widgetSource: WidgetSourceModel = UiModels.createWidgetSource()
                val viewStateModel = ViewStates.create()
                val featureSet = FeatureSets.getFeatureConfig()
                val messageModel = Decorators.decorate(ModelSupplier(15)) as MessageModel
                val dualModel = ExtraModels.createDualModel()
                val sequenceModel: SequenceModel = BaseModels.createSequenceModel()
                val filterModel: FilterModel = ModelBuilders.createFilterModel()
                return BlockingController(widgetSource, viewStateModel, featureSet, messageModel, dualModel, sequenceModel, filterModel)
            }
            21 -> return FenmeVanModelFactory.createDefault()
            22 -> return EpdgModelFactory.create()
            // This is the shared immutable empty list, so adding to it throws
            // UnsupportedOperationException; kind 27 returns a new mutable list instead.
            23 -> return Collections.EMPTY_LIST
            24 -> {
                val historyModel = Decorators.decorate(HistorySupplier(29)) as HistoryModel?
                val featureSet = FeatureSets.getFeatureConfig()
                val logModel = LogModels.createLogModel()
                // Runs after the log model is created and before the stats model is built.
                ProviderRegistry.initialize()
                return CallStatsModel(historyModel, featureSet, logModel)
            }
            25 -> {
                val contentResolver = AppContext.get().contentResolver
                return ContactQuerySource(contentResolver)
            }
            // Each call returns a new, separate cache.
            26 -> return ContactCache()
            27 -> return ArrayList<Any?>()
            28 -> {
                val writerShared = ContactWriter.Companion
                val contentResolver = AppContext.get().contentResolver
                return ContactWriter(contentResolver)
            }
            else -> return CacheModelImpl()
        }
    }
}
