package app.contacts.list2

import app.bootstrap.AppComponents
import app.phone.AppServices

/**
 * The models the contact list's tasks reach through ContactListUiModel.components. Each one is
 * the process's shared model (AppServices, the start path's model set) or a lazy of the list's
 * AppComponents; callers cast to the model type they need.
 */
class ContactsComponents(private val appComponents: AppComponents) {
    private val services: AppServices
        get() = AppServices.shared

    /** The app settings model (favourite card view, tip counters, content resolver). */
    fun settings(): Any = services.getSettingModel()

    /** The contact list's data source (events, birthdays, the contact repository), the shared one. */
    fun getContactListDataSource(): app.contactdata.ContactListDataSource = services.getContactListModel()

    fun getSettingModel(): Any = services.getSettingModel()

    /** The SIM model (preferred SIM, inserted SIMs). */
    fun simModel(): Any = services.getSimModel()

    fun getSimModel(): Any = services.getSimModel()

    /** The satellite (non-terrestrial network) model. */
    fun networkModel(): Any = services.getNonTerrestrialModel()

    fun getCmcSetting(): Any = services.getCmcSettingManager()

    val accessibilityModel: Any
        get() = services.getAccessibilityModel()

    /** The block number model, made on first use. */
    val blockNumberModel: Lazy<Any> = lazy { services.getBlockNumberModel() }

    /** The account types and accounts: the one shared model ServiceHolder builds. */
    fun getAccountTypeModel(): Any = app.contacts.accounts.ServiceHolder.services

    /** The cloud backup settings (the suspend marker AppComponents builds). */
    val backup: Lazy<Any?>
        get() = appComponents.suspendMarkerLazy
}
