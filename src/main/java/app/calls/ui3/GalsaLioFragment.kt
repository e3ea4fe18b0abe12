/*
 * Shows a list of call history items from the presenter, lets the user select up to five rows at
 * once, and passes the selected recordings to report or cancel-report dialogs. The presenter owns
 * the items and two id sets. Taps and drag-selection toggle ids in those sets, then the row is
 * rebound and the selection action mode is refreshed. Selected ids are saved as a long array and
 * restored before the presenter initializes. An OK result for request 5 or 6 filters the selected
 * recording paths by size and opens one of two dialogs. onDestroyView detaches the layout listener
 * and clears the presenter's subscriptions.
 */
package app.calls.ui3
import android.util.TypedValue
import com.samsung.android.dialer.R

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.L0
import androidx.recyclerview.widget.W1
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.samsung.android.dialtacts.common.widget.BorderlessRoundedCornerView
import com.samsung.android.dialtacts.common.widget.RoundedCornerRecyclerView
import app.dialog.AlertDialogParams
import app.calendar.CalendarLayoutUtils
import app.calendar.ScreenUtils
import app.calllog.ui.CallMessageHolder
import app.calls.ui.CallItemHelper
import app.calls.ui.ConfirmDialogClickListener
import app.calls.ui.DialogButtonClickListener
import app.calls.ui2.DeleteCallDialogListener
import app.Logger2
import app.dialer.listeners.ActionClickListener
import app.dialer.search2.DeleteDialogButtonListener
import app.dialer.search2.DispatchingLayoutChangeListener
import app.dialog.DialogBuilder
import app.dialog3.CheckBoxToggleListener
import app.layoutlisteners.MultiLayoutListener
import app.listeners.ItemClickListener
import app.network.SearchTarget
import app.phone.ViewAccessibilityDelegate
import app.place.review.CallUtils
import app.place.review.RallaTorUtils
import recycler.LongPressSelectionListener as MultiSelectionListener
import app.tags.MenuItemHandler
import app.view.walk.ViewAccessibility
import call.history.CallLogItem
import io.reactivex.rxjava3.disposables.CompositeDisposable
import galsalio.KisaGalsaLioHistoryPresenter
import galsalio.GalsaLioView
import com.samsung.android.sem.semSetButtonShapeEnabled

/**
 * Acts as the presenter's view, as the long-press selection listener and as the drag-selection
 * callback target, so list, presenter and dialogs all report back to this one instance.
 */
class GalsaLioFragment : Fragment(), GalsaLioView, MultiSelectionListener, app.selection2.e0_2, app.calls.ui.ReportSelectionHost {
    /**
     * Must be assigned before onViewCreated runs, since the adapter, the saved-selection restore
     * and the intent loading all read it there.
     */
    lateinit var presenter: KisaGalsaLioHistoryPresenter
    lateinit var historyAdapter: GalsaLioHistoryAdapter
    lateinit var historyListView: RoundedCornerRecyclerView

    lateinit var historyActivity: View
    lateinit var bottomNavigationContainer: View
    lateinit var bottomNavigationView: BottomNavigationView
    lateinit var bottomNavigationInfoContainer: View
    /**
     * Stays null until startSelectionActionMode runs, so the safe calls below do nothing while no
     * action mode has been started.
     */
    var actionModeCallback: SelectionActionModeCallback? = null

    /**
     * Records the row most recently toggled by onItemSelectionChanged.
     */
    var lastSelectedPosition: Int = 0
    /**
     * Read from the same dimension that startSelectionActionMode reads again, so unless this field
     * is changed the two heights match.
     */
    var bottomNavigationHeight = Logger2.d().resources.getDimensionPixelSize(R.dimen.research_bottom_navigation_container_height)
    /**
     * Used by applyBottomMargin as the list's only non-zero margin.
     */
    var bottomMargin = 0
    var savedOffset = 0
    var scaleFactor: Float = 0f
    var hasPendingUpdate = false
    /**
     * Stays true unless a saved selection was restored in onViewCreated.
     */
    var shouldResetSelection: Boolean = true
    lateinit var layoutChangeListener: DispatchingLayoutChangeListener

    companion object {
        @JvmStatic
        fun applyBottomMargin(fragment: GalsaLioFragment) {
            // Sets left, top and right to zero and only the bottom to bottomMargin. Assigning
            // layoutParams back makes the list lay out again with the new margin.
            val layoutParams = fragment.historyListView.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.setMargins(0, 0, 0, fragment.bottomMargin)
            fragment.historyListView.layoutParams = layoutParams
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        historyActivity = view
        view.findViewById<View>(R.id.history_container)
        // Each lookup with !! throws at once if the inflated layout lacks that id, instead of
        // failing later in a listener.
        bottomNavigationContainer = this.historyActivity.findViewById<View>(R.id.bottom_navigation_container)!!
        bottomNavigationInfoContainer = this.bottomNavigationContainer.findViewById<View>(R.id.bottom_navigation_info_container)!!
        bottomNavigationView = this.bottomNavigationContainer.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!
        val actionButtonListener = this.bottomNavigationContainer.findViewById<View>(R.id.bnv_action_button_listener)!!
        val actionButtonText = this.bottomNavigationContainer.findViewById<TextView>(R.id.bnv_action_button_text)
        val actionButtonContainer = this.bottomNavigationContainer.findViewById<BorderlessRoundedCornerView>(R.id.bottom_navigation_action_button_container)!!
        bottomNavigationContainer.visibility = View.VISIBLE
        bottomNavigationView.setOnItemSelectedListener(MenuItemHandler(4, this))
        actionButtonListener.contentDescription = this.resources.getString(R.string.add)
        ViewAccessibility.setAccessibilityDelegate(actionButtonListener, ViewAccessibilityDelegate(10, this))
        actionButtonListener.setOnClickListener(ActionClickListener(25, this))
        bottomNavigationView.menu.findItem(R.id.bnv_action_button).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        if (RallaTorUtils.isReportPhishingSettingAvailable()) {
            bottomNavigationView.menu.findItem(R.id.bnv_check_delete_history).isVisible = true
            bottomNavigationView.menu.findItem(R.id.bnv_check_delete_history).setShowAsAction(2)
            // The extra info row, its layout listener and the button shape are set up only when
            // the report-phishing setting is available. Otherwise this block is skipped and the
            // selection action mode starts further down.
            bottomNavigationInfoContainer.viewTreeObserver.addOnGlobalLayoutListener(
                MultiLayoutListener(3, this)
            )
            bottomNavigationInfoContainer.visibility = View.VISIBLE
            actionButtonText.semSetButtonShapeEnabled(true)
        }
        actionButtonContainer.setRoundedCorners(12)
        actionButtonContainer.setRoundedCornerColor(this.requireContext().getColor(R.color.bgcolor))
        val listView = this.requireView().findViewById<View>(R.id.history_recycler_view) as RoundedCornerRecyclerView
        historyListView = listView
        listView.layoutManager = LinearLayoutManager(this.context)
        historyListView.W1 = this
        historyListView.K0(true)
        (historyListView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        historyListView.itemAnimator = null
        historyListView.J0(this.requireContext().getColor(R.color.bgcolor))
        historyListView.setRoundedCorners(15)
        historyListView.setRoundedCornerColor(15, this.requireContext().getColor(R.color.bgcolor))
        historyListView.L0()
        // Kept in a field so onDestroyView can remove the same instance from the list.
        layoutChangeListener = DispatchingLayoutChangeListener(9, this)
        historyListView.addOnLayoutChangeListener(layoutChangeListener)
        historyListView.M0(ScreenUtils.isTallScreen(this.activity))
        val adapter = GalsaLioHistoryAdapter(this.requireContext(), layoutInflater, presenter)
        historyAdapter = adapter
        historyListView.setAdapter(historyAdapter)
        // Reset on every view creation, so a restore from an earlier instance cannot leak into a
        // fresh one.
        shouldResetSelection = true
        // Restores ids saved by onSaveInstanceState under the same key, before initialize, and
        // records that the selection must not be reset.
        savedInstanceState?.getLongArray("LIST_VIEW_INSTANCE_STATE")?.let {
            presenter.addSelectedIds(it)
            shouldResetSelection = false
        }
        if (!RallaTorUtils.isReportPhishingSettingAvailable()) {
            startSelectionActionMode()
        }
        // The launching intent is handed over before initialize, so its data is in place when the
        // presenter starts.
        presenter.loadIntentData(this.requireActivity().intent)
        presenter.initialize()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the toolbar home button is handled, by closing the activity. Returning false lets
        // other handlers process any other item.
        return if (item.itemId == android.R.id.home) {
            this.requireActivity().finish()
            true
        } else {
            false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Logger2.x("GalsaLioFragment", "onCreateView")
        return inflater.inflate(R.layout.kisa_spam_report_list, container, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The value -1 is Activity.RESULT_OK. A cancelled or failed result, or any other request
        // code, only reaches the superclass call.
        if (requestCode == 5 && resultCode == -1) {
            handleAddedResult()
        } else if (requestCode == 6 && resultCode == -1) {
            handleRemovedResult()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Repeats the tall-screen check from onViewCreated, because a configuration change can
        // change the screen shape.
        historyListView.M0(ScreenUtils.isTallScreen(this.activity))
    }

    // The list's long-press drag selection (RecyclerView.W1) reports through e0_2: each row the finger
    // passes over, the start of the drag, and the lift.
    override fun p(parent: RecyclerView, view: View, position: Int, id: Long) = onItemSelected(parent, view, position, id)

    override fun u(x: Int, y: Int) = onLongPressMultiSelectionStarted()

    /**
     * The drag end carries no positions, so -1 is passed for both. The handler below does not read
     * them.
     */
    override fun b() = onLongPressMultiSelectionEnded(-1, -1)

    override fun onLongPressMultiSelectionStarted() {
        Logger2.x("GalsaLioFragment", "onLongPressMultiSelectionStarted")
    }

    override fun onLongPressMultiSelectionEnded(startPosition: Int, endPosition: Int) {
        Logger2.x("GalsaLioFragment", "onLongPressMultiSelectionEnded")
        // Refreshes the action mode once after a whole drag, rather than waiting only on per-row
        // changes.
        actionModeCallback?.updateSelection()
    }

    override fun onDestroyView() {
        historyListView.removeOnLayoutChangeListener(layoutChangeListener)
        // The three disposable containers are cleared, not disposed. Clearing cancels their
        // subscriptions but leaves them usable if a new view is created.
        presenter.usableHeight = 1
        (presenter.bottomView as CompositeDisposable).clear()
        (presenter.disposables as CompositeDisposable).clear()
        (presenter.headerView as CompositeDisposable).clear()
        super.onDestroyView()
    }

    override fun onPause() {
        Logger2.x("GalsaLioFragment", "onPause")
        super.onPause()
    }

    override fun onItemSelected(parent: RecyclerView?, view: View?, position: Int, id: Long) {
        // The position indexes the presenter's item list directly, so the list must match what the
        // adapter shows or the lookup returns the wrong item or throws.
        val itemId = ((presenter.items as ArrayList<*>)[position] as CallLogItem).id
        val adapter = presenter.adapter as HashSet<Long>
        val selectedItems = presenter.selectedIds as HashSet<Long>
        // Toggle rule: an id in presenter.adapter is removed from both sets, and a new id is added
        // to both unless the limit is hit. With five ids already selected, tapping a sixth row
        // adds it to presenter.adapter, shows the toast, then removes it again, leaving both sets
        // unchanged.
        if (!adapter.contains(itemId)) {
            adapter.add(itemId)
            if (!selectedItems.contains(itemId)) {
                // At most five items can be selected at once
                if (selectedItems.size >= 5) {
                    (presenter.recyclerView as GalsaLioFragment).showSelectionLimitToast()
                    adapter.remove(itemId)
                } else {
                    selectedItems.add(itemId)
                }
            }
        } else {
            adapter.remove(itemId)
            selectedItems.remove(itemId)
        }
        // Runs on every branch, including a rejected sixth selection, so the row is rebound and
        // the action mode refreshed either way.
        onItemSelectionChanged(position)
    }

    fun onItemSelectionChanged(position: Int) {
        // Rebinding only this row lets its checked state follow the id sets without redrawing the
        // whole list.
        historyAdapter.notifyItemChanged(position)
        lastSelectedPosition = position
        actionModeCallback?.updateSelection()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        val selectedIds = presenter.selectedIds as HashSet<Long>
        // Copies the set into an array sized to match. The order follows HashSet iteration, which
        // the restore does not depend on.
        val idsArray = LongArray(selectedIds.size)
        var index = 0
        for (id in selectedIds) {
            idsArray[index] = id.toLong()
            index++
        }
        // Uses the key that onViewCreated reads back.
        outState.putLongArray("LIST_VIEW_INSTANCE_STATE", idsArray)
    }

    fun handleAddedResult() {
        // Drops every recording over five megabytes. For example, with three selected recordings
        // and one over the limit, two paths remain. The sizes differ, so the report dialog opens
        // with those two. When nothing is dropped, including an empty selection, the selection
        // dialog opens instead.
        val selectedRecordingPaths = presenter.getSelectedRecordingPaths()
        val filteredRecordingPaths = ArrayList<String>()
        for (path in selectedRecordingPaths) {
            if (!presenter.isRecordOverFiveMb(path)) {
                filteredRecordingPaths.add(path)
            }
        }
        if (selectedRecordingPaths.size != filteredRecordingPaths.size) {
            showReportDialog(filteredRecordingPaths, true)
        } else {
            showSelectionDialog(filteredRecordingPaths, true)
        }
    }

    /**
     * Same filtering as handleAddedResult, with isAdding false so both dialogs show their removal
     * texts and handle removal.
     */
    fun handleRemovedResult() {
        val selectedRecordingPaths = presenter.getSelectedRecordingPaths()
        val filteredRecordingPaths = ArrayList<String>()
        for (path in selectedRecordingPaths) {
            if (!presenter.isRecordOverFiveMb(path)) {
                filteredRecordingPaths.add(path)
            }
        }
        if (selectedRecordingPaths.size != filteredRecordingPaths.size) {
            showReportDialog(filteredRecordingPaths, false)
        } else {
            showSelectionDialog(filteredRecordingPaths, false)
        }
    }

    fun startSelectionActionMode() {
        // Reuses an existing callback so repeated calls do not build a second one.
        var actionModeCallback = this.actionModeCallback
        if (actionModeCallback == null) {
            // The last argument is the bottom navigation height's share of the two heights
            // combined. With both at 100 px, this is 100 / (100 + 100) = 0.5. The division is in
            // floating point because height is a Float.
            actionModeCallback = SelectionActionModeCallback(
                this.requireActivity() as androidx.appcompat.app.AppCompatActivity,
                presenter,
                historyAdapter,
                bottomNavigationContainer,
                SearchTarget(this),
                HistoryAnimationListener(this, 1),
                HistoryAnimationListener(this, 0),
                // Share of the bottom navigation height in the combined height
                Logger2.d().resources.getDimensionPixelSize(R.dimen.research_bottom_navigation_container_height).toFloat()
                    .let { height -> height / (bottomNavigationHeight + height) }
            )
        }
        this.actionModeCallback = actionModeCallback
        this.requireActivity().startActionMode(this.actionModeCallback)
    }

    fun showSelectionLimitToast() {
        Toast.makeText(this.context, this.requireContext().getText(R.string.kisa_spam_report_list_max_selection_alert), Toast.LENGTH_SHORT).show()
    }

    /**
     * Opened only when some selected recordings were over the size limit. The positive button
     * receives just the remaining paths.
     */
    fun showReportDialog(recordingPaths: ArrayList<String>, isAdding: Boolean) {
        val context = this.requireContext()
        val builder = DialogBuilder(context, R.style.Xiaomi_Theme_Dialog_Alert_Sesl_MyTheme_Light)
        val layoutInflater = LayoutInflater.from(this.context)
        (builder.target as AlertDialogParams).customView = layoutInflater.inflate(R.layout.prompts_for_call_report_spam, null as ViewGroup?)
        builder.setNegativeButtonRes(R.string.not_report, DeleteDialogButtonListener(isAdding, 1))
        builder.setPositiveButtonRes(R.string.report, ConfirmDialogClickListener(isAdding, this, recordingPaths))
        val dialog = builder.build()
        dialog.setCanceledOnTouchOutside(true)
        // The custom view's children can only be found after show, so the texts and sizes are set
        // after the dialog appears.
        dialog.show()
        val dialogTitle = dialog.findViewById<View>(R.id.dialog_message) as TextView
        val dialogLink = dialog.findViewById<View>(R.id.alertMessage) as TextView
        // Both the message and the link switch on isAdding, so the adding and removing flows each
        // show their own text and site.
        dialogTitle.text = if (isAdding) this.resources.getString(R.string.report_spam_confirm) else this.resources.getString(R.string.cancel_report_spam_confirm)
        dialogLink.text = if (isAdding) Html.fromHtml("<br><a href=\"https://spam.kisa.or.kr\">https://spam.kisa.or.kr</a>", 0) else Html.fromHtml("<br><a href=\"https://www.counterscam112.go.kr\">(https://www.counterscam112.go.kr)</a>", 0)
        // LinkMovementMethod makes the anchor in the HTML text clickable. Without it the link
        // would show but not respond to taps.
        dialogLink.movementMethod = LinkMovementMethod.getInstance()
        dialogLink.setOnClickListener(ConditionalClickListener(isAdding))
        val titleView = dialog.findViewById<View>(R.id.dialog_message) as TextView
        // The pixel size is scaled by the user's font setting and then applied as raw pixels, so
        // the system does not scale it a second time.
        val textSize = CallUtils.scaleByFontSize(this.requireContext().resources.getDimensionPixelSize(R.dimen.calllog_initial_textsize)).toFloat()
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        dialogLink.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }

    override fun showSelectionDialog(recordingPaths: List<String>, isAdding: Boolean) {
        val context = this.requireContext()
        // The helper collects this dialog's row views and checkboxes, and the positive button's
        // listener later reads them from it.
        val dialogHelper = CallMessageHolder(context, CallItemHelper(this, isAdding, 10))
        val anchorView = historyActivity.findViewById<View>(R.id.selection_container)
        val builder = DialogBuilder(context, R.style.Xiaomi_Theme_Dialog_Alert_Sesl_MyTheme_Light)
        val inflater = LayoutInflater.from(context)
        val dialogView = inflater.inflate(R.layout.kisa_spam_report_remove_or_confirm, null as ViewGroup?)
        (builder.target as AlertDialogParams).customView = dialogView
        val checkBoxContainer = dialogView.findViewById<View>(R.id.spam_report_confirm_check_box_container) as LinearLayout
        val checkBox = dialogView.findViewById<View>(R.id.spam_report_confirm_check_box) as CheckBox
        val descriptionText = dialogView.findViewById<View>(R.id.spam_report_confirm_description) as TextView
        val messageText = dialogView.findViewById<View>(R.id.dialog_message) as TextView
        val containers = dialogHelper.itemViews
        val checkBoxes = dialogHelper.checkBoxes
        val dateTexts = dialogHelper.dateTexts
        // One row per path: the row view comes from the helper's itemViewIds at the same index. A
        // path count larger than itemViewIds throws, and the indexes line up only while the
        // helper's lists start empty.
        repeat(recordingPaths.size) { index ->
            containers.add(dialogView.findViewById<View>(dialogHelper.itemViewIds[index])!!)
            checkBoxes.add(containers[index].findViewById<CheckBox>(R.id.spam_report_item_check_box)!!)
            dateTexts.add(containers[index].findViewById<TextView>(R.id.spam_report_item_date)!!)
            containers[index].visibility = View.VISIBLE
        }
        descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, CallUtils.scaleByFontSize(context.resources.getDimensionPixelSize(R.dimen.default_dialog_text_size)).toFloat())
        val itemTextSize = CallUtils.scaleByFontSize(context.resources.getDimensionPixelSize(R.dimen.calllog_initial_textsize)).toFloat()
        (dialogView.findViewById<View>(R.id.dialog_message) as TextView).setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize)
        for (textView in dateTexts) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize)
        }
        for (i in recordingPaths.indices) {
            var extractData = CallUtils.getSecondField(recordingPaths[i], "/Call/")
            // A null or empty field taken from the path shows as blank text instead of the literal
            // "null".
            dateTexts[i].text = if (TextUtils.isEmpty(extractData)) "" else extractData
            CalendarLayoutUtils.tintCheckBox(checkBoxes[i])
            // Each row's click listener gets that row's index, so a tap reaches the matching
            // checkbox through the helper.
            containers[i].setOnClickListener(ItemClickListener(i, 4, dialogHelper))
        }
        descriptionText.setText(if (isAdding) R.string.kisa_spam_report_add_selection_alert else R.string.kisa_spam_report_remove_selection_alert)
        messageText.setText(if (isAdding) R.string.kisa_spam_report_add_confirm else R.string.kisa_spam_report_remove_confirm)
        checkBoxContainer.setOnClickListener(CheckBoxToggleListener(checkBox, 3))
        // The positive listener receives the confirmation checkbox, the helper and the full path
        // list. It decides at click time what to report, from what is checked then.
        builder.setPositiveButtonRes(R.string.menu_report, DeleteCallDialogListener(checkBox, dialogHelper, isAdding, recordingPaths))
        builder.setNegativeButtonRes(R.string.cancel, DialogButtonClickListener(13))
        val emptyView = dialogView.findViewById<View>(R.id.empty_view)
        // With no paths there are no rows, so the empty view is hidden.
        emptyView?.visibility = if (recordingPaths.isEmpty()) View.GONE else View.VISIBLE
        val dialog = builder.build()
        // Ties the dialog to the selection container view through the helper call before the
        // dialog is shown.
        CallUtils.setAnchorWithDismissListener(dialog, anchorView)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }
}
