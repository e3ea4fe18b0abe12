/*
 * Forwards a number picked for a multi-number row to the fragment's presenter. The pick arrives
 * either as a position through onValue or as a result Intent. deliverResult reads the picked
 * position from the intent's bundle, finds the expanded row and updates its selection.
 */
package app.dialer.belvero

import android.content.Intent
import app.action.ListActionData
import app.addtocontacts.dialog.ResultListener
import app.listener2.ValueListener

class MultiNumberClickHandler(
    private val fragment: BelveRoFragment,
    private val resultItem: ListActionData
) :
    ValueListener, ResultListener {
    override fun onValue(position: Int) {
        val presenter = fragment.presenter
        presenter.onNumberPositionSelected(position, resultItem)
    }

    override fun deliverResult(result: Intent) {
        val extra = result.getBundleExtra("BUNDLE_EXTRA") ?: return
        val position = extra.getInt("KEY_MULTI_NUMBER_CLICK_POSITION")

        // The row layout index adds the header item count: with 2 headers, expand position 3 reads
        // layout 5. When getExpandPosition gives null, neither the selection nor the data id is
        // applied.
        fragment.getExpandPosition(resultItem)?.let { expandPosition ->
            val headerOffset = fragment.adapter?.headerItems?.size ?: 0
            fragment.getCallLogItemLayout(expandPosition + headerOffset)?.let {
                fragment.getViewManager.q0().itemController.updateSelection(
                    it,
                    fragment.logExpandIndex,
                    position
                )
            }

            if (extra.containsKey("KEY_MULTI_NUMBER_CLICK_DATA_ID")) {
                val dataId = extra.getLong("KEY_MULTI_NUMBER_CLICK_DATA_ID")
                fragment.presenter.onNumberDataSelected(dataId)
            }
        }
    }
}
