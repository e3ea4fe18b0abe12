package callhistory

import calllog.ui.CallHistoryFragment
import gesture.directcall.DirectCallCallback

/**
 * Callbacks the call history presenter hands out, chosen by kind. Kind 0 is the direct-call
 * gesture's callback: the request places a voice call to the number shown, as the voice call
 * button of the screen does.
 */
class PresenterCallback(
    @JvmField val presenter: CallHistoryPresenter,
    @JvmField val kind: Int
) : DirectCallCallback {

    override fun onCallRequest(activeMode: String?, direction: String?) {
        when (kind) {
            0 -> {
                val fragment = presenter.view as CallHistoryFragment
                presenter.performCallAction(fragment.rootView, 0)
            }
        }
    }
}
