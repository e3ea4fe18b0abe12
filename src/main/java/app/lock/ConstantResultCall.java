/*
 * Ignores both arguments and always returns a new CallItemHelper built from null, true and 11.
 */
package app.lock;

import app.calls.ui.CallItemHelper;

public final class ConstantResultCall extends KeyConstants {
    @Override
    public final CallItemHelper createResult(Object obj, String str) {
        return new CallItemHelper(null, true, 11);
    }

    public ConstantResultCall(String str, HistoryFragment validator) {
        super(str, validator);
    }
}
