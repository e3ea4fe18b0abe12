/*
 * Runs one deferred search-screen action, chosen by the action code given when it is built. 0
 * resets the recent-history scroll position. 1 works on the integrated search list's app bar and
 * contact list. 2 clears the Welnetix delegate, and any other code installs one. Each case reads
 * the activity's state when it runs, not when it is posted. If the search mode or Welnetix support
 * no longer matches by then, the runnable does nothing.
 */
package belvero.ui

import app.common.FloatingFeatureUtil
import app.Logger2
import app.dialer.provider.WelnetixAppStateHandler
import app.model4.SearchMode
import welnetix.WelnetixContextHolder as WelnetixStateManager
import app.dialer.support.DelegatingAdapter as AccountUtils
import androidx.recyclerview.widget.G0
import com.google.android.material.appbar.x
import com.samsung.android.dialer.search.activity.BelveRoActivity

class DelayedActionRunnable(
    private val activity: BelveRoActivity,
    private val action: Int,
) : Runnable {

    override fun run() {
        when (action) {
            0 -> {
                // The mode is checked at run time, so a post made for another mode is a no-op.
                if (activity.searchState.searchMode == SearchMode.RECENT_HISTORY) {
                    activity.recentSearchListFragment?.resetScrollPosition()
                }
            }

            1 -> {
                if (activity.searchState.searchMode == SearchMode.INTEGRATED_SEARCH_LIST) {
                    val fragment =
                        activity.belveRoFragment

                    // Only a resumed fragment is touched. A null appBarLayout or contactList is
                    // skipped on its own.
                    if (fragment != null && fragment.isResumed) {
                        val appBarLayout = fragment.appBarLayout
                        appBarLayout?.x(false, false, true)

                        val listView = fragment.contactList
                        listView?.G0(0)
                    }
                }
            }

            2 -> {
                // Branch 2 clears the delegate and the else branch installs one. Both act only
                // when Welnetix is supported and not restricted; otherwise the delegate is left as it
                // was.
                if (FloatingFeatureUtil.isSupportWelnetix() &&
                    !WelnetixStateManager.isUnavailable(activity.applicationContext)
                ) {
                    val delegatingAdapter =
                        WelnetixStateManager.getInstance()

                    delegatingAdapter.delegate = null
                }
            }


            else -> {
                if (FloatingFeatureUtil.isSupportWelnetix() &&
                    !WelnetixStateManager.isUnavailable(activity.applicationContext)
                ) {

                    val accountUtils = AccountUtils(activity)
                    Logger2.info(
                        "ContactWelnetixStSearchHandler",
                        "welnetixAppContextInitialize"
                    )

                    val delegatingAdapter =
                        WelnetixStateManager.getInstance()

                    // A new WelnetixAppStateHandler is built on every run and replaces whatever
                    // delegate was set. Case 2 is the way to clear it.
                    delegatingAdapter.delegate =
                        WelnetixAppStateHandler(1, accountUtils)
                }
            }
        }
    }
}
