/*
 * Drives multi-select ("action mode") on the call history list by turning taps and drag gestures
 * into selection toggles on the presenter, and by switching the toolbar, bottom navigation,
 * select-all bar and floating toolbar between their normal and selection layouts. The init block
 * installs this object on the history RecyclerView. enterActionMode builds a
 * CallHistorySelectController the first time and reuses it later; exitActionMode resets that
 * controller's state and rebuilds the bottom menu. The drag path depends on state shared between
 * calls: k records anchorPosition, and q toggles the range from that anchor to the current point.
 * The adapter's selectionMode flag, set by T and q, is read by clearSelection and
 * onLongPressMultiSelectionEnded.
 */
package app.callhistory

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.O1
import androidx.recyclerview.widget.P1
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.k0
import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout
import com.google.android.material.oneui.floatingactioncontainer.FloatingGroupLayout
import com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout
import com.samsung.android.dialer.R
import com.samsung.android.dialer.callhistory.calllog.CallHistoryActivity
import com.samsung.android.dialtacts.common.widget.RoundedCornerRecyclerView
import app.common.DeviceSpec
import app.common.FloatingFeatureUtil
import app.Logger2
import callhistory.CallHistoryPresenter
import app.callhistory.history.HistoryAdapter
import app.dialer.support.DelegatingAdapter
import app.ui2.DialerUiUtils
import androidx.fragment.app.FragmentActivity
import y5.k1_2
import y5.l1_2

/**
 * Every cast of fragmentHolder.delegate assumes a CallHistoryFragment, and every cast of the
 * adapters assumes a HistoryAdapter, so any other delegate or adapter throws ClassCastException at
 * the first such call.
 */
class CallHistoryActionMode(
    val activity: FragmentActivity,
    view: View,
    val presenter: CallHistoryPresenter,
    val adapterController: CallHistorySelectController,
    val onePaneToolbarController: CallHistoryToolbar,
    val fragmentHolder: DelegatingAdapter
) : k1_2, l1_2 {

    /**
     * Computed once at construction; at the end of enterActionMode it decides whether
     * onSetupFinished is called on the hosting activity.
     */
    val isCallHistoryActivity: Boolean =
        activity is CallHistoryActivity

    val rootView: View = view
    val historyListView: RoundedCornerRecyclerView
    val appBarLayout: AppBarLayout?
    val floatingToolbar: FloatingToolbarLayout
    /**
     * Created on the first enterActionMode and kept afterwards; while it is null, exitActionMode
     * skips the whole controller reset and taps only redraw the row.
     */
    var actionModeController: CallHistorySelectController? = null

    /**
     * Adapter position where a drag began; k writes it and q reads it, and it stays 0 until k has
     * run.
     */
    var anchorPosition = 0

    var suppressed = false
    val customLayout: View
    /**
     * Must be set, through bottomNavController, before the first enterActionMode, because building
     * the controller asserts it non-null with !!.
     */
    var actionModeCallback: app.callhistory.CallHistoryBottomNavController? = null

    /** The fragment's bottom navigation controller, under the name the fragment sets it by. */
    var bottomNavController: app.callhistory.CallHistoryBottomNavController?
        get() = actionModeCallback
        set(value) {
            actionModeCallback = value
        }

    init {
        // The three views looked up with !! must exist in the given layout or construction throws
        // NullPointerException; the app bar may be absent and stay null.
        floatingToolbar = view.findViewById(R.id.call_history_floating_toolbar_container)!!
        appBarLayout = view.findViewById(R.id.appbar)
        customLayout = view.findViewById(R.id.custom_layout)!!
        historyListView = view.findViewById(R.id.history_list_view)!!

        // Installs this object on the list; the O1 hookup happens only when
        // FloatingFeatureUtil.isSupportSpen() returns true.
        historyListView.P1 = this
        if (FloatingFeatureUtil.isSupportSpen()) {
            historyListView.O1 = this
        }
    }

    /**
     * Toggles selection of one tapped row. The list position is shifted by
     * adapterController.getItemCount() to get a presenter index: with a count of 2, position 5
     * toggles item 3, positions 0 and 1 give negative values and do nothing, and indices at or
     * beyond the history adapter's item count are ignored.
     */
    override fun H(
        parent: RecyclerView,
        view: View,
        position: Int,
        id: Long
    ) {
        if (presenter.isNotEmptyHistory) {
            val adapter = adapterController as CallHistorySelectController
            val finalPosition = position - adapter.getItemCount()
            val historyAdapter = adapter.adapter as HistoryAdapter

            if (finalPosition >= 0) {
                if (finalPosition >= historyAdapter.itemCount) {
                    return
                }

                // Locked items are skipped here and in q, so neither a tap nor a drag can change
                // their selection.
                val historyItem = presenter.getCallLogItem(finalPosition)
                // If the item is not selectable, don't allow selection.
                if (!historyItem.locked) {
                    presenter.toggleItemSelection(finalPosition)
                    historyAdapter.refreshItem(finalPosition)

                    // Exists only after enterActionMode has run, so before that a tap changes the
                    // row but leaves no controller to update.
                    if (actionModeController != null) {
                        actionModeController!!.refreshSelection()
                    }
                }
            }
        }
    }

    /**
     * Turns on selection mode and redraws the visible rows without entering action mode;
     * onLongPressMultiSelectionEnded later reads this flag to decide whether to call
     * enterActionMode.
     */
    override fun T() {
        if (!presenter.isNotEmptyHistory) {
            return
        }
        val adapter = adapterController.adapter as HistoryAdapter
        adapter.selectionMode = true

        val updateFunc = (fragmentHolder.delegate as CallHistoryFragment)
        updateFunc.refreshVisibleRange()
    }

    /**
     * The selectionMode guard makes a second call a no-op; the visible rows are redrawn before
     * exitActionMode, which redraws again when a controller exists.
     */
    fun clearSelection() {
        val delegate = (fragmentHolder.delegate as CallHistoryFragment)
        val adapter = adapterController.adapter as HistoryAdapter
        if (adapter.selectionMode) {
            presenter.selectedIds.clear()
            adapter.selectionMode = false
            delegate.refreshVisibleRange()
            exitActionMode()
        }
    }

    /**
     * The controller block runs only if enterActionMode built a controller earlier; the toolbar,
     * favorite view, floating toolbar and card-visibility steps after it run on every call.
     */
    fun exitActionMode() {
        val delegate = (fragmentHolder.delegate as CallHistoryFragment)

        val controller = actionModeController
        if (controller != null) {
            Logger2.debug("CallHistoryActionModeAdapter", "onDestroyActionMode")
            controller.selectModeActive = false
            val presenter = controller.presenter as CallHistoryPresenter?
            presenter!!.selectedIds.clear()

            val select = controller.selectAllController()
            val checkBox = select.getSelectAllCheckBox().value
            checkBox!!.isChecked = false

            val adapter = controller.adapter as HistoryAdapter
            adapter.selectionMode = false
            // Restores checkable, which enterActionMode set to false.
            adapter.checkable = true

            val bottomNavController = controller.bottomNaviController as CallHistoryBottomNavController?
            val bottomController = bottomNavController!!.getBottomMenuController()
            val bottomList = bottomController.floatingBottomLayout as FloatingBottomLayout
            val floatingBottomLayout = FloatingGroupLayout.v0
            bottomList.l(true, true)
            val bottomNav = bottomNavController.getBottomNavigation()
            // The menu is cleared before addMenuItems so that repeated exits do not add the items
            // a second time.
            bottomNav.menu.clear()
            bottomNavController.addMenuItems(bottomNav.menu)

            val size = bottomNav.menu.size()
            // The bottom layout stays shown only when the rebuilt menu has at least one item.
            bottomNavController.showBottomLayout(size != 0)

            // Undoes the isPaused = true that enterActionMode sets.
            bottomNavController.isPaused = false

            // enterActionMode runs its select-all setup only while customLayout is not VISIBLE, so
            // hiding it here makes the next entry run that setup again.
            customLayout.visibility = View.GONE
            delegate.setDetailPaneVisible(false)
            delegate.refreshVisibleRange()
        }

        val toolbarController = onePaneToolbarController
        // Only the multi-select flag changes; the rest keep their current values.
        toolbarController.updateState(multiSelect = false)

        actionModeCallback?.updateFavoriteView(false)

        val listPresenter = fragmentHolder.delegate as CallHistoryFragment
        listPresenter.setupFloatingToolbar()

        val floatingBottomLayout = floatingToolbar

        floatingBottomLayout!!.l(true, true)

        val fragment = fragmentHolder!!.delegate as CallHistoryFragment
        fragment.updateCardVisibility()
    }

    /**
     * Can run more than once: the controller is built only on the first call, and the select-all
     * setup runs only while customLayout is hidden, so a repeated call mostly repeats the pane,
     * player and toolbar steps.
     */
    fun enterActionMode() {
        val delegate = fragmentHolder.delegate as CallHistoryFragment

        val controller = onePaneToolbarController
        // Only the multi-select flag changes; the rest keep their current values.
        controller.updateState(multiSelect = true)

        val existingController = actionModeController
        if (existingController == null) {
            val adapter = adapterController!!.adapter as HistoryAdapter
            val _actionModeCallback = actionModeCallback

            // Receives this class's customLayout and the one-pane toolbar controller; every later
            // entry reuses this instance.
            actionModeController = CallHistorySelectController(
                activity,
                presenter,
                adapter,
                _actionModeCallback!!,
                customLayout,
                controller
            )
        }

        val appBarLayout = appBarLayout
        var flags: Int = 0

        // flags is 1 only when the app bar exists and bit 4 of k0?.a is set, with a null k0
        // counting as 0. For example, 6 gives 1 and 3 gives 0. The result is passed to
        // setAllSelected below.
        if (appBarLayout != null
            && ((appBarLayout.k0?.a ?: 0) and 4) == 4
        ) {
            flags = 1
        } else {
            flags = 0
        }

        val floatingToolbar = floatingToolbar

        floatingToolbar!!.l(false, true)

        actionModeController?.selectAllController()?.setAllSelected(flags != 0)

        val presenter = presenter
        val itemSize = presenter.getCallLogItems().size

        // When there is exactly one call log item, entering action mode marks it selected; with
        // zero or several items the selection is left unchanged.
        if (itemSize == 1) {
            presenter.setItemSelected(
                presenter.getCallLogItem(0).id,
                true
            )
        }

        if (customLayout!!.visibility != View.VISIBLE) {
            val controller = actionModeController!!
            val selectAllContainer = controller.customLayout as View
            Logger2.debug(
                "CallHistoryActionModeAdapter",
                "onCreateActionMode"
            )

            val bottomNav = controller.bottomNaviController as CallHistoryBottomNavController
            val presenter = controller.presenter as CallHistoryPresenter

            val bottomMenuController = bottomNav.getBottomMenuController()
            val constraintLayout = bottomNav.getBottomContainer()

            val selectedItems = presenter.getSelectedItems()

            // The bottom bar is shown if this is the first load, if anything is selected, or if
            // the bottom container is already visible. For example, a later load with nothing
            // selected and the container GONE gives updateBottomBar(false).
            val addFavorite =
                presenter.isFirstLoad || selectedItems.size > 0

            bottomNav.isPaused = true
            bottomNav.updateBottomLayout()

            val showLayout = addFavorite || constraintLayout.getVisibility() == View.VISIBLE
            bottomMenuController.updateBottomBar(showLayout)

            val deviceSpec = DeviceSpec.getInstance()
            val isDesktopMode = DeviceSpec.isDesktopModel()
            // In desktop mode the bottom layout is hidden whatever showLayout was.
            if (isDesktopMode) {
                bottomNav.showBottomLayout(false)
            }

            controller.selectModeActive = true

            val adapter = controller.adapter as HistoryAdapter
            adapter.selectionMode = true

            val selectAll = controller.selectAllController()
            selectAll.emptyText = controller.mode as String
            adapter.checkable = false
            selectAll.setSelectAllClickListener(
                ClickDispatcher2(0, controller)
            )
            controller.refreshSelection()

            val mainLayout = selectAll.getSelectAllView()
            // Animations are cleared, alpha is reset to 1 and drawables are jumped to their
            // current state so the bar starts fully shown before animateSelectAll; the checkbox
            // and text views may be missing, hence the null-safe calls.
            mainLayout.clearAnimation()
            val checkboxView = selectAllContainer.findViewById<View>(R.id.select_all_checkbox)
            checkboxView?.clearAnimation()
            checkboxView?.alpha = 1.0f
            checkboxView?.jumpDrawablesToCurrentState()
            val textView = selectAllContainer.findViewById<View>(R.id.select_all_checkbox_textview)
            textView?.clearAnimation()
            textView?.alpha = 1.0f
            textView?.jumpDrawablesToCurrentState()
            mainLayout.jumpDrawablesToCurrentState()

            selectAllContainer.visibility = View.VISIBLE
            val view = selectAll.getSelectAllView()
            DialerUiUtils.animateSelectAll(view, true)
            val updateFunc = delegate
            updateFunc.refreshVisibleRange()
        }

        delegate.updateCommunicationCard()

        floatingToolbar.setFloatingSlotProvider(
            ActionListProvider2LegacyKinds(floatingToolbar, 0, this)
        )

        delegate.setDetailPaneVisible(true)

        val listController = delegate.selectController
        // When the fragment has a select controller, players are stopped both in its history
        // adapter and in the two-pane card adapter, whose cardBinder may be null.
        if (listController != null) {
            val adapter1 =
                listController.adapter as app.callhistory.history.HistoryAdapter

            adapter1.releasePlayers()

            val paneHolder =
                listController.communicationCardAdapter as app.callhistory.TwoPaneCommunicationCardAdapter
            val cardAdapter2 = paneHolder.cardBinder as app.callhistory.history.HistoryAdapter?

            if (cardAdapter2 != null) {
                cardAdapter2.releasePlayers()
            }
        }

        val adapter2 =
            adapterController.adapter as HistoryAdapter

        adapter2.expandedItemId = -1L

        suppressed = false

        val isCallHistoryActivity = isCallHistoryActivity

        // Only when the screen is hosted by CallHistoryActivity; requireActivity throws if the
        // fragment is not attached.
        if (isCallHistoryActivity) {
            val callHistoryActivity = delegate.requireActivity() as CallHistoryActivity
            callHistoryActivity.onSetupFinished()
        }
    }

    /**
     * Records where a drag starts. If no child is under the point, the anchor falls back to the
     * first visible position when y < 0 and to the last visible position otherwise.
     */
    override fun k(x: Int, y: Int) {
        if (!presenter.isNotEmptyHistory) {
            return
        }

        val position = historyListView
            .findChildViewUnder(x.toFloat(), y.toFloat())
            ?.let { view ->
                historyListView.getChildAdapterPosition(view)
            } ?: -1

        if (position != -1) {
            anchorPosition = position
        } else {
            anchorPosition =
                if (y < 0) historyListView.firstVisiblePosition
                else historyListView.lastVisiblePosition
        }
    }

    /**
     * Enters action mode only if T or q has already turned selection mode on; otherwise the
     * gesture end does nothing.
     */
    override fun onLongPressMultiSelectionEnded(x: Int, y: Int) {
        if (!presenter.isNotEmptyHistory) {
            return
        }

        val adapter = adapterController as CallHistorySelectController?
        if ((adapter!!.adapter as HistoryAdapter?)!!.selectionMode) {
            enterActionMode()
        }
    }

    /**
     * Toggles every row from the anchor to the current point, inclusive and in either direction,
     * so rows that are already selected become unselected. For example, with anchor 7, target 4
     * and an adapterController count of 2, positions 4 to 7 toggle items 2 to 5. Selection mode
     * and action mode are entered even if nothing toggled.
     */
    override fun q(x: Int, y: Int) {
        if (!presenter.isNotEmptyHistory) {
            return
        }

        val position =
            historyListView.findChildViewUnder(x.toFloat(), y.toFloat())
                ?.let { view ->
                    historyListView.getChildAdapterPosition(view)
                }
                ?: -1

        val targetPosition: Int

        if (position != -1) {
            targetPosition = position
        } else {
            targetPosition =
                if (y < 0) historyListView.firstVisiblePosition
                else historyListView.lastVisiblePosition
        }

        val adapter = adapterController
        val min = Math.min(
            anchorPosition,
            targetPosition
        )
        val max = Math.max(
            anchorPosition,
            targetPosition
        )
        val _itemCount = adapterController!!.getItemCount()

        if (min <= max) {
            var current = min

            while (true) {
                // Negative positions are skipped, but the loop still advances until it reaches
                // max.
                if (current >= 0) {
                    val finalPosition = current - _itemCount
                    val historyAdapter = adapter.adapter as HistoryAdapter?

                    if (finalPosition >= 0 &&
                        finalPosition < historyAdapter!!.itemCount
                    ) {
                        val historyItem = presenter.getCallLogItem(finalPosition)
                        if (!historyItem.locked) {
                            presenter.toggleItemSelection(finalPosition)

                            historyAdapter.refreshItem(finalPosition)

                            if (actionModeController != null) {

                                actionModeController!!
                                    .refreshSelection()
                            }
                        }
                    }
                }

                // The loop breaks only after it has processed max, which keeps both ends of the
                // range inclusive.
                if (current == max) {
                    break
                }

                current += 1
            }
        }

        val historyAdapter = adapterController
            .adapter as HistoryAdapter?

        historyAdapter!!.selectionMode = true

        enterActionMode()
    }
}

// The names the action mode calls its collaborators by.
private val CallHistoryPresenter.isNotEmptyHistory: Boolean
    get() = isNotEmptyHistory()

private fun CallHistoryPresenter.getSelectedItems(): Set<Long> = selectedIds

private fun CallHistoryPresenter.getCallLogItems() = callLogItems

private fun CallHistoryBottomNavController.getBottomMenuController() = bottomMenuController

private fun CallHistoryBottomNavController.getBottomNavigation() = bottomNavigation

private fun CallHistoryBottomNavController.getBottomContainer() = bottomContainer

/** Redraws one history row (its selection check changed). */
private fun HistoryAdapter.refreshItem(position: Int) = refreshItems(position, 1)

/** Stops every record/voicemail player the rows hold, as leaving select mode requires. */
private fun HistoryAdapter.releasePlayers() = stopPlayers()

/**
 * Called after every selection-mode change so that the visible rows redraw their checked state.
 */
private fun CallHistoryFragment.refreshVisibleRange() = refreshVisibleItems()

/** The bottom menu controller of the call history (kind 2) holds the floating bottom container as its target. */
private val app.delegate.CallMessageController.floatingBottomLayout: Any?
    get() = target
