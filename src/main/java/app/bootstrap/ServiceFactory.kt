package app.bootstrap

import adapters.AdapterSupplier
import adapters.QueryAdapterSupplier
import base.QueueFactory
import blocker.BlockerHolder
import callsettings.CallSettingsModel
import com.google.protobuf.b2_2
import common.LazyUtils
import common.SyncSourceFactory
import contacts.storage.ContactDataUtils
import app.bootstrap.ContactsSupplier
import decorator.Decorator
import display.DisplayModel
import events.EventModel
import factory.AuxiliaryModelFactory
import contract.ModelFactory
import kotlin.Function0 as Supplier2
import gateway.GatewaySupplier
import gatewaymodel.GatewayModel
import groups.GroupSource
import launcher.LaunchFactory
import marking.MarkerSupplier
import notes.NoteSource
import observer.ObserverRegistry
import overlay.OverlayModel
import app.presence.PresenceModel
import tv.ProviderFactory
import query.QuerySupplier
import querymodel.QueryModel
import roamingsettings.RoamingSettingsModel
import telephony.satellite.NonTerrestrialModelFactory
import app.phone.AppServices
import simsettings.SimSettingsModel
import simsettings.SimSettingsSupplier
import subscription.SubscriptionHolderProvider
import app.settings.SuspendMarker
import app.support.SupportUtils
import sync.SyncSupplier
import tags.TagFactory
import voice.VoiceSupplier
import widget.WidgetModel
import app.wrap.Wrapper

/**
 * Creates the component selected by [slot].
 */
class ServiceFactory(val slot: Int) : Supplier2<Any?> {
    /**
     * Each slot number is a contract with the code that builds ServiceFactory(n). Renumbering a
     * branch changes what those callers receive. Any slot not listed here, including 29, falls
     * through to createSettingsStore.
     */
    override fun invoke(): Any? {
        return when (slot) {
            // The nullable casts let a null result through. The non-null casts throw on null as
            // well as on a type mismatch.
            0 -> Decorator.decorate(SyncSupplier(6)) as RoamingSettingsModel?
            1 -> b2_2.m()
            2 -> ModelFactory.createSyncController()
            3 -> Decorator.decorate(MarkerSupplier(8)) as SuspendMarker
            4 -> SyncSourceFactory.create()
            5 -> QueueFactory.createQueueModel()
            6 -> {
                // The SIM model and subscription holder are fetched when invoke runs, not when the
                // factory is built, and are passed into the supplier.
                val simModel = AppServices.getSimModel()
                val subscriptionHolder = SubscriptionHolderProvider.get()
                Decorator.decorate(SimSettingsSupplier(simModel, subscriptionHolder)) as SimSettingsModel
            }
            7 -> SupportUtils.createSupportModel()
            8 -> Decorator.decorate(AdapterSupplier(6)) as PresenceModel?
            9 -> {
                // The query model is built first because the event adapter takes it as input.
                val queryModel = Decorator.decorate(QuerySupplier(2)) as QueryModel
                Decorator.decorate(QueryAdapterSupplier(5, queryModel)) as EventModel
            }
            10 -> TagFactory.createTagModel()
            11 -> Decorator.decorate(AdapterSupplier(24)) as CallSettingsModel?
            12 -> com.bumptech.glide.e_2.h()
            13 -> ContactDataUtils.createContactDataModel()
            14 -> LazyUtils.createSharedComponent()
            15 -> Decorator.decorate(ProviderFactory(2)) as BlockerHolder?
            16 -> AuxiliaryModelFactory.createAuxiliaryModel()
            17 -> LaunchFactory.createLaunchModel()
            18 -> Decorator.decorate(ContactsSupplier(27)) as GroupSource
            19 -> Decorator.decorate(VoiceSupplier(16)) as Wrapper
            20 -> ContactDataUtils.createContactDataCache()
            21 -> NonTerrestrialModelFactory.create()
            22 -> Decorator.decorate(VoiceSupplier(9)) as OverlayModel?
            23 -> Decorator.decorate(ContactsSupplier(12)) as DisplayModel
            24 -> ObserverRegistry.createStateObserver()
            25 -> com.bumptech.glide.d_2.t()
            26 -> Decorator.decorate(SyncSupplier(19)) as NoteSource
            27 -> QueueFactory.createQueueHelper()
            28 -> {
                val gatewayModel = Decorator.decorate(GatewaySupplier(1)) as GatewayModel
                WidgetModel()
            }
            else -> AppServices.createSettingsStore()
        }
    }
}
