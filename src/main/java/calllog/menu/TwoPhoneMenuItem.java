/*
 * Adjusts the contacts menu for two-phone mode. When CscFeatureUtil enables the two-phone service
 * and the current user is the two-phone user, the message log is reported as enabled and
 * blocked-call items are left untouched; in every other case both calls defer to
 * ContactsMenuItems.
 */
package calllog.menu;

import app.Logger2;
import app.phone.AppServices;

import contacts.menu.ContactsMenuItems;

import android.content.Context;
import android.view.Menu;

import com.samsung.android.dialtacts.util.CscFeatureUtil;

public final class TwoPhoneMenuItem extends ContactsMenuItems {
    @Override
    public final boolean isMessageLogEnabled() {
        // The feature check runs first, so the user lookup only happens when the service is
        // enabled.
        if (CscFeatureUtil.getEnableTwoPhoneService() && isTwoPhoneMode()) {
            return true;
        }
        return super.isMessageLogEnabled();
    }

    @Override
    public final void updateBlockedCallItems() {
        if (CscFeatureUtil.getEnableTwoPhoneService() && isTwoPhoneMode()) {
            return;
        }
        super.updateBlockedCallItems();
    }

    /**
     * Two-phone mode: the app runs in the two-phone service's own user, not the owner (as TelephonyModel tells the
     * two-phone user apart).
     */
    private static boolean isTwoPhoneMode() {
        return app.telephony.TwoPhoneUsersKt.isTwoPhoneUser(app.MultiUserHelper.INSTANCE,
                app.common.UserProfileUtil.getCurrentUserId());
    }

    public TwoPhoneMenuItem(Context context, Menu menu, AppServices appServices, int i) {
        super(context, menu, appServices, i);
    }
}
