/*
 * A predicate with two modes chosen by type. 0 tests an account against the presenter's
 * shouldShowContact rule. Any other value tests a string against the presenter's
 * readOnlyAccountTypes, passing if any entry matches through FieldPredicate.
 */
package app.contactlist2;

import account3.AccountInfo;

import app.filter.FieldPredicate;

import java.util.function.Predicate;

public final class ContactFilter implements Predicate {
    public final int type;
    public final BaseContactListSelectionPresenter presenter;

    public ContactFilter(BaseContactListSelectionPresenter baseContactListSelectionPresenter, int type) {
        this.type = type;
        this.presenter = baseContactListSelectionPresenter;
    }

    @Override
    public final boolean test(Object obj) {
        switch (this.type) {
            case 0:
                return BaseContactListSelectionPresenter.shouldShowContact(this.presenter, (AccountInfo) obj);
            default:
                String value = (String) obj;
                return this.presenter.readOnlyAccountTypes.stream().anyMatch(new FieldPredicate(value, 3));
        }
    }
}
