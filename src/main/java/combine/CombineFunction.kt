package combine

import app.calllog4.BaseCallLog
import app.filter.ContactData2
import callhistory.CallHistoryPresenter

/**
 * Joins the latest results of two loads. Kind 2 is the call history's pair: the contact detail of
 * the number and its newest call log. The contact becomes the presenter's contact (callStats);
 * the number counts as a saved contact when the detail loaded with a contact id. The call log is
 * the result, handled next by PresenterResultCallback kind 3.
 * Kind 7 is the same pair for app.calllog.history2's presenter: the contact sets its contact, uri
 * and control bar mode (updateContactUri); the call log goes on to CallHistoryResultHandler.
 */
class CombineFunction(
    @JvmField val kind: Int,
    @JvmField val target: Any
) : (Any, Any) -> Any {
    override fun invoke(first: Any, second: Any): Any {
        when (kind) {
            2 -> {
                val presenter = target as CallHistoryPresenter
                val contact = first as ContactData2
                presenter.callStats = contact
                presenter.blockDataChecker.contact = contact.isLoaded() && contact.contactId > 0L
                presenter.isDetailsLoaded = true
                return second as BaseCallLog
            }
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
