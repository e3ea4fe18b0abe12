package app.factory

import android.content.Context
import app.Logger2
import app.voicemail.VoicemailNotifierSource as AccountSource
import app.util5.ParcelUtils
import sim2.SimCacheSource
import fenmevan.FenmeVanDataSource
import app.common.util.DataUsageUtils
import contacts.storage.ContactDataUtils
import app.contacts.provider.ContactProviderClient
import app.geomodel.CountryCodeResolver as CountryIsoProvider
import app.data.ServiceFactory as DataSupplier
import app.profile2.ProfileDataBuilder as ProfileDataSource
import app.dialer.util.ColorUtils
import app.factory4.DecorationFlags
import desktop.DesktopModeHelper
import dialer.blocking.CallSettingsDataSource
import dialer.search.mapping.DialpadDataSource
import decorator.Decorator
import app.model2.ModelHolder
import app.ims.ui.ImsUiManagerFactory
import app.cache.CallLogCache as ContactSettingsStore
import contract.ModelFactory
import app.pair.PairRecord as PairModel
import pde.PersonDataSource
import app.pde.data.PdeDataSource as PdeCache
import app.sim.icon.ContactsPolicy
import app.rallator.PreferenceWrapper
import app.factory2.ServiceProvider
import contacts.query2.QueryFactory
import app.rcs.RcsCapabilityDataSource
import app.dispatch.SchedulerSetup
import app.phone.AppServices
import app.settings.HandlerFactory
import app.sim.model.CallLogObserver
import app.sim.model.SimInfoModel
import app.sim.SimTypeSource
import quabebex.model.QuabeBexCommonModel
import app.state.QuabeBexFileCopier
import contacts.source.PhoneAccountModel
import app.lifeservice.YellowPageManager
import java.util.function.Supplier

/**
 * Supplier whose index picks what get() builds. Any index without its own branch, including
 * negatives, falls through to the ContactProviderClient branch.
 */
class ServiceFactory(val index: Int) : Supplier<Any> {
    override fun get(): Any = when (index) {
        0 -> {
            val resolver = com.samsung.android.scloud.lib.setting.k_2.f("getContentResolver(...)")
            MobileServiceDataSource(resolver, SchedulerSetup.schedulers)
        }
        // Requests index 6 directly and again through index 5, which also decorates index 6.
        4 -> CallLogObserver(
            Decorator.decorate(ServiceFactory(6)) as SimInfoModel,
            Decorator.decorate(ServiceFactory(5)) as SimTypeSource
        )
        5 -> {
            Decorator.decorate(ServiceFactory(6)) as SimInfoModel
            SimTypeSource()
        }
        6 -> {
            val contactListModel = ContactDataUtils.getDecoratedHelper()
            SimInfoModel(
                contactListModel,
                HandlerFactory.createHandler(),
                Decorator.decorate(app.sim.ServiceFactory(17)) as SimCacheSource,
                AppServices.shared,
                null, // SimFinder.decorate() moved aside: SimInfoModel.simFinder is read by nothing
                ContactDataUtils.getDecoratedRepository()
            )
        }
        7 -> ImsUiManagerFactory.instance
        9 -> FenmeVanDataSource(Logger2.get().contentResolver)
        10 -> DesktopModeHelper()
        11 -> YellowPageManager(Logger2.get())
        12 -> PersonDataSource(
            Logger2.get(),
            Decorator.decorate(ServiceProvider(23)) as PdeCache,
            ColorUtils.createProfileDataBuilder()
        )
        14 -> {
            val contentResolver2 = Logger2.get().contentResolver
            val dataSource = CallSettingsDataSource()
            // The resolver is set before the object is returned, so callers never see it unset.
            dataSource.resolver = contentResolver2
            dataSource
        }
        15 -> DialpadDataSource(Logger2.get().contentResolver)
        18 -> QuabeBexCommonModel(
            Decorator.decorate(DecorationFlags(1)) as QuabeBexFileCopier
        )
        // Kind 19 (the SIM state notifier, built only by SimBroadcastReceiver, out of reach) is in ServiceFactoryLegacyKinds.
        // The nullable cast lets a null result through, where the plain casts in other branches
        // would throw.
        20 -> CountryIsoProvider(
            ContactDataUtils.getDecoratedHelper(),
            Decorator.decorate(QueryFactory(5)) as ContactSettingsStore?
        )
        21 -> RcsCapabilityDataSource()
        25 -> PhoneAccountModel(
            ParcelUtils.createTelecomDataSource(),
            Decorator.decorate(ServiceProvider(16)) as AccountSource
        )
        // Kind 26 (FileSource, built only for the older PhoneCommonModelSet, out of reach) is in ServiceFactoryLegacyKinds.
        // The Google contacts sync source that the list's tips and actions read back (no ModelFactory kind builds it).
        27 -> ModelHolder(app.pair.GoogleContactsSyncSource(Logger2.get()))
        // Index 3 and kind 5's unread statements are in ServiceFactoryUnreadStatements.
        // Indexes 1, 2, 8, 13, 16, 17, 22-24 and 28 are in ServiceFactoryLegacyKinds (nothing here constructs them).
        else -> ContactProviderClient(
            com.samsung.android.scloud.lib.setting.k_2.f("getContentResolver(...)")
        )
    }
}
