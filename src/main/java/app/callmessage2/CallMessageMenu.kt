/*
 * Handles a press on the call-message entry of the dialpad. The typed number is normalized first.
 * If nothing remains, the CSC message type picks a dialog or a help toast; otherwise an action is
 * sent to the injected action helper. All output goes through injectData's view and actionHelper,
 * so these must be ready before showMenu is called.
 */
package app.callmessage2

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import app.action.ActionData
import app.calllog9.DialpadUtils
import dialpad3.DialpadImplCommon
import com.samsung.android.dialer.R
import dialpad3.DialpadPresenterInjectData
import app.dialpad5.DialpadFragment

class CallMessageMenu(@JvmField val injectData: DialpadPresenterInjectData) : DialpadImplCommon() {

    fun showMenu(number: String, longClicked: Boolean, canLaunch: Boolean, toolbar: Toolbar?, resultCode: Int) {
        Logger2.i("CallMessageMenuImpl", "number : $number")
        val madeNumber = DialpadUtils.normalizeNumber(number)
        // An empty result from normalizeNumber runs no action. Depending on the message type, the user
        // gets the dialog or a help toast instead.
        if (madeNumber.length == 0) {
            val messageType = CscFeatureUtil.getVolteContactMessageType()
            // Only these two exact type strings are handled; with an empty number, any other type
            // does nothing.
            if (messageType == "instant_letterring") {
                if (canLaunch) {
                    val view = injectData.view
                    val extras = Bundle()
                    view.launchDialpadDialog(toolbar, 800, extras)
                } else {
                    injectData.view.showToast(R.string.instantlettering_help_toast)
                }
            } else if (messageType == "show_me") {
                injectData.view.showToast(R.string.showme_help_toast)
            }
        } else {
            // The action is built from the raw number, not madeNumber; normalizing only decides
            // which branch runs.
            val actionData = ActionData(number)
            actionData.resultCode = resultCode
            // A long press picks action type 10 and a short press picks 30; resultCode travels
            // with the action data.
            val actionType = if (longClicked) 10 else 30
            injectData.actionHelper.performAction(actionType, actionData)
        }
    }
}
