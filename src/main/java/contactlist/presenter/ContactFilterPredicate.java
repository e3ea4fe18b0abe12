/*
 * Acts as an account filter whose test depends on kind. Kind 0 checks an AccountInfo with the
 * presenter's isVisibleDataRow. Every other kind takes an account name String and passes when any
 * entry in the presenter's readOnlyAccountTypes has an accountName equal to it.
 */
package contactlist.presenter;

import account3.AccountInfo;
import java.util.function.Predicate;

public final class ContactFilterPredicate implements Predicate {
    public final int kind;
    public final BaseContactSelectionPresenter presenter;

    public ContactFilterPredicate(BaseContactSelectionPresenter baseContactSelectionPresenter, int i) {
        this.kind = i;
        this.presenter = baseContactSelectionPresenter;
    }

    @Override
    public final boolean test(Object obj) {
        switch (this.kind) {
            case 0:
                return BaseContactSelectionPresenter.isVisibleDataRow(this.presenter, (AccountInfo) obj);
            default:
                // StringMatchPredicate kind 0 compares with TextUtils.equals, so a null name
                // matches only an entry whose accountName is null.
                return this.presenter.readOnlyAccountTypes.stream().anyMatch(new StringMatchPredicate((String) obj, 0));
        }
    }
}
