/*
 * Reports the outcome of two contact-detail actions on the presenter's view and in its menu-click
 * log. Kinds 0 and 1 are the success and failure handlers for the first action, logged with id
 * 4001; kind 2 and the default are those for the guild invite, logged with 4002. Success kinds
 * show a toast and ignore the value; failure kinds expect a Throwable.
 */
package contactdetail2;

import contactdetail.presenter.ContactDetailPresenter;

import com.samsung.android.dialer.R;

import app.Logger2;
import app.contact.data.MiscDataItem;
import app.di.ContactDetailContract;
import app.filter.ContactData2;
import app.filter.GameCharacterInfo;
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment;


public final class FriendInviteResultHandler implements kotlin.jvm.functions.Function1 {
    public final MiscDataItem contact;
    public final int kind;
    /**
     * Its view must be a ContactDetailFragment, or the success kinds throw ClassCastException.
     */
    public final ContactDetailPresenter presenter;

    public FriendInviteResultHandler(ContactDetailPresenter contactDetailPresenter, MiscDataItem contact, int i) {
        this.kind = i;
        this.presenter = contactDetailPresenter;
        this.contact = contact;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0:
                ContactDetailPresenter contactDetailPresenter = this.presenter;
                ((ContactDetailFragment) contactDetailPresenter.getView()).showToastWithArgs(R.string.add_to_friend_success, new Object[0]);
                // Logged after the toast, with true marking success for the same id that the
                // failure kind logs with false.
                contactDetailPresenter.logMiviLorMenuClick(4001L, this.contact, true);
                break;
            case 1:
                // The value must be a Throwable here; null throws NullPointerException at
                // getMessage.
                Throwable error = (Throwable) value;
                Logger2.error("ContactDetailPresenter", error.getMessage());
                error.printStackTrace();
                this.presenter.logMiviLorMenuClick(4001L, this.contact, false);
                break;
            case 2:
                ContactDetailPresenter detailPresenter = this.presenter;
                ContactDetailContract contactDetailContract = detailPresenter.getView();
                ContactData2 detail = detailPresenter.contactData;
                // A missing contactData, gameCharacterInfo or guild term yields an empty argument,
                // so the toast is still shown.
                GameCharacterInfo gameCharacterInfo = detail != null ? detail.gameCharacterInfo : null;
                String str = gameCharacterInfo != null ? gameCharacterInfo.getGuildTerm() : null;
                if (str == null) {
                    str = "";
                }
                ((ContactDetailFragment) contactDetailContract).showToastWithArgs(R.string.invide_to_guild_success, new Object[]{str});
                detailPresenter.logMiviLorMenuClick(4002L, this.contact, true);
                break;
            default:
                Throwable failure = (Throwable) value;
                Logger2.error("ContactDetailPresenter", failure.getMessage());
                failure.printStackTrace();
                this.presenter.logMiviLorMenuClick(4002L, this.contact, false);
                break;
        }
        // Always returns kotlin.Unit.INSTANCE, whatever the kind.
        return kotlin.Unit.INSTANCE;
    }
}
