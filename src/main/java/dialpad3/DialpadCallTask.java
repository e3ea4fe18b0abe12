/*
 * Deferred call action: invoke reads the number from the action ContactInfo and the display name
 * from the optional model contact. It then maps callType to a slot and asks the DialpadFragment
 * view to make the call with the stored intent.
 */
package dialpad3;

import android.content.Intent;

import app.action.ContactInfo;

import app.dialpad5.DialpadFragment;
import dialpad3.DialpadButtonPresenter;

public final class DialpadCallTask implements kotlin.jvm.functions.Function0 {
    public final DialpadButtonPresenter presenter;
    public final ContactInfo handler;
    public final com.samsung.android.dialtacts.model.data.ContactInfo contact;
    public final int callType;
    public final Intent intent;

    public DialpadCallTask(DialpadButtonPresenter presenter, ContactInfo host, com.samsung.android.dialtacts.model.data.ContactInfo contactInfo, int callType, Intent intent) {
        this.presenter = presenter;
        this.handler = host;
        this.contact = contactInfo;
        this.callType = callType;
        this.intent = intent;
    }

    @Override
    public final Object invoke() {
        DialpadFragment callMessageHandler = presenter.getInjectData().getView();
        String phoneNumber = handler.getPhoneNumber();
        com.samsung.android.dialtacts.model.data.ContactInfo contactInfo = contact;
        // A null contact gives a null display name.
        String displayName = contactInfo != null ? contactInfo.displayName : null;
        int i = callType;
        // callType 0 gives slot 0, 1 gives slot 1, and any other value, such as 2, gives -1;
        // callType itself is also passed on unchanged.
        int slot = i != 0 ? i != 1 ? -1 : 1 : 0;
        ((DialpadFragment) callMessageHandler).makeCall(phoneNumber, displayName, i, slot, intent);
        return kotlin.Unit.INSTANCE;
    }
}
