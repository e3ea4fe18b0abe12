/*
 * Fetches contacts matching a query, capped by limit and restricted by the stored group list,
 * through getContactsByQuery. Display and sort order are read from settings on each call.
 */
package app.contacts.list;

import android.os.CancellationSignal;

import app.Logger2;
import app.common.UserStateUtil;
import app.device2.DeviceCapabilityModel;
import app.settings.SettingModel;

import com.samsung.android.dialtacts.model.data.DataCursor;

import java.util.List;

public final class GalContactSupplier implements ContactSupplier {
    public final ContactModelDependencies model;
    public final String query;
    public final int limit;
    public final List groups;
    public final boolean includeAll;
    public final CancellationSignal signal;

    public GalContactSupplier(ContactModelDependencies model, String query, int limit, List groups, boolean includeAll, CancellationSignal signal) {
        this.model = model;
        this.query = query;
        this.limit = limit;
        this.groups = groups;
        this.includeAll = includeAll;
        this.signal = signal;
    }

    @Override
    public final DataCursor fetch() {
        ContactModelDependencies deps = this.model;
        SettingModel settings = (SettingModel) deps.settings;
        int displayOrder = settings.getDisplayOrder();
        int sortOrder = settings.getSortOrder();
        // Frequently contacted entries are requested only when four conditions hold: Logger2
        // reports no restriction, UserStateUtil reports not ready, the device is call-capable and
        // the setting is on. Any one of them failing turns the entries off.
        boolean frequentEnabled = !Logger2.isRestricted() && !UserStateUtil.isReady()
                && ((DeviceCapabilityModel) deps.featureFlags).isCallCapable()
                && settings.isShowFrequentlyContacted();
        boolean includeAll = this.includeAll;
        CancellationSignal signal = this.signal;
        // The seventh and last arguments are always false and 0. The signal is passed so the query
        // can be cancelled from outside.
        return deps.contactStore.getContactsByQuery(this.query, this.limit, displayOrder, sortOrder, this.groups, frequentEnabled, false, includeAll, signal, 0);
    }
}
