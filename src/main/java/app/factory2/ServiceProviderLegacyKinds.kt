/*
 * Builds one dependency object per type number, a new one on each get() call. Most branches obtain
 * their inputs by passing another factory object (ModelFactory, RepositoryProvider, DataSupplier,
 * ProviderFactory, ServiceProvider) through Decorator.decorate and casting the result, so each
 * cast decides which kind that factory must yield. Type 18 is the widest: it wires several sources
 * into a b1_2 and a DialerModel.
 */
package app.factory2

import app.accessibility.AccessibilityDataSource
import accountstore.AccountStores
import app.common.util.CommonFactory
import app.common.util.DataUsageUtils
import app.settings.Defaults
import diagmonlogging.CloudBackupHelper
import app.callhistory.CallHistoryRepository
import contacts.storage.ContactDataUtils
import contract.ModelFactory
import decorator.Decorator
import features.FeatureFlags
import tv.ProviderFactory
import app.phone.AppServices
import ui.support.UiFactory
import accessibilitybridge.AccessibilityBridgeHolder
import account.AccountModel
import androidx.lifecycle.b1_2
import app.settings.HandlerFactory
import app.velvolia.datasource.VelvoLiaDataSource as SimContactDataSource
import app.dialer.data.DialerPreferenceModel as CompositeTaskRunner
import veldenor.DialerLog
import com.samsung.android.dialtacts.model.component.receiver.retailmode.RetailModeStore as TaskQueueRunner
import calllog.CallLogModel
import com.samsung.android.scloud.lib.setting.k_2
import app.contacts.data.ContactSource
import com.samsung.android.dialtacts.model.component.receiver.retailmode.RetailModeStore as ListConverter
import core.CoreFactory
import dialer.DialerModel
import dialpad.DialpadModel
import features.CallLogObservers
import filtering.FilterDataSource
import lookup.LookupDataSource
import lookupmodel.LookupModel
import messagemodel.MessageModel
import messaging.MessageStore
import observers.ObserverRegistry
import photos.PhotoModel
import app.contacts.status.ProviderStatusDataSource
import reporting.StatusReporter
import reports.ReportDataSource
import repository.RepositoryProvider
import app.dialer.dispatch.VelvoLiaServiceModel
import status.StatusDataSource
import subscription.SubscriptionStore
import subscriptionbinding.SubscriptionBinder
import suppliers.DataSupplier
import ui.support.UiDefaults
import widgets.WidgetFactory
import app.kids.KidsClientHolder

// ServiceProvider kinds 2, 3, 5, 6, 11, 12, 13, 18, 19, 20, 28 and the old default (29 and up), moved here unchanged: these kinds are constructed by nothing here.
internal class ServiceProviderLegacyKinds(@JvmField val type: Int) {
    /**
     * Any type not matched below, negative numbers included, reaches the else branch and yields an
     * AccessibilityDataSource rather than an error.
     */
    fun get(): Any = when (type) {
        // TaskQueueRunner and ListConverter are both import aliases of RetailModeStore: type 2
        // calls its constructor, while type 18 calls its static createTaskQueueRunner().
        2 -> TaskQueueRunner(Defaults.DEFAULT_SCOPE)
        // CompositeTaskRunner is an alias of DialerPreferenceModel; it shares
        // Defaults.DEFAULT_SCOPE with type 2.
        3 -> CompositeTaskRunner(DialerLog.LOG, Defaults.DEFAULT_SCOPE)
        // The non-null casts mean a decorated ModelFactory(13) result of another type throws
        // ClassCastException before VelvoLiaServiceModel is built.
        5 -> VelvoLiaServiceModel(
            SimContactDataSource(k_2.f("getContentResolver(...)")),
            ContactDataUtils.getDecoratedHelper(),
            Decorator.decorate(ModelFactory(13)) as ProviderStatusDataSource,
            CallLogObservers.getCallLogObserver()
        )
        // The lookup data source comes from RepositoryProvider kind 5, while the config is created
        // fresh by AppServices.
        6 -> LookupModel(Decorator.decorate(RepositoryProvider(5)) as LookupDataSource, AppServices.createLookupConfig())
        // Arguments are evaluated left to right, so the primary account store is created before
        // the secondary one.
        11 -> AccountModel(
            AccountStores.createPrimaryStore(),
            AccountStores.createSecondaryStore(),
            DataUsageUtils.createRepository(),
            FeatureFlags.getFeatureConfig(),
            CommonFactory.createStore()
        )
        // The store comes from ModelFactory kind 22, while the lookup model is taken from
        // ObserverRegistry rather than from type 6 above.
        12 -> SubscriptionBinder(Decorator.decorate(ModelFactory(22)) as SubscriptionStore, ObserverRegistry.getLookupModel())
        13 -> DialpadModel()
        // Kind 15: only app.factory.ServiceFactoryLegacyKinds kind 2 constructs it.
        15 -> KidsClientHolder()
        // The steps run in source order, so a failing cast or factory call stops the build before
        // any later dependency is created.
        18 -> {
            // A null contact source fails here with NullPointerException before any other
            // dependency is created.
            val contactSource = (Decorator.decorate(ProviderFactory(26)) as ContactSource?)!!
            val handler = HandlerFactory.createHandler()
            val formatter = UiDefaults.createFormatter()
            val filterDataSource = Decorator.decorate(DataSupplier(24)) as FilterDataSource
            val repository = DataUsageUtils.createRepository()
            // b1_2 receives the first repository and formatter; DialerModel gets its own pair
            // created further down.
            val viewState = b1_2(contactSource, handler, formatter, filterDataSource, repository)
            // MessageModel wraps the store from ModelFactory kind 23 and is passed to DialerModel
            // first.
            val messageModel = MessageModel(Decorator.decorate(ModelFactory(23)) as MessageStore)
            val statusDataSource = Decorator.decorate(RepositoryProvider(2)) as StatusDataSource
            // This is the RetailModeStore factory method, so DialerModel's task runner comes from
            // the same class that type 2 constructs directly.
            val taskQueueRunner = ListConverter.createTaskQueueRunner()
            // A second createRepository call goes to DialerModel, not the repository given to
            // b1_2. The two createFormatter calls likewise feed different consumers.
            val dialerRepository = DataUsageUtils.createRepository()
            val backupSource = CloudBackupHelper.createBackupSource()
            val dispatcher = AppServices.createDispatcher()
            val dialerFormatter = UiDefaults.createFormatter()
            val profileModel = CoreFactory.createProfileModel()
            val scheduler = AppServices.createScheduler()
            // The contact source reaches DialerModel directly and also inside viewState, so both
            // hold the same decorated instance.
            DialerModel(
                messageModel,
                viewState,
                statusDataSource,
                taskQueueRunner,
                contactSource,
                dialerRepository,
                backupSource,
                dispatcher,
                dialerFormatter,
                profileModel,
                scheduler
            )
        }
        // The Glide call's result is passed straight in as the second argument.
        19 -> PhotoModel(
            UiFactory.createPresenter(),
            com.bumptech.glide.e_2.g(),
            UiFactory.createBinder(),
            DataUsageUtils.createPolicy()
        )
        // The report data source comes from RepositoryProvider kind 29, and a failing cast throws
        // before StatusReporter is built.
        20 -> StatusReporter(Decorator.decorate(RepositoryProvider(29)) as ReportDataSource)
        // The CallHistoryRepository comes from a nested ServiceProvider(21), the same branch that
        // serves type 21 directly, and is decorated before it is passed in.
        28 -> CallLogModel(
            ContactDataUtils.getDecoratedHelper(),
            WidgetFactory.createRenderer(),
            Decorator.decorate(ServiceProvider(21)) as CallHistoryRepository,
            HandlerFactory.createHandler(),
            DataUsageUtils.createPolicy()
        )
        else -> AccessibilityDataSource(Decorator.decorate(ModelFactory(20)) as AccessibilityBridgeHolder)
    }
}
