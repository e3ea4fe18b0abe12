/*
 * Lets the user pick a SIM for a video call. showDialog puts the click data and both SIM-mobility
 * flags into the arguments, hands over the interfaces and IMS model as plain fields, and shows the
 * fragment at once. onCreateDialog fetches a SIM model and a call-state model, reads the arguments
 * back and builds a list dialog backed by SimSelectionAdapter, anchored to the clicked view when
 * there is one. onDismiss detaches that anchor listener and disposes both models, and onPause
 * dismisses the dialog.
 */
package app.videocall.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.Logger2
import app.contact.update.SimSelectionAdapter
import app.dialer.search2.DispatchingLayoutChangeListener
import app.dialog.DialogBuilder
import app.dialog.AlertDialogParams
import app.dialog2.DialogClickListener
import app.ims.model.ImsClickVtButtonData
import app.sim2.FeatureProvider
import app.sim2.SimModel
import app.telephony.CallStateObserver
import app.telephony.TelephonyModel
import ims.videocall.VideoCallIconProvider
import com.samsung.android.dialtacts.model.ims.imsmanager.ImsModelInterface
import dialer.BundleExtras
import ims.videocall.ImsVideoCallCommon
import app.factory3.CommonUtils
import app.calls.ui2.PrefixHighlighter
import java.io.Serializable
import com.samsung.android.sem.semSetAnchor

open class SimSelectionDialog : DialogFragment() {
    /**
     * Fetched in onCreateDialog and disposed in onDismiss; null before the dialog is first
     * created.
     */
    var simModel: FeatureProvider? = null
    var zenreRoModel: CallStateObserver? = null
    /**
     * These three interfaces and imsModel are not in the arguments: only showDialog sets them, so
     * a fragment created any other way has them null.
     */
    var sim1VideoCallInterface: ImsVideoCallCommon? = null
    var sim2VideoCallInterface: ImsVideoCallCommon? = null
    var imsUiSimMobilityInterface: VideoCallIconProvider? = null
    var imsModel: ImsModelInterface? = null
    /**
     * Assigned in onCreateDialog; onDismiss and reanchorDialog read it, so they throw
     * UninitializedPropertyAccessException if they run before the dialog is created.
     */
    lateinit var data: ImsClickVtButtonData
    /**
     * Copied from the sim1_sim_mobility and sim2_sim_mobility arguments; getBoolean gives false
     * when a key is missing.
     */
    var sim1SimMobility: Boolean = false
    var sim2SimMobility: Boolean = false
    private var dialogFlag: Boolean = false
    private var layoutChangeListener: DispatchingLayoutChangeListener? = null
    var simIndex: Int = 0
    /** Set by the SIM list's count when only SIM 2 can place the video call (the one row shows SIM 2). */
    var isSim2VtEnabled: Boolean = false
    val clickListener: DialogClickListener = DialogClickListener(23, this)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        Logger2.d("RCS-$TAG", "onCreateDialog")
        simModel = app.phone.AppServices.simModel()
        zenreRoModel = com.bumptech.glide.c_2.m()
        val bundle = checkNotNull(arguments)
        // From API 33 the data is read through BundleExtras and a missing value throws; below it
        // the older getSerializable is used and a missing value falls back to click data built on
        // the host activity.
        data = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val serializable: Serializable? = BundleExtras.getSerializableData(bundle)
            checkNotNull(serializable) as ImsClickVtButtonData
        } else {
            bundle.getSerializable("data") as ImsClickVtButtonData? ?: ImsClickVtButtonData(null, requireActivity(), PrefixHighlighter.fromCode(6))
        }
        sim1SimMobility = bundle.getBoolean("sim1_sim_mobility")
        sim2SimMobility = bundle.getBoolean("sim2_sim_mobility")
        val dialog: Dialog
        // Both branches list SIMs through a SimSelectionAdapter of this fragment and
        // clickListener; they differ only in the header: a custom inflated view with one text line
        // when touch is enabled and the phone account is not telephony, a plain title otherwise.
        if (data.touchEnabled && (checkNotNull(simModel) as SimModel).isPhoneAccountNotTelephony()) {
            val view = LayoutInflater.from(context).inflate(2131560246, null as ViewGroup?)
            (view.findViewById<View>(2131363672) as TextView).text = requireContext().getString(2131953066)
            val dialogBuilder = DialogBuilder(requireContext(), 2132017632)
            (dialogBuilder.target as AlertDialogParams).customView = view
            dialogBuilder.setAdapter(SimSelectionAdapter(this), -1, clickListener)
            dialog = dialogBuilder.build()
        } else {
            val dialogBuilder = DialogBuilder(requireContext(), 2132017632)
            dialogBuilder.setTitleRes(2131952493)
            dialogBuilder.setAdapter(SimSelectionAdapter(this), -1, clickListener)
            dialog = dialogBuilder.build()
        }
        // The anchor is the clicked view carried in the data; the listener added here is removed
        // in onDismiss.
        val anchorView = this.data.anchorView
        if (anchorView != null) {
            val listener = DispatchingLayoutChangeListener(16, this)
            this.layoutChangeListener = listener
            anchorView.addOnLayoutChangeListener(listener)
            dialog.semSetAnchor(anchorView)
        }
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The listener is removed from the same anchor it was added to, so later layout changes of
        // that view no longer reach this fragment.
        data.anchorView?.removeOnLayoutChangeListener(layoutChangeListener)
        // The casts require the providers to have returned SimModel and TelephonyModel instances;
        // anything else throws ClassCastException here.
        val simModel = simModel
        if (simModel != null) {
            (simModel as SimModel).dispose()
        }
        val zenreRoModel = zenreRoModel
        if (zenreRoModel != null) {
            (zenreRoModel as TelephonyModel).dispose()
        }
    }

    override fun onPause() {
        super.onPause()
        dismiss()
    }

    companion object {
        private val TAG: String = "SimSelectionDialog"

        // Re-attaches the showing dialog to its anchor after the anchor's layout changed
        @JvmStatic
        fun reanchorDialog(fragment: SimSelectionDialog) {
            val dialog = fragment.dialog
            if (dialog != null && dialog.isShowing) {
                val anchorView = fragment.data.anchorView
                if (anchorView != null) {
                    dialog.semSetAnchor(anchorView)
                }
            }
        }

        /**
         * Builds the SIM chooser for a video call click and shows it at once on the click's
         * activity, so the caller can attach its dismiss listener to the dialog right away. The
         * click data and the SIM-mobility flags go into the arguments onCreateDialog reads.
         */
        @JvmStatic
        fun showDialog(
            data: ImsClickVtButtonData,
            sim1Interface: ImsVideoCallCommon,
            sim2Interface: ImsVideoCallCommon,
            simMobilityInterface: VideoCallIconProvider,
            sim1SimMobility: Boolean,
            sim2SimMobility: Boolean,
            imsModel: ImsModelInterface
        ): SimSelectionDialog {
            val fragment = SimSelectionDialog()
            val bundle = Bundle()
            bundle.putSerializable("data", data)
            bundle.putBoolean("sim1_sim_mobility", sim1SimMobility)
            bundle.putBoolean("sim2_sim_mobility", sim2SimMobility)
            // Arguments are set before showNow so they are in place when onCreateDialog reads
            // them.
            fragment.arguments = bundle
            fragment.sim1VideoCallInterface = sim1Interface
            fragment.sim2VideoCallInterface = sim2Interface
            fragment.imsUiSimMobilityInterface = simMobilityInterface
            fragment.imsModel = imsModel
            // Throws ClassCastException if the click's activity is not an AppCompatActivity.
            val activity = data.activity as androidx.appcompat.app.AppCompatActivity
            fragment.showNow(activity.supportFragmentManager, TAG)
            return fragment
        }
    }
}
