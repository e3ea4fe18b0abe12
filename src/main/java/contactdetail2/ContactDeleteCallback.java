/*
 * Handles the Boolean outcome of a contact delete. On true it calls blockNumber with the stored id
 * on the UI model and then closes the detail fragment; on false it only logs. Every kind takes the
 * same path.
 */
package contactdetail2;

import app.di.ContactDetailContract;
import contactdetail.ContactDetailFragment;
import app.text.DebugLog;

import app.actions.ContactDetailUiModel;

public final class ContactDeleteCallback implements kotlin.jvm.functions.Function1 {
    public final ContactDetailContract contactView;
    public final String contactId;
    public final int kind;
    public final ContactDetailUiModel uiModel;

    public ContactDeleteCallback(ContactDetailUiModel uiModel, String str, ContactDetailContract contactView, int i) {
        this.kind = i;
        this.uiModel = uiModel;
        this.contactId = str;
        this.contactView = contactView;
    }

    @Override
    public final Object invoke(Object value) {
        int i = this.kind;
        // The value must be a non-null Boolean: null fails on unboxing, and any other type fails
        // on the cast.
        boolean deleted = ((Boolean) value).booleanValue();
        switch (i) {
            case 0:
                DebugLog.logResult("deleteContact: ", "ContactDetailPresenterDelegator", deleted);
                if (deleted) {
                    // blockNumber runs before the fragment is finished.
                    this.uiModel.blockNumber(this.contactId);
                    ((ContactDetailFragment) this.contactView).finishFragment();
                }
                break;
            default:
                DebugLog.logResult("deleteContact: ", "ContactDetailPresenterDelegator", deleted);
                if (deleted) {
                    this.uiModel.blockNumber(this.contactId);
                    ((ContactDetailFragment) this.contactView).finishFragment();
                }
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
