/*
 * When invoked, logs one of two event ids chosen by flag. It then opens the profile-card picker if
 * the card message has no thumbnail, or shares the profile card otherwise, and returns Unit either
 * way.
 */
package contactdetail;

import androidx.room.EventLogger;
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment;

import app.card.CardMessage;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class DialerCallAction implements Function0 {
    public final ContactDetailCardBinder host;
    public final boolean flag;
    public final CardMessage state;

    public DialerCallAction(ContactDetailCardBinder host, boolean flag, CardMessage state) {
        this.host = host;
        this.flag = flag;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        Unit result;
        EventLogger logger = this.host.saLogManager;
        ContactDetailFragment contactDetailFragment = this.host.router;
        // flag true logs "5585"; flag false logs "5151".
        String string = this.flag ? "5585" : "5151";
        logger.logEvent(string);
        // A null thumbnail routes to the picker; any non-null thumbnail shares the card with true
        // passed as the second argument.
        if (this.state.getThumbnail() == null) {
            SettledDetailFragmentMembersKt.openProfileCardPicker(contactDetailFragment);
            result = Unit.INSTANCE;
        } else {
            SettledDetailFragmentMembersKt.shareProfileCard(contactDetailFragment, true);
            result = Unit.INSTANCE;
        }
        return result;
    }
}
