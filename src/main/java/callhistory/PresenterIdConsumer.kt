package callhistory

import java.util.function.LongConsumer

/**
 * Puts a call log id saved with the instance state back into the presenter's selection: both id
 * sets, as a tap on the item does. The call history screen feeds it the saved ids before it
 * restarts the action mode.
 */
class PresenterIdConsumer(private val presenter: CallHistoryPresenter) : LongConsumer {
    override fun accept(id: Long) {
        presenter.checkedIds.add(id)
        presenter.selectedIds.add(id)
    }
}
