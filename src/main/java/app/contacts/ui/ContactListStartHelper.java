/*
 * Launches activities from the contact list. One path launches the contacts app carrying the
 * selected account and a pop-over anchor. A static helper schedules an activity to open once the
 * keyguard is unlocked. selectedAccount and menuDelegate are mutable fields set from outside.
 * launchContactsApp reads selectedAccount at call time, so it must be set before the call for the
 * account extras to be added.
 */
package app.contacts.ui;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.view.View;

import com.samsung.android.dialer.R;
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView;

import account3.AccountInfo;
import app.common.DeviceSpec;
import app.Logger2;
import app.bootstrap.ListType;
import app.dispatch.TaskRunnable;
import app.ui2.PopOverUtils;
import app.calendar.PopOverOptions;
import app.ui2.ScreenUtils;
import com.samsung.android.sem.SemKeyguardCompat;

public final class ContactListStartHelper {
    public final ContactListView contactListView;
    public final ListType presenter;
    public AccountInfo selectedAccount;
    public TaskRunnable menuDelegate;

    public ContactListStartHelper(ContactListView contactListFragment, ListType listType) {
        this.contactListView = contactListFragment;
        this.presenter = listType;
    }

    /**
     * Anchors the pop-over to the given view within the display rectangle for the current pane
     * mode; a null view falls back to the default options.
     */
    public final PopOverOptions createContactOptions(View view) {
        return view != null ? new PopOverOptions(ScreenUtils.getDisplayRect(this.contactListView.isTwoPaneMode()), view) : PopOverOptions.createDefault();
    }

    public static void startActivityAfterUnlock(Intent intent, androidx.appcompat.app.AppCompatActivity hostActivity) {
        // Any exception while building or registering the PendingIntent is caught and only logged,
        // so callers get no failure signal.
        try {
            Logger2.logDebug("ContactListFragment.ContactListStartActivityHelper", "showOpenPhone start");
            // Sets request_result to false and adds fixed launch flags before the intent is
            // wrapped in a PendingIntent.
            intent.putExtra("request_result", false);
            intent.addFlags(268468224);
            int i = 7;
            PendingIntent activity = PendingIntent.getActivity(hostActivity, i, intent, 335544320);
            KeyguardManager keyguardManager = (KeyguardManager) hostActivity.getSystemService("keyguard");
            Intent intent2 = new Intent();
            // The fill-in intent registered with the PendingIntent carries showCoverToast and
            // ignoreKeyguardState, both true.
            intent2.putExtra("showCoverToast", true);
            intent2.putExtra("ignoreKeyguardState", true);
            SemKeyguardCompat.semSetPendingIntentAfterUnlock(keyguardManager, activity, intent2);
        } catch (Exception e) {
            Logger2.logError("ContactListFragment.ContactListStartActivityHelper", "semSetPendingIntentAfterUnlock : " + e);
        }
    }

    public final void launchContactsApp(Activity activity, Intent intent) {
        intent.setFlags(603979776);
        AccountInfo accountInfo = this.selectedAccount;
        ContactListView contactListFragment = this.contactListView;
        PopOverOptions popupLayoutInfo = null;
        // Account extras and the pop-over anchor are added only when an account is selected. With
        // none, popupLayoutInfo stays null when the activity starts.
        if (accountInfo != null) {
            intent.putExtra("EXTRA_SELECT_ACCOUNT_TYPE", accountInfo.accountType);
            intent.putExtra("EXTRA_SELECT_ACCOUNT_NAME", this.selectedAccount.accountName);
            popupLayoutInfo = createContactOptions(contactListFragment.D1().findViewById(R.id.menu_create_contact));
        }
        if (DeviceSpec.getInstance().isDesktopMode(activity)) {
            StringBuilder sb = new StringBuilder("QR package : ");
            sb.append(Logger2.getContext().getPackageName());
            Logger2.logDebug("ContactListFragment.ContactListStartActivityHelper", sb.toString());
            // In desktop mode the split-detail extra key depends on this app's own package name. A
            // name containing "contact" sets the contact key; any other name sets the dialtacts
            // key.
            if (Logger2.getContext().getPackageName().contains("contact")) {
                intent.putExtra("is_should_split_detail_view_contact", true);
            } else {
                intent.putExtra("is_should_split_detail_view_dialtacts", true);
            }
        }
        // The explicit package limits which app can resolve the intent.
        intent.setPackage("com.samsung.android.app.contacts");
        PopOverUtils.startActivityPopOver(contactListFragment.D1(), intent, popupLayoutInfo);
    }
}
