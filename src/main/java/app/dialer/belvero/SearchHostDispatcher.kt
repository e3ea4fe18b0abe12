/*
 * Routes the search screen's lifecycle callbacks to one of two hosts. Each method switches on
 * kind, casts target to the tab-host fragment or the activity, and then runs matching steps
 * against that host's fields. A search intent copies its query into the search view and the
 * recent-search presenter. Activity results go by request code to the presenter, the call history
 * fragment or the contact detail fragment. Configuration changes re-measure the search bar and
 * re-sync split mode; for the activity they also rebuild the panes when the two-pane mode flips.
 * saveState and restoreState share one set of bundle keys.
 */
package app.dialer.belvero

import android.Manifest
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import app.ui2.PermissionUtils
import com.samsung.android.dialer.DialtactsActivity
import com.samsung.android.dialer.R
import com.samsung.android.dialer.search.activity.BelveRoActivity
import app.pane.TwoPaneController
import com.samsung.android.dialtacts.common.permission.RequestPermissionsActivity
import app.text.DebugLog
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import app.common.DeviceSpec
import app.Logger2 as Logger
import app.calllog9.DialpadUtils
import calllog.ui.splitMode

/**
 * Shared search host callbacks: [kind] 0 drives an [BelveRoTabHostFragment],
 * any other value an [BelveRoActivity].
 */
class SearchHostDispatcher (
    val kind: Int,
    val target: Any
) {
    companion object {
        /**
         * Only this value selects the fragment branch. Every other kind, negative ones included,
         * takes the activity branch, where target must be a BelveRoActivity or the cast throws
         * ClassCastException.
         */
        const val KIND_FRAGMENT = 0
    }

    /**
     * Applies a new intent's search query to the host. A null intent returns at once with no log.
     * Any other intent is logged, but it changes the host only when its action is ACTION_SEARCH
     * and the host's searchView is not null.
     */
    fun handleNewIntent(intent: Intent?) {
        when (kind) {
            KIND_FRAGMENT -> {
                val fragment = target as BelveRoTabHostFragment
                if (intent == null) return

                Logger.debug(
                    "BelveRoTabHostFragment",
                    "Called with action: " + intent.action
                )

                if (Intent.ACTION_SEARCH == intent.action && fragment.searchView != null) {
                    // A missing query extra gives null, and that null is still passed to setQuery
                    // and to the presenter's search.
                    val query = intent.getStringExtra("query")
                    DebugLog.logValue(
                        "query: ",
                        query,
                        "BelveRoTabHostFragment"
                    )
                    // The query is set with false as setQuery's second argument. The presenter's
                    // search is then called directly with the same query.
                    fragment.searchView.setQuery(query, false)
                    fragment.recentSearchListPresenter.search(query)
                }
            }

            else -> {
                // This branch repeats the fragment steps, but against the activity's own
                // searchView and recentSearchListPresenter.
                val activity = target as BelveRoActivity
                if (intent == null) {
                    return
                }
                Logger.debug(
                    "BelveRoActivity",
                    "Called with action: " + intent.getAction()
                )
                val isBelveRo = "intent.action.CONTACTS_INTEGRATED_SEARCH" == intent.getAction()
                val extras: MutableList<String?> = ArrayList<String?>()
                if (Intent.ACTION_SEARCH == intent.getAction()
                    && activity.searchView != null
                ) {
                    val query = intent.getStringExtra("query")
                    DebugLog.logValue(
                        "query: ",
                        query,
                        "BelveRoActivity"
                    )
                    activity.searchView.setQuery(query, false)
                    activity.recentSearchListPresenter.search(query)
                }
            }
        }
    }

    /**
     * Routes a returned result by request code. In the fragment branch, code 101 is handled on the
     * fragment itself. Every other code needs the hosting search activity, and when
     * getSearchActivity returns null those results are only logged. The activity branch tests the
     * same codes in another order and reaches the same per-code outcome, except that code 2 writes
     * into the host's pendingIntent in one branch and into detailIntent in the other.
     */
    fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        when (kind) {
            KIND_FRAGMENT -> {
                val fragment = target as BelveRoTabHostFragment
                DebugLog.logNumber(
                    "onActivityResult, requestCode: ",
                    requestCode,
                    "BelveRoTabHostFragment"
                )
                // A resultCode of 0 is Activity.RESULT_CANCELED. Only a cancelled 101 result
                // refreshes the empty state; any other result code for 101 does nothing.
                if (requestCode == 101) {
                    if (resultCode == 0) {
                        fragment.recentSearchListPresenter.updateEmptyState()
                    }
                } else {
                    val host = fragment.getSearchActivity()
                    if (host != null) {
                        val activity = host
                        // Code 2 copies the returned data URI onto the stored intent before the
                        // reload, so loadCallLog reads the new URI. If there is no data or no
                        // stored intent, nothing happens.
                        if (requestCode == 2) {
                            if (data != null) {
                                if (activity.pendingIntent != null) {
                                    activity.pendingIntent!!.setData(data.getData())
                                    if (activity.callHistoryFragment != null) {
                                        activity.callHistoryFragment!!.loadCallLog(
                                            activity.pendingIntent!!
                                        )
                                    }
                                }
                            }
                        } else if (requestCode != 4) {
                            // Reached for every code except 2 and 4, since 101 was taken earlier.
                            // Only 112 through 115 are forwarded, with the original request code,
                            // result code and data; all other codes fall through silently.
                            when (requestCode) {
                                112, 113, 114, 115 -> {
                                    if (activity.contactDetailFragment != null) {
                                        activity.contactDetailFragment!!.onActivityResult(
                                            requestCode,
                                            resultCode,
                                            data
                                        )
                                    }
                                }
                            }
                        } else if (resultCode == 0 && data != null && activity.callHistoryFragment != null) {
                            // Reached only for code 4. The call note is removed when the result is
                            // 0 and still carries data.
                            activity.callHistoryFragment!!.removeCallNote()
                        }
                    }
                }
            }

            else -> {
                val activity = target as BelveRoActivity
                DebugLog.logNumber(
                    "onActivityResult, requestCode: ",
                    requestCode,
                    "BelveRoActivity"
                )
                // This branch needs data, the call history fragment and detailIntent all present.
                // detailIntent is changed in place, so the Intent that saveState later writes
                // carries the new URI.
                if (requestCode == 2) {
                    if (data != null && activity.callHistoryFragment != null && activity.detailIntent != null) {
                        activity.detailIntent!!.setData(data.getData())
                        activity.callHistoryFragment!!
                            .loadCallLog(activity.detailIntent!!)
                    }
                } else if (requestCode != 4) {
                    // Trace for code 101 with result 0: it is not 2 and not 4, it fails the
                    // not-101 test, and the else branch refreshes the empty state. Code 113 passes
                    // the not-101 test and is forwarded; code 7 passes it and matches nothing.
                    if (requestCode != 101) {
                        when (requestCode) {
                            112, 113, 114, 115 -> {
                                if (activity.contactDetailFragment != null) {
                                    activity.contactDetailFragment!!.onActivityResult(
                                        requestCode,
                                        resultCode,
                                        data
                                    )
                                }
                            }
                        }
                    } else if (resultCode == 0) {
                        activity.recentSearchListPresenter.updateEmptyState()
                    }
                } else if (resultCode == 0 && data != null && activity.callHistoryFragment != null) {
                    activity.callHistoryFragment!!.removeCallNote()
                }
            }
        }
    }

    /**
     * Re-syncs layout state after a configuration change. The fragment branch re-measures the
     * search bar while the bottom toolbar is visible, and pushes the tablet-UI flag into the call
     * history fragment and its popup. It then reposts the contact detail action and recomputes the
     * scroll offset and hint. The activity branch lays the split out again and rebuilds the panes
     * when the mode has flipped. It always ends by setting the selected tab to 0 and refreshing
     * layout and focus.
     */
    fun onConfigurationChanged(newConfig: Configuration) {
        when (kind) {
            KIND_FRAGMENT -> {
                val fragment = target as BelveRoTabHostFragment
                val mDialpadDelegate = fragment.searchListener
                val bottomSearchToolbarContainer =
                    fragment.bottomSearchToolbarContainer
                // All width work, and the log flush, runs only while the bottom toolbar container
                // exists and is VISIBLE. A container already laid out with no pending layout
                // request is measured now. Otherwise it gets a SearchLayoutChangeListener, built
                // with the fragment and 2, in place of an immediate update.
                if (bottomSearchToolbarContainer != null &&
                    bottomSearchToolbarContainer.getVisibility() == View.VISIBLE
                ) {
                    mDialpadDelegate.logHandler.flush()
                    val bottomSearchToolbarContainer2 =
                        fragment.bottomSearchToolbarContainer
                    if (bottomSearchToolbarContainer2 != null) {
                        if (bottomSearchToolbarContainer2.isLaidOut()
                            && !bottomSearchToolbarContainer2.isLayoutRequested()
                        ) {
                            fragment.updateSearchViewWidth(bottomSearchToolbarContainer2)
                        } else {
                            bottomSearchToolbarContainer2.addOnLayoutChangeListener(
                                SearchLayoutChangeListener(fragment, 2)
                            )
                        }
                    }
                }
                // This and everything after it runs on every configuration change, whether or not
                // the toolbar was visible.
                fragment.notifySearchResumed()
                val host = fragment.getSearchActivity()
                if (host != null) {
                    val activity = host
                    val callHistoryFragment = activity.callHistoryFragment
                    if (callHistoryFragment != null) {
                        // isTabletUi is evaluated once and written to both the call history
                        // fragment and its popup window, so the two hold the same flag. The popup
                        // is skipped when popupWindow is null.
                        val isSplitMode = DeviceSpec.getInstance().isTabletUi(activity)
                        callHistoryFragment.isSplitMode = isSplitMode
                        val popupWindow = callHistoryFragment.popupWindow
                        if (popupWindow != null) {
                            popupWindow.splitMode = isSplitMode
                        }
                    }
                    if (activity.contactDetailFragment != null) {
                        // In the fragment branch the contact detail fragment always gets false
                        // here. The activity branch passes the presenter's action-mode state
                        // instead.
                        activity.contactDetailFragment!!.postDelayedAction(500L, false)
                    }
                }
                mDialpadDelegate.refresh()
                // The inset is reset to 0 before updateScrollOffset, so the offset is recomputed
                // from a zero inset.
                fragment.bottomNavigationInset = 0
                fragment.updateScrollOffset()
                fragment.updateSearchHint()
            }

            else -> {
                val activity = target as BelveRoActivity
                // Window extension flags are updated and the dialpad log handler is flushed before
                // any pane work.
                DialpadUtils.updateWindowExtensionFlags(activity)
                activity.dialpadDelegate.logHandler.flush()
                // The split is laid out again only while a detail is open. needAnimation repeats
                // that check and adds that the detail container exists and is VISIBLE.
                if (activity.twoPaneController != null && activity.isDetailOpen()) {
                    val needAnimation =
                        activity.isDetailOpen() && activity.detailContainer != null && activity.detailContainer!!.visibility == View.VISIBLE
                    activity.twoPaneController!!.updateLayout(activity, needAnimation)
                }
                val twoPaneContainer = activity.findViewById<View?>(R.id.two_pane_container)
                // The two-pane container gets the dialtacts background in two-pane mode and a
                // transparent color otherwise. A missing container is skipped by the safe call.
                twoPaneContainer?.setBackgroundResource(if ((activity.isTwoPane())) R.color.dialtacts_background_color else R.color.zxing_transparent)

                activity.updateDetailState()
                // Devices without split-view support skip both the pane rebuild and the detail
                // repost below.
                if (DeviceSpec.getInstance()
                        .supportsTwoPane(activity)
                ) {
                    val isTwoPane = activity.isTwoPane()
                    // lastPaneMode holds the mode seen on the previous pass, so the rebuild runs
                    // only when the mode flips. A change that keeps the same mode, for example two
                    // panes before and after, skips it.
                    if (activity.lastPaneMode != isTwoPane) {
                        activity.lastPaneMode = isTwoPane
                        activity.refreshTabs()
                        Logger.info(
                            "BelveRoActivity",
                            "onPaneModeChanged"
                        )
                        var showList = true
                        val isKeepDetailOpened: Boolean
                        val showDialPad: Boolean
                        // In two-pane mode, the list and the detail are both kept. The dialpad
                        // shows only when the tag equals the no-detail sentinel. In single-pane
                        // mode with a stored detailIntent, the list is hidden so the detail fills
                        // the screen, and the dialpad stays off. In single-pane mode without one,
                        // the detail closes. There the dialpad shows only in action mode with a
                        // selected contact.
                        if (isTwoPane) {
                            showDialPad = activity.detailFragmentTag == "invalid_detail_fragment"
                            isKeepDetailOpened = true
                        } else {
                            // The flag is put on the stored intent itself, so any later reader of
                            // detailIntent, including saveState, sees it.
                            if (activity.detailIntent != null) {
                                activity.detailIntent!!.putExtra(
                                    "EXTRA_CONFIGURATION_CHANGED",
                                    true
                                )
                            }
                            if (activity.detailIntent != null) {
                                showDialPad = false
                                isKeepDetailOpened = true
                                showList = false
                            } else {
                                showDialPad = activity.belveRoPresenter.isActionMode()
                                        && activity.belveRoPresenter.hasSelectedContact()
                                isKeepDetailOpened = false
                            }
                        }
                        // Order matters here: list visibility, then search bar width, options
                        // menu, controller pane visibility, and finally a dialpad refresh that
                        // leaves the dialpad hidden.
                        activity.setDetailMode(showList)
                        activity.updateSearchBar(isKeepDetailOpened, showDialPad)
                        activity.updateToolbar()
                        activity.twoPaneController!!.applyPaneMode(showList, isKeepDetailOpened)
                        activity.dialpadDelegate.refresh()
                        (activity.dialpadDelegate.dialpadView as searchactivity.BackInvokedHandler).setDialpadVisible(false)
                    }
                    // This repost runs on every configuration change on split-capable devices, not
                    // only on a mode flip, and it carries the presenter's action-mode state.
                    if (activity.contactDetailFragment != null) {
                        activity.contactDetailFragment!!.postDelayedAction(
                            500L,
                            activity.belveRoPresenter.isActionMode()
                        )
                    }
                }
                activity.setStatusBarColor(R.color.dialtacts_status_bar_color)
                activity.dialpadDelegate.refresh()
                // In multi-window mode the outer bottom toolbar's vertical translation is reset to
                // 0, which drops any offset it had before the change.
                if (activity.isInMultiWindowMode) {
                    val bottomSearchToolbarOuterContainer =
                        activity.findViewById<View?>(R.id.bottom_search_toolbar_outer_container)
                    if (bottomSearchToolbarOuterContainer != null) {
                        bottomSearchToolbarOuterContainer.setTranslationY(0f)
                    }
                }
                // selectedTab is set to 0 on every configuration change, before the layout
                // refresh. updateSearchFocus then clears search focus while a detail holds it.
                activity.selectedTab = 0
                activity.refreshLayout()
                activity.updateSearchFocus()
            }
        }
    }

    /**
     * Requests the seven call log, phone, contacts and account permissions as one set. If any one
     * is missing, startIfNeeded receives the whole array and the contactsList string. If all are
     * granted, only the presenter read runs. The fragment branch uses requireActivity(), which
     * throws IllegalStateException when the fragment is not attached.
     */
    fun checkPermissions() {
        when (kind) {
            KIND_FRAGMENT -> {
                val fragment = target as BelveRoTabHostFragment
                // fails early while the presenter is not set up yet
                fragment.belveRoPresenter
                // Both branches list the same permissions in the same order. Editing one list
                // without the other makes the fragment and the activity check different sets.
                val permissions: Array<String> = arrayOf(
                    Manifest.permission.READ_CALL_LOG,
                    Manifest.permission.WRITE_CALL_LOG,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.WRITE_CONTACTS,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.GET_ACCOUNTS
                )
                if (!PermissionUtils.hasAllPermissions(
                        fragment.requireActivity(),
                        permissions
                    )
                ) {
                    Logger.info(
                        "BelveRoTabHostFragment",
                        "checkPermissions"
                    )
                    RequestPermissionsActivity.startIfNeeded(
                        fragment.requireActivity(), permissions,
                        fragment.getString(R.string.contactsList)
                    )
                }
            }

            else -> {
                val activity = target as BelveRoActivity
                // fails early while the presenter is not set up yet
                activity.belveRoPresenter
                val permissions: Array<String> = arrayOf(
                    Manifest.permission.READ_CALL_LOG,
                    Manifest.permission.WRITE_CALL_LOG,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.WRITE_CONTACTS,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.GET_ACCOUNTS
                )
                if (!PermissionUtils.hasAllPermissions(activity, permissions)) {
                    Logger.info(
                        "BelveRoActivity",
                        "checkPermissions"
                    )
                    RequestPermissionsActivity.startIfNeeded(
                        activity,
                        permissions,
                        activity.getString(R.string.contactsList)
                    )
                }
            }
        }
    }

    /**
     * Reads back what saveState wrote and returns whether the search view had focus, which
     * defaults to true when the key is absent. Each filter field is applied only when its saved
     * value has the expected type. A missing or differently typed entry leaves the current value
     * in place. For example, a map holding time as a Long rather than an Int leaves filter.time
     * unchanged.
     */
    fun restoreState(savedInstanceState: Bundle): Boolean {
        return when (kind) {
            KIND_FRAGMENT -> {
                val fragment = target as BelveRoTabHostFragment
                val wasFocused = savedInstanceState.getBoolean("searchViewHasFocus", true)
                // Bundle.getParcelable returns null when nothing was saved under the key. That
                // null overwrites any pending detail intent.
                fragment.pendingDetailIntent = savedInstanceState.getParcelable<Intent>("key_detail_intent")
                // Bundle.getBoolean yields false when the key is missing.
                fragment.actionMode = savedInstanceState.getBoolean("key_action_mode")
                // The fragment falls back to the invalid_detail_fragment sentinel when no tag was
                // saved.
                fragment.detailFragmentType = savedInstanceState.getString("key_current_focus_detail_tag", "invalid_detail_fragment")
                // anything that is not a mutable map counts as no saved filter
                val savedState2: MutableMap<String?, Any?> =
                    savedInstanceState.getSerializable("key_search_filter_without_keyword") as? MutableMap<String?, Any?>
                        ?: LinkedHashMap()
                val isShowFilter = savedState2["isShowFilter"] as? Boolean
                if (isShowFilter != null) {
                    fragment.searchState.filter.showFilter = (isShowFilter)
                }
                val time = savedState2["time"] as? Int
                if (time != null) {
                    fragment.searchState.filter.time = time
                }
                val categoryId = savedState2["categoryId"] as? Int
                if (categoryId != null) {
                    fragment.searchState.filter.categoryId = categoryId
                }
                val isShowSearchHistory =
                    savedState2["isShowSearchHistory"] as? Boolean
                if (isShowSearchHistory != null) {
                    fragment.searchState.filter.showAll = isShowSearchHistory
                }
                val actionMode = savedState2["actionMode"] as? Boolean
                if (actionMode != null) {
                    // The saved actionMode entry is restored into searchState.changed, the field
                    // that the activity's saveState stores under that name.
                    fragment.searchState.changed = actionMode
                }
                // The focus flag is returned rather than applied here.
                wasFocused
            }

            else -> {
                val activity = target as BelveRoActivity
                val wasFocused = savedInstanceState.getBoolean("searchViewHasFocus", true)
                // As in the fragment branch, a missing key restores detailIntent as null.
                activity.detailIntent = savedInstanceState.getParcelable<Intent>("key_detail_intent")
                activity.actionMode = savedInstanceState.getBoolean("key_action_mode")
                activity.detailFragmentTag = savedInstanceState.getString("key_current_focus_detail_tag")
                val serializable = savedInstanceState.getSerializable("key_search_filter_without_keyword")
                // anything that is not a mutable map counts as no saved filter
                val savedState3: MutableMap<String?, Any?> =
                    serializable as? MutableMap<String?, Any?> ?: LinkedHashMap()
                val isShowFilter = savedState3["isShowFilter"] as? Boolean
                if (isShowFilter != null) {
                    activity.searchState.filter.showFilter = (isShowFilter)
                }
                val time = savedState3["time"] as? Int
                if (time != null) {
                    activity.searchState.filter.time = time
                }
                val categoryId = savedState3["categoryId"] as? Int
                if (categoryId != null) {
                    activity.searchState.filter.categoryId = categoryId
                }
                val isShowSearchHistory =
                    savedState3["isShowSearchHistory"] as? Boolean
                if (isShowSearchHistory != null) {
                    activity.searchState.filter.showAll = isShowSearchHistory
                }
                val actionMode = savedState3["actionMode"] as? Boolean
                if (actionMode != null) {
                    activity.searchState.changed = actionMode
                }
                wasFocused
            }
        }
    }

    /**
     * Writes the host's search state under the keys restoreState reads. The activity branch builds
     * the filter map itself. The fragment branch writes focus, the detail intent and the tag, and
     * leaves the rest to saveSearchFilterState.
     */
    fun saveState(outState: Bundle) {
        when (kind) {
            KIND_FRAGMENT -> {
                val fragment = target as BelveRoTabHostFragment
                // searchView is read without a null check, so it must exist whenever state is
                // saved.
                outState.putBoolean("searchViewHasFocus", fragment.searchView.hasFocus())
                // "key_action_mode" is written by saveSearchFilterState below. The detail intent
                // is written only when it is non-null; restore then reads null.
                if (fragment.pendingDetailIntent != null) {
                    outState.putParcelable("key_detail_intent", fragment.pendingDetailIntent)
                }
                outState.putString("key_current_focus_detail_tag", fragment.detailFragmentType)
                fragment.saveSearchFilterState(outState)
            }

            else -> {
                val activity = target as BelveRoActivity
                outState.putBoolean("searchViewHasFocus", activity.searchView.hasFocus())
                // The action mode is taken from the presenter, not from the activity's actionMode
                // field that restoreState fills.
                outState.putBoolean("key_action_mode", activity.belveRoPresenter.isActionMode())
                if (activity.detailIntent != null) {
                    outState.putParcelable("key_detail_intent", activity.detailIntent)
                }
                outState.putString("key_current_focus_detail_tag", activity.detailFragmentTag)
                // The entries are copied into a HashMap, which is Serializable; restore looks them
                // up by key, so insertion order is not needed. restoreState casts time and
                // categoryId back to Int and the other entries to Boolean, so a value stored with
                // another type is ignored on restore.
                outState.putSerializable(
                    "key_search_filter_without_keyword",
                    HashMap<String?, Any?>(
                        linkedMapOf(
                            "isShowFilter" to activity.searchState.filter.showFilter,
                            "time" to activity.searchState.filter.time,
                            "categoryId" to activity.searchState.filter.categoryId,
                            "isShowSearchHistory" to
                                activity.searchState.filter.showAll,
                            "actionMode" to
                                activity.searchState.changed
                        )
                    )
                )
            }
        }
    }
}

/** The configuration branch's name for DeviceSpec.supportsSplitView (the screen can show list and detail side by side). */
private fun DeviceSpec.supportsTwoPane(context: android.content.Context): Boolean = supportsSplitView(context)

/*
 * The configuration branch's names for what BelveRoActivity and its pane controller do (one thing,
 * two names). The layout, pane-mode, search-bar, toolbar and focus mappings are read from the call order and the
 * members' comments.
 */

/** A detail (contact, call history or place) is shown: the tag is not the no-detail sentinel. */
private fun BelveRoActivity.isDetailOpen(): Boolean = detailFragmentTag != "invalid_detail_fragment"

/**
 * Lays the split out again for the new configuration: the saved pane weights are reapplied and the
 * detail pane's padding and margins set ([animate] has no animation to drive here).
 */
@Suppress("UNUSED_PARAMETER")
private fun TwoPaneController.updateLayout(context: android.content.Context, animate: Boolean) {
    reapplyWeights()
    applyPaddingAndMargins(context, true)
}

/** The empty-detail placeholder follows the new configuration (its status-bar margin and text). */
private fun BelveRoActivity.updateDetailState() = updateEmptyDetailView()

/** The pane mode changed: the fragments are laid out again for it. */
private fun BelveRoActivity.refreshTabs() = updateFragmentLayouts()

/** Shows the list pane, or hides it while the detail takes the screen. */
private fun BelveRoActivity.setDetailMode(showList: Boolean) = setSearchFragmentVisible(showList)

/** The search bar follows the new panes: its width is measured again (the flags are not read). */
@Suppress("UNUSED_PARAMETER")
private fun BelveRoActivity.updateSearchBar(isKeepDetailOpened: Boolean, showDialPad: Boolean) = updateSearchViewWidth()

/** The toolbar's menu is built again for the new pane mode. */
private fun BelveRoActivity.updateToolbar() = invalidateOptionsMenu()

/** Shows the list pane and the detail pane as the new mode asks. */
private fun TwoPaneController.applyPaneMode(showList: Boolean, keepDetailOpened: Boolean) =
    setTwoPaneVisibility(showList, keepDetailOpened)

/** While the detail has the focus the search field gives it up, so keys go to the detail. */
private fun BelveRoActivity.updateSearchFocus() {
    // When no detail has focus the search view keeps whatever focus it has; nothing requests focus
    // here.
    if (isDetailFocused()) {
        searchView.clearFocus()
    }
}
