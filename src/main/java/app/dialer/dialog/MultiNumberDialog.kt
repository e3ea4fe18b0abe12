package app.dialer.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import app.action.MultiNumberItem
import app.adapter.SingleChoiceAdapter
import app.addtocontacts.dialog.BaseDialogFragment
import app.common.DeviceSpec
import app.SaLogger
import app.dialer.dialog.MultiNumberClickListener as MultiNumberOptionListener
import com.samsung.android.dialer.R

class MultiNumberDialog : BaseDialogFragment() {

    var multiNumberList: List<MultiNumberItem> = emptyList()
    var isMultiNumberSearch = false

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        isMultiNumberSearch = arguments?.getBoolean("KEY_MULTI_NUMBER_SEARCH", false) ?: false
        // Null when the key is absent; an empty name is replaced by the generic select-sub-number
        // title.
        var name = arguments?.getString("KEY_MULTI_NUMBER_NAME")?.let { name ->
            (name.ifEmpty { null }) ?: getString(R.string.select_sub_number)
        }
        // Both -1 and a missing bundle fall back to the first item.
        var position = arguments?.getInt("KEY_MULTI_NUMBER_POSITION").takeIf { i -> i != -1 } ?: 0
        multiNumberList = (arguments?.getParcelableArrayList(
            "KEY_MULTI_NUMBER_LIST",
            MultiNumberItem::class.java
        ) ?: emptyList())
        numbers = multiNumberList

        val listAdapter = SingleChoiceAdapter(multiNumberList)
        // Logged only when the adapter's own initial selection differs from the requested
        // position.
        if (listAdapter.selectedPosition != position) {
            SaLogger.sendScreenLog("101", "1128")
        }
        listAdapter.selectedPosition = position

        val builder = createThemedBuilder()
        builder.setTitle(name)

        builder.setSingleChoiceItems(listAdapter, position) { dialogInterface: DialogInterface?, i: Int ->
            listAdapter.selectedPosition = i
            // The rows show the choice with their radio buttons, so they are bound again.
            listAdapter.notifyDataSetChanged()
        }
        builder.setPositiveButton(R.string.menu_mark_as_default, MultiNumberOptionListener(this, listAdapter, 0))
        builder.setNegativeButton(R.string.just_once_text, MultiNumberOptionListener(this, listAdapter, 1))
        val create = builder.create()

        create.create()
        anchorDialog(create)
        return create
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // On tablet UI a configuration change closes the dialog, except when it was opened from a
        // search.
        if (!isMultiNumberSearch && DeviceSpec.getInstance().isTabletUi(context)) {
            dismissDialog(false, false)
        }
    }

    /** The numbers offered, in list order (MultiNumberClickListener reads the chosen one's data id). */
    @JvmField
    var numbers: List<MultiNumberItem> = emptyList()

    /**
     * Closes the dialog after a choice or a configuration change: [allowStateLoss] removes the
     * fragment at once (also after the host saved its state), otherwise the shown dialog is
     * dismissed. [animate] has no source of meaning in this tree and changes nothing.
     */
    fun dismissDialog(allowStateLoss: Boolean, @Suppress("UNUSED_PARAMETER") animate: Boolean) {
        if (allowStateLoss) dismissFragment() else dismissDialog()
    }
}
