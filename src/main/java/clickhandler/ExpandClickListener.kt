package clickhandler

import android.view.View
import app.callduration.CallLogExpandController
import app.dialer.types.ListActionData

/**
 * Clicks inside a call-log row's expanded area. Kind 12: the player's hide button, which hides the
 * recording player of the row and stops its playback (CallLogExpandController.hidePlayer).
 */
class ExpandClickListener(
    @JvmField val kind: Int,
    @JvmField val controller: CallLogExpandController,
    @JvmField val data: ListActionData,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            12 -> controller.hidePlayer(data)
        }
    }
}
