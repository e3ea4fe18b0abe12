/*
 * Holds the collaborators the contact list needs and hands out lazy RxJava streams over them. Each
 * query method wraps a task object in Single.fromCallable; the task captures this instance or a
 * copied request. Nothing touches the providers until a subscriber subscribes, and every
 * subscription runs the task again. The cursor suppliers and callables in this package read the
 * public fields, chiefly searchHelper and prefs, and call isAccessible while they build their
 * queries. loadAll turns any such supplier into a Flowable.
 */
package app.contactdata;

import android.content.Context;
import android.os.Bundle;
import android.provider.ContactsContract;
import app.observer.ContentObserverDataSource;

import app.Logger2;
import app.UserManagerHelper;
import app.calllog.DispatchCallable;
import app.calllog.JsonMapper;
import app.contacts.data.ContactSource;
import app.contacts.unlink.UnlinkModel;
import app.contacts5.ContentResolverHolder;
import app.contacts6.RawContactDetailDataSource;
import app.data.PhoneLookupModel;
import app.geomodel.BlockedCallRepository;
import app.lifecycle.Disposable;
import app.profile6.ProfileModel;
import app.settings.SettingModel;
import app.settings.SuspendMarker;
import app.dravetix.SetAsDefaultModel;
import app.telephony.TelephonyListener;
import app.telephony.TelephonyModel;
import accounttype.model.SimModel;
import device.DeviceCapability;
// The program builds one device capability model, app.device2's (ServiceFactory); device.DeviceCapabilityModel is another copy.
import app.device2.DeviceCapabilityModel;
import features.FeatureFlags;
import preferred.PreferredLookupRequest;
import app.search.SearchTask;
import app.contactlist2.EventDispatcher;
import com.samsung.android.dialtacts.model.data.AccountFilter;
import com.samsung.android.dialtacts.model.data.CallLogCursor;
import com.samsung.android.dialtacts.model.data.DataCursor;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Single;
public final class ContactListDataSource implements Disposable {
    /**
     * The contact data source that the cursor suppliers and callables in this package send their
     * list queries to.
     */
    public final dialer.contacts.ContactListDataSource searchHelper;
    public final ContactSource resolver;
    public final UnlinkModel settings;
    /**
     * Read through a cast to SettingModel in isAccessible and by the suppliers, so the instance
     * given here must be a SettingModel or those calls fail with ClassCastException.
     */
    public final SuspendMarker prefs;
    /**
     * FilteredCursorSupplier casts this to AccountTypeModel to read the supervision account name.
     */
    public final SimModel simProvider;
    public final PhoneLookupModel simRepo;
    public final BlockedCallRepository favoriteSource;
    public final ProfileModel groupSource;
    public final DeviceCapability permissions;
    public final ContentResolverHolder accountSource;
    public final SetAsDefaultModel lookupSource;
    public final RawContactDetailDataSource profileSource;
    // galSource and listener are kept for the component that builds this source; nothing in the
    // list reads them back, so they are held untyped.
    public final Object galSource;
    public final Object listener;
    public final ContactRepository searchSource;
    /**
     * Serves as a template: queryGroupMembers copies its four collaborators into a new request for
     * each id and never changes it.
     */
    public final PreferredLookupRequest groupLookup;
    public final FeatureFlags simSettings;
    public final ContactResultMarker cacheSource;
    /**
     * Cast to TelephonyModel in queryPreferredSim to read the ICC id of a subscription.
     */
    public final TelephonyListener simNameRepo;

    /**
     * With BackpressureStrategy.LATEST only the newest undelivered item is kept when the
     * subscriber falls behind; older ones are dropped.
     */
    public static Flowable loadAll(CursorSupplier cursorSupplier) {
        EventDispatcher eventDispatcher = new EventDispatcher(24, cursorSupplier);
        Flowable observable = Flowable.create(eventDispatcher, BackpressureStrategy.LATEST);
        return observable;
    }

    public ContactListDataSource(dialer.contacts.ContactListDataSource searchHelper, ContactSource resolver, UnlinkModel settings,
            SuspendMarker prefs, SimModel simProvider, PhoneLookupModel simRepo, BlockedCallRepository favoriteSource,
            ProfileModel groupSource, DeviceCapability permissions, ContentResolverHolder accountSource,
            SetAsDefaultModel lookupSource, RawContactDetailDataSource profileSource, Object galSource,
            Object listener, ContactRepository searchSource, PreferredLookupRequest groupLookup,
            FeatureFlags simSettings, ContactResultMarker cacheSource, TelephonyListener simNameRepo) {
        this.searchHelper = searchHelper;
        this.resolver = resolver;
        this.settings = settings;
        this.prefs = prefs;
        this.simProvider = simProvider;
        this.simRepo = simRepo;
        this.favoriteSource = favoriteSource;
        this.groupSource = groupSource;
        this.permissions = permissions;
        this.accountSource = accountSource;
        this.lookupSource = lookupSource;
        this.profileSource = profileSource;
        this.galSource = galSource;
        this.listener = listener;
        this.searchSource = searchSource;
        this.groupLookup = groupLookup;
        this.simSettings = simSettings;
        this.cacheSource = cacheSource;
        this.simNameRepo = simNameRepo;
    }

    /**
     * Nothing runs here: the SearchTask runs on whatever thread subscribes, once per subscription,
     * with this instance, the filter and the flag.
     */
    public final Single queryContacts(AccountFilter accountFilter, boolean flag) {
        SearchTask task = new SearchTask(2, this, accountFilter, flag);
        Single singleTask = Single.fromCallable(task);
        return singleTask;
    }

    /**
     * The ICC id is looked up only for a non-null subId while the feature flag is on; otherwise it
     * stays null and the log line shows the text null. Either way the DispatchCallable gets subId,
     * possibly null, and iccId, and runs only on subscribe.
     */
    public final Single queryPreferredSim(Integer subId) {
        String iccId = null;
        if (subId != null) {
            // init() runs before config.enabled is read, on each call.
            FeatureFlags.init();
            if (FeatureFlags.config.enabled) {
                iccId = ((TelephonyModel) simNameRepo).getIccId(subId.intValue());
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("countPreferredSimContact, telephonyIccId = ");
        sb.append(iccId);
        Logger2.info("ContactListModel", sb.toString());
        DispatchCallable dispatchCallable = new DispatchCallable(this, subId, iccId, 13);
        Single singleTask = Single.fromCallable(dispatchCallable);
        return singleTask;
    }

    /**
     * The model the delete-contacts job runs on: this source's contact store, paired with the
     * search index source whose entries are removed along with the contacts.
     */
    public final ContactModelHolder getDeleteContactModel() {
        return new ContactModelHolder(resolver, lookupSource.subscriptionManager);
    }

    /**
     * Emits each time the contacts provider reports a change under the contacts uri (descendants
     * included); the observer is registered on subscribe and released when the stream ends.
     */
    public final Flowable observeContactChanges(Context context) {
        ContentObserverDataSource observerSource = new ContentObserverDataSource(context.getContentResolver());
        return observerSource.createObservable(true, ContactsContract.Contacts.CONTENT_URI);
    }

    /**
     * Only logs; the streams handed out are not tracked here, so this does not end any of them.
     */
    @Override
    public final void dispose() {
        Logger2.info("ContactListModel", "dispose");
    }

    /**
     * The contact's preferred SIM slot (-1 when it has none): the preferred-phone lookup that
     * queryGroupMembers runs (JsonMapper kind 8 reads sec_preferred_sim of the contact).
     */
    public final Single<Object> getPreferredSim(long id) {
        return queryGroupMembers(id);
    }

    public final Single queryGroupMembers(long id) {
        PreferredLookupRequest preferredPhoneLookup = this.groupLookup;
        // A fresh request per call with this id; the other four values come unchanged from the
        // groupLookup template.
        PreferredLookupRequest preferredLookup = new PreferredLookupRequest(id, preferredPhoneLookup.lookupSource, preferredPhoneLookup.accountSource, preferredPhoneLookup.phoneModel, preferredPhoneLookup.preferenceSource);
        JsonMapper taskRunner = new JsonMapper(8, preferredLookup);
        Single singleTask = Single.fromCallable(taskRunner);
        return singleTask;
    }

    /**
     * True only when all five checks pass: secure mode off, UserManagerHelper.isStorageReady()
     * false, restricted mode off, voice or CMC enabled and the show-frequently-contacted setting
     * on. The nesting stops at the first failing check, so with secure mode on no later service is
     * asked and the result is false.
     */
    public final boolean isAccessible() {
        boolean z = false;
        if (true ^ Logger2.isSecureMode()) {
            if (true ^ UserManagerHelper.isStorageReady()) {
                if (true ^ Logger2.isRestrictedMode()) {
                    if (((DeviceCapabilityModel) permissions).isVoiceOrCmcEnabled()) {
                        if (((SettingModel) prefs).isShowFrequentlyContacted()) {
                            z = true;
                        }
                    }
                }
            }
        }
        return z;
    }

    /**
     * Lazy lookup of one contact by id; the ContactLookupCallable runs on subscribe.
     */
    public final Single<Object> queryById(long id) {
        ContactLookupCallable add = new ContactLookupCallable(this, id, 2);
        Single singleTask = Single.fromCallable(add);
        return singleTask;
    }

    public final void sendSearchFeedback(DataCursor callLogCursor, int selected) {
        // The || stops before getCount() when the cursor is null. An empty cursor takes the same
        // path and logs the same message, and no feedback is sent in either case.
        if (callLogCursor == null || callLogCursor.cursor.getCount() == 0) {
            Logger2.error("ContactListDataSource", "searchFeedback : cursor is null");
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("searchFeedback : ");
        sb.append(selected);
        Logger2.debug("ContactListDataSource", sb.toString());
        // The selection travels under the key feedback_selected, e.g. selected 3 sends a bundle
        // holding feedback_selected=3 to respond().
        Bundle bundle = new Bundle();
        bundle.putInt("feedback_selected", selected);
        callLogCursor.respond(bundle);
    }
}
