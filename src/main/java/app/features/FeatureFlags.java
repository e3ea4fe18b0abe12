package app.features;

import app.factory.ServiceFactory;
import app.sim.model.CallLogObserver;
import decorator.Decorator;

/**
 * The contacts provider's flags (instance, the flags that features.FeatureFlags reads from the
 * provider) as the dialpad search asks for them, and the call log observer that the
 * continuity (call forking) model is given.
 */
public final class FeatureFlags {

    /** The contacts provider's flags; set by getInstance(). */
    public static features.FeatureFlags instance;

    private FeatureFlags() {
    }

    /** Reads the provider's flags unless they were read already, and returns them. */
    public static features.FeatureFlags getInstance() {
        instance = features.FeatureFlags.getInstance();
        return instance;
    }

    /** The call log observer over the SIM info and SIM type sources. */
    public static CallLogObserver getCallLogObserver() {
        return (CallLogObserver) Decorator.decorate(new ServiceFactory(4));
    }
}
