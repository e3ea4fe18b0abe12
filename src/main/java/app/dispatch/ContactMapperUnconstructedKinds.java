package app.dispatch;

import android.telephony.satellite.wrapper.SatelliteManagerWrapper;
import android.telephony.satellite.wrapper.SatelliteSubscriberInfoWrapper;

import app.velvolia.datasource.VelvoLiaDataSource;

import com.samsung.android.sdk.routines.v3.internal.HandlerProvider;

// ContactMapper's kinds 1, 2 (satellite subscriber wrappers), 9, 10 (the cloud setting b_2) and 12
// (HandlerProvider), and its (SimContactDataSource, kind) constructor: nothing constructs or calls them and
// their types exist under no name, so they are moved here unchanged. Constructed by
// nothing; out of the build.
final class ContactMapperUnconstructedKinds {
    public final int kind;

    // The data source is not kept; only the kind selects the mapping.
    public ContactMapperUnconstructedKinds(VelvoLiaDataSource dataSource, int kind) {
        this.kind = kind;
    }

    public final Object apply(final Object t) {
        switch (this.kind) {
            case 1:
                return SatelliteManagerWrapper.w((SatelliteSubscriberInfoWrapper) t);
            case 2:
                return SatelliteManagerWrapper.e((SatelliteSubscriberInfoWrapper) t);
            case 9:
                return ((com.samsung.android.scloud.lib.setting.b_2) t).a;
            case 10:
                com.samsung.android.scloud.lib.setting.b_2 setting = new com.samsung.android.scloud.lib.setting.b_2();
                setting.a = 0;
                return setting;
            case 12:
                return HandlerProvider.a((String) t);
            default:
                return null;
        }
    }
}
