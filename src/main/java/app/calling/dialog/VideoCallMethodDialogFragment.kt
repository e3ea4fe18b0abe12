/*
 * Builds the picker for choosing a video call method. It reads the layout direction, the Duo
 * label, the list of self-managed accounts and the preselected package name, then shows the
 * accounts through VideoCallMethodAdapter as a list with OK and Cancel buttons. The adapter reads
 * duoLabel and isRtl from this fragment while it draws rows, which is why both are assigned at the
 * start of onCreateDialog.
 */
package app.calling.dialog
import com.samsung.android.dialer.R

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.calls.ui.DialogButtonClickListener
import app.Logger2
import app.dialog.DialogBuilder
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.dialog.AlertDialogParams
import java.util.Locale

/**
 * Video call method dialog
 */
open class VideoCallMethodDialogFragment : BaseDialogFragment() {
    /**
     * Read by the adapter: accounts whose label differs from this get the overlay icon.
     */
    var duoLabel: String? = null

    /**
     * Read by the adapter to end-align account titles.
     */
    var isRtl = false

    final override fun getLogTag(): String {
        return "VideoCallMethodDialogFragment"
    }

    final override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        Logger2.debug("VideoCallMethodDialogFragment", "onCreateDialog")

        isRtl =
            TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL

        duoLabel = requireArguments().getString("duo_label")

        var selfManagedAccounts = requireArguments().getParcelableArrayList<SimplePhoneAccountWrapper>(
            "self_managed_accounts"
        )
        // A missing list becomes an empty one, and the dialog then shows no rows.
        if (selfManagedAccounts == null) {
            selfManagedAccounts = ArrayList<SimplePhoneAccountWrapper?>()
        }

        val selectedPackageName = requireArguments().getString("selected_package_name")

        val adapter =
            VideoCallMethodAdapter(this, selfManagedAccounts)


        var selectedAccount: SimplePhoneAccountWrapper? = null
        // Finds the first account whose package matches. TextUtils.equals treats two nulls as
        // equal.
        for (account in selfManagedAccounts) {
            if (TextUtils.equals(account.packageName, selectedPackageName)) {
                selectedAccount = account
                break
            }
        }
        // The preselection is passed to the adapter only when a listed account has that package.
        // Otherwise no row starts checked.
        if (selectedAccount != null) {
            adapter.selectedPackageName = selectedPackageName
        }

        val alertDialogBuilder =
            DialogBuilder(requireContext(), com.samsung.android.dialer.R.style.Theme_Sec_UX_AlertDialog_Spinner)
        (alertDialogBuilder.target as AlertDialogParams).title =
            requireContext().getString(R.string.contacts_fragment_dialog_select_account_android_s)
        alertDialogBuilder.setNegativeButtonRes(R.string.cancel, DialogButtonClickListener(26))
        // The same listener class serves both the OK button and the list rows, with its
        // constructor arguments in opposite orders.
        alertDialogBuilder.setPositiveButtonRes(R.string.ok, PhoneAccountClickListener(this, adapter))
        alertDialogBuilder.setAdapter(adapter, -1, PhoneAccountClickListener(adapter, this))

        val dialog = alertDialogBuilder.build()
        setupDialog(dialog)

        return dialog
    }

    companion object {
        @JvmField
        val imsOpStyle: String? = CscFeatureUtil.getImsOpStyle()
    }
}
