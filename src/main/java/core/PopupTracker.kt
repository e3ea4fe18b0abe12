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

    // The cover-screen dialpad search list's state, read by its steps app.dialer.ui2.DialpadSearchAction
    // (phases 0-2) and ResultCollector (item mapping, collecting, contact lookup result). Holders are
    // kept untyped like the fields above; the steps cast them.
    /** The app.dispatch.Schedulers the searches run on. */
    @JvmField var scheduler: Any? = null
    /** The app.phone.AppServices model set that gives the dialpad and contact list models. */
    @JvmField var modelSet: Any? = null
    /** The appbar.AppBarHolder whose submitResults shows the quick and the full results. */
    @JvmField var appBar: Any? = null
    /** The search.SearchConfig that binds each search row to the query. */
    @JvmField var searchConfig: Any? = null
    /** The dialed digits being searched. */
    @JvmField var query: String? = null
    /** The rows found so far, in arrival order; submitted to the app bar when a phase ends. */
    @JvmField var results: ArrayList<Any> = ArrayList()
    /** CompositeDisposable of the running full search. */
    @JvmField var compositeDisposable: Any? = null
    /** CompositeDisposable of a scheduled phase 1 that has not run yet. */
    @JvmField var searchDisposables: Any? = null
    /** CompositeDisposable of the contact lookup of a single hit; only the newest is kept. */
    @JvmField var pendingDisposable: Any? = null
}
