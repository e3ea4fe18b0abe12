package app.callhistory

import callhistory.CallHistoryPresenter
import java.util.function.LongConsumer

/**
 * Marks each id it receives as selected in the call history presenter; the fragment feeds it the
 * ids saved with the selection mode so the restored rows come up checked.
 */
class SelectedIdConsumer(val presenter: CallHistoryPresenter) : LongConsumer {
    override fun accept(id: Long) {
        presenter.setItemSelected(id, true)
    }
}
