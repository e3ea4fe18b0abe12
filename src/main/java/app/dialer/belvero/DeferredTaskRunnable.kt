package app.dialer.belvero

import app.dialer.provider.WelnetixAppStateHandler
import welnetix.WelnetixContextHolder
import app.dialer.support.DelegatingAdapter
import app.model4.SearchMode
import app.common.FloatingFeatureUtil
import app.Logger2
import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout
import com.google.android.material.appbar.x
import androidx.recyclerview.widget.G0

/**
 * Runs one deferred job on the host, chosen by taskType; any value outside 0 to 6 runs the
 * floating-bottom cleanup in the else branch.
 */
class DeferredTaskRunnable(private val host: BelveRoTabHostFragment, val taskType: Int) : Runnable {

    override fun run() {
        when (taskType) {
            0 -> {
                // The scroll reset only applies while recent history is showing.
                if (host.searchState.mode == SearchMode.RECENT_HISTORY) {
                    host.recentSearchFragment?.resetScrollPosition();
                }
            }

            1 -> {
                // The hide runnable runs synchronously before the floating bottom view is removed.
                host.hideRunnable.run()
                host.removeFloatingBottomView()
            }

            2 -> {
                // Types 2 and 3 do the same thing. They clear the Welnetix handler only when the host
                // has a context, Welnetix is supported, and the holder is available.
                val context = host.P0()
                if (context != null && FloatingFeatureUtil.isSupportWelnetix() && !WelnetixContextHolder.isUnavailable(context)) {
                    WelnetixContextHolder.getInstance().handler = null
                }
            }

            3 -> {
                val context2 = host.P0()
                if (context2 != null && FloatingFeatureUtil.isSupportWelnetix() && !WelnetixContextHolder.isUnavailable(context2)) {
                    WelnetixContextHolder.getInstance().handler = null
                }
            }

            4 -> {
                // Acts only while the integrated search list is showing and the fragment's isAdded()
                // check passes.
                if (host.searchState.mode == SearchMode.INTEGRATED_SEARCH_LIST) {
                    val fragment = host.searchFragment
                    
                    if (fragment != null && fragment.isAdded) {
                        val appBarLayout = fragment.appBarLayout
                        appBarLayout?.x(false, false, true)
                        val recyclerView = fragment.contactList
                        recyclerView?.G0(0)
                    }
                }
            }

            5 -> {
                val fragmentContainer = host.T
                // Asks the container, if it exists, to dispatch insets again.
                fragmentContainer?.requestApplyInsets()
            }

            6 -> {
                val context3 = host.P0()
                if (context3 != null &&
                    FloatingFeatureUtil.isSupportWelnetix() &&
                    !WelnetixContextHolder.isUnavailable(context3)) {
                    val delegate = DelegatingAdapter(host)
                    Logger2.debug(
                        "ContactWelnetixStSearchHandler",
                        "welnetixAppContextInitialize"
                    )
                    // This is the counterpart of types 2 and 3: it installs the handler under the
                    // same three conditions they use to clear it.
                    WelnetixContextHolder.getInstance().handler = WelnetixAppStateHandler(1, delegate)
                }
            }
            else -> {
                val floatingBottomLayout = host.getFloatingBottomLayout()

                if (floatingBottomLayout != null) {
                    val searchLookView = floatingBottomLayout.searchLookView
                    // Nothing is cleared unless a search look view is present.
                    if (searchLookView != null) {
                        floatingBottomLayout.clearSearchLook(host.hideAnimator)
                        // The safe cast skips the layout reset when the transition is not a
                        // FloatingBottomLayout.
                        val tabOrFabTransition = host.tabOrFabTransition
                        (tabOrFabTransition as? FloatingBottomLayout)?.also { layout ->
                            layout.A(false, false)
                            layout.A(true, false)
                            layout.setSkipAnimation(false)
                        }
                    }
                }
            }
        }
    }
}

/** The search screen's mode as the tasks read it: FilterState keeps it as `state`. */
private val app.model4.FilterState.mode: SearchMode
    get() = state

/** The vendor fragment's P0(): the host context, null once detached (Fragment.getContext()). */
private fun androidx.fragment.app.Fragment.P0(): android.content.Context? = context

/** The host's integrated search list (BelveRoTabHostFragment.contactSearchFragment), under the name kind 4 reads. */
private val BelveRoTabHostFragment.searchFragment: BelveRoFragment?
    get() = contactSearchFragment

/**
 * The cleanup kind 1 runs before the floating bottom view is removed: the search-look cleanup of
 * the floating bottom bar (the else kind), which the host keeps as showSearchViewRunnable (kind 7).
 * Not hideSearchViewRunnable: that is kind 1 itself.
 */
private val BelveRoTabHostFragment.hideRunnable: Runnable
    get() = showSearchViewRunnable

/** The vendor fragment's T: the fragment's root view (Fragment.getView()), null before onCreateView. */
private val androidx.fragment.app.Fragment.T: android.view.View?
    get() = view

/** The bottom tab/FAB container the search look morphed from (the host's bottomNavigationContainer). */
private val BelveRoTabHostFragment.tabOrFabTransition: android.view.View?
    get() = bottomNavigationContainer
