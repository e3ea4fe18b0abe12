/*
 * Runs the integrated search tab as a hook into the dialer's tab host activity and hands almost
 * every callback to one BelveRoTabHostFragment. bindView creates that fragment and adds it. Every
 * other callback reads tabHostFragment and does nothing while it is still null.
 * detachPresenterInternal shows the fragment and its search view. detachPresenter hides it, tears
 * down the search UI and may morph the search bar into the floating bottom layout. Intents,
 * results, insets and saved state go to the fragment or to its searchListener's settingsEntry.
 */
package app.calllog5

import activity2.ActivityHook
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Insets
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import app.common.DeviceSpec
import app.calls.FragmentHostActivity
import app.dialer.belvero.ClickRunnable
import app.dialer.belvero.BelveRoTabHostFragment
import app.belvero.BelveRoProgressBarHelper
import app.model4.SearchMode
import app.dialer.belvero.DeferredTaskRunnable
import app.ui2.InputMethodUtils
import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout
import com.samsung.android.dialer.DialtactsActivity
import com.samsung.android.dialer.R

class BelveRoTab : ActivityHook() {

    /**
     * Null until the first bindView. After that, the same instance is kept, so later binds reuse
     * it rather than building a new one.
     */
    var tabHostFragment: BelveRoTabHostFragment? = null

    public override val layoutId: Int
        get() = R.string.hint_findContacts

    public override val tabId: Int
        get() = 6

    public override fun isActionModeActive(): Boolean {
        val fragment = tabHostFragment
        return fragment != null && fragment.isActionModeActive()
    }

    public override fun bindView(activity: FragmentHostActivity) {
        // The fragment is created only on the first bind. Later binds pass the same instance under
        // the same tag.
        if (tabHostFragment == null) {
            tabHostFragment = BelveRoTabHostFragment()
        }
        val belveRoTabHostFragment = tabHostFragment!!
        activity.addFragmentIfNotAdded(R.id.dialtacts_left_container, belveRoTabHostFragment, "integrated_search_tab_host_fragment")
    }

    /**
     * Returns false until bindView has created the fragment, then follows the fragment's
     * isShowing.
     */
    public override fun isReady(): Boolean {
        val fragment = tabHostFragment
        return fragment != null && fragment.isShowing()
    }

    public override fun onPause() {
        val fragment = tabHostFragment
        if (fragment != null) {
            val searchListener = fragment.searchListener
            // requireActivity throws if the fragment is not attached, so a bound tab must have an
            // attached fragment when it is paused. Every pause passes the current configuration
            // on.
            val configuration = fragment.requireActivity().resources.configuration
            searchListener.settingsEntry.onConfigurationChanged(configuration)
        }
    }

    public override fun onStop() {
        // Only the contact search results are cleared here. The recent search fragment is left as
        // it is.
        tabHostFragment?.contactSearchFragment?.clear()
    }

    public override fun updateWindowLayout() {
        tabHostFragment?.updateWindowLayout()
    }

    /**
     * Shows the tab: it marks the tab enabled, makes the fragment visible, rebuilds the options
     * menu and brings the search view back.
     */
    public override fun detachPresenterInternal(activity: FragmentHostActivity) {
        val fragment = tabHostFragment
        if (fragment != null) {
            enabled = true
            activity.showFragment(fragment)
            activity.invalidateOptionsMenu()
            tabHostFragment?.showSearchView()
        }
    }

    /**
     * Hides the tab and then tears the search UI down in a fixed order. It cancels pending show
     * and hide work and runs the hide step now. It may morph the search bar, then detaches insets
     * callbacks and restores the soft input mode. It drops pending intents and detail state,
     * removes views, and last resets the search state.
     */
    public override fun detachPresenter(activity: FragmentHostActivity) {
        val fragment = tabHostFragment
        if (fragment != null) {
            // The old value is captured before enabled is cleared. The morph and the state reset
            // below happen only when the tab was enabled going into this call, so a second hide in
            // a row skips both.
            val wasEnabled = enabled
            enabled = false
            fragment.contactSearchFragment?.clear()
            activity.hideFragment(fragment)
            val hostFragment = tabHostFragment
            if (hostFragment != null) {
                val showRunnable = hostFragment.showSearchViewRunnable
                val hideRunnable = hostFragment.hideSearchViewRunnable
                hostFragment.searchViewAttached = false
                var morphed = false
                val searchView = hostFragment.searchView
                if (searchView != null) {
                    // Both pending runnables are cancelled before hideRunnable runs directly. The
                    // hide step therefore runs once now, and any show queued earlier is dropped.
                    searchView.removeCallbacks(hideRunnable)
                    hostFragment.getFloatingBottomLayout()?.removeCallbacks(showRunnable)
                    hideRunnable.run()
                    if (wasEnabled) {
                        val floatingBottomLayout = hostFragment.getFloatingBottomLayout()
                        if (floatingBottomLayout != null && !hostFragment.twoPane) {
                            val deviceSpec = DeviceSpec.getInstance()
                            val hostActivity = hostFragment.requireActivity()
                            val container = hostFragment.bottomNavigationContainer
                            // The morph needs all of these: a non-tablet UI, single-pane mode, and
                            // a bottom navigation container that is visible, already laid out and
                            // not shifted vertically. If any is missing, the floating view is
                            // removed further down.
                            if (!deviceSpec.isTabletUi(hostActivity) && container != null
                                && container.visibility == View.VISIBLE && container.isLaidOut
                                && container.translationY == 0.0f) {
                                // Morph the search bar into the floating search button
                                val clickRunnable = ClickRunnable(hostFragment, 0)
                                floatingBottomLayout.searchLookView = searchView
                                floatingBottomLayout.searchLookAnchor = clickRunnable
                                floatingBottomLayout.visibility = View.VISIBLE
                                floatingBottomLayout.setSkipAnimation(true)
                                com.samsung.android.dialer.R(searchView, DeferredTaskRunnable(8, floatingBottomLayout, searchView))
                                val bottomLayout = hostFragment.bottomNavigationContainer as? FloatingBottomLayout
                                if (bottomLayout != null) {
                                    bottomLayout.setSkipAnimation(true)
                                    bottomLayout.p()
                                }
                                // The delay scales with the animator duration scale: 500 ms at
                                // 1.0, 250 ms at 0.5 and 0 ms at 0.
                                floatingBottomLayout.postDelayed(showRunnable, (ValueAnimator.getDurationScale() * 500L.toFloat()).toLong())
                                // This flag keeps the floating view that now carries the search
                                // look from being removed below.
                                morphed = true
                            }
                        }
                    }
                }
                hostFragment.pendingSearchIntent = null
                hostFragment.viewDestroyed = false
                hostFragment.savedSoftInputAdjust = 0
                if (!morphed) {
                    hostFragment.removeFloatingBottomView()
                }
                val appBarLayout = hostFragment.appBarLayout
                if (appBarLayout != null) {
                    appBarLayout.g(hostFragment.searchListener)
                    // Both insets animation callbacks are cleared, so the hidden tab gets none
                    // from the app bar or the coordinator layout.
                    appBarLayout.setWindowInsetsAnimationCallback(null)
                }
                hostFragment.requireActivity().findViewById<CoordinatorLayout>(R.id.coordinator_layout)
                    ?.setWindowInsetsAnimationCallback(null)
                val contactSearchView = hostFragment.searchView
                if (contactSearchView != null) {
                    contactSearchView.clearFocus()
                    InputMethodUtils.hideSoftInput(contactSearchView)
                }
                // A saved soft input mode is applied once and then set to null, so a repeated hide
                // does not apply it again.
                val softInputMode = hostFragment.savedSoftInputMode
                if (softInputMode != null) {
                    hostFragment.requireActivity().window.setSoftInputMode(softInputMode)
                    hostFragment.savedSoftInputMode = null
                }
                // Pending detail navigation is dropped and the detail type is marked invalid
                // before the host is asked to delete its detail view. A non-null search host must
                // be a DialtactsActivity, or the cast throws ClassCastException.
                hostFragment.pendingDetailIntent = null
                hostFragment.detailFragmentType = "invalid_detail_fragment"
                val searchHost = hostFragment.getSearchHost()
                if (searchHost != null) {
                    (searchHost as DialtactsActivity).onDeleteBelveRoDetail()
                }
                val searchPresenter = hostFragment.belveRoPresenter
                if (searchPresenter != null) {
                    searchPresenter.getSearchCoordinator().hideAll()
                }
                hostFragment.removeSearchViewFromParent()
                // The overlay is detached only when its parent is a ViewGroup. An overlay with no
                // parent is left alone.
                val overlayView = hostFragment.overlayView
                if (overlayView != null) {
                    (overlayView.parent as? ViewGroup)?.removeView(overlayView)
                }
                // The full reset needs three things: the tab was enabled before this call, the
                // fragment still reports isShowing, and both the search view and the presenter
                // exist. Otherwise the earlier keyword and results stay in place.
                if (wasEnabled && hostFragment.isShowing()) {
                    val bottomSearchView = hostFragment.searchView
                    val presenter = hostFragment.belveRoPresenter
                    if (bottomSearchView != null && presenter != null) {
                        // Reset the search view and the search state to the initial recent history
                        bottomSearchView.useLargeText = false
                        bottomSearchView.updateTextSize()
                        val popup = bottomSearchView.z.s
                        if (popup != null && popup.h) {
                            bottomSearchView.I(false)
                        }
                        hostFragment.deleteDisposables.d()
                        val searchState = hostFragment.searchState
                        val filter = searchState.filter
                        searchState.keyword = ""
                        searchState.state = SearchMode.RECENT_HISTORY
                        searchState.changed = false
                        filter.showFilter = true
                        filter.setTime(-1)
                        filter.setCategoryId(-1)
                        hostFragment.searchEntered = false
                        (presenter.refreshHelper.value as BelveRoProgressBarHelper).hideProgressBarViewTimer()
                        presenter.searchDisposables.d()
                        // The query state is reloaded for an empty string and its cache is marked
                        // unchanged.
                        presenter.getSearchQueryState().buildLoader("")
                        presenter.getSearchQueryState().cache.changed = false
                        val listView = presenter.listView
                        // Each current row is reported as deleted in turn. This empties the list
                        // before the expanded row index is set to -1 and the call log expand view
                        // is cleared.
                        for (position in listView.getListItems()) {
                            listView.onRowDeleted(position)
                        }
                        presenter.getExpandViewHelper().expandedPosition = -1
                        presenter.getBelveRoHelper().clearCallLogExpandView()
                        presenter.getBelveRoHelper().setActionMode(false)
                        bottomSearchView.J(null)
                        // The soft input is hidden and the list layout recomputed last, once the
                        // search view and the list are back in their starting state.
                        hostFragment.setSoftInputVisible(false)
                        hostFragment.updateListLayout()
                    }
                }
            }
        }
    }

    public override fun onNewIntent(intent: Intent) {
        val fragment = tabHostFragment
        if (fragment != null) {
            fragment.searchListener.settingsEntry.handleIntent(intent)
        }
    }

    /**
     * Looks up the contact and recent search RecyclerViews in each child fragment's view and makes
     * the same call with 0 on each. A missing fragment, view or list is skipped.
     */
    public override fun onFinish() {
        val fragment = tabHostFragment
        if (fragment != null) {
            val contactSearchFragment = fragment.contactSearchFragment
            if (contactSearchFragment != null) {
                contactSearchFragment.view?.findViewById<RecyclerView>(R.id.contact_list)?.G0(0)
            }
            val recentSearchFragment = fragment.recentSearchFragment
            if (recentSearchFragment != null) {
                recentSearchFragment.view?.findViewById<RecyclerView>(R.id.recent_search_list)?.G0(0)
            }
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        tabHostFragment?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Worked example: a bottom inset of 120 px is passed on as 125. With a bottom navigation inset
     * of 80, the floating height is 40. A navigation inset of 150 would give -30, which is clamped
     * to 0.
     */
    public override fun onApplyInsets(insets: Insets) {
        val fragment = tabHostFragment
        if (fragment != null) {
            fragment.updateBottomInset(insets.bottom + 5)
            val bottom = insets.bottom
            val navigationInset = fragment.bottomNavigationInset
            var floatingHeight = bottom - navigationInset
            if (floatingHeight < 0) {
                floatingHeight = 0
            }
            fragment.floatingBottomHeight = floatingHeight
            // Both child lists get the same navigation inset and floating height. The second call
            // reads them back from the fragment after they were stored.
            fragment.contactSearchFragment?.updateBottomPadding(navigationInset, floatingHeight)
            fragment.recentSearchFragment?.updateBottomPadding(fragment.bottomNavigationInset, fragment.floatingBottomHeight)
            fragment.updateScrollOffset()
        }
    }

    public override fun onSaveState(bundle: Bundle) {
        val fragment = tabHostFragment
        if (fragment != null) {
            val searchListener = fragment.searchListener
            // The result of saveState decides whether the search view should take focus later.
            // When it is false, focus is dropped now, before notifySearchResumed runs.
            val shouldFocus = searchListener.settingsEntry.saveState(bundle)
            fragment.shouldFocusSearchView = shouldFocus
            val searchView = fragment.searchView
            if (searchView != null && !shouldFocus) {
                searchView.clearFocus()
            }
            fragment.notifySearchResumed()
        }
    }

    public override fun onRestoreState(bundle: Bundle) {
        val fragment = tabHostFragment
        // State is restored only once the search view and the presenter both exist. A bundle that
        // arrives earlier is ignored.
        if (fragment != null && fragment.searchView != null && fragment.belveRoPresenter != null) {
            fragment.searchListener.settingsEntry.restoreState(bundle)
        }
    }
}
