package app.profile

import accounttype.model.AccountTypeModel
import app.contactdata.ContactListDataSource
import app.contactdata.ContactListFilterModel
import app.ims.ImsUiManager
import app.settings.SettingModel

/**
 * The model set of the storage (save-to account) dialog. Whoever builds the dialog fills in each
 * model as a lazy supplier (StorageFragment sets them from the ServiceProvider suppliers), so a
 * model is created only when the presenter, the account helper or the adapter first reads it.
 */
class AppModelSet {
    /** The account type model: the selectable accounts and their types. */
    lateinit var accountModel: Lazy<Any?>
    lateinit var aidlHandler: Lazy<Any?>
    lateinit var reconnectHandler: Lazy<Any?>
    lateinit var subscriberRegistry: Lazy<Any?>
    lateinit var connectionMonitor: Lazy<Any?>
    /** The SIM model (SIM icons of slot 0 and 1). */
    lateinit var controller: Lazy<Any?>
    lateinit var carrierBaseUrl: Lazy<Any?>
    /** The preference model read for the keypad flag. */
    lateinit var preferenceModel: Lazy<Any?>
    lateinit var cloudBackupProvider: Lazy<Any?>
    lateinit var featureProvider: Lazy<Any?>
    lateinit var chnManager: Lazy<Any?>
    lateinit var permChecker: Lazy<Any?>
    lateinit var mainHandler: Lazy<Any?>
    lateinit var autoSyncActivator: Lazy<Any?>
    lateinit var removeManager: Lazy<Any?>
    lateinit var appNotifManager: Lazy<Any?>

    /** The setting model (app.settings.SettingModel) whose store gives the content resolver. */
    lateinit var settingLazy: Lazy<SettingModel>
    /** The contact list data source that runs the per-account count queries. */
    lateinit var dataSourceLazy: Lazy<ContactListDataSource>
    /** The IMS UI manager the presenter registers its listener with. */
    lateinit var callHostLazy: Lazy<ImsUiManager>
    /** The contact list filter model that stores the chosen account filter. */
    lateinit var filterLazy: Lazy<ContactListFilterModel>

    fun accountModel(): Any? = accountModel.value

    fun getAccountTypeModel(): AccountTypeModel = accountModel.value as AccountTypeModel

    fun filterManager(): ContactListFilterModel = filterLazy.value
}
