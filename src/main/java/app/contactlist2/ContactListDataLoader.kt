/*
 * Loads the rows of a contact list screen and applies them to the view. queryList chooses one of
 * six Flowable sources from whether search text is present and from listParams.dataType, and
 * stores it in cursorFlowable. If loader 5433 does not exist yet, queryList runs a one-off query
 * flagged isFakeQuery instead. Otherwise it resubscribes the profile observer and hands the
 * collected rows, with change events, to taskRunner. loadData chooses between updateDataList,
 * which re-applies selection, index, scroll and toolbar state, and the delayed
 * fakeQueryUpdateDataList. Most subscriptions go into the constructor's disposables, and the
 * profile observer lives in subscriptions.
 */
package app.contactlist2

import app.dispatch.Schedulers as SchedulerProvider
import app.dispatch.SchedulerSetup
import app.dispatch.TaskRunnable
import app.dialer.controller.ForwardingDelegate
import app.calllog.JsonMapper as TaskCallable
import android.content.IntentFilter
import android.os.Trace
import android.provider.Settings
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import app.intent.IntentCallbacks
import app.contactlist2.CollectingConsumer
import app.api.ActionReceiver
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView as ContactListFragment
import com.samsung.android.dialtacts.model.data.AccountFilter
import com.samsung.android.dialtacts.model.data.SensitiveDataFormatter
import com.samsung.android.stella.sdk.provider.StellaProviderClient
import indexscroll.ContactListIndexScroll
import app.suppliers.ContactSearchSource
import logging.LogUtils
import java.time.DateTimeException
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.Arrays
import java.util.concurrent.TimeUnit
import java.util.stream.Collectors
import app.history.RecentsLoadTask
import app.profile6.ProfileModel
import mivilor.MiviLorDataSource
import app.data.ContactLoadHandler
import app.contacts.list2.ContactListPresenter
import app.contacts.list2.ContactListUiModel
import app.contacts.list2.PresenterAction
import app.factory3.CommonUtils
import rxutil.RxSchedulers
import app.contactdata.AllContactCursorSource
import app.contactdata.ContactListQueryBuilder
import app.contactdata.ContactListWithTypeCallable as FilteredContactCallable
// The search query callable: BackgroundCallable mode 1 (repository, query, filter, hide-without-number).
import app.contactlist2.BackgroundCallable as ContactListWithTypeCallable
import app.contactdata.NamedContactCursorSource
import app.registry.ObserverRegistry
import androidx.loader.app.LoaderManager
import birthday.BirthdayDateUtils
import birthday.BirthdayEntry
import app.dialer.contacts.DialerUtils
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.common.DataSourceHolder
import app.common.FloatingFeatureUtil
import app.Logger2
import app.LunarDateConverter
import app.regex.StringUtils as StringBuilderUtils
import app.bootstrap.ActionModeReceiverCleaner
import app.bootstrap.ContactListQuery
import app.bootstrap.DvfsHelper
import app.bootstrap.ListFeatureSet
import app.bootstrap.ListType
import app.device.FloatingFeatures
import app.device.KnoxInfoProvider
import app.settings.SettingModel
import app.contacts.list3.LoaderStarter as LoaderFlowableSource
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver
import io.reactivex.rxjava3.core.BackpressureStrategy
import androidx.recyclerview.widget.U0

/**
 * Every collaborator is passed in, and the loader's work is disposed through the shared
 * disposables set, so disposing that set from outside cancels the fake query, the one-second
 * action-mode task and the provider retry.
 */
class ContactListDataLoader(
    @JvmField val view: ContactListPresenter,
    @JvmField val dataSource: ContactListUiModel,
    @JvmField val schedulers: SchedulerProvider,
    @JvmField val disposables: CompositeDisposable,
    @JvmField val contactListView: ContactListFragment,
    @JvmField val listParams: ListFeatureSet,
    @JvmField val listState: ContactListDataManager,
    @JvmField val taskRunner: ForwardingDelegate,
    @JvmField val resultHolder: IndexScrollPresenter
) {
    /**
     * Holds the current profile-observation subscription; observeDataChanges disposes it and
     * removes it from subscriptions before storing a new one, so at most one is live.
     */
    var loadSubscription: Disposable? = null
    var pendingSubscription: Disposable? = null
    /**
     * Set by queryList before its loader check on every call that gets that far, and read back
     * with a non-null assertion on the loader path of the same call.
     */
    @JvmField var cursorFlowable: Flowable<*>? = null
    /**
     * Holds at most the one pending 300 ms timer, because fakeQueryUpdateDataList clears it before
     * adding a new one.
     */
    val fakeQueryDisposables: CompositeDisposable = CompositeDisposable()
    /**
     * Checked by loadData before needsFakeQuery, so when both are true only the full update runs.
     */
    @JvmField var needsDataLoad: Boolean = false
    @JvmField var needsFakeQuery: Boolean = false
    /**
     * Volatile so that the value written during queryList is seen by readers on other threads.
     */
    @Volatile
    @JvmField var stellaActivated = false
    val subscriptions: CompositeDisposable = CompositeDisposable()

    /**
     * Steps run in order on the caller's thread, touching views directly, so the caller has to be
     * on the main thread; callbacks is notified only after every step has finished.
     */
    fun updateDataList(callbacks: IntentCallbacks?) {
        Logger2.info("ContactListPresenter.ContactListDataLoader", "doDefaultUpdateDataList")
        view.prepareDataUpdate()
        Logger2.info("ContactListPresenter.ContactListDataLoader", "onDataLoadingComplete")

        // Outside search mode the checked count is remembered and the presenter's selection mode
        // is synced with whether the fragment is in action mode; in search mode both are left
        // untouched.
        val isSearchMode = listState.isSearchMode
        if (!isSearchMode) {
            listState.loadedCheckedCount = view.selectionState.getCheckedCount()
            view.setSelectionMode(contactListView.isActionMode())
        }
        Logger2.info("ContactListFragment", "onDataLoadingComplete")
        // The rows already drawn are bound again to the loaded data.
        contactListView.notifyDataSetChanged()

        (contactListView.getListComponents().indexScroller as ContactListIndexScroll).restore()
        val indexScroller = contactListView.getListComponents().indexScroller as ContactListIndexScroll
        val isSearching = isSearchMode
        val indexListView = indexScroller.recyclerView!!
        // The scroll bar is enabled only outside search and only when the list can scroll up or
        // down; a list that fits on one screen gets false.
        val scrollBarEnabled = !isSearching &&
            (indexListView.canScrollVertically(-1) || indexListView.canScrollVertically(1))
        indexListView.I0(scrollBarEnabled)
        indexListView.setVerticalScrollBarEnabled(scrollBarEnabled)
        val showIndex = (indexScroller.indexScrollView?.indexChars?.size ?: 0) > 0 && isSearching
        indexListView.U0(showIndex)
        if (!isSearching) {
            indexScroller.hide(false)
        }

        val listLayout = contactListView.getListLayout()
        val listType = contactListView.listType
        // The touch booster is turned on only for the PEOPLE_ACTIVITY and PICKER list types and
        // off for every other type.
        val shouldEnableTouchBooster = listType == ListType.PEOPLE_ACTIVITY || listType == ListType.PICKER
        DvfsHelper.prepare()
        Logger2.debug("Utils-DVFSHelperUtils", "earlyAccess")
        listLayout.recyclerView.touchBooster = shouldEnableTouchBooster

        Logger2.info("ContactListFragment", "restoreActionMode")
        val savedInstanceState = contactListView.savedState
        // Action mode is restored only when a saved state exists and the presenter's selection
        // state still reports action mode; savedState is cleared afterwards in either case.
        if (savedInstanceState != null &&
            (contactListView.getPresenter() as ContactListPresenter).selectionState.isActionMode
        ) {
            contactListView.startActionMode()
            val listPresenter = contactListView.getPresenter() as ContactListPresenter
            val listFragment = listPresenter.listFragment
            val checkedIds = listPresenter.selectionState.checkedIds
            // The primitive id array is boxed into a List for the adapter; a null array leaves the
            // adapter's checks and the selection toolbar untouched.
            val selectedIds = if (checkedIds != null) {
                Arrays.stream(checkedIds).boxed().collect(Collectors.toList())
            } else {
                null
            }
            if (selectedIds != null) {
                listPresenter.selectionAdapter.setCheckedIds(selectedIds)
                val checkedCount = listPresenter.selectionAdapter.getCheckedCount()
                val hasCheckedItems = listPresenter.selectionState.getCheckedCount() > 0
                val selectionAdapter = listPresenter.selectionAdapter
                val selectedItems = selectionAdapter.getDisplayNames(selectionAdapter.getCheckedItems())
                // The title and isSelecting use the same test: the fragment is in action mode and
                // the adapter has at least one checked item after the ids were applied.
                val title = listPresenter.getSelectionTitle(listFragment.isActionMode() && checkedCount > 0)
                val isSelecting = listFragment.isActionMode() && checkedCount > 0
                val listComponents = listFragment.getListComponents()
                val collapsingToolbar = listFragment.collapsingToolbar
                listComponents.selectionToolbar!!.updateSelectionToolbar(
                    isSelecting,
                    hasCheckedItems,
                    selectedItems,
                    title,
                    collapsingToolbar
                )
                listFragment.updateToolbar()
            }

            // When a task was in progress, it is resumed, progress is shown, and after one second
            // PresenterAction(listPresenter, 1) runs on the main thread; the subscription sits in
            // disposables so disposing them cancels it.
            if (listPresenter.selectionState.isProcessing) {
                listPresenter.resumePendingTask()
                listFragment.showProgress()
                disposables.add(Completable.complete().delay(1L, TimeUnit.SECONDS, io.reactivex.rxjava3.schedulers.Schedulers.computation())
                    .subscribeOn(SchedulerProvider.io())
                    .observeOn(SchedulerProvider.mainThread())
                    .subscribe(PresenterAction(listPresenter, 1)))
            }

            (contactListView.getPresenter() as ContactListPresenter).setSelectionMode(contactListView.isActionMode())
            // savedState was checked non-null above, so the assertions hold here; a missing key
            // reads as false.
            contactListView.isChooserVisible = contactListView.savedState!!.getBoolean("is_chooser_visible")
            contactListView.isDeleteDialogVisible = contactListView.savedState!!.getBoolean("isDeleteDialogVisible")

            if (contactListView.isChooserVisible) {
                // The receiver is registered for the "finish_action_mode" broadcast and handed to
                // an ActionModeReceiverCleaner observer on the fragment's lifecycle.
                val receiver = ActionReceiver(8, contactListView)
                contactListView.requireContext().registerReceiver(receiver, IntentFilter("finish_action_mode"), 2)
                contactListView.lifecycle.addObserver(ActionModeReceiverCleaner(contactListView, receiver))
            }
        }
        // Clearing the saved state makes the restore above a one-time step, so a later data update
        // does not start action mode again.
        contactListView.savedState = null

        // A collapsed app bar stays collapsed over the new data (the controller's extend state).
        val headerManager = contactListView.actionModeController
        if (headerManager != null && !headerManager.checkExtended(headerManager.extendState)) {
            val appBar = headerManager.appBarLayout
            appBar?.setExpanded(false)
        }

        // The scroll restore is posted so it runs after the pending layout; the layout manager
        // passed on is null when it is not a LinearLayoutManager.
        val listScrollState = contactListView.savedListState
        if (listScrollState != null) {
            val rvLayoutManager = contactListView.getRecyclerView().layoutManager
            val layoutManager = rvLayoutManager as? LinearLayoutManager
            contactListView.getRecyclerView().post(TaskRunnable(layoutManager, listScrollState, contactListView, 14))
        }

        callbacks?.onDone()
    }

    /**
     * The 300 ms timer runs ContactListStartRunnable(this, 0) on the main thread; fakeQueryDisposables gets
     * d() before the new task is added, on every call.
     */
    fun fakeQueryUpdateDataList() {
        Logger2.info("ContactListPresenter.ContactListDataLoader", "doFakeQueryUpdateDataList")
        view.prepareDataUpdate()

        fakeQueryDisposables.clear()
        val timer = Completable.timer(300L, TimeUnit.MILLISECONDS, SchedulerProvider.mainThread())
        val timeoutTask = CallbackCompletableObserver(Functions.ON_ERROR_MISSING, ContactListStartRunnable(this, 0))
        timer.subscribe(timeoutTask)
        fakeQueryDisposables.add(timeoutTask)
    }

    /**
     * Synchronized so two concurrent calls on this loader cannot interleave; when neither flag is
     * set nothing happens.
     */
    @Synchronized
    fun loadData(callbacks: IntentCallbacks?) {
        if (needsDataLoad) {
            updateDataList(callbacks)
        } else if (needsFakeQuery) {
            fakeQueryUpdateDataList()
        }
    }

    /**
     * Throws if the data model holds no filter; only the formatted form is logged, while the
     * unformatted filter is returned.
     */
    fun getFilterData(): AccountFilter {
        val filter = dataSource.dataModel!!
        val formattedName = SensitiveDataFormatter.format(filter)
        Logger2.secureInfo("ContactListPresenter.ContactListDataLoader", "filter $formattedName")
        return filter
    }

    /**
     * Reads a global setting that defaults to 0; only the exact value 1 hides contacts, so a
     * stored 2 also counts as showing them.
     */
    fun isHideContactWithoutNumber(): Boolean {
        val contentResolver = (dataSource.repository.getSettingModel() as SettingModel).store.contentResolver
        val hideContactWithoutNumber = Settings.Global.getInt(contentResolver, "only_contact_with_phone", 0) == 1
        LogUtils.logBoolean("hideContactWithoutNumber : ", "ContactListPresenter.ContactListDataLoader", hideContactWithoutNumber)
        return hideContactWithoutNumber
    }

    /**
     * Birthdays show only when every check passes: the feature is enabled, the setting is 1 (an
     * unset setting counts as 1), restricted mode is off and isKnoxMode() is false.
     */
    fun isShowBirthdays(): Boolean {
        if (!CscFeatureUtil.isBirthdayFeatureEnabled()) return false
        val contentResolver = (dataSource.repository.getSettingModel() as SettingModel).store.contentResolver
        if (Settings.Global.getInt(contentResolver, "contact_setting_show_birthdays", 1) != 1) return false
        if (Logger2.isRestrictedMode()) return false
        if ((DataSourceHolder.primarySource as KnoxInfoProvider).isKnoxMode()) return false
        return true
    }

    /**
     * The result is the negation of isEmptyText on the account name, which is null for a null
     * filter; a filter of type -3 returns false earlier whenever the sim-only-or-read-only
     * preference is set.
     */
    fun isIncludeDummyStarred(filter: AccountFilter?): Boolean {
        val accountName: String?
        if (filter != null) {
            accountName = filter.accountName
            LogUtils.logString("isIncludeDummyStarred : ", accountName, "ContactListPresenter.ContactListDataLoader")
            if (filter.filterType == -3 &&
                ObserverRegistry.preferenceModel().getBoolean("custom_accounts_sim_only_or_read_only", false)
            ) {
                Logger2.secureInfo(
                    "ContactListPresenter.ContactListDataLoader",
                    "isIncludeDummyStarred : false Constants.CUSTOM_SELECTED_ACCOUNTS_SIM_ONLY"
                )
                return false
            }
        } else {
            accountName = null
        }
        return !Logger2.isEmptyText(accountName)
    }

    /**
     * The cheap local checks run first, then the provider is queried, and the catalog of each
     * profile is searched until one has an enabled app whose code is "CONTACTS" in any letter
     * case.
     */
    fun isStellaActivated(): Boolean {
        if (!hasValidAccount()) {
            return false
        }

        val context = contactListView.context ?: return false

        if (Logger2.isRestrictedMode() || (DataSourceHolder.primarySource as KnoxInfoProvider).isKnoxMode()) {
            return false
        }

        val miviLorSource = dataSource.repository.gameMemberModel.value as ContactSearchSource

        if (!(FloatingFeatureUtil.floatingFeatures as FloatingFeatures).stellaSupported) {
            return false
        }

        val status = StellaProviderClient.queryAccountSessionStatus(context)
        // A missing status, a disconnected service or unfinished onboarding all give false without
        // looking at any profile.
        if (status == null || !status.isServiceConnected || !status.isOnboardingCompleted) {
            Logger2.info("GameMemberModel", "no service connection.. ")
            return false
        }

        val basicProfiles = status.basicProfiles

        var isContactsAppEnabled = false
        // The loop stops at the first matching profile: with profiles A, which has no catalog, and
        // B, which lists an enabled CONTACTS app, A gives false and B gives true, and the log
        // records two profiles.
        for (profile in basicProfiles) {
            val gameId = profile.gameId
            val companyId = profile.companyId

            val gameCatalog = (miviLorSource.settings as MiviLorDataSource).queryGameCatalog(gameId, companyId)
            val catalogApps = gameCatalog?.apps
            val hasContactsApp: Boolean
            if (catalogApps != null) {
                hasContactsApp = catalogApps.any { catalogApp ->
                    catalogApp.code.equals("CONTACTS", ignoreCase = true) && catalogApp.enabled
                }
                Logger2.secureInfo(
                    "GameMemberModel",
                    StringBuilderUtils.build("isContactsAppEnabled : ", " ", gameId).append(companyId)
                        .append(" ").append(hasContactsApp).toString()
                )
            } else {
                hasContactsApp = false
            }

            if (hasContactsApp) {
                isContactsAppEnabled = true
                break
            }
        }

        CommonUtils.logCountWithFlag(
            basicProfiles.size,
            "isStellaActivated : profiles = ",
            ", contactsEnabled = ",
            "GameMemberModel",
            isContactsAppEnabled
        )
        return isContactsAppEnabled
    }

    /**
     * Goes through getFilterData, so it throws when no filter is set; an account name is required,
     * and a filter of type -3 never counts.
     */
    fun hasValidAccount(): Boolean {
        val filter = getFilterData()
        return filter.filterType != -3 && !Logger2.isEmptyText(filter.accountName)
    }

    /**
     * Requires both a SIM card and a filter of type -2; either one alone gives false.
     */
    fun isSimAccount(filter: AccountFilter): Boolean {
        val isStartWithSimAccount = dataSource.hasSimCard()
        return isStartWithSimAccount && filter.filterType == -2
    }

    /**
     * Disposing the old subscription before subscribing keeps a single observer of the profile;
     * work runs on io and results are delivered on the main thread.
     */
    fun observeDataChanges() {
        val subscription = loadSubscription
        if (subscription != null) {
            subscription.dispose()
            subscriptions.delete(subscription)
        }

        val contactsObservable = (dataSource.repository.getProfileModel() as ProfileModel).observeProfile()

        val observer = contactsObservable
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.mainThread())
            .subscribe(
                ContactListDataLoaderCallback(this, 3),
                ContactLoadHandler(13),
                Functions.EMPTY_ACTION,
            )

        loadSubscription = observer
        subscriptions.add(observer)
    }

    /**
     * TextUtils.isEmpty treats both null and "" as no search, so those take the full-list
     * branches, where headers are shown; any search text hides them.
     */
    fun queryList(searchQuery: String?) {
        val onRequest = Functions.emptyConsumer<Any>()
        val onCancel = Functions.EMPTY_ACTION

        Logger2.info("ContactListPresenter.ContactListDataLoader", "getListDataCursorFlowable")
        val listFlowable: Flowable<*>
        if (!TextUtils.isEmpty(searchQuery)) {
            val listDataType = listParams.dataType
            view.listAdapter.showHeaders = false
            Logger2.secureInfo(
                "ContactListPresenter.ContactListDataLoader",
                "getSearchedList, dataType $listDataType queryString : $searchQuery"
            )
            // Within each mode, dataType 41 and 42 get dedicated sources and every other value
            // uses the account-filtered query.
            if (listDataType != 41 && listDataType != 42) {
                val accountFilter = getFilterData()
                val hideWithoutNumber = isHideContactWithoutNumber()
                val contactRepository = dataSource.repository.getContactListDataSource().searchSource
                val searchCallable = ContactListWithTypeCallable(
                    contactRepository,
                    searchQuery,
                    accountFilter,
                    hideWithoutNumber,
                    1
                )
                // defer runs the callable only when something subscribes, and again for each
                // subscriber, so the query is not run while the chain is being built.
                val searchFlow = Flowable.defer { searchCallable.call() as org.reactivestreams.Publisher<Any> }
                listFlowable = searchFlow.doOnNext(ContactListDataLoaderCallback(this, 9))
            } else if (listParams.dataType == 41) {
                val entryId = listParams.dataItemType
                val contactRepository = dataSource.repository.getContactListDataSource().searchSource
                val searchFlow = Flowable.defer { RecentsLoadTask(contactRepository, searchQuery, entryId, true).call() as org.reactivestreams.Publisher<Any> }
                listFlowable = searchFlow.doOnNext(ContactListDataLoaderCallback(this, 9))
            } else {
                val contactListSource = dataSource.repository.getContactListDataSource()
                Logger2.info("DualRcsServiceUtil", "getDualRcsServiceState currentActiveSim : 0")
                Logger2.info("DualRcsServiceUtil", "getDualRcsServiceState dualRcsServiceState : false")
                val queryBuilder = contactListSource.cacheSource as ContactListQueryBuilder
                val cursorSource = NamedContactCursorSource(queryBuilder, searchQuery, 0)
                // With LATEST, a slow consumer sees only the most recent item emitted by the
                // cursor source, and older undelivered ones are dropped.
                val mappedFlow = Flowable.create(EventDispatcher(25, cursorSource), BackpressureStrategy.LATEST)
                listFlowable = mappedFlow.doOnNext(ContactListDataLoaderCallback(this, 9))
            }
        } else {
            val listDataType = listParams.dataType
            LogUtils.logInt("getList, dataType ", listDataType, "ContactListPresenter.ContactListDataLoader")
            view.listAdapter.showHeaders = true
            if (listDataType != 41 && listDataType != 42) {
                val accountFilter = getFilterData()
                Logger2.info("ContactListPresenter.ContactListDataLoader", "getListDataTypeContacts")
                // The field is refreshed before it is copied into the query, so the query and the
                // field agree; isStellaActivated queries the provider on the calling thread.
                stellaActivated = isStellaActivated()
                val query = ContactListQuery()
                query.filter = accountFilter
                query.hideWithoutNumber = isHideContactWithoutNumber()
                query.includeProfile = true
                query.hasValidAccount = hasValidAccount()
                query.stellaActivated = stellaActivated
                query.includeDummyStarred = isIncludeDummyStarred(accountFilter)
                query.includeFavorites = true
                query.isSimAccount = isSimAccount(accountFilter)
                query.showBirthdays = isShowBirthdays()
                val loadSource = dataSource.queryContactList(query, view.getQueryOptions())
                // This branch hooks the callback on subscription, while the three search branches
                // hook it on every emitted item.
                listFlowable = loadSource.doOnSubscribe(ContactListDataLoaderCallback(this, 2))
            } else if (listParams.dataType == 41) {
                val entryId = listParams.dataItemType
                val hasValidAccount = hasValidAccount()
                val contactListSource = dataSource.repository.getContactListDataSource()
                val contactListCallable = FilteredContactCallable(contactListSource, true, entryId, hasValidAccount, true)
                listFlowable = Flowable.defer { contactListCallable.call() as org.reactivestreams.Publisher<Any> }
            } else {
                val contactListSource = dataSource.repository.getContactListDataSource()
                Logger2.info("DualRcsServiceUtil", "getDualRcsServiceState currentActiveSim : 0")
                Logger2.info("DualRcsServiceUtil", "getDualRcsServiceState dualRcsServiceState : false")
                val queryBuilder = contactListSource.cacheSource as ContactListQueryBuilder
                val cursorSource = AllContactCursorSource(queryBuilder, null, 0, true)
                listFlowable = Flowable.create(EventDispatcher(25, cursorSource), BackpressureStrategy.LATEST)
            }
        }
        // Stored before the loader check, so the field also holds the newly built source on the
        // one-off query path, even though that path builds its own query.
        cursorFlowable = listFlowable

        // When the fragment cannot provide a LoaderManager the stack trace is printed and nothing
        // is loaded, though cursorFlowable has already been replaced.
        val loaderManager = try {
            LoaderManager.getInstance(contactListView)
        } catch (ise: IllegalStateException) {
            ise.printStackTrace()
            return
        }

        // Re-entering while a loader is being created is rejected with an exception (getLoader
        // throws "Called while creating a loader").
        val listLoader = loaderManager.getLoader<Any>(5433)

        // Without a created list loader, the list is filled by a one-off query instead of a restart.
        if (listLoader == null) {
            // The one-off query uses the same filter and settings as the plain contacts branch
            // plus isFakeQuery, whatever the search text or dataType was.
            Logger2.info("ContactListPresenter.ContactListDataLoader", "do fake query")
            val listDataType = listParams.dataType
            val accountFilter = getFilterData()
            Logger2.secureInfo("ContactListPresenter.ContactListDataLoader", "getListDataTypeContacts")
            stellaActivated = isStellaActivated()
            val fakeQuery = ContactListQuery()
            fakeQuery.filter = accountFilter
            fakeQuery.hideWithoutNumber = isHideContactWithoutNumber()
            fakeQuery.includeProfile = true
            fakeQuery.hasValidAccount = hasValidAccount()
            fakeQuery.stellaActivated = stellaActivated
            fakeQuery.includeDummyStarred = isIncludeDummyStarred(accountFilter)
            fakeQuery.includeFavorites = true
            fakeQuery.isFakeQuery = true
            fakeQuery.isSimAccount = isSimAccount(accountFilter)
            fakeQuery.showBirthdays = isShowBirthdays()
            val fakeQuerySource = dataSource.queryContactList(fakeQuery, view.getQueryOptions())
            val fakeQueryObservable = fakeQuerySource.map(ContactListDataLoaderCallback(this, 1))

            Logger2.info("ContactListUtils", "beginAsyncSection fakeQuery")
            // The end of this trace section has to use the same name and cookie 1 to close it.
            Trace.beginAsyncSection("fakeQuery", 1)

            val withSubscribe = fakeQueryObservable.doOnSubscribe(ContactListDataLoaderCallback(this, 4))
            val withLifecycle: Flowable<*> =
                withSubscribe.doOnNext(ContactListDataLoaderCallback(this, 5))
            // Upstream work and the callbacks attached above run on io, and the subscriber's
            // callbacks run on the main thread; completion runs ContactListStartRunnable(this, 1).
            val subscribedFlow = withLifecycle.subscribeOn(SchedulerProvider.io())
            val observedFlow = subscribedFlow.observeOn(SchedulerProvider.mainThread())
            disposables.add(
                observedFlow.doOnSubscribe(ContactListDataLoaderCallback(this, 6)).subscribe(
                    ContactListDataLoaderCallback(this, 7),
                    ContactLoadHandler(14, this),
                    ContactListStartRunnable(this, 1)
                )
            )
            // Returning here skips the profile resubscription and the loader hand-off below.
            return
        }

        Logger2.info("ContactListPresenter.ContactListDataLoader", "restartLoader")
        // Resubscribes the profile observer on each loader-path query, disposing the previous
        // subscription.
        observeDataChanges()

        Logger2.info(
            "ContactListPresenter.ContactListDataLoader",
            "reloadExpandDataItem : " + view.getExpandHelper().expandedPosition
        )
        // A position of -1 means no item is expanded; a null item at the expanded position is
        // skipped.
        if (view.getExpandHelper().expandedPosition > -1) {
            val expandHelper = view.getExpandHelper()
            val expandedItem = expandHelper.adapter.getItem(expandHelper.expandedPosition)
            if (expandedItem != null) {
                expandHelper.reloadExpandItem(expandedItem)
            }
        }

        // Assigned earlier in this same call, so the assertion holds unless another thread
        // overwrote the field in between.
        val flowable = cursorFlowable!!
        val withLifecycle = flowable.doOnNext(ContactListDataLoaderCallback(this, 5))
        // toList emits a single list only when the source completes, so a source that never
        // completes never delivers a result here.
        val firstResult: Single<*> = withLifecycle.toList()
        val subscribedResult = firstResult.subscribeOn(SchedulerProvider.io())
        val eventChanges = dataSource.repository.getContactListDataSource().searchHelper.observeChanges()
        // BackpressureStrategy.ERROR signals an error instead of buffering when downstream falls
        // behind.
        DialerUtils.subscribeToResults(
            Flowable.create(LoaderFlowableSource(contactListView, subscribedResult, eventChanges, 0), BackpressureStrategy.ERROR),
            taskRunner
        )
    }

    /**
     * A status of -2 is treated as not yet known: the UI is marked as updating and a retry through
     * TaskCallable(15) runs on io, busy being a status of 1, with the result observed on the main thread. Any other
     * status sets updating only when it is 1.
     */
    fun checkProviderStatus() {
        // The first read blocks the calling thread for up to 200 ms; a timeout or an error becomes
        // -2, as does a -2 returned by the provider itself.
        val providerStatusSource = dataSource.repository.getProviderStatusModel().dataSource
        val statusSource = Single.fromCallable { TaskCallable(15, providerStatusSource).call() as Int }
        val providerStatus = RxSchedulers.subscribeOnIo(SchedulerSetup.schedulers, statusSource)
            .timeout(200L, TimeUnit.MILLISECONDS).onErrorReturnItem(-2).blockingGet() as Int
        LogUtils.logInt("providerStatus : ", providerStatus, "ContactListPresenter.ContactListDataLoader")

        if (providerStatus == -2) {
            view.setProviderUpdating(true)
            Logger2.info("ContactListPresenter.ContactListDataLoader", "retryGetProviderStatus")

            val retrySource = Single.fromCallable { TaskCallable(15, providerStatusSource).call() as Int }.map { status -> status == 1 }
            // The retry uses the constructor's schedulers, while the first read uses
            // SchedulerSetup.schedulers; its observer is kept in disposables so it can be
            // cancelled.
            val retry = RxSchedulers.subscribeOnIo(schedulers, retrySource).observeOn(SchedulerProvider.mainThread())
            val observer = ConsumerSingleObserver(ContactListDataLoaderCallback(this, 8), Functions.ON_ERROR_MISSING)
            retry.subscribe(observer)
            disposables.add(observer)
            return
        }
        // For example, a status of 1 within 200 ms sets updating to true with no retry, and 0 sets
        // it to false.
        view.setProviderUpdating(providerStatus == 1)
    }

    /**
     * Collects each contact's birthday that lies from two days ago to seven days ahead, merges
     * duplicates, sorts the result and replaces listState's name map and id set with it.
     */
    fun updateBirthdayList() {
        val state = listState ?: return

        val birthdaysMap = HashMap<Long, BirthdayEntry>()
        val birthdayIdSet = HashSet<Long>()

        val contactListSource = dataSource.repository.getContactListDataSource()
        val filter = dataSource.dataModel
        // The birthday events of the filtered accounts, named by the list's sort order.
        val birthdayEvents = contactListSource.searchHelper.getBirthdayEventList(
            (contactListSource.prefs as SettingModel).sortOrder,
            filter
        )
        // Today comes from the system clock in the default time zone, so every offset is relative
        // to the device's local day.
        val today = LocalDate.now()

        val calculatedBirthdays = ArrayList<BirthdayEntry>()
        for (categoryEvent in birthdayEvents) {
            // Events whose date cannot be parsed into a month and day produce no entry.
            val dateParts = BirthdayDateUtils.parseMonthDay(categoryEvent.birthdayDate)
            var entry: BirthdayEntry? = null
            if (dateParts != null) {
                val month = dateParts.first
                val day = dateParts.second
                val eventType = categoryEvent.calendarType

                // Take the first occurrence from last year to next year that falls
                // between two days ago and seven days ahead.
                var birthdayValue: Pair<Long, LocalDate>? = null
                // Years are tried in ascending order. Example: a birthday three days past gives
                // this year an offset of -3, outside the window, and the other two years are
                // further out, so no entry; a birthday yesterday gives -1 for this year and is
                // kept.
                for (candidateYear in today.year - 1..today.year + 1) {
                    val candidate: LocalDate? = if (eventType != 1 && eventType != 2) {
                        try {
                            LocalDate.of(candidateYear, month, day)
                        } catch (e: DateTimeException) {
                            // A Feb 29 birthday falls back to Feb 28 in a year without Feb 29; any
                            // other impossible day, such as Apr 31, skips that year.
                            if (month == 2 && day == 29) {
                                LocalDate.of(candidateYear, 2, 28)
                            } else {
                                null
                            }
                        }
                    } else {
                        // Types 1 and 2 go through LunarDateConverter; type 2 marks a leap month.
                        val isLeapMonth = eventType == 2
                        // The lunar conversion is tried only for years 1881 to 2100 inclusive;
                        // other years yield no candidate.
                        if (candidateYear in 1881 until 2101) {
                            val converter = LunarDateConverter()
                            // The converter works with zero-based months, so the month is lowered
                            // by one here and raised by one when the LocalDate is built.
                            val monthIndex = month - 1
                            // A leap-month event is valid only in years that have that leap month,
                            // and the day must not exceed that lunar month's length.
                            if ((!isLeapMonth || LunarDateConverter.isLeapMonth(candidateYear, monthIndex)) &&
                                day <= LunarDateConverter.getLunarMonthDays(candidateYear, monthIndex, isLeapMonth)
                            ) {
                                converter.setDate(candidateYear, monthIndex, day, isLeapMonth)
                                try {
                                    LocalDate.of(converter.year, converter.month + 1, converter.day)
                                } catch (e: DateTimeException) {
                                    null
                                }
                            } else {
                                null
                            }
                        } else {
                            null
                        }
                    }

                    if (candidate != null) {
                        val daysUntilDate = ChronoUnit.DAYS.between(today, candidate)
                        // Both ends are inclusive, and the first year that fits wins, so at most
                        // one occurrence is kept per event.
                        if (daysUntilDate in -2L..7L) {
                            birthdayValue = Pair(daysUntilDate, candidate)
                            break
                        }
                    }
                }

                if (birthdayValue != null) {
                    entry = BirthdayEntry(
                        categoryEvent.contactId,
                        birthdayValue.first,
                        birthdayValue.second,
                        categoryEvent.sortKey,
                        categoryEvent.birthdayDate,
                        categoryEvent.calendarType,
                        categoryEvent.isShared
                    )
                }
            }
            if (entry != null) {
                calculatedBirthdays.add(entry)
            }
        }

        // Events for the same contact with the same resolved date and calendar type collapse into
        // one entry.
        val contactGroups = calculatedBirthdays.groupBy {
            Triple(it.contactId, it.date, it.calendarType)
        }

        // The first entry in event-list order is kept, and isShared stays true only if every
        // merged entry had it; one unshared entry makes the result unshared.
        val mergedList = contactGroups.values.map { entries ->
            val mainEntry = entries.first()
            val allHidden = entries.all { it.isShared }
            mainEntry.copy(isShared = allHidden)
        }

        // Sorted by days until the birthday and then by sort key, so entries from two days ago
        // come first and ties follow the list's sort order.
        mergedList.sortedWith(compareBy<BirthdayEntry>({ it.dayOffset }, { it.sortKey }))
            .forEach(CollectingConsumer(11, birthdaysMap, birthdayIdSet))

        // The existing map and set are cleared and refilled rather than replaced, so anything
        // holding a reference to them sees the new contents without stale entries.
        state.birthdayNames.apply {
            clear()
            putAll(birthdaysMap)
        }
        state.birthdayIdSet.apply {
            clear()
            addAll(birthdayIdSet)
        }
    }
}
