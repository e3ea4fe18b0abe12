/*
 * Builds the dialog for adding a new tag or editing an existing one from the fragment arguments.
 * Three listeners keep the dialog in sync as the user types: the show listener, the text watcher
 * and the editor action listener. They update the "n / max" counter, and they enable or fire
 * button -1 only when isTagEdited finds the text changed. The confirm click goes to
 * DialogClickListener, which gets the field, the screen id and the original tag.
 */
package app.tagdialog

import app.addtocontacts.dialog.BaseDialogFragment
import android.app.Dialog
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.dialog.AlertDialogParams
import app.calls.ui.DialogCancelListener2
import app.calls.ui.DialogClickListener
import app.Logger2
import app.dialer.listeners.ActionClickListener
import app.dialog.DialogBuilder
import java.util.Locale

class TagEditDialogFragment : BaseDialogFragment() {

    /**
     * When true, onResume skips refocusing the tag field.
     */
    var dismissPending = false

    /**
     * On resume the tag field takes the focus again, so the keyboard (soft input mode 4, always visible) comes back
     * on it, as the add-tag dialog beside this one does.
     */
    fun handleResume() {
        getDialog()?.findViewById<EditText>(2131362602)?.requestFocus()
    }

    public override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = getContext()!!
        val dialogBuilder = DialogBuilder(context, 2132017608)
        val alertDialogParams = dialogBuilder.target as AlertDialogParams
        val inflater = LayoutInflater.from(alertDialogParams.context)
        val view = inflater.inflate(2131558832, null)
        // A missing argument or missing arguments bundle gives "", which selects the new-tag title
        // below.
        val existingTag = getArguments()?.getString("KEY_TAG") ?: ""
        Logger2.debug(BaseDialogFragment.TAG, "onCreateDialog " + existingTag)
        val screenId = getArguments()?.getString("KEY_TAG_SCREEN_ID") ?: ""
        // Example: "" gives 2131951680, and "home" gives 2131952205.
        val titleRes = if (existingTag.length > 0) 2131952205 else 2131951680
        val maxLength = getContext()!!.getResources().getInteger(2131427331)
        val editText = view.findViewById<EditText>(2131362602)!!
        editText.setPrivateImeOptions("disableImage=true;ignoreImeInternalFlagAppWindowPortrait=true")
        editText.setOnClickListener(ActionClickListener(12, screenId))
        // The length cap comes from an integer resource and is set before the existing text is
        // filled in.
        editText.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength)))
        editText.requestFocus()
        editText.setText(existingTag)
        // Puts the cursor after the last character of the tag.
        editText.setSelection(existingTag.length)
        val charCountText = view.findViewById<TextView>(2131362074)
        dialogBuilder.setTitleRes(titleRes)
        alertDialogParams.view = view
        dialogBuilder.setPositiveButtonRes(
            2131953036,
            DialogClickListener(editText, screenId, existingTag, this)
        )
        dialogBuilder.setNegativeButtonRes(
            17039360,
            app.dialog2.DialogClickListener(4, screenId)
        )
        val dialog: AlertDialog = dialogBuilder.build()
        // Cancel listener with code 2, distinct from the 4 passed to the negative button's
        // listener.
        dialog.setOnCancelListener(DialogCancelListener2(2))
        val dialogWin = dialog.getWindow()
        dialogWin?.setSoftInputMode(4)
        this.prepareDialog(dialog)
        // The first counter text and button state are set here, once the dialog is showing and its
        // buttons exist.
        dialog.setOnShowListener(TagEditShowListener(editText, this, charCountText, maxLength, dialog, existingTag))
        // Attached after setText, so filling in the existing tag does not run the watcher before
        // the dialog is shown.
        editText.addTextChangedListener(TagTextWatcher(this, charCountText, maxLength, dialog, existingTag))
        editText.setOnEditorActionListener(TagEditorActionListener(this, existingTag, dialog))
        return dialog
    }

    override fun onResume() {
        super.onResume()
        // With a dismissal pending, the field is not refocused, so the keyboard is not raised
        // again.
        if (!this.dismissPending) {
            this.handleResume()
        }
    }


companion object {
    // True when the text differs from the original tag and they are not both empty.
    @JvmStatic
    fun isTagEdited(tag: String, editTagText: CharSequence): Boolean {
        // Examples: "" and "" give false; "work" and "work" give false; "work" and "" give true;
        // "" and "x" give true.
        return (tag.length > 0 || editTagText.length > 0) && !tag.contentEquals(editTagText)
    }

    @JvmStatic
    fun updateCharCount(view: TextView, length: Int, maxLength: Int) {
        // Example: length 3 and max 20 show "3 / 20". The spoken description drops the spaces
        // ("3/20"). Both use the default locale's digits.
        val text = String.format(Locale.getDefault(), "%d / %d", *arrayOf<Any>(length, maxLength))
        view.setText(text)
        view.setContentDescription(String.format(Locale.getDefault(), "%d/%d", *arrayOf<Any>(length, maxLength)))
    }
}

}
