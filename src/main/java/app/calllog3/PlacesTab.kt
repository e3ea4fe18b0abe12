/*
 * Hosts the places fragment as tab index 4. It creates the fragment on the first addToActivity and
 * shows or hides it as the tab changes, with active tracking which. Show and hide do nothing
 * before the fragment is created.
 */
package app.calllog3

import android.content.Intent
import com.samsung.android.dialer.DialtactsActivity
import dialer.tabs.DialerTabPage
import app.dialer.listeners3.PlacesFragment

class PlacesTab : DialerTabPage() {
    lateinit var placesFragment: PlacesFragment

    override val tabId: Int
        get() = 2131363286

    override val titleResId: Int
        get() = 2131952156

    override val tabIndex: Int
        get() = 4

    override fun addToActivity(activity: DialtactsActivity) {
        if (!::placesFragment.isInitialized) {
            placesFragment = PlacesFragment()
        }
        activity.addFragmentIfNotAdded(2131362543, placesFragment, "places")
    }

    override fun hideTab(activity: DialtactsActivity) {
        if (::placesFragment.isInitialized) {
            active = false
            activity.hideFragment(placesFragment)
        }
    }

    override fun isSelectable(): Boolean {
        return ::placesFragment.isInitialized && placesFragment.isAdded
    }

    /**
     * This tab has no request codes of its own, so every result is dropped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun onTabShown(activity: DialtactsActivity) {
        if (::placesFragment.isInitialized) {
            active = true
            activity.showFragment(placesFragment)
        }
    }
}
