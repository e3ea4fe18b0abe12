package tabs

import com.google.android.material.tabs.TabLayout

/**
 * The call log list's filter tab strip: the Material tab layout and the tabs made for it, in
 * order. JsonMapper task 17 fills tabs with three new tabs of the layout.
 */
class CallLogListImpl2(@JvmField val tabLayout: TabLayout) {
    @JvmField val tabs = ArrayList<TabLayout.Tab>()
}
