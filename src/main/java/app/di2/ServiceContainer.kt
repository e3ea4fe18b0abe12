package app.di2

import app.accessibility.AccessibilityDataSource
import app.call.block.BlockNumberModel
import app.contact.ContactEventListener
import app.contact.update.CallModelUiManager
import app.contactlink.ContactLinkModel
import app.contacts.accounts.BaseMarker
import accounttype.model.AccountTypeModel as BaseMarkerImpl
import app.contacts.list.ContactListFilterModel
import app.contacts3.RcsDependencies
import app.contract.DuoModelImpl
import app.contract.ServiceContract
import app.dependency.Dependencies
import app.device2.DeviceCapabilityApi
import app.device2.DeviceCapabilityModel
import app.di.factory.DependencyFactory
import app.dialer.data.BackupPreferenceModel
import app.dialpad2.CallModel
import app.feature.FeatureLifecycle
import app.settings.SettingModel as SettingModelImpl
import app.feature.SettingsProvider
import app.ims.ImsUiManager as CallHost
import app.zenrero.ContactDatabase
import app.photo2.PhotoModel
import app.photo2.PhotoModelImpl
import app.profile2.ProfileDataBuilder
import app.profile2.ContactDetailModel as ProfileRepository
import app.profile6.ContactSync
import profilecard.ProfileCardContactStore
import app.roaming.RoamingAutoDialerApi
import app.roaming.RoamingAutoDialerModel
import app.rtt.RttModel
import app.rtt.RttModelContract
import app.sim2.FeatureProvider
import app.sim2.SimModel
import app.sim3.SimContactLimits
import app.telephony.CallStateObserver
import app.telephony.TelephonyModel
import app.trash.TrashModel
import lookup.ContactLookup
import app.work.ContactLookupHolder
import calllog.datasource.ContactsRepository
import calls.CallModels
import app.search.ContactSearchRepository
import core.lifecycle.Disposable
import app.coroutine.CoroutineUtils
import decorator.Decorator
import factories.CoreModels
import app.location.NumberLocationModel
import managers.ManagerFactories
import markers.MarkerFactories
import app.dialer.support2.ProfileModel
import model2.PackageModel
import models.ModelFactories
import prefs.PreferenceModels
import com.samsung.android.dialtacts.common.contactslist.util.DependencyProvider
import repositories.Repositories
import satellite.ntn.SatelliteCheckerBase as NtnModel
import app.factory2.ServiceFactory as RepositoryFactory
import app.factory3.CommonUtils as SimModels
import contract.ModelFactory

/**
 * Container class for holding app level singletons.
 */


class ServiceContainer : Disposable {

  /**
   * Properties and init blocks run top to bottom, so each init block's side effect happens between
   * its neighbouring properties. Reordering changes that timing.
   */
  val disposables: ProfileRepository = CoreModels.createProfileRepository()

  val jobScheduler: ProfileModel = welnetix.search.getProfileModel()

  val dataStore: DeviceCapabilityApi = SimModels.createDeviceCapabilityApi()

  val imageLoader: CallStateObserver = com.bumptech.glide.c_2.m()

  val contactCache: FeatureProvider = SimModels.createFeatureProvider()

  val eventLogger: SimContactLimits = SimModels.createSimContactLimits()

  val stateStore: BlockNumberModel = ModelFactories.createBlockNumberModel()

  val networkMonitor: ContactsRepository = Repositories.createContactsRepository()

  val sessionManager: CallModelUiManager = ManagerFactories.createCallModelUiManager()

  val deviceInfo: BaseMarker = MarkerFactories.createBaseMarker()

  val notificationManager: FeatureLifecycle = SettingsProvider.createSettingModel()

  val analyticsTracker: BackupPreferenceModel = PreferenceModels.createBackupPreferenceModel()

  /**
   * The result is discarded here. createAccountTypeModel is called again when interceptors is
   * built.
   */
  init {
      CoreModels.createAccountTypeModel()
  }

  val sharedPrefs: RttModelContract = SimModels.createRttModel()

  /**
   * Each decorate result is cast to its declared type, and a mismatch throws ClassCastException
   * while the container is constructed.
   */
  val favoritesModel: app.blocknumber.BlockNumberModel = Decorator.decorate(DependencyFactory(10)) as app.blocknumber.BlockNumberModel

  val featureFlags: ContactSync = app.util5.ParcelUtils.createContactSync()

  val resourceLoader: CallHost = app.ims.ImsUiManagerFactory.instance

  val subscriptionManager: NumberLocationModel = Decorator.decorate(app.service2.ServiceFactory(3)) as NumberLocationModel

  val sqlStore: RoamingAutoDialerApi = ManagerFactories.createRoamingAutoDialer()

  val policyManager: AccessibilityDataSource = PreferenceModels.createAccessibilityDataSource()

  val routeResolver: ContactEventListener = PreferenceModels.createContactEventListener()

  val userSession: ContactSearchRepository =
      Decorator.decorate(RepositoryFactory(15)) as ContactSearchRepository

  val connectionPool: ContactLookupHolder = Decorator.decorate(ContactLookup(0)) as ContactLookupHolder

  val pathResolver: TrashModel = Decorator.decorate(ModelFactory(8)) as TrashModel

  val eventBus: PackageModel = ManagerFactories.createPackageModel()

  val syncManager: PhotoModel = ModelFactories.createPhotoModel()

  val pushRouter: ContactDatabase = Decorator.decorate(app.service2.ServiceFactory(6)) as ContactDatabase

  /**
   * Uses deviceInfo and notificationManager. Both must stay declared above this property, or they
   * are still null when it is initialised.
   */
  val interceptors: ContactListFilterModel = CoreModels.createContactListFilterModel(
        deviceInfo,
        CoreModels.createAccountTypeModel(),
        notificationManager
    )

  val cacheManager: ContactLinkModel = Decorator.decorate(DependencyFactory(19)) as ContactLinkModel

  val mediaStore: ProfileDataBuilder = Decorator.decorate(DependencyFactory(22)) as ProfileDataBuilder

  // Built here: the ringtone source (ContactDetailActions reads `.client` as RingtoneDataSource)
  // and the settings model.
  val httpClient: Dependencies = Dependencies(
        app.ringtone.RingtoneDataSource(app.Logger2.context().contentResolver),
        app.provider2.SettingsProvider(SettingsProvider.createSettingModel())
    )

  val rcsDependencies: RcsDependencies = Decorator.decorate(ContactLookup(23)) as RcsDependencies

  val searchIndex: ServiceContract = MarkerFactories.createServiceContract()

  val contactSync: ProfileCardContactStore = Decorator.decorate(app.factory2.ServiceProvider(26)) as ProfileCardContactStore

  init {
      app.common.util.SharedUtils.createShortcutModel()
  }

  val locationTracker: CallModel = CallModels.createCallModel()

  /**
   * Lazy wraps DefaultServiceSupplier, so the NtnModel is not built during construction.
   */
  val viewModelFactory: Lazy<NtnModel> = Repositories.lazyModel(DefaultServiceSupplier)

  /** The contact-data hand-off ViewModelAdapter.updateContactData checks. */
  val contactDataHandler: ContactDataHandler = ContactDataHandler()

  /** The setting model (SettingsProvider.createSettingModel), under the name its readers use. */
  val settingModel: FeatureLifecycle
      get() = notificationManager

  /** The profile card editor store (ServiceProvider kind 26), under the name its readers use. */
  val profileCardEditorDataSource: ProfileCardContactStore
      get() = contactSync

  /** The device capability model (a DeviceCapabilityModel), under the name its readers use. */
  val deviceCapabilityModel: DeviceCapabilityApi
      get() = dataStore

  /** The SIM model, under the name the contact change stream reads it by. */
  val settingsSource: FeatureProvider
      get() = contactCache

  /** The contacts repository, whose observeUri the contact change stream watches. */
  val contactsObserver: ContactsRepository
      get() = networkMonitor

  /** The account type model (MarkerFactories.createBaseMarker), under the name its readers use. */
  val accountTypeModel: BaseMarker
      get() = deviceInfo

  /** The trash model, under the name its readers use. */
  val trashModel: TrashModel
      get() = pathResolver

  /** The telephony model (c_2.m() builds a TelephonyModel), under the name its readers use. */
  val telephonyModel: CallStateObserver
      get() = imageLoader

  /** The accessibility model (assistant menu, announcements), under the name its readers use. */
  val accessibilityModel: AccessibilityDataSource
      get() = policyManager

  /** The SIM model (SimModels.createFeatureProvider builds a SimModel), under the name its readers use. */
  val simModel: FeatureProvider
      get() = contactCache

  /** The Duo model (a DuoModelImpl), under the name its readers use. */
  val duoModel: ServiceContract
      get() = searchIndex

  /** The IMS model (d.A() builds the ImsUiManager), under the name its readers use. */
  val imsModel: CallHost
      get() = resourceLoader

  /** The CMC setting model (the ContactEventListener, a CmcSettingManager), under the name its readers use. */
  val cmcModel: ContactEventListener
      get() = routeResolver

  /** Deletes contacts for the contact detail screen (its delete dialog's result). */
  val contactsModel: app.data.ContactDeleter = app.data.ContactDeleter()

  /** The accessibility assistant menu (the screen's icons), over the setting and accessibility models. */
  val assistantModel: contract.AssistantMenuModel by lazy {
      contract.AssistantMenuModel(notificationManager as SettingModelImpl, policyManager)
  }

      /**
       * The casts to implementation types throw ClassCastException if a factory returns a
       * different implementation. Later models are then left undisposed.
       */
      override fun dispose() {
      disposables.dispose()
      jobScheduler.dispose()
      (dataStore as DeviceCapabilityModel).dispose()
      (imageLoader as TelephonyModel).dispose()
      (contactCache as SimModel).dispose()
      eventLogger.javaClass
      stateStore.dispose()
      networkMonitor.dispose()
      (deviceInfo as BaseMarkerImpl).dispose()
      (notificationManager as SettingModelImpl).dispose()
      (sharedPrefs as RttModel).dispose()
      favoritesModel.dispose()
      subscriptionManager.dispose()
      (sqlStore as RoamingAutoDialerModel).dispose()
      routeResolver.javaClass
      connectionPool.dispose()
      pathResolver.javaClass
      eventBus.dispose()
      // This object is released through release() rather than dispose().
      sessionManager.release()
      (syncManager as PhotoModelImpl).dispose()
      cacheManager.dispose()
      (searchIndex as DuoModelImpl).dispose()
      locationTracker.dispose()
  }
}

/**
 * The RTT model, built as AppServices builds its own: on the setting model, the theme provider,
 * the SIM model and the carrier feature model (CommonUtils has no such builder yet).
 */
private fun SimModels.createRttModel(): RttModelContract = RttModel(
    SettingsProvider.createSettingModel(),
    app.peldevan.widget.ThemeProviderFactory.getThemeProvider(),
    createFeatureProvider(),
    createDecoratedTaService()
)
