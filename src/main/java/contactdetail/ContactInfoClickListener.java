/*
 * Handles a tap on a contact info card item in two steps: it logs an event code, then asks the
 * presenter to perform the action with the item id, 2 and the action type. The card's listener
 * carries the presenter as its primary and the event logger as its secondary. The logged code
 * depends on the action type, on the card's primary-data flag and on the logger's flag a. If the
 * card has no listener, the tap does nothing.
 */
package contactdetail;

import android.view.View;

import com.samsung.android.dialtacts.common.contactdetail.view.ContactInfoCardView2;

import app.calllog.sync.MultiTypeHandler;
import contactdetail.presenter.ContactDetailPresenter;

public final class ContactInfoClickListener implements View.OnClickListener {
    public final ContactInfoCardView2 cardView;
    public final long itemId;
    public final int actionType;

    public ContactInfoClickListener(ContactInfoCardView2 cardView, long itemId, int actionType) {
        this.cardView = cardView;
        this.itemId = itemId;
        this.actionType = actionType;
    }

    @Override
    public final void onClick(View view) {
        // saLogCode is only a 0/1 switch between two codes; the value passed on to the presenter
        // is the action type itself.
        int saLogCode = 0;
        MultiTypeHandler listener = this.cardView.listener;
        if (listener != null) {
            boolean hasPrimaryData = this.cardView.hasPrimaryData;
            androidx.room.EventLogger logger = (androidx.room.EventLogger) listener.secondary;
            int saLogCode2 = this.actionType;
            if (saLogCode2 != 1) {
                boolean isEnabled = logger.a;
                if (saLogCode2 != 2) {
                    // Action 4 logs 8932 only when flag a is set. Every other type apart from 1
                    // and 2 logs nothing before the presenter call.
                    if (saLogCode2 != 4) {
                        logger.getClass();
                    } else if (logger.a) {
                        logger.logEvent("8932");
                    }
                } else {
                    // Action 2 logs 8307 when flag a is set and 5109 when it is clear; the
                    // primary-data flag plays no part.
                    if (isEnabled) {
                        saLogCode = 1;
                    }
                    if (saLogCode != 0) {
                        logger.logEvent("8307");
                    } else {
                        logger.logEvent("5109");
                    }
                }
            } else {
                // For action 1, code 8931 needs both primary data and flag a. With primary data
                // and a set the code is 8931. Without primary data but with a set it is 8306. With
                // a clear it is 5108 either way.
                if (hasPrimaryData) {
                    saLogCode = logger.a ? 1 : 0;
                }
                if (saLogCode != 0) {
                    logger.logEvent("8931");
                } else if (logger.a) {
                    logger.logEvent("8306");
                } else {
                    logger.logEvent("5108");
                }
            }
            ((ContactDetailPresenter) listener.primary).performAction(this.itemId, 2, saLogCode2);
        }
    }
}
