package contactlist.presenter;

import app.Logger2;
import app.ims.IdChangeListener;
import app.profile.ProfileBinder;
import contactlist.ContactListConsumer;

import java.util.function.Consumer;

/**
 * On an IMS id change, reloads the profile's second info. If an RCS check is pending, it also
 * reruns onRcsCheckSuccess with the stored callback.
 */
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
        // With no pendingSingle only loadSecondInfo runs. Otherwise owner.disposables.d() is
        // called before the Integer from pendingSingle.d() is passed on.
        if ((sg.p_2)owner.pendingSingle != null) {
            ((ug.a_2)owner.disposables).d();
            owner.onRcsCheckSuccess((Integer)((sg.p_2) owner.pendingSingle).d(), this.callback);
        }
    }
}
