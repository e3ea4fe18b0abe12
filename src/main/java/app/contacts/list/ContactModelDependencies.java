package app.contacts.list;

import app.contacts.source.ContactListDataSource; // the copy with getContactsByQuery/searchContacts, which the suppliers call
import app.device2.DeviceCapabilityApi;
import app.dialer.data.PreferenceModel;
import app.feature.FeatureLifecycle;
import app.sim3.SimContactLimits;

import core.lifecycle.BaseModel;

/**
 * Dependencies shared by the contact suppliers. They cast settings to SettingModel, so any
 * other implementation throws ClassCastException.
 */
public final class ContactModelDependencies implements BaseModel {
    public final SimContactLimits contactsContext;
    public final ContactListDataSource contactStore;
    public final FeatureLifecycle settings;
    public final DeviceCapabilityApi featureFlags;
    public final PreferenceModel executor;

    public ContactModelDependencies(
            SimContactLimits contactsContext,
            ContactListDataSource contactStore,
            FeatureLifecycle settings,
            DeviceCapabilityApi featureFlags,
            PreferenceModel executor) {
        this.contactsContext = contactsContext;
        this.contactStore = contactStore;
        this.settings = settings;
        this.featureFlags = featureFlags;
        this.executor = executor;
    }
}
