/*
 * Shows a multi-choice dialog of additional content types. The ticks live in checkedStates, index
 * by index alongside contentItems. onCreateDialog fills both from the saved state first and from
 * the fragment arguments otherwise. It then hands checkedStates to the builder, which updates its
 * entries as rows are ticked. MessageReadPermissionListener reads contentItems by the clicked
 * index and may clear an entry, and onSaveInstanceState folds the current ticks back into copies
 * of the items so that a recreated dialog restores them.
 */
package app.dialer.dialog

import android.app.Dialog
import android.os.Bundle
import app.addtocontacts.dialog.BaseDialogFragment
import app.dialer.data.AdditionalContentData
import com.samsung.android.dialer.R
import androidx.activity.result.contract.ActivityResultContracts

class AdditionalContentDialogFragment : BaseDialogFragment() {
    /**
     * Index i here matches index i of checkedStates and row i of the dialog;
     * MessageReadPermissionListener looks up the clicked row in this list.
     */
    var contentItems: List<AdditionalContentData> = emptyList()
    @JvmField
    var checkedStates: BooleanArray = booleanArrayOf()

    val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), PermissionResultCallback(1, this))

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = getContext()!!

        (savedInstanceState?.getParcelableArrayList("KEY_ADDITIONAL_CONTENT_ARRAY", AdditionalContentData::class.java)
            ?: arguments?.getParcelableArrayList("KEY_ADDITIONAL_CONTENT_ARRAY", AdditionalContentData::class.java))?.let { args ->
            contentItems = args
            // Saved state wins over arguments, so ticks changed before a rotation survive; if
            // neither bundle holds the list, both fields keep their empty defaults and the dialog
            // shows no rows.
            checkedStates = args.map { it.enabled }.toBooleanArray()
        }

        val builder = createThemedBuilder()
        builder.setTitle(R.string.show_additional_content)
        // Multi-choice list of the content types
        val params = builder
        params.setMultiChoiceItems(contentItems.map { context.getString(it.type.titleRes) }.toTypedArray<CharSequence>(), checkedStates, MessageReadPermissionListener(this, context))

        val dialog = builder
            .setPositiveButton(R.string.ok, OkClickListener(this, 0))
            .setNegativeButton(R.string.cancel, OkClickListener(this, 1))
            .create()
            .apply { create() }

        anchorDialog(dialog)
        return dialog
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("KEY_IS_ADDITIONAL_CONTENT_DIALOG_SHOWING", dialog?.isShowing ?: false)
        // zip stops at the shorter side; both are built from the same list in onCreateDialog, so
        // three items and three flags give three copies carrying the current ticks.
        val additionalContentArray = contentItems.zip(checkedStates.asIterable()) { content: AdditionalContentData, checked: Boolean ->
            content.copyWith(enabled = checked)
        }
        outState.putParcelableArrayList("KEY_ADDITIONAL_CONTENT_ARRAY", ArrayList(additionalContentArray))
    }

    /**
     * Closes the dialog after a button (OkClickListener/DeleteConfirmListener): [allowStateLoss] removes
     * the fragment at once, otherwise the shown dialog is dismissed; [animate] changes nothing
     * (as MultiNumberDialog.dismissDialog).
     */
    fun dismissDialog(allowStateLoss: Boolean, @Suppress("UNUSED_PARAMETER") animate: Boolean) {
        if (allowStateLoss) dismissFragment() else dismissDialog()
    }

}

/** The saved checked state (the data class names it isEnabled). */
private val AdditionalContentData.enabled: Boolean get() = isEnabled
