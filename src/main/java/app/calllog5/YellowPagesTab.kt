/*
 * Defines the tab with menuId 5, which shows a YellowPageFragment in the left container under the
 * tag "yellowpage", creating it once on bind. Attaching the presenter hides the fragment and marks
 * the tab disabled. Detaching shows it again and re-enables it, and the enabled flag is what
 * TabViewManager.getSelectedTabId uses to pick the current tab.
 */
package app.calllog5

import android.content.Intent

import com.samsung.android.dialer.R

import yellowpage.fragment.YellowPageFragment
import activity2.ActivityHook
import app.calls.FragmentHostActivity
import app.parcel3.ConfigRefreshTask

class YellowPagesTab : ActivityHook() {
    override val layoutId: Int = R.string.dialtacts_yellowpages

    override val menuId: Int = 5

    lateinit var yellowPageFragment: YellowPageFragment

    override fun bindView(host: FragmentHostActivity) {
        if (!this::yellowPageFragment.isInitialized) {
            yellowPageFragment = YellowPageFragment()
        }
        host.addFragmentIfNotAdded(R.id.dialtacts_left_container, yellowPageFragment, "yellowpage")
    }

    /**
     * If bindView has not yet created the fragment, this does nothing, so the enabled flag stays
     * as it was.
     */
    override fun attachPresenter(host: FragmentHostActivity) {
        if (this::yellowPageFragment.isInitialized) {
            isEnabled = false
            host.hideFragment(yellowPageFragment)
        }
    }

    override fun isReady(): Boolean =
        this::yellowPageFragment.isInitialized && yellowPageFragment.isExpanded


    override fun detachPresenter(host: FragmentHostActivity) {
        if (this::yellowPageFragment.isInitialized) {
            isEnabled = true
            host.showFragment(yellowPageFragment)
            host.invalidateOptionsMenu()
            // After the options menu is invalidated, a refresh task is posted to the UI thread
            // with this tab and the host.
            host.runOnUiThread(ConfigRefreshTask(6, this, host))
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }
}
