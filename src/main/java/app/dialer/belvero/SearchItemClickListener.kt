/*
 * Handles a click on an action button in an expanded search row. The clicked view's tag carries
 * the action code, and itemProvider supplies the row item. The click is ignored when the expand
 * position is -2. Otherwise expandedOnStart is set, and the presenter receives the code, the item
 * and the view.
 */
package app.dialer.belvero

import android.view.View
import actiondata.SearchExpandType as ActionState
import app.action.ListActionData
import app.Logger2
import com.samsung.android.dialtacts.model.data.CallAppChoice as CallIconStyle

class SearchItemClickListener(
    private val logPrefix: String,
    private val positionProvider: () -> Any?,
    private val fragment: BelveRoFragment,
    private val itemProvider: () -> Any?,
    private val expandListener: ActionState
) : View.OnClickListener {

    override fun onClick(v: View) {
        val logPrefix = this.logPrefix
        val position: Any? = positionProvider.invoke()
        Logger2.info(
            "BelveRoFragment",
            "" + logPrefix + "ClickListener called expand position : " + position
        )
        val position2: Any? = positionProvider.invoke()
        // The provider's value is cast to Number, so a null result throws here rather than being
        // ignored.
        if ((position2 as Number).toInt() == -2) {
            return
        }
        val itemId: Any? = v.tag
        // The view's tag must be an Int, and a missing tag throws on this cast.
        val actionCode = itemId as Int
        val fragment = fragment
        fragment.expandedOnStart = true
        // A null item still leaves expandedOnStart set, but nothing is called on the presenter.
        val item = itemProvider.invoke() as ListActionData?
        if (item != null) {
            val actionData = item.actionData
            // The action state is attached before onItemAction so the presenter receives it with
            // the item. The presenter runs the button's action as the helper's doAction does
            // (onMoreActionSelected serves the row's tag menu).
            actionData.callState = expandListener
            val presenter = fragment.presenter
            presenter.onActionButtonClicked(actionCode, item, v)

            when (actionCode) {
                70, 71, 73, 76 -> {
                }

                else -> {
                    val iconStyle = CallIconStyle.INVALID
                }
            }
        }
    }
}
