/*
 * A deferred task that starts the vCard share activity from a contact list view, passing the
 * selected contacts string and the share-as-text flag as extras.
 */
package app.calls.ui;

import android.content.Intent;

import com.samsung.android.dialtacts.common.contactslist.view.ContactListView;

import java.util.ArrayList;

public final class ContactsTaskRunnable implements Runnable {
    // 0: share selected contacts as vCard, 1: notify the processor's listeners
    public final int kind;
    public final Object receiver;
    public final Object payload;
    public final boolean flag;

    public ContactsTaskRunnable(ContactListView viewHandler, String view, boolean isShareText) {
        kind = 0;
        receiver = viewHandler;
        this.payload = view;
        this.flag = isShareText;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ContactListView contactListView = (ContactListView) this.receiver;
                // Throws NullPointerException here if no view was given, before any intent is
                // built.
                contactListView.getClass();
                Intent intent = new Intent("com.samsung.contacts.action.SHARE_CUSTOM_VCF");
                // These extra names must match what the receiving activity reads.
                intent.putExtra("SelectedContactsList", (String) this.payload);
                intent.putExtra("isShareText", this.flag);
                contactListView.startActivity(intent);
                return;
            default:
                throw new IllegalStateException("ContactsTaskRunnable kind " + kind);
        }
    }
}
