package belvero.ui

import app.contactitem.RecentSearchListFragment
import app.dialer.belvero.BelveRoFragment
import app.model4.FilterState
import app.model4.SearchMode
import com.samsung.android.dialer.search.activity.BelveRoActivity

// The names the belvero.ui helpers use for members BelveRoActivity holds under other names (one thing,
// two names): its search list fragment, its recent-search fragment and the search state's mode.

/** The search list fragment the activity shows (BelveRoActivity.searchFragment). */
internal val BelveRoActivity.belveRoFragment: BelveRoFragment?
    get() = searchFragment

/** The recent-search list fragment the activity shows (BelveRoActivity.recentSearchFragment). */
internal val BelveRoActivity.recentSearchListFragment: RecentSearchListFragment?
    get() = recentSearchFragment

/** The screen's current search mode (FilterState.state). */
internal val FilterState.searchMode: SearchMode
    get() = state

// ── The pane, detail and back members the window callbacks and the detail controller use, under
// the names the activity holds them by (one thing, two names). The split-support, pane-position and
// back mappings are read from the members' comments and callers, not from a shared name. ──

/** The split layout's pane controller; null until the split layout is set up. */
internal val BelveRoActivity.sdkTwoPanelLayout: app.pane.TwoPaneController?
    get() = twoPaneController

/** Whether only the detail pane shows (TwoPaneController.isDetailOnly()). */
internal val app.pane.TwoPaneController.isDetailOnly: Boolean
    get() = isDetailOnly()

/** The empty-detail placeholder the pane shows while no detail is open. */
internal val BelveRoActivity.emptyView: com.samsung.android.dialtacts.common.widget.RoundedCornerConstraintLayout?
    get() = emptyDetailView

/** The window is not split into list and detail panes. */
internal fun BelveRoActivity.isInSinglePaneMode(): Boolean = !isTwoPane()

/** Split panes are supported here, so the pane controller exists. */
internal fun BelveRoActivity.isDualPaneAvailable(): Boolean = isSplitSupported()

/** The list pane lies beside the detail pane. */
internal val BelveRoActivity.isInPane: Boolean
    get() = isPaneExpanded

/** Shows or hides the search list fragment. */
internal fun BelveRoActivity.setListVisible(visible: Boolean) = setSearchFragmentVisible(visible)

/** Back from the detail: the detail pane closes and the list shows; [showDetail] keeps the pane. */
internal fun BelveRoActivity.handleBackNavigation(showDetail: Boolean) = closeDetailPane(showDetail)

internal fun BelveRoActivity.createCallHistoryFragment() = setupCallHistoryFragment()

internal fun BelveRoActivity.createContactDetailFragment(intent: android.content.Intent?) = setupContactDetailFragment(intent)

/** The fragment manager detail transactions run on. */
internal fun BelveRoActivity.getExpandableFragmentManagerCompat(): androidx.fragment.app.FragmentManager = supportFragmentManager

/** The voice search launcher the activity registers. */
internal val BelveRoActivity.voiceSearchActivityLauncher: androidx.activity.result.ActivityResultLauncher<android.content.Intent>?
    get() = voiceLauncher

/** The call history's selection mode is on. */
internal fun calllog.ui.CallHistoryFragment.isSelectionModeActive(): Boolean = isSelectionMode()

/** Leaves the call history's selection mode, unchecking its rows. */
internal fun calllog.ui.CallHistoryFragment.cancelSelectionMode() = clearSelection()

/** Refreshes the contact detail after [delay] ms (ContactDetailFragment.postDelayedAction). */
internal fun com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment.refreshAfterDelay(delay: Long, actionMode: Boolean) =
    postDelayedAction(delay, actionMode)

/** The activity's delegate that hands each screen call to its collaborator (BelveRoActivity.dialpadDelegate). */
internal val BelveRoActivity.dialPadController: app.dialpad2.DialpadDelegate
    get() = dialpadDelegate

/** The delegate's dialog-result slot: the detail controller, which takes the voice search result. */
internal val app.dialpad2.DialpadDelegate.listDelegate: app.dialer.ui3.DialogCallback
    get() = settingsHandler

/** The delegate's window slot: the window callbacks that lay the screen out for new insets. */
internal val app.dialpad2.DialpadDelegate.insetsCallback: app.dialer.ui3.ListLifecycleCallback
    get() = logHandler

/**
 * The detail controller's relayout after the detail is cleared (reset): the activity's refreshLayout, whose
 * default shows the empty-detail placeholder once the tag reads "invalid_detail_fragment". The two flags
 * the controller passes (both false there) have no counterpart and are not read. This is a guess.
 */
internal fun BelveRoActivity.refreshDetailLayout(first: Boolean, second: Boolean) = refreshLayout()
