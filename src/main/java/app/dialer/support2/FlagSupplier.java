/*
 * BooleanSupplier whose answer depends on kind. Kind 0 always gives false, kinds 1 and 2 report
 * whether debug or verbose logging is on, and any other value asks CscFeatureUtil whether unpack
 * is supported.
 */
package app.dialer.support2;

import java.util.Random;
import java.util.function.BooleanSupplier;

import com.samsung.android.dialtacts.util.CscFeatureUtil;
import app.Logger2;

import contactlog.ContactLogger;

public final class FlagSupplier implements BooleanSupplier {
    public final int kind;

    public FlagSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean getAsBoolean() {
        switch (this.kind) {
            case 0:
                Random random = ContactLogger.random;
                return false;
            case 1:
                return Logger2.isDebugEnabled();
            case 2:
                return Logger2.isVerboseEnabled();
            default:
                return CscFeatureUtil.isSupportUnpack();
        }
    }
}
