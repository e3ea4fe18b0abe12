/*
 * Builds a set of app components in one pass when an instance is created, using Kotlin's rule that
 * property initializers and init blocks run strictly in the order they are written. Three init
 * blocks call factory methods between particular properties and discard their results. The
 * constructor's networkClient and scheduler feed only the observer. dispose ends some of the built
 * members, mostly in their declaration order, and rules is fetched only when first read.
 */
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
import com.samsung.android.dialtacts.model.component.receiver.retailmode.RetailModeStore as ListConverter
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
import com.samsung.android.dialtacts.model.component.receiver.retailmode.RetailModeStore as TaskQueueRunner
import app.telephony.TelephonyModel
import telephonysetup.TelephonyFactory
import theme.DialerTheme
import theme.DialerThemeImpl
import tracking.Tracker
import tracking.TrackerFactory
import playback.VoiceDisposable
import voice.VoiceDisposableImpl
import app.voicemail.VoicemailIntentFactory

// Members and init calls of AppGraph that no caller reads, whose factories exist under no name here; moved unchanged.
internal class AppGraphLegacyMembers(val networkClient: Any?, val scheduler: Any?) {
    /**
     * Built first because it is declared first; dispose also ends it first, so teardown follows
     * the order in which the components were created.
     */
    val cache: CacheStore = ModelProviders.createCacheStore()
    val pipeline: Pipeline = AppComponents.createPipeline()
    val repository: AppRepository = FeatureFlags.createRepository()
    val imageLoader: ImageStore = com.bumptech.glide.e_2.j()
    val tracker: Tracker = TrackerFactory.create()
    val notifier: TaskQueueRunner = ListConverter.createTaskQueueRunner()
    val callManager: CallManager = CallManagerFactory.create()
    val session: SessionState = SessionFactory.create()
    val contacts: ContactsSource = ModelProviders.createContactsSource()
    /**
     * Runs after contacts is assigned and before simStore is built, because init blocks run in
     * place among the property initializers; its return value is dropped, so only its side effects
     * matter.
     */
    init {
        ModelProviders.createContactIndex()
    }
    val simStore: SimStore = com.bumptech.glide.e_2.h()
    val effects: EffectsController = ModelCreators.createEffects()
    val presence: PresenceModel = ModelCreators.createPresence()
    val rcsService: RcsService = AppServices.createRcsService()
    val telephony: TelephonyModel = TelephonyFactory.create()
    /**
     * Takes networkClient and scheduler, so it has to stay declared after both.
     */
    val observer: CallObserver = com.bumptech.glide.c_2.i(networkClient, ObserverRegistry.getInstance(), scheduler)
    /**
     * Runs only after observer and every member above it exist, and before ringtones is built;
     * moving it would change which components exist when it runs.
     */
    init {
        CloseUtils.prepare()
    }
    val ringtones: RingtoneModel = MessagingFactories.createRingtones()
    val messages: MessageStore = MessagingFactories.createMessages()
    val profileCardContactStore: ProfileCardContactStore = ModelCreators.createProfileCardStore()
    /**
     * Runs between profileCardContactStore and backup, under the same declaration-order rule; its
     * result is discarded as well.
     */
    init {
        ModelProviders.createSyncIndex()
    }
    val backup: BackupModel = CoverScreenWidgetUtils.createBackup()
    /**
     * Fetched only on first access and left out of dispose.
     */
    val rules by lazy { RulesRepository.getInstance() }

    /**
     * Does not follow declaration order exactly: tracker is released after presence, although it
     * was built fifth. notifier, session, contacts, simStore, telephony, observer, ringtones and
     * profileCardContactStore get no call here. A second call repeats every call.
     */
    fun dispose() {
       cache.dispose()
       pipeline.dispose()
       repository.dispose()
       imageLoader.dispose()
       callManager.dispose()
       effects.dispose()
       presence.dispose()
       // Tracker ends with release rather than dispose.
       tracker.release()
       // rcsService is ended here even though telephony, built right after it, is left alone.
       rcsService.dispose()
       messages.dispose()
       backup.dispose()
    }
}
