/*
 * Builds two groups of lazy holders, each from a numbered ServiceFactory, SettingsFactory,
 * ComponentSupplier or ContactsSupplier kind, when its class is constructed. Kotlin runs property
 * initializers and init blocks in declaration order, so the holders are made top to bottom.
 * Holders created inside init blocks are kept by no property. AppComponentsUnreadMembers adds
 * typed getters that read a holder's value and cast it. Its disposeMoved walks the holders in a
 * fixed order, obtaining each value and calling dispose or release on most of them.
 */
package app.bootstrap

import common.LazyUtils
import app.store.SettingsStore
import playback.VoiceDisposable

// Lazies of AppComponents that nothing reads (and lazies it made and threw away): the ServiceFactory and
// SettingsFactory kinds they name are built by nothing here, so these members moved aside unchanged.
internal class AppComponentsLegacyMembers {
    init {
        LazyUtils.createLazy(ServiceFactory(6))
    }

    val presenceModelLazy = LazyUtils.createLazy(ServiceFactory(8))
    val eventModelLazy = LazyUtils.createLazy(ServiceFactory(9))
    val callSettingsModelLazy = LazyUtils.createLazy(ServiceFactory(11))
    val sharedComponentLazy = LazyUtils.createLazy(ServiceFactory(12))

    init {
        LazyUtils.createLazy(ServiceFactory(14))
    }

    init {
        LazyUtils.createLazy(ServiceFactory(16))
    }
    val groupSourceLazy = LazyUtils.createLazy(ServiceFactory(18))
    val wrapperLazy = LazyUtils.createLazy(ServiceFactory(19))

    init {
        LazyUtils.createLazy(ServiceFactory(20))
    }

    val overlayModelLazy = LazyUtils.createLazy(ServiceFactory(22))

    init {
        LazyUtils.createLazy(ServiceFactory(25))
        LazyUtils.createLazy(ServiceFactory(26))
    }
    val queueHelperLazy = LazyUtils.createLazy(ServiceFactory(27))
    val widgetModelLazy = LazyUtils.createLazy(ServiceFactory(28))
    /**
     * These two holders are built from SettingsFactory, not ServiceFactory, so SettingsFactory(3)
     * here and a ServiceFactory(3) would be separate constructor calls even though the numbers
     * match.
     */
    val observerLazy = LazyUtils.createLazy(SettingsFactory(3))
    val listConverterLazy = LazyUtils.createLazy(SettingsFactory(4))

    init {
        LazyUtils.createLazy(SettingsFactory(7))
    }
}

// The rest of AppComponents' members, which no live file reads (ContactsComponents reads only getSimModel, the suspend
// marker and the contact search source; nothing calls dispose or the other getters), moved aside unchanged.
internal class AppComponentsUnreadMembers {
    val dialerUiModelLazy = LazyUtils.createLazy(ComponentSupplier(23))
    val contactsModelLazy = LazyUtils.createLazy(ComponentSupplier(25))
    val launchModelLazy = LazyUtils.createLazy(ServiceFactory(17))
    val settingsStoreLazy = LazyUtils.createLazy(ServiceFactory(29))
    val callStateModelLazy = LazyUtils.createLazy(SettingsFactory(0))
    val dialerSessionLazy = LazyUtils.createLazy(SettingsFactory(1))
    val subscriptionHolderLazy = LazyUtils.createLazy(SettingsFactory(2))
    val contactDataModelLazy = LazyUtils.createLazy(ServiceFactory(13))
    val stateObserverLazy = LazyUtils.createLazy(ServiceFactory(24))
    val disposableSessionLazy = LazyUtils.createLazy(SettingsFactory(5))
    val accountSyncContractLazy = LazyUtils.createLazy(SettingsFactory(9))
    val voiceDisposableLazy = LazyUtils.createLazy(SettingsFactory(10))
    val cacheModelLazy = LazyUtils.createLazy(ComponentSupplier(24))
    val recentsModelLazy = LazyUtils.createLazy(ComponentSupplier(26))
    val telephonyListenerLazy = LazyUtils.createLazy(ComponentSupplier(27))
    val interactionModelLazy = LazyUtils.createLazy(ComponentSupplier(28))
    init {
        // ContactsSupplier receives this while construction is still running. At this point the
        // properties from voiceControllerLazy downward are not yet assigned, whereas
        // boundComponentLazy's supplier below gets this after the properties up to tagModelLazy
        // are set.
        LazyUtils.createLazy(ContactsSupplier(this, 0))
    }
    val voiceControllerLazy = LazyUtils.createLazy(ComponentSupplier(29))
    val roamingSettingsModelLazy = LazyUtils.createLazy(ServiceFactory(0))
    val protoStoreLazy = LazyUtils.createLazy(ServiceFactory(1))
    val syncControllerLazy = LazyUtils.createLazy(ServiceFactory(2))
    val syncSourceLazy = LazyUtils.createLazy(ServiceFactory(4))
    val queueModelLazy = LazyUtils.createLazy(ServiceFactory(5))
    val supportModelLazy = LazyUtils.createLazy(ServiceFactory(7))
    val tagModelLazy = LazyUtils.createLazy(ServiceFactory(10))
    val boundComponentLazy = LazyUtils.createLazy(ContactsSupplier(this, 1))
    val blockerHolderLazy = LazyUtils.createLazy(ServiceFactory(15))
    val nonTerrestrialDataSourceLazy = LazyUtils.createLazy(ServiceFactory(21))
    val displayModelLazy = LazyUtils.createLazy(ServiceFactory(23))
    /**
     * Each getter reads its holder's value and casts it to the declared non-null type. A value of
     * another type throws ClassCastException, and a null value throws as well.
     */
    fun getSettingsStore(): SettingsStore = settingsStoreLazy.value as SettingsStore
    fun getTelephonyListener(): TelephonyListener = telephonyListenerLazy.value as TelephonyListener
    fun getAccountSyncContract(): AccountSyncContract = accountSyncContractLazy.value as AccountSyncContract
    fun getContactsModel(): ContactsModel = contactsModelLazy.value as ContactsModel
    fun getQueueModel(): QueueModel = queueModelLazy.value as QueueModel
    fun getRecentsModel(): RecentsModel = recentsModelLazy.value as RecentsModel
    fun getDialerUiModel(): DialerUiModel = dialerUiModelLazy.value as DialerUiModel
    fun getInteractionModel(): InteractionModel = interactionModelLazy.value as InteractionModel
    fun getNonTerrestrialDataSource(): NonTerrestrialDataSource =
        nonTerrestrialDataSourceLazy.value as NonTerrestrialDataSource
    fun getDisplayModel(): DisplayModel = displayModelLazy.value as DisplayModel
    fun getLaunchModel(): LaunchModel = launchModelLazy.value as LaunchModel
    fun getRoamingSettingsModel(): RoamingSettingsModel = roamingSettingsModelLazy.value as RoamingSettingsModel
    fun getSubscriptionHolder(): SubscriptionHolder = subscriptionHolderLazy.value as SubscriptionHolder

    /**
     * Every step reads a holder's value, so each object is obtained even when it is only cast or
     * fetched. A failing cast or dispose stops the sequence, and the objects after it are not
     * disposed.
     */
    fun disposeMoved() {
        // ContactsModel exposes dispose itself, so no downcast is needed here. The Impl casts on
        // the following lines throw ClassCastException if the stored object is a different
        // implementation.
        getContactsModel().dispose()
        (getSettingsStore() as SettingsStoreImpl).dispose()
        // Cast-only statements just require the value to be present.
        callStateModelLazy.value as CallStateModel
        (getSubscriptionHolder() as SubscriptionHolderImpl).dispose()
        (contactDataModelLazy.value as ContactDataModelImpl).dispose()
        stateObserverLazy.value as StateObserver
        disposableSessionLazy.value as DisposableSession
        (voiceDisposableLazy.value as VoiceDisposable).dispose()
        (cacheModelLazy.value as CacheModel).dispose()
        (getRecentsModel() as RecentsModelImpl).dispose()
        (getTelephonyListener() as TelephonyModel).dispose()
        getInteractionModel().dispose()
        getQueueModel()
        (supportModelLazy.value as SupportModelImpl).dispose()
        (syncControllerLazy.value as SyncControllerImpl).dispose()
        (syncSourceLazy.value as SyncSourceImpl).dispose()
        (protoStoreLazy.value as ProtoStore).dispose()
        getRoamingSettingsModel().dispose()
        (voiceControllerLazy.value as VoiceController).dispose()
        (dialerSessionLazy.value as DialerSession).release()
        (blockerHolderLazy.value as BlockerHolder).dispose()
    }
}
