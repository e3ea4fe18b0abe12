/*
 * Handles a tap on a suggestion in the suggest app bar by dropping it: it logs a screen event,
 * removes the item from the controller and from the primary model, and marks the missed-call
 * suggestion shown. Clearing currentItem and pendingCallback afterwards makes isMissedCallShown
 * return false.
 */
package suggest.appbar

import android.view.View
import app.SaLogger
import calllog.action.CallLogController
import com.google.android.material.appbar.model.AppBarModel
import com.google.android.material.appbar.model.SuggestAppBarItemModel
import com.google.android.material.appbar.model.SuggestAppBarModel
import com.google.android.material.appbar.model.view.SuggestAppBarItemView

/**
 * Dismisses the clicked suggestion: removes it from the controller and its model.
 */
class DismissSuggestClickListener(
    val controller: SuggestAppBarController,
    val presenter: CallLogController
) : AppBarModel.OnClickListener {

    override fun onClick(v: View, model: SuggestAppBarModel<*>) {
        SaLogger.sendScreenLog("101", "2118")
        controller.removeSuggestItem(model, true)
        presenter.markMissedCallSuggestionShown()
        controller.primaryModel?.removeDataModel(model as SuggestAppBarItemModel<out SuggestAppBarItemView>)
        controller.currentItem = null
        controller.pendingCallback = null
    }
}
