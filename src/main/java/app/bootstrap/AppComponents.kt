package app.bootstrap

import account.sync.AccountSyncContract
import app.lifecycle.Disposable
import app.telephony.TelephonyListener
import app.telephony.TelephonyModel
import blocker.BlockerHolder
import cache.CacheModel
import callstate.CallStateModel
import common.LazyUtils
import contacts.ContactsModel
import datamodel.ContactDataModelImpl
import dialer.DialerSession
import dialerui.DialerUiModel
import display.DisplayModel
import factories.ComponentSupplier
import interaction.InteractionModel
import launchmodel.LaunchModel
import playback.VoiceDisposable
import proto.ProtoStore
import queue.QueueModel
import recents.RecentsModel
import recents.RecentsModelImpl
import roamingsettings.RoamingSettingsModel
import satellite.ntn.SatelliteCheckerBase as NonTerrestrialDataSource
import app.suppliers.ContactSearchSource
import app.session.DisposableSession
import app.store.SettingsStore
import settings.SettingsStoreImpl
import app.sim2.SimModel
import app.sim2.SimModel as SimModelImpl
import state.StateObserver
import app.settings.SubscriptionHolder
import app.settings.SubscriptionHolder as SubscriptionHolderImpl
import app.settings.SuspendMarker
import supportmodel.SupportModelImpl
import sync.SyncControllerImpl
import syncsource.SyncSourceImpl
import voice.VoiceController

/**
 * Holds the app's lazily created components and disposes them together.
 */
class AppComponents : Disposable {

    /**
     * The numbers choose branches in ComponentSupplier, ServiceFactory and SettingsFactory. If a
     * number changes, the cast in the matching getter or in dispose fails only when that value is
     * first read, not at construction.
     */
    val dialerUiModelLazy = LazyUtils.createLazy(ComponentSupplier(23))
    val contactsModelLazy = LazyUtils.createLazy(ComponentSupplier(25))

    val launchModelLazy = LazyUtils.createLazy(ServiceFactory(17))
    /**
     * ServiceFactory has no branch 29, so this lazy gets its value from the else branch,
     * createSettingsStore.
     */
    val settingsStoreLazy = LazyUtils.createLazy(ServiceFactory(29))
    val callStateModelLazy = LazyUtils.createLazy(SettingsFactory(0))
    val dialerSessionLazy = LazyUtils.createLazy(SettingsFactory(1))
    val subscriptionHolderLazy = LazyUtils.createLazy(SettingsFactory(2))
    val suspendMarkerLazy = LazyUtils.createLazy(ServiceFactory(3))
    val contactDataModelLazy = LazyUtils.createLazy(ServiceFactory(13))
    val stateObserverLazy = LazyUtils.createLazy(ServiceFactory(24))
    val disposableSessionLazy = LazyUtils.createLazy(SettingsFactory(5))
    val contactSearchSourceLazy = LazyUtils.createLazy(SettingsFactory(6))

    val simModelLazy = LazyUtils.createLazy(SettingsFactory(8))
    val accountSyncContractLazy = LazyUtils.createLazy(SettingsFactory(9))
    val voiceDisposableLazy = LazyUtils.createLazy(SettingsFactory(10))
    val cacheModelLazy = LazyUtils.createLazy(ComponentSupplier(24))
    val recentsModelLazy = LazyUtils.createLazy(ComponentSupplier(26))
    val telephonyListenerLazy = LazyUtils.createLazy(ComponentSupplier(27))
    val interactionModelLazy = LazyUtils.createLazy(ComponentSupplier(28))

    init {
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
     * Each getter reads its lazy and casts the result. A slot that yields the wrong type shows up
     * as a ClassCastException on the first call.
     */
    fun getSettingsStore(): SettingsStore = settingsStoreLazy.value as SettingsStore

    fun getTelephonyListener(): TelephonyListener = telephonyListenerLazy.value as TelephonyListener

    fun getSimModel(): SimModel = simModelLazy.value as SimModel

    fun getAccountSyncContract(): AccountSyncContract = accountSyncContractLazy.value as AccountSyncContract

    fun getContactsModel(): ContactsModel = contactsModelLazy.value as ContactsModel

    /**
     * Reads every listed lazy's value, so a component that was never used is built here just to be
     * torn down. Teardown runs top to bottom, from the contacts model to the contact search
     * source. Reordering changes which components are still live while each one is disposed.
     */
    override fun dispose() {
        getContactsModel().dispose()
        (getSettingsStore() as SettingsStoreImpl).dispose()
        // Cast-only statements just require the value to be present.
        callStateModelLazy.value as CallStateModel
        (getSubscriptionHolder() as SubscriptionHolderImpl).dispose()
        (contactDataModelLazy.value as ContactDataModelImpl).dispose()
        stateObserverLazy.value as StateObserver
        disposableSessionLazy.value as DisposableSession
        (getSimModel() as SimModelImpl).dispose()
        (voiceDisposableLazy.value as VoiceDisposable).dispose()
        (cacheModelLazy.value as CacheModel).dispose()
        (getRecentsModel() as RecentsModelImpl).dispose()
        (getTelephonyListener() as TelephonyModel).dispose()
        // InteractionModel exposes dispose directly, so no implementation cast is needed here.
        getInteractionModel().dispose()
        // Like the cast-only lines, this only makes sure the queue model exists; it is not
        // disposed.
        getQueueModel()
        (supportModelLazy.value as SupportModelImpl).dispose()
        (syncControllerLazy.value as SyncControllerImpl).dispose()
        (syncSourceLazy.value as SyncSourceImpl).dispose()
        (protoStoreLazy.value as ProtoStore).dispose()
        // RoamingSettingsModel also exposes dispose directly. If the factory yields null, the
        // non-null getter cast throws before dispose runs.
        getRoamingSettingsModel().dispose()
        (voiceControllerLazy.value as VoiceController).dispose()
        (dialerSessionLazy.value as DialerSession).release()
        (suspendMarkerLazy.value as SuspendMarker).dispose()
        (blockerHolderLazy.value as BlockerHolder).dispose()
        contactSearchSourceLazy.value as ContactSearchSource
    }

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
}
