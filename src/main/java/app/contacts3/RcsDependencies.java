package app.contacts3;

import app.callfilter.ItemWrapperFactory;
import app.contacts.accounts.BaseMarker;
import app.feature.FeatureLifecycle;
import app.telephony.CallStateObserver;
import contacts.rawdata.RawContactDataHelper;
import holders.DisposableHolder;
import rcs.RcsConfig;

/**
 * Holds the RCS config and the contact repository. Both fields are final and are set once, in the
 * constructor.
 */
public final class RcsDependencies {
    public final RcsConfig rcsConfig;
    public final ItemWrapperFactory contactRepo;

    public RcsDependencies(RawContactDataHelper rawContactDataHelper, RcsConfig rcsConfig,
            ItemWrapperFactory filterFactory, ItemWrapperFactory contactRepo,
            BaseMarker baseMarker, FeatureLifecycle featureLifecycle,
            DisposableHolder disposableHolder, CallStateObserver callStateObserver) {
        this.rcsConfig = rcsConfig;
        this.contactRepo = contactRepo;
    }
}
