/*
 * Runs the call log list as a picker that returns phone numbers to its caller, either one number
 * per tap or a multi-selection gathered in a selection window. Taps and long presses check the
 * numbers through areAllNumbersAllowed, then either finish the activity with a result or hand the
 * item to CallLogPickerSelectionManager, which owns the selected items. Numbers that were
 * pre-selected or fixed are punctuation-stripped, kept in disabledNumbers and shared with the list
 * helper. initView must run before the selection window, search view or bottom navigation are
 * used, and saveState and restoreState carry the selection across recreation.
 */
package app.calllog.picker

import android.app.Activity
import calllog.ui.CallLogJoiner
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.WindowInsets
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.view.ViewCompat
import app.calendar.CalendarLayoutUtils
import app.calendar.InputMethodUtils
import app.calllog6.CallLogListViewManager
import app.common.FloatingFeatureUtil
import app.Logger2
import app.common.PhoneNumberHelper
import app.common.StatisticLogger
import app.contacts.list.ContactQueryBuilder
import app.contacts.list.DataLoadCallable
import app.contacts.source.CallbackDispatcher
import app.contacts5.ContactsHelper
import app.action.ListActionData
import app.ims.ImsUiManager
import app.insets.InsetsAnimationCallback
import app.callhistory.DelegatingHolder
import app.menu2.SystemBarsInsetsCallback
import app.phone.PhoneUtils
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import app.rx.RxHelper
import app.search.OnQueryTextListener
import app.selection2.DragSelectionHandler
import app.selection2.SelectionCallbacks
import app.tags.MenuItemHandler
import app.text.DebugLog
import app.view.ViewRef
import calllog.action.CallLogController
import calllog3.CallbackAdapter
import calllog3.FunctionAdapter
import calllog3.RcsDataLoadHandler
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.samsung.android.dialer.R
import com.samsung.android.dialer.calllog.view.picker.CallLogSelectionWindow
import com.samsung.android.dialtacts.common.utils.format.PickerData
import com.samsung.android.dialtacts.common.widget.ContactSearchView
import com.samsung.android.dialtacts.common.widget.MaxHeightScrollView
import com.samsung.android.dialtacts.util.CscFeatureUtil
import dialer.BundleExtras

/**
 * The list starts in selection mode with row actions turned off; initialPickerData supplies the
 * chips shown on first open, and preSelectedList only feeds the disabled numbers.
 */
internal class CallLogPickerViewManager(callLogController: CallLogController, context: Context, listener: CallLogJoiner, isMultiSelect: Boolean, maxSelectionCount: Int, maxRcsSelectionCount: Int, isPickerDataMode: Boolean, initialPickerData: ArrayList<PickerData>?, preSelectedList: ArrayList<PickerData>?) : CallLogListViewManager(callLogController, context) {
    /**
     * The hash and the size below describe the preset chips built in initView; both are saved and
     * restored with the state.
     */
    private var alreadySelectedHash: Int = 0
    private val initialPickerData: List<PickerData>?
    private val isAttOperator: Boolean
    private val isMultiSelect: Boolean
    private val isPickerDataMode: Boolean
    val selectedNumbers: MutableSet<String>
    val selectionAdapter: CallLogPickerSelectionManager
    val callLogJoiner: CallLogJoiner
    private var alreadySelectedSize: Int = 0
    private var bottomNavigationView: BottomNavigationView? = null
    /**
     * Punctuation-stripped numbers; the same list goes to the list helper and is read by
     * toPickerData to mark results as fixed.
     */
    private var disabledNumbers: List<String>? = null
    /**
     * Together with the layout check, this decides whether updateBottomNavVisibility shows the
     * bottom navigation.
     */
    var isSelectionEnabled: Boolean = false
    var pendingState: Int = 0
    private var searchView: ContactSearchView? = null
    /**
     * Position of the last long-pressed row.
     */
    private var selectedPosition: Int = 0
    /**
     * While this holds a toast, showErrorToast shows nothing new.
     */
    var toast: Toast? = null

    init {
        this.callLogJoiner = listener
        this.isMultiSelect = isMultiSelect
        this.isPickerDataMode = isPickerDataMode
        this.initialPickerData = initialPickerData
        selectionAdapter = CallLogPickerSelectionManager(context, this, callLogController, mAdapter, ViewRef(this), isPickerDataMode, maxSelectionCount, maxRcsSelectionCount)
        selectedNumbers = HashSet()
        isAttOperator = "ATT".equals(CscFeatureUtil.getImsOpStyle(), ignoreCase = true)
        isNormalMode = false
        val listHelper = mAdapter.listHelper
        // The selection state gets an empty checked-id set so the picker never starts with rows
        // checked.
        listHelper.isActionEnabled = false
        val selectionState = listHelper.selectionState
        selectionState.isSelectionMode = true
        selectionState.checkedIds = HashSet()
        // Pre-selected and fixed numbers are shown as disabled in the list.
        val numbers = ArrayList<String>()
        if (preSelectedList != null) {
            // mapNotNull drops any entry whose stripped number is null, so it is not disabled.
            numbers.addAll(preSelectedList.mapNotNull { PhoneNumberHelper.stripPunctuation(it.number) }.toList())
        }
        if (initialPickerData != null) {
            // Only initial entries with isFixed == 1 are disabled; the rest remain selectable
            // chips.
            numbers.addAll(initialPickerData.filter { it.isFixed == 1 }.mapNotNull { PhoneNumberHelper.stripPunctuation(it.number) }.toList())
        }
        disabledNumbers = numbers
        listHelper.disableNumberList = numbers
    }

    fun updateBottomNavVisibility() {
        val bnv = bottomNavigationView
        if (bnv != null) {
            // The navigation shows only while selection is enabled and the activity is not in
            // compact layout, so a compact screen hides it even during selection.
            bnv.visibility = if (isSelectionEnabled && !PhoneUtils.isCompactLayout(context as Activity)) View.VISIBLE else View.GONE
        }
        // Menu items are refreshed even when the navigation view has not been created yet.
        updateMenuItemsVisibility()
    }

    // submitResult, primaryMenuItem, secondaryMenuItem and updateMenuItemsVisibility moved to CallLogPickerFragment2 (built).

    override fun showBraveLor() {
    }

    override fun setEmptyMessageVisible(isVisible: Boolean) {
        super.setEmptyMessageVisible(isVisible)
        // The list and the empty message are never visible together.
        recyclerView.visibility = if (isVisible) View.GONE else View.VISIBLE
    }

    override fun hideSearchKeyboard() {
        val sv = searchView
        if (sv != null && sv.visibility == View.VISIBLE) {
            val sv2 = searchView
            // The keyboard is hidden only when the search view is both visible and focused.
            if (sv2 != null && sv2.hasFocus()) {
                InputMethodUtils.hideSoftInputIfShown(recyclerView)
            }
        }
    }

    override fun onItemClick(view: View, position: Int) {
        val detail = mAdapter.listHelper.getDetailAt(position) ?: return
        // In multi-select mode a tap changes the selection instead of returning a result, and a
        // number that fails the check shows the invalid-number toast.
        if (isMultiSelect) {
            val item = mAdapter.listHelper.getItem(position)
            if (areAllNumbersAllowed(extractNumbers(detail)) && item != null) {
                selectionAdapter.addSelectedItem(detail, item, position)
            } else {
                showErrorToast(2)
            }
            return
        }
        // A single tap checks only the one number, and it throws if the detail has no number.
        if (!areAllNumbersAllowed(listOf(detail.getNumber()!!))) {
            showErrorToast(2)
            return
        }
        if (isPickerDataMode) {
            val phoneNumberList = listOf(toPickerData(detail))
            // Picker-data mode returns a one-element PickerData list through the joiner instead of
            // an activity result.
            callLogJoiner.submitPickerData(phoneNumberList)
        } else {
            val number = detail.getNumber()
            Logger2.debug("CallLogPickerFragment", "phoneNumber : $number")
            val intent = Intent().putExtra("NUMBER", number)
            val activity = callLogJoiner.activity
            // -1 is Activity.RESULT_OK; the number goes back under the "NUMBER" extra and the
            // picker closes.
            activity.setResult(-1, intent)
            activity.finish()
        }
    }

    override fun onItemLongClick(view: View, position: Int): Boolean {
        if (isMultiSelect) {
            // A long press starts selection at that row, but only in multi-select mode; true is
            // returned even in single mode, which consumes the press.
            selectedPosition = position
            recyclerView.selectionStarted = true
            toggleSelection(position, true)
            view.setPressed(false)
        }
        return true
    }

    override fun initView(view: View) {
        super.initView(view)
        val searchContainer = view.findViewById<FrameLayout>(R.id.search_container)
        val onlyImsTv = view.findViewById<MaxHeightScrollView>(R.id.only_ims_message)
        val sv = view.findViewById<View>(R.id.search_view) as ContactSearchView
        // The search field stays expanded but unfocused, so the keyboard does not open on entry.
        sv.setIconified(false)
        sv.setIconifiedByDefault(false)
        sv.clearFocus()
        sv.setImeOptions(301989891)
        sv.setOnQueryTextListener(OnQueryTextListener(sv, 19, this))
        searchView = sv
        val selectionWindow = view.findViewById<CallLogSelectionWindow>(R.id.call_log_selection_window)!!
        selectionAdapter.selectionWindow = selectionWindow
        if (selectionAdapter.isOnlyRcsPicker) {
            // An RCS-only picker sets the window icon from whether RCS is available at the moment.
            selectionWindow.setRcsIconType(selectionAdapter.sessionProvider.rcsHelper().injected.rcsSettings.isRcsAvailable())
        }
        selectionAdapter.selectionWindow.setListener(DelegatingHolder(8, selectionAdapter))
        // Preset picker data becomes action data and chips. The count and hash are written through
        // the manager's view reference, so they land on whichever manager that reference holds.
        if (!initialPickerData.isNullOrEmpty()) {
            val newDetails = ArrayList<ListActionData?>(initialPickerData.size)
            for (pickerData in initialPickerData) {
                newDetails.add(selectionAdapter.pickerDataToActionData(pickerData))
            }
            val actionDataList = newDetails.toList()
            selectionAdapter.pickerDataList = initialPickerData
            selectionAdapter.addAll(actionDataList)
            selectionAdapter.allRcs = selectionAdapter.isAllRcs()
            val presetCount = initialPickerData.size
            val presetHash = CallLogPickerSelectionManager.hashOfData(actionDataList)
            val viewManager = selectionAdapter.viewRef.view as CallLogPickerViewManager
            viewManager.alreadySelectedSize = presetCount
            viewManager.alreadySelectedHash = presetHash
            selectionAdapter.updateTitleAndDoneButton()
        }
        val bnv = view.findViewById<BottomNavigationView>(R.id.bottom_navigation_view)!!
        // The callback is given the system bars with the display cutout as one inset type, and the
        // IME as another.
        bnv.setWindowInsetsAnimationCallback(SystemBarsInsetsCallback(bnv, WindowInsets.Type.systemBars() or WindowInsets.Type.displayCutout(), WindowInsets.Type.ime()))
        bottomNavigationView = bnv
        if (isMultiSelect) {
            updateBottomNavVisibility()
            // Only multi-select mode listens for navigation item selections; single mode hides the
            // bar.
            bottomNavigationView?.setOnItemSelectedListener(MenuItemHandler(8, this))
        } else {
            bnv.visibility = View.GONE
        }
        // Picker-data mode starts an asynchronous contact query. Its disposable goes into the
        // helper's disposables, and onDestroy calls clear() on that helper.
        if (isPickerDataMode) {
            val callLogHelper2 = presenter.callLogHelper()
            val injected = callLogHelper2.injected
            val contactQuery = injected.modelSet.getDataRepository().contactQuery as ContactQueryBuilder
            val loadContacts = CallbackDispatcher(DataLoadCallable(contactQuery), 2)
            val createObserver = RxHelper.createObserver(injected.scheduler, loadContacts)
            val overridden = createObserver.subscribeOn(ContactsHelper.overrideScheduler)
            val errorHandler = RcsDataLoadHandler(callLogHelper2, 0)
            val onSuccess = FunctionAdapter(28, errorHandler)
            val successHandler = RcsDataLoadHandler(callLogHelper2, 1)
            val onError = CallbackAdapter(2, successHandler)
            val disposable = ConsumerSingleObserver(onSuccess, onError)
            overridden.subscribe(disposable)
            callLogHelper2.disposables.add(disposable)
        }
        recyclerView.selectionCallbacks = SelectionCallbacks(6, this)
        if (FloatingFeatureUtil.isSupportSpen()) {
            recyclerView.dragSelectionHandler = DragSelectionHandler(5, this)
        }
        if (InputMethodUtils.isAccessoryKeyboardConnected()) {
            // Each time insets change, adjustSelectionWindow runs again, so the window appears or
            // disappears as the keyboard and bars change.
            ViewCompat.setOnApplyWindowInsetsListener(rootView.rootView, InsetsAnimationCallback(18) { adjustSelectionWindow() })
        } else {
            ViewCompat.setOnApplyWindowInsetsListener(rootView.rootView, InsetsAnimationCallback(18, this::adjustSelectionWindow))
        }
    }

    override fun onResume() {
        super.onResume()
        // The manager's task is posted to the window with a 500 ms delay, giving the window time
        // to lay out first.
        selectionAdapter.selectionWindow.postDelayed(androidx.lifecycle.E_2(28, selectionAdapter), 500L)
        updateBottomNavVisibility()
    }

    override fun onDestroy() {
        val callLogController = presenter
        if (callLogController != null) {
            // The presenter can be null here, so the helper is reached only when it exists.
            callLogController.callLogHelper().clear()
        }
        super.onDestroy()
    }

    override fun saveState(outState: Bundle) {
        super.saveState(outState)
        val selectedItemMap = selectionAdapter.selectedItems
        if (!selectedItemMap.isEmpty()) {
            // The selected items are saved only when some exist, and restoreState skips adding
            // when the key is missing.
            outState.putParcelableArrayList("KEY_SAVE_LIST_ACTION_DATA", ArrayList(selectedItemMap.values))
        }
        outState.putInt("KEY_ALREADY_SELECTED_SIZE", alreadySelectedSize)
        outState.putInt("KEY_ALREADY_SELECTED_HASH", alreadySelectedHash)
        // The cast expects the stored list to be an ArrayList, as it is when the constructor or
        // restoreState sets it.
        outState.putStringArrayList("KEY_DISABLED_LIST", disabledNumbers as ArrayList<String>?)
        outState.putBoolean("KEY_PICKER_MODE", true)
        val pickerList = if (initialPickerData != null) ArrayList<PickerData>(initialPickerData.filter { it.isFixed == 1 }) else null
        outState.putParcelableArrayList("KEY_PRE_SELECTED_LIST", pickerList)
    }

    override fun restoreState(savedInstanceState: Bundle) {
        super.restoreState(savedInstanceState)
        // Missing keys read as 0, and a missing disabled list becomes an empty list.
        alreadySelectedSize = savedInstanceState.getInt("KEY_ALREADY_SELECTED_SIZE")
        alreadySelectedHash = savedInstanceState.getInt("KEY_ALREADY_SELECTED_HASH")
        var disabledList: List<String>? = savedInstanceState.getStringArrayList("KEY_DISABLED_LIST")
        if (disabledList == null) {
            disabledList = emptyList()
        }
        disabledNumbers = disabledList
        mAdapter.listHelper.disableNumberList = disabledList
        val picker = initialPickerData ?: emptyList()
        val pickerList = picker
        selectionAdapter.pickerDataList = pickerList
        // The class loader must be set before the parcelables are read, or ListActionData entries
        // cannot be unmarshalled.
        savedInstanceState.setClassLoader(ListActionData::class.java.classLoader)
        val actionData = if (Build.VERSION.SDK_INT >= 33) {
            BundleExtras.getActionDataList(savedInstanceState)
        } else {
            @Suppress("DEPRECATION")
            savedInstanceState.getParcelableArrayList<ListActionData>("KEY_SAVE_LIST_ACTION_DATA")
        }
        if (actionData != null) {
            selectionAdapter.addAll(actionData)
            // Restored chips get the same delayed task as onResume, and the RCS flag is recomputed
            // from them.
            selectionAdapter.selectionWindow.postDelayed(androidx.lifecycle.E_2(28, selectionAdapter), 500L)
            selectionAdapter.allRcs = selectionAdapter.isAllRcs()
        }
        selectionAdapter.updateTitleAndDoneButton()
    }

    override fun setCallLogs(allList: List<*>) {
        super.setCallLogs(allList)
        // The selection manager is updated after the base class has replaced the list, so it sees
        // the new rows.
        selectionAdapter.updateForCallLogsChange()
    }

    override fun setCallLogList(list: ArrayList<*>) {
        super.setCallLogList(list)
        selectionAdapter.updateForCallLogsChange()
    }

    override fun setSearchQuery(query: String) {
        val sv = searchView
        if (sv != null && sv.visibility == View.VISIBLE) {
            // Passing false only fills the field and does not submit the query.
            sv.setQuery(query, false)
        }
    }

    fun showErrorToast(errorType: Int) {
        if (toast == null) {
            // Type 3 reports the selection limit, with wording for picker-data mode or for file
            // sharing; every other type shows the invalid-number message. A duration of 0 is
            // Toast.LENGTH_SHORT.
            val t = if (errorType == 3) {
                val msgRes = if (isPickerDataMode) R.string.selection_limit_picker_data_fmt else R.string.selection_limit_share_file_fmt
                Toast.makeText(context, context.getString(msgRes, selectionAdapter.getSelectionLimit()), 0)
            } else {
                Toast.makeText(context, R.string.invalid_number, 0)
            }
            // The callback is attached before show, and the field is set afterwards, which blocks
            // further toasts from then on.
            t.addCallback(ToastHiddenListener(this))
            t.show()
            toast = t
        }
    }

    fun showSelectionWindow() {
        // The window and the action bar change only when visibility actually changes, so repeated
        // calls do nothing.
        if (selectionAdapter.selectionWindow.visibility != View.VISIBLE) {
            selectionAdapter.selectionWindow.visibility = View.VISIBLE
            callLogJoiner.actionBarController?.show()
        }
    }

    fun hideSelectionWindow() {
        if (selectionAdapter.selectionWindow.visibility == View.VISIBLE) {
            selectionAdapter.selectionWindow.visibility = View.GONE
            callLogJoiner.actionBarController?.hide()
        }
    }

    // Hides the selection window when it no longer fits between the window insets.
    fun adjustSelectionWindow() {
        // Without an accessory keyboard the window is always shown, and in landscape it is always
        // hidden. Otherwise the required height is checked against the free height. Example: a
        // 2000 px decor with a 100 top and 900 bottom inset leaves 1000. The window capped at 300
        // plus a 150 action bar, a 20 margin, a 120 search view and a 16 margin needs 606, so it
        // shows. With a visible 500 px navigation bar it needs 1106, so it hides.
        if (!InputMethodUtils.isAccessoryKeyboardConnected()) {
            showSelectionWindow()
            return
        }
        val viewContext = context
        if (CalendarLayoutUtils.isLandscape(viewContext)) {
            hideSelectionWindow()
            return
        }
        val activity = viewContext as Activity
        val decorView = activity.getWindow().getDecorView()
        val windowInsets = ViewCompat.getRootWindowInsets(decorView)
        // When the root insets are not available yet, the window is shown.
        if (windowInsets != null) {
            val compatInsets = windowInsets.getInsets(15)
            val windowHeight = selectionAdapter.selectionWindow.height
            val maxHeight = viewContext.getResources().getDimensionPixelSize(R.dimen.call_log_selection_window_max_height)
            val safeHeight = Math.min(windowHeight, maxHeight)
            var requiredHeight = safeHeight + (callLogJoiner.actionBarController?.actionBarHeight ?: 0) + viewContext.getResources().getDimensionPixelSize(R.dimen.call_log_selection_window_top_margin) + searchView!!.height + viewContext.getResources().getDimensionPixelSize(R.dimen.sc_call_box_margin_top)
            val bnv = bottomNavigationView
            if (bnv != null && bnv.visibility == View.VISIBLE) {
                requiredHeight += bnv.height
            }
            if (decorView.height - compatInsets.bottom - compatInsets.top < requiredHeight) {
                hideSelectionWindow()
                return
            }
        }
        showSelectionWindow()
    }

    fun toggleSelection(position: Int, isSelected: Boolean) {
        val detail = mAdapter.listHelper.getDetailAt(position) ?: return
        val item = mAdapter.listHelper.getItem(position)
        // The call does nothing when the row is already in the requested state, so dragging across
        // rows does not flip rows that are already marked.
        if (item == null || (isSelected && item.isMarked) || (!isSelected && !item.isMarked)) {
            return
        }
        if (areAllNumbersAllowed(extractNumbers(detail))) {
            selectionAdapter.addSelectedItem(detail, item, position)
        } else {
            // This path shows a plain toast directly and bypasses showErrorToast and its toast
            // field.
            Toast.makeText(context, R.string.invalid_number, 0).show()
        }
    }

    /**
     * In picker-data mode the whole list is rejected when callbackProxy.isAllRcsCapable returns true, and
     * presenter must be non-null. Otherwise every number must pass isValidPhoneNumber, so an empty
     * list is allowed.
     */
    fun areAllNumbersAllowed(numbers: List<String>): Boolean {
        if (isPickerDataMode) {
            // Both presenter and its helper are asserted non-null, so calling this before a
            // presenter is set throws.
            val helper = presenter!!.callLogHelper()!!
            val imsUiManager = helper.injected.modelSet.getImsUiManager() as ImsUiManager
            if (imsUiManager.callbackProxy.isAllRcsCapable(numbers)) {
                return false
            }
            return true
        }
        return numbers.all { PhoneUtils.isValidPhoneNumber(it) }
    }

    fun toPickerData(detail: ListActionData): PickerData {
        val pickerData = PickerData()
        pickerData.name = detail.actionData.name
        pickerData.number = detail.getPhoneNumber()
        pickerData.contactId = detail.actionData.contactId
        val lookupUri = detail.cachedLookupUri
        if (lookupUri != null) {
            // The lookup key is the third path segment, URL-encoded. For example, a path of
            // /contacts/lookup/abc/7 gives "abc".
            if (lookupUri.getPathSegments().size > 2) {
                pickerData.lookupKey = Uri.encode(lookupUri.getPathSegments().get(2))
            } else {
                Logger2.warn("CallLogPickerViewManager", "lookup uri segment size is not greater than 2")
            }
        }
        // The RCS flag and isFixed are encoded as 1 or 0, and isFixed stays at its default unless
        // the number matches a disabled one.
        pickerData.isRcsData = if (detail.isRcsEnabled) 1 else 0
        DebugLog.log("convertToPickerData : isRcsEnabled : ", "CallLogPickerViewManager", detail.isRcsEnabled)
        val list = disabledNumbers
        // The detail's number is compared to the disabled list exactly as stored, with no further
        // normalising.
        if (list != null && list.contains(detail.getNumber())) {
            pickerData.isFixed = 1
        }
        return pickerData
    }

    companion object {
        fun extractNumbers(detail: ListActionData): List<String> {
            // Without a source number the whole string is one number. With one, the string is
            // split on ", " and trailing empty pieces are dropped. For example, "123, 456, " gives
            // ["123", "456"], and "" gives an empty list.
            val numStr = detail.getPhoneNumber() ?: return emptyList()
            if (TextUtils.isEmpty(detail.actionData.sourceNumber)) {
                return listOf(numStr)
            }
            val tokens = numStr.split(", ")
            var lastIndex = -1
            val lastNonEmpty: List<String>
            if (tokens.isEmpty()) {
                lastNonEmpty = emptyList()
            } else {
                val iterator = tokens.listIterator(tokens.size)
                while (iterator.hasPrevious()) {
                    if (iterator.previous().length != 0) {
                        // After previous(), nextIndex() is the index of the element just returned,
                        // so take(lastIndex + 1) keeps everything up to the last non-empty piece.
                        lastIndex = iterator.nextIndex()
                        break
                    }
                }
                lastNonEmpty = if (lastIndex == -1) emptyList() else tokens.take(lastIndex + 1)
            }
            return lastNonEmpty.toList()
        }
    }
}
