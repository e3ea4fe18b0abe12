/*
 * Lets the user pick among self-managed phone accounts for the video call method. The package
 * named in the arguments is preselected only when it appears in the list. The selection lives in
 * VideoCallMethodAdapter.selectedValue, and row taps and Done both go through ItemSelectListener,
 * told apart by argument order. Cancel goes to DialogButtonClickListener with code 26. The tag and
 * the dialog building are final, so subclasses cannot change them.
 */
package app.dialer

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import app.calls.ui.DialogButtonClickListener
import androidx.appcompat.app.AlertDialog
import com.samsung.android.dialer.R

open class VideoCallMethodDialog : AnchoredDialogFragment() {
    /**
     * Refilled from the "duo_label" argument each time the dialog is built, and null when that
     * argument is absent.
     */
    var duoLabel: String? = null

    final override val dialogTag: String
        get() = "VideoCallMethodDialogFragment"

    final override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        Logger2.debug(dialogTag, "onCreateDialog")
        val args = arguments!!
        duoLabel = args.getString("duo_label")
        val selfManagedAccounts =
            args.getParcelableArrayList<SimplePhoneAccountWrapper>("self_managed_accounts")
                ?: ArrayList()
        val selectedPackageName = args.getString("selected_package_name")

        val adapter = VideoCallMethodAdapter(this, selfManagedAccounts as ArrayList<Any>)
        // TextUtils.equals counts two nulls as equal, so a missing package name matches an account
        // whose packageName is null. A name absent from the list leaves selectedValue unset.
        val selectedAccount = selfManagedAccounts.find {
            TextUtils.equals(it.packageName, selectedPackageName)
        }
        if (selectedAccount != null) {
            adapter.selectedValue = selectedPackageName
        }

        val context = this.context!!
        val builder =
            AlertDialog.Builder(context, R.style.Dialtacts_Theme_DayNight_Dialog_Alert).apply {
                setTitle(context.getString(R.string.title_video_call_method))
                setNegativeButton(R.string.cancel, DialogButtonClickListener(26))
                setPositiveButton(R.string.dialog_done, ItemSelectListener(this@VideoCallMethodDialog, adapter))
                // -1 leaves the list's own checked item unset, so any preselection comes only
                // through adapter.selectedValue.
                setSingleChoiceItems(adapter, -1, ItemSelectListener(adapter, this@VideoCallMethodDialog))
            }

        return builder.create().also { setAnchorView(it) }
    }

    companion object {
        /**
         * TAG holds the operator code from CscFeatureUtil; logging in this class uses dialogTag
         * instead.
         */
        @JvmField
        val TAG = CscFeatureUtil.getOperatorCode()
    }
}
