/*
 * Reacts to an IMS id change by reloading the profile binder's second info. If the owner still
 * holds a pending RCS check, it then delivers that check's result to the stored callback again.
 */
package contactlist.presenter;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.core.Single;

import app.Logger2;
import app.ims.IdChangeListener;
import app.profile.ProfileBinder;
import contactlist.ContactListConsumer;

import java.util.function.Consumer;

public final class RcsUiUpdateListener implements IdChangeListener {
    public final RcsCheckHelper owner;
    public final ProfileBinder imsManager;
    public final Consumer callback;

    public RcsUiUpdateListener(RcsCheckHelper owner, ProfileBinder imsManager, ContactListConsumer callback) {
        this.owner = owner;
        this.imsManager = imsManager;
        this.callback = callback;
    }

    @Override
    public final void onIdChanged(int id) {
        RcsCheckHelper owner = this.owner;
        Logger2.info("ContactListPresenter.RcsCheckHelper", "IMS UiUpdateListener " + id);
        this.imsManager.loadSecondInfo();
        // Clearing the owner's disposables first cancels its current subscriptions. blockingGet
        // then waits on the calling thread until the pending Single emits its Integer, and
        // rethrows if the Single fails.
        if ((Single)owner.pendingSingle != null) {
            ((CompositeDisposable) owner.disposables).clear();
            owner.onRcsCheckSuccess((Integer)((Single) owner.pendingSingle).blockingGet(), this.callback);
        }
    }
}
