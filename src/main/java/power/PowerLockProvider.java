/*
 * Keeps a PowerManager and a wake lock created lazily through a SwitchThunk given this provider,
 * so the lock is built once, on first access.
 */
package power;

import analytics.tracker.SwitchThunk;
import kotlin.LazyKt;
import core.lifecycle.Disposable;
import kotlin.Lazy;

import android.os.PowerManager;

public final class PowerLockProvider implements Disposable {
    public final PowerManager powerManager;
    public final Lazy<PowerManager.WakeLock> lazyWakeLock;

    public PowerLockProvider(PowerManager powerManager) {
        this.powerManager = powerManager;
        this.lazyWakeLock = (Lazy) LazyKt.lazy(new SwitchThunk(17, this));
    }
}
