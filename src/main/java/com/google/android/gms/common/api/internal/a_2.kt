package com.google.android.gms.common.api.internal

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.dialer.AnchoredDialogFragment
import java.util.function.Consumer

/**
 * Shows the contact detail screen's anchored dialogs (the options list, the number check list, the
 * place address menu) for a target fragment, the way ContactDetailDialogDelegator shows its own:
 * one instance per tag (a shown one is dismissed first), the dialog anchored to [anchor], and its
 * result bundle sent under "<tag>RequestKey" to [listener]. Without a listener the result goes to
 * the target's onActivityResult under [requestCode], if one is given.
 */
object a_2 {
    @JvmStatic
    @JvmOverloads
    @Suppress("UNCHECKED_CAST")
    fun q(
        target: Fragment,
        dialogClass: Class<out AnchoredDialogFragment>,
        args: Bundle,
        anchor: View?,
        listener: Consumer<*>?,
        tag: String? = null,
        requestCode: Int? = null
    ) {
        val dialogTag = tag ?: dialogClass.simpleName
        val fragmentManager = target.parentFragmentManager
        (fragmentManager.findFragmentByTag(dialogTag) as DialogFragment?)?.dismiss()
        val dialog = dialogClass.getDeclaredConstructor().newInstance()
        dialog.setTargetFragment(target, requestCode ?: 0)
        dialog.arguments = args
        dialog.anchorView = anchor
        dialog.requestCode = requestCode
        if (listener != null) {
            dialog.resultKey = dialogTag + "RequestKey"
            dialog.resultListener = listener as Consumer<in Bundle>
        }
        dialog.show(fragmentManager, dialogTag)
    }
}
