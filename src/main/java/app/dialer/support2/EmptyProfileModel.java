/*
 * ProfileModel whose methods do no real work. Completables complete at once, Maybes complete
 * without a value, setters and dispose do nothing, and most boolean checks return a constant. Only
 * isChinaModel, getRetryPolicy and observeProfileEvents reach outside the method, through the
 * current country, the holder channel and a JsonMapper callable. The constants are mixed:
 * hasProfile, isActive and isProfileAvailable report true, while isSupported, isLoggedIn and
 * isConnected report false.
 */
package app.dialer.support2;

import app.calllog.JsonMapper;
import app.contact.data.LongDataItem;
import app.factory.ServiceEvents;
import app.Logger2;
import app.region.CountryCode;

import com.samsung.android.dialtacts.model.data.ProfileCardData;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.internal.operators.maybe.MaybeEmpty;
import io.reactivex.rxjava3.core.BackpressureStrategy;

import channels.BufferChannel;

public final class EmptyProfileModel implements ProfileModel {
    /**
     * Created per instance and read only by getRetryPolicy.
     */
    public final BufferChannel holder;
    public final ServiceEvents profile;

    public EmptyProfileModel(ServiceEvents serviceEvents) {
        this.profile = serviceEvents;
        this.holder = new BufferChannel();
    }

    @Override
    public final boolean isSupportAccountBasedServiceCheck() {
        return false;
    }

    @Override
    public final void dispose() {
    }

    @Override
    public final Single observeSyncing() {
        // Emits a single false and succeeds, so observers never see syncing in progress.
        return Single.just(Boolean.FALSE);
    }

    @Override
    public final Completable getAutoSyncStatus() {
        return Completable.complete();
    }

    @Override
    public final Maybe loadProfileCard(LongDataItem longDataItem, long id) {
        // MaybeEmpty signals completion without a value, so a subscriber gets onComplete and never
        // onSuccess or onError. The other Maybe methods here behave the same way.
        return MaybeEmpty.INSTANCE;
    }

    @Override
    public final Completable setAutoSync(boolean enabled) {
        return Completable.complete();
    }

    @Override
    public final void saveProfileSharingOnToPref(boolean enabled) {
    }

    @Override
    public final void setRegistered(boolean enabled) {
    }

    @Override
    public final void setVisible(boolean enabled) {
    }

    @Override
    public final boolean hasProfile() {
        return true;
    }

    @Override
    public final Maybe getDetailsResult() {
        return MaybeEmpty.INSTANCE;
    }

    @Override
    public final Maybe getProfileInfo() {
        return MaybeEmpty.INSTANCE;
    }

    @Override
    public final Completable getPolicyState() {
        return Completable.complete();
    }

    @Override
    public final Maybe getRefreshResult() {
        return MaybeEmpty.INSTANCE;
    }

    @Override
    public final boolean isDisabled() {
        return false;
    }

    @Override
    public final boolean isLoggedIn() {
        return false;
    }

    @Override
    public final boolean isProfileAvailable() {
        // Logs on every call, then returns the same fixed true.
        Logger2.info("MobileServiceModelEmpty", "isProfileAvailable : true");
        return true;
    }

    @Override
    public final boolean isSupported() {
        return false;
    }

    @Override
    public final Maybe updateProfileCard(ProfileCardData profileCardData, long id) {
        return MaybeEmpty.INSTANCE;
    }

    @Override
    public final boolean isActive() {
        return true;
    }

    @Override
    public final boolean isChinaModel() {
        // Unlike the other checks, this answer follows the device's current country.
        return CountryCode.CHINA.isCurrentCountry();
    }

    @Override
    public final boolean isConnected() {
        return false;
    }

    @Override
    public final Flowable getRetryPolicy() {
        // LATEST keeps only the newest pending item when a subscriber falls behind, dropping older
        // ones.
        return this.holder.toFlowable(BackpressureStrategy.LATEST);
    }

    @Override
    public final Single observeProfileEvents() {
        // fromCallable defers the work: the JsonMapper callable runs for each subscriber, not when
        // this method is called.
        return Single.fromCallable(new JsonMapper(27, this));
    }

    @Override
    public final void setSelected(boolean enabled) {
    }

    @Override
    public final kotlinx.coroutines.flow.Flow getFlowState() {
        // An empty flow completes as soon as it is collected; getStateFlow returns the same kind
        // of flow.
        return kotlinx.coroutines.flow.FlowKt.emptyFlow();
    }

    @Override
    public final kotlinx.coroutines.flow.Flow getStateFlow() {
        return kotlinx.coroutines.flow.FlowKt.emptyFlow();
    }
}
