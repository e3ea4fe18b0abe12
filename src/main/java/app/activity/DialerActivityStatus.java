/*
 * Counts open activations with a lock-free counter and mirrors the open or closed state into the
 * "dialer_app_active" setting: it writes 1 on the first activate and 0 when the count returns to
 * zero.
 */
package app.activity;

import java.util.concurrent.atomic.AtomicInteger;

import app.feature.FeatureLifecycle;
import app.settings.SettingModel;

public final class DialerActivityStatus implements ActivityStatus {
    public final FeatureLifecycle dialerApp;
    public final AtomicInteger activeCount;

    public DialerActivityStatus(final FeatureLifecycle featureLifecycle) {
        super();
        this.dialerApp = featureLifecycle;
        this.activeCount = new AtomicInteger(0);
    }

    @Override
    public final void activate() {
        // getAndIncrement returns the old value, so only the step from 0 to 1 writes 1.
        if (this.activeCount.getAndIncrement() == 0) {
            FeatureLifecycle featureState = this.dialerApp;
            ((SettingModel)featureState).store.putInt(1,
                    "dialer_app_active");
        }
    }

    @Override
    public final void deactivate() {
        // decrementAndGet returns the new value; an extra deactivate at zero moves the count to -1
        // and writes nothing.
        if (this.activeCount.decrementAndGet() == 0) {
            FeatureLifecycle featureState = this.dialerApp;
            ((SettingModel)featureState).store.putInt(0,
                    "dialer_app_active");
        }
    }
}
