package app.dialer.support2;

import app.contact.data.LongDataItem;
import app.lifecycle.Disposable;

import com.samsung.android.dialtacts.model.data.ProfileCardData;

import l50.q_2;

/**
 * Contract for profile card, sync and connection state. Being Disposable, it has a dispose step,
 * which EmptyProfileModel leaves empty.
 */
public interface ProfileModel extends Disposable {
    q_2 observeSyncing();

    l50.a_2 getAutoSyncStatus();

    l50.a_2 setAutoSync(boolean enabled);

    boolean isDisabled();

    boolean isLoggedIn();

    void setMuted(boolean enabled);

    l50.h_2 loadProfileCard(LongDataItem longDataItem, long id);

    l50.h_2 getDetailsResult();

    l50.a_2 getPolicyState();

    void setRegistered(boolean enabled);

    boolean isProfileAvailable();

    boolean isEnabled();

    l50.h_2 updateProfileCard(ProfileCardData profileCardData, long id);

    boolean isSupported();

    boolean hasProfile();

    boolean isConnected();

    ba0.j_2 getFlowState();

    void setVisible(boolean enabled);

    l50.e_2 getRetryPolicy();

    void setSelected(boolean enabled);

    ba0.j_2 getStateFlow();

    l50.h_2 getProfileInfo();

    l50.h_2 getRefreshResult();

    boolean isActive();

    q_2 observeProfileEvents();
}
