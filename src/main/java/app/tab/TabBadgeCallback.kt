package app.tab

import app.Logger2
import io.reactivex.rxjava3.functions.Consumer

/**
 * Puts a count from MissedCallCheckFunction on the tabs. Kind 0 gets the new voicemail count for
 * the voicemail tab; kind 1 gets the combined new-entry count for the recents tab. currentTabType
 * is the tab shown when the check started: a count for the tab being looked at is not badged.
 */
class TabBadgeCallback(val currentTabType: Int, val kind: Int, val presenter: TabViewPresenter) :
    (Any) -> Unit, Consumer<Any> {

    override fun accept(value: Any) {
        invoke(value)
    }

    override fun invoke(value: Any) {
        val count = value as Int
        val manager = presenter.tabViewManager
        if (kind == 0) {
            Logger2.info("TabViewPresenter", "onVoiceMailCheckCompleted : $count")
            // Tab type 3 is the voicemail tab.
            val shown = if (currentTabType == 3) 0 else count
            manager.railTabAdapter?.also { adapter ->
                adapter.voicemailCount = shown
                adapter.refresh()
            }
            manager.tabLayout.setVoiceMailBadgeText(shown)
            if (shown == 0) {
                presenter.removeRemainingVoiceMailNotification()
            }
        } else {
            Logger2.info("TabViewPresenter", "onMissedCallCheckCompleted : $count, currentTabType : $currentTabType")
            // Tab type 1 is the recents tab.
            val shown = if (currentTabType == 1) 0 else count
            manager.railTabAdapter?.also { adapter ->
                adapter.missedCallCount = shown
                adapter.refresh()
            }
            manager.tabLayout.setBadgeText(shown)
        }
    }
}
