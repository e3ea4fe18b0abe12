package presenter

import contactdetail.presenter.ContactDetailPresenter
import io.reactivex.rxjava3.functions.Action

/** Kind 5: the contact's numbers were blocked; the contact reloads so its block state shows. */
class PresenterAction(val presenter: ContactDetailPresenter, val kind: Int) : Action {
    override fun run() {
        when (kind) {
            5 -> presenter.loadContact()
            else -> throw IllegalArgumentException("PresenterAction kind $kind")
        }
    }
}
