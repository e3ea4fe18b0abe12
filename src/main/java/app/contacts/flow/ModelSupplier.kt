package app.contacts.flow

import accounttype.model.AccountTypeModel
import app.contactdata.ContactListDataSource
import app.contacts.list.ContactRepositories
import decorator.Decorator
import app.dialog.AlertDialogHost
import app.listmodule.ListComponents
import app.providers.ServiceSupplier
import app.reflect.DialerHelper
import app.settings.SettingModel
import app.settings.SettingModels
import app.sort.AccountSyncState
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
            1 -> com.bumptech.glide.d_2.u()
            else -> {
                val accountTypeModel_local = accountTypeModel
                val settingModel_local = settingModel
                val queryModel = ListComponents.queryModel()
                val presenceModel = ListComponents.presenceModel()
                val sharedSettingModel = SettingModels.settingModel()
                // The contact source is built the same way as in the other kinds, with a data
                // model fetched for this call and this instance's account type and setting models.
                val contactSource = DialerHelper.createContactSource(accountTypeModel_local, DialerHelper.dataModel(), settingModel_local)
                val imageComponent = com.bumptech.glide.c_2.m()
                val alertDialogHost = Decorator.decorate(ServiceSupplier(23)) as AlertDialogHost
                // The setting model passed here is fetched from SettingModels, not the
                // settingModel field, which only feeds the contact source.
                AccountSyncState(queryModel, accountTypeModel_local, presenceModel, sharedSettingModel, contactSource, imageComponent, alertDialogHost)
            }
        }
    }
}
