/*
 * Yellow-page tab at index 5 that owns one YellowPageFragment, created on first attach and added
 * under the "yellowpage" tag. Show and hide toggle the inherited active flag and the fragment's
 * visibility.
 */
package app.calllog3
import com.samsung.android.dialer.R

import android.content.Intent
import app.storage.MultiTaskRunnable
import com.samsung.android.dialer.DialtactsActivity
import dialer.tabs.DialerTabPage
import yellowpage.fragment.YellowPageFragment

class YellowPageTab : DialerTabPage() {

    /**
     * Left uninitialized until addToActivity runs; every other method checks isInitialized first.
     */
    lateinit var yellowPageFragment: YellowPageFragment

    override val tabIndex: Int
        get() = 5

    override fun addToActivity(activity: DialtactsActivity) {
        if (!::yellowPageFragment.isInitialized) {
            yellowPageFragment = YellowPageFragment()
        }
        activity.addFragmentIfNotAdded(
            R.id.main_frame,
            yellowPageFragment,
            "yellowpage"
        )
    }

    /**
     * Before any attach, hiding does nothing and leaves active unchanged.
     */
    override fun hideTab(activity: DialtactsActivity) {
        if (::yellowPageFragment.isInitialized) {
            active = false
            activity.hideFragment(yellowPageFragment)
        }
    }

    override val tabId: Int
        get() = 2131364079

    override val titleResId: Int
        get() = 2131952158

    override fun isSelectable(): Boolean {
        return ::yellowPageFragment.isInitialized && yellowPageFragment.isAdded
    }

    /**
     * After showing the fragment, it posts MultiTaskRunnable kind 5 with this tab and the activity
     * to the UI thread.
     */
    override fun onTabShown(activity: DialtactsActivity) {
        if (::yellowPageFragment.isInitialized) {
            active = true
            activity.showFragment(yellowPageFragment)
            activity.runOnUiThread(MultiTaskRunnable(this, 5, activity))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }
}
