/*
 * Handles a click on a contact detail row or one of its action buttons. It first logs a screen
 * event, chosen from the button type and from whether the screen shows a profile. It then asks the
 * detail presenter to perform the action for that button type and row timestamp, always passing
 * card type 2.
 */
package com.samsung.android.dialtacts.common.contactdetail.view;

import android.view.View;

import analytics.ScreenLogger;
import listeners.ContactInfoClickListener;
import contactdetail.presenter.ContactDetailPresenter;

public final class ContactActionClickListener implements View.OnClickListener {
    public final ContactInfoCardView cardView;
    public final long timestamp;
    public final int buttonType;

    /**
     * j is the row item's timestamp, and i is the button code that
     * ContactInfoCardView.setActionListener derives from the view id: 1 to 4 for the four buttons,
     * 0 for any other view.
     */
    public ContactActionClickListener(ContactInfoCardView contactInfoCardView, long j, int i) {
        this.cardView = contactInfoCardView;
        this.timestamp = j;
        this.buttonType = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ContactInfoCardView contactInfoCardView = this.cardView;
        ContactInfoClickListener contactsDelegate = contactInfoCardView.presenter;
        // Read at click time, so it reflects the card's latest bind and not the state when this
        // listener was created.
        boolean z = contactInfoCardView.hasIndividualMode;
        ContactDetailFragment contactDetailFragment = (ContactDetailFragment) contactsDelegate.delegate;
        ScreenLogger screenLogger = contactDetailFragment.screenLogger;
        int i = this.buttonType;
        // Type 1 logs 8931 only in individual mode on a profile, else 8306 on a profile and 5108
        // elsewhere. Type 2 logs 8307 or 5109. Type 4 logs 8932 only on a profile. Types 0 and 3
        // log nothing but still reach performAction.
        switch (i) {
            case 1:
                screenLogger.logEvent(z && screenLogger.isProfile ? "8931" : screenLogger.isProfile ? "8306" : "5108");
                break;
            case 2:
                screenLogger.logEvent(screenLogger.isProfile ? "8307" : "5109");
                break;
            case 4:
                if (screenLogger.isProfile) {
                    screenLogger.logEvent("8932");
                }
                break;
            default:
                break;
        }
        ((ContactDetailPresenter) contactDetailFragment.presenter).performAction(2, i, this.timestamp);
    }
}
