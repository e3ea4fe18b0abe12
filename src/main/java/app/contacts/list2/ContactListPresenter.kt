package app.contacts.list2

import android.content.Intent
import android.telephony.satellite.wrapper.CarrierRoamingNtnModeListenerWrapper
import app.Logger2
import app.contactlist2.DeleteContactsTask
import com.samsung.android.dialtacts.model.data.AccountFilter
import kotlin.jvm.internal.Ref
import app.bootstrap.ListType
import app.dialer.MultiModeHolder
import app.dispatch.Schedulers
import com.samsung.android.dialer.DialtactsActivity
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView
import contacts.ContactsUris
import dialpad4.CarrierRoamingNtnModeCallback
import io.reactivex.rxjava3.disposables.Disposable
import android.content.Context
import android.view.View
import app.calls.ui.ContactListAdapter
import com.samsung.android.dialtacts.model.data.BaseContact
import config.ConfigurationRepository
import contactlist.presenter.SweepActionPresenterHelper
import display.DisplayRepository
import input.InputRepository
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.CompositeDisposable
import resource.ResourcesProvider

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
) : ContactsPresenterBase(activity, coroutineScope), app.contacts.callbacks.ContactListListener,
    sweep.data.OnItemActionListener {

    /**
     * Which screen the list belongs to: the [ListType] ordinal plus one, as the list classes
     * compare it (0 means none; ContactTab reads 2 as the phone). This presenter is built by
     * DialtactsActivity for its contacts tab, so the caller is the phone (dialer).
     */
    @JvmField var callerActivityType: Int = ListType.PHONE.ordinal + 1

    /**
     * The caller type under the name the row strategies read: 1 (PEOPLE_ACTIVITY) opens rows with the
     * contact-filter extra, 5 (MESSAGE) builds no tracker helper.
     */
    val layoutType: Int
        get() = callerActivityType

    /**
     * Whether the row is the expanded one, as the expand strategy asks before it loads the photo and
     * lays out the expand view (the data manager matches the item by directory and id; the position
     * is not needed for that).
     */
    fun isPhotoItemAt(position: Int, item: app.contactphoto2.ContactListItem?): Boolean = suggestionHelper.isExpandedItem(item)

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
     * The favourite cards' data: its target holds the cursor over the favourites (a
     * CallLogCursor) once they are loaded; null before.
     */
    @JvmField var cursorHolder: MultiModeHolder? = null

    /** How many favourites the card grid shows: the rows of the favourites' cursor, 0 before it loads. */
    val favoriteCardCount: Int
        get() = (cursorHolder?.target as com.samsung.android.dialtacts.model.data.CallLogCursor?)?.count ?: 0

    /**
     * Set by the activity when the contacts tab attaches: the search the user started before the
     * list was ready runs once the list is shown.
     */
    @JvmField var isSearchPending: Boolean = false

    /** The bridge to the detail pane in two-pane mode; the activity sets it on every attach. */
    @JvmField var twoPaneInteraction: MultiModeHolder? = twoPaneInteraction

    /** Where row clicks go: the list fragment. */
    fun getItemClickHandler(): app.accessibility3.ItemClickCallback = contactListView

    /**
     * Deletes the contacts selected in action mode once the delete dialog is confirmed (the five
     * dialog listeners of the delete controller call this). allAccounts is the flag they pass:
     * true (all-accounts list, or "linked contacts too" checked) deletes every raw contact of
     * each selected contact; false keeps the delete to the account the list is filtered to, which
     * the job reads from the filter arguments ("0", account name, account type, data set). The
     * selection presenter gives the selected contact ids and, apart, the preloaded ones; with the
     * trash on, the end of the delete also asks for the local cloud sync.
     */
    fun performDeleteContacts(allAccounts: Boolean) {
        val selection = viewState
        val contactIds: ArrayList<*> = ArrayList(selection.getItems())
        val preloadIds: ArrayList<*> = ArrayList(selection.getSelectedItems())
        val filter = listState.dataModel
        val filterArgs = Ref.ObjectRef<ArrayList<*>>()
        filterArgs.element = if (filter != null && filter.filterType == AccountFilter.FILTER_TYPE_ACCOUNT) {
            arrayListOf("0", filter.accountName, filter.accountType, filter.dataSet ?: "")
        } else {
            arrayListOf((filter?.filterType ?: AccountFilter.FILTER_TYPE_DEFAULT).toString())
        }
        Logger2.info(TAG, "performDeleteContacts allAccounts: $allAccounts, count: ${contactIds.size}, preload: ${preloadIds.size}")
        DeleteContactsTask(groupDotHelper, contactIds, preloadIds, filterArgs, allAccounts, listState.isTrashBinOn()).run()
    }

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


    /** The context the list's helpers use. */
    @JvmField val mContext: Context = activity

    /** The list fragment, as the view the helpers report to. */
    @JvmField val mView: ContactListView = contactListView

    /**
     * The list's adapter, under the name the data loader sets its header display on (the view
     * makes it in onViewCreated, before any load is queried).
     */
    val listAdapter: ContactListAdapter
        get() = contactListView.adapter!!

    /** The rows of the list and the list's modes (action mode, search, select all). */
    @JvmField val mListModel: ListModel = ListModel()

    /** The contacts selected in action mode, by contact id. */
    @JvmField val mSelectionModel: SelectionModel = SelectionModel(this)

    /** The repositories the list reads (settings, input, display, configuration, favourites). */
    @JvmField val mDependencies: Dependencies = Dependencies(activity)

    /** The current search. */
    @JvmField val mSearchState: SearchState = SearchState()

    /** Whether the list has been left (paused). */
    @JvmField val mViewState: ViewState = ViewState()

    /** The request the list was started for (code 42 marks a picker that never drags). */
    @JvmField val mRequest: Request = Request()

    /** Row clicks, long clicks, checks and drags. */
    @JvmField val mRecyclerViewPresenterHelper: RecyclerViewPresenterHelper = RecyclerViewPresenterHelper(this)

    /** The state of the index scroll bar as the app bar moves. */
    @JvmField val mContactListIndexScrollPresenterHelper: IndexScrollPresenterHelper = IndexScrollPresenterHelper(this)

    /** The call and message actions of swept rows. */
    @JvmField var mContactListSweepActionPresenterHelper: SweepActionPresenterHelper? = null

    /** The delete of the selected contacts. */
    @JvmField val mMenuPresenterHelper: MenuPresenterHelper = MenuPresenterHelper()

    /**
     * The list's menu helper (block, delete, preferred SIM: groupDotHelper), under the names the
     * preferred-SIM dialogs and their dismiss listeners read.
     */
    val menuPresenterHelper: app.contactlist2.ContactListMenuPresenter
        get() = groupDotHelper
    val mContactListMenuPresenterHelper: app.contactlist2.ContactListMenuPresenter
        get() = groupDotHelper
    /** The same menu helper, under the name the bottom-bar show animation reads (deferred selection update). */
    val gameDotHelper: app.contactlist2.ContactListMenuPresenter
        get() = groupDotHelper

    /** The selection helper (viewState), under the name the preferred-SIM dialogs read. */
    val mContactListSelectionPresenterHelper: app.contactlist2.ContactSelectionPresenterHelper
        get() = viewState as app.contactlist2.ContactSelectionPresenterHelper
    val selectionPresenterHelper: app.contactlist2.ContactSelectionPresenterHelper
        get() = mContactListSelectionPresenterHelper

    /** The request the list was started for, under the name the list view's listeners read. */
    val request: Request
        get() = mRequest

    /** The list query's subscriptions. */
    @JvmField val mQueryHelper: QueryHelper = QueryHelper()

    /** The subscriptions that load the list. */
    @JvmField val mLoaderDisposables: CompositeDisposable = CompositeDisposable()

    /** The subscriptions that live while the list is shown. */
    @JvmField val mDisposables: CompositeDisposable = CompositeDisposable()

    /** The scheduler the selection is observed on (the main thread). */
    @JvmField val mSchedulerRunner: Scheduler = io.reactivex.rxjava3.schedulers.Schedulers.from(activity.mainExecutor)

    @JvmField var mIsDataLoaded: Boolean = false
    @JvmField var mIsQueryLoaded: Boolean = false

    /** Set for the callers (1 and 2) that pick contacts rather than browse them. */
    @JvmField var mIsPickerMode: Boolean = false

    /** The browse type passed to the chooser of a row's several numbers or addresses. */
    @JvmField var mGarveNexType: Int = 0

    /** The list's filter, counts and settings, as ContactTab and the list helpers read them. */
    @JvmField val contactListUiModel: contactlist.ContactListUiModel = contactlist.ContactListUiModel()

    /**
     * The list's data and settings model (the query model the list tasks and tips read); the
     * base class's listState is the same object.
     */
    @JvmField val model: ContactListUiModel = ContactListUiModel().also { listState = it }

    /** The list fragment, under the name the data loader uses. */
    val listFragment: ContactListView
        get() = contactListView

    /** The action mode state the data loader reads when it restores a saved list. */
    @JvmField val selectionState: SelectionState = SelectionState(this)

    /** The selection as the action mode's toolbar reads it (checked ids, counts, names). */
    @JvmField val selectionAdapter: SelectionAdapter = SelectionAdapter(this)

    /**
     * The list's second-info loader (birthdays, recent-call and IMS rows beside each name):
     * ContactListTask resets it on every load and hands it to the IMS update listener.
     */
    lateinit var birthdayHelper: app.profile.ProfileBinder

    init {
        // The list's row state, its index bar and its data loader are built with the presenter:
        // loadData() goes through the loader, so it must be set before the list starts.
        val features = app.bootstrap.ListFeatureSet().apply { dataType = 2 } // the contacts list's data type
        val dataManager = app.contactlist2.ContactListDataManager(features, this, null)
        suggestionHelper = dataManager
        birthdayHelper = app.profile.ProfileBinder(this, dataManager)
        // The selection state the delete reads its ids from, and the menu helper that runs the
        // delete and its completion (its contact-list constructor; the list has no two-pane
        // intent callbacks of its own, so that slot stays null as the constructor allows).
        viewState = app.contactlist2.ContactSelectionPresenterHelper(contactListView, model, dataManager)
        groupDotHelper = app.contactlist2.ContactListMenuPresenter(
            contactListView, ListType.PHONE, features, model, null, dataManager, coroutineScope
        )
        // The action mode reads the list's filter and settings through the menu helper (featureSet).
        groupDotHelper.featureSet = contactListUiModel
        permissionChecker = app.contactlist2.IndexScrollPresenter(contactListView, dataManager, coroutineScope, model)
        // The list tasks reach the models (SIM, settings) through the list model's components.
        contactsRepository = ContactsRepository(model.components)
        // The list's RCS check helper (ContactListTask kind 2 reads its repository and registers the IMS
        // update listener on it; the listener reads its pending count): the repository in model, the check's
        // subscriptions in selectedAccount, the list fragment in context. No check is pending at start.
        dotHelper = callmessage.StorageAccountHelper().also {
            it.model = contactsRepository
            it.selectedAccount = io.reactivex.rxjava3.disposables.CompositeDisposable()
            it.context = contactListView
        }
        // The social-updates helper the list tasks read (ContactListTask kind 2, EventDispatcher 12): the
        // repository in a, this presenter in b; c and o_3 take the sync request and the change subscription.
        lifecycleScope = androidx.lifecycle.b1_2(contactsRepository, this, null, null, null)
        profileManager = app.contactlist2.ContactListDataLoader(
            this, model, coroutineScope, ioTasks, contactListView, features, dataManager,
            app.dialer.controller.ForwardingDelegate(30, this), permissionChecker
        )
    }

    /**
     * Whether the contacts provider is updating its data (its status is busy, or not yet known
     * while the status is retried), as the data loader last reported it.
     */
    @JvmField var mIsProviderUpdating: Boolean = false

    /** The data loader's report of the contacts provider's busy state (first check and retry). */
    fun setProviderUpdating(isUpdating: Boolean) {
        Logger2.info(TAG, "setProviderUpdating : $isUpdating")
        mIsProviderUpdating = isUpdating
    }

    /** Before new rows are applied: an expanded row is collapsed, since its position may move. */
    fun prepareDataUpdate() {
        mRecyclerViewPresenterHelper.mExpandedPosition = -1
        mIsQueryLoaded = true
    }

    /** Turns the selection (action) mode on or off; leaving it clears the selection. */
    fun setSelectionMode(selectionMode: Boolean) {
        if (mListModel.setActionMode(selectionMode) && !selectionMode) {
            mSelectionModel.clear()
        }
    }

    /**
     * The fragment found its action mode gone (ContactListRunnable2 kind 4): the presenter leaves
     * selection mode and drops its selection too, so both sides agree.
     */
    fun clearSelectionState() {
        setSelectionMode(false)
        mSelectionModel.clear()
        updateSelectAllState(false)
    }

    /** The action mode title: "N items selected", or "Select items" with nothing selected. */
    fun getSelectionTitle(hasSelection: Boolean): String =
        if (hasSelection) mContext.getString(com.samsung.android.dialer.R.string.Nitems_selected, mSelectionModel.getSelectedCount())
        else mContext.getString(com.samsung.android.dialer.R.string.select_items)

    /** A task that was running when the list was recreated: the list loads again so it finishes. */
    fun resumePendingTask() {
        Logger2.info(TAG, "resumePendingTask")
        selectionState.isProcessing = false
        reload()
    }

    /** ContactTab's name of the row helper. */
    val recyclerViewPresenterHelper: RecyclerViewPresenterHelper
        get() = mRecyclerViewPresenterHelper

    /** Loads the list once per start; the loaded flags are reset when the view goes. */
    fun loadContacts() {
        if (mIsDataLoaded) {
            return
        }
        Logger2.info(TAG, "loadContacts")
        mIsDataLoaded = true
        mIsQueryLoaded = true
        queryContacts()
    }

    /** The rows loaded so far. */
    fun getListInfo(): ListInfo = ListInfo(mListModel.items.size)

    /** Checks or unchecks the row at the list position. */
    fun setItemChecked(position: Int, checked: Boolean) {
        val contact = mListModel.getBaseContact(position) ?: return
        mSelectionModel.setSelected(contact, checked)
        updateSelectAllState(false)
        contactListView.notifyContactChanged(mListModel.items.size, contact.contactId)
    }

    /** Select all is on when asked for or when every row is selected. */
    fun updateSelectAllState(selectAll: Boolean) {
        mListModel.mIsSelectAllChecked = resolveSelectAll(selectAll)
    }

    fun resolveSelectAll(selectAll: Boolean): Boolean {
        val count = mListModel.items.size
        return selectAll || (count > 0 && mSelectionModel.getSelectedCount() >= count)
    }

    /** A row was expanded: any other expanded row is collapsed first. */
    fun onExpand() {
        val expanded = mRecyclerViewPresenterHelper.mExpandedPosition
        if (expanded >= 0 && contactListView.isAdded) {
            mRecyclerViewPresenterHelper.mExpandedPosition = -1
            contactListView.updateExpandView(expanded, false, null)
        }
    }

    /**
     * The expand list's row click and refresh: the row at [position] is expanded, or collapsed
     * when it is the expanded one; -1 only collapses the expanded row. [runnable] goes with the
     * row update (at once when no row is to be updated). onExpand collapses any other row first.
     */
    fun runAfterDialog(position: Int, runnable: Runnable?) {
        val expanded = mRecyclerViewPresenterHelper.mExpandedPosition
        if (position < 0 || position == expanded) {
            if (expanded >= 0 && contactListView.isAdded) {
                mRecyclerViewPresenterHelper.mExpandedPosition = -1
                contactListView.updateExpandView(expanded, false, runnable)
            } else {
                runnable?.run()
            }
            return
        }
        contactListView.updateExpandView(position, true, runnable)
        mRecyclerViewPresenterHelper.mExpandedPosition = position
    }

    /** A row picked for multi-selection (the reserve-battery click): checked or unchecked, when selectable. */
    fun onItemSelectedForMultiSelection(position: Int) {
        val helper = mRecyclerViewPresenterHelper
        if (helper.mSelectableChecker.canSelect(position)) {
            setItemChecked(position, !helper.isChecked(position))
        }
    }

    /**
     * Calls the contact at [position] (the reserve-battery row click and the call key). Its numbers
     * are read on the background scheduler (BackgroundTask 17: the super primary number alone when
     * the contact has one); PhoneDisambiguationConsumer calls a single number, opens the number
     * chooser for several and shows the no-number toast for none. The steps of ContactKeyHandler's
     * call key; a row without a lookup URI is only logged.
     */
    fun makeCallForSelectedItem(position: Int) {
        Logger2.debug(TAG, "makeCallForSelectedItem : $position")
        val contact = mListModel.getBaseContact(position)
        // getLookupKey() reads the key from the provider when the row has none ("" when none is found).
        val lookupKey = contact?.getLookupKey()
        val lookupUri = if (contact == null || lookupKey.isNullOrEmpty()) null
            else android.provider.ContactsContract.Contacts.getLookupUri(contact.contactId, lookupKey)
        if (contact == null || lookupUri == null) {
            Logger2.error(TAG, "Cannot make call - lookupUri is null for position $position")
            return
        }
        Logger2.debug(TAG_DISAMBIGUATION, "makeCallForSelectedItem : $lookupUri")
        // The consumer reaches the list fragment (toast, chooser) through the helper's presenter slot.
        val helper = app.delegate.ActionHelperCommon(0)
        helper.presenter = contactListView
        helper.uiModel = model
        val dataSource = model.components.getContactListDataSource()
        val numbers = io.reactivex.rxjava3.core.Single.fromCallable {
            app.contacts.tasks.BackgroundTask(17, dataSource, lookupUri).call() as io.reactivex.rxjava3.core.Observable<Any>
        }.flatMap { it.toList() }
        val disposable = numbers.subscribeOn(Schedulers.background()).observeOn(Schedulers.mainThread()).subscribe(
            app.contactlist2.PhoneDisambiguationConsumer(helper, contact.contactId, contact.displayName ?: "", lookupKey ?: ""),
            io.reactivex.rxjava3.functions.Consumer<Throwable> { Logger2.error(TAG_DISAMBIGUATION, "onLoadError : ${it.message}") }
        )
        mDisposables.add(disposable)
    }

    /** Loads the list again (a contact was created from the contacts tab). */
    fun reloadContacts() {
        reload()
    }

    /**
     * The "recently added" mark of a contact opened from the list (the row strategies, before the
     * contact view starts). No store of recently added contacts exists in this tree for this list
     * (as contactdata.RecentlyAddedCleaner): both requests are logged only.
     */
    fun addRecentlyAddedContact(contactId: Long) {
        Logger2.info(TAG, "addRecentlyAddedContact : $contactId")
    }

    fun clearRecentlyAddedContact(contactId: Long) {
        Logger2.info(TAG, "clearRecentlyAddedContact : $contactId")
    }

    /** The current search, under the name the list's key handling reads it. */
    val searchState: SearchState
        get() = mSearchState

    /** The start task's data load: the list loads once per start (loadContacts). */
    fun scheduleDataLoad() {
        loadContacts()
    }

    /** How many favourites the favourite card shows (0 without a favourite cursor). */
    fun favoriteContactCount(): Int = favoriteCardCount

    /**
     * Whether the options menu (ContactsOptionsMenu) shows item id for the list as it is now. In
     * action mode and during a search the list's own items are hidden. Select needs rows, reorder
     * two favourites and the card/list toggle one (the card's cursor while cards are shown, else
     * the starred rows); the preferred SIM item needs a multi-SIM device. The rest (create, scan,
     * custom lists) show while the list is browsed.
     */
    fun isMenuVisible(id: Int): Boolean {
        if (mListModel.mIsActionMode || mListModel.mIsSearchMode) {
            return false
        }
        val favorites = if (favoriteCardMode) favoriteCardCount else mListModel.items.count { it.isStarred }
        return when (id) {
            com.samsung.android.dialer.R.id.menu_select -> mListModel.items.isNotEmpty()
            com.samsung.android.dialer.R.id.menu_reorder_favorites -> favorites > 1
            com.samsung.android.dialer.R.id.menu_toggle_favorite_card_view -> favorites > 0
            com.samsung.android.dialer.R.id.menu_preferred_sim_card ->
                (contactListUiModel.models.getSimModel() as app.sim2.SimModel).isMultiSimModel()
            else -> true
        }
    }

    /** The expanded row, as the data loader re-expands it after the list data loads again. */
    fun getExpandHelper(): ExpandHelper = ExpandHelper(this)

    /**
     * The expanded row of the list: its position (-1 for none), the row at a position (adapter is
     * this helper itself), and the re-expansion of that row once the new data is shown.
     */
    class ExpandHelper(private val presenter: ContactListPresenter) {
        val expandedPosition: Int
            get() = presenter.mRecyclerViewPresenterHelper.mExpandedPosition

        val adapter: ExpandHelper
            get() = this

        /** The row at position in the loaded rows; null when the new data has no row there. */
        fun getItem(position: Int): BaseContact? = presenter.mListModel.items.getOrNull(position)

        /** Expands the row at the kept position again, now showing item's new data. */
        fun reloadExpandItem(item: BaseContact) {
            Logger2.info(TAG, "reloadExpandItem : $expandedPosition ${item.contactId}")
            if (presenter.contactListView.isAdded) {
                presenter.contactListView.updateExpandView(expandedPosition, true, null)
            }
        }
    }

    /** The favourites were added; count is how many. */
    fun onCompleteAddContactsToFavorite(count: Any?) {
        Logger2.info(TAG, "addContactsToFavorite result count : $count")
        reload()
    }

    fun getCallerActivityType(): Int = callerActivityType

    /** Whether the list is the contacts tab of the phone (dialer) rather than a contacts screen. */
    fun isDialerCaller(): Boolean = callerActivityType == ListType.PHONE.ordinal + 1

    /**
     * Whether the list picks message recipients (ListType.MESSAGE): the caller for which the rows
     * show each contact's RCS icon (the row strategies' initRcsIconView / RCS icon binding).
     * "Special" is read as the message picker, the one caller the RCS capability serves.
     */
    fun isCallerSpecialType(): Boolean = callerActivityType == ListType.MESSAGE.ordinal + 1

    /**
     * The tab of a tabbed picker the user last had selected; the rows swap in the picker's RCS
     * icon view only on the first tab (0). Nothing in this tree sets it, so it stays at the first
     * tab. pendingRoot is the same value under the name the variant strategy reads.
     */
    @JvmField var lastSelectedPosition: Int = 0

    val pendingRoot: Int
        get() = lastSelectedPosition

    /** The list's data options as the row strategies read them (listType = the feature set's data type). */
    class FilterOptions(@JvmField val listType: Int)

    val filterOptions: FilterOptions
        get() = FilterOptions(dataManager.featureSet?.dataType ?: 0)

    /** The list's feature set (what it loads and shows), as the row strategies ask for it. */
    fun getListConfig(): app.bootstrap.ListFeatureSet? = dataManager.featureSet

    /**
     * Whether the list is at rest (its recycler view's scroll state is idle, or it has no view yet):
     * the row strategies pass it on when they apply a photo's selection, so photos settle without
     * animating while the list flings.
     */
    fun isScrollIdle(): Boolean =
        (contactListView.recyclerView?.scrollState ?: androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE) ==
            androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE &&
            viewMode == 0

    /**
     * The list's view mode as its generic-motion listener reports it: 1 while a mouse wheel or
     * touchpad scrolls the list (MotionEvent.ACTION_SCROLL, which leaves the recycler view's own
     * scroll state idle), 0 otherwise and again 500 ms after the last motion event
     * (ResourceReleaseTask 3). While it is 1 the list is not at rest (isScrollIdle), so row photos
     * settle without animating, as during a fling.
     */
    @JvmField var viewMode: Int = 0

    fun onViewModeChanged(mode: Int) {
        if (viewMode != mode) {
            Logger2.debug(TAG, "onViewModeChanged : $mode")
            viewMode = mode
        }
    }

    /** The same view mode under the name the Java motion listener (RecyclerMotionListener) reports it. */
    fun onSelectionModeChanged(mode: Int) = onViewModeChanged(mode)

    /**
     * The option of the list's main query (ContactListUiModel.queryContactList): whether the rows'
     * photo URIs are loaded with the contacts, which the favourite cards need (read from
     * the favourite card mode, the one list setting that shows photos in the first rows).
     */
    fun getQueryOptions(): Boolean = favoriteCardMode

    /** Called when the list is shown: wires the listeners once and refreshes the tips. */
    fun onStart() {
        Logger2.info(TAG, "onStart")
        started = true
        ContactListTask(this, 2).run()
    }

    /** Redraws the list's rows (the menu helper's refresh after an action), as the list fragment does. */
    fun refreshList() = contactListView.refreshList()

    /** Loads the list data; the loader decides between the real and the placeholder query. */
    fun loadData() {
        profileManager.loadData(null)
    }

    /**
     * Starts the list's query: the loader queries the rows for the current search text (all contacts when there
     * is none) and applies them once they are in (ContactListObserver). loadData only applies rows already
     * loaded, so the first load and a load after a failure start here.
     */
    fun queryContacts() {
        profileManager.queryList(mSearchState.query)
    }

    /** The loaded row at the list position as the row actions take it (a BaseContact), or null past the rows. */
    fun loadedContactAt(position: Int): BaseContact? =
        app.contactlist2.ProfileHeaderContacts.toBaseContact(dataManager.getBaseContact(position))

    /** Loads the list data again (after a failed load), under the name the load observer uses. */
    fun loadContactsData() {
        queryContacts()
    }

    /** The row data of the list, under the name the load observer uses. */
    val dataManager: app.contactlist2.ContactListDataManager
        get() = suggestionHelper

    /** The index scroll bar's presenter, under the name the load observer uses. */
    val indexScrollPresenter: app.contactlist2.IndexScrollPresenter
        get() = permissionChecker

    /**
     * Callbacks told once the next finished load is applied to the list (onComplete); null when
     * nobody waits for it.
     */
    @JvmField var contactListStateHolder: app.intent.IntentCallbacks? = null

    /** The account name of the list's filter, null when the list shows every account. */
    val accountTitle: String?
        get() = model.dataModel?.accountName

    /**
     * Decides which tips and suggestions the list shows (TipsObserver), on the main thread, where
     * it reads and updates the list fragment. An error is only logged.
     */
    fun checkTipsAndSuggestion() {
        uiTasks.add(
            io.reactivex.rxjava3.core.Flowable.create(TipsObserver(this), io.reactivex.rxjava3.core.BackpressureStrategy.LATEST)
                .subscribeOn(Schedulers.mainThread())
                .subscribe({ }, { t -> Logger2.error(t, TAG, "Error during checkTipsAndSuggestion") })
        )
    }

    /** Loads the list again after a setting, filter or SIM change. */
    fun reload() {
        loadData()
    }

    /** The SIM state or the preferred SIM changed: the list (SIM contacts, SIM icons) loads again. */
    fun reloadSimState() {
        Logger2.info(TAG, "reloadSimState")
        reload()
    }

    /** Brings the action mode's menu up to date (after a setting or selection change). */
    fun updateMenu() {
        contactListView.contactListController?.actionModeDelegate?.updateMenu()
    }

    /** Unchecks every row and the select-all box (an app bar suggestion was taken up). */
    fun resetSelection() {
        mSelectionModel.clear()
        mListModel.mRestoredSelectedIds = null
        updateSelectAllState(false)
    }

    /** Brings the action bar's title and menu in step with the selection. */
    fun updateActionBar() {
        contactListView.updateToolbar()
    }

    /**
     * Sets the contacts tab's app-bar subtitle again (the account filter's title or the contact
     * count), through the tab's own path (ContactTab.getAppBarSubTitle + updateAppBar), when the
     * tab is shown or VoWiFi changes. Off the dialer host, or before the tab has its app bar,
     * it only logs.
     */
    fun showAccountSubtitle() {
        val host = contactListView.activity as? DialtactsActivity
        val tab = host?.tabManager?.getTabForType(2) as? app.calllog3.ContactTab
        val appBar = tab?.appBarController
        if (host == null || tab == null || appBar == null) {
            Logger2.debug(TAG, "showAccountSubtitle: no contacts tab app bar")
            return
        }
        appBar.updateAppBar(tab.getAppBarSubTitle(tab.pendingCount), tab.isEmptyFilter, host)
    }

    /**
     * The face picked for a favourite's photo suggestion becomes the photo of the contact's name
     * raw contact: its photo row is updated, or one is added when it has none. The write runs on
     * the io scheduler; the list loads again when it is done.
     */
    fun applyFavoritePhotoSuggestion(suggestion: com.samsung.android.dialtacts.model.data.FavoritePhotoSuggestionData) {
        val bitmap = suggestion.selectedPdeData?.faceBitmap
        val rawContactId = suggestion.nameRawContactId
        if (bitmap == null || rawContactId <= 0L) {
            Logger2.warn(TAG, "applyFavoritePhotoSuggestion : no face or raw contact")
            return
        }
        val resolver = mContext.contentResolver
        val task = io.reactivex.rxjava3.core.Completable.fromAction {
            val stream = java.io.ByteArrayOutputStream()
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 95, stream)
            val values = android.content.ContentValues()
            values.put(android.provider.ContactsContract.CommonDataKinds.Photo.PHOTO, stream.toByteArray())
            val selection = "raw_contact_id=? AND mimetype=?"
            val args = arrayOf(rawContactId.toString(), android.provider.ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
            val updated = resolver.update(android.provider.ContactsContract.Data.CONTENT_URI, values, selection, args)
            if (updated == 0) {
                values.put("raw_contact_id", rawContactId)
                values.put("mimetype", android.provider.ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                resolver.insert(android.provider.ContactsContract.Data.CONTENT_URI, values)
            }
        }
            .subscribeOn(app.dispatch.Schedulers.io())
            .observeOn(app.dispatch.Schedulers.mainThread())
            .subscribe(
                {
                    Logger2.info(TAG, "applyFavoritePhotoSuggestion done : ${suggestion.contactId}")
                    reload()
                },
                { error -> Logger2.warn(TAG, "applyFavoritePhotoSuggestion failed", error) }
            )
        ioTasks.add(task)
    }

    /**
     * The favourite photo suggestion was opened for a contact with a lookup URI
     * (SuggestSelectListener, after the suggestion closed): a short tip says where that contact's
     * photo is set.
     */
    fun showFavoritePhotoTip(data: com.samsung.android.dialtacts.model.data.FavoritePhotoSuggestionData) {
        if (data.lookupUri == null) {
            return
        }
        contactListView.showToast(
            mContext.getString(com.samsung.android.dialer.R.string.favorite_photo_tip, data.name ?: "")
        )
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

    /** The stored favourite card setting ("is_favorite_card_view"), which the list's resume compares with its cached one. */
    fun isFavoriteCardViewOn(): Boolean = (model.components.settings() as app.settings.SettingModel).isFavoriteCardView

    // The list's special rows are marked by their contact id (the click helpers open them by it):
    // -1 the group list, -2 the add-participants (interaction tab) row, -3 the game group.

    /** Whether the row is the group list entry. */
    fun isGroupsItem(contact: BaseContact?): Boolean = contact != null && contact.contactId == GROUPS_ITEM_ID

    fun isGroupsItem(contact: com.samsung.android.dialtacts.model.data.ContactInfo?): Boolean =
        contact != null && contact.contactId == GROUPS_ITEM_ID

    /** Whether the row is the add-participants entry shown with the favourites. */
    fun isFavoriteItem(contact: BaseContact?): Boolean = contact != null && contact.contactId == ADD_PARTICIPANTS_ITEM_ID

    fun isFavoriteItem(contact: com.samsung.android.dialtacts.model.data.ContactInfo?): Boolean =
        contact != null && contact.contactId == ADD_PARTICIPANTS_ITEM_ID

    /** Whether the row is the game group entry. */
    fun isGameGroupItem(contact: BaseContact?): Boolean = contact != null && contact.contactId == GAME_GROUP_ITEM_ID

    fun isGameGroupItem(contact: com.samsung.android.dialtacts.model.data.ContactInfo?): Boolean =
        contact != null && contact.contactId == GAME_GROUP_ITEM_ID

    /** Releases every subscription the presenter holds. */
    fun release() {
        Logger2.info(TAG, "release")
        photoSuggestionObserver?.dispose()
        photoSuggestionObserver = null
        ioTasks.dispose()
        uiTasks.dispose()
    }

    /** The rows of the list and its modes. */
    class ListModel {
        @JvmField val items: ArrayList<BaseContact> = ArrayList()

        /** How many rows are loaded. */
        fun getItemCount(): Int = items.size
        @JvmField var mIsActionMode: Boolean = false
        @JvmField var mIsSelectAllChecked: Boolean = false
        @JvmField var mIsSearchMode: Boolean = false
        @JvmField var mHasYellowPage: Boolean = false
        /** Ids selected before the view was recreated, applied once the rows load again. */
        @JvmField var mRestoredSelectedIds: LongArray? = null
        @JvmField var mIsSelectionRestored: Boolean = false
        /** The contact shown in the detail pane; -9 for none, -10 to restore it. */
        @JvmField var mTwoPaneSelectedContactId: Long = -9L

        /** Turns action mode on or off; false when it already was. */
        fun setActionMode(actionMode: Boolean): Boolean {
            if (mIsActionMode == actionMode) {
                return false
            }
            mIsActionMode = actionMode
            if (!actionMode) {
                mIsSelectAllChecked = false
            }
            return true
        }

        fun getBaseContact(position: Int): BaseContact? = items.getOrNull(position)

        fun getItemData(position: Int): BaseContact? = getBaseContact(position)

        /** The row at [position] under the name the call key's steps read it (ContactKeyHandler). */
        fun getItem(position: Int): BaseContact? = getBaseContact(position)

        /** The contact id of the row, -1 for a position without a row. */
        fun getContactId(position: Int): Long = getBaseContact(position)?.contactId ?: -1L
    }

    /** The action mode state: on or off, the ids checked (restored from saved state) and a running task. */
    class SelectionState(private val presenter: ContactListPresenter) {
        @JvmField var isProcessing: Boolean = false

        val isActionMode: Boolean
            get() = presenter.mListModel.mIsActionMode

        val checkedIds: LongArray?
            get() = presenter.mListModel.mRestoredSelectedIds
                ?: presenter.mSelectionModel.getSelectedBaseContacts().keys.toLongArray().takeIf { it.isNotEmpty() }

        fun getCheckedCount(): Int = presenter.mSelectionModel.getSelectedCount()

        /** The row's switch state: the same check as ContactListRecyclerViewPresenterHelper.isChecked (the presenter's selection). */
        fun isChecked(contactId: Long, directoryId: Long): Boolean =
            presenter.mSelectionModel.isSelected(contactId)
    }

    /** The checked rows, by contact id, over the presenter's selection. */
    class SelectionAdapter(private val presenter: ContactListPresenter) {
        /** Checks the loaded rows whose contact id is listed. */
        fun setCheckedIds(ids: List<Long>) {
            for (contact in presenter.mListModel.items) {
                if (ids.contains(contact.contactId)) {
                    presenter.mSelectionModel.setSelected(contact, true)
                }
            }
        }

        fun getCheckedCount(): Int = presenter.mSelectionModel.getSelectedCount()

        fun getCheckedItems(): List<BaseContact> = ArrayList(presenter.mSelectionModel.getSelectedBaseContacts().values)

        fun getDisplayNames(items: List<BaseContact>): ArrayList<String?> = items.mapTo(ArrayList()) { it.displayName }
    }

    /** How many rows the list has. */
    class ListInfo(@JvmField val itemCount: Int)

    /** The selected contacts, by contact id, in selection order. */
    class SelectionModel(private val presenter: ContactListPresenter) {
        private val selected = LinkedHashMap<Long, BaseContact>()
        private val changes = io.reactivex.rxjava3.subjects.PublishSubject.create<Int>()
        private var observer: Disposable? = null

        fun setSelected(contact: BaseContact, isSelected: Boolean) {
            if (isSelected) selected[contact.contactId] = contact else selected.remove(contact.contactId)
            // The bar's Share and Delete read the selection helper's selection: it follows this one.
            app.contactlist2.ProfileHeaderContacts.toContactInfo(contact).let { if (isSelected) presenter.selectionPresenterHelper.selectContact(it) else presenter.selectionPresenterHelper.deselectContact(it) }
            changes.onNext(selected.size)
        }

        fun isSelected(contactId: Long): Boolean = selected.containsKey(contactId)

        fun getSelectedCount(): Int = selected.size

        fun getSelectedBaseContacts(): Map<Long, BaseContact> = LinkedHashMap(selected)

        fun clear() {
            selected.clear()
            presenter.selectionPresenterHelper.setItemSelected(0, false)
            changes.onNext(0)
        }

        /**
         * Follows the selection while the list is shown: after each change, on the given
         * scheduler, the select-all state and the action mode's menu are brought up to date. The
         * subscription lives in disposables.
         */
        fun observe(disposables: CompositeDisposable, scheduler: Scheduler) {
            observer?.dispose()
            val task = changes.observeOn(scheduler).subscribe {
                presenter.updateSelectAllState(false)
                // The mode's title (the count), its bar and its menu follow the selection.
                presenter.updateActionBar()
            }
            observer = task
            disposables.add(task)
        }
    }

    /** The repositories of the list and whether the device is locked. */
    class Dependencies(private val context: Context) {
        @JvmField val repositories: Repositories = Repositories(context)

        fun isLockedMode(): Boolean {
            val keyguard = context.getSystemService(android.app.KeyguardManager::class.java)
            return keyguard != null && keyguard.isKeyguardLocked
        }
    }

    class Repositories(private val context: Context) {
        private val resourcesProvider = ResourcesProvider(context)
        private val inputRepository = InputRepository(context)
        @JvmField val configurationRepositoryLazy: Lazy<Any> = lazy { ConfigurationRepository(resourcesProvider) }
        @JvmField val displayRepositoryLazy: Lazy<Any> = lazy { DisplayRepository(context) }

        fun getInputRepository(): Any = inputRepository

        private val settingsRepository = ListSettingsRepository(context)

        fun getSettingsRepository(): Any = settingsRepository

        /** Favourites are the starred contacts of the contacts provider. */
        fun getFavoriteRepository(): Any = context.contentResolver
    }

    /** The system settings the list reads. */
    class ListSettingsRepository(context: Context) {
        /** The context whose content resolver reads the system settings. */
        @JvmField val systemSettings: Context = context

        /** Rows can be dragged out of the list where the platform offers drag and drop between apps. */
        fun isDragSupported(): Boolean =
            systemSettings.packageManager.hasSystemFeature("android.software.freeform_window_management") ||
                systemSettings.resources.configuration.smallestScreenWidthDp >= 600

        companion object {
            /** A system setting stored as an int is on when it is not 0. */
            @JvmStatic
            fun isFlagSet(value: Int): Boolean = value != 0
        }
    }

    class SearchState {
        @JvmField var query: String? = null

        /** The query, under the name the list's key handling reads it. */
        val queryText: String?
            get() = query

        /** The query, under the name the row strategies highlight with. */
        val queryString: String?
            get() = query

        /**
         * The query as a dialable number (PhoneNumberUtils.normalizeNumber: digits and + only), which
         * the row strategies highlight number matches with; empty when the query has no digits.
         */
        val normalizedQuery: String?
            get() = query?.let { android.telephony.PhoneNumberUtils.normalizeNumber(it) }

        fun setQuery(query: String?) {
            this.query = query
        }
    }

    class ViewState {
        @JvmField var isInactive: Boolean = false
    }

    class Request {
        @JvmField var code: Int = 0

        /** The request code the list was started with (code). */
        fun getRequestCode(): Int = code
    }

    class QueryHelper {
        @JvmField val mDisposables: CompositeDisposable = CompositeDisposable()
    }

    class MenuPresenterHelper {
        /** The running delete, disposed when the list stops. */
        @JvmField var mDeleteDisposable: Disposable? = null
    }

    /** Rows can't be checked while the list is loading. */
    class SelectableChecker(private val presenter: ContactListPresenter) {
        fun canSelect(position: Int): Boolean = presenter.mListModel.getBaseContact(position) != null &&
            // The user's profile is never selectable (ContactSelectionPresenterHelper.isSelectable).
            presenter.dataManager.getBaseContact(position)?.isUserProfile != true
    }

    /** The state of the index scroll bar as the app bar moves (log tag "ContactListPresenter.IndexScrollPresenter"). */
    class IndexScrollPresenterHelper(private val presenter: ContactListPresenter) {
        @JvmField val mView: ContactListView = presenter.contactListView
        @JvmField val mDependencies: Dependencies = presenter.mDependencies
        /** 1 extended, 2 nearly collapsed, 3 between, 4 collapsed. */
        @JvmField var mAppBarState: Int = 1
        @JvmField var mIsIndexScrollEnabled: Boolean = true
        @JvmField var mIsIndexScrollShown: Boolean = false
        val mCallerActivityType: Int
            get() = presenter.callerActivityType

        fun showIndexScroll() {
            mIsIndexScrollShown = true
            updateIndexScroll()
        }

        fun updateIndexScroll() {
            val strategy = mView.contactListController ?: return
            val indexScroll = strategy.indexScroll
            if (mIsIndexScrollEnabled && mIsIndexScrollShown) indexScroll.show() else indexScroll.hide(false)
        }

        fun release() {
            mIsIndexScrollShown = false
        }
    }

    /** Row clicks, long clicks, checks and drags (log tag "ContactListPresenter.ContactListRecyclerViewPresenterHelper"). */
    class RecyclerViewPresenterHelper(@JvmField val mPresenter: ContactListPresenter) {
        @JvmField val mView: ContactListView = mPresenter.contactListView
        @JvmField val mListModel: ListModel = mPresenter.mListModel
        @JvmField val mDependencies: Dependencies = mPresenter.mDependencies
        @JvmField val mSelectableChecker: SelectableChecker = SelectableChecker(mPresenter)
        /** Rows clicked during one gesture, applied together. */
        @JvmField val mPendingItems: ArrayList<Int> = ArrayList()
        @JvmField var mLongClickPosition: Int = -1
        /** -9 for no row. */
        @JvmField var mSelectedPosition: Int = -9
        @JvmField var mIsSingleClick: Boolean = false
        @JvmField var mPendingDrag: Boolean = false
        @JvmField var mExpandedPosition: Int = -1
        /**
         * Set by the action mode when it starts (setRequires(true)). Nothing in the list sets it
         * otherwise or reads it yet, so it starts false.
         */
        @JvmField var mRequires: Boolean = false

        fun setRequires(requires: Boolean) {
            mRequires = requires
        }

        /**
         * A list setting changed (display order, sort, birthdays, card view, filter): the row
         * state kept by position (expanded row, long-clicked row, pending clicks) no longer
         * matches the rows, so it is cleared before the reload.
         */
        fun unregister() {
            mExpandedPosition = -1
            mLongClickPosition = -1
            mPendingItems.clear()
        }
        /** The row shown in the detail pane. */
        @JvmField var selectedItem: BaseContact? = null
        val mCallerActivityType: Int
            get() = mPresenter.callerActivityType

        fun hasSelection(): Boolean = mPresenter.mSelectionModel.getSelectedCount() > 0

        fun isChecked(position: Int): Boolean {
            val contact = mListModel.getBaseContact(position) ?: return false
            return mPresenter.mSelectionModel.isSelected(contact.contactId)
        }

        /** A row was chosen: in action mode it is toggled, otherwise it is opened. */
        fun onItemSelected(item: BaseContact?, longClick: Boolean, position: Int, view: View?) {
            if (item == null) {
                return
            }
            if (mListModel.mIsActionMode) {
                mPresenter.setItemChecked(position, !isChecked(position))
            } else if (!longClick && mPresenter.twoPaneInteraction != null
                && app.common.DeviceSpec.getInstance().isTabletUi(mPresenter.mContext)
                && mPresenter.dataManager.getBaseContact(position)?.isUserProfile != true) {
                // Tablet UI (showContactDetailInTwoPane): the contact opens in the detail pane beside
                // the list, through the contacts tab's two-pane interaction, with the caller named.
                // The user's profile row opens its own screen below, as on a phone.
                val lookupUri = com.samsung.android.dialtacts.common.contactslist.util.ContactListUtils.getContactLookupUri(item)
                val intent = com.samsung.android.dialtacts.common.contactslist.util.ContactListUtils.createViewContactIntent(lookupUri)
                intent.putExtra("callerActivity", "DialtactsActivity")
                mPresenter.twoPaneInteraction!!.onIntentResult(intent, item.contactId)
                mListModel.mTwoPaneSelectedContactId = item.contactId
            } else if (!longClick) {
                mView.viewContact(android.content.ContentUris.withAppendedId(android.provider.ContactsContract.Contacts.CONTENT_URI, item.contactId))
            } else {
                mView.startActionMode()
                mPresenter.setItemChecked(position, true)
            }
        }

        fun onItemClick(position: Int, isActionMode: Boolean, longClick: Boolean, view: View?) {
            Logger2.debug("ContactListPresenter.ContactListRecyclerViewPresenterHelper", "onItemClick : $position")
            // The loaded rows are the data manager's (ContactListObserver fills its cursors).
            val item = mListModel.getBaseContact(position) ?: mPresenter.loadedContactAt(position) ?: return
            if (isActionMode) {
                if (mSelectableChecker.canSelect(position)) {
                    mPresenter.setItemChecked(position, !isChecked(position))
                }
            } else {
                onItemSelected(item, longClick, position, view)
            }
        }

        /** A drag of the checked rows starts from the row at the position. */
        fun startDrag(context: Context, position: Int) {
            val contact = mListModel.getBaseContact(position) ?: return
            val row = mView.recyclerView?.findViewHolderForAdapterPosition(position)?.itemView ?: return
            val ids = mPresenter.mSelectionModel.getSelectedBaseContacts().keys.joinToString(",")
            val clip = android.content.ClipData.newPlainText("contact_ids", if (ids.isEmpty()) contact.contactId.toString() else ids)
            row.startDragAndDrop(clip, View.DragShadowBuilder(row), null, View.DRAG_FLAG_GLOBAL)
            mPendingDrag = false
        }

        /** Puts the detail pane's contact back after action mode starts. */
        fun restoreTwoPaneSelection() {
            val id = selectedItem?.contactId ?: -9L
            mListModel.mTwoPaneSelectedContactId = id
        }

        fun setSelectedItem(item: BaseContact?) {
            selectedItem = item
            mListModel.mTwoPaneSelectedContactId = item?.contactId ?: -9L
        }

        /** Scrolls to and marks a newly created contact; false when it is not in the list yet. */
        fun focusCreatedContact(contactId: Long, isTablet: Boolean): Boolean {
            val index = mListModel.items.indexOfFirst { it.contactId == contactId }
            if (index < 0) {
                return false
            }
            mView.recyclerView?.scrollToPosition(index)
            if (isTablet) {
                setSelectedItem(mListModel.items[index])
            }
            return true
        }
    }

    /**
     * The step that waits for the media permission result (a favourite photo or profile card
     * suggestion asked for it): the fragment's permission callback takes it, clears it and calls
     * it with the MediaPermissionState it worked out.
     */
    @JvmField var searchHelper: ((Any?) -> Any?)? = null

    /** Face images saved to the cache for the profile editor; read access is granted per launch. */
    @JvmField val tempFileUris: ArrayList<android.net.Uri?> = ArrayList()

    /** The title of the list's filter for the app bar's view-all button: the account's name. */
    val filterTitle: String?
        get() = accountTitle

    /** The row data of the list (ContactListDataManager), under the name the item strategies read it. */
    val dataSource: app.contactlist2.ContactListDataManager
        get() = suggestionHelper

    /** A row was clicked: in action mode it is checked or unchecked, otherwise it is opened. */
    fun onPositionClicked(position: Int) {
        mRecyclerViewPresenterHelper.onItemClick(position, mListModel.mIsActionMode, false, null)
    }

    /** The contacts tab's menu (call, blocked numbers, hidden messages, QR) under the list's rule. */
    fun isMenuItemVisible(id: Int): Boolean = isMenuVisible(id)

    /**
     * The photo suggestions need every photo: with only the photos the user picked
     * (MediaPermissionState.LIMITED) a dialog says so and offers the app's settings, where full
     * access is given. With no access at all the suggestion is only dismissed (by the caller).
     */
    fun showLimitedAccessDialog(access: app.call.model.MediaPermissionState) {
        Logger2.info(TAG, "showLimitedAccessDialog : $access")
        if (access != app.call.model.MediaPermissionState.LIMITED || activity.isFinishing) {
            return
        }
        val body = android.view.LayoutInflater.from(activity)
            .inflate(com.samsung.android.dialer.R.layout.profile_card_permission_dialog_body, null)
        body.findViewById<android.widget.TextView>(com.samsung.android.dialer.R.id.permission_text)!!
            .setText(com.samsung.android.dialer.R.string.favorite_photo_suggestion_limited_access)
        val dialog = androidx.appcompat.app.AlertDialog.Builder(activity)
            .setView(body)
            .setNegativeButton(com.samsung.android.dialer.R.string.cancel, null)
            .setPositiveButton(com.samsung.android.dialer.R.string.settings_in_permission) { _, _ ->
                val intent = android.content.Intent(
                    android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    android.net.Uri.fromParts("package", activity.packageName, null)
                )
                activity.startActivity(intent)
            }
            .create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * The profile card suggestion was acted on: it is due again in ten days (the interval the
     * other tips of the app wait, 864000000 ms), read back by TipsObserver.
     */
    fun updateProfileCardSuggestTip() {
        val resolver = (model.components.settings() as app.settings.SettingModel).store.contentResolver
        android.provider.Settings.Global.putLong(
            resolver, "profile_card_suggest_tip_time", System.currentTimeMillis() + PROFILE_CARD_TIP_INTERVAL
        )
    }

    /** One more showing of the profile card suggestion; TipsObserver shows it while fewer than 2. */
    fun incrementProfileCardTipCount() {
        val resolver = (model.components.settings() as app.settings.SettingModel).store.contentResolver
        val count = android.provider.Settings.Global.getInt(resolver, "profile_card_tip_shown_count", 0)
        android.provider.Settings.Global.putInt(resolver, "profile_card_tip_shown_count", count + 1)
    }

    /**
     * Keeps the Google account contact sync setting last seen (never 3, the value that shows the
     * tip), so the next check shows the tip only on a move into 3.
     */
    fun saveGoogleSyncSetting(value: Int) {
        Logger2.debug(TAG, "saveGoogleSyncSetting : $value")
        (model.components.preferences.value as app.dialer.data.PreferenceModel).putInt(value, "last_google_sync_setting")
    }

    /** Whether rows can be checked now (the row strategies' check box): the list's action mode is on. */
    fun isSelectionEnabled(): Boolean = selectionState.isActionMode

    /**
     * Whether the selection leaves the list's actions open: false only when something is selected
     * on a voice-capable phone with more than one SIM inserted (the SIM must be picked first).
     */
    fun isSelectionAllowed(): Boolean {
        if (mSelectionModel.getSelectedCount() <= 0) {
            return true
        }
        if (!mContext.packageManager.hasSystemFeature(android.content.pm.PackageManager.FEATURE_TELEPHONY)) {
            return true
        }
        val telephony = mContext.getSystemService(android.telephony.TelephonyManager::class.java)
        if (telephony == null || !telephony.isVoiceCapable) {
            return true
        }
        return !(contactListUiModel.models.getSimModel() as app.sim2.SimModel).isMultiSimInserted()
    }

    /** Stops the running favourite photo suggestion query (media access was taken away). */
    fun clearPhotoSuggestion() {
        photoSuggestionObserver?.dispose()
        photoSuggestionObserver = null
    }

    /**
     * The favourite photo suggestions the tip check loaded (PresenterActionHandler 7): they are
     * shown as the app bar's favourite photo suggestion.
     */
    fun onFavoritePhotoSuggestions(data: com.samsung.android.dialtacts.model.data.FavoritePhotoSuggestionData) {
        showFavoritePhotoSuggestion(data)
    }

    /**
     * Shows the favourite photo suggestion through the list fragment's suggestion path (its
     * photoSuggestionCallback). null (ContactListTask 3: the query completed with no suggestion)
     * shows none. While the fragment has no callback the suggestion is dropped and logged.
     */
    fun showFavoritePhotoSuggestion(data: com.samsung.android.dialtacts.model.data.FavoritePhotoSuggestionData?) {
        if (data == null) {
            Logger2.debug(TAG, "showFavoritePhotoSuggestion : none")
            return
        }
        val callback = contactListView.photoSuggestionCallback
        if (callback == null) {
            Logger2.debug(TAG, "showFavoritePhotoSuggestion : no suggestion view")
            return
        }
        callback.invoke(this, data)
    }

    /**
     * Media access below FULL (PresenterActionHandler 21): the profile suggestion, which shows
     * the user's own photos, is not offered. The suggestion holds no query of its own to stop
     * here (the profile query's observer lives in uiTasks), so the drop is logged.
     */
    fun clearProfileSuggestion() {
        Logger2.debug(TAG, "clearProfileSuggestion")
    }

    /**
     * Media access changed to below FULL: with only the photos the user picked the limited-access
     * dialog is shown, as ContactListCallback 0 does for the same state.
     */
    fun onMediaAccessChanged(access: app.call.model.MediaPermissionState) {
        showLimitedAccessDialog(access)
    }

    /**
     * The row helper, under the name the setting-change handler (PresenterActionHandler 4) reads:
     * every changed key but SHOW_FREQUENTLY_CONTACTED resets its row state, as the sibling
     * contactlist.ContactListChangeHandler refreshes its recycler helper there.
     */
    val settingObserver: RecyclerViewPresenterHelper
        get() = mRecyclerViewPresenterHelper

    /**
     * Where the list's SIM-preferred row stands (PresenterActionHandler 11 scrolls back to it after
     * a preferred-SIM change; 0 or less: no such row). Nothing in this list sets it yet, so it
     * stays -1.
     */
    class SimPreferredState {
        @JvmField var position: Int = -1
    }

    @JvmField val simPreferredState: SimPreferredState = SimPreferredState()

    fun currentState(): SimPreferredState = simPreferredState

    /**
     * An error of a list task's subscription (the favourite photo suggestion query of the tip
     * check): logged, as the tip check's own errors are.
     */
    fun onError(error: Any?) {
        Logger2.error(error as? Throwable, TAG, "onError")
    }

    // Names the list's other callers (action mode, key handling, search, share popup) use for
    // members this presenter already has; each forwards to the member that plays that role.

    /** Shares contacts as vCard file or text; null shares the current selection. */
    fun shareContacts(contacts: LinkedHashMap<*, *>?, asText: Boolean) =
        groupDotHelper.shareContactsAsVcard(contacts ?: mContactListSelectionPresenterHelper.selectedContacts, asText)

    /** Unchecks every row (resetSelection). */
    fun clearSelection() = resetSelection()

    /** Whether select all is on (resolveSelectAll). */
    fun isSelectAll(selectAll: Boolean): Boolean = resolveSelectAll(selectAll)

    /** Whether nothing is selected in the selection helper the action mode counts. */
    val isSelectionEmpty: Boolean
        get() = mContactListSelectionPresenterHelper.getSelectedCount() == 0

    /** Loads the list again (reload). */
    fun reloadList() = reload()

    /** Runs the list query again after the search text changed (reload). */
    fun refresh() = reload()

    /** A row was clicked in a two-pane list (onPositionClicked). */
    fun onItemClicked(position: Int) = onPositionClicked(position)

    /** The row data of the list (dataManager). */
    val dataManageHelper: app.contactlist2.ContactListDataManager
        get() = dataManager

    /**
     * Whether the list's drawer is locked: set when the action mode starts and when a row opens
     * the two-pane detail. The list has no drawer of its own that reads it yet.
     */
    @JvmField var mIsDrawerLocked: Boolean = false

    fun setDrawerLock(locked: Boolean) {
        Logger2.info(TAG, "setDrawerLock : $locked")
        mIsDrawerLocked = locked
    }

    /** The action mode's select all was applied: the select-all box and the menu follow it. */
    fun onCompleteSelectAll(checked: Boolean) {
        updateSelectAllState(checked)
        updateMenu()
    }

    /**
     * The phone number chooser of a row with several numbers (PhoneDisambiguationDialogFragment):
     * "set as default" makes the number the contact's super primary one, and the chosen number is
     * called (log tag "ContactListPresenter.ContactListPhoneDisambiguationHelper").
     */
    @JvmField val mContactListPhoneDisambiguationHelper: PhoneDisambiguationHelper = PhoneDisambiguationHelper(this)

    init {
        // The base class's name for the number lookup helper (ContactKeyHandler's call key).
        phoneDisambiguationHelper = mContactListPhoneDisambiguationHelper
    }

    class PhoneDisambiguationHelper(private val listPresenter: ContactListPresenter) : app.delegate.ActionHelperCommon(0), sweep.data.ShortcutListener {
        init {
            // The call key's number lookup (ContactKeyHandler) hands this helper to PhoneDisambiguationConsumer,
            // which reaches the list fragment (toast, chooser) through presenter and the list model through uiModel.
            presenter = listPresenter.contactListView
            uiModel = listPresenter.model
        }

        /** The list model the lookup reads its data source from (ContactKeyHandler's call key). */
        val target: ContactListUiModel
            get() = listPresenter.model

        /** The presenter's subscriptions; the call key's lookup is added here, so it ends with the list. */
        val disposables: CompositeDisposable
            get() = listPresenter.mDisposables

        /** Makes the data row the contact's default number; the result and errors are logged. */
        override fun onRowDeleted(id: Long) {
            if (id < 0L) {
                Logger2.error(TAG_DISAMBIGUATION, "Invalid arguments for setSuperPrimary request")
                return
            }
            val request = app.data.CallLogRepository.DataRepository(listPresenter.mContext.contentResolver).setSuperPrimary(id)
            val observer = io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver<Any>(
                app.data.ContactLoadHandler(15), app.data.ContactLoadHandler(16)
            )
            request.subscribeOn(Schedulers.io()).observeOn(Schedulers.mainThread()).subscribe(observer)
            listPresenter.ioTasks.add(observer)
        }

        override fun bindRequest(callee: app.contact.update.Callee) {
            app.phone.AppServices.shared.getCallModelUiManager().placeCall(callee)
        }

        /** The data kind of the mime type in the account type (the chooser's row labels). */
        override fun openSession(first: String, second: String): app.columns.DataKind =
            app.contacts.accounts.ServiceHolder.services.getAccountType(first)!!
                .getKind(second)
    }

    /** Tip state: a list refresh held back while a tip is shown. */
    class TipState {
        @JvmField var pendingRefresh: Boolean = false
    }

    // ContactListListener: the list presenter under the name the app-bar suggestions and the row
    // strategies take it (SuggestedPhotoPicker casts it back to ContactListPresenter).

    /** The presenter's start: the list is shown (onStart). */
    override fun start() {
        onStart()
    }

    /** The presenter's end: every subscription it holds is released (release). */
    override fun end() {
        release()
    }

    /** The screen the list serves, from callerActivityType (the ListType ordinal plus one; PHONE for none). */
    override fun getPresenter(): ListType =
        ListType.values().getOrElse(callerActivityType - 1) { ListType.PHONE }

    /**
     * An account picked in the game-account dialog. The dialog's listener is set by nothing in this
     * tree, so the pick is only logged.
     */
    override fun onAccountSelected(contactData2: app.filter.ContactData2?) {
        Logger2.info(TAG, "onAccountSelected : $contactData2")
    }

    /** A card picked in the same dialog; only logged, as onAccountSelected. */
    override fun onCardSelected(contactData2: app.filter.ContactData2?) {
        Logger2.info(TAG, "onCardSelected : $contactData2")
    }

    /** A row tapped through a row strategy: the same click as the list's own (onPositionClicked). */
    override fun onItemClick(contactListItem: app.contactphoto2.ContactListItem?, view: View?, position: Int) {
        onPositionClicked(position)
    }

    /** A row's photo tapped (the row strategies' photo listener): opens the contact, as the row's tap does. */
    override fun onPhotoClick(item: app.contactphoto2.ContactListItem?, view: View?, position: Int) {
        onPositionClicked(position)
    }

    /**
     * Set when the contacts tab is shown (ContactActivityListener.setMode) so the inline sync tip
     * may show; nothing in this tree reads it yet.
     */
    @JvmField var showInlineSyncTip: Boolean = false

    /** Set with showInlineSyncTip when the contacts tab is shown. */
    @JvmField var resumed: Boolean = false

    /** The list's rows and modes, under the name the options menu reads (select with one row). */
    override fun getContactListModel(): ListModel = mListModel

    /**
     * The rows' expand helper, which the row strategies bind the expand view with
     * (getDialogManageHelper): built on first use on the list's context, data manager, schedulers and
     * caller type, with the list fragment as its row callbacks (it is the CallActionListener); a row
     * handed on in multi-pane mode opens as a row click does (onPositionClicked).
     */
    private val rowExpandHelper: contactlist.presenter.ExpandViewHelper by lazy {
        contactlist.presenter.ExpandViewHelper(
            mContext, app.dialer.ContextHolder(5), suggestionHelper, coroutineScope, callerActivityType,
            contactListView, java.util.function.Consumer<Int> { onPositionClicked(it) }
        )
    }

    fun getDialogManageHelper(): contactlist.presenter.ExpandViewHelper = rowExpandHelper

    /** The same row expand helper under the name the contacts tab reads it (two-pane focus changes). */
    fun getExpandViewHelper(): contactlist.presenter.ExpandViewHelper = rowExpandHelper

    /** The expanded row, as the select menu collapses it before selection mode starts. */
    val expandViewHelper: ExpandViewHelper
        get() = ExpandViewHelper(this)

    /**
     * Expands or collapses a row (updateExpandView2: -1 only collapses; the same path as
     * runAfterDialog) and redraws the list's rows (expandView.refresh()).
     */
    class ExpandViewHelper(private val presenter: ContactListPresenter) {
        fun updateExpandView2(position: Int, onAnimationEnd: Runnable?) {
            presenter.runAfterDialog(position, onAnimationEnd)
        }

        val expandView: ExpandViewHelper
            get() = this

        fun refresh() {
            if (presenter.contactListView.isAdded) {
                presenter.contactListView.refreshList()
            }
        }
    }

    /**
     * The options menu items the list handles itself (ContactMenuExecutor): manage custom lists
     * opens the custom filter editor (request code 5, as the app bar's custom list title does);
     * scan starts the QR scanner, its request (code 7) kept for the result; the card toggle writes
     * the favourite card setting, whose observer (PresenterActionHandler 4) reloads the list.
     * Returns whether the item was handled.
     */
    fun handleMenuItem(id: Int): Boolean {
        when (id) {
            com.samsung.android.dialer.R.id.menu_manage_custom_list -> {
                try {
                    contactListView.startActivityForResult(android.content.Intent("com.android.contact.action.CUSTOM_FILER_EDIT_VIEW"), 5)
                } catch (e: android.content.ActivityNotFoundException) {
                    Logger2.warn(TAG, "No activity found : $e")
                }
                return true
            }
            com.samsung.android.dialer.R.id.menu_scan -> {
                // The scanner is started by the zxing scan action (no other scan action is in this tree).
                try {
                    contactListView.startActivityForResult(android.content.Intent("com.google.zxing.client.android.SCAN"), QR_SCAN_REQUEST_CODE)
                    contactListView.startActivityHelper?.qrScanRequest = qrscan.QrScanRequest(QR_SCAN_REQUEST_CODE, callerActivityType)
                } catch (e: android.content.ActivityNotFoundException) {
                    Logger2.warn(TAG, "No activity found : $e")
                }
                return true
            }
            com.samsung.android.dialer.R.id.menu_toggle_favorite_card_view -> {
                val enabled = !favoriteCardMode
                (model.components.settings() as app.settings.SettingModel).store.writeInt(if (enabled) 1 else 0, "is_favorite_card_view")
                setFavoriteCardMode(enabled)
                return true
            }
        }
        return false
    }

    companion object {
        const val TAG = "ContactListPresenter"
        const val QR_SCAN_REQUEST_CODE = 7
        const val GROUPS_ITEM_ID = -1L
        const val ADD_PARTICIPANTS_ITEM_ID = -2L
        const val GAME_GROUP_ITEM_ID = -3L

        private const val TAG_DISAMBIGUATION = "ContactListPresenter.ContactListPhoneDisambiguationHelper"

        /** How long the profile card suggestion waits after it was acted on: ten days. */
        private const val PROFILE_CARD_TIP_INTERVAL = 864000000L

        /**
         * The contacts app's profile card screen (className: the picker or the editor) for the
         * user's own profile, as the profile suggestion opens it; the caller adds the content
         * extras.
         */
        @JvmStatic
        fun createUserProfileIntent(data: profilesuggestion.ProfileSuggestionData, className: String): android.content.Intent {
            val intent = android.content.Intent()
            intent.setClassName("com.samsung.android.app.contacts", className)
            intent.data = data.profileUri
            intent.putExtra("from_external_samsung_contact", false)
            intent.putExtra("KEY_DISPLAYED_NAME", data.name)
            intent.putExtra("isUserProfile", true)
            // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP, as the other profile card launches.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            return intent
        }
    }
}
