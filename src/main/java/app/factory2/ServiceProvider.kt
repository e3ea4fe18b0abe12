package app.factory2

import app.Logger2
import carrier.feature.CarrierFeatureDataSource
import app.common.util.CommonFactory
import app.common.util.DataUsageUtils
import app.contactphoto2.LazyValueSupplier
import app.contacts.speeddial.SpeedDialDataSource
import app.settings.Defaults
import mivilor.CallHistoryService
import mivilor.CallHistoryServiceHolder
import app.callhistory.CallHistoryRepository
import app.keystring.model.KeyStringModel
import app.sim.icon.ContactsPolicy
import contacts.storage.ContactDataUtils
import app.pde.data.PdeDataSource
import app.callhistory.CardActionListener as MonetaServiceHolder
import com.samsung.android.sdk.moneta.basicdomain.service.CallLogItemType as MonetaLinkService
import app.calllog.sync.MultiTypeHandler as MonetaSdkHolder
import app.spam.data.SpamCallDataSource
import app.content.holder.ContentResolverHolder
import contract.ModelFactory
import decorator.Decorator
import app.rcs2.NumberFormatter
import features.FeatureFlags
import java.util.function.Supplier
import app.dialer.data.PreferenceModel
import app.feature.FeatureConstants
import profilecard.ProfileCardRepository
import app.profilecard2.ProfileCardHistorySource
import profilecard.ProfileCardContactStore
import app.profilecard2.ProfileCardDataSource
import app.callfilter.ProfileFactory
import app.phone.AppServices
import sectrash.SecTrashSource
import app.store.SettingsStore
import speeddial.SpeedDialModel
import contactlink.ContactLinkDisposable
import app.loader2.ScParserDataSource
import app.voicemail.VoicemailNotifier

/** Creates the service instance selected by [type]. */
class ServiceProvider(@JvmField val type: Int) : Supplier<Any> {
    /**
     * Every branch except 22 builds a new object on each call. Any type without its own branch
     * throws (the kinds nothing constructs are in ServiceProviderLegacyKinds).
     */
    override fun get(): Any = when (type) {
        // createLazy is called only for its effect. The also block returns the data source
        // unchanged.
        0 -> CarrierFeatureDataSource().also { DataUsageUtils.createLazy(LazyValueSupplier(12)) }
        1 -> PreferenceModel(Defaults.DEFAULT_SCOPE)
        // The casts after Decorator.decorate throw ClassCastException if the decorated object is
        // not of the named type. A null result also throws, since the target types are non-null.
        4 -> SpeedDialModel(Decorator.decorate(ModelFactory(14)) as SpeedDialDataSource, FeatureFlags.getFeatureConfig())
        7 -> ContentResolverHolder(Logger2.getAppContext().contentResolver)
        8 -> SpamCallDataSource(Logger2.getAppContext().contentResolver)
        // The trash data source reads its content resolver only when it first moves a file.
        9 -> SecTrashSource(lazy { Logger2.getAppContext().contentResolver })
        10 -> KeyStringModel(
            Decorator.decorate(ServiceFactory(8)) as ScParserDataSource,
            AppServices.getApiListener(),
            ContactDataUtils.getDecoratedHelper(),
            Decorator.decorate(ModelFactory(15)) as ContactsPolicy,
            CommonFactory.createSource()
        )
        // The ePDG data source that EpdgModel listens to.
        14 -> NumberFormatter()
        16 -> VoicemailNotifier()
        17 -> {
            // The app's preference model over the default preferences, as app.service2.ServiceFactory
            // kind 19 builds it (the model takes its preferences when constructed).
            val preferenceDataSource = FeatureConstants.defaultInstance
            val preferenceModel = PreferenceModel(preferenceDataSource)
            preferenceModel
        }
        21 -> CallHistoryRepository()
        // This returns what CallHistoryServiceHolder.instance holds instead of constructing
        // anything, so all users share the one Stella data source.
        22 -> CallHistoryServiceHolder.instance.value as CallHistoryService
        23 -> {
            // The person data engine's source: the moneta service holder (its provider client),
            // the person link service, and the SDK holder (context, client) over one resolver.
            val context = Logger2.getAppContext()
            val contentResolver = context.contentResolver
            val providerClient = MonetaLinkService.ProviderClient(contentResolver)
            val monetaSdk = MonetaSdkHolder(0)
            monetaSdk.primary = context
            monetaSdk.secondary = providerClient
            PdeDataSource(context, MonetaServiceHolder(providerClient), MonetaLinkService(context), monetaSdk, contentResolver)
        }
        24 -> SettingsStore()
        25 -> {
            // The original made a data usage monitor, a UI binder, the default account store and a
            // cloud backup source here and discarded them; none of those exists in this tree.
            ContactLinkDisposable()
        }
        26 -> ProfileCardContactStore(FeatureFlags.getFeatureConfig(), Decorator.decorate(ProfileFactory(10)) as ProfileCardDataSource)
        // The profile card history model; the repository keeps no remote source.
        27 -> ProfileCardRepository(ProfileCardHistorySource(Logger2.getAppContext().contentResolver), null)
        // Kinds 2, 3, 5, 6, 11-13, 15, 18-20, 28 and the old default are in ServiceProviderLegacyKinds.
        else -> throw IllegalArgumentException("ServiceProvider: unknown type $type")
    }
}
