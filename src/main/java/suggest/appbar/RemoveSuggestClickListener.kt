package suggest.appbar

import android.view.View
import app.SaLogger
import app.action.ListActionData
import app.factory3.CallLogController
import com.google.android.material.appbar.model.AppBarModel
import com.google.android.material.appbar.model.SuggestAppBarItemModel
import com.google.android.material.appbar.model.SuggestAppBarModel

/**
 * Removes the clicked suggestion from the controller and its model,
 * and hands the suggestion's event to the presenter.
 */
class RemoveSuggestClickListener(
    val controller: SuggestAppBarController,
    val presenter: CallLogController,
    val suggestEvent: ListActionData
) : AppBarModel.OnClickListener {

    /**
     * Logs the screen event, removes the suggestion, passes suggestEvent to the presenter with
     * action 11, then clears this item from the controller.
     */
    override fun a(v: View?, model: SuggestAppBarModel) {
        SaLogger.sendScreenLog("101", "2117")
        controller.removeSuggestItem(model, true)
        presenter.doAction(11, suggestEvent, null)
        presenter.markMissedCallSuggestionShown()
        // The cast is evaluated only when primaryModel is set, and then throws ClassCastException
        // for any other model type.
        controller.primaryModel?.removeDataModel(model as SuggestAppBarItemModel)
        // Clearing these stops clearSuggestions from removing the same item again on tab type 1.
        controller.currentItem = null
        controller.pendingCallback = null
    }
}
