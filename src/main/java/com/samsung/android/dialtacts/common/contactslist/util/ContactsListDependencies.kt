package com.samsung.android.dialtacts.common.contactslist.util

import app.call.block.BlockNumberModel
import app.contact.ContactEventListener
import app.contact.update.CallModelUiManager
import app.contactlink.ContactLinkModel
import accounttype.model.AccountTypeModel
import app.contacts.accounts.BaseMarker
import app.contactdata.ContactListDataSource
import app.contract.DuoModelImpl
import app.contract.ServiceContract
import app.contacts.speeddial.SpeedDialDataSource as DataStoreModel
import app.device2.DeviceCapabilityApi
import app.device2.DeviceCapabilityModel
import app.feature.FeatureLifecycle
import app.settings.SettingModel as SettingModelImpl
import app.feature.SyncCoordinator
import app.format.NumberFormatModel
import app.ims.ImsUiManager as CallHost
import app.lifecycle.ResourceHolder
import app.profile2.WelnetixDependencies
import app.roaming.RoamingAutoDialerApi
import app.roaming.RoamingAutoDialerModel
import app.rtt.RttModel
import app.rtt.RttModelContract
import app.sim2.FeatureProvider
import app.sim2.SimModel
import app.sim3.SimContactLimits
import app.telephony.CallStateObserver
import app.telephony.TelephonyModel
import core.lifecycle.Disposable
import device.config.DeviceConfigurationModel
import device.config.ThemeProvider
import holders.DisposableHolder
import app.contact.CmcSettingManager
import app.contacts.list.ContactListFilterModel
import app.dialer.carrier.CarrierFeatureModel
import app.dialer.data.PreferenceModel
import carrier.match.CarrierMatchChecker
import factories.CoreModels

/**
 * Holds the contact list's collaborators as lazy values, and nothing is built until something
 * reads it. Kotlin's default lazy is synchronized, so concurrent first reads build each value
 * once.
 */
class ContactsListDependencies : Disposable {

    val settingsStore = lazy(ServiceProvider.PROVIDER_21)
    val disposables = lazy(ServiceProvider.PROVIDER_9)
    val contactsCache = lazy(ServiceProvider.PROVIDER_19)
    val photoCache = lazy(ServiceProvider.PROVIDER_27)
    val localStore = lazy(ManagerProvider.FACTORY_5)
    val eventBus = lazy(ManagerProvider.FACTORY_4)
    @get:JvmName("getTaskRunnerLazy")
    val taskRunner = lazy(ServiceProvider.PROVIDER_4)
    @get:JvmName("getSearchIndexLazy")
    val searchIndex = lazy(ManagerProvider.FACTORY_3)
    val contactRepository = lazy(ServiceProvider.PROVIDER_7)
    @get:JvmName("getWorkManagerLazy")
    val workManager = lazy(ServiceProvider.PROVIDER_10)
    @get:JvmName("getAccountStoreLazy")
    val accountStore = lazy(ServiceProvider.PROVIDER_23)
    @get:JvmName("getDataSourceLazy")
    val dataSource = lazy(ManagerProvider.FACTORY_1)
    val badgeCache = lazy(ServiceProvider.PROVIDER_20)
    val preferences = lazy(ServiceProvider.PROVIDER_18)
    val repository = lazy(ServiceProvider.PROVIDER_1)
    val dataStore = lazy(ServiceProvider.PROVIDER_2)
    val themeHolder = lazy(ManagerProvider.FACTORY_8)
    val subscriptionCache = lazy(ServiceProvider.PROVIDER_22)
    val databaseStore = lazy(ServiceProvider.PROVIDER_12)
    val profileHolder = lazy(ManagerProvider.FACTORY_7)
    val presenterStore = lazy(ServiceProvider.PROVIDER_24)

    init {
        lazy(DependencyProvider(this, 1))
    }

    val imageLoader = lazy(ServiceProvider.PROVIDER_8)
    val numberFormatter = lazy(ServiceProvider.PROVIDER_28)
    val callLogStore = lazy(ServiceProvider.PROVIDER_3)
    val contactSearcher = lazy(ServiceProvider.PROVIDER_13)
    val fileStore = lazy(ManagerProvider.FACTORY_0)
    val logger = lazy(ServiceProvider.PROVIDER_11)
    val cacheHolder = lazy(ServiceProvider.PROVIDER_14)
    val groupStore: Lazy<CarrierMatchChecker> = lazy { ServiceProvider.PROVIDER_6() as CarrierMatchChecker }
    val tagStore = lazy(ManagerProvider.FACTORY_6)
    val sessionStore = lazy(ServiceProvider.PROVIDER_26)

    init {
        lazy(ServiceProvider.PROVIDER_15)
    }

    /**
     * Its provider reads repository, contactRepository and searchIndex. These are only touched on
     * first access, after construction.
     */
    val accountTypeDecorator = lazy(DependencyProvider(this, 0))
    val syncStore = lazy(ServiceProvider.PROVIDER_0)

    init {
        lazy(ServiceProvider.PROVIDER_16)
    }

    val analyticsTracker = lazy(ManagerProvider.FACTORY_9)

    init {
        lazy(ServiceProvider.PROVIDER_29)
    }

    val dialerStore = lazy(ServiceProvider.PROVIDER_17)
    val contactCache: Lazy<CarrierFeatureModel> = lazy { ServiceProvider.PROVIDER_5() as CarrierFeatureModel }
    val rosterStore = lazy(ServiceProvider.PROVIDER_25)
    val favoritesStore = lazy(ManagerProvider.FACTORY_2)

    /**
     * Each getter casts on every read. A provider that returns another type fails at the read, not
     * at construction.
     */
    val baseMarker: BaseMarker
        get() = repository.value as BaseMarker

    val dataStoreModel: DataStoreModel
        get() = dataStore.value as DataStoreModel

    val contactListDataSource: ContactListDataSource
        get() = disposables.value as ContactListDataSource

    val contactEventListener: ContactEventListener
        get() = logger.value as ContactEventListener

    val deviceCapability: DeviceCapabilityApi
        get() = databaseStore.value as DeviceCapabilityApi

    val callHost: CallHost
        get() = settingsStore.value as CallHost

    val numberFormat: NumberFormatModel
        get() = numberFormatter.value as NumberFormatModel

    val roamingAutoDialer: RoamingAutoDialerApi
        get() = fileStore.value as RoamingAutoDialerApi

    val featureLifecycle: FeatureLifecycle
        get() = searchIndex.value as FeatureLifecycle

    val featureProvider: FeatureProvider
        get() = localStore.value as FeatureProvider

    val callStateObserver: CallStateObserver
        get() = profileHolder.value as CallStateObserver

    // The names the list's presenters and tabs read the hub by. Each hands on the running
    // component the hub already builds under its own name; nothing new is built here except the filter model.

    /** The IMS manager (ImsUiManagerFactory.instance), as the list model and the item strategy read it. */
    val imsUiManager: CallHost
        get() = callHost

    /** The IMS manager, under the selection presenter's name. */
    val imsManager: CallHost
        get() = callHost

    /** The IMS manager, under the item strategy's name. */
    fun getService(): CallHost = callHost

    /** The SIM model (SIM names, multi-SIM, preferred voice slot). */
    @get:JvmName("getSimPhotoLoader")
    val photoLoader: SimModel
        get() = featureProvider as SimModel

    /** The SIM model, under the sweep helper's name. */
    fun getPhotoLoader(): SimModel = featureProvider as SimModel

    /** The account type model (MarkerFactories.createBaseMarker builds an AccountTypeModel). */
    val accountTypeModel: AccountTypeModel
        get() = baseMarker as AccountTypeModel

    /** The device capability model (voice call availability). */
    fun getAccountStore(): DeviceCapabilityModel = deviceCapability as DeviceCapabilityModel

    /** The telephony model (voice capable, SIM present). */
    fun getWorkManager(): TelephonyModel = callStateObserver as TelephonyModel

    /** The CMC setting model (the ContactEventListener is a CmcSettingManager). */
    fun getSearchIndex(): CmcSettingManager = contactEventListener as CmcSettingManager

    /** The setting model (swipe to call, trash bin, the settings store). */
    fun getTaskRunner(): FeatureLifecycle = featureLifecycle

    /** The setting model, under the name the list tabs and loaders read. */
    fun getSettingModel(): FeatureLifecycle = featureLifecycle

    /** The contact list data source (contact loads, counts, preferred SIM). */
    fun getDataSource(): ContactListDataSource = contactListDataSource

    /** The contact list data source, under the sweep helper's name (its getPreferredSim(contactId)). */
    fun getSubscriptions(): ContactListDataSource = contactListDataSource

    /**
     * The contact list filter model, built as ServiceContainer builds its own: over the account type
     * model, the common preference model and the setting model.
     */
    val contactListFilterModel: Lazy<ContactListFilterModel> = lazy {
        CoreModels.createContactListFilterModel(baseMarker, contactRepository.value as PreferenceModel, featureLifecycle)
    }

    /** The contacts provider's status source (busy / normal), built as contract.ModelFactory kind 13 builds it. */
    val providerStatus: Lazy<app.contacts.status.ProviderStatusDataSource> = lazy {
        decorator.Decorator.decorate(contract.ModelFactory(13)) as app.contacts.status.ProviderStatusDataSource
    }

    /**
     * Reading a value here creates it if it was never used. dispose may therefore build objects as
     * well as release them.
     */
    override fun dispose() {
        // Release runs from the data source first through to analytics last. Anything that depends
        // on another value must stay after it.
        contactListDataSource.dispose()
        (featureProvider as SimModel).dispose()
        (eventBus.value as SimContactLimits)
        (featureLifecycle as SettingModelImpl).dispose()
        (dataSource.value as RttModelContract as RttModel).dispose()
        (badgeCache.value as DisposableHolder).dispose()
        (preferences.value as ResourceHolder).dispose()
        (baseMarker as AccountTypeModel).dispose()
        (themeHolder.value as app.blocknumber.BlockNumberModel).dispose()
        (subscriptionCache.value as ContactLinkModel).dispose()
        (deviceCapability as DeviceCapabilityModel).dispose()
        (callStateObserver as TelephonyModel).dispose()
        contactEventListener
        (cacheHolder.value as ServiceContract as DuoModelImpl).dispose()
        (contactSearcher.value as ThemeProvider as DeviceConfigurationModel).dispose()
        (roamingAutoDialer as RoamingAutoDialerModel).dispose()
        (callLogStore.value as BlockNumberModel).dispose()
        // numberFormat and analytics are disposed through their declared types, without a cast.
        // (The presenter-store, image-loader and analytics disposals are in ContactsListDependenciesLegacyMembers.kt.)
        numberFormat.dispose()
        (taskRunner.value as CallModelUiManager).release()
        (accountStore.value as SyncCoordinator).dispose()
    }
}
