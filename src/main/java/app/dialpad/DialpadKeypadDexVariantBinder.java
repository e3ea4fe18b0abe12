/*
 * A final subclass that only forwards the context and the variant to DialpadKeypadDexBinder,
 * adding no behaviour.
 */
package app.dialpad;

import android.content.Context;

public final class DialpadKeypadDexVariantBinder extends DialpadKeypadDexBinder {
    public DialpadKeypadDexVariantBinder(Context context, int variant) {
        super(context, variant);
    }
}
