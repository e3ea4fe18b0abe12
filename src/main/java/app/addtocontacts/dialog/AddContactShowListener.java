package app.addtocontacts.dialog;

import android.content.DialogInterface;
import android.text.Editable;
import android.widget.EditText;
import android.widget.TextView;

import app.calllog.AppFunctionHandler;
import app.callhistory.history.ClickHandler;
import app.dialer.ActionClickListener;
import androidx.appcompat.app.AlertDialog;

import java.util.Arrays;

/**
 * On show, this attaches the save handler and sets the number, the save button state and the counter
 * from the current field contents.
 */
public final class AddContactShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final EditText editTagNumber;
    public final EditText editTagText;
    public final int maxLength;
    public final AddTagDialogFragment fragment;
    public final TextView tagCount;
    public final String tagCountFormat;
    public final String tagName;
    public final String tagNumber;

    public AddContactShowListener(AddTagDialogFragment addTagDialogFragment, String str, String str2, AlertDialog alertDialog2, EditText editText, EditText editText2, TextView textView, int i, String str3) {
        this.fragment = addTagDialogFragment;
        this.tagNumber = str;
        this.tagName = str2;
        this.dialog = alertDialog2;
        this.editTagText = editText;
        this.editTagNumber = editText2;
        this.tagCount = textView;
        this.maxLength = i;
        this.tagCountFormat = str3;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        AddTagDialogFragment addTagDialogFragment = this.fragment;
        ActionClickListener actionClickListener = new ActionClickListener(addTagDialogFragment, this.tagName, this.tagNumber, 5);
        // -1 is DialogInterface.BUTTON_POSITIVE.
        this.dialog.getButton(-1).setOnClickListener(new ClickHandler(addTagDialogFragment, this.dialog, actionClickListener, 9));
        // AddTagDialogFragment passes the number field first, so editTagText holds the number
        // field and editTagNumber the tag field.
        Editable tagText = this.editTagText.getText();
        String obj = tagText != null ? tagText.toString() : null;
        // A null Editable gives an empty number, never null.
        if (obj == null) {
            obj = "";
        }
        addTagDialogFragment.setCurrentNumber(obj);
        AppFunctionHandler appFunctionHandler = addTagDialogFragment.tagObserver;
        // The observer is optional; without one only currentNumber changes.
        if (appFunctionHandler != null) {
            appFunctionHandler.updateTag(obj);
        }
        Editable numberText = this.editTagNumber.getText();
        String str3 = numberText != null ? numberText.toString() : null;
        addTagDialogFragment.updateSaveButton(this.dialog, str3 != null ? str3 : "");
        // The counter shows the tag field's length against maxLength. For example, with a
        // format of "%d/%d", 3 characters and a maximum of 20, it shows "3/20".
        Object[] copyOf = Arrays.copyOf(new Object[]{Integer.valueOf(this.editTagNumber.length()), Integer.valueOf(this.maxLength)}, 2);
        String format = String.format(this.tagCountFormat, copyOf);
        this.tagCount.setText(format);
    }
}
