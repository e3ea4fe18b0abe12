/*
 * Loads the data behind a contact list screen and reacts when a load finishes. fakeQuery chooses a
 * list or search Flowable from the query text, the list's dataType and mLegacyFromType, and stores
 * it in mSubListDataFlowable. If no loader with id 5433 exists yet, it first runs a separate query
 * built with 300 in place of 0. Otherwise, as startLoader also does, it subscribes to account
 * changes and joins the first item of that stored Flowable with contact change notifications, then
 * collects the result into mListObserver. loadData later picks a completion path from the
 * dataLoadComplete and fakeDataLoadPending flags, and all subscriptions are kept in the disposable
 * sets so they can be cancelled.
 */
package contactlist.presenter;
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver;
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.core.Single;


import account.AccountModel;
import account.AccountModelImpl;
import adapter.SourceAdapter;
import app.callmessage.SwitchCallable;
import app.intent.IntentCallbacks;
import app.Logger2;
import app.common.ReserveBatteryUtil;
import components.ViewComponents;
import app.contacts.list2.ContactListPresenter;
import contactlist.ContactListPresenterAction;
import contactlist.ContactListUiModel;
import app.coroutine.CoroutineUtils;
import profile.ContactsDelegate;
import datasource.ListDatasource;
import datasource.ListDatasourceImpl;
import app.text.DebugLog;
import app.parcel4.StringFormatter;
import app.contacts.list.IndexScrollController;
import list.RecyclerViewManager;
import app.loader.CallLogExpandCallback;
import errors.ErrorConsumer;
import app.util4.ModelNameUtils;
import app.dialer.util.ColorUtils;
import app.registry.ObserverRegistry;
import query.ContactListCallable;
import app.contacts.list.ContactModelDependencies;
import app.contacts.list.ContactSearchCallable;
import query.ContactsModel;
import query.GroupListCallable;
import query.GroupSearchCallable;
import query.RcsListSource;
import query.RcsModel;
import query.RcsSearchSource;
import app.rx.RxHelper;
import app.dispatch.Schedulers;
import selection.SelectionBar;
import app.settings.SettingModel;

import android.os.Trace;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.dialtacts.common.contactslist.util.ContactListUtils;
import com.samsung.android.dialtacts.common.contactslist.util.DvfsHelper;
import com.samsung.android.dialtacts.common.contactslist.util.ListDataFeatureSet;
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView;
import com.samsung.android.dialtacts.common.contactslist.view.ContactRecyclerView;
import com.samsung.android.dialtacts.model.data.ContactListFilter;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * Holds the state shared by every load: the current list source, the account subscription, two
 * completion flags and three disposable sets. The presenter, view and model are given by the
 * caller and never replaced.
 */
public final class ContactListDataLoader {
    /**
     * The account subscription made by the latest subscribeListData call. It is kept so the next
     * call can dispose it and remove it from mRestartLoaderDisposables, which leaves at most one
     * live account subscription.
     */
    public Disposable mSubListDataDisposable;
    /**
     * Set on every fakeQuery call to the list or search source it built. startLoader and the
     * restart branch call firstOrError on it, so fakeQuery must have set it before either runs.
     */
    public Flowable mSubListDataFlowable;
    /**
     * Holds only the 300 ms timer of fakeQueryUpdateDataList. It is cleared before each new timer,
     * so an older timer cannot fire after a newer one is armed.
     */
    public final CompositeDisposable mFakequeryLoaderDisposables = new CompositeDisposable();
    /**
     * Read by loadData. When true, loadData runs the full updateDataList path and does not check
     * fakeDataLoadPending.
     */
    public boolean dataLoadComplete = false;
    /**
     * Read by loadData only when dataLoadComplete is false. If both flags are false, loadData does
     * nothing.
     */
    public boolean fakeDataLoadPending = false;
    public final ContactListPresenter view;
    public final ContactListUiModel dataSource;
    public final Schedulers schedulers;
    /**
     * Supplied by the caller, which owns it. The fake query subscription, the one-second
     * select-all delay and the provider status retry are all added here, so disposing this set
     * cancels all three.
     */
    public final CompositeDisposable loaderDisposables;
    public final ContactListView fragment;
    public final ListDataFeatureSet listConfig;
    public final ListState listState;
    /**
     * Values 1 and 2 turn on the account filter, the account subscription, dummy starred rows and
     * the provider status check. Value 2 in emergency mode also puts the emergency source before
     * the contact list.
     */
    public final int mLegacyFromType;
    public final ContactsDelegate mListObserver;
    public final IndexScrollPresenter mViewCallbacks;
    /**
     * Created here rather than passed in, and used only for the account subscription from
     * subscribeListData.
     */
    public final CompositeDisposable mRestartLoaderDisposables;

    public ContactListDataLoader(ContactListPresenter contactListPresenter, ContactListUiModel contactListUiModel,
            Schedulers schedulerProvider, CompositeDisposable compositeDisposable, ContactListView contactListView,
            ListDataFeatureSet listDataFeatureSet, ListState state, int legacyFromType,
            ContactsDelegate contactsDelegate, IndexScrollPresenter indexScrollPresenter) {
        this.view = contactListPresenter;
        this.dataSource = contactListUiModel;
        this.schedulers = schedulerProvider;
        this.loaderDisposables = compositeDisposable;
        this.fragment = contactListView;
        this.listConfig = listDataFeatureSet;
        this.listState = state;
        this.mLegacyFromType = legacyFromType;
        this.mListObserver = contactsDelegate;
        this.mViewCallbacks = indexScrollPresenter;
        this.mRestartLoaderDisposables = new CompositeDisposable();
    }

    /**
     * Runs once a full load has finished. It refreshes the presenter's list, then the toolbar and
     * page count, the index scroll and the touch booster. If the view was restored from saved
     * state while in action mode, it also restores selection mode. intentCallbacks may be null.
     */
    public final void updateDataList(IntentCallbacks intentCallbacks) {
        Logger2.info("ContactListPresenter.ContactListDataLoader", "doDefaultUpdateDataList");
        ContactListPresenter contactListPresenter = this.view;
        contactListPresenter.updateDataList();
        Logger2.info("ContactListPresenter.ContactListDataLoader", "onDataLoadingComplete");
        ListState state = this.listState;
        boolean searchActive = state.searchActive;
        ContactListView contactListView = this.fragment;
        if (!searchActive) {
            // pageType takes the item count only when no search is active, so a search result
            // count never replaces the count for the whole list.
            state.pageType = contactListPresenter.dataManageHelper.getCount();
            contactListPresenter.updateToolbar(contactListView.isAllContactsSelected());
        }
        Logger2.info("ContactListFragment", "onDataLoadingComplete");
        IndexScrollController indexScroll = (IndexScrollController) contactListView.components.indexScroll;
        // The height is recomputed only while the scroll view is enabled, but refresh below runs
        // either way.
        if (indexScroll.scrollView.enabled) {
            Logger2.info("ContactListIndexScroll", "updateSeslIndexScrollHeight");
            indexScroll.updateHeight(indexScroll.height);
        }
        ((IndexScrollController) contactListView.components.indexScroll).refresh();
        RecyclerViewManager listController = contactListView.listController;
        // The touch booster is switched on only when the view's mode is 1. In any other mode it is
        // switched off, and only if a RecyclerView exists.
        boolean touchBoost = contactListView.mode == 1;
        ContactRecyclerView recyclerView = listController.recyclerView;
        if (recyclerView != null) {
            DvfsHelper.prepare();
            Logger2.debug("Utils-DVFSHelperUtils", "earlyAccess");
            recyclerView.setTouchBooster(touchBoost);
        }
        Logger2.info("ContactListFragment", "restoreActionMode");
        // Restoring happens only when saved state exists and the data helper still reports action
        // mode. Because savedState is set to null further down, the restore runs at most once for
        // each saved state.
        if (contactListView.savedState != null && contactListView.presenter.dataManageHelper.isActionMode) {
            contactListView.startActionMode();
            ContactListPresenter presenter = contactListView.presenter;
            long[] checkedIds = presenter.dataManageHelper.checkedIds;
            List list;
            // The long[] is boxed into a List for restoreCheckedIds, so {3, 7} becomes [3, 7]. A
            // null array skips the whole checked-item restore but still lets select-all and the
            // toolbar update run.
            if (checkedIds != null) {
                list = Arrays.stream(checkedIds).boxed().collect(Collectors.toList());
            } else {
                list = null;
            }
            ContactListView presenterFragment = presenter.fragment;
            if (list != null) {
                presenter.selectionHelper.restoreCheckedIds(list);
                int checkedCount = presenter.selectionHelper.getCheckedCount();
                boolean hasItems = presenter.dataManageHelper.getCount() > 0;
                SelectionHelper selectionHelper = presenter.selectionHelper;
                String[] checkedNames = selectionHelper.getCheckedNames(selectionHelper.getCheckedItems());
                // Both the title and allSelected need at least one checked item. With all contacts
                // selected but zero checked, both get false.
                String title = presenter.getSelectionTitle(presenterFragment.isAllContactsSelected() && checkedCount > 0);
                boolean allSelected = presenterFragment.isAllContactsSelected() && checkedCount > 0;
                ViewComponents components = presenterFragment.components;
                CollapsingToolbarLayout collapsingToolbar = presenterFragment.collapsingToolbar;
                ((SelectionBar) components.selectionBar).update(allSelected, hasItems, checkedNames, title,
                        collapsingToolbar);
                presenterFragment.refreshSelection();
            }
            // After selectAll and the progress display, a one-second delay on the computation
            // scheduler ends with ContactListPresenterAction(0, presenter) on the main thread.
            // That subscription goes into loaderDisposables, so disposing them cancels the pending
            // action.
            if (presenter.dataManageHelper.isSelectAllPending) {
                presenter.selectAll();
                presenterFragment.showSelectAllProgress();
                Completable delay = Completable.complete().delay(1L, TimeUnit.SECONDS, io.reactivex.rxjava3.schedulers.Schedulers.computation());
                this.loaderDisposables.add(delay.subscribeOn(app.dispatch.Schedulers.io()).observeOn(app.dispatch.Schedulers.mainThread())
                        .doOnComplete(new ContactListPresenterAction(0, presenter)).subscribe());
            }
            // The toolbar is updated again after the restore, so it reflects the restored
            // selection and not the state from before it.
            contactListView.presenter.updateToolbar(contactListView.isAllContactsSelected());
            contactListView.chooserVisible = contactListView.savedState.getBoolean("is_chooser_visible");
            contactListView.deleteDialogVisible = contactListView.savedState.getBoolean("isDeleteDialogVisible");
            // The chooser is shown again only if the saved state recorded it as visible. The
            // delete dialog flag is stored but not acted on here.
            if (contactListView.chooserVisible) {
                ContactListUtils.showChooser(contactListView, contactListView);
            }
        }
        // Cleared on every path, restored or not, so a later updateDataList never reads stale
        // saved state.
        contactListView.savedState = null;
        // The callback is notified at the end, after all the view updates above. A null callback
        // is allowed and skipped.
        if (intentCallbacks != null) {
            intentCallbacks.onCancelled();
        }
    }

    /**
     * Runs while a fake load is pending. It refreshes the list at once, then after 300 ms on the
     * main thread runs FakeLoadCompleteAction(this, 1). Repeated calls restart the wait: calls at
     * 0 ms and 200 ms give a single action at about 500 ms, because clear disposes the first
     * timer.
     */
    public final void fakeQueryUpdateDataList() {
        Logger2.info("ContactListPresenter.ContactListDataLoader", "doFakeQueryUpdateDataList");
        this.view.updateDataList();
        CompositeDisposable fakeQueryDisposables = this.mFakequeryLoaderDisposables;
        fakeQueryDisposables.clear();
        TimeUnit unit = TimeUnit.MILLISECONDS;
        Completable timer = Completable.timer(300L, unit, app.dispatch.Schedulers.mainThread());
        FakeLoadCompleteAction completeAction = new FakeLoadCompleteAction(this, 1);
        // The observer is itself the Disposable, which is why it is the object added to the set
        // after subscribing. Any error would go to RxJava's missing-error handler.
        CallbackCompletableObserver observer = new CallbackCompletableObserver(Functions.ON_ERROR_MISSING, completeAction);
        timer.subscribe(observer);
        fakeQueryDisposables.add(observer);
    }

    /**
     * Synchronized so two callers cannot both read the flags while they change. At most one of the
     * two paths runs per call.
     */
    public final synchronized void loadData(IntentCallbacks intentCallbacks) {
        if (this.dataLoadComplete) {
            updateDataList(intentCallbacks);
        } else if (this.fakeDataLoadPending) {
            fakeQueryUpdateDataList();
        }
    }

    /**
     * Only types 1 and 2 get the model's filter; every other type gets null. A null filter makes
     * isPhoneListable false and isIncludeDummyStarred false.
     */
    public final ContactListFilter getFilter() {
        int legacyFromType = this.mLegacyFromType;
        ContactListFilter filter;
        if (legacyFromType != 1 && legacyFromType != 2) {
            filter = null;
        } else {
            filter = this.dataSource.getContactListFilter();
        }
        Logger2.detail("ContactListPresenter.ContactListDataLoader", "filter" + filter);
        return filter;
    }

    /**
     * Returns false for every list type except 1. For type 1, emergency mode forces true.
     * Otherwise the global setting "only_contact_with_phone" decides, and it counts as 1 when it
     * has never been set.
     */
    public final boolean shouldHideContactWithoutNumber() {
        if (StringFormatter.getListType(this.mLegacyFromType) != 1) {
            return false;
        }
        if (ReserveBatteryUtil.isMode()) {
            Logger2.info("ContactListPresenter.ContactListDataLoader", "hideContactWithoutNumber : isEmergencyMode is true");
            return true;
        }
        boolean isOn = SettingModel.isOn(Settings.Global.getInt(
                ((SettingModel) this.dataSource.contactsListHelper.getSettingModel()).store.contentResolver,
                "only_contact_with_phone", 1));
        DebugLog.logFlag("hideContactWithoutNumber : ", "ContactListPresenter.ContactListDataLoader", isOn);
        return isOn;
    }

    /**
     * Gives true only for types 1 and 2 with a non-empty accountType. A null filter leaves
     * accountType null and so gives false. filterType -3 gives false early when the
     * "custom_accounts_sim_only_or_read_only" preference is set. For example, type 2 with
     * filterType 0 and a non-empty accountType gives true.
     */
    public final boolean isIncludeDummyStarred(ContactListFilter filter) {
        boolean result = false;
        String accountType;
        if (filter != null) {
            StringBuilder builder = new StringBuilder("isIncludeDummyStarred : ");
            accountType = filter.accountType;
            DebugLog.logBuilder(builder, accountType, "ContactListPresenter.ContactListDataLoader");
            if (filter.filterType == -3
                    && ObserverRegistry.preferenceModel().getBoolean("custom_accounts_sim_only_or_read_only", false)) {
                Logger2.detail("ContactListPresenter.ContactListDataLoader",
                        "isIncludeDummyStarred : false Constants.CUSTOM_SELECTED_ACCOUNTS_SIM_ONLY");
                return false;
            }
        } else {
            accountType = null;
        }
        int legacyFromType = this.mLegacyFromType;
        return (legacyFromType == 1 || legacyFromType == 2) && !Logger2.isEmpty(accountType) ? true : result;
    }

    /**
     * All four conditions must hold. Types other than 1 and 2 always get false here, because
     * getFilter returns null for them.
     */
    public final boolean isPhoneListable() {
        ContactListFilter filter = getFilter();
        return !ReserveBatteryUtil.isMode() && filter != null && filter.filterType != -3
                && !Logger2.isEmpty(filter.accountType);
    }

    /**
     * Used only for types 1 and 2. It watches the account model on the io scheduler and hands each
     * emission, on the main thread, to ContactListDataLoaderConsumer(this, 1). Errors go to
     * ErrorConsumer(11).
     */
    public final void subscribeListData() {
        int legacyFromType = this.mLegacyFromType;
        if (legacyFromType == 1 || legacyFromType == 2) {
            Disposable subListDataDisposable = this.mSubListDataDisposable;
            CompositeDisposable restartLoaderDisposables = this.mRestartLoaderDisposables;
            if (subListDataDisposable != null) {
                // Cancel the previous subscription before subscribing again
                subListDataDisposable.dispose();
                restartLoaderDisposables.delete(this.mSubListDataDisposable);
            }
            Flowable accountsFlowable = ((AccountModelImpl) (AccountModel) this.dataSource.contactsListHelper.accountModel
                    .getValue()).observeAccounts();
            Disposable subscription;
            Disposable added = subscription = accountsFlowable.subscribeOn(app.dispatch.Schedulers.io())
                    .observeOn(app.dispatch.Schedulers.mainThread())
                    .subscribe(new ContactListDataLoaderConsumer(this, 1), new ErrorConsumer(11), Functions.EMPTY_ACTION);
            // The field and the set hold the same Disposable, which lets the next call dispose it
            // and also delete it from the set.
            this.mSubListDataDisposable = subscription;
            restartLoaderDisposables.add(added);
        }
    }

    /**
     * Builds the list source for the current query and dataType and stores it in
     * mSubListDataFlowable. It then either starts a fake query, when no loader 5433 exists, or
     * resubscribes and collects from the stored source. A null or empty query means the full list;
     * anything else means search.
     */
    public final void fakeQuery(String str) {
        ListState state = this.listState;
        ContactListPresenter contactListPresenter = this.view;
        ContactListView contactListView = this.fragment;
        Logger2.info("ContactListPresenter.ContactListDataLoader", "getListDataCursorFlowable");
        boolean isEmpty = TextUtils.isEmpty(str);
        int legacyFromType = this.mLegacyFromType;
        ListDataFeatureSet listDataFeatureSet = this.listConfig;
        ContactListUiModel contactListUiModel = this.dataSource;
        Flowable listFlowable;
        // Search mode hides the adapter header and resets extraCount to 0 before the source is
        // built.
        if (!isEmpty) {
            int dataType = listDataFeatureSet.dataType;
            ReserveBatteryUtil.isMode();
            contactListPresenter.adapterState.showHeader = false;
            state.extraCount = 0;
            Logger2.detail("ContactListPresenter.ContactListDataLoader",
                    "getSearchedList, dataType " + dataType + " queryString : " + str);
            // dataType 41 uses group search with groupId, dataType 42 uses the Rcs search source,
            // and every other value uses contact search with the filter and the
            // hide-without-number flag.
            if (dataType != 41 && dataType != 42) {
                ContactListFilter filter = getFilter();
                boolean hideWithoutNumber = shouldHideContactWithoutNumber();
                ContactModelDependencies contactModelDependencies = contactListUiModel.contactsListHelper
                        .getContactsModel().searchModel;
                ContactSearchCallable contactSearchCallable = new ContactSearchCallable(contactModelDependencies, false,
                        str, filter, hideWithoutNumber, false);
                // defer delays contactSearchCallable.call() until subscription, so the query runs
                // on whatever scheduler subscribes and runs again on each subscription.
                Flowable source = Flowable.defer(() -> (org.reactivestreams.Publisher) contactSearchCallable.call());
                ContactListDataLoaderConsumer consumer = new ContactListDataLoaderConsumer(this, 6);
                // Every search branch attaches ContactListDataLoaderConsumer(this, 6) with
                // doOnNext. The list branches below attach no consumer.
                listFlowable = source.doOnNext(consumer);
            } else if (listDataFeatureSet.dataType == 41) {
                int groupId = listDataFeatureSet.groupId;
                ContactModelDependencies contactModelDependencies = contactListUiModel.contactsListHelper
                        .getContactsModel().searchModel;
                GroupSearchCallable groupSearchCallable = new GroupSearchCallable(contactModelDependencies, str, groupId,
                        null, true, 0);
                Flowable source = Flowable.defer(() -> (org.reactivestreams.Publisher) groupSearchCallable.call());
                ContactListDataLoaderConsumer consumer = new ContactListDataLoaderConsumer(this, 6);
                listFlowable = source.doOnNext(consumer);
            } else {
                ContactsModel contactsModel = contactListUiModel.contactsListHelper.getContactsModel();
                Logger2.info("DualRcsServiceUtil", "getDualRcsServiceState currentActiveSim : 0");
                Logger2.info("DualRcsServiceUtil", "getDualRcsServiceState dualRcsServiceState : false");
                RcsModel rcsModel = (RcsModel) contactsModel.rcsModel;
                RcsSearchSource rcsSearchSource = new RcsSearchSource(rcsModel, str, 0);
                // BackpressureStrategy.LATEST keeps only the newest item when downstream falls
                // behind, and drops older ones.
                Flowable created = Flowable.create(new SourceAdapter(16, rcsSearchSource), BackpressureStrategy.LATEST);
                ContactListDataLoaderConsumer consumer = new ContactListDataLoaderConsumer(this, 6);
                listFlowable = created.doOnNext(consumer);
            }
        } else {
            int dataType = listDataFeatureSet.dataType;
            Logger2.info("ContactListPresenter.ContactListDataLoader", "getList, dataType " + dataType);
            // In list mode the header is shown unless emergency mode is on.
            boolean showHeader = !ReserveBatteryUtil.isMode();
            contactListPresenter.adapterState.showHeader = showHeader;
            state.extraCount = 0;
            if (dataType != 41 && dataType != 42) {
                ContactListFilter filter = getFilter();
                boolean isEmergencyMode = ReserveBatteryUtil.isMode();
                DebugLog.logFlag("getListDataTypeContacts, isEmergencyMode : ",
                        "ContactListPresenter.ContactListDataLoader", isEmergencyMode);
                // Emergency mode with type 2 emits the emergency source's single value first.
                // concat subscribes to the contact list only after that value completes.
                if (isEmergencyMode && legacyFromType == 2) {
                    boolean hideWithoutNumber = shouldHideContactWithoutNumber();
                    boolean includeExtra = listDataFeatureSet.includeExtra;
                    boolean phoneListable = isPhoneListable();
                    ListDatasourceImpl listDatasource = (ListDatasourceImpl) (ListDatasource) contactListUiModel.contactsListHelper.listDatasource
                            .getValue();
                    SwitchCallable switchCallable = new SwitchCallable(26, listDatasource);
                    Flowable emergencySource = Flowable.fromCallable(switchCallable);
                    ContactsModel contactsModel = contactListUiModel.contactsListHelper.getContactsModel();
                    // This emergency branch passes false for dummy starred rows and does not call
                    // isIncludeDummyStarred. The non-emergency branch below computes it.
                    ContactListCallable contactListCallable = new ContactListCallable(contactsModel, true, filter,
                            hideWithoutNumber, includeExtra, phoneListable, false, true, 0);
                    listFlowable = Flowable.concat(emergencySource, Flowable.defer(() -> (org.reactivestreams.Publisher) contactListCallable.call()));
                } else {
                    boolean hideWithoutNumber = shouldHideContactWithoutNumber();
                    boolean includeExtra = listDataFeatureSet.includeExtra;
                    boolean phoneListable = isPhoneListable();
                    boolean includeDummyStarred = isIncludeDummyStarred(filter);
                    ContactsModel contactsModel = contactListUiModel.contactsListHelper.getContactsModel();
                    ContactListCallable contactListCallable = new ContactListCallable(contactsModel, true, filter,
                            hideWithoutNumber, includeExtra, phoneListable, includeDummyStarred, true, 0);
                    listFlowable = Flowable.defer(() -> (org.reactivestreams.Publisher) contactListCallable.call());
                }
            } else if (listDataFeatureSet.dataType == 41) {
                int groupId = listDataFeatureSet.groupId;
                boolean phoneListable = isPhoneListable();
                ContactsModel contactsModel = contactListUiModel.contactsListHelper.getContactsModel();
                GroupListCallable groupListCallable = new GroupListCallable(contactsModel, true, groupId, null,
                        phoneListable, true);
                listFlowable = Flowable.defer(() -> (org.reactivestreams.Publisher) groupListCallable.call());
            } else {
                ContactsModel contactsModel = contactListUiModel.contactsListHelper.getContactsModel();
                Logger2.info("DualRcsServiceUtil", "getDualRcsServiceState currentActiveSim : 0");
                Logger2.info("DualRcsServiceUtil", "getDualRcsServiceState dualRcsServiceState : false");
                RcsModel rcsModel = (RcsModel) contactsModel.rcsModel;
                RcsListSource rcsListSource = new RcsListSource(rcsModel, null, 0, true);
                // The Rcs list source takes null and 0 together with true. The Rcs search source
                // above takes the query string and 0.
                listFlowable = Flowable.create(new SourceAdapter(16, rcsListSource), BackpressureStrategy.LATEST);
            }
        }
        // The source is stored before the loader check, so both the fake and the restart paths see
        // the one just built.
        this.mSubListDataFlowable = listFlowable;
        if (listFlowable == null) {
            Logger2.error("ContactListPresenter.ContactListDataLoader", "mContactListFlowable is null");
            return;
        }
        androidx.loader.app.LoaderManager loaderManager;
        try {
            // The LoaderManager is looked up for the view. If that throws IllegalStateException,
            // the method returns and neither the fake query nor the loader runs.
            loaderManager = androidx.loader.app.LoaderManager.getInstance(contactListView);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return;
        }
        // Unlike the exception above, the IllegalStateException that getLoader throws while a
        // loader is being created ("Called while creating a loader") is not caught and reaches
        // the caller.
        // A missing entry and an entry whose loader is null both count as no loader.
        androidx.loader.content.Loader loader = loaderManager.getLoader(5433);
        Flowable fakeFlowable = null;
        Schedulers schedulerProvider = this.schedulers;
        // Without an existing loader the list is first filled by a fake query
        if (loader == null) {
            Logger2.info("ContactListPresenter.ContactListDataLoader", "do fake query");
            int dataType = listDataFeatureSet.dataType;
            // Caller activity types 1 and 2 each build a fake query. Any other type leaves
            // fakeFlowable null and falls through to startLoader.
            if (contactListPresenter.getCallerActivityType() == 1) {
                Logger2.detail("ContactListPresenter.ContactListDataLoader", "getFakeList, dataType " + dataType);
                ContactListFilter filter = getFilter();
                boolean hideWithoutNumber = shouldHideContactWithoutNumber();
                boolean includeExtra = listDataFeatureSet.includeExtra;
                boolean phoneListable = isPhoneListable();
                boolean includeDummyStarred = isIncludeDummyStarred(getFilter());
                ContactsModel contactsModel = contactListUiModel.contactsListHelper.getContactsModel();
                ContactListCallable contactListCallable = new ContactListCallable(contactsModel, true, filter,
                        hideWithoutNumber, includeExtra, phoneListable, includeDummyStarred, true, 300);
                Flowable source = Flowable.defer(() -> (org.reactivestreams.Publisher) contactListCallable.call());
                ContactListDataLoaderConsumer consumer = new ContactListDataLoaderConsumer(this, 7);
                fakeFlowable = source.map(consumer);
            } else if (contactListPresenter.getCallerActivityType() == 2) {
                ContactListFilter filter = getFilter();
                boolean isEmergencyMode = ReserveBatteryUtil.isMode();
                DebugLog.logFlagDetail("getListDataTypeContacts, isEmergencyMode : ",
                        "ContactListPresenter.ContactListDataLoader", isEmergencyMode);
                Flowable contactQuery;
                // This is the same emergency concat as in list mode, except that here
                // isIncludeDummyStarred is passed in.
                if (isEmergencyMode && legacyFromType == 2) {
                    boolean hideWithoutNumber = shouldHideContactWithoutNumber();
                    boolean includeExtra = listDataFeatureSet.includeExtra;
                    boolean phoneListable = isPhoneListable();
                    boolean includeDummyStarred = isIncludeDummyStarred(filter);
                    ListDatasourceImpl listDatasource = (ListDatasourceImpl) (ListDatasource) contactListUiModel.contactsListHelper.listDatasource
                            .getValue();
                    SwitchCallable switchCallable = new SwitchCallable(26, listDatasource);
                    Flowable emergencySource = Flowable.fromCallable(switchCallable);
                    ContactsModel contactsModel = contactListUiModel.contactsListHelper.getContactsModel();
                    ContactListCallable contactListCallable = new ContactListCallable(contactsModel, true, filter,
                            hideWithoutNumber, includeExtra, phoneListable, includeDummyStarred, true, 300);
                    contactQuery = Flowable.concat(emergencySource, Flowable.defer(() -> (org.reactivestreams.Publisher) contactListCallable.call()));
                } else {
                    boolean hideWithoutNumber = shouldHideContactWithoutNumber();
                    boolean includeExtra = listDataFeatureSet.includeExtra;
                    boolean phoneListable = isPhoneListable();
                    boolean includeDummyStarred = isIncludeDummyStarred(filter);
                    ContactsModel contactsModel = contactListUiModel.contactsListHelper.getContactsModel();
                    ContactListCallable contactListCallable = new ContactListCallable(contactsModel, true, filter,
                            hideWithoutNumber, includeExtra, phoneListable, includeDummyStarred, true, 300);
                    contactQuery = Flowable.defer(() -> (org.reactivestreams.Publisher) contactListCallable.call());
                }
                ContactListDataLoaderConsumer consumer = new ContactListDataLoaderConsumer(this, 7);
                fakeFlowable = contactQuery.map(consumer);
            }
            if (fakeFlowable != null) {
                Logger2.info("ContactListUtils", "beginAsyncSection fakeQuery");
                // Opens an async trace section named "fakeQuery" with cookie 1.
                // Trace.endAsyncSection must use the same name and cookie to close it.
                Trace.beginAsyncSection("fakeQuery", 1);
                Flowable observed = fakeFlowable.subscribeOn(app.contacts5.ContactsHelper.getDefaultScheduler())
                        .observeOn(app.contacts5.ContactsHelper.getOverrideScheduler());
                ContactListDataLoaderConsumer onSubscribe = new ContactListDataLoaderConsumer(this, 2);
                // The subscribe callback is ContactListDataLoaderConsumer(this, 2). Items go to
                // consumer 3, an error goes to consumer 4, and completion runs
                // FakeLoadCompleteAction(this, 0).
                Disposable subscription = observed.doOnLifecycle(onSubscribe, Functions.EMPTY_LONG_CONSUMER, Functions.EMPTY_ACTION).subscribe(new ContactListDataLoaderConsumer(this, 3),
                        new ContactListDataLoaderConsumer(this, 4), new FakeLoadCompleteAction(this, 0));
                // Added to the caller's set so disposing loaderDisposables stops a fake query that
                // is still running.
                this.loaderDisposables.add(subscription);
            } else {
                Logger2.info("ContactListPresenter.ContactListDataLoader", "fake query is null");
                startLoader();
            }
        } else {
            Logger2.info("ContactListPresenter.ContactListDataLoader", "restartLoader");
            // With a loader present, the accounts are resubscribed and only the first item of the
            // stored source is taken. firstOrError turns an empty source into
            // NoSuchElementException. That single value and the contact changes feed
            // CallLogExpandCallback with 0, on the default contacts scheduler rather than io.
            subscribeListData();
            Flowable subListDataFlowable = this.mSubListDataFlowable;
            Single firstResult = subListDataFlowable.firstOrError();
            Single subscribedResult = firstResult.subscribeOn(app.contacts5.ContactsHelper.getDefaultScheduler());
            Flowable contactChanges = contactListUiModel.contactsListHelper.getContactsModel().changeNotifier
                    .observeChanges();
            CoroutineUtils.launchCollect(
                    Flowable.create(new CallLogExpandCallback(contactListView, subscribedResult, contactChanges, 0), BackpressureStrategy.ERROR),
                    this.mListObserver);
        }
    }

    /**
     * Reports to the presenter whether the contacts provider is busy. Types other than 1 and 2
     * always report false. For types 1 and 2, status 1 reports true and any other status reports
     * false, except -2, which reports true at once and then checks again off the main thread.
     */
    public final void updateProviderStatus() {
        ContactListPresenter contactListPresenter = this.view;
        int legacyFromType = this.mLegacyFromType;
        boolean busy = true;
        if (legacyFromType != 1 && legacyFromType != 2) {
            contactListPresenter.onProviderBusyChanged(false);
        } else {
            int providerStatus = this.dataSource.getProviderStatus();
            ModelNameUtils.logInfoWithInt(providerStatus, "providerStatus : ", "ContactListPresenter.ContactListDataLoader");
            if (providerStatus == -2) {
                contactListPresenter.onProviderBusyChanged(true);
                Logger2.info("ContactListPresenter.ContactListDataLoader", "retryGetProviderStatus");
                SwitchCallable switchCallable = new SwitchCallable(2, this);
                // The callable's result becomes a Boolean that is true only when it equals 1.
                // ContactListDataLoaderConsumer(this, 5) receives it on the main thread.
                Single statusSingle = Single.fromCallable(switchCallable).map(status -> Integer.valueOf(1).equals(status));
                Single observed = RxHelper.applySchedulers(this.schedulers, statusSingle)
                        .observeOn(app.dispatch.Schedulers.mainThread());
                ContactListDataLoaderConsumer consumer = new ContactListDataLoaderConsumer(this, 5);
                ConsumerSingleObserver observer = new ConsumerSingleObserver(consumer, Functions.ON_ERROR_MISSING);
                observed.subscribe(observer);
                // The observer is its own Disposable, which lets the retry be cancelled together
                // with the other work in loaderDisposables.
                this.loaderDisposables.add(observer);
            } else {
                // Examples: status 1 gives true and status 0 gives false. -2 never reaches this
                // line.
                contactListPresenter.onProviderBusyChanged(providerStatus != 1 ? false : busy);
            }
        }
    }

    /**
     * The fallback when no fake query could be built. It works like the restart branch of
     * fakeQuery, but takes the first result on the io scheduler and passes 1 to
     * CallLogExpandCallback. mSubListDataFlowable must already have been set by fakeQuery.
     */
    public final void startLoader() {
        Logger2.info("ContactListPresenter.ContactListDataLoader", "startLoader");
        subscribeListData();
        ContactListView contactListView = this.fragment;
        Flowable subListDataFlowable = this.mSubListDataFlowable;
        Single firstResult = subListDataFlowable.firstOrError();
        Single subscribedResult = firstResult.subscribeOn(app.dispatch.Schedulers.io());
        Flowable contactChanges = this.dataSource.contactsListHelper.getContactsModel().changeNotifier.observeChanges();
        CoroutineUtils.launchCollect(
                Flowable.create(new CallLogExpandCallback(contactListView, subscribedResult, contactChanges, 1), BackpressureStrategy.ERROR),
                this.mListObserver);
    }
}
