package dialer.dialog
import com.samsung.android.dialer.R

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import app.Logger2
import app.contact.update.SimSelectionAdapter
import app.dialer.ActionHelper
import app.dialer.types.ActionData
import app.dialog.DialogBuilder
import app.telephony.TelephonyModel
import app.dialog.AlertDialogParams

/**
 * Lets the user pick a SIM for a message to the number stored in r under "number".
 */
class RecordedMessageDialogFragment : androidx.fragment.app.DialogFragment() {


    var presenter: ActionHelper? = null


    override fun onCreateDialog(
        savedInstanceState: Bundle?
    ): Dialog {


        // Inflated without a parent; it becomes the dialog's view through AlertDialogParams.
        val view: View =
            LayoutInflater.from(context)
                .inflate(R.layout.select_sim_message_dialog, null)
        val textView: TextView = view.findViewById<TextView>(R.id.title_text)!!
        textView.setText(Logger2.getAppContext().getString(R.string.message))

        val senderDialogBuilder =
            DialogBuilder(
                context!!,
                R.style.Theme_Dialog_Message
            )
        (senderDialogBuilder.target as AlertDialogParams).view = view
        // SimSelectionAdapter gets this fragment, and a click on a row only goes to
        // dismissListener.
        senderDialogBuilder.setAdapter(SimSelectionAdapter(this), -1, dismissListener)
        return senderDialogBuilder.build()
         }


    fun onSimSelected(which:Int,slotId: Int) {


        // The call state is read per slot index, 0 and 1.
        val icone: Boolean =
            (com.bumptech.glide.c_2.m() as TelephonyModel).isCalling2(0)
        val icusd: Boolean =
            (com.bumptech.glide.c_2.m() as TelephonyModel).isCalling2(1)
        val phoneNumber = Intent()
        // A send on one slot is refused with a toast while the other slot is in a call. For
        // example, slot 0 calling with slotId 1 gives the toast.
        if (icone && slotId == 1 || icusd && slotId == 0) {

            Toast.makeText(
                Logger2.getAppContext(),
                context!!.resources.getString(R.string.alert_message_while_call),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            phoneNumber.putExtra("sim_slot", slotId)
            phoneNumber.putExtra("number", r!!.getString("number"))
        }

        dismiss()



        // The "number" argument is required, because r!! throws when r is null.
        val actionDataSender = ActionData(
                r!!.getString("number")
            )

        // presenter must be assigned before a SIM is chosen, or !! throws NullPointerException.
        presenter!!.performAction(which,actionDataSender)

    }

    val dismissListener = DialogInterface.OnClickListener { dialog, which ->
        dismiss()

    }

    override fun onPause() {
        super.onPause()
        dismiss()
    }


}

/** The fragment's arguments (the caller puts the "number" to send from). */
private val RecordedMessageDialogFragment.r: Bundle?
    get() = arguments
