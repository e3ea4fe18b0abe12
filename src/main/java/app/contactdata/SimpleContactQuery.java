/*
 * Fetches contacts matching a prefix, up to a limit, through ContactRepository's contacts data
 * source, with display and sort order read from the repository's settings at fetch time.
 */
package app.contactdata;

import android.os.CancellationSignal;

import app.Logger2;

public final class SimpleContactQuery implements ContactQuery {

    public final ContactRepository repository;
    public final CancellationSignal cancellationSignal;
    public final boolean isFavoritesOnly;
    public final int limit;
    public final String query;

    public SimpleContactQuery(ContactRepository repository, String query, int limit, boolean isFavoritesOnly, CancellationSignal cancellationSignal) {
        this.repository = repository;
        this.query = query;
        this.limit = limit;
        this.isFavoritesOnly = isFavoritesOnly;
        this.cancellationSignal = cancellationSignal;
    }

    @Override
    public final com.samsung.android.dialtacts.model.data.CallLogCursor fetch() {
        ContactRepository contactRepository = this.repository;
        dialer.contacts.ContactListDataSource contactsDataSource = contactRepository.contactsDataSource;
        app.settings.SuspendMarker suspendMarker = contactRepository.settings;
        app.settings.SettingModel settingModel = (app.settings.SettingModel) suspendMarker;
        int displayOrder = settingModel.getDisplayOrder();
        int sortOrder = settingModel.getSortOrder();
        device.DeviceCapability deviceCapability = contactRepository.featureFlags;
        // The fifth flag is true only when isKnoxMode, isStorageReady and isSecureFolder all
        // return false, voice or CMC is enabled, and the show-frequently-contacted setting is on;
        // any one of these failing turns it off. settings and featureFlags must be SettingModel
        // and DeviceCapabilityModel, because both are cast without a check.
        return contactsDataSource.getContactListByPrefix(this.query, this.limit, displayOrder, sortOrder, !Logger2.isKnoxMode() && !app.UserManagerHelper.isStorageReady() && !Logger2.isSecureFolder() && ((device.DeviceCapabilityModel) deviceCapability).isVoiceOrCmcEnabled() && settingModel.isShowFrequentlyContacted(), false, this.isFavoritesOnly, this.cancellationSignal);
    }
}
