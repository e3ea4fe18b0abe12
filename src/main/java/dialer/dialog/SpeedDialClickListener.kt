/*
 * Handles the speed-dial dialog's add button. It records a statistic, then asks the hosting
 * activity to open the interaction tab in speed-dial mode for the chosen key index, requesting a
 * result with request code 100.
 */
package dialer.dialog

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import app.Logger2
import app.common.StatisticLogger

class SpeedDialClickListener(fragment: NewSpeedDialDialogFragment, index: Int) :
    DialogInterface.OnClickListener {

    val fragment: NewSpeedDialDialogFragment = fragment
    /**
     * Zero-based key index, written into the intent's index extra.
     */
    val speedDialIndex: Int = index


    override fun onClick(dialog: DialogInterface, which: Int) {
        StatisticLogger.sendLog("113", "1317")
        val index =  speedDialIndex
        Logger2.info("NewSpeedDialDialogFragment", "onSetSpeedDial index : " + index)
        // startActivityForResult is called on fragment.getActivity(), so a null value is logged and the
        // click is dropped.
        if (fragment.activity == null) {
			Logger2.warn("NewSpeedDialDialogFragment", "No Activity found in the SpeedDialDailog.")
            return
        }
        // The extras mark the request as coming from speed dial and expecting a result.
        val intent = Intent("intent.action.INTERACTION_TAB")
        intent.putExtra("actionbar_title", "Speed dial setting")
        intent.putExtra("additional", "phone")
        intent.putExtra("from_speed_dial", true)
        intent.putExtra("has_result", true)
        intent.putExtra("index", index)

        try {
            fragment.activity?.startActivityForResult(
                intent,  /* request code */
                100
            )
			Logger2.info(
                "NewSpeedDialDialogFragment",
                "startActivityForResult"
            )
        } catch (e: ActivityNotFoundException) {
			// A missing target activity is only logged, and nothing else happens.
			Logger2.warn(
                "NewSpeedDialDialogFragment",
                "No activity found for intent : " + intent.getAction()
            )
        }
         }

}
