package dialpadimpl

import com.samsung.android.dialer.DialtactsActivity

/**
 * The voicemail tab's badge in the main tab bar. The keypad sets the unread visual voicemail
 * count and refreshes it; until the tab bar has its tabs the count is only kept.
 */
class VoicemailBadge(val activity: DialtactsActivity) {

    @set:JvmName("storeCount") // setCount(Int) below is the callers' setter (JVM signature clash)
    var count = 0
        private set

    fun setCount(count: Int) {
        this.count = count
    }

    fun refresh() {
        val tabViews = activity.tabManager.getViewManager()
        if (tabViews.tabsReady) {
            tabViews.tabScrollView.setVoiceMailBadgeText(count)
        }
    }
}
