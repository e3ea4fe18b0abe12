// From another program version: ServiceFactory kinds nothing here constructs, and kind 3 as written there (moved unchanged; out of the build).
package app.data

import java.util.function.Supplier
import app.sim2.SimModel
import app.calllog.CallLogCallTypes
import app.common.CommonFactory
import features.FeatureFlags
import app.config.ConfigFactory
import app.config.ConfigRepository
import app.config.ConfigSupplier
import app.contacts.query2.QuerySupplier
import com.samsung.android.dialtacts.model.component.receiver.retailmode.RetailModeStore as ListConverter
import app.converters.ConverterSupplier
import decorator.Decorator
import app.criteria.CriteriaRepository
import app.device.DeviceSource
import app.events.EventSource
import app.export.ExportDataSource
import contacts.storage.ContactLabels
import app.loader.LoaderSupplier
import lookup.LookupRequest
import contract.ModelFactory
import feature.FeatureFlags as SimModels
import app.names.ContactNameResolverFactory
import app.names.NameDataSource
import app.numbers.NumberSource
import app.outbox.OutboxDataSource
import app.overlay.OverlayDataSource
import app.owner.OwnerDataSource
import app.pairing.PairingModel
import app.pending.PendingDataSource
import app.pending.PendingStateSource
import app.platform.PlatformSource
import app.preferences.PreferenceConfigModel
import app.preferences.PreferenceCriteriaModel
import app.preferences.PreferenceDefaultsModel
import app.dialer.data.PreferenceModel
import app.preferences.PreferenceSyncModel
import app.profile2.ProfileContactDataSource
import app.contacts.list2.LazyProvider
import app.purge.PurgeSource
import app.queries.QueryModel
import app.queue.QueueSupplier
import app.quick.QuickModel
import app.quota.QuotaSource
import app.rules.RuleRepository
import app.dispatch.ServiceFactory as DeviceServiceFactory
import sessions.SessionSource
import app.settings.HandlerFactory
import app.sharing.SharingSource
import app.status.StatusSource
import app.storage.StorageDataSource
import app.tasks.TaskSupplier
import app.timestamps.TimestampFactory
import app.tracking.TrackingSource
import app.updates.UpdateSource
import app.common.util.DataUsageUtils
import app.Logger2 as Logger
import app.views.ViewsDataSource
import app.views.ViewsStateSource
import app.widgets.WidgetSource
import app.data.ServiceFactoryOtherKinds as ServiceFactory
import app.storage.StorageRepository

/**
 * Each get() call evaluates the branch for its kind again, so repeated calls run the shown
 * constructors anew. Kinds without a branch (11, 17, 23, negatives, anything above 28) return a
 * QuotaSource. Every `as` after Decorator.decorate throws ClassCastException when the decorated
 * object is not of that type.
 */
class ServiceFactoryOtherKinds(val kind: Int) : Supplier<Any?> {
    override fun get(): Any? = when (kind) {
        // Kind 3 wraps the update source that decorating TaskSupplier kind 7 yields.
        3 -> StorageRepository(Decorator.decorate(TaskSupplier(7)) as UpdateSource)
        0 -> {
            // Kind 0 passes, in constructor order, the decorated ConfigSupplier kind 2 repository,
            // FeatureFlags.create() and ListConverter's index source.
            val configRepository = Decorator.decorate(ConfigSupplier(2)) as ConfigRepository
            val displaySource = FeatureFlags.create()
            val indexSource = ListConverter.createIndexSource()
            DisplayModel(configRepository, displaySource, indexSource)
        }
        1 -> {
            // Kind 1 creates each shared piece once. The handler, network model, profile source,
            // sync source and ContactLabels value go both into the lookup request and straight
            // into ProfileDataSource, so the two hold the same instances.
            val suspendMarker = HandlerFactory.createHandler()
            val simModel: SimModel = SimModels.createNetworkModel()
            val profileDataSource = CallLogCallTypes.createProfileDataSource()
            val syncSource = ModelFactory.createSyncSource()
            val completeNameUri = ContactLabels.create()
            val contactNameResolver = ContactNameResolverFactory.create()
            val historyNames = ListConverter.createHistoryNames()
            val numberSource = Decorator.decorate(LoaderSupplier(23)) as NumberSource
            val ruleRepository = Decorator.decorate(QueueSupplier(9)) as RuleRepository
            // The lookup request is filled field by field before it is passed on, so
            // ProfileDataSource receives it complete.
            val lookupRequest = LookupRequest()
            lookupRequest.nameResolver = contactNameResolver
            lookupRequest.suspendMarker = suspendMarker
            lookupRequest.simModel = simModel
            lookupRequest.profileDataSource = profileDataSource
            lookupRequest.syncSource = syncSource
            lookupRequest.historyNames = historyNames
            lookupRequest.completeNameUri = completeNameUri
            lookupRequest.numberSource = numberSource
            lookupRequest.ruleRepository = ruleRepository
            val telephonyListener = DataUsageUtils.createTelephonyListener()
            val historySource = DataUsageUtils.create()
            // ServiceFactory is this class under an alias, so this decorates kind 20 of the same
            // factory: a ProfileContactDataSource on the context's resolver.
            val profileContactDataSource = Decorator.decorate(ServiceFactory(20)) as ProfileContactDataSource
            val apiListener = ModelFactory.createApiListener()
            ProfileDataSource(
                simModel,
                telephonyListener,
                historySource,
                profileContactDataSource,
                suspendMarker,
                syncSource,
                profileDataSource,
                completeNameUri,
                apiListener,
                lookupRequest
            )
        }
        2 -> {
            // Reads the static field before the data source is created
            StorageDataSource.lock
            // The argument is k_2.f's result for that string. Kinds 5, 6, 7, 21, 22 and 28 pass
            // the same expression.
            StorageDataSource(com.samsung.android.scloud.lib.setting.k_2.f("getContentResolver(...)"))
        }
        4 -> TrackingSource()
        5 -> OutboxDataSource(com.samsung.android.scloud.lib.setting.k_2.f("getContentResolver(...)"))
        6 -> ViewsDataSource(com.samsung.android.scloud.lib.setting.k_2.f("getContentResolver(...)"))
        7 -> ViewsStateSource(com.samsung.android.scloud.lib.setting.k_2.f("getContentResolver(...)"))
        // The owner source gets its resolver through a property after construction, taken from
        // Logger's context rather than from the k_2.f call.
        8 -> OwnerDataSource().apply { contentResolver = Logger.getContext().contentResolver }
        9 -> {
            val context = Logger.getContext()
            // DeviceServiceFactory is app.dispatch's ServiceFactory under an alias, not this
            // class; its kind 3 is given the context.
            val deviceSource = Decorator.decorate(DeviceServiceFactory(3, context)) as DeviceSource
            ExportDataSource(deviceSource)
        }
        10 -> {
            // Kind 10 passes, in order, the criteria source, a network model, the ContactLabels
            // value and the decorated QuerySupplier kind 5 widget source.
            val criteriaSource = CommonFactory.createCriteriaSource()
            val simModel = SimModels.createNetworkModel()
            val completeNameUri = ContactLabels.create()
            val widgetSource = Decorator.decorate(QuerySupplier(5)) as WidgetSource
            OverlayDataSource(criteriaSource, simModel, completeNameUri, widgetSource)
        }
        12 -> {
            // The session source and network model are evaluated first, in this order, and are not
            // handed to PreferenceModel, which is built with no arguments.
            Decorator.decorate(QueueSupplier(18)) as SessionSource
            SimModels.createNetworkModel()
            PreferenceModel()
        }
        // Kind 13 pairs a network model with a handler, each from its create call.
        13 -> PreferenceSyncModel(SimModels.createNetworkModel(), HandlerFactory.createHandler())
        14 -> PreferenceCriteriaModel(
            SimModels.createNetworkModel(),
            Decorator.decorate(ConverterSupplier(3)) as CriteriaRepository
        )
        15 -> {
            // As in kind 12, these four calls run in order before the no-argument
            // PreferenceDefaultsModel is built, and only that model is returned.
            SimModels.createNetworkModel()
            CommonFactory.createCriteriaSource()
            ModelFactory.createApiListener()
            ContactLabels.create()
            PreferenceDefaultsModel()
        }
        16 -> PreferenceConfigModel(ConfigFactory.createModel())
        18 -> {
            Logger.getContext()
            PlatformSource()
        }
        19 -> {
            Logger.getContext().contentResolver
            // DataUsageUtils.execute is given LazyProvider kind 12 after the PurgeSource is
            // constructed and before it is returned.
            PurgeSource().apply {
                DataUsageUtils.execute(LazyProvider(12))
            }
        }
        // This is the kind that kind 1 decorates for its profile contact source.
        20 -> ProfileContactDataSource(Logger.getContext().contentResolver)
        21 -> PendingDataSource(com.samsung.android.scloud.lib.setting.k_2.f("getContentResolver(...)"))
        22 -> {
            // Reads the static field before the data source is created
            PendingStateSource.enabled
            PendingStateSource(com.samsung.android.scloud.lib.setting.k_2.f("getContentResolver(...)"))
        }
        24 -> {
            // Only the decorated ConfigSupplier kind 6 sharing source reaches PairingModel. The
            // handler and the ConfigFactory repository are created before it, in that order.
            val sharingSource = Decorator.decorate(ConfigSupplier(6)) as SharingSource
            HandlerFactory.createHandler()
            ConfigFactory.createRepository()
            PairingModel(sharingSource)
        }
        25 -> {
            val eventSource = Decorator.decorate(ConverterSupplier(14)) as EventSource
            // Kind 25 decorates kind 21 of this same factory, so its pending source is a
            // PendingDataSource built with the k_2.f argument.
            val pendingDataSource = Decorator.decorate(ServiceFactory(21)) as PendingDataSource
            QuickModel(eventSource, pendingDataSource)
        }
        26 -> {
            // The model takes the tracking store and the timestamp source.
            // ConfigFactory.createSource() runs between creating them and building the model.
            val trackingStore = CommonFactory.createTrackingStore()
            val timestampSource = TimestampFactory.create()
            ConfigFactory.createSource()
            QueryModel(trackingStore, timestampSource)
        }
        27 -> StatusSource()
        28 -> {
            // Reads the static field before the data source is created
            NameDataSource.lock
            NameDataSource(com.samsung.android.scloud.lib.setting.k_2.f("getContentResolver(...)"))
        }
        else -> QuotaSource()
    }
}
