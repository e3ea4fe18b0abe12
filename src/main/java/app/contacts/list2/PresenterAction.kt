package app.contacts.list2

import app.Logger2
import io.reactivex.rxjava3.functions.Action

/**
 * A deferred step of the contact list presenter, chosen by kind. Kind 1 ends the wait that the
 * data loader starts when a selection task was still running: the loader resumes the task and
 * shows the loading dialog (ContactListView.showProgress), and about a second later, on the main
 * thread, this dismisses that dialog again.
 */
class PresenterAction(@JvmField val presenter: ContactListPresenter, @JvmField val kind: Int) : Action {

    override fun run() {
        when (kind) {
            1 -> {
                Logger2.info("ContactListPresenter", "dismiss progress after resuming the pending task")
                presenter.listFragment.progressDialogHelper?.dismiss()
            }
            else -> throw IllegalArgumentException("PresenterAction kind $kind")
        }
    }
}
