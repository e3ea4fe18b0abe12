/*
 * Runs when a menu operation completes. With action 0 it hands isContact to
 * presenter.onDeleteComplete. With any other action it logs and, only when isContact is true, asks
 * the UI model for a cloud sync.
 */
package contactlist.presenter

import io.reactivex.rxjava3.functions.Action as CompletionAction
import app.Logger2

class MenuActionRunnable(
    private val presenter: ContactListMenuPresenterHelper,
    private val isContact: Boolean,
    private val action: Int,
) : CompletionAction {
    override fun run() {
        when (action) {
            0 -> presenter.onDeleteComplete(isContact)
            else -> {
                Logger2.warn("ContactListPresenter.ContactListMenuPresenterHelper", "removeFromFavorites() is finished")
                if (isContact) {
                    presenter.getUiModel().requestCloudSync()
                }
            }
        }
    }
}
