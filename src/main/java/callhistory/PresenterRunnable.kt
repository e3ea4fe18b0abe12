package callhistory

/**
 * Work the call history screen hands to its presenter, chosen by kind. Kind 0 runs on the register
 * thread started in onResume: it arms the direct-call gesture (raising the phone to the ear calls
 * the number shown) for the presenter's number. Kind 1 is the model's change callback and reloads
 * the history items.
 */
class PresenterRunnable(
    @JvmField val presenter: CallHistoryPresenter,
    @JvmField val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val manager = presenter.callLogObserver
                // The number is what the gesture calls; a missing or hidden number is refused by
                // the manager itself.
                manager.activeMode = presenter.number
                manager.init()
                manager.resume()
            }
            else -> presenter.reloadHistoryItems(false)
        }
    }
}
