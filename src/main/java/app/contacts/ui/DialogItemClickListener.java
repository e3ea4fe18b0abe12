/*
 * Handles a tap in a list dialog. The tapped index picks a label from items, and that label is
 * passed with the stored number to the static openFirewallConfig.
 */
package app.contacts.ui;

import android.content.Context;
import android.content.DialogInterface;

public final class DialogItemClickListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final ContactListMenuActionManager dialogHelper;
    public final CharSequence[] items;
    public final String number;

    public DialogItemClickListener(ContactListMenuActionManager contactListMenuActionManager, Context context, CharSequence[] charSequenceArr, String str) {
        this.dialogHelper = contactListMenuActionManager;
        this.context = context;
        this.items = charSequenceArr;
        this.number = str;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The index must lie within items; an out-of-range index throws
        // ArrayIndexOutOfBoundsException.
        String charSequence = this.items[i].toString();
        // getClass() only throws early if dialogHelper is null; the method called next is static
        // and needs no instance.
        this.dialogHelper.getClass();
        ContactListMenuActionManager.openFirewallConfig(this.context, charSequence, this.number);
    }
}
