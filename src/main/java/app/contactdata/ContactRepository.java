/*
 * Holds the data sources and settings that contact queries read, and wraps a ContactQuery in a
 * Flowable. FilteredContactQuery and SimpleContactQuery read contactsDataSource, settings and
 * featureFlags from here when they fetch.
 */
package app.contactdata;

import java.util.concurrent.atomic.AtomicReference;

import app.dialer.data.PreferenceModel;


import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;

public final class ContactRepository implements app.lifecycle.Disposable {

    public final PreferenceModel preferences;
    public final welnetix.search.WelnetixSearchDataSource searchSettings;
    public final dialer.contacts.ContactListDataSource contactsDataSource;
    public final device.DeviceCapability featureFlags;
    public final app.settings.SuspendMarker settings;

    public ContactRepository(app.sim.model.CallLogObserver callLogObserver, dialer.contacts.ContactListDataSource contactsDataSource, app.settings.SuspendMarker suspendMarker, accounttype.model.SimModel simModel, contacts.ContactsHandler contactsHandler, device.DeviceCapability deviceCapability, ContactListFilterModel contactListFilterModel, app.telephony.TelephonyListener telephonyListener, PreferenceModel preferenceModel, welnetix.search.WelnetixSearchDataSource welnetixSearchDataSource) {
        this.contactsDataSource = contactsDataSource;
        this.settings = suspendMarker;
        this.featureFlags = deviceCapability;
        this.preferences = preferenceModel;
        this.searchSettings = welnetixSearchDataSource;
    }

    /**
     * One AtomicReference is shared by the Flowable.create source and the doOnCancel action, so
     * whatever the source stores there can be reached on cancel. LATEST backpressure keeps only
     * the newest item for a slow subscriber.
     */
    public static Flowable queryContacts(ContactQuery query) {
        AtomicReference reference = new AtomicReference<>();
        return Flowable.create(new androidx.work.multiprocess.i(21, reference, query), BackpressureStrategy.LATEST).doOnCancel(new app.dialer.dispatch.TaskRunner(29, reference));
    }
}
