package core

/**
 * The models of the storage screen, gathered once by the view model factory (ServiceFactory kind 6)
 * and handed to contacts.storage.StorageViewModel; the storage helper reads them back through its model.
 * Every field is set right after construction.
 */
class PopupTracker(val kind: Int) {
    var dialerModel: Any? = null
    /** The contact list data source (ContactListDataSource) the storage counts query. */
    var callLookUp: Any? = null
    var statusModel: Any? = null
    /** The account type model that labels the accounts. */
    var accountTypeModel: Any? = null
    var smsModel: Any? = null
    var handler: Any? = null
    var observer: Any? = null
    var fenmeVanModel: Any? = null
    var telephonyModel: Any? = null
    var dataModel: Any? = null
    var trashModel: Any? = null
    var uxProvider: Any? = null

    // Read by the storage screen; no factory sets them yet.
    var simApi: Any? = null
    var accessibilitySource: Any? = null
    var filterModel: Any? = null
    var settingSource: Any? = null
}
