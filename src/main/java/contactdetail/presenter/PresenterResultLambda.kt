package contactdetail.presenter

import app.Logger2
import io.reactivex.rxjava3.functions.Action

/**
 * Completion actions of the detail presenter's one-shot requests; kind says which request.
 * - 4: the trusted-contact request finished (AdapterLambda 28/29 log its result or failure); the
 *   contact is loaded again so the screen shows the new trusted state.
 */
class PresenterResultLambda(@JvmField val presenter: ContactDetailPresenter, @JvmField val kind: Int) : Action {

    override fun run() {
        when (kind) {
            4 -> {
                Logger2.info("ContactDetailPresenter", "requestToTrustedContact complete")
                presenter.loadContact()
            }
            else -> throw IllegalArgumentException("PresenterResultLambda: kind $kind is not written")
        }
    }
}
