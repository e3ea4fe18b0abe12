package app.contacts3

import features.FeatureFlags
import decorator.Decorator
import app.contactdata.ContactListDataSource
import app.contactdata.ContactListFilterModel
import app.contactdata.ContactModelHolder
import app.contactdata.ContactRepository
import dialer.contacts.AndroidUtils
import app.contacts5.ContentResolverHolder
import app.settings.HandlerFactory
import app.settings.SuspendMarker
import app.phone.AppServices
import app.factory4.DecorationFlags
import app.Logger2
import app.contactdata.ContactListQueryBuilder
import app.contacts.resolver.ResolverHolder
import app.contacts.unlink.UnlinkModel
import app.contacts5.ContactsQueryHelper
import app.contacts5.PrimaryRepository
import app.contacts6.RawContactDetailDataSource
import app.data.PhoneLookupModel
import app.dravetix.SetAsDefaultModel
import app.rcs.datasource.ImsDataSource
import app.telephony.TelephonyListener
import app.util3.AppUtils
import device.DeviceCapability
import preferred.PreferredLookupRequest
import welnetix.search.WelnetixSearchDataSource
import java.util.function.Supplier

/**
 * The selector chooses which component get() builds, and each call to get() constructs a new
 * instance.
 */
class ComponentSupplier(
    private val scope: SuspendMarker,
    private val context: Any?,
    private val selector: Int,
) : Supplier<Any?> {

    // Each selector builds one component from its dependencies.
    override fun get(): Any? {
        // Any selector other than 0, 1 or 2 falls through to the else branch and builds a
        // ContactRepository, so an out-of-range value never throws here.
        // Kinds 0 and 1 are constructed by nothing here: they stand in ComponentSupplierLegacyKinds.
        return when (selector) {
            2 -> {
                // The contact list model over the shared app models and the contacts data sources
                // on the app's content resolver. The repository is this supplier's kind 3 (the
                // else branch), as it was built before.
                val resolver = Logger2.context().contentResolver
                val resolverHolder = ContentResolverHolder(resolver)
                val contactSource = app.contacts.data.ContactDataSource()
                val accountTypeModel = AppUtils.createAccountTypeSource()
                val searchDataSource = WelnetixSearchDataSource(resolver)
                val filterModel = createFilterModel(resolver)
                val contactRepository = ComponentSupplier(HandlerFactory.createHandler(), context, 3).get() as ContactRepository
                val profileModel = Decorator.decorate(app.places.factory.ServiceSupplier(3)) as app.profile6.ProfileModel
                ContactListDataSource(
                    AndroidUtils.getContactListDataSource(),
                    contactSource,
                    Decorator.decorate(DecorationFlags(19)) as UnlinkModel,
                    scope,
                    accountTypeModel,
                    PhoneLookupModel(ContactsQueryHelper(resolver), FeatureFlags.provide(), PreferredLookupRequest(emptyList(), contactSource, accountTypeModel, resolverHolder, scope)),
                    AppServices.shared.getGeoModel(),
                    profileModel,
                    AppServices.shared.getDeviceCapabilityModel() as DeviceCapability,
                    resolverHolder,
                    SetAsDefaultModel(PrimaryRepository(resolver), searchDataSource),
                    RawContactDetailDataSource(resolver),
                    ContactModelHolder(contactSource, searchDataSource),
                    filterModel,
                    contactRepository,
                    PreferredLookupRequest(emptyList(), contactSource, accountTypeModel, resolverHolder, scope),
                    FeatureFlags.provide(),
                    ContactListQueryBuilder(AndroidUtils.getContactListDataSource(), scope, filterModel, ImsDataSource(resolver), contactSource),
                    AppServices.shared.getTelephonyModel() as TelephonyListener
                )
            }

            else -> {
                // The contacts repository over the contacts provider data source, with the shared
                // app models; it is built with this supplier's own scope.
                val resolver = Logger2.context().contentResolver
                ContactRepository(
                    app.features.FeatureFlags.getCallLogObserver(),
                    AndroidUtils.getContactListDataSource(),
                    scope,
                    AppUtils.createAccountTypeSource(),
                    contacts.ContactsDataInit(),
                    AppServices.shared.getDeviceCapabilityModel() as DeviceCapability,
                    createFilterModel(resolver),
                    AppServices.shared.getTelephonyModel() as TelephonyListener,
                    AppServices.shared.getPreferenceModel() as app.dialer.data.PreferenceModel,
                    WelnetixSearchDataSource(resolver)
                )
            }
        }
    }

    /** The list's account filter model (the filter the list and its repository read). */
    private fun createFilterModel(resolver: android.content.ContentResolver): ContactListFilterModel =
        ContactListFilterModel(
            AppUtils.createAccountTypeSource(),
            AppServices.shared.getPreferenceModel() as app.dialer.data.PreferenceModel,
            scope,
            app.features.FeatureFlags.getCallLogObserver(),
            ResolverHolder(resolver)
        )
}
