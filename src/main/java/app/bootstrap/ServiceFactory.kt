package app.bootstrap

import base.QueueFactory
import blocker.BlockerHolder
import com.google.protobuf.b2_2
import common.SyncSourceFactory
import contacts.storage.ContactDataUtils
import app.bootstrap.ContactsSupplier
import decorator.Decorator
import display.DisplayModel
import contract.ModelFactory
import kotlin.Function0 as Supplier2
import launcher.LaunchFactory
import marking.MarkerSupplier
import observer.ObserverRegistry
import tv.ProviderFactory
import roamingsettings.RoamingSettingsModel
import telephony.satellite.NonTerrestrialModelFactory
import app.phone.AppServices
import app.settings.SuspendMarker
import app.support.SupportUtils
import sync.SyncSupplier
import tags.TagFactory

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
            7 -> SupportUtils.createSupportModel()
            10 -> TagFactory.createTagModel()
            13 -> ContactDataUtils.createContactDataModel()
            15 -> Decorator.decorate(ProviderFactory(2)) as BlockerHolder?
            17 -> LaunchFactory.createLaunchModel()
            21 -> NonTerrestrialModelFactory.create()
            23 -> Decorator.decorate(ContactsSupplier(12)) as DisplayModel
            24 -> ObserverRegistry.createStateObserver()
            else -> AppServices.createSettingsStore()
        }
    }
}
