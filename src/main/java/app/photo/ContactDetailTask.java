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
                // Posted after the floating bottom layout is laid out (scheduleBottomLayoutTask): its height sets the padding.
                ContactDetailView.applyBottomPadding(contactDetailView);
                return;
            default:
                // Posted on the card container (layoutCardContainer): the buttons follow its laid-out width.
                ContactDetailView.layoutButtonContainer(contactDetailView);
                return;
        }
    }
}
