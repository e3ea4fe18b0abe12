/*
 * Counts active users with an atomic counter and writes 1 or 0 under the dialer_app_active key of
 * the setting store only when the count crosses zero. Nested activations therefore cause only one
 * write each way.
 */
package app.lifecycle2;

import java.util.concurrent.atomic.AtomicInteger;

import app.settings.SettingModel;
import app.settings.SuspendMarker;

public final class AppActivityReporter implements ActivityLifecycleTracker {
    
    /**
     * Cast to SettingModel at each transition, so it must be a SettingModel instance.
     */
    public final SuspendMarker host;
    
    public final AtomicInteger activeCount;

    public AppActivityReporter(SuspendMarker host) {
        this.host = host;
        this.activeCount = new AtomicInteger(0);
    }

    @Override
    public final void activate() {
        int before = this.activeCount.getAndIncrement();

        // When count goes 0 -> 1, mark app as ACTIVE (1)
        if (before == 0) {
            ((SettingModel) this.host).store.putInt(1, "dialer_app_active");
        }
    }

    @Override
    public final void deactivate() {
        int after = this.activeCount.decrementAndGet();

        // When count goes 1 -> 0, mark app as INACTIVE (0)
        if (after == 0) {
            ((SettingModel) this.host).store.putInt(0, "dialer_app_active");
        }
    }
}
