/*
 * Logs the outcome of an RxJava call, with the role fixed by the kind given at construction. Kind
 * 0 takes a Throwable and logs its message as a load error, and any other kind takes a Boolean and
 * logs it as the setSuperPrimary result.
 */
package contactlist.presenter;

import app.Logger2;
import app.dialer.ActionHelper;
import io.reactivex.rxjava3.functions.Consumer;

public final class PhoneDisambiguationConsumer implements Consumer {
    public final int kind;
    public final ActionHelper presenter;

    public PhoneDisambiguationConsumer(ActionHelper actionHelper, int i) {
        this.kind = i;
        this.presenter = actionHelper;
    }

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0: {
                Throwable th = (Throwable) obj;
                Logger2.error("ContactListPresenter.ContactListPhoneDisambiguationHelper", "onLoadError : " + th.getMessage());
                return;
            }
            default: {
                // A value that is not a Boolean throws ClassCastException here.
                Boolean bool = (Boolean) obj;
                Logger2.info("ContactListPresenter.ContactListPhoneDisambiguationHelper", "setSuperPrimary : " + bool);
                return;
            }
        }
    }
}
