/*
 * Gathers the contact-list collaborators and builds tasks and change streams over them. The task
 * methods capture this model, the event tracker's stores or a looked-up ICC id in a callable and
 * wrap it in a DeferredSource with mode 2. observeContacts returns either the repository's own
 * change stream or, when the natural-language feature is supported and indexing is not running, a
 * relay fed by an observer that is registered on subscribe and unregistered when the stream ends.
 * ContactQuerySource reads isSearchAvailable and the preference store's sort settings at query
 * time.
 */
package app.contacts.list;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.account.AccountSettings;
import app.callmessage.SwitchCallable;
import feature.FeatureChecker;
import app.Logger2;
import app.common.UserStateUtil;
import app.contacts.accounts.BaseMarker;
import app.contacts.data.ContactSource;
import app.contacts.datasource.DataTaskCallable;
import app.contacts.preferred.EventTracker;
import preferred.PreferredLookupRequest;
import app.contacts.source.CallbackDispatcher;
import dialer.contacts.ContactListDataSource;
import app.contacts.source.RegisterObserverConsumer;
import app.contacts.source.UnregisterObserverRunnable;
import app.contacts.store.ContactStore;
import app.contacts6.RawContactDetailDataSource;
import app.contacts6.ResolverHolder;
import app.device2.DeviceCapabilityApi;
import app.device2.DeviceCapabilityModel;
import app.calllog3.CallLogChangeObserver;
import app.feature.FeatureLifecycle;
import app.settings.SettingModel;
import app.feature.flags.FeatureFlags;
import app.geomodel.BlockedCallRepository;
import app.data.PhoneLookupModel;
import app.profile6.ContactSync;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Observable;
import rxsource.DeferredSource;
import io.reactivex.rxjava3.subjects.PublishSubject;
import app.search.ProgressTracker;
import app.telephony.CallStateObserver;
import app.telephony.TelephonyModel;
import app.util.ContactsUris;
import com.samsung.android.dialtacts.model.data.DataCursor;
import core.lifecycle.Disposable;
import app.card.CardListener;

public final class ContactListModel implements Disposable {

    public final PhoneLookupModel changeListener;
    public final BlockedCallRepository phoneStore;
    public final BaseMarker telephonyStore;
    public final ContactSync simCardStore;
    public final AccountSettings featureStore;
    public final FeatureLifecycle preferenceStore;
    public final ContactSource contactDataSource;
    public final ContactListDataSource contactsRepository;
    public final DeviceCapabilityApi permissionChecker;
    public final ProgressTracker searchDataSource;
    public final RawContactDetailDataSource contactGroupSource;
    public final ContactRepositories contactMapper;
    public final ContactMarker searchMapper;
    public final ContactModelDependencies simSource;
    public final EventTracker eventTracker;
    public final ResolverHolder accountStore;
    public final FeatureFlags simPreferenceStore;
    public final ContactListFilterModel sweepSource;
    public final CallStateObserver telephonyIccSource;

    public ContactListModel(ContactListDataSource contactsRepository,
                            ContactSource contactDataSource,
                            ProgressTracker searchDataSource,
                            FeatureLifecycle preferenceStore,
                            BaseMarker telephonyStore,
                            ContactSync simCardStore,
                            BlockedCallRepository phoneStore,
                            PhoneLookupModel changeListener,
                            DeviceCapabilityApi permissionChecker,
                            ResolverHolder accountStore,
                            AccountSettings featureStore,
                            RawContactDetailDataSource contactGroupSource,
                            ContactRepositories contactMapper,
                            ContactMarker searchMapper,
                            ContactModelDependencies simSource,
                            EventTracker eventTracker,
                            FeatureFlags simPreferenceStore,
                            ContactListFilterModel sweepSource,
                            CallStateObserver telephonyIccSource) {
        this.contactsRepository = contactsRepository;
        this.contactDataSource = contactDataSource;
        this.searchDataSource = searchDataSource;
        this.preferenceStore = preferenceStore;
        this.telephonyStore = telephonyStore;
        this.simCardStore = simCardStore;
        this.phoneStore = phoneStore;
        this.changeListener = changeListener;
        this.permissionChecker = permissionChecker;
        this.accountStore = accountStore;
        this.featureStore = featureStore;
        this.contactGroupSource = contactGroupSource;
        this.contactMapper = contactMapper;
        this.searchMapper = searchMapper;
        this.simSource = simSource;
        this.eventTracker = eventTracker;
        this.simPreferenceStore = simPreferenceStore;
        this.sweepSource = sweepSource;
        this.telephonyIccSource = telephonyIccSource;
    }

    /**
     * Sends the chosen feedback value as a Bundle under feedback_selected through the cursor's
     * respond call; a null DataCursor, or one whose cursor has zero rows, is logged as an error
     * and nothing is sent.
     */
    public static void sendSearchFeedback(DataCursor data, int feedbackValue) {
        if (data == null || data.cursor.getCount() == 0) {
            Logger2.error("ContactListModel", "searchFeedback : cursor is null");
            return;
        }
        Logger2.debug("ContactListModel", "searchFeedback : " + feedbackValue);
        Bundle bundle = new Bundle();
        bundle.putInt("feedback_selected", feedbackValue);
        data.respond(bundle);
    }

    /**
     * The ICC id is looked up only when a slot is given and the feature flag is enabled; otherwise
     * null goes to the log and the task, e.g. simSlot 1 with the flag off gives iccId null.
     */
    public final DeferredSource countPreferredSimContacts(Integer simSlot) {
        String iccId = null;
        if (simSlot != null) {
            FeatureFlags.init();
            if (FeatureFlags.instance.enabled) {
                // Unboxing happens only inside the null check, so a null slot never throws here.
                int slotId = simSlot;
                iccId = ((TelephonyModel) telephonyIccSource).getIccId(slotId);
            }
        }
        Logger2.info("ContactListModel", "countPreferredSimContact, telephonyIccId = " + iccId);
        return new DeferredSource(new DataTaskCallable(this, simSlot, iccId, 7), 2);
    }

    /**
     * The locals shadow this model's simPreferenceStore and accountStore fields, so the event
     * tracker's instances, not the model's, go into the PreferredLookupRequest together with the
     * contact id.
     */
    public final DeferredSource createContactCountTask(long contactId) {
        CallStateObserver iccSource = eventTracker.callStateObserver;
        FeatureFlags simPreferenceStore = eventTracker.featureFlags;
        ContactStore contactStore = eventTracker.contactStore;
        ResolverHolder accountStore = eventTracker.resolverHolder;

        return new DeferredSource(new SwitchCallable(9,
                new PreferredLookupRequest(contactId, iccSource, contactStore, accountStore, simPreferenceStore)), 2);
    }

    /**
     * True only when logging is not restricted, the user state is not ready, the device is call
     * capable and showing frequently contacted is set; evaluation stops at the first false, so the
     * casts to DeviceCapabilityModel and SettingModel are reached only when the earlier checks
     * pass, and they throw if those stores are other implementations.
     */
    public final boolean isSearchAvailable() {
        return !Logger2.isRestricted()
                && !UserStateUtil.isReady()
                && ((DeviceCapabilityModel) permissionChecker).isCallCapable()
                && ((SettingModel) preferenceStore).isShowFrequentlyContacted();
    }

    @Override
    public final void dispose() {
        Logger2.info("ContactListModel", "dispose");
    }

    public final DeferredSource createContactLoadTask(long contactId) {

        return new DeferredSource(new CardListener(this, contactId, 1), 2);
    }

    public final Flowable observeContacts(Context context) {

        ContactListDataSource contactsRepository = this.contactsRepository;
        // Support means checkFeature returned exactly 0; any other value counts as unsupported.
        boolean isWelnetixSupport = FeatureChecker.checkFeature(context, "FEATURE_NATURAL_LANGUAGE_QUERY")
                == 0;
        boolean isIndexing = false;
        // A failing provider call, or a null Bundle from it, lands in the catch, which logs and
        // leaves isIndexing false.
        try {
            isIndexing = context.getContentResolver()
                    .call(ContactsUris.statusUri, "contacts_status", null, null)
                    .getBoolean("is_indexing", false);
        } catch (Exception e) {
            Logger2.warn("ContactListDataSource", "isIndexing " + e.getMessage());
        }
        Logger2.info("ContactListDataSource", "isWelnetixSupport : " + isWelnetixSupport + " isIndexing : "
                + isIndexing);

        // Either condition alone selects the repository stream, e.g. isIndexing true with the
        // feature supported still returns observeChanges().
        if (isIndexing || !isWelnetixSupport) {
            return contactsRepository.observeChanges();
        }

        // Registers a change observer on subscribe and unregisters it when the stream ends.
        PublishSubject relay = PublishSubject.create();
        // The observer gets the relay and a Handler on the main looper, so work it posts through
        // that Handler runs on the main thread.
        CallLogChangeObserver observer = new CallLogChangeObserver(new Handler(Looper.getMainLooper()), relay, 6);

        Logger2.info("ContactListDataSource", "listenChange - start");

        RegisterObserverConsumer register = new RegisterObserverConsumer(contactsRepository, observer, 1);
        // Registering in doOnSubscribe attaches the observer only once a subscriber exists;
        // changes before that are not observed, and a PublishSubject would drop them anyway.
        Observable subscribed = relay.doOnSubscribe(register);
        CallbackDispatcher dispatcher = new CallbackDispatcher(0, contactsRepository);
        Observable dispatched = subscribed.doOnNext(dispatcher);
        UnregisterObserverRunnable unregister = new UnregisterObserverRunnable(contactsRepository, observer, 1);
        // doFinally runs on completion, error or cancellation, so the observer is unregistered
        // however the subscriber leaves; LATEST keeps only the newest pending change for a slow
        // consumer.
        return dispatched.doFinally(unregister).toFlowable(BackpressureStrategy.LATEST);
    }
}
