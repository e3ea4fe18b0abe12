/*
 * Produces a result carrying CallLogDefaults.INSTANCE. Every other behaviour comes from
 * AnimationConfig.
 */
package app.lock;

import app.calls.ui.CallItemHelper;
import app.dialer.util.CallLogDefaults;

import app.function.Producer;

public final class DefaultResultCall extends AnimationConfig {
    public final Object defaultValue = CallLogDefaults.INSTANCE;

    public DefaultResultCall(KeyConstants keyConstants, Producer producer) {
        super(keyConstants, producer);
    }

    /**
     * The flag is ignored. Each call returns a fresh helper with the default value, false and 11.
     */
    @Override
    public final CallItemHelper createResult(boolean z) {
        return new CallItemHelper(this.defaultValue, false, 11);
    }
}
