package app.contacts.list2

import android.telephony.satellite.wrapper.CarrierRoamingNtnModeListenerWrapper
import app.Logger2
import app.bootstrap.ListType
import app.dialer.MultiModeHolder
import app.dispatch.Schedulers
import com.samsung.android.dialer.DialtactsActivity
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView
import contacts.ContactsUris
import dialpad4.CarrierRoamingNtnModeCallback
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Presenter of the contacts tab's list (log tag "ContactListPresenter"). It holds the state that
 * the list's tasks share: ContactListTask (start, search, favourite photo suggestion, game group
 * dot), PresenterActionHandler (settings, SIM, sync and count events), TipsObserver (tips and
 * suggestions) and ContactListCallback (favourite photo suggestions). The work runs in those
 * tasks; this class starts them and keeps what they read and set between runs.
 */
open class ContactListPresenter(
    activity: DialtactsActivity,
    @JvmField val contactListView: ContactListView,
    coroutineScope: Schedulers,
    /** The list query settings (entry count and whether the query is on) the activity hands over. */
    @JvmField val queryHelper: ContactsUris,
    twoPaneInteraction: MultiModeHolder?,
    /** The fragment that shows the list, as the view the presenter reports to. */
    @JvmField val listView: ContactListView
) : ContactsPresenterBase(activity, coroutineScope) {

    /**
     * Which screen the list belongs to: the [ListType] ordinal plus one, as the list classes
     * compare it (0 means none; ContactTab reads 2 as the phone). This presenter is built by
     * DialtactsActivity for its contacts tab, so the caller is the phone (dialer).
     */
    @JvmField var callerActivityType: Int = ListType.PHONE.ordinal + 1

    /**
     * Set by [onStart]. ContactListTask 2 wires the data, settings and SIM listeners while it is
     * set, then clears it.
     */
    @JvmField var started: Boolean = false

    /** Whether the tablet's single NTN mode listener is registered; it is registered once. */
    @JvmField var listenersRegistered: Boolean = false

    /** The IMS listener added by ContactListTask 2; null until it is added, so it is added once. */
    @JvmField var photoSuggestionListener: Any? = null

    /** One flag per dialog the start sequence may show; ContactListTask 2 sets both. */
    @JvmField var dialogFlags: BooleanArray = booleanArrayOf(false, false)

    /**
     * Per SIM slot, whether the carrier roaming (satellite) listener has not been called yet. Its
     * first call only clears the flag (it reports the state at registration).
     */
    @JvmField val isNtnModeListenerFirstCallback: BooleanArray = booleanArrayOf(true, true)

    /** The satellite (carrier roaming NTN) listeners of SIM slot 0 and 1. */
    @JvmField val carrierRoamingListener0: CarrierRoamingNtnModeListenerWrapper = CarrierRoamingNtnModeCallback(0, 1, this)
    @JvmField val carrierRoamingListener1: CarrierRoamingNtnModeListenerWrapper = CarrierRoamingNtnModeCallback(1, 1, this)

    /** The tablet's one listener for any SIM, which updates the cue of slot 0. */
    @JvmField val ntnModeListener: CarrierRoamingNtnModeListenerWrapper = CarrierRoamingNtnModeCallback(0, 1, this)

    /** Set when the account filter changed, before the reload that follows it. */
    @JvmField var filterChanged: Boolean = false

    /** The last group count reported; the list is refreshed only when it changes. */
    @JvmField var groupsCount: Int = -1

    /** Tip state shared by the tasks: a refresh held back while a tip is shown. */
    @JvmField val tipState: TipState = TipState()

    /** The running favourite photo suggestion query, disposed before a new one starts. */
    @JvmField var photoSuggestionObserver: Disposable? = null

    /** Whether favourites are shown as cards. */
    @JvmField var favoriteCardMode: Boolean = false

    /**
     * Set by the activity when the contacts tab attaches: the search the user started before the
     * list was ready runs once the list is shown.
     */
    @JvmField var isSearchPending: Boolean = false

    /** The bridge to the detail pane in two-pane mode; the activity sets it on every attach. */
    @JvmField var twoPaneInteraction: MultiModeHolder? = twoPaneInteraction

    /** The list fragment, under the name some tasks use. */
    val view: ContactListView
        get() = contactListView

    /** The schedulers (io and ui), under the name the tip and sync tasks use. */
    val appExecutors: Schedulers
        get() = coroutineScope

    /** The subscriptions that live while the list is shown: the presenter's UI tasks. */
    val compositeDisposable
        get() = uiTasks

    /** The loader of the list data. */
    val dataLoader
        get() = profileManager

    fun getCallerActivityType(): Int = callerActivityType

    /** Whether the list is the contacts tab of the phone (dialer) rather than a contacts screen. */
    fun isDialerCaller(): Boolean = callerActivityType == ListType.PHONE.ordinal + 1

    /** Called when the list is shown: wires the listeners once and refreshes the tips. */
    fun onStart() {
        Logger2.info(TAG, "onStart")
        started = true
        ContactListTask(this, 2).run()
    }

    /** Loads the list data; the loader decides between the real and the placeholder query. */
    fun loadData() {
        profileManager.loadData(null)
    }

    /** Loads the list again after a setting, filter or SIM change. */
    fun reload() {
        loadData()
    }

    /** Drops a search started before the list was ready. */
    fun clearPendingSearch() {
        isSearchPending = false
    }

    /** Opens the search view of the action mode (ContactListTask 1). */
    fun onSearchActionViewClicked() {
        ContactListTask(this, 1).run()
    }

    /** Sets whether favourites are shown as cards and refreshes the list when that changes. */
    fun setFavoriteCardMode(enabled: Boolean) {
        if (favoriteCardMode != enabled) {
            favoriteCardMode = enabled
            contactListView.refreshList()
        }
    }

    fun isFavoriteCardEnabled(): Boolean = favoriteCardMode

    /** Releases every subscription the presenter holds. */
    fun release() {
        Logger2.info(TAG, "release")
        photoSuggestionObserver?.dispose()
        photoSuggestionObserver = null
        ioTasks.dispose()
        uiTasks.dispose()
    }

    /** Tip state: a list refresh held back while a tip is shown. */
    class TipState {
        @JvmField var pendingRefresh: Boolean = false
    }

    companion object {
        const val TAG = "ContactListPresenter"
    }
}
