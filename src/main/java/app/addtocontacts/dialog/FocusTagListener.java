/*
 * Records in the owner's editTagFieldId which of the two fields last gained focus. Mode 0 stores
 * the tag text field's id and any other mode stores the number field's id; losing focus leaves the
 * stored id unchanged.
 */
package app.addtocontacts.dialog;

import android.view.View;

import com.samsung.android.dialer.R;

public final class FocusTagListener implements View.OnFocusChangeListener {
    public final int mode;
    public final AddTagDialogFragment owner;

    public FocusTagListener(AddTagDialogFragment addTagDialogFragment, int mode) {
        this.mode = mode;
        this.owner = addTagDialogFragment;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View v, boolean z) {
        switch (this.mode) {
            case 0:
                if (z) {
                    this.owner.editTagFieldId = R.id.edit_tag_text;
                    return;
                }
                return;
            default:
                if (z) {
                    this.owner.editTagFieldId = R.id.edit_tag_number;
                    return;
                }
                return;
        }
    }
}
