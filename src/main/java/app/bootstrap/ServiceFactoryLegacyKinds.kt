/*
 * Maps a slot number to one object. On each call, invoke evaluates a single branch that goes
 * through a factory, a decorated supplier or a static accessor, and it throws
 * IllegalArgumentException for any slot without a branch. Casts to a nullable type let a null
 * result through, while the non-null casts throw on null or on a value of another type.
 */
package app.bootstrap

import decorator.Decorator
import base.QueueFactory
import sync.SyncSupplier
import contacts.storage.ContactDataUtils
import app.phone.AppServices
import adapters.AdapterSupplier
import adapters.QueryAdapterSupplier
import callsettings.CallSettingsModel
import common.LazyUtils
import events.EventModel
import factory.AuxiliaryModelFactory
import gateway.GatewaySupplier
import gatewaymodel.GatewayModel
import groups.GroupSource
import notes.NoteSource
import overlay.OverlayModel
import app.presence.PresenceModel
import query.QuerySupplier
import querymodel.QueryModel
import simsettings.SimSettingsModel
import simsettings.SimSettingsSupplier
import subscription.SubscriptionHolderProvider
import voice.VoiceSupplier
import widget.WidgetModel
import app.wrap.Wrapper
import blocker.BlockerHolder
import com.google.protobuf.b2_2
import common.SyncSourceFactory
import contract.ModelFactory
import launcher.LaunchFactory
import observer.ObserverRegistry
import tv.ProviderFactory
import roamingsettings.RoamingSettingsModel
import telephony.satellite.NonTerrestrialModelFactory
import app.support.SupportUtils
import tags.TagFactory

// The kinds of ServiceFactory that nothing builds here: AppComponents only made lazies of them that
// nothing reads (or threw them away), so these branches are constructed by nothing.
internal class ServiceFactoryLegacyKinds(val slot: Int) {
    fun invoke(): Any? {
        // Slots 3 and 23, and anything outside 0 to 29, have no branch. For example,
        // ServiceFactoryLegacyKinds(3).invoke() throws with the message
        // "ServiceFactoryLegacyKinds: unknown slot 3".
        return when (slot) {
            6 -> {
                // The SIM model and the subscription holder are fetched first and both handed to
                // SimSettingsSupplier. The decorated result must be a SimSettingsModel, or the
                // cast throws.
                val simModel = AppServices.getSimModel()
                val subscriptionHolder = SubscriptionHolderProvider.get()
                Decorator.decorate(SimSettingsSupplier(simModel, subscriptionHolder)) as SimSettingsModel
            }
            // The cast to PresenceModel? returns null when decorate yields null, instead of
            // throwing as the non-null casts do.
            8 -> Decorator.decorate(AdapterSupplier(6)) as PresenceModel?
            9 -> {
                // The query model is built first because the event model's adapter takes it as its
                // argument. Both casts are non-null, so either one throws on null.
                val queryModel = Decorator.decorate(QuerySupplier(2)) as QueryModel
                Decorator.decorate(QueryAdapterSupplier(5, queryModel)) as EventModel
            }
            11 -> Decorator.decorate(AdapterSupplier(24)) as CallSettingsModel?
            12 -> com.bumptech.glide.e_2.h()
            14 -> LazyUtils.createSharedComponent()
            16 -> AuxiliaryModelFactory.createAuxiliaryModel()
            // ContactsSupplier is called here in its one-argument form, unlike the form taking an
            // owner and a kind that AppComponentsUnreadMembers uses.
            18 -> Decorator.decorate(ContactsSupplier(27)) as GroupSource
            19 -> Decorator.decorate(VoiceSupplier(16)) as Wrapper
            20 -> ContactDataUtils.createContactDataCache()
            22 -> Decorator.decorate(VoiceSupplier(9)) as OverlayModel?
            25 -> com.bumptech.glide.d_2.t()
            26 -> Decorator.decorate(SyncSupplier(19)) as NoteSource
            27 -> QueueFactory.createQueueHelper()
            28 -> {
                val gatewayModel = Decorator.decorate(GatewaySupplier(1)) as GatewayModel
                WidgetModel()
            }
            // Moved next: AppComponents' lazies of these slots (and of 29, the old else) are read by no live file.
            0 -> Decorator.decorate(SyncSupplier(6)) as RoamingSettingsModel?
            1 -> b2_2.m()
            2 -> ModelFactory.createSyncController()
            4 -> SyncSourceFactory.create()
            5 -> QueueFactory.createQueueModel()
            7 -> SupportUtils.createSupportModel()
            10 -> TagFactory.createTagModel()
            13 -> ContactDataUtils.createContactDataModel()
            15 -> Decorator.decorate(ProviderFactory(2)) as BlockerHolder?
            17 -> LaunchFactory.createLaunchModel()
            21 -> NonTerrestrialModelFactory.create()
            24 -> ObserverRegistry.createStateObserver()
            29 -> AppServices.createSettingsStore()
            else -> throw IllegalArgumentException("ServiceFactoryLegacyKinds: unknown slot $slot")
        }
    }
}
