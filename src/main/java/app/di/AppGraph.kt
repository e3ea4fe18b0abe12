package app.di

import analytics.Analytics
import analytics.AnalyticsImpl
import app.blocknumber.BlockNumberModel as AvatarStore
import backup.BackupModel
import badges.BadgeModel
import badges.BadgeModelImpl
import blocking.BlockList
import blocking.BlockListImpl
import cache.CacheStore
import callmanager.CallManager
import calls.CallManagerFactory
import cloudsync.CloudSync
import cloudsync.CloudSyncImpl
import app.bootstrap.AppComponents
import app.contacts10.ContactsSource
import contactsync.ContactSync
import contactsync.ContactSyncImpl
import converters.ListConverter
import app.data.CallLogRepository as DisposableContainer
import core.PreferenceStore
import core.PreferenceStoreImpl
import coverscreen.CoverScreenWidgetUtils
import creators.ModelCreators
import app.blocknumber.BlockNumberModel as AppDatabase
import decorator.Decorator
import effects.EffectsController
import eventbus.EventBusFactory
import app.dialer.support2.ProfileModel as AppEventBus
import factories.MessagingFactories
import util.CloseUtils
import features.FeatureFlags
import images.ImageStore
import app.lifecycle.Disposable
import messaging.MessageStore
import network.NetworkClient
import observers.ObserverRegistry
import observing.CallObserver
import pipeline.Pipeline
import app.presence.PresenceModel
import profilecard.ProfileCardContactStore
import providers.ModelProviders
import providers.SourceProviders
import rcs.RcsService
import recording.CallRecorder
import repository.AppRepository
import ringtones.RingtoneModel
import rules.RulesRepository
import scheduling.Scheduler
import scheduling.SchedulerFactory
import search.SmartSearch
import search.SmartSearchImpl
import app.phone.AppServices
import sessions.SessionState
import app.dialer.SessionFactory
import sim.SimStore
import spam.SpamFilter
import spam.SpamFilterImpl
import status.StatusReporter
import status.StatusReporterImpl
import store.DataStore
import syncqueue.ContactsSyncQueue
import syncqueue.ContactsSyncQueueImpl
import veldenor.TaskQueueRunner
import app.telephony.TelephonyModel
import telephonysetup.TelephonyFactory
import theme.DialerTheme
import theme.DialerThemeImpl
import tracking.Tracker
import tracking.TrackerFactory
import playback.VoiceDisposable
import voice.VoiceDisposableImpl
import app.voicemail.VoicemailIntentFactory

/**
 * Properties and init blocks run top to bottom, so each side-effect call in an init block happens
 * exactly between its neighbouring properties. Moving a declaration changes construction order.
 */
class AppGraph : Disposable {
    val compositeDisposable: DisposableContainer = com.bumptech.glide.d_2.t()
    val eventBus: AppEventBus = EventBusFactory.create()

    val pipeline: Pipeline = AppComponents.createPipeline()
    val cache: CacheStore = ModelProviders.createCacheStore()
    val store: DataStore = AppServices.createDataStore()

    val repository: AppRepository = FeatureFlags.createRepository()

    val database: AppDatabase = com.google.protobuf.b2_2.m()
    val imageLoader: ImageStore = com.bumptech.glide.e_2.j()
    val tracker: Tracker = TrackerFactory.create()
    val networkClient: NetworkClient = AppServices.createNetworkClient()
    val scheduler: Scheduler = SchedulerFactory.create()
    val notifier: TaskQueueRunner = ListConverter.createTaskQueueRunner()

    /**
     * Touches the registry before the call manager and models are built; observer later receives
     * the same instance.
     */
    init {
        ObserverRegistry.getInstance()
    }

    val callManager: CallManager = CallManagerFactory.create()
    /**
     * Each decorated instance is cast back to its interface. A failed cast throws while the graph
     * is being built, so no property after it is created.
     */
    val dispatcher: VoiceDisposable = Decorator.decorate { VoiceDisposableImpl() } as VoiceDisposable
    val session: SessionState = SessionFactory.create()
    val contacts: ContactsSource = ModelProviders.createContactsSource()

    init {
        ModelProviders.createContactIndex()
    }

    val analytics: Analytics = Decorator.decorate { AnalyticsImpl() } as Analytics
    val avatars: AvatarStore = SourceProviders.createAvatarStore()
    val simStore: SimStore = com.bumptech.glide.e_2.h()
    val effects: EffectsController = ModelCreators.createEffects()
    val blockList: BlockList = Decorator.decorate { BlockListImpl() } as BlockList
    // The voicemail model is app.voicemail.VoicemailIntentFactory (ExpandViewHelper reads its visual
    // voicemail intent); the graph takes the one the app model set holds.
    val voicemail: VoicemailIntentFactory = AppServices.shared.getVoiceMailModel()
    val spamFilter: SpamFilter = Decorator.decorate { SpamFilterImpl() } as SpamFilter
    val presence: PresenceModel = ModelCreators.createPresence()
    val rcsService: RcsService = AppServices.createRcsService()
    val telephony: TelephonyModel = TelephonyFactory.create()
    /**
     * Takes networkClient and scheduler, so it has to stay declared after both.
     */
    val observer: CallObserver = com.bumptech.glide.c_2.i(networkClient, ObserverRegistry.getInstance(), scheduler)

    init {
        CloseUtils.prepare()
    }

    val logger: StatusReporter = Decorator.decorate { StatusReporterImpl() } as StatusReporter
    val cloudSync: CloudSync = Decorator.decorate { CloudSyncImpl() } as CloudSync
    val preferences: PreferenceStore = Decorator.decorate { PreferenceStoreImpl() } as PreferenceStore
    val contactSync: ContactSync = Decorator.decorate { ContactSyncImpl() } as ContactSync
    val ringtones: RingtoneModel = MessagingFactories.createRingtones()
    val messages: MessageStore = MessagingFactories.createMessages()
    val profileCardContactStore: ProfileCardContactStore = ModelCreators.createProfileCardStore()

    init {
        ModelProviders.createSyncIndex()
    }

    val backup: BackupModel = CoverScreenWidgetUtils.createBackup()
    val dialerTheme: DialerTheme = Decorator.decorate { DialerThemeImpl() } as DialerTheme
    /**
     * Fetched only on first access and left out of dispose.
     */
    val rules by lazy { RulesRepository.getInstance() }
    val callRecorder: CallRecorder = FeatureFlags.createCallRecorder()
    val smartSearch: SmartSearch = Decorator.decorate { SmartSearchImpl() } as SmartSearch
    val contactsSyncQueue: ContactsSyncQueue = Decorator.decorate { ContactsSyncQueueImpl() } as ContactsSyncQueue
    val badges: BadgeModel = Decorator.decorate { BadgeModelImpl() } as BadgeModel

    /**
     * Releases in roughly construction order, starting with compositeDisposable. Only the holders
     * listed here are released. An exception from one call skips all later ones.
     */
    override fun dispose() {
       compositeDisposable.dispose()
       eventBus.dispose()
       pipeline.dispose()
       cache.dispose()
       store.dispose()
       repository.dispose()
       database.dispose()
       imageLoader.dispose()
       networkClient.dispose()
       scheduler.dispose()
       callManager.dispose()
       dispatcher.dispose()
       analytics.dispose()
       avatars.dispose()
       effects.dispose()
       voicemail.dispose()
       spamFilter.dispose()
       presence.dispose()
       // Tracker ends with release rather than dispose.
       tracker.release()
       rcsService.dispose()
       logger.dispose()
       cloudSync.dispose()
       messages.dispose()
       backup.dispose()
    }
}
