/*
 * Shows a single-choice list of numbers read from the arguments, with a title taken from a name
 * argument. The starting selection comes from the arguments. Both buttons are
 * MultiNumberClickListener instances that share the list's adapter, so they report its current
 * selection. isSearch is stored so onConfigurationChanged can decide whether to dismiss.
 */
package app.calllog.dialog

import app.addtocontacts.dialog.BaseDialogFragment
import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import app.common.DeviceSpecHolder
import app.common.StatisticLogger
import app.action.MultiNumberItem
import adapter.NumberListAdapter
import app.dialog2.DialogClickListener

import dialer.callmessage.ui.BundleParcelReader

class MultiNumberDialogFragment : BaseDialogFragment() {
    var isSearch = false
    var numbers: List<MultiNumberItem> = emptyList()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // An absent key or absent arguments give false.
        isSearch = arguments?.getBoolean("KEY_MULTI_NUMBER_SEARCH", false) ?: false
        // An empty name is replaced by a string resource; a null name stays null and is passed to
        // setTitleText as null.
        val name = arguments?.getString("KEY_MULTI_NUMBER_NAME")?.let {
            if (it.isEmpty()) getString(2131953068) else it
        }
        // A position of -1 maps to 0, and absent arguments also give 0; for example, 2 stays 2.
        val position = arguments?.getInt("KEY_MULTI_NUMBER_POSITION")?.let {
            if (it == -1) 0 else it
        } ?: 0

        val numberList = arguments?.let { BundleParcelReader.readNumbers<MultiNumberItem>(it) }
        numbers = numberList ?: emptyList()

        // The adapter gets its own mutable copy of numbers.
        val adapter = NumberListAdapter(numbers.toMutableList())
        // The event is logged only when the adapter's initial index differs from the requested
        // position, checked before that index is overwritten.
        if (adapter.selectedIndex != position) {
            StatisticLogger.sendLog("101", "1128")
        }
        adapter.selectedIndex = position

        val builder = createDialogBuilder().apply {
            setTitleText(name)
            // position is passed as the initially checked item.
            setAdapter(adapter, position, DialogClickListener(19, adapter))
            setPositiveButtonRes(2131952550, MultiNumberClickListener(this@MultiNumberDialogFragment, adapter, 0))
            setNegativeButtonRes(2131952397, MultiNumberClickListener(this@MultiNumberDialogFragment, adapter, 1))
        }
        val dialog = builder.build()
        prepareDialog(dialog)
        return dialog
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Dismisses on configuration change only outside search, and only on a tablet UI (as MultiNumberDialog
        // does).
        if (!isSearch && DeviceSpecHolder.spec.isTabletUi(context)) {
            dismissDialog()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pausing always dismisses the dialog.
        dismissDialog()
    }
}
