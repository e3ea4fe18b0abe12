/*
 * Finishes a badge check run by TabViewPresenter: kind 0 clears checkInProgress and replays one
 * deferred check if requested, and any other kind clears remaining voicemail notifications.
 */
package app.tab

import io.reactivex.rxjava3.functions.Action

class CheckDoneRunnable(val presenter: TabViewPresenter, val kind: Int) : Action {
    override fun run() {
        if (kind == 0) {
            presenter.checkInProgress = false
            // A request that arrived mid-run is rerun once, using the currently selected tab and
            // whether the optional tab exists.
            if (presenter.pendingRecheck) {
                presenter.pendingRecheck = false
                var manager = presenter.tabViewManager
                val currentTabType = manager.getSelectedTabId()
                presenter.checkMissedCallAndVoiceMail(currentTabType, manager.hasOptionalTab())
            }
        } else {
            presenter.removeRemainingVoiceMailNotification()
        }
    }
}
