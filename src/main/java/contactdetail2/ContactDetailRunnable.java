/*
 * Runnable that, for kind 3, refreshes the presenter's loader when
 * DirectCallingManager.hasMotionSensors reports true for the presenter's context; every other kind
 * calls checkCapability(true).
 */
package contactdetail2;

import contactdetail.presenter.ContactDetailPresenter;

import app.gesture.DirectCallingManager;

public final class ContactDetailRunnable implements Runnable {
    /**
     * Only 3 differs; 0, 1, 2 and every other value share the checkCapability path.
     */
    public final int kind;
    public final ContactDetailPresenter presenter;

    public ContactDetailRunnable(ContactDetailPresenter contactDetailPresenter, int i) {
        this.kind = i;
        this.presenter = contactDetailPresenter;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                this.presenter.checkCapability(true);
                break;
            case 1:
                this.presenter.checkCapability(true);
                break;
            case 2:
                this.presenter.checkCapability(true);
                break;
            case 3:
                ContactDetailPresenter contactDetailPresenter = this.presenter;
                // Without motion sensors, kind 3 does nothing and leaves the loader untouched.
                if (DirectCallingManager.hasMotionSensors(contactDetailPresenter.context)) {
                    contactDetailPresenter.loader.refresh();
                }
                break;
            default:
                this.presenter.checkCapability(true);
                break;
        }
    }
}
