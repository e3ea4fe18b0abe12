package presenter

import app.Logger2
import contactdetail.presenter.ContactDetailPresenter

/**
 * The presenter's follow-up to the restore-previous-profile prompt: kind 1 (data restored) reloads
 * the profile so the restored rows show; kind 0 (backup discarded) leaves the profile as shown.
 */
class ProfileResultAction(val presenter: ContactDetailPresenter, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            1 -> {
                Logger2.info("ContactDetailPresenterDelegator", "profile restored")
                presenter.loadContact()
            }
            else -> Logger2.info("ContactDetailPresenterDelegator", "backup profile discarded")
        }
    }
}
