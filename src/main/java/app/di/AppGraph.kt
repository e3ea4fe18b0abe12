/*
 * Builds the dialer's shared services once, when the graph is constructed, and releases some of
 * them in dispose. Most services come from Decorator.decorate, either given a DependencyFactory or
 * a lambda that creates an Impl, and are then cast to their interface. The rest come from
 * AppServices.shared or from static factories. contactDetailModel is only a getter for
 * compositeDisposable, not a separate object. Property initializers and the init block run in
 * source order.
 */
package app.di

import analytics.Analytics
import analytics.AnalyticsImpl
import app.blocknumber.BlockNumberModel
import backup.BackupModel
import badges.BadgeModel
import badges.BadgeModelImpl
import blocking.BlockList
import blocking.BlockListImpl
import cache.CacheStore
import callmanager.CallManager
import cloudsync.CloudSync
import cloudsync.CloudSyncImpl
import app.bootstrap.AppComponents
import app.contacts10.ContactsSource
import contactsync.ContactSync
import contactsync.ContactSyncImpl
import app.data.CallLogRepository as DisposableContainer
import core.PreferenceStore
import core.PreferenceStoreImpl
import coverscreen.CoverScreenWidgetUtils
import decorator.Decorator
import effects.EffectsController
import app.dialer.support2.ProfileModel as AppEventBus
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
import rcs.RcsService
import recording.CallRecorder
import repository.AppRepository
import ringtones.RingtoneModel
import scheduling.Scheduler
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
import app.telephony.TelephonyModel
import theme.DialerTheme
import theme.DialerThemeImpl
import tracking.Tracker
import playback.VoiceDisposable
import voice.VoiceDisposableImpl
import app.voicemail.VoicemailIntentFactory

class AppGraph : Disposable {
    /**
     * This one object serves as both compositeDisposable and contactDetailModel, and dispose
     * releases it first.
     */
    val compositeDisposable: DisposableContainer = com.bumptech.glide.d_2.t()
    val eventBus: AppEventBus = welnetix.search.getProfileModel()
    /** The contact detail model the card data generators read (appGraph.contactDetailModel.dataSource): the same repository. */
    val contactDetailModel: DisposableContainer
        get() = compositeDisposable

    // cache (ModelProviders.createCacheStore()) moved to AppGraphLegacyMembers: its one reader is the contactdetail2 cluster.
    val store: app.sim2.FeatureProvider = AppServices.shared.getSimModel()


    /**
     * database and avatars each build their own DependencyFactory(10), so they are two separate
     * decorated objects. If the decorated result does not implement BlockNumberModel, the cast
     * throws during construction.
     */
    val database: BlockNumberModel = Decorator.decorate(app.di.factory.DependencyFactory(10)) as BlockNumberModel
    val networkClient: app.contacts.accounts.BaseMarker = markers.MarkerFactories.createBaseMarker()
    val scheduler: app.feature.FeatureLifecycle = app.feature.SettingsProvider.createSettingModel()

    /**
     * Because Kotlin runs initializers in source order, the ObserverRegistry instance is obtained
     * after scheduler and before dispatcher is built.
     */
    init {
        ObserverRegistry.getInstance()
    }

    /**
     * The lambda form passes Decorator a factory for the Impl, and the result is cast to the
     * interface; a failed cast aborts building the graph.
     */
    val dispatcher: VoiceDisposable = Decorator.decorate { VoiceDisposableImpl() } as VoiceDisposable


    val analytics: Analytics = Decorator.decorate { AnalyticsImpl() } as Analytics
    val avatars: BlockNumberModel = Decorator.decorate(app.di.factory.DependencyFactory(10)) as BlockNumberModel
    val blockList: BlockList = Decorator.decorate { BlockListImpl() } as BlockList
    // The voicemail model is app.voicemail.VoicemailIntentFactory (ExpandViewHelper reads its visual
    // voicemail intent); the graph takes the one the app model set holds.
    val voicemail: VoicemailIntentFactory = AppServices.shared.getVoiceMailModel()
    val spamFilter: SpamFilter = Decorator.decorate { SpamFilterImpl() } as SpamFilter


    val logger: StatusReporter = Decorator.decorate { StatusReporterImpl() } as StatusReporter
    val cloudSync: CloudSync = Decorator.decorate { CloudSyncImpl() } as CloudSync
    val preferences: PreferenceStore = Decorator.decorate { PreferenceStoreImpl() } as PreferenceStore
    val contactSync: ContactSync = Decorator.decorate { ContactSyncImpl() } as ContactSync


    val dialerTheme: DialerTheme = Decorator.decorate { DialerThemeImpl() } as DialerTheme
    /**
     * Like store and voicemail, this comes from AppServices.shared rather than from Decorator.
     */
    val callRecorder: device.config.ThemeProvider = AppServices.shared.getDeviceConfigurationModel()
    val smartSearch: SmartSearch = Decorator.decorate { SmartSearchImpl() } as SmartSearch
    val contactsSyncQueue: ContactsSyncQueue = Decorator.decorate { ContactsSyncQueueImpl() } as ContactsSyncQueue
    val badges: BadgeModel = Decorator.decorate { BadgeModelImpl() } as BadgeModel

    /**
     * Thirteen members are released in declaration order, starting with the shared repository
     * behind compositeDisposable and contactDetailModel.
     */
    override fun dispose() {
       compositeDisposable.dispose()
       eventBus.dispose()
       store.dispose()
       database.dispose()
       networkClient.dispose()
       scheduler.dispose()
       dispatcher.dispose()
       analytics.dispose()
       avatars.dispose()
       voicemail.dispose()
       spamFilter.dispose()
       logger.dispose()
       cloudSync.dispose()
    }
}
