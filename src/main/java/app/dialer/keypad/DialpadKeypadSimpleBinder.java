/*
 * Adds no behaviour of its own; the constructor passes type, context and option to the parent
 * unchanged.
 */
package app.dialer.keypad;

import android.content.Context;

public final class DialpadKeypadSimpleBinder extends DialpadKeypadHorizontalVariantBinder {
    public DialpadKeypadSimpleBinder(int type, Context context, boolean option) {
        super(type, context, option);
    }
}
