/*
 * Handles a tap on a suggestion like the dismiss handler, but also passes the stored suggestEvent
 * to the presenter's doAction with code 11 before marking the missed-call suggestion shown. The
 * item leaves the controller and the primary model, and currentItem and pendingCallback are
 * cleared, so isMissedCallShown then returns false.
 */
package suggest.appbar

import android.view.View
import app.SaLogger
import app.dialer.types.ListActionData
import calllog.action.CallLogController
import com.google.android.material.appbar.model.AppBarModel
import com.google.android.material.appbar.model.SuggestAppBarItemModel
import com.google.android.material.appbar.model.SuggestAppBarModel
import com.google.android.material.appbar.model.view.SuggestAppBarItemView

/**
 * Removes the clicked suggestion from the controller and its model,
 * and hands the suggestion's event to the presenter.
 */
class RemoveSuggestClickListener(
    val controller: SuggestAppBarController,
    val presenter: CallLogController,
    val suggestEvent: ListActionData
) : AppBarModel.OnClickListener {

    override fun onClick(v: View, model: SuggestAppBarModel<*>) {
        SaLogger.sendScreenLog("101", "2117")
        controller.removeSuggestItem(model, true)
        presenter.doAction(11, suggestEvent, null)
        presenter.markMissedCallSuggestionShown()
        controller.primaryModel?.removeDataModel(model as SuggestAppBarItemModel<out SuggestAppBarItemView>)
        controller.currentItem = null
        controller.pendingCallback = null
    }
}
