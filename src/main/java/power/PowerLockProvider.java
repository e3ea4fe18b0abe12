package power;

import analytics.tracker.SwitchThunk;
import app.peldevan.widget.LazyFactory;
import core.lifecycle.Disposable;
import holders.Lazy2;

import android.os.PowerManager;

/**
 * The constructor stores the PowerManager and a holder from LazyFactory.lazy; it does nothing
 * else.
 */
public final class PowerLockProvider implements Disposable {
    public final PowerManager powerManager;
    public final Lazy2 lazyWakeLock;

    public PowerLockProvider(PowerManager powerManager) {
        this.powerManager = powerManager;
        this.lazyWakeLock = LazyFactory.lazy(new SwitchThunk(17, this));
    }
}
