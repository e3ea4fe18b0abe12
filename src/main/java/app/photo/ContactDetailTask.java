package app.photo;

import com.samsung.android.dialtacts.common.contactdetail.view.widget.ContactDetailView;

/**
 * Deferred detail-view work posted as a Runnable. actionIndex 0 runs the update, and any other
 * value runs the layout.
 */
public final class ContactDetailTask implements Runnable {
    public final int actionIndex;
    public final ContactDetailView view;

    public ContactDetailTask(ContactDetailView contactDetailView, int actionIndex) {
        this.actionIndex = actionIndex;
        this.view = contactDetailView;
    }

    @Override
    public final void run() {
        int action = this.actionIndex;
        ContactDetailView contactDetailView = this.view;
        switch (action) {
            case 0:
                ContactDetailView.runDeferredUpdate(contactDetailView);
                return;
            default:
                ContactDetailView.runDeferredLayout(contactDetailView);
                return;
        }
    }
}
