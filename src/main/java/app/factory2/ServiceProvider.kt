package app.factory2

import app.accessibility.AccessibilityDataSource
import accessibilitybridge.AccessibilityBridgeHolder
import accounts.AccountModel
import accountstore.AccountStores
import androidx.lifecycle.b1_2
import app.Logger2
import app.common.util.CommonFactory
import app.common.util.DataUsageUtils
import app.contactphoto2.LazyValueSupplier
import app.contacts.speeddial.SpeedDialDataSource
import app.settings.Defaults
import app.settings.HandlerFactory
import app.sim.contacts.SimContactDataSource
import app.dialer.data.PreferenceModel as AirplaneSettingsStore
import app.dialer.data.DialerPreferenceModel as CompositeTaskRunner
import veldenor.DialerLog
import veldenor.TaskQueueRunner
import mivilor.CallHistoryService
import mivilor.CallHistoryServiceHolder
import diagmonlogging.CloudBackupHelper
import app.callhistory.CallHistoryRepository
import calllog.CallLogModel
import app.keystring.model.KeyStringModel
import app.sim.icon.ContactsPolicy
import com.samsung.android.scloud.lib.setting.k_2
import contacts.storage.ContactDataUtils
import contactsource.ContactSource
import app.pde.data.PdeDataSource
import app.callhistory.CardActionListener as MonetaServiceHolder
import com.samsung.android.sdk.moneta.basicdomain.service.CallLogItemType as MonetaLinkService
import app.calllog.sync.MultiTypeHandler as MonetaSdkHolder
import app.spam.data.SpamCallDataSource
import app.content.holder.ContentResolverHolder
import contract.ModelFactory
import converters.ListConverter
import core.CoreFactory
import decorator.Decorator
import dialer.DialerModel
import dialpad.DialpadModel
import app.rcs2.NumberFormatter
import features.CallLogObservers
import features.FeatureFlags
import filtering.FilterDataSource
import java.util.function.Supplier
import lookup.LookupDataSource
import lookupmodel.LookupModel
import messagemodel.MessageModel
import messagestore.MessageStore
import observers.ObserverRegistry
import photos.PhotoModel
import app.dialer.data.PreferenceModel
import preferences.PreferenceDataSource
import profilecard.ProfileCardRepository
import app.profilecard2.ProfileCardHistorySource
import profilecard.ProfileCardContactStore
import app.profilecard2.ProfileCardDataSource
import app.callfilter.ProfileFactory
import tv.ProviderFactory
import app.contacts.status.ProviderStatusDataSource
import app.kids.KidsClientHolder
import reporting.StatusReporter
import reports.ReportDataSource
import repository.RepositoryProvider
import app.phone.AppServices
import sectrash.SecTrashSource
import app.store.SettingsStore
import sim.VelvoLiaServiceModel
import speeddial.SpeedDialModel
import contactlink.ContactLinkDisposable
import status.StatusDataSource
import subscription.SubscriptionStore
import subscriptionbinding.SubscriptionBinder
import suppliers.DataSupplier
import ui.support.UiDefaults
import ui.support.UiFactory
import app.loader2.ScParserDataSource as VoiceCallManager
import app.voicemail.VoicemailNotifier
import widgets.WidgetFactory

/** Creates the service instance selected by [type]. */
class ServiceProvider(@JvmField val type: Int) : Supplier<Any> {
    /**
     * Every branch except 22 builds a new object on each call. Any type without its own branch,
     * including negatives and values above 28, falls to the else branch and yields an
     * AccessibilityDataSource.
     */
    override fun get(): Any = when (type) {
        // createLazy is called only for its effect. The also block returns the data source
        // unchanged.
        0 -> CarrierFeatureDataSource().also { DataUsageUtils.createLazy(LazyValueSupplier(12)) }
        1 -> AirplaneSettingsStore(Defaults.DEFAULT_SCOPE)
        2 -> TaskQueueRunner(Defaults.DEFAULT_SCOPE)
        3 -> CompositeTaskRunner(DialerLog.LOG, Defaults.DEFAULT_SCOPE)
        // The casts after Decorator.decorate throw ClassCastException if the decorated object is
        // not of the named type. A null result also throws, since the target types are non-null.
        4 -> SpeedDialModel(Decorator.decorate(ModelFactory(14)) as SpeedDialDataSource, FeatureFlags.getFeatureConfig())
        5 -> VelvoLiaServiceModel(
            SimContactDataSource(k_2.f("getContentResolver(...)")),
            ContactDataUtils.getDecoratedHelper(),
            Decorator.decorate(ModelFactory(13)) as ProviderStatusDataSource,
            CallLogObservers.getCallLogObserver()
        )
        6 -> LookupModel(Decorator.decorate(RepositoryProvider(5)) as LookupDataSource, AppServices.createLookupConfig())
        7 -> ContentResolverHolder(Logger2.getAppContext().contentResolver)
        8 -> SpamCallDataSource(Logger2.getAppContext().contentResolver)
        // The trash data source reads its content resolver only when it first moves a file.
        9 -> SecTrashSource(lazy { Logger2.getAppContext().contentResolver })
        10 -> KeyStringModel(
            Decorator.decorate(ServiceFactory(8)) as VoiceCallManager,
            AppServices.getApiListener(),
            ContactDataUtils.getDecoratedHelper(),
            Decorator.decorate(ModelFactory(15)) as ContactsPolicy,
            CommonFactory.createSource()
        )
        11 -> AccountModel(
            AccountStores.createPrimaryStore(),
            AccountStores.createSecondaryStore(),
            DataUsageUtils.createRepository(),
            FeatureFlags.getFeatureConfig(),
            CommonFactory.createStore()
        )
        12 -> SubscriptionBinder(Decorator.decorate(ModelFactory(22)) as SubscriptionStore, ObserverRegistry.getLookupModel())
        13 -> DialpadModel()
        // The ePDG data source that EpdgModel listens to.
        14 -> NumberFormatter()
        15 -> KidsClientHolder()
        16 -> VoicemailNotifier()
        17 -> {
            val preferenceDataSource = Decorator.decorate(ProviderFactory(7)) as PreferenceDataSource
            val preferenceModel = PreferenceModel()
            // The data source is set before the model is returned, so this branch never hands out
            // a model without one.
            preferenceModel.dataSource = preferenceDataSource
            preferenceModel
        }
        18 -> {
            // A null contact source fails here with NullPointerException before any other
            // dependency is created.
            val contactSource = (Decorator.decorate(ProviderFactory(26)) as ContactSource?)!!
            val handler = HandlerFactory.createHandler()
            val formatter = UiDefaults.createFormatter()
            val filterDataSource = Decorator.decorate(DataSupplier(24)) as FilterDataSource
            val repository = DataUsageUtils.createRepository()
            val viewState = b1_2(contactSource, handler, formatter, filterDataSource, repository)
            val messageModel = MessageModel(Decorator.decorate(ModelFactory(23)) as MessageStore)
            val statusDataSource = Decorator.decorate(RepositoryProvider(2)) as StatusDataSource
            val taskQueueRunner = ListConverter.createTaskQueueRunner()
            // A second createRepository call goes to DialerModel, not the repository given to
            // b1_2. The two createFormatter calls likewise feed different consumers.
            val dialerRepository = DataUsageUtils.createRepository()
            val backupSource = CloudBackupHelper.createBackupSource()
            val dispatcher = AppServices.createDispatcher()
            val dialerFormatter = UiDefaults.createFormatter()
            val profileModel = CoreFactory.createProfileModel()
            val scheduler = AppServices.createScheduler()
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
        19 -> PhotoModel(
            UiFactory.createPresenter(),
            com.bumptech.glide.e_2.g(),
            UiFactory.createBinder(),
            DataUsageUtils.createPolicy()
        )
        20 -> StatusReporter(Decorator.decorate(RepositoryProvider(29)) as ReportDataSource)
        21 -> CallHistoryRepository()
        // This returns what CallHistoryServiceHolder.instance holds instead of constructing
        // anything, so all users share the one Stella data source.
        22 -> CallHistoryServiceHolder.instance.value as CallHistoryService
        23 -> {
            // The person data engine's source: the moneta service holder (its provider client),
            // the person link service, and the SDK holder (context, client) over one resolver.
            val context = Logger2.getAppContext()
            val contentResolver = context.contentResolver
            val providerClient = MonetaLinkService.ProviderClient(contentResolver)
            val monetaSdk = MonetaSdkHolder(0)
            monetaSdk.primary = context
            monetaSdk.secondary = providerClient
            PdeDataSource(context, MonetaServiceHolder(providerClient), MonetaLinkService(context), monetaSdk, contentResolver)
        }
        24 -> SettingsStore()
        25 -> {
            // Results are discarded; only the calls are needed here.
            DataUsageUtils.createMonitor()
            UiFactory.createBinder()
            AccountStores.createDefaultStore()
            CloudBackupHelper.createBackupSource()
            ContactLinkDisposable()
        }
        26 -> ProfileCardContactStore(FeatureFlags.getFeatureConfig(), Decorator.decorate(ProfileFactory(10)) as ProfileCardDataSource)
        // The profile card history model; the repository keeps no remote source.
        27 -> ProfileCardRepository(ProfileCardHistorySource(Logger2.getAppContext().contentResolver), null)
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
