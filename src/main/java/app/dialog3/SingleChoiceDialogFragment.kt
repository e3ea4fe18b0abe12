/*
 * Shows a single-choice list of video calling modes taken from the "listItemArray" argument, with
 * the current mode from "configValue" pre-checked. Row taps and the OK button both go to
 * VideoCallingModeListener, which reads and writes the fields below and stores the result through
 * settingsHost. Cancel uses a DialogButtonClickListener.
 */
package app.dialog3
import app.addtocontacts.dialog.BaseDialogFragment
import com.samsung.android.dialer.R

import android.app.Dialog
import android.os.Bundle
import app.dialog.AlertDialogParams
import app.calls.ui.DialogButtonClickListener
import app.dialer.MultiModeHolder
import app.dialog.DialogBuilder


class SingleChoiceDialogFragment : BaseDialogFragment() {

    /**
     * The mode is written on OK only when this is non-null.
     */
    var settingsHost: MultiModeHolder? = null

    /** The menu helper that opened the dialog (DialtactsMenuHandler sets it): the settings host. */
    var menuHelper: MultiModeHolder?
        get() = settingsHost
        set(value) {
            settingsHost = value
        }
    /**
     * Holds the list position of the last tapped row. onCreateDialog resets it to -1, which means
     * no tap yet.
     */
    var selectedIndex: Int = 0
    /**
     * Holds the mode to store on OK. It starts as the configValue argument, so pressing OK without
     * a tap writes the original value back.
     */
    var savedMode: Int = 0

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = arguments!!
        val listArray = args.getStringArrayList("listItemArray") ?: emptyList()
        val valueMode = args.getInt("configValue", -1)
        this.savedMode = valueMode
        this.selectedIndex = -1
        // The stored mode values and the list positions are ordered differently
        val selectedIndex = when (valueMode) {
            0 -> 2
            1 -> 0
            2 -> 1
            else -> -1
        }

        val name = getContext()!!.getString(R.string.string_ok)
        val contentStr = getContext()!!.getString(R.string.video_calling_settings)
        val cancelStr = getContext()!!.getString(R.string.cancel)
        @Suppress("UNCHECKED_CAST")
        val charSequenceArray = listArray.stream().toArray(StringArrayFactory(0)) as Array<CharSequence>
        val context = getContext()!!
        val builder = DialogBuilder(context, R.style.AlertDialogTheme)
        (builder.target as AlertDialogParams).let {
            it.title = contentStr
            it.items = charSequenceArray
            it.itemsListener = VideoCallingModeListener(this, 0)
            it.checkedItem = selectedIndex
            it.checkable = true
        }
        builder.setPositiveButtonText(name, VideoCallingModeListener(this, 1))
        builder.setNegativeButtonText(cancelStr, DialogButtonClickListener(7))
        val alertDialog = builder.build()
        initDialog(alertDialog)
        return alertDialog
    }

    override fun onDestroyView() {
        val alertDialog = dialog
        alertDialog?.setDismissMessage(null)
        super.onDestroyView()
    }

    /** A newly built dialog is prepared as the base prepares its dialogs: kept flag, then anchor. */
    private fun initDialog(dialog: androidx.appcompat.app.AlertDialog) = prepareDialog(dialog)
}
