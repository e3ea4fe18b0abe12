/*
 * Builds the confirmation dialog for deleting call log entries. It can also show checkboxes to
 * block numbers and to delete recordings, each only when its argument array is non-empty.
 * onCreateDialog inflates the layout, sets the title and margins, and wires the checkbox and
 * button listeners. The margins are computed again on configuration changes. onResume clears the
 * recording choice when audio permission is missing, and onSaveInstanceState copies the arguments
 * and the checkbox states into the saved bundle.
 */
package app.dialer.dialog

import app.factory3.CommonUtils
import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import app.addtocontacts.dialog.BaseDialogFragment
import app.callhistory.CallbackDispatcher
import app.callhistory.ClickDispatcher
import app.callhistory.ClickDispatcher2
import androidx.appcompat.app.AlertDialog
import app.ui2.DisplayUtils
import app.ui2.PermissionUtils
import com.samsung.android.dialer.R
import dialer.callmessage.ui.DialogShowListener

class DeleteCallLogDialog : BaseDialogFragment() {

    var containerView: View? = null
    /**
     * Stays null unless the blocking array had entries, so later reads fall back to their
     * defaults.
     */
    var blockNumbersCheckBox: CheckBox? = null
    var deleteRecordsCheckBox: CheckBox? = null
    /**
     * The launcher is registered while the fragment is being constructed, because the Activity
     * Result API requires registration before the fragment is created. Results go to
     * CallbackDispatcher with code 2 through the adapter at the end of the file.
     */
    val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), CallbackDispatcher(2, this).asPermissionCallback())

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // This is true when the arguments, the key or the array's entries are missing. For
        // example, an empty array keeps the block checkbox hidden.
        val bool = (arguments?.getStringArray("KEY_BLOCKING_NUMBER")?.isEmpty() ?: true)
        val bool2 = (arguments?.getStringArray("KEY_RECORDED_PATH")?.isEmpty() ?: true)
        val inflate: View = (context!!.getSystemService("layout_inflater") as LayoutInflater).inflate(R.layout.delete_call_log_dialog, null as ViewGroup?)
        this.containerView = inflate.findViewById<View>(R.id.delete_call_log_container)
        (inflate.findViewById<View>(R.id.delete_call_log_title) as TextView).text = getTitleText()
        // This must run after containerView is assigned two lines above, because otherwise it
        // finds null and changes nothing.
        updateTitleMargins()
        if (!bool) {
            val checkBox: CheckBox? = inflate.findViewById(R.id.check_box_also_block_numbers)
            if (checkBox != null) {
                checkBox.visibility = View.VISIBLE
                checkBox.setOnClickListener(ClickDispatcher(2, this))
                // If the key is missing, the box starts checked. If there are no arguments at all,
                // it starts unchecked.
                checkBox.isChecked = arguments?.getBoolean("KEY_REMOVE_ALL_SCAM_CHECK", true) ?: false
            }
            this.blockNumbersCheckBox = checkBox
        }
        if (!bool2) {
            val checkBox2: CheckBox? = inflate.findViewById(R.id.check_box_also_delete_records)
            if (checkBox2 != null) {
                checkBox2.visibility = View.VISIBLE
                checkBox2.setOnClickListener(RecordDeletePermissionListener(checkBox2, this))
                // The recording option starts unchecked unless the saved or passed flag says
                // otherwise.
                checkBox2.isChecked = arguments?.getBoolean("KEY_REMOVE_RECORD_CHECK", false) ?: false
            }
            this.deleteRecordsCheckBox = checkBox2
        }
        val builder = AlertDialog.Builder(
            context!!,
            R.style.Dialer_Theme_DayNight_Dialog_Alert
        )
        val params = builder
        params.setView(inflate)
        builder.setNegativeButton(R.string.cancel, DeleteOptionListener(this, 0))
        builder.setPositiveButton(R.string.menu_deleteContact, DeleteOptionListener(this, 1))
        params.setOnKeyListener(DialogKeyListener(0))
        val create = builder.create()
        // Forcing creation here builds the dialog's views before anchorDialog and the show
        // listener use them.
        create.create()
        create.setOnShowListener(DialogShowListener(create, 0))
        anchorDialog(create)
        return create
    }

    fun getTitleText(): String {
        // This is the same emptiness test as in onCreateDialog, so the scam title appears exactly
        // when the block checkbox is shown.
        if (((arguments?.getStringArray("KEY_BLOCKING_NUMBER")?.isEmpty() ?: true)) == false) {
            return resources.getString(R.string.delete_all_scam_calls)
        }
        // The count both picks the plural form and fills it in. For example, 3 gives the plural
        // form formatted with 3.
        val i = arguments?.getInt("KEY_DELETE_CALL_LOG_COUNT") ?: 0
        return resources.getQuantityString(
            R.plurals.delete_logs_count, i, i
        )
    }

    fun updateTitleMargins() {
        val requireContext: Context = context!!
        // Margins are halved on short displays
        val isShortDisplay =
            DisplayUtils.getDisplayHeight(requireContext) <= requireContext.resources.getDimensionPixelSize(
                R.dimen.w_dialog_gap_small_height
            )
        val constraintLayout = this.containerView
        if (constraintLayout != null) {
            val layoutParams: ViewGroup.LayoutParams? = constraintLayout.layoutParams
            // The cast throws if the container's parent supplies params that are not margin
            // params.
            val marginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
            val requireContext2: Context = context!!
            val dimensionPixelSize: Int =
                CommonUtils.getDimensionPixelSize2(requireContext2, R.dimen.delete_call_log_dialog_title_margin_top)
            // Shifting right by one halves the margin and rounds down. For example, 25 px becomes
            // 12 px.
            marginLayoutParams.topMargin = if (isShortDisplay) dimensionPixelSize shr 1 else dimensionPixelSize
            val requireContext3: Context = context!!
            val dimensionPixelSize2: Int =
                CommonUtils.getDimensionPixelSize2(requireContext3, R.dimen.delete_call_log_dialog_margin_bottom)
            marginLayoutParams.bottomMargin =
                if (isShortDisplay) dimensionPixelSize2 shr 1 else dimensionPixelSize2
            // The params are assigned back so the view lays itself out again with the new margins.
            constraintLayout.layoutParams = marginLayoutParams
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rotation or a resize changes the display height, so the short-display test must be
        // evaluated again.
        updateTitleMargins()
    }

    override fun onResume() {
        super.onResume()
        val checkBox = this.deleteRecordsCheckBox
        // The permission can be revoked while the dialog is in the background. A checked box
        // without READ_MEDIA_AUDIO would promise a deletion that cannot run, so it is unchecked.
        if (checkBox != null && checkBox.isChecked() && !PermissionUtils.hasPermission(
                context, "android.permission.READ_MEDIA_AUDIO")) {
            val checkBox2 = this.deleteRecordsCheckBox
            if (checkBox2 != null) {
                checkBox2.isChecked = false
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val dialog = dialog
        outState.putBoolean("KEY_IS_DELETE_CALL_LOG_DIALOG_SHOWING", dialog?.isShowing ?: false)
        outState.putLongArray("KEY_DELETE_CALL_LOG_ID", arguments?.getLongArray("KEY_DELETE_CALL_LOG_ID"))
        outState.putStringArray("KEY_BLOCKING_NUMBER", arguments?.getStringArray("KEY_BLOCKING_NUMBER"))
        // The fallback of true matches the default that onCreateDialog reads, so a hidden checkbox
        // restores as it started.
        outState.putBoolean("KEY_REMOVE_ALL_SCAM_CHECK", blockNumbersCheckBox?.isChecked ?: true)
        outState.putStringArray("KEY_RECORDED_PATH", arguments?.getStringArray("KEY_RECORDED_PATH"))
        outState.putBoolean("KEY_REMOVE_RECORD_CHECK", deleteRecordsCheckBox?.isChecked ?: false)
    }
}

/** The permission-result dispatcher takes its result as Any?; the multiple-permission contract hands it the granted map. */
private fun CallbackDispatcher.asPermissionCallback() =
    androidx.activity.result.ActivityResultCallback<Map<String, Boolean>> { result -> onActivityResult(result) }
