package app.contacts.flow

import accounttype.model.AccountTypeModel
import app.contactdata.ContactListDataSource
import app.contacts.list.ContactRepositories
import decorator.Decorator
import app.providers.ServiceSupplier
import app.reflect.DialerHelper
import app.settings.SettingModel
import java.util.function.Supplier

/**
 * kind picks what get builds: 0 builds UsageReportModel, 1 ContactListDataSource, 2
 * ContactRepositories, and any other value AccountSyncState. Each call builds a new instance.
 */
class ModelSupplier(
    val settingModel: SettingModel,
    val accountTypeModel: AccountTypeModel,
    val kind: Int
) : Supplier<Any> {

    /**
     * The parameters come in the opposite order to the primary constructor, and this constructor
     * always selects the AccountSyncState branch.
     */
    constructor(
        accountTypeModel: AccountTypeModel,
        settingModel: SettingModel
    ) : this(settingModel, accountTypeModel, 3)

    override fun get(): Any {
        return when (kind) {
            0 -> createUsageReportModel()
            1 -> com.bumptech.glide.d_2.u()
            // Kind 3 (the AccountSyncState branch) is built only through the contact-list hub's PROVIDER_19 lazy
            // (ContactsListDependencies.contactsCache), which nothing reads: it stands in ModelSupplierLegacyKinds.kt.
            else -> throw UnsupportedOperationException("ModelSupplier kind $kind moved aside: nothing reads it")
        }
    }

    /**
     * Kind 0: the usage report model (ThirdPartyCardHandler.createUsageReportModel, which
     * DialtactsActivity's entrance count and the usage report jobs read), over this supplier's
     * setting and account type models. The branch in ModelSupplierLegacyKinds names
     * sources that exist under no name, so the model's parts are built here through the running
     * factories and constructors in UsageReportModel's parameter order; the two contact-list
     * data source slots share one instance.
     */
    private fun createUsageReportModel(): UsageReportModel {
        val resolver = app.Logger2.getContext().contentResolver
        val contactListDataSource = dialer.contacts.ContactListDataSource(resolver)
        return UsageReportModel(
            Decorator.decorate(app.factory2.ServiceFactory(9)) as app.usage.UsageReportDataSource,
            Decorator.decorate(ServiceSupplier(18)) as app.group.data.GroupDataSource,
            Decorator.decorate(app.places.factory.ServiceSupplier(2)) as app.profile3.ProfileDataSource,
            app.profile5.ProfileDataSource(),
            contactListDataSource,
            DialerHelper.createCommonPreferenceModel(),
            prefs.PreferenceModels.createBackupPreferenceModel(),
            settingModel,
            app.calllog3.CallLogDataSource(resolver),
            profile.cache.ProfileCacheDataSource(resolver),
            accountTypeModel,
            contactListDataSource,
            factories.CoreModels.createContactListFilterModel(
                markers.MarkerFactories.createBaseMarker(),
                DialerHelper.createCommonPreferenceModel(),
                settingModel
            ),
            app.phone.AppServices.shared.getDialerPreferenceModel(),
            app.contacts.duplicate.DuplicateDataSource(),
            app.calllog.memo.MemoDataSource(resolver),
            Decorator.decorate(app.callfilter.ProfileFactory(10)) as app.profilecard2.ProfileCardDataSource
        )
    }
}
