/*
 * Contract for a model of profile, profile card and sync state. It mixes plain boolean checks and
 * setters with RxJava results (Single, Maybe, Completable, Flowable) and two Kotlin Flows. Because
 * it extends Disposable, whoever holds an instance releases it through dispose.
 */
package app.dialer.support2;

import app.contact.data.LongDataItem;
import app.lifecycle.Disposable;

import com.samsung.android.dialtacts.model.data.ProfileCardData;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Maybe;

public interface ProfileModel extends Disposable {
    Single observeSyncing();

    Completable getAutoSyncStatus();

    Completable setAutoSync(boolean enabled);

    boolean isDisabled();

    boolean isLoggedIn();

    void saveProfileSharingOnToPref(boolean enabled);

    /**
     * Returned as a Maybe, so the card may be absent. A subscriber must handle completion without
     * a value, which is all EmptyProfileModel ever gives.
     */
    Maybe loadProfileCard(LongDataItem longDataItem, long id);

    Maybe getDetailsResult();

    Completable getPolicyState();

    void setRegistered(boolean enabled);

    boolean isProfileAvailable();

    boolean isSupportAccountBasedServiceCheck();

    Maybe updateProfileCard(ProfileCardData profileCardData, long id);

    boolean isSupported();

    boolean hasProfile();

    boolean isConnected();

    kotlinx.coroutines.flow.Flow getFlowState();

    void setVisible(boolean enabled);

    Flowable getRetryPolicy();

    void setSelected(boolean enabled);

    kotlinx.coroutines.flow.Flow getStateFlow();

    Maybe getProfileInfo();

    Maybe getRefreshResult();

    boolean isActive();

    /** True on devices sold for China, the only ones where the profile card is looked up. */
    boolean isChinaModel();

    Single observeProfileEvents();
}
