package suggest.appbar

import android.view.View
import app.SaLogger
import app.factory3.CallLogController
import com.google.android.material.appbar.model.AppBarModel
import com.google.android.material.appbar.model.SuggestAppBarItemModel
import com.google.android.material.appbar.model.SuggestAppBarModel

/**
 * Dismisses the clicked suggestion: removes it from the controller and its model.
 */
class DismissSuggestClickListener(
    val controller: SuggestAppBarController,
    val presenter: CallLogController
) : AppBarModel.OnClickListener {

    /**
     * Same steps as the remove listener, except that no event is passed to the presenter.
     */
    override fun a(v: View?, model: SuggestAppBarModel) {
        SaLogger.sendScreenLog("101", "2118")
        controller.removeSuggestItem(model, true)
        presenter.markMissedCallSuggestionShown()
        controller.primaryModel?.removeDataModel(model as SuggestAppBarItemModel)
        // Clearing these stops clearSuggestions from removing this item again on tab type 1.
        controller.currentItem = null
        controller.pendingCallback = null
    }
}
