/*
 * Handles one callback per step: step 0 stores the Boolean value as the presenter's group call
 * state, while any other step reports the value as a Throwable and clears the local name.
 */
package app.dialer.presenter

import app.Logger2

class GroupCallLogHandler(private val presenter: DialpadPresenter, private val step: Int) : Function1<Any, Unit> {

    override fun invoke(it: Any) {
        when (step) {
            0 -> {
                val enabled = it as Boolean
                presenter.groupCallState = enabled
                Logger2.debug("DialpadPresenter", "setIsGroupCallLog.")
            }
            else -> {
                DialpadPresenter.onLoadError(it as Throwable)
                presenter.setLocalName("")
            }
        }
    }
}
