package app.calllog.picker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.Logger2
import app.action.ListActionData
import app.calllog.picker.PickerInsetsAnimationCallback as InsetsAnimationCallback
import app.tags.TagMenuItemListener
import app.zenlarel.ZenlaRelInfo
import app.zenlarel.PresenterOwner
import app.callhistory.ZenlaRelDispatcher
import app.callhistory.ClickDispatcher2
import app.callhistory.WindowInsetsDispatcher
import app.calllog.CallLogResultHandler
import app.calllog.DeferredActionRunner
import app.calllog.util.AppUtils
import app.calllog7.FenvoTiaImpl
import app.calllog7.DispatchAdapter
import app.calllog7.NumberCheckTask
import app.calllog7.RcsLoadCallback
import app.common.util.AppUtils as BaseAppUtils
import app.calllog4.BaseCallLog
import app.calllog4.CallLogViewItem
import app.dialer.dialog.LayoutChangeDispatcher
import androidx.appcompat.app.AppCompatActivity
import app.dispatch.Schedulers
import app.dispatch2.DispatchLambda
import app.factory3.CallLogController
import rxutil.RxSchedulers as RxUtils
import veldenor.BackgroundCall as FeedbackTask
import app.ui2.InputMethodUtils
import app.calllog.picker.PickerAppBarController as AppBarController
import app.dialer.ui.InsetsPaddingParams
import calllog.ui.CallLogBaseFragment
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.k0
import com.google.android.material.appbar.a
import com.google.android.material.appbar.x
import com.google.android.material.appbar.u
import com.google.android.material.appbar.i
import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout
import com.google.android.material.oneui.floatingactioncontainer.FloatingGroupLayout
import com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.utils.format.PickerData
import com.samsung.android.dialtacts.model.ims.imsmanager.ImsActionConsumer
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.internal.disposables.DisposableHelper
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import com.samsung.android.sem.semSetHoverPopupType

class CallLogPickerFragment : CallLogBaseFragment(), PresenterOwner {

    private val logTag = "CallLogPickerFragment"
    override fun getLogTag(): String = logTag

    /**
     * The picker host's callbacks (PickerHostCallbacks): set on a new fragment by
     * CallLogPickerActivity (as hostCallbacks) and on a re-attached one by its
     * FragmentAttachListener (kind 0, as interaction).
     */
    lateinit var interaction: app.dialer.data.DialerView

    /** The same callbacks, under the name the activity sets. */
    var hostCallbacks: app.dialer.data.DialerView
        get() = interaction
        set(value) { interaction = value }

    /** Cleared on every re-attach (FragmentAttachListener kind 0); nothing in this tree sets it. */
    var callLogActionBarCallback: Any? = null

    /**
     * Back is intercepted only while the search field has focus; returning null leaves back to the
     * default handling.
     */
    override fun getPresenter(): ZenlaRelInfo? =
        if (callLogPickerViewManager.isSearchFocused()) {
            ZenlaRelInfo(0, backPressCallback)
        } else {
            null
        }

    override fun restorePresenterState(presenter: CallLogController, bundle: Bundle?) {
        super.restorePresenterState(presenter, bundle)
        // A missing arguments bundle or key counts as false. The list implementation and the
        // search holder get the same flag so they agree.
        val isMessageRequest = arguments?.getBoolean("IS_MESSAGE_REQUEST") ?: false
        presenter.getListImpl().forceShowAll = isMessageRequest
        (presenter.listHolder.value as FenvoTiaImpl).cachedFlag = isMessageRequest
    }

    lateinit var appBarLayout: AppBarLayout
    lateinit var floatingToolbarLayout: FloatingToolbarLayout
    lateinit var floatingSelectedCountTextView: TextView
    private lateinit var floatingSelectionLayout: FloatingGroupLayout
    private lateinit var floatingBottomLayout: FloatingBottomLayout

    var actionBar: androidx.appcompat.app.ActionBar? = null
    lateinit var appBarController: AppBarController

    lateinit var callLogPickerViewManager: CallLogPickerFragment2

    private val backPressCallback = ZenlaRelDispatcher(3, this)

    override fun setupViews(rootView: View, bundle: Bundle?) {
        // This requires arguments to be set, and a missing count key reads as 0.
        val args: Bundle = arguments!!
        val isMultiSelection = args.getBoolean("IS_MULTI_SELECTION")
        val maxSelectionCount = args.getInt("MAX_SELECTION_COUNT")
        val maxRcsSelectionCount = args.getInt("MAX_SELECTION_COUNT_RCS")
        val isMessageRequest = args.getBoolean("IS_MESSAGE_REQUEST")
        // The class loader must be set before the parcelable reads below so that PickerData can be
        // unparcelled.
        args.classLoader = PickerData::class.java.classLoader
        val pickerData = args.getParcelableArrayList("PICKER_DATA", PickerData::class.java)
        val disabledPickerData = args.getParcelableArrayList("DISABLED_PICKER_DATA", PickerData::class.java)
        // On recreation the saved selection takes precedence over the initial PICKER_DATA. If the
        // key is present, its value is used even when it is null.
        val preSelectedList = if (bundle != null && bundle.containsKey("KEY_PRE_SELECTED_LIST")) {
            bundle.getParcelableArrayList("KEY_PRE_SELECTED_LIST", PickerData::class.java)
        } else {
            pickerData
        }

        CallLogPickerFragment2(
            presenter, context!!,
            this, isMultiSelection, maxSelectionCount, maxRcsSelectionCount,
            isMessageRequest, preSelectedList, disabledPickerData
        ).apply {
            // restoreState runs at the end of onViewCreated, once the fragment's own views (app bar,
            // title) exist, and only when there is a saved bundle.
            onViewCreated(rootView)
            val pane = this@CallLogPickerFragment.presenter.dependencies.interaction
            paneInteraction = pane
            actionModeController.filterState = pane
            listBinder.dialogHost = pane
            this@CallLogPickerFragment.viewManager = this
            this@CallLogPickerFragment.callLogPickerViewManager = this
        }
    }

    /**
     * Activity result launchers must be registered before the fragment is created, which is why
     * this is a property initializer.
     */
    private val pickerResultLauncher =
        registerForActivityResult(androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), ImsActionConsumer(12, this))

    /** The same launcher under the name the search bar's voice button uses (ClickDispatcher2 kind 16): its result is the voice search's query. */
    val voiceInputLauncher get() = pickerResultLauncher

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the view.
        return layoutInflater.inflate(R.layout.call_log_picker_fragment, viewGroup, false)
    }

    override fun setSwipeEnabled(isEnabled: Boolean) {
        super.setSwipeEnabled(isEnabled)
        // The swipe helper always stays disabled, whatever isEnabled is; only the base class
        // receives the flag.
        callLogPickerViewManager.callLogSwipeHelper.enabled = false
    }

    override fun onEmptyStateChanged(isEmpty: Boolean) {
        with(callLogPickerViewManager) {
            with(emptyViewManager) {
                if (isEmpty) {
                    recyclerView.visibility = View.GONE
                    showEmptyViewContent(true)
                    emptyTextView.setText(R.string.no_list_result)
                } else {
                    recyclerView.visibility = View.VISIBLE
                    showEmptyViewContent(false)
                }
            }
            updateFloatingLayoutRecycler()

            // Skipped while the app bar layout is not set yet
            if (isEmpty && this@CallLogPickerFragment::appBarLayout.isInitialized) {
                this@CallLogPickerFragment.appBarLayout.x(false, false, true)
            }
        }
    }

    override fun onCallLogEmpty() {
        with(callLogPickerViewManager) {
            if (isSearchFocused()) {
                // The keyboard is hidden only when the search field has focus.
                InputMethodUtils.hideSoftInput(context, searchView)
            }
        }
    }

    override fun onDataRefresh() {
        with(callLogPickerViewManager) {
            Logger2.debug("CallLogPickerViewManager", "cancelPendingAddOperation")
            with(selectionManager) {
                Logger2.debug("CallLogPickerSelectionManager", "cancelPendingAddOperation : dispose")
                // Disposing the pending add keeps a stale add from landing on refreshed data.
                // Setting it to null afterwards prevents a second dispose.
                rcsUpdateResult?.dispose()
                rcsUpdateResult = null
            }
        }
    }

    override fun onScrollPositionRestored(firstVisible: Int) {
    }

    override fun onRecordCleared() {
        presenter.getListImpl().refreshList(2500)
    }

    /**
     * Name and contact id are refreshed on every picker item with this key, selected or not. The
     * selection itself is replaced only when the item was already selected and its content
     * changed.
     */
    override fun onItemUpdated(logGroupKey: String, newItem: CallLogViewItem) {
        val manager = callLogPickerViewManager.selectionManager
        val callLog = newItem.callLogGroup
        val prevItem = manager.selectedSelectionItems[logGroupKey]
        val changedItems = manager.pickerItems.filter { item ->
            CallLogPickerSelectionManager.getSelectionKey(manager.fromPickerData(item)) == logGroupKey
        }
        changedItems.forEach { item ->
            item.contactId = callLog.firstCallLog.contactId
            item.name = callLog.firstCallLog.cachedName
        }
        if (prevItem != null && !prevItem.isContentEqual(newItem)) {
            if (newItem.hasCallRecords()) {
                // Each grouped call log is replaced on its own; one whose key no longer matches is
                // only logged and left out.
                callLog.firstCallLog.groupCallLogList.filterIsInstance<BaseCallLog>().forEach {
                    val actionData = CallLogPickerSelectionManager.toActionData(it)
                    if (logGroupKey != CallLogPickerSelectionManager.getSelectionKey(actionData)) {
                        Logger2.warn(
                            "CallLogPickerSelectionManager",
                            "onCompletedUpdateSelectionWindowItemForContactsChange " +
                                    "key does not match oldKey: " +
                                    "$logGroupKey , newKey:${CallLogPickerSelectionManager.getSelectionKey(actionData)}"
                        )
                    } else
                        manager.replaceSelection(logGroupKey, newItem, actionData, true)
                }
            } else {

                manager.replaceSelection(
                    logGroupKey,
                    newItem,
                    newItem.actionData,
                    false
                )

            }
        }
    }

    override fun onViewItemBound(viewItem: CallLogViewItem, position: Int) {
        val manager = callLogPickerViewManager.selectionManager

        val callLog = viewItem.callLogGroup

        // The RCS check runs for unsaved numbers (contactId 0L) and, when isAttCarrier is true,
        // for every number. Its observer goes into pickerImpl.pickerDisposable so that it is released
        // along with the others.
        if (callLogPickerViewManager.isRecipientMode) {
            if (callLogPickerViewManager.isAttCarrier || callLog.firstCallLog.contactId == 0L) {
                // Check the RCS capability of the number
                val pickerImpl = presenter.getImsPickerImpl()
                val number = callLog.firstCallLog.number
                Logger2.info("CallLogPickerImpl", "checkIsRcsEnabled : $number")
                val source = if (pickerImpl.isRcsSupported()) {
                    Single.fromCallable(NumberCheckTask(pickerImpl, number, 0))
                } else {
                    Single.fromCallable(FeedbackTask(pickerImpl, number, 50, 3))
                }
                val scope = pickerImpl.injectData
                val task = RxUtils.subscribeOnIo(scope.schedulers, source)
                    .observeOn(Schedulers.mainThread())
                val observer = ConsumerSingleObserver(
                    DispatchAdapter(12, CallLogResultHandler(pickerImpl, viewItem, number, position, 4)),
                    Functions.ON_ERROR_MISSING
                )
                task.subscribe(observer)
                pickerImpl.pickerDisposable.add(observer)
            }
            val key = CallLogPickerSelectionManager.getSelectionKey(viewItem.actionData)
            // Binding only refreshes items that are already selected; it never adds a selection.
            if (manager.selectedSelectionItems[key] != null) {
                manager.replaceSelection(key, viewItem, viewItem.actionData, false)
            }
        }
        // This runs for every bound item, in recipient mode or not.
        manager.updateForCallLogsChange()
    }

    override fun onItemActionExecuted(
        logGroupKey: String,
        listActionData: ListActionData,
        viewItem: CallLogViewItem,
        position: Int,
        isRcsCapableContact: Boolean
    ) {
        callLogPickerViewManager.selectionManager.run {
            Logger2.info(
                "CallLogPickerSelectionManager",
                "addAfterCheckRcsCapability : $logGroupKey, $isRcsCapableContact"
            )
            // Inside the inline run block this return leaves onItemActionExecuted, so a rejected
            // item is neither added nor checked. The limit applies only to contacts without RCS:
            // with maxSelectionCount 10 and 10 items selected, a non-RCS pick shows the toast
            // while an RCS-capable one is still added.
            if (hasSelectionLimit && !isRcsCapableContact && selectedItems.size >= maxSelectionCount) {
                showMaxSelectionToast(listActionData.target.number)
                return
            }
            storeSelection(logGroupKey, viewItem, listActionData, isRcsCapableContact)
            // The row is checked before the listener is notified, so the listener sees the updated
            // state.
            listAdapter.setChecked(position, true)
            selectionListener.onSelectionUpdated()
        }
    }

    override fun onViewCreated(rootView: View, bundle: Bundle?) {
        setHasOptionsMenu(true)
        run {
            appBarLayout = rootView.findViewById<AppBarLayout>(R.id.appbar_layout)!!
            appBarController = AppBarController().apply {
                fragment = this@CallLogPickerFragment
                appBarLayout = this@CallLogPickerFragment.appBarLayout
            }
            appBarLayout.a(AppBarOffsetListener(0, this))
            // A hidden app bar is collapsed again only on recreation.
            if (bundle != null) {
                if (bundle.getBoolean("KEY_HIDE_APP_BAR", false)
                    && ((appBarLayout.k0.a and 4) != 4)
                ) {
                    appBarLayout.u(false)
                }
            }
        }
        floatingToolbarLayout = rootView.findViewById<FloatingToolbarLayout>(R.id.sesl_floating_toolbar_layout)!!
        floatingSelectionLayout = rootView.findViewById<FloatingGroupLayout>(R.id.call_log_picker_floating_layout)!!
        floatingBottomLayout = rootView.findViewById<FloatingBottomLayout>(R.id.floating_bottom_container)!!
        val selectedCountView = LayoutInflater.from(context)
            .inflate(R.layout.call_log_picker_floating_count_view, null)
        selectedCountView.isClickable = true

        val toolbar = rootView.findViewById<Toolbar>(R.id.call_log_picker_toolbar)!!
        val horizontalMargin = toolbar.resources.getDimensionPixelSize(
            R.dimen.call_log_picker_selection_margin_horizontal
        )
        val contentInsetEnd = toolbar.contentInsetEnd
        // Only the start inset is replaced; the end inset is kept.
        toolbar.setContentInsetsAbsolute(horizontalMargin, contentInsetEnd)
        // -2 is WRAP_CONTENT for both width and height; the view was inflated without a parent, so
        // its params come from here.
        toolbar.addView(selectedCountView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // The title is looked up after the count view is added, so an id inside that view can be
        // found.
        floatingSelectedCountTextView = toolbar.findViewById<TextView>(R.id.toolbar_title)!!

        toolbar.findViewById<View>(R.id.toolbar_home_as_up)!!.apply {
            semSetHoverPopupType(0)
            tooltipText = getString(R.string.description_navigate_up)
            setOnClickListener(ClickDispatcher2(15, this@CallLogPickerFragment))
        }
        // The host must be a AppCompatActivity, or this cast throws ClassCastException.
        val hostActivity = requireActivity() as AppCompatActivity
        hostActivity.setSupportActionBar(toolbar)
        actionBar = hostActivity.supportActionBar?.apply {
            setMuted(false)
            setRepeating(true)
            // The title text goes into the count view, and the action bar title is cleared so it
            // does not appear twice.
            floatingSelectedCountTextView.text =
                this@CallLogPickerFragment.getString(R.string.dialtacts_logs)
            setTitle(null)
        }

        floatingToolbarLayout.setFloatingSlotProvider(
            ToolbarItemsProvider(
                this,
                selectedCountView,
                floatingToolbarLayout,
                0
            )
        )

        InsetsPaddingParams(
            WindowInsets.Type.systemBars() or
                    WindowInsets.Type.displayCutout()
                    or WindowInsets.Type.navigationBars(),
            WindowInsets.Type.ime()
        ).run {
            // This is skipped silently when there is no activity or no action_bar_root.
            getActivity()?.findViewById<View>(R.id.action_bar_root)?.apply {
                this.setWindowInsetsAnimationCallback(this@run)
                this.setOnApplyWindowInsetsListener(
                    WindowInsetsDispatcher(1, this@CallLogPickerFragment, this)
                )

            }
        }

        InsetsAnimationCallback(
            floatingBottomLayout, this,
            rootView
        ).apply {
            // One object serves both inset animations and applied insets, so the keyboard
            // animation and static insets are handled in one place.
            floatingBottomLayout.setWindowInsetsAnimationCallback(this)
            floatingBottomLayout.setOnApplyWindowInsetsListener(this)
        }


        floatingSelectionLayout.addOnLayoutChangeListener(
            LayoutChangeDispatcher(
                4,
                rootView
            )
        )
        appBarLayout.i(
            FloatingScrollListener(
                0,
                rootView,
                this
            )
        )
        // The list's views come after the fragment's own (app bar, title), which a pre-selected list's count reads.
        super.onViewCreated(rootView, bundle)
        bundle?.let { callLogPickerViewManager.restoreState(it) }
    }


    /**
     * Standalone results are kept as they are. Any other result is replaced by every list item
     * that shares at least one call log id with it. For example, a result with ids {1, 2} and
     * items A{2} and B{3} yields A. The result itself is kept only when nothing matches.
     */
    override fun onSearchResultsChanged(searchResultList: List<CallLogViewItem>) {
        callLogPickerViewManager.adapter.apply {
            searchResults.clear()
            for (result in searchResultList) {
                // A row that is no call log (a date header) holds no call ids and is kept as is.
                if (!result.isCallLog()) {
                    searchResults.add(result)
                    continue
                }
                // Items sharing a call log with the result replace the result itself; a row's
                // extraPayload lists its group's call ids.
                val resultIds = result.items.toSet()
                val matchedItems = callLogs.filter { item ->
                    item.items.intersect(resultIds).isNotEmpty()
                }
                if (matchedItems.isNotEmpty()) {
                    searchResults.addAll(matchedItems)
                    continue
                }
                searchResults.add(result)
            }
            controller.items = currentDisplayList()
            notifyDataSetChanged()
        }
    }

    override fun onSelectAllChanged(checked: Boolean) {
        callLogPickerViewManager.adapter.run {
            // The checked state is stored in searching, which isMultiSelectEnabled also reads.
            searching = checked
            controller.items = currentDisplayList()
            // The item list is rebuilt, so a full notify is used.
            notifyDataSetChanged()
        }
    }

    override fun onQueryTextChanged(queryText: String) {
        callLogPickerViewManager.adapter.filterText = queryText
    }

    override val screenName: String
        get() = "CallLogPickerFragment"

    override fun getLogTag2(): String =
        logTag

    override fun isMultiSelectEnabled(): Boolean =
        callLogPickerViewManager.adapter.searching

    override fun canShowHeader(): Boolean =
        true

    override fun onSelectionModeChanged(isSelectionMode: Boolean) {
    }

    /**
     * Each selected item gets its contact reloaded on the io scheduler, and the callbacks run on
     * the main thread. The copy from copyCallLog is taken before the load starts, so
     * DeferredActionRunner receives both the copy and the live call log.
     */
    override fun onDismiss() {
        with(callLogPickerViewManager.selectionManager) {
            val listSize = selectedSelectionItems.size
            for ((key, item) in selectedSelectionItems) {
                // Stop once the selection changed while iterating
                if (listSize != selectedSelectionItems.size) {
                    break
                }
                val pickerImpl = presenter.getImsPickerImpl()
                Logger2.debug(
                    "CallLogPickerImpl",
                    "updateSelectionWindowItem: " + item.mainText
                )
                val threadCallLog = item.callLogGroup.firstCallLog
                val increaseCallLog = AppUtils.copyCallLog(threadCallLog)
                val scope = pickerImpl.injectData
                val source = scope.modelSet.getCallLogModel().loadContact(threadCallLog)
                    .subscribeOn(Schedulers.io())
                val task = b60.j_2(
                    source,
                    DispatchAdapter(13, DispatchLambda(20, pickerImpl, item)),
                    1
                ).observeOn(Schedulers.mainThread())
                val observer = ConsumerSingleObserver(
                    DispatchAdapter(
                        14,
                        DeferredActionRunner(
                            pickerImpl,
                            key,
                            increaseCallLog,
                            threadCallLog, 6
                        )
                    ),
                    DispatchAdapter(15, RcsLoadCallback(pickerImpl, 0))
                )
                task.subscribe(observer)
                pickerImpl.pickerDisposable.add(observer)
            }
        }
    }

    /**
     * The picker's options menu (done and cancel) is TagMenuItemListener kind 1; the activity
     * (androidx.activity 1.2.4) is no menu host, so the fragment's options menu calls it.
     */
    private val optionsMenuListener = TagMenuItemListener(1, this)

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) = optionsMenuListener.onCreateMenu(menu, inflater)

    override fun onPrepareOptionsMenu(menu: Menu) = optionsMenuListener.onPrepareMenu(menu)

    override fun onOptionsItemSelected(item: MenuItem) = optionsMenuListener.onMenuItemSelected(item)

    fun returnPickedData(pickerData: List<PickerData>) {
        Logger2.info("CallLogPickerFragment", "pickerData : $pickerData")
        // The result uses the same "PICKER_DATA" key as the input argument. The list is copied
        // into an ArrayList because the extra requires one.
        val resultIntent = Intent().putParcelableArrayListExtra(
            "PICKER_DATA",
            pickerData.toCollection(ArrayList())
        )
        val activity = requireActivity()
        activity.setResult(Activity.RESULT_OK, resultIntent)
        activity.finish()
    }
}

/*
 * The picker's action bar set-up under the names it was written with. The toolbar carries its own
 * up view (toolbar_home_as_up), so the action bar's up button is off (setMuted(false)); its title
 * display is on (setRepeating(true)) with the title cleared, the count view showing the text.
 * The two display options are read from the layout and the comment, not named in code.
 */
private fun androidx.appcompat.app.ActionBar.setMuted(enabled: Boolean) = setDisplayHomeAsUpEnabled(enabled)

private fun androidx.appcompat.app.ActionBar.setRepeating(enabled: Boolean) = setDisplayShowTitleEnabled(enabled)

/** The selection window row's call log reloaded by its id (CallLogGroupModel.observeLog, as the list reloads a row). */
private fun app.calllog7.CallLogGroupModel.loadContact(log: app.calllog4.BaseCallLog) = observeLog(log)

/** RxJava's SingleMap under its compiled name: (source, mapper, 1) = source.map(mapper). */
internal object b60 {
    fun <T : Any, R : Any> j_2(
        source: Single<T>,
        mapper: io.reactivex.rxjava3.functions.Function<in T, out R>,
        @Suppress("UNUSED_PARAMETER") kind: Int
    ): Single<R> = source.map(mapper)

    /**
     * A 3 second timer paired with a task (kind 1): the task runs once the timer has run out (the timer, then the task:
     * Completable.andThen), as RetailModeReceiver's "delayed update" pairs them. The selection manager's RCS add is so
     * run after 3 seconds when no answer came first (its end step logs "3 sec later no response"); the pending pair is
     * kept as rcsUpdateResult, which onDataRefresh disposes. The kind's operator is read from those two users.
     */
    fun k_2(
        @Suppress("UNUSED_PARAMETER") kind: Int,
        first: io.reactivex.rxjava3.core.CompletableSource,
        second: io.reactivex.rxjava3.core.CompletableSource
    ): io.reactivex.rxjava3.core.Completable = io.reactivex.rxjava3.core.Completable.wrap(first).andThen(second)
}

/** The pair's end step (the "3 sec later no response" log action) run once it completes: doOnComplete. */
internal fun io.reactivex.rxjava3.core.Completable.d(action: io.reactivex.rxjava3.functions.Action) = doOnComplete(action)

/** The pair subscribed to with no callbacks: subscribe(), its Disposable kept as the pending add. */
internal fun io.reactivex.rxjava3.core.Completable.g(): io.reactivex.rxjava3.disposables.Disposable = subscribe()

/*
 * addAfterCheckRcsCapability's names for the selection manager's steps, as the manager's own tryToAdd
 * and setSelected take them:
 * - the limit applies in RCS mode while every selected entry is RCS (tryToAdd's same condition);
 * - the limit message is the picker's selection-limit toast (error type 3). The number is not part of
 *   it;
 * - a row is checked through the recents adapter (setItemChecked), as setSelected checks it after an
 *   add.
 */
private val CallLogPickerSelectionManager.hasSelectionLimit: Boolean
    get() = isRcsMode && isOnlyRcsPickerData

@Suppress("UNUSED_PARAMETER")
private fun CallLogPickerSelectionManager.showMaxSelectionToast(number: String?) =
    (hostHolder.host as CallLogPickerFragment2).showErrorToast(3)

private val ListActionData.target: app.action.ActionData
    get() = actionData

private val app.action.ActionData.number: String?
    get() = phoneNumber

private val CallLogPickerSelectionManager.listAdapter: app.calllog10.CallLogAdapter
    get() = adapter

private fun app.calllog10.CallLogAdapter.setChecked(position: Int, checked: Boolean) = setItemChecked(position, checked)

/*
 * addAfterCheckRcsCapability's listener: the selection manager's host, the picker view manager, told that the
 * selection changed (CallLogPickerFragment2.onSelectionChanged, as the manager's own setSelected tells it).
 */
private val CallLogPickerSelectionManager.selectionListener: CallLogPickerFragment2
    get() = host

private fun CallLogPickerFragment2.onSelectionUpdated() = onSelectionChanged()
