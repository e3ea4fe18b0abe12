/*
 * Function1 callback that places a dialpad call through DialpadCallTask, routing it through the
 * presenter's SIM selection and resetting the dialpad when that returns false. Kind 0 passes its
 * argument on as the contact, and other kinds place the call with no contact.
 */
package dialpad3;

import android.content.Intent;

import app.action.ContactInfo;

public final class DialpadCallResultListener implements kotlin.jvm.functions.Function1 {
    public final DialpadButtonPresenter presenter;
    public final ContactInfo handler;
    public final int callType;
    public final Intent intent;
    public final int kind;

    public DialpadCallResultListener(DialpadButtonPresenter presenter, ContactInfo host, int callType, Intent intent, int kind) {
        this.kind = kind;
        this.presenter = presenter;
        this.handler = host;
        this.callType = callType;
        this.intent = intent;
    }

    @Override
    public final Object invoke(Object throwable) {
        switch (this.kind) {
            case 0:
                // For kind 0 the argument must be a model ContactInfo, or the cast throws
                // ClassCastException.
                com.samsung.android.dialtacts.model.data.ContactInfo contactInfo = (com.samsung.android.dialtacts.model.data.ContactInfo) throwable;
                DialpadButtonPresenter presenter = this.presenter;
                com.samsung.android.dialtacts.model.data.ContactInfo contactInfo2 = contactInfo;
                DialpadCallTask call = new DialpadCallTask(presenter, this.handler, contactInfo2, this.callType, this.intent);
                // A false result from runWithSimSelection leads to resetDialpad; a true result
                // leaves the dialpad as it is.
                if (!presenter.runWithSimSelection(call)) {
                    presenter.resetDialpad();
                }
                return kotlin.Unit.INSTANCE;
            default:
                DialpadButtonPresenter presenter2 = this.presenter;
                if (!presenter2.runWithSimSelection(new DialpadCallTask(presenter2, this.handler, null, this.callType, this.intent))) {
                    presenter2.resetDialpad();
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
