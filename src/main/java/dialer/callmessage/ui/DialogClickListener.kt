/*
 * Type 0 ends the call-message activity through dismissAndFinish when a dialog button is pressed;
 * any other type does nothing.
 */
package dialer.callmessage.ui

import android.content.DialogInterface
import com.samsung.android.dialer.callmessage.view.CallMessageActivity

class DialogClickListener(val owner: CallMessageViewManager, val type: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (type == 0) {
            (owner.model.activity as CallMessageActivity).dismissAndFinish()
        }
    }
}
