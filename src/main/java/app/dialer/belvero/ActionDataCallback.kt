package app.dialer.belvero

import android.content.Intent
import app.Logger2
import app.action.ActionData
import app.addtocontacts.dialog.ResultListener

/**
 * The result listener BelveRoFragment gives the dialogs it opens for one row's action data (the
 * multi-number dialog and the quick action dialog). The multi-number dialog's result carries the
 * chosen position and, when "mark as default" was pressed, the data id of the chosen number, which
 * becomes the contact's primary number.
 */
class ActionDataCallback(
    @JvmField val fragment: BelveRoFragment,
    @JvmField val actionData: ActionData?
) : ResultListener {

    override fun deliverResult(intent: Intent) {
        Logger2.log("BelveRoFragment", "handleMultiNumberResult : $intent")
        // A result without the bundle is ignored.
        val extra = intent.getBundleExtra("BUNDLE_EXTRA") ?: return
        val position = extra.getInt("KEY_MULTI_NUMBER_CLICK_POSITION")
        Logger2.log("BelveRoFragment", "multi number position : $position")
        // The chosen number becomes the row's (the holder is the row's number choice), which the
        // open row then shows and calls.
        actionData?.multiNumberInfo?.let {
            it.selectedIndex = position
            fragment.safeNotifyDataSetChanged()
        }
        // containsKey is checked because getLong returns 0 for a missing id ("just once" sends none).
        if (extra.containsKey("KEY_MULTI_NUMBER_CLICK_DATA_ID")) {
            fragment.presenter.setPrimaryNumber(extra.getLong("KEY_MULTI_NUMBER_CLICK_DATA_ID"))
        }
    }
}
