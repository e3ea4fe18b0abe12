package presenter

import app.Logger2
import contactdetail.presenter.ContactDetailPresenter

/** Kind 2: blocking the contact's numbers failed; the failure is logged and the screen stays as is. */
class PresenterErrorHandler(val presenter: ContactDetailPresenter, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            2 -> Logger2.warn("ContactDetailPresenter", "blockNumbers failed", value as Throwable?)
            else -> throw IllegalArgumentException("PresenterErrorHandler kind $kind")
        }
    }
}
