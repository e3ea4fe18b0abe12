/*
 * Builds the single-choice dialog that asks which SIM to use for a video call. onCreateDialog
 * creates the SIM and telephony helpers and reads the click data and SIM mobility flags from the
 * arguments. It then picks a custom or plain title, and both list rows through DialogOptionAdapter
 * with one click dispatcher. bindSimItem fills a row from those helpers, so it relies on
 * onCreateDialog having run. onDismiss detaches the anchor watcher and disposes both helpers,
 * which the next onCreateDialog creates again.
 */
package app.dialogs2

import app.addtocontacts.dialog.BaseDialogFragment
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.BidiFormatter
import android.text.TextDirectionHeuristics
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.Logger2
import app.api.ApiListener
import app.common.util.DataUsageUtils
import app.factory4.createTelephonyListener
import androidx.appcompat.app.AlertDialog
import app.dialer.dialog.LayoutChangeDispatcher
import app.dialer.sim.DialogOptionAdapter
import app.ims.model.ImsClickVtButtonData

import app.telephony.TelephonyListener
import ims.videocall.VideoCallIconProvider as CallStateCheck
import app.callhistory.ClickDispatcher
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.ims.imsmanager.ImsModelInterface
import app.phone.AppServices
import app.sim2.SimModel
import videocall.VideoCallUiCommon
import com.samsung.android.sem.semSetAnchor

open class SimSelectionDialogFragment : BaseDialogFragment() {

    var sim1Item: VideoCallUiCommon? = null
    var sim2Item: VideoCallUiCommon? = null
    var simDialogAdapter: CallStateCheck? = null
    var simManager: ApiListener? = null
    var simNameProvider: TelephonyListener? = null
    /**
     * onCreateDialog does not set this; bindSimItem dereferences it with !! whenever a slot's
     * telephony number is empty.
     */
    var imsModel: ImsModelInterface? = null
    /**
     * Copied from the sim1_sim_mobility and sim2_sim_mobility arguments on each creation, and
     * false when a key is absent.
     */
    var sim1MobilityEnabled = false
    var sim2MobilityEnabled = false
    var layoutChangeListener: LayoutChangeDispatcher? = null
    /**
     * Set in onCreateDialog; reading it earlier, as onDismiss and reattachAnchor do, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var data: ImsClickVtButtonData

    var isSimSelectionEnabled = false
    var selectedSlot: Int = 0

    /**
     * Created with the fragment and shared by both title variants, so row clicks reach the same
     * dispatcher.
     */
    private val selectionListener = ClickDispatcher(16, this)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        Logger2.info("RCS-SimSelectionDialog", "onCreateDialog")
        simManager = AppServices.getApiListener()
        simNameProvider = DataUsageUtils.createTelephonyListener()

        val args = arguments!!
        data = args.getSerializable("data", ImsClickVtButtonData::class.java)!!
        sim1MobilityEnabled = args.getBoolean("sim1_sim_mobility")
        sim2MobilityEnabled = args.getBoolean("sim2_sim_mobility")

        // The custom title view with the selection message is used only when the click data is
        // visible and the SIM model reports a non-telephony account.
        val showCustomTitle = data.visible && (simManager as SimModel).isNonTelephonyAccount()
        val dialog = if (showCustomTitle) {
            val titleView = LayoutInflater.from(context)
                .inflate(R.layout.sim_selection_dialog_custom_title_view, null).apply {
                    findViewById<TextView>(R.id.sim_selection_message)!!
                        .setText(requireContext().getString(R.string.select_sim_popup_message))
                }
            val builder = AlertDialog.Builder(requireContext(), R.style.Dialtacts_Theme_DayNight_Dialog_Alert)
            builder.setCustomTitle(titleView)
            // A checked item of -1 leaves every row unchecked when the dialog opens.
            builder.setSingleChoiceItems(
                DialogOptionAdapter(this),
                -1,
                selectionListener
            )
            builder.create()
        } else {
            val builder = AlertDialog.Builder(requireContext(), R.style.Dialtacts_Theme_DayNight_Dialog_Alert)
            builder.setTitle(R.string.make_calls_with)
            builder.setSingleChoiceItems(
                DialogOptionAdapter(this),
                -1,
                selectionListener
            )
            builder.create()
        }

        val anchor = data.anchorView
        if (anchor != null) {
            layoutChangeListener = LayoutChangeDispatcher(
                16,
                this
            )
            anchor.addOnLayoutChangeListener(layoutChangeListener)
            dialog.semSetAnchor(anchor)
        }
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        data.anchorView?.let {
            it.removeOnLayoutChangeListener(layoutChangeListener)
        }
        // Disposed here and created again in onCreateDialog, so each showing gets new helpers.
        simManager?.dispose()
        simNameProvider?.dispose()
    }

    override fun onPause() {
        super.onPause()
        dismiss()
    }

    companion object {
        @JvmStatic
        fun reattachAnchor(fragment: SimSelectionDialogFragment) {
            val dialog = fragment.getDialog()
            if (dialog != null && dialog.isShowing) {
                fragment.data.anchorView?.let { anchor ->
                    dialog.semSetAnchor(anchor)
                }
            }
        }

        @JvmStatic
        fun bindSimItem(fragment: SimSelectionDialogFragment, view: View, slot: Int) {
            val icon = view.findViewById<View>(R.id.sim_icon) as ImageView
            val name = view.findViewById<View>(R.id.sim_icon_text1) as TextView
            val number = view.findViewById<View>(R.id.sim_icon_text2) as TextView

            val simInfo = fragment.simManager!!.getSimInfo(slot)
            icon.setImageDrawable(fragment.requireContext().getDrawable(simInfo.icon))
            name.setText(simInfo.name)

            // getSimInfo returns the requested slot unchanged, so this equals slot.
            val actualSlot = simInfo.slotIndex
            var phoneNumber = fragment.simNameProvider!!.getPhoneNumber2(actualSlot)
            // TextUtils.isEmpty treats null as empty, so a missing or blank number falls back to
            // the IMS registered own number, then to an empty string.
            if (TextUtils.isEmpty(phoneNumber)) {
                phoneNumber = fragment.imsModel!!.getImsRegOwnNumber(actualSlot)
                phoneNumber = phoneNumber ?: ""
            }
            // Wrapping as left-to-right keeps the digits and the plus sign in order inside
            // right-to-left text.
            val formatted = BidiFormatter.getInstance().unicodeWrap(phoneNumber, TextDirectionHeuristics.LTR)

            // With no number, the second text line is removed from the layout rather than left
            // blank.
            if (!TextUtils.isEmpty(formatted)) {
                number.setText(formatted)
            } else {
                number.setVisibility(View.GONE)
            }
        }
    }
}

/** One SIM row's icon, name and slot, as the SIM model gives them for a slot (CallIconProvider.getSimInfo reads the same two). */
private class SimRowInfo(val icon: Int, val name: String, val slotIndex: Int)

/** The SIM model behind the API listener (onCreateDialog reads it as SimModel too) describes the slot's SIM. */
private fun ApiListener.getSimInfo(slot: Int): SimRowInfo {
    val simModel = this as SimModel
    return SimRowInfo(simModel.getSimIconResId(slot), simModel.getSimName2(slot), slot)
}

/** The telephony listener is the telephony model (app.provider2.ServiceFactory kind 3), which keeps each slot's number. */
private fun TelephonyListener.getPhoneNumber2(slot: Int): String? = (this as app.telephony.TelephonyModel).getPhoneNumber2(slot)
