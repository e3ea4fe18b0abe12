package app.dialer.sim

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import app.action.ActionData
import app.callhistory.DeferredTask
import app.callhistory.DialogActionListener
import app.calllog9.LifecycleHelper
import androidx.appcompat.app.AlertDialog
import app.dialer.presenter.DialpadPresenter
import app.telephony.TelephonyModel
import com.samsung.android.dialer.R
import androidx.fragment.app.DialogFragment

/**
 * Lists the SIMs passed in bundle under "sim_selection_dialog_item" and places the call on the
 * slot chosen by the user.
 */
class SimSelectionDialogFragment : DialogFragment()
{
    public final lateinit var bundle: Bundle
    public final val lifecycleHelper: LifecycleHelper = LifecycleHelper(DeferredTask(22, this))
    public final lateinit var presenter: DialpadPresenter
    public final val selectionListener: DialogActionListener = DialogActionListener(6, this)
    public final var anchorView: View? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view: View = LayoutInflater.from(this.getContext())
            .inflate(R.layout.sim_selection_dialog_custom_title_view, null)
        view.findViewById<TextView>(R.id.sim_selection_message)!!.setText(
            this.getContext()?.getString(R.string.select_sim_popup_message)
        )
        val builder: AlertDialog.Builder =
            AlertDialog.Builder(this.requireContext(), R.style.Dialtacts_Theme_DayNight_Dialog_Alert)
        builder.setCustomTitle(view)
        // A checked item of -1 leaves every row unselected when the dialog opens.
        DialogOptionAdapter(this).also { builder.setSingleChoiceItems(
            it, -1, selectionListener
        ) }
        val dialog = builder.create()
        dialog.create()
        return dialog
    }

    public fun makeCallWithSim(slotIndex: Int, slotIndex2: Int) {
        val isSim1Calling: Boolean = (presenter.modelSet.getTelephony() as TelephonyModel).isCalling2(0)
        val isSim2Calling: Boolean = (presenter.modelSet.getTelephony() as TelephonyModel).isCalling2(1)

        // If the other SIM is busy, a toast appears only when the device is not DSDA. In that case
        // the call below is not dispatched.
        if ((isSim1Calling && slotIndex2 == 1) || (isSim2Calling && slotIndex2 == 0)) {
            if (!presenter.isDualSimDsda()) {
                val context = this.getContext()
                val string: String? =
                    this.getContext()?.resources
                    ?.getString(R.string.unable_to_make_call)
                Toast.makeText(
                    context, string,
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
        }
        this.dismiss()
        val bundle: Bundle = this.bundle
        // The number comes from the "number" key of bundle. If the key is absent, Bundle.getString
        // gives null.
        val actionData: ActionData = ActionData(bundle.getString("number"))
        this.presenter.dispatchCallAction(slotIndex, actionData)
    }

    public override fun onPause() {
        super.onPause()
        dismiss()
    }

    public override fun onStart() {
        super.onStart()
        // The helper is started after super.onStart() and stopped before super.onStop(), so it runs only
        // between those two calls.
        lifecycleHelper.start(anchorView)
    }

    public override fun onStop() {
        lifecycleHelper.stop()
        super.onStop()
    }
}

// The presenter's members under the names this dialog calls them by.

/** The telephony model of the presenter's model set (AppServices.getTelephonyModel, a TelephonyModel). */
private fun app.phone.AppServices.getTelephony() = getTelephonyModel()

/** Dual SIM dual active (both SIMs may be in calls at once): the presenter's isDsdaMode(). */
private fun DialpadPresenter.isDualSimDsda(): Boolean = isDsdaMode()

/**
 * Places the call of [data] on SIM [slot]: the action handler's per-SIM call entries are 12 (SIM 1) and 13 (SIM 2),
 * which call through placeCallWithSlotId(callee, action - 12). The mapping follows those entry ids.
 */
private fun DialpadPresenter.dispatchCallAction(slot: Int, data: ActionData) = actionHandler.handleAction(12 + slot, data)
