/*
 * Function0 that asks the stored presenter to load its contact when invoked; every value of kind
 * takes the same path, and Unit is returned.
 */
package contactdetail2;

import contactdetail.presenter.ContactDetailPresenter;



public final class ContactDetailAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final ContactDetailPresenter presenter;

    public ContactDetailAction(ContactDetailPresenter contactDetailPresenter, int i) {
        this.kind = i;
        this.presenter = contactDetailPresenter;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                this.presenter.loadContact();
                break;
            default:
                this.presenter.loadContact();
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
