/*
 * Keeps the call-log picker's selection in two insertion-ordered maps that share one key per
 * number, the E.164 form of its digits, while the selection window's chip list mirrors them. Row
 * taps go through setSelected, which checks or unchecks rows and calls addSelection or
 * removeSelection for each number. Preset lists go through addAll and tryToAdd. In RCS mode
 * addSelection does not store anything itself: it hands the entry to background capability work
 * and returns false. The selection cap rises to the RCS maximum only while every stored entry is
 * RCS-capable, and every store or removal ends in refreshSelectionUi.
 */
package app.calllog.picker

import android.view.View
import app.action.ListActionData
import app.calllog10.CallLogAdapter
import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.ContactsContract
import android.text.TextUtils
import android.view.Gravity
import androidx.core.widget.h_2
import androidx.recyclerview.widget.n
import veldenor.BackgroundCall as CapabilityCall
import app.dialogs.DialogDismissListener as DismissHandler
import app.calllog4.BaseCallLog
import app.calllog4.CallLogGroup
import app.callhistory.DismissClickListener as ButtonClickListener
import com.samsung.android.dialer.R
import com.samsung.android.dialer.calllog.view.picker.CallLogSelectionWindow
import com.samsung.android.dialtacts.common.utils.format.PickerData
import app.factory3.CallLogController
import rxutil.RxSchedulers as SchedulerHelper
import app.calls.ui.DialogCancelListener as CancelHandler
import app.delegate.HostHolder
import app.calllog4.CallLogViewItem
import picker.RcsAddCallback
import app.calllog7.NumberCheckTask as RcsCapabilityRequest
import app.calllog7.DispatchAdapter as RxCallback
import app.ui.progress.ProgressDialog
import app.dialer.support2.ResultHandler
import app.dispatch.Schedulers as AppSchedulers
import app.Logger2
import android.telephony.PhoneNumberUtils
import app.calllog.StartupTaskRunnable as PickerConsumer
import tasks.PickerTask
import java.util.Locale
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import app.calllog.picker.SelectionCompletable as NewRcsValueTask
import app.calllog.history2.CallLogCallback
import app.calllog7.CallLogPickerImpl
import androidx.appcompat.app.AlertDialog

class CallLogPickerSelectionManager(
    private val context: Context,
    @JvmField
    val host: CallLogPickerFragment2,
    private val serviceContainer: CallLogController,
    @JvmField
    val adapter: CallLogAdapter,
    val hostHolder: HostHolder,
    val isRcsMode: Boolean,
    @get:JvmName("getPlainMaxSelectionCount") // getMaxSelectionCount() is the RCS-aware one Java calls
    val maxSelectionCount: Int,
    maxRcsSelectionCount: Int) {
    /** The picker's call-log controller, as the selection window's listeners and the view manager read it. */
    val controller: CallLogController get() = serviceContainer
    /**
     * Must be assigned before any add, remove, rename or visibility check, or the property access
     * throws.
     */
    lateinit var selectionWindow: CallLogSelectionWindow
    /**
     * Set from the first stored entry, then only cleared by later stores; removeSelection
     * recomputes it from all values. It decides which cap getMaxSelectionCount returns.
     */
    var isOnlyRcsPickerData = false
    /**
     * Holds the disposable of the most recent add-task race started in addSelection; each new race
     * overwrites it.
     */
    var rcsUpdateResult: Disposable? = null
    /**
     * Entries handed to the picker. Their fixed flags mark chips, and their keys are skipped when
     * rows are refreshed after a call-log change.
     */
    var pickerItems: List<PickerData> = emptyList()
    /**
     * The RCS cap is never below the plain cap: a plain cap of 10 with an RCS cap of 5 gives 10.
     */
    private val maxRcsSelectionCount: Int = Math.max(maxRcsSelectionCount, maxSelectionCount)
    @JvmField
    var progressDialog: ProgressDialog? = null
    /**
     * Keyed by getSelectionKey. The size of this map is the count compared against the cap and
     * shown by the host.
     */
    val selectedItems: LinkedHashMap<String, ListActionData> = LinkedHashMap()
    /**
     * Same keys as selectedItems, each mapped to the row it was picked from.
     */
    val selectedSelectionItems: LinkedHashMap<String, CallLogViewItem> = LinkedHashMap()

    /**
     * Only entries whose number yields an E.164 key are added. Each one gets a one-call row
     * holding its contact id and number, is checked in the adapter, and then goes through
     * tryToAdd. In RCS mode a PickerTask for the whole list is run through the controller first.
     */
    fun addAll(selectedPeopleList: ArrayList<ListActionData>) {
        if (isRcsMode) {
            serviceContainer.runTask(Completable.fromAction(PickerTask(10, selectedPeopleList, this)))
        }

        for (next in selectedPeopleList) {
            val selectionKey = getSelectionKey(next)
            if (selectionKey.isEmpty()) {
                Logger2.w("CallLogPickerSelectionManager", "addAll Cannot add empty key for actionData:$next")
                continue
            }
            // The row is built from the entry alone, so that the adapter's checked state and
            // selectedSelectionItems can hold it like a listed call.
            val callLogGroup = CallLogGroup(false, false)
            val data = BaseCallLog()
            data.contactId = next.actionData.contactId
            data.number = next.phoneNumber
            callLogGroup.addCallLog(data)
            val callLogViewItem = CallLogViewItem(callLogGroup)
            callLogViewItem.actionData = next

            adapter.listModel.checkedItems.setChecked(callLogViewItem, true)
            tryToAdd(selectionKey, next, callLogViewItem)
        }
    }

    /**
     * Returns true only when the entry was stored immediately. With a cap of 10 and 10 entries
     * selected, it shows the limit toast and returns false. In RCS mode every path returns false,
     * so setSelected does not check the row itself.
     */
    fun addSelection(k: String, v: ListActionData, item: CallLogViewItem, position: Int): Boolean {
        if (selectedItems.size >= getMaxSelectionCount()) {
            (hostHolder.host as CallLogPickerFragment2).showLimitToast(3)
            return false
        }
        if (isRcsMode) {
            val errorHandler = Functions.ON_ERROR_MISSING
            // When RCS is supported, the entry is passed to an add task that races the timer, and
            // fresh RCS data for the number is requested in parallel.
            if (serviceContainer.getImsPickerImpl().isRcsSupported()) {
                Logger2.d("CallLogPickerSelectionManager", "getNewRcsValueAndAdd")
                val addTask: Completable = Completable.fromAction(NewRcsValueTask(this, k, v, item, position))

                Logger2.d("CallLogPickerSelectionManager", "showProgressDialogShortly")
                // Only one dialog is created. While progressDialog is non-null, later adds reuse
                // it without calling show again.
                if (progressDialog == null) {
                    progressDialog = ProgressDialog(context).apply {
                        progressBar.isIndeterminate = true
                        setOnCancelListener(CancelHandler(2, this@CallLogPickerSelectionManager))
                        setOnDismissListener(DismissHandler(2, this@CallLogPickerSelectionManager))
                        // Neither an outside touch nor back can close the dialog, so it stays
                        // until code dismisses it.
                        setCanceledOnTouchOutside(false)
                        setCancelable(false)
                        window?.apply {
                            setGravity(Gravity.CENTER)
                        }
                        show()
                    }
                }

                // The add task races a 3 second timer
                val observedTask = addTask.subscribeOn(AppSchedulers.mainThread())
                val timeout = Completable.timer(3L, TimeUnit.SECONDS, io.reactivex.rxjava3.schedulers.Schedulers.computation())
                // The disposable is kept in rcsUpdateResult instead of being tracked by the
                // picker's composite.
                rcsUpdateResult = b60.k_2(1, timeout, observedTask).d(PickerConsumer(7)).g()

                // Request fresh RCS data for the number
                val phoneNumber = v.phoneNumber
                val callLogPicker = serviceContainer.getImsPickerImpl()
                Logger2.d("CallLogPickerImpl", "requestUpdateRcsData")
                val request = Single.fromCallable(RcsCapabilityRequest(callLogPicker, phoneNumber, 1))
                val pickerDependencies = callLogPicker.injectData
                // The capability request runs on the picker's io scheduler, and its result is
                // delivered on the main thread.
                val requestOnIo: Single<*> = SchedulerHelper.subscribeOnIo(pickerDependencies.schedulers, request)
                val requestOnMain: Single<*> = requestOnIo.observeOn(AppSchedulers.mainThread())
                val observer = ConsumerSingleObserver(RxCallback(19, ResultHandler(20)), errorHandler)
                requestOnMain.subscribe(observer)
                // Adding the observer to pickerDisposable ties the request's lifetime to that
                // composite.
                callLogPicker.pickerDisposable.add(observer)
                return false
            }

            // The key's capability is fetched on an io thread and checked through
            // isRcsEnabledCapability. RcsAddCallback then receives the key, entry, row and
            // position on the main thread.
            val callLogPicker = serviceContainer.getImsPickerImpl()
            val capabilitySource = if (callLogPicker.isRcsSupported()) {
                Single.fromCallable(RcsCapabilityRequest(callLogPicker, k, 0))
            } else {
                Single.fromCallable(CapabilityCall(callLogPicker, k, 9, 3))
            }
            val capabilityResult: Single<*> =
                b60.j_2(capabilitySource, RxCallback(11, CallLogCallback(1, callLogPicker, CallLogPickerImpl::class.java, "isRcsEnabledCapability", "isRcsEnabledCapability(I)Z", 0, 25)), 1)
            val onIo: Single<*> = capabilityResult.subscribeOn(AppSchedulers.io())
            val onMain: Single<*> = onIo.observeOn(AppSchedulers.mainThread())
            val observer = ConsumerSingleObserver(RxCallback(16, RcsAddCallback(callLogPicker, k, v, item, position)), errorHandler)
            onMain.subscribe(observer)
            callLogPicker.pickerDisposable.add(observer)
            return false
        }

        // Outside RCS mode the RCS flag comes from the row itself, not from a capability query.
        val isFromGroupCall = item.groupId != -1
        Logger2.i("CallLogPickerSelectionManager", "add : $k, $isFromGroupCall")

        storeSelection(k, item, v, isFromGroupCall)

        return true
    }

    /**
     * Toggles a row. A marked row has the key of every group member (or of the entry alone)
     * removed and is unchecked. An unmarked row is checked and the host notified only when every
     * add it attempted returned true.
     */
    fun setSelected(v: ListActionData, item: CallLogViewItem, position: Int) {
        val callLogGroup = item.callLogGroup
        if (item.isMarked) {
            // Rows with call records stand for a group, so each member number is removed by its
            // own key.
            if (item.hasCallRecords()) {
                for (callLog in callLogGroup.firstCallLog.groupCallLogList.filterIsInstance<BaseCallLog>()) {
                    removeSelection(getSelectionKey(toActionData(callLog)))
                }
            } else {
                removeSelection(getSelectionKey(v))
            }
            adapter.setItemChecked(position, false)
        } else {
            var added = false
            if (item.hasCallRecords()) {
                val members = callLogGroup.firstCallLog.groupCallLogList.filterIsInstance<BaseCallLog>().map { toActionData(it) }
                // Members already selected are skipped before counting, so re-tapping a partly
                // selected group only needs room for the rest.
                val uniqueSelection = members.filter { !selectedItems.containsKey(getSelectionKey(it)) }
                val selectionKeys = HashSet<String>()
                // HashSet.add returns false for a repeated key, so two members with the same E.164
                // form are counted and added once.
                val filterSelection = uniqueSelection.filter { selectionKeys.add(getSelectionKey(it)) }
                val selectionAvailableCount = getMaxSelectionCount() - selectedItems.size
                // Group adds are all or nothing. With a cap of 10, 8 selected and 3 new members,
                // the toast is shown and nothing is added.
                if (filterSelection.size > selectionAvailableCount) {
                    (hostHolder.host as CallLogPickerFragment2).showLimitToast(3)
                } else {
                    added = true
                    for (member in filterSelection) {
                        val selectionKey = getSelectionKey(member)
                        val result = if (selectionKey.isEmpty()) {
                            Logger2.w("CallLogPickerSelectionManager",
                                "addEachMembers Cannot add empty key for actionData:$member")
                            false
                        } else {
                            addSelection(selectionKey, member, item, position)
                        }
                        // added starts true and is ANDed with each result, so one refused or
                        // empty-key member leaves the row unchecked even though other members were
                        // stored.
                        added = added and result
                    }
                }
            } else {
                val selectionKey = getSelectionKey(v)
                if (selectionKey.isEmpty()) {
                    Logger2.w("CallLogPickerSelectionManager", "add Cannot add empty key for actionData:$v")
                } else {
                    added = addSelection(selectionKey, v, item, position)
                }
            }
            // Returning here also skips onSelectionChanged.
            if (!added) {
                return
            }
            adapter.setItemChecked(position, true)
        }
        host.onSelectionChanged()
    }

    /**
     * Removing a key that is not present leaves the maps unchanged, but the flag recompute and UI
     * refresh still run.
     */
    fun removeSelection(k: String) {
        Logger2.i("CallLogPickerSelectionManager", "remove : $k")

        selectionWindow.removeItem(k)
        selectedItems.remove(k)
        selectedSelectionItems.remove(k)

        // With the selection emptied, all() over no values is true, so the RCS cap applies until
        // the next store resets the flag from that entry.
        isOnlyRcsPickerData = areAllRcsSelected()

        refreshSelectionUi()
    }

    /**
     * Precondition: k is already in selectedItems, otherwise the !! throws. The count,
     * isOnlyRcsPickerData and the UI count stay as they were, because no refreshSelectionUi runs.
     */
    fun replaceSelection(k: String, item: CallLogViewItem, v: ListActionData, isFromGroupCall: Boolean) {
        Logger2.i("CallLogPickerSelectionManager", "replaceSelectedData k:$k v:${v.actionData.displayName} isFromGroupCall:$isFromGroupCall")

        selectedSelectionItems[k] = item
        val previous = selectedItems.put(k, v)!!
        val displayName = v.actionData.displayName
        // The window is touched only when the name really changed. A null or empty new name shows the number.
        if (previous.actionData.displayName != displayName) {
            selectionWindow.updateItemName(k, displayName.orEmpty().ifEmpty { v.phoneNumber!! })
        }
    }

    /**
     * Reading this needs selectionWindow to be assigned.
     */
    val isSelectionWindowVisible: Boolean
        get() = selectionWindow.visibility == View.VISIBLE

    /**
     * Builds action data from a picker entry with its number stripped of separators. The lookup
     * URI comes from the entry's lookup key, or from the repository by contact id when the id is
     * positive. Otherwise no lookup URI is set. isRcsData equal to 1 marks the entry RCS-enabled.
     */
    fun fromPickerData(data: PickerData): ListActionData {
        return ListActionData().apply {
            actionData.displayName = data.name
            actionData.number = PhoneNumberUtils.stripSeparators(data.number)
            number = actionData.number

            when {
                !TextUtils.isEmpty(data.lookupKey) -> {
                    cachedLookupUri = ContentUris.withAppendedId(
                        Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, data.lookupKey),
                        data.contactId
                    )
                }
                data.contactId > 0L -> {
                    val contactId = data.contactId
                    val contactRepository = serviceContainer.dependencies.repositories.getContactRepository()
                    val lookupKey = contactRepository.lookupKeys.getLookupKey(contactId.toString())
                    if (!TextUtils.isEmpty(lookupKey)) {
                        cachedLookupUri = ContentUris.withAppendedId(
                            Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey),
                            data.contactId
                        )
                    }
                }
            }
            actionData.contactId = data.contactId
            isRcsEnabled = data.isRcsData == 1
        }
    }

    /**
     * Walks the adapter's rows in order and re-points each selected key to the first row holding
     * that number, with fresh action data. Keys of picker entries are left alone. The walk stops
     * once as many keys were replaced as selectedSelectionItems holds: with 2 selected keys found
     * in rows 0 and 3, it ends when row 4 is checked.
     */
    fun updateForCallLogsChange() {
        Logger2.i("CallLogPickerSelectionManager", "updateSelectionWindowItemsForCallLogsChange")
        val selectedItemSet = LinkedHashSet<String>()
        val callLogCount = adapter.getCallLogCount()
        // fromPickerData may query the contact repository for each picker entry that has a contact
        // id but no lookup key.
        val pickerItemNumberSet = ArrayList(pickerItems.map {
            getSelectionKey(fromPickerData(it))
        })

        for (i in 0 until callLogCount) {
            if (selectedItemSet.size == selectedSelectionItems.size) {
                break
            }
            // Positions without a row are skipped.
            val item = adapter.listModel.getItem(i) ?: continue
            if (item.hasCallRecords()) {
                for (callLog in item.callLogGroup.firstCallLog.groupCallLogList.filterIsInstance<BaseCallLog>()) {
                    val actionData = toActionData(callLog)
                    val k = getSelectionKey(actionData)
                    // selectedItemSet keeps a key from being replaced again by a later row with
                    // the same number.
                    if (!pickerItemNumberSet.contains(k) && !selectedItemSet.contains(k) && selectedSelectionItems.containsKey(k)) {
                        selectedItemSet.add(k)
                        replaceSelection(k, item, actionData, true)
                    }
                }
            } else {
                val actionData = item.actionData
                val k = getSelectionKey(actionData)
                if (!pickerItemNumberSet.contains(k) && !selectedItemSet.contains(k) && selectedSelectionItems.containsKey(k)) {
                    selectedItemSet.add(k)
                    replaceSelection(k, item, actionData, false)
                }
            }
        }
    }

    /**
     * The plain cap is used as both the plural quantity and the message argument, whatever cap is
     * active. A null name is shown as an empty string.
     */
    private fun showMaxRecipientsDialog(name: String?) {
        val displayName = name ?: ""
        val hostFragment = hostHolder.host as CallLogPickerFragment2
        val hostContext = hostFragment.activityContext
        val builder = AlertDialog.Builder(hostContext, R.style.Dialer_Theme_DayNight_Dialog_Alert)
        val title = hostContext.resources.getString(R.string.can_not_start_group_chat)
        val params = builder
        params.setTitle(title)
        params.setMessage(hostContext.resources.getQuantityString(R.plurals.group_chat_max_recipient_exceed, maxSelectionCount,
            displayName, maxSelectionCount))
        builder.setPositiveButton(R.string.ok, ButtonClickListener(4))
        params.setCancelable(true)
        builder.create().show()
    }

    /**
     * In RCS mode the entry's RCS flag comes from checkRcsAbility on its number. The entry is
     * refused only in RCS mode, when all stored entries are RCS, the new entry is not RCS, and the
     * plain cap is reached. For example, with a plain cap of 10, 12 RCS entries and a non-RCS
     * newcomer, the dialog is shown and false is returned. No other limit is checked here.
     */
    fun tryToAdd(k: String, v: ListActionData, item: CallLogViewItem): Boolean {
        var isDataFromGroup = false
        if (isRcsMode) {
            isDataFromGroup = serviceContainer.getImsPickerImpl().checkRcsAbility(v.phoneNumber)
        }

        Logger2.d("CallLogPickerSelectionManager", "tryToAdd : $k, $isDataFromGroup")

        return if (isRcsMode && isOnlyRcsPickerData && !isDataFromGroup && selectedItems.size >= maxSelectionCount) {
            showMaxRecipientsDialog(v.actionData.displayName)
            false
        } else {
            storeSelection(k, item, v, isDataFromGroup)
            true
        }
    }

    /**
     * A store under an existing key overwrites both maps and adds the chip again. The chip label
     * is the display name, or the phone number when the name is null or empty, and the !! throws
     * if both are missing.
     */
    fun storeSelection(k: String, item: CallLogViewItem, v: ListActionData, isFromGroupCall: Boolean) {
        isOnlyRcsPickerData = if (selectedItems.isEmpty()) isFromGroupCall else isOnlyRcsPickerData && isFromGroupCall

        selectionWindow.addItem(
            k,
            v.actionData.displayName.orEmpty().ifEmpty { v.phoneNumber!! },
            isFromGroupCall,
            pickerItems.filter {
                it.isFixed == 1
            }.map {
                it.number
            }.contains(v.phoneNumber)
        )

        // The flag is written onto the entry so that areAllRcsSelected can recompute it after
        // removals.
        v.isRcsEnabled = isFromGroupCall
        selectedItems[k] = v
        selectedSelectionItems[k] = item

        refreshSelectionUi()
    }

    /**
     * Pushes the count to the host fragment and asks for bottom list padding only while the window
     * is visible and at least one entry is selected.
     */
    fun refreshSelectionUi() {
        val size = selectedItems.size
        warmNumberCache(selectedItems.values)
        with(hostHolder.host as CallLogPickerFragment2) {
            selectedCount = size
            updateSelectionState()
            val recyclerView = getRecyclerView()
            val needToShowBottomPadding = selectionManager.isSelectionWindowVisible && size != 0
            recyclerView.n(h_2(recyclerView, needToShowBottomPadding, 9))
        }
    }

    /**
     * Example: in RCS mode with a plain cap of 10, an RCS cap of 20 and only RCS entries stored,
     * this returns 20. Otherwise it returns 10.
     */
    fun getMaxSelectionCount(): Int {
        if (isRcsMode) {
            Logger2.d("CallLogPickerSelectionManager", "getMaxSelectionCount mIsOnlyRcsPickerData : $isOnlyRcsPickerData")
            if (isOnlyRcsPickerData) {
                return maxRcsSelectionCount
            }
        }
        return maxSelectionCount
    }

    /**
     * True when the selection is empty.
     */
    fun areAllRcsSelected(): Boolean {
        return selectedItems.values.all { it.isRcsEnabled }
    }

    companion object {
        @JvmStatic
        fun warmNumberCache(items: Collection<ListActionData>) {
            for (item in items) {
                PhoneNumberUtils.stripSeparators(item.phoneNumber).hashCode()
            }
        }

        @JvmStatic
        fun toActionData(callLog: BaseCallLog): ListActionData {
            return ListActionData().apply {
                val callLogNumber = callLog.number
                actionData.number = callLogNumber
                number = callLogNumber
                actionData.callerLabel = callLog.cachedFormattedNumber
                cachedLookupUri = callLog.cachedLookupUri
                actionData.displayName = when {
                    callLog.contactId == 0L -> {
                        when {
                            !TextUtils.isEmpty(callLog.tag) -> callLog.tag
                            TextUtils.isEmpty(callLog.cachedFormattedNumber) -> PhoneNumberUtils.formatNumber(callLog.number)
                            else -> PhoneNumberUtils.formatNumber(callLog.cachedFormattedNumber)
                        }
                    }
                    callLog.displayNameSource == 20 -> PhoneNumberUtils.formatNumber(callLog.cachedName)
                    else -> callLog.cachedName
                }

                actionData.cnapName = callLog.cnapName
                actionData.chatBotId = callLog.secCustom2
                actionData.e164Number = callLog.e164Number
                actionData.tag = callLog.tag
                presentation = callLog.numberPresentation
                actionData.type = callLog.callType
            }
        }

        @JvmStatic
        fun getSelectionKey(data: ListActionData): String {
            val key = PhoneNumberUtils.formatNumberToE164(PhoneNumberUtils.stripSeparators(data.phoneNumber), Locale.getDefault().country)
            return key ?: ""
        }
    }
}

/*
 * The number of a picked entry under the name the picker sets it by: the action data's phone
 * number, and the row's stored number (which a multi-number choice overrides when read back).
 */
private var app.action.ActionData.number: String?
    get() = phoneNumber
    set(value) { phoneNumber = value }
private var ListActionData.number: String?
    get() = getPhoneNumber()
    set(value) { setPhoneNumber(value) }

/*
 * The selection window's chip list under the names this manager uses: add (key, name, RCS, fixed)
 * = addSelection, remove by key = removeSelection, rename by key = renameItem (same parameters,
 * same order).
 */
private fun CallLogSelectionWindow.addItem(key: String, displayName: String, isRcsData: Boolean, isFixed: Boolean) =
    addSelection(key, displayName, isRcsData, isFixed)

private fun CallLogSelectionWindow.removeItem(key: String) = removeSelection(key)

private fun CallLogSelectionWindow.updateItemName(key: String, displayName: String) = renameItem(key, displayName)

/*
 * The recents adapter's model under the names this manager uses: the list model is the adapter's
 * controller (CallLogAdapterImpl), its checked items the controller's selection state, a row's
 * check = setItemSelected, a row = getItemAt, the call-log count = the controller's item count.
 * The host's limit toast is its error toast (type 3 reports the selection limit).
 */
private val CallLogAdapter.listModel: app.calllog10.CallLogAdapterImpl get() = controller

private val app.calllog10.CallLogAdapterImpl.checkedItems: app.calllog10.CallLogSelectionState get() = selection

private fun app.calllog10.CallLogSelectionState.setChecked(item: CallLogViewItem, checked: Boolean) =
    setItemSelected(item, checked)

private fun app.calllog10.CallLogAdapterImpl.getItem(position: Int): CallLogViewItem? = getItemAt(position)

private fun CallLogAdapter.getCallLogCount(): Int = controller.getItemCount()

private fun CallLogPickerFragment2.showLimitToast(type: Int) = showErrorToast(type)

/*
 * The host's steps after the selection count changes, as refreshSelectionUi names them: the selection
 * state shown is the count title ("3/10", or "select items" when none; updateTitle reads the
 * selectedCount just set). The list is the base view manager's recycler view.
 */
private fun CallLogPickerFragment2.updateSelectionState() = updateTitle()

private fun CallLogPickerFragment2.getRecyclerView() = recyclerView

/*
 * The names this manager reads elsewhere:
 * - a row's group id is its RCS icon index (sortIndex): -1 until the number's capability allows RCS
 *   (CallLogResultHandler's rcsIndex), so "!= -1" marks an RCS-capable row, the flag storeSelection keeps;
 * - the host's activity context is the view manager's context (the picker's activity);
 * - the contact repository's lookup-key reader is the app's phone lookup model (AppServices.numberLookupModel,
 *   getLookupKeyWithContactId: the contact's lookup key by contact id).
 */
private val CallLogViewItem.groupId: Int get() = sortIndex

private val CallLogPickerFragment2.activityContext: Context get() = context

private val app.calllog7.CallLogScope.repositories: app.phone.AppServices get() = modelSet

private fun app.phone.AppServices.getContactRepository(): app.data.PhoneLookupModel = numberLookupModel()

private val app.data.PhoneLookupModel.lookupKeys: app.data.PhoneLookupModel get() = this

private fun app.data.PhoneLookupModel.getLookupKey(contactId: String): String? = getLookupKeyWithContactId(contactId)
