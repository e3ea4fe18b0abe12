package app.calls.ui;

import android.content.Intent;

import com.samsung.android.dialtacts.common.contactslist.view.ContactListView;

import java.util.ArrayList;

/**
 * Each constructor fixes kind together with the types stored in receiver and payload, so the casts
 * in run() always match.
 */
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

    public ContactsTaskRunnable(Q1.e_2 processor, Y1.j_2 workId) {
        kind = 1;
        receiver = processor;
        this.payload = workId;
        this.flag = false;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ContactListView contactListView = (ContactListView) this.receiver;
                contactListView.getClass();
                Intent intent = new Intent("com.samsung.contacts.action.SHARE_CUSTOM_VCF");
                intent.putExtra("SelectedContactsList", (String) this.payload);
                intent.putExtra("isShareText", this.flag);
                contactListView.l1(intent);
                return;
            default:
                Q1.e_2 workProcessor = (Q1.e_2) this.receiver;
                Y1.j_2 workId = (Y1.j_2) this.payload;
                boolean flag = this.flag;
                // The listeners in j are iterated while holding the lock on workProcessor.k. For
                // this kind, flag is always false.
                synchronized (workProcessor.k) {
                    for (Q1.c_2 listener : (ArrayList<Q1.c_2>) workProcessor.j) {
                        listener.d(workId, flag);
                    }
                }
                return;
        }
    }
}
