package tabs

import com.google.android.material.tabs.TabLayout

/**
 * Told of the tab picks of the app's tab layout (kind 1: the bottom tabs of the main screen,
 * com.samsung.android.dialer.tab.view.TabLayout), and passes each newly selected tab on to it.
 */
class ContactPhotoListener(private val kind: Int, private val owner: Any) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) {
        (owner as com.samsung.android.dialer.tab.view.TabLayout).onTabSelected(tab)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }
}
