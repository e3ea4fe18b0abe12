/*
 * Keeps a PowerManager and a Lazy value built by a TaskDispatcher given 9 and this holder, so the
 * value is created only on first access.
 */
package app.power.wake;

import android.os.PowerManager;

import dispatch.TaskDispatcher;
import kotlin.Lazy;
import app.lifecycle.Disposable;

public final class PowerManagerHolder implements Disposable {

    public final PowerManager powerManager;
    public final Lazy wakeLock;

    public PowerManagerHolder(PowerManager powerManager) {
        this.powerManager = powerManager;
        this.wakeLock = kotlin.LazyKt.lazy(new TaskDispatcher(9, this));
    }

}
