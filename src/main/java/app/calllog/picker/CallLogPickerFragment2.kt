/*
 * Runs the call log list as a phone-number picker. In single pick a tapped row ends the activity
 * at once, returning its number as the result, or its PickerData through the picker fragment in
 * recipient mode. In selection mode, taps and long presses feed CallLogPickerSelectionManager,
 * whose bottom window lists the picks until submitResult returns them all. The constructor blocks
 * unselectable and fixed numbers; onViewCreated wires the search view, the selection window, the
 * pre-selected entries and, in recipient mode, an RCS capability load. saveState and restoreState
 * carry the selection, the blocked numbers and the search focus across recreation.
 */
package app.calllog.picker
import androidx.recyclerview.widget.H1
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver

import android.animation.ValueAnimator
import android.app.Activity
import androidx.recyclerview.widget.O1
import androidx.recyclerview.widget.P1
import androidx.recyclerview.widget.k
import androidx.recyclerview.widget.n
import app.calllog.picker.ToastHiddenCallback as ToastDismissCallback
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.Toast
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.common.FloatingFeatureUtil
import app.Logger2
import app.common.PhoneNumberHelper
import app.common.StatisticLogger
import app.PhoneNumbers
import app.action.ListActionData
import app.calllog4.CallLogViewItem
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.core.Single
import app.callhistory.ClickDispatcher2
import app.callhistory.DelegatingHolder
import app.calllog.JsonMapper
import app.calllog.animation.ViewAnimationUpdater
import app.calllog7.DispatchAdapter
import app.calllog7.RcsLoadCallback
import app.calls.FragmentHostActivity
import app.calls.PhoneUtils
import app.contactdata.ContactListQueryBuilder
import app.text.DebugLog
import app.delegate.HostHolder
import app.multiselect.MultiSelectionListener
import app.dialer.dialog.RecyclerScrollListener
import app.dialer.dialog.TaskDispatcher
import app.touch.SelectionTouchListener as DelegatingAdapter
import app.dispatch.Schedulers
import app.factory3.CallLogController
import app.factory3.CommonUtils
import app.ims.ImsUiManager as PropertySet
import androidx.appcompat.widget.setNotCallShowSoftInput
import app.calllog.picker.PickerQueryTextListener as SimContactDataSource
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import androidx.dynamicanimation.animation.FloatValueHolder
import app.ui2.InputMethodUtils
import app.ui2.ScreenUtils
import calllog.ui.CallLogListViewManager
import calllog.ui.OtherIdentifiable
import com.google.android.material.oneui.floatingactioncontainer.FloatingGroupLayout
import com.google.android.material.appbar.k0
import com.google.android.material.appbar.u
import com.samsung.android.dialer.R
import com.samsung.android.dialer.calllog.view.picker.CallLogSelectionWindow
import com.samsung.android.dialtacts.common.utils.format.PickerData
import com.samsung.android.dialtacts.common.widget.ContactSearchView
import search.highlight.HighlightHelper

/**
 * Built with the controller, the hosting picker fragment and the pick limits; maxCount and
 * maxRCSCount only reach the selection manager, while preSelectedData and unSelectableData only
 * shape the blocked list and the first selection.
 */
class CallLogPickerFragment2(callLog : CallLogController, context: Context, host: CallLogPickerFragment, val isSelectionMode: Boolean, maxCount: Int, maxRCSCount: Int,
                             val isRecipientMode: Boolean, preSelectedData: ArrayList<PickerData>?, unSelectableData: ArrayList<PickerData>?) : CallLogListViewManager(context, callLog) {

    companion object {

        private val LOG_TAG = "CallLogPickerViewManager"

        // A multi-number entry is split on ", " and trailing empty parts are dropped.
        fun getPhoneNumbers(listActionData: ListActionData): List<String> {
            val number = listActionData.phoneNumber
            var listPhoneNumbers: List<String>? = null
            if (number != null) {
                // With no multi-number marker the whole number is one entry and is not split.
                if (TextUtils.isEmpty(listActionData.actionData.multiNumbers)) {
                    listPhoneNumbers = listOf(number)
                } else {
                    val splitArray = number.split(", ")
                    if (splitArray.isNotEmpty()) {
                        // Walks back from the end to the last non-empty part and keeps everything
                        // up to it: "111, 222, " splits into ["111", "222", ""], the walk skips ""
                        // and stops on "222", nextIndex() is then 1, so take(2) gives ["111",
                        // "222"].
                        val iterator = splitArray.listIterator(splitArray.size)
                        while (iterator.hasPrevious()) {
                            if (!iterator.previous().isEmpty()) {
                                listPhoneNumbers = splitArray.take(iterator.nextIndex() + 1)
                                break
                            }
                        }
                    }
                }
            }
            // A null number, or one whose parts are all empty, leaves the list null and so yields
            // an empty list.
            return listPhoneNumbers ?: emptyList()
        }
    }
    val isAttCarrier: Boolean = "ATT".equals(CscFeatureUtil.getOperatorCode(), true)
    val preSelectedList: List<PickerData>? = preSelectedData
    /**
     * Read by updateTitle and updateMenuItemsVisibility, so it must match the selection before
     * either runs.
     */
    var selectedCount: Int = 0
    /**
     * Row index of the last long press in selection mode.
     */
    var lastPressedPosition: Int = 0
    /**
     * Count of the pre-selected entries handed in; it is saved and restored with the state.
     */
    var alreadySelectedSize: Int = 0
    var searchView: ContactSearchView? = null
    /** The hosting picker fragment, which holds the voice search launcher (ClickDispatcher2 kind 16). */
    val pickerFragment: CallLogPickerFragment = host
    /**
     * While this is set, showErrorToast shows nothing new; ToastDismissCallback is registered on
     * it with this manager.
     */
    @JvmField
    var toast: Toast? = null
    /**
     * Formatting-stripped numbers that cannot be picked; the same list is the adapter's
     * blockedNumbers, and toPickerData marks matching entries as fixed.
     */
    var disabledList: List<String> = emptyList()
    /**
     * Together with a focused search field, makes saveState record state 2 instead of 1, which
     * restoreState answers by hiding the keyboard.
     */
    var hadSearchFocus = false
    val selectionManager: CallLogPickerSelectionManager
    val uniqueNumbers = HashSet<String>()

    /**
     * Registered with the list in setupFloatingLayouts.
     */
    val scrollListener = RecyclerScrollListener(2, this)

    init {
        // Created first, before any list set-up; it gets HostHolder(this), which is why
        // onViewCreated can cast hostHolder.owner back to this class.
        selectionManager = CallLogPickerSelectionManager(context, this, callLog, adapter, HostHolder(this), isRecipientMode, maxCount, maxRCSCount)
        setTabletLayout(false)
        // The picker always uses one pane and follows the selection mode it was given.
        adapter.controller.twoPane = false
        adapter.controller.selection.selectionMode = isSelectionMode
        // Numbers whose stripping yields null are dropped, so the blocked list holds only non-null
        // stripped numbers.
        val fixedList = ArrayList<String>()
        if (unSelectableData != null) {
            unSelectableData.forEach {
                PhoneNumbers.stripFormatting(it.number)?.let { number ->
                    fixedList.add(number)
                }
            }
        }
        // Only entries with isFixed == 1 are blocked; other pre-selected entries stay selectable
        // and are added to the selection in onViewCreated.
        preSelectedData?.forEach {
            if (it.isFixed == 1) {
                PhoneNumbers.stripFormatting(it.number)?.let { number ->
                    fixedList.add(number)
                }
            }
        }
        disabledList = fixedList
        // The adapter and disabledList share one list object, so both see the same numbers until
        // restoreState replaces them.
        adapter.controller.blockedNumbers = fixedList
        adapter.setPaused(true)
        adapter.controller.selection.highlighter = HighlightHelper(context.getColor(R.color.dialtacts_color_primary_dark))
    }

    /**
     * The picker shows its count through updateTitle and its menu through
     * updateMenuItemsVisibility, so the base action-mode refresh does nothing here.
     */
    override fun refreshActionMode() = Unit

    override fun setupSatelliteTipViewManager() {
    }

    /**
     * Each time the view resumes, expanded rows are collapsed and the list is redecorated and
     * rebound.
     */
    override fun onResumeView() {
        adapter.collapseAll()
        updateListDecoration()
        notifyAdapterChanged()
    }

    /**
     * The search view rises to the medium elevation while content overlaps it and drops to the
     * small one otherwise.
     */
    override fun onOverlapChanged(hasShadow: Boolean) {
        searchView?.elevation = if (hasShadow) {
            context.resources.getDimension(R.dimen.sesl_figma_elevation_md)
        } else {
            context.resources.getDimension(R.dimen.sesl_figma_elevation_sm)
        }
    }

    /**
     * The !! makes a missing call_log_picker_floating_layout throw; the bottom layout and the
     * picker's own floating layout get slot providers 0 and 1.
     */
    override fun setupFloatingLayouts() {
        super.setupFloatingLayouts()
        bottomLayout.apply {
            l(false, true)
            A(false, false)
            setFloatingSlotProvider(EmptyListProvider(0))
        }
        (context as Activity).findViewById<FloatingGroupLayout>(R.id.call_log_picker_floating_layout)!!.apply {
            A(false, false)
            setFloatingSlotProvider(EmptyListProvider(1))
        }
        toolbarLayout.l(false, true)
        recyclerView.k(scrollListener)
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        val callLogContainer = view.findViewById<FrameLayout>(R.id.recycler_view_call_log_container)
        val searchView = view.findViewById<ContactSearchView>(R.id.tw_search_view)!!
        searchView.findViewById<ViewGroup>(R.id.search_bar)!!.apply {
            clipChildren = false
            clipToPadding = false
        }
        searchView.elevation = searchView.resources.getDimensionPixelSize(R.dimen.contact_list_search_elevation).toFloat()
        // The field starts expanded but unfocused, so the keyboard does not open when the picker
        // appears.
        searchView.setIconified(false)
        searchView.setIconifiedByDefault(false)
        searchView.clearFocus()
        ContactSearchView.subscribeSearch(searchView, searchView.context)
        searchView.findViewById<View>(R.id.search_voice_btn)?.setOnClickListener(ClickDispatcher2(16, this))
        // Enter acts as search, and the keyboard never switches to the full-screen extract editor,
        // even in landscape.
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH or EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_FLAG_NO_FULLSCREEN)
        // Query changes go to PickerQueryTextListener kind 7 with the view and this manager.
        searchView.setOnQueryTextListener(SimContactDataSource(7, searchView, this))
        recyclerView.k(RecyclerScrollListener(1, searchView))
        searchView.setDisplayMode(0)
        val layoutParams = searchView.layoutParams as ViewGroup.LayoutParams
        // Width comes from getSearchViewWidth: either a fixed dimension or MATCH_PARENT on narrow
        // displays.
        layoutParams.width = getSearchViewWidth()
        searchView.layoutParams = layoutParams
        bottomLayout.b(listOf(searchView.blurTargetView))
        searchView.autoCompleteTextView.setOnFocusChangeListener(UserChoiceNotifier(0, searchView, this))
        // Stored only after set-up; until then onOverlapChanged, setVisibleState,
        // updateProjectionMenu and saveState see null and skip their search view steps.
        this.searchView = searchView
        // !! throws if the layout has no call_log_picker_window; the window is set before the
        // pre-selected entries are added below.
        val bottom_sheet = view.findViewById<CallLogSelectionWindow>(R.id.call_log_picker_window)!!
        selectionManager.selectionWindow = bottom_sheet
        // The RCS icon type is pushed only in RCS mode; other modes keep the window's default.
        if (selectionManager.isRcsMode) {
            val rcsFeature = selectionManager.controller.callLogModel().providers
            selectionManager.selectionWindow.setRcsIconType(rcsFeature.rcsSettings.iconType())
        }
        val selectionWindow = selectionManager.selectionWindow
        selectionWindow.setListener(DelegatingHolder(8, selectionManager))

            // Pre-selected entries, fixed ones included, are converted with fromPickerData and
            // added in one batch. isOnlyRcsPickerData then records whether every selected entry is
            // RCS, and alreadySelectedSize records the count handed in: 3 entries give 3 even if
            // one is fixed.
            if (!preSelectedList.isNullOrEmpty()) {
                val action_data_list = arrayListOf<ListActionData>()
                preSelectedList.mapTo(action_data_list) { selectionManager.fromPickerData(it)}
                selectionManager.pickerItems = preSelectedList
                selectionManager.addAll(action_data_list)
            selectionManager.isOnlyRcsPickerData = selectionManager.areAllRcsSelected()
            val hostHolder = selectionManager.hostHolder
            val count = preSelectedList.size
            CallLogPickerSelectionManager.warmNumberCache(action_data_list)
            (hostHolder.owner as CallLogPickerFragment2).alreadySelectedSize = count
            // Runs once, after the whole batch is added.
            selectionManager.refreshSelectionUi()
        }
        // The RCS capability map is read on the scheduler provider's thread and delivered on the
        // main thread, with RcsLoadCallback kind 1 as the success consumer and kind 2 as the error
        // consumer. The observer joins the recipient model's disposables, so disposing them drops
        // a result that has not yet arrived.
        if (isRecipientMode) {
            val recipientModel = PickerInjection.recipientModel()
            val injectData = recipientModel.injectData
            val contactListQueryBuilder = injectData.modelSet.contactModel().queryBuilder as ContactListQueryBuilder
            // JsonMapper kind 22 reads the RCS capability map from a contact source and an RCS source
            // (ContactResultMarkerHolder): the query builder's own contact and IMS sources.
            val callback = JsonMapper(22, contactlistdata.ContactResultMarkerHolder(contactListQueryBuilder.contactSource, contactListQueryBuilder.imsSource))
            val task = Single.fromCallable(callback as java.util.concurrent.Callable<Any>)
            val single = CommonUtils.subscribeOnScheduler(injectData.schedulerProvider, task).observeOn(Schedulers.mainThread())
            val observer = ConsumerSingleObserver(DispatchAdapter(17, RcsLoadCallback(recipientModel, 1)), DispatchAdapter(18, RcsLoadCallback(recipientModel, 2)))
            single.subscribe(observer)
            recipientModel.disposables.add(observer)
        }

        recyclerView.P1 = DelegatingAdapter(this)
        if (FloatingFeatureUtil.isSupportSpen()) {
            // The multi-selection listener is attached only where isSupportSpen reports support.
            recyclerView.O1 = MultiSelectionListener(2, this)
        }
    }

    /**
     * In selection mode, every number of the row must pass isNumbersValid, including all members
     * of a multi-number row, and the row must have an item; otherwise error toast 2 shows and
     * nothing is selected.
     */
    override fun onItemClick(view: View, i: Int) {
        val listActionData = adapter.controller.getInfoAt(i) ?: return
        if (isSelectionMode) {
            val item = adapter.controller.getItemAt(i)
            if (isNumbersValid(getPhoneNumbers(listActionData)) && item != null) {
                selectionManager.setSelected(listActionData, item, i)
                return
            }
            showErrorToast(2)
            return
        }
        // Outside selection mode phoneNumber must not be null, or !! throws; a valid number ends
        // the pick at once.
        if (isNumbersValid(listOf(listActionData.phoneNumber!!))) {
            if (isRecipientMode) {
                // Recipient mode returns a one-entry PickerData list through the fragment instead
                // of an activity result.
                pickerFragment.returnPickedData(listOf(toPickerData(listActionData)))
                return
            }
            val phoneNumber = listActionData.phoneNumber
            Logger2.secure("CallLogPickerFragment", "phoneNumber : $phoneNumber")
            // Single pick returns the number unstripped under NUMBER, unlike submitResult, which
            // strips punctuation.
            val intent = Intent().putExtra("NUMBER", phoneNumber)
            val activity = pickerFragment.requireActivity()
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        } else {
            showErrorToast(2)
        }
    }

    /**
     * A long press only ever selects: toggleSelection is asked for true, so an already marked row
     * stays marked. The event counts as handled in every mode.
     */
    override fun onItemLongClick(view: View, i: Int): Boolean {
        if (isSelectionMode) {
            lastPressedPosition = i
            recyclerView.H1 = true
            toggleSelection(i, true)
            view.isPressed = false
        }
        return true
    }

    // Only acts when the item's checked state differs from the requested one.
    fun toggleSelection(index: Int, trueSelect: Boolean) {
        val listActionData = adapter.controller.getInfoAt(index) ?: return
        val actionModel = adapter.controller.getItemAt(index) ?: return
        // For example, trueSelect true on a marked row, or false on an unmarked one, returns
        // without change.
        if (trueSelect && actionModel.isMarked || !trueSelect && !actionModel.isMarked) {
            return
        }
        if (isNumbersValid(getPhoneNumbers(listActionData))) {
            selectionManager.setSelected(listActionData, actionModel, index)
        } else {
            // Builds a new toast every time, so, unlike showErrorToast, repeated presses each show
            // one.
            Toast.makeText(context, R.string.phone_number_is_not_valid, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Compact layouts use the landscape width dimension. If the display is narrower than the
     * chosen width, e.g. 360 px against 400 px, the field takes MATCH_PARENT; otherwise it takes
     * exactly that width.
     */
    fun getSearchViewWidth(): Int {
        val activity = context as Activity
        val dimen = if (PhoneUtils.shouldUseCompactLayout(activity)) R.dimen.picker_search_width_landscape else R.dimen.picker_search_width
        return if (ScreenUtils.getDisplayWidth(context) < activity.resources.getDimensionPixelSize(dimen)) {
            ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            activity.resources.getDimensionPixelSize(dimen)
        }
    }

    override fun onDestroyView() {
        // The IMS listener is removed before the base tears the view down.
        PickerInjection.recipientModel().unregisterImsListener()
        super.onDestroyView()
    }

    fun updateTitle() {
        // "Select items" shows only when nothing is selected and the app bar is visible. Otherwise
        // the count shows against the limit: 3 of 10 reads "3/10", and 0 with a hidden app bar
        // reads "0/10".
        val default = if (selectedCount == 0 && !isAppBarHidden()) {
            context.getString(R.string.select_items)
        } else {
            "$selectedCount/${selectionManager.maxSelectionCount}"
        }
        // A null text view makes this a no-op.
        pickerFragment.floatingSelectedCountTextView?.text = default
    }

    /**
     * Copies the name, number and contact id, and sets rcsData to 1 or 0 from isRcsEnabled.
     */
    fun toPickerData(data: ListActionData): PickerData {
        val pickerData = PickerData()
        pickerData.name = data.actionData.name
        pickerData.number = data.phoneNumber
        pickerData.contactId = data.actionData.contactId
        val lookupUri = data.cachedLookupUri
        if (lookupUri != null) {
            // The lookup key is path segment 2: for a path contacts/lookup/<key>/<id> it is <key>,
            // re-encoded because pathSegments are decoded. Shorter paths leave the key unset and
            // only log it.
            if (lookupUri.pathSegments.size.let { it > 2 }) {
                pickerData.lookupKey = Uri.encode(lookupUri.pathSegments[2])
            } else {
                Logger2.info(LOG_TAG, "lookup uri segment size is not greater than 2")
            }
        }
        pickerData.rcsData = if (data.isRcsEnabled) 1 else 0
        DebugLog.logFlag("convertToPickerData : isRcsEnabled : ", LOG_TAG, data.isRcsEnabled)
        // An entry whose number is in the blocked list is returned as fixed.
        if (disabledList.contains(data.phoneNumber)) {
            pickerData.isFixed = 1
        }
        return pickerData
    }

    override fun showCallLogTip(type: calllog.ui.CallLogTipType) = Unit

    fun getDirectListing(): Boolean = true

    override fun setVisibleState(visible: Boolean) {
        // While the search box holds text the visibility request is ignored, so the base cannot
        // change the list's visibility during a search.
        if (searchView?.query?.isNullOrEmpty() == false) {
            return
        }
        super.setVisibleState(visible)
    }

    override fun updateCallLogs(listActionData: List<CallLogViewItem>) {
        super.updateCallLogs(listActionData)
        // Called after the base has stored the new rows, so the selection manager sees the new
        // list; setAllItems does the same.
        selectionManager.updateForCallLogsChange()
    }

    override fun setAllItems(listActionData: List<CallLogViewItem>) {
        super.setAllItems(listActionData)
        selectionManager.updateForCallLogsChange()
    }

    override fun collapseAppBar() {
        pickerFragment.appBarLayout?.u(false)
    }

    /** The picker is a screen of its own, not a tab: as the blocked list's manager, it always counts as visible. */
    override fun isCallLogFragmentVisible(): Boolean = true

    /**
     * With no app bar the chain yields null, which never equals 4, so the bar counts as shown.
     */
    override fun isAppBarHidden(): Boolean {
        return pickerFragment.appBarLayout?.k0?.a?.and(4) == 4
    }

    fun isNumbersValid(numbers: List<String>): Boolean {
        // Outside recipient mode an empty list passes; otherwise every number must be callable, so
        // one bad member of a multi-number row fails the whole row.
        if (!isRecipientMode) {
            return numbers.isNullOrEmpty() || numbers.all { PhoneUtils.isCallableNumber(it) }
        }
        // In recipient mode the check goes to the recipient policy's manager and its result is
        // negated; the cast throws if the policy is not an ImsUiManager.
        val isNumberValid = PickerInjection.recipientModel().injectData.modelSet.recipientPolicy() as PropertySet
        return !isNumberValid.decoratedUiFactory.hasInvalidNumbers(numbers)
    }

    /**
     * Only one toast shows at a time: while toast is set, calls do nothing. Type 3 shows the limit
     * message with maxSelectionCount, in recipient or contact wording; 2 and every other type show
     * the invalid-number text.
     */
    fun showErrorToast(errorType: Int) {
        if (toast == null) {
            val context = context
            val str: String = when (errorType) {
                3 -> context.getString(
                    if (isRecipientMode) R.string.cant_add_more_recipients else R.string.max_available_contacts_count,
                    selectionManager.maxSelectionCount
                )
                else -> context.getString(R.string.phone_number_is_not_valid)
            }
            toast = Toast.makeText(context, str, Toast.LENGTH_SHORT)
            toast?.addCallback(ToastDismissCallback(this))
            toast?.show()
        }
    }

    fun showSelectionWindow() {
        val selectionManager = selectionManager
        // Returns at once when the window is already visible, so nothing is posted twice.
        if (selectionManager.isSelectionWindowVisible) {
            return
        }
        val selectionWindow = selectionManager.selectionWindow
        selectionWindow.visibility = View.VISIBLE
        val recyclerView = recyclerView
        // The posted h_2 task gets true only when at least one entry is selected.
        if (selectionManager.selectedItems.size != 0) {
            recyclerView.n(androidx.core.widget.h_2(recyclerView, true, 9))
        } else {
            recyclerView.n(androidx.core.widget.h_2(recyclerView, false, 9))
        }
    }

    fun hideSelectionWindow() {
        val selectionManager = selectionManager
        if (!selectionManager.isSelectionWindowVisible) {
            return
        }
        val selectionWindow = selectionManager.selectionWindow
        selectionWindow.visibility = View.GONE
        val recyclerView = recyclerView
        // Hiding always posts the task with false.
        recyclerView.n(androidx.core.widget.h_2(recyclerView, false, 9))
    }

    /**
     * The icon fades from 1 to 0 over 100 ms. If the search view's width differs from its
     * parent's, a spring animates the width to match. Equal widths skip the spring.
     */
    fun animateSearchIcon(searchView: ContactSearchView) {
        val searchIcon = searchView.findViewById<View>(R.id.search_mag_icon)
        val alphaAnimator = ValueAnimator.ofFloat(1.0f, 0.0f).apply {
            duration = 100L
            addUpdateListener(ViewAnimationUpdater(searchIcon, 3))
            addListener(SearchViewAnimatorListener(searchView, 1))
        }
        alphaAnimator.start()

        // The picker keeps its floating bottom bar gone (0 px wide), so the field springs to the
        // full width it takes once focused: its parent's.
        val fullWidth = (searchView.parent as View).width
        // heightDelta holds the width gap in px: a 300 px field under a 360 px parent gives -60,
        // and the spring runs from 300 to 360.
        val heightDelta = searchView.width - fullWidth
        if (heightDelta != 0) {
            createSpringAnimation().apply {
                // SlideWidthCallback kind 0 gets this manager for the spring's end.
                addEndListener(SlideWidthCallback(0, this@CallLogPickerFragment2))
                setStartValue(searchView.width.toFloat())
                animateToFinalPosition(fullWidth.toFloat())
            }
        }
    }

    fun createSpringAnimation(): SpringAnimation {
        // The holder's start of 0 is overridden by setStartValue in animateSearchIcon.
        return SpringAnimation(FloatValueHolder(0f)).apply {
            spring = SpringForce().apply {
                // A damping ratio of 1 is critical damping, so the width settles without
                // overshoot; the stiffness of 1200 sets how fast.
                setDampingRatio(1.0f)
                setStiffness(1200.0f)
            }
            addUpdateListener(androidx.core.widget.a0_2(1, this@CallLogPickerFragment2))
        }
    }

    /**
     * The steps after the selection changed (a row checked or unchecked, an RCS add stored): the count title is
     * refreshed, the rows are rebound so their check boxes show the selection, and the host's menu is rebuilt, so
     * items that follow the selection are up to date.
     */
    fun onSelectionChanged() {
        updateTitle()
        notifyAdapterChanged()
        (context as Activity).invalidateOptionsMenu()
    }

    /** The picker's done (submitResult) and cancel items, kept by its options menu (TagMenuItemListener kind 1). */
    var primaryMenuItem: MenuItem? = null
    var secondaryMenuItem: MenuItem? = null

    /**
     * Both items are shown only in multiple pick, done once a row is selected. This picker has no
     * bottom navigation bar, so done stands in the toolbar in every layout.
     */
    fun updateMenuItemsVisibility() {
        primaryMenuItem?.isVisible = isSelectionMode && selectedCount != 0
        secondaryMenuItem?.isVisible = isSelectionMode
    }

    fun submitResult() {
        // Logged before either return path.
        StatisticLogger.sendLog("310", "1855")
        // Picker-data mode hands PickerData back through the picker fragment. Otherwise
        // punctuation-stripped numbers are returned as the activity result.
        val pickerMode = isRecipientMode
        // Entries come back in the order in which the selectedItems map yields its values.
        val selectedItems = selectionManager.selectedItems.values
        if (pickerMode) {
            val newDetails = ArrayList<PickerData>(selectedItems.size)
            for (selectedItem in selectedItems) {
                newDetails.add(toPickerData(selectedItem))
            }
            pickerFragment.returnPickedData(newDetails.toList())
        } else {
            val newDetails = ArrayList<String?>(selectedItems.size)
            for (selectedItem in selectedItems) {
                // Each number is stripped of punctuation; a null result stays in the list as null.
                newDetails.add(PhoneNumberHelper.stripPunctuation(selectedItem.phoneNumber))
            }
            val phoneNumberList = newDetails.toList()
            Logger2.debug("CallLogPickerFragment", "phoneNumberList : $phoneNumberList")
            val result = Intent().putStringArrayListExtra("NUMBER", ArrayList(phoneNumberList))
            val activity = pickerFragment.requireActivity()
            // -1 is Activity.RESULT_OK.
            activity.setResult(-1, result)
            activity.finish()
        }
    }

    fun updateBottomPadding(padding: Int) {
        // The list's own bottom padding is added, so 48 px of padding plus a 24 px dimension gives
        // 72; the footer is refreshed only when this total changes.
        val bottomPadding = padding + context.resources.getDimensionPixelSize(R.dimen.call_log_list_bottom_padding)
        if (adapter.footerExtraHeight != bottomPadding) {
            adapter.footerExtraHeight = bottomPadding
            adapter.refreshFooter()
        }
    }

    override fun updateProjectionMenu() {
        recyclerView.S0(ScreenUtils.isMinHeight320(context as Activity))
        val handler = selectionManager.selectionWindow
        // Task kind 24 of the selection manager runs 500 ms later; restoreState posts the same
        // task.
        handler.postDelayed(TaskDispatcher(24, selectionManager), 500L)
        if (searchView != null) {
            val params = searchView?.layoutParams as ViewGroup.LayoutParams
            // A focused field keeps full width; an unfocused one goes back to getSearchViewWidth
            // for the new configuration.
            params.width = if (searchView?.hasFocus() == true) {
                ViewGroup.LayoutParams.MATCH_PARENT
            } else {
                getSearchViewWidth()
            }
            searchView?.layoutParams = params
        }
    }

    override fun saveState(bundle: Bundle) {
        super.saveState(bundle)
        val selectedItems = selectionManager.selectedItems.values
            // An empty selection writes no list, which restoreState reads back as null and skips.
            if (!selectedItems.isNullOrEmpty()) {
                bundle.putParcelableArrayList("KEY_SAVE_LIST_ACTION_DATA", ArrayList(selectedItems))
            }
        bundle.putInt("KEY_ALREADY_SELECTED_SIZE", alreadySelectedSize)
        bundle.putStringArrayList("KEY_DISABLED_LIST", disabledList as ArrayList<String>?)
        // Always true here, so restoreState always applies the 2500 hold.
        bundle.putBoolean("KEY_PICKER_MODE", true)
        // Only fixed pre-selected entries are saved; the value is null when preSelectedList is
        // null.
        bundle.putParcelableArrayList("KEY_PRE_SELECTED_LIST", preSelectedList?.filter { it.isFixed == 1 }?.let { ArrayList(it) })
        // 0 means no field or no focus, 1 means focused, and 2 means focused after hadSearchFocus
        // was set.
        val searchViewState = when {
            searchView == null || searchView?.autoCompleteTextView == null -> {
                0
            }
            searchView?.autoCompleteTextView?.isFocused == true && hadSearchFocus -> 2
            searchView?.autoCompleteTextView?.isFocused == true -> 1
            else -> 0
        }
        bundle.putInt("KEY_SEARCH_VIEW_STATE", searchViewState)
    }

    override fun restoreState(bundle: Bundle) {
        super.restoreState(bundle)
        var searchView1 = searchView
        alreadySelectedSize = bundle.getInt("KEY_ALREADY_SELECTED_SIZE")
        // A missing list restores as empty, and the adapter gets that same list back.
        disabledList = bundle.getStringArrayList("KEY_DISABLED_LIST") ?: emptyList()
        adapter.controller.blockedNumbers = disabledList
        selectionManager.pickerItems = preSelectedList ?: emptyList()
        // The class loader must be set before the parcelable list is read, or ListActionData
        // cannot be unmarshalled.
        bundle.classLoader = ListActionData::class.java.classLoader
        val savedSelectedList = bundle.getParcelableArrayList("KEY_SAVE_LIST_ACTION_DATA", ListActionData::class.java)
        // Restored picks are added in one batch, and the same delayed window task as in
        // updateProjectionMenu is posted.
        if (savedSelectedList != null) {
            selectionManager.addAll(savedSelectedList)
            val selectionWindow = selectionManager.selectionWindow
            selectionWindow.postDelayed(TaskDispatcher(24, selectionManager), 500L)
            selectionManager.isOnlyRcsPickerData = selectionManager.areAllRcsSelected()
        }

        selectionManager.refreshSelectionUi()

        if (searchView1 != null) {
            when (bundle.getInt("KEY_SEARCH_VIEW_STATE")) {
                1, 2 -> {
                    // A field not yet laid out waits for LayoutChangeListener kind 1; a laid-out
                    // one animates its icon if already focused, or else takes focus.
                    if (!searchView1.isLaidOut || searchView1.isLayoutRequested) {
                        searchView1.addOnLayoutChangeListener(LayoutChangeListener(1, this, searchView1))
                    } else if (isSearchFocused()) {
                        animateSearchIcon(searchView1)
                    } else {
                        searchView1.requestFocus()
                    }

                    // State 2 hides the keyboard after a delay; setNotCallShowSoftInput gets true
                    // only for state 1.
                    if (bundle.getInt("KEY_SEARCH_VIEW_STATE") == 2) {
                        InputMethodUtils.hideSoftInputDelayed(searchView1)
                    }
                    searchView1.searchAutoComplete.setNotCallShowSoftInput(bundle.getInt("KEY_SEARCH_VIEW_STATE") == 1)
                }
                else -> searchView1.clearFocus()
            }
            (context as FragmentHostActivity).onSetupFinished()
        }
        if (bundle.getBoolean("KEY_PICKER_MODE", false)) {
            PickerInjection.dialerModel().holdUpdates(2500)
        }
    }

    /**
     * True only when the field is visible and its text box has focus; a null view gives false.
     */
    fun isSearchFocused(): Boolean {
        return searchView?.visibility == View.VISIBLE && searchView?.autoCompleteTextView?.hasFocus() == true
    }
}

/** The search field's focus handler under the name this file gives it (FocusChangeHandler kind 0: target this view manager). */
private typealias UserChoiceNotifier = FocusChangeHandler

/** The base list view manager's floating bottom bar and toolbar under the names the picker uses. */
private val CallLogListViewManager.bottomLayout: com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout
    get() = floatingBottomLayout

private val CallLogListViewManager.toolbarLayout: com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout
    get() = floatingToolbarLayout

/** The base's tablet-layout flag (isEnabled: DeviceSpec's tablet UI, read by the background and decoration set-up). */
private fun CallLogListViewManager.setTabletLayout(enabled: Boolean) {
    isEnabled = enabled
}

/**
 * What the picker reaches its injected parts through: its controller (the host). The recipient
 * model is the controller's CallLogPickerImpl (RcsLoadCallback: the members the picker calls on it,
 * injectData and unregisterImsListener, are that class's).
 */
private val CallLogPickerFragment2.PickerInjection: CallLogController
    get() = host

/** The recipient picker's RCS side (the controller's imsPickerImpl). */
private fun CallLogController.recipientModel(): app.calllog7.CallLogPickerImpl = getImsPickerImpl()

/** The recipient model's subscriptions (its pickerDisposable, which the controller's end() disposes). */
private val app.calllog7.CallLogPickerImpl.disposables: io.reactivex.rxjava3.disposables.CompositeDisposable
    get() = pickerDisposable

/** Whether the picked entry takes RCS (1) or not (0): PickerData's isRcsData. */
private var PickerData.rcsData: Int
    get() = isRcsData
    set(value) {
        isRcsData = value
    }

/** The contact list model the app services hand out (getContactListModel). */
private fun app.phone.AppServices.contactModel(): app.contactdata.ContactListDataSource = getContactListModel()

/** The contact list model's query builder (its cacheSource, as ContactListDataLoader reads it). */
private val app.contactdata.ContactListDataSource.queryBuilder: Any?
    get() = cacheSource

/** The picker scope's schedulers. */
private val app.calllog7.CallLogScope.schedulerProvider: Schedulers
    get() = schedulers

/*
 * The picker's remaining names for things that exist:
 * - a row's multi numbers: a group-call row keeps its members' numbers joined by ", " in its number (as the call
 *   history's group entries read them), and its group call id says it is one; so the id stands for the multi-number
 *   string's presence;
 * - the RCS chip icon type of the selection window: the list scope's RCS helper's type (CallLogHelper.getRcsType, the
 *   icon type rows get once their number allows RCS);
 * - the recipient policy: the IMS UI manager's RCS message manager (the kept app.rcs.manager copy), whose
 *   isAllRcsCapable is the "any recipient invalid" check (true for an empty list, a null entry, or a recipient that
 *   normalizes to nothing), as app.datasource's hasInvalidRecipient does it;
 * - the restore hold: on a picker-mode restore the list loads the rows it held (2500, the saved-visible default) in
 *   one load, CallLogListImpl.restoreCallLogs.
 */
private val app.action.ActionData.multiNumbers: String?
    get() = groupId

/**
 * The controller's dependency scope serves as the call log model.
 */
private fun CallLogController.callLogModel(): app.calllog7.CallLogScope = dependencies

/**
 * Returns the scope itself.
 */
private val app.calllog7.CallLogScope.providers: app.calllog7.CallLogScope
    get() = this

private val app.calllog7.CallLogScope.rcsSettings: calllog3.CallLogHelper
    get() = rcsState

private fun calllog3.CallLogHelper.iconType(): Int = getRcsType()

private fun app.phone.AppServices.recipientPolicy(): Any? = getImsUiManager()

private val PropertySet.decoratedUiFactory: app.rcs.manager.RcsMessageManager
    get() = callbackProxy

private fun app.rcs.manager.RcsMessageManager.hasInvalidNumbers(numbers: List<String>): Boolean = isAllRcsCapable(numbers)

/**
 * The controller's list implementation serves as the dialer model.
 */
private fun CallLogController.dialerModel(): app.calllog7.CallLogListImpl = getListImpl()

private fun app.calllog7.CallLogListImpl.holdUpdates(count: Int) = restoreCallLogs(count)
