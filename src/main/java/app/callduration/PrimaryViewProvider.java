/*
 * Supplies the main or count text view of a CallLogPrimaryLayout, or one of two primary text
 * weights read from resources (normal and expanded), picked by the constructor's type. Weights
 * come back boxed as Object, so callers cast them to Integer.
 */
package app.callduration;

import android.graphics.Typeface;

import com.samsung.android.dialer.R;
import com.samsung.android.dialer.calllog.view.widget.CallLogPrimaryLayout;
import com.samsung.android.dialer.calllog.view.widget.CallLogTextView;

import kotlin.jvm.functions.Function0;

public final class PrimaryViewProvider implements Function0 {
    public final CallLogPrimaryLayout layout;
    public final int type;

    public PrimaryViewProvider(final CallLogPrimaryLayout layout, final int type) {
        this.type = type;
        this.layout = layout;
    }

    @Override
    public final Object invoke() {
        // Types 0 and 1 search the layout's children by id. Type 2 and every other value only read
        // resources through the layout's context.
        switch (this.type) {
            case 0: {
                Typeface typeface = CallLogPrimaryLayout.cachedTypeface;
                return (CallLogTextView) this.layout.findViewById(R.id.text_call_log_main);
            }
            case 1: {
                Typeface typeface = CallLogPrimaryLayout.cachedTypeface;
                return (CallLogTextView) this.layout.findViewById(R.id.text_call_log_count);
            }
            case 2: {
                Typeface typeface = CallLogPrimaryLayout.cachedTypeface;
                return this.layout.getContext().getResources().getInteger(R.integer.call_log_item_primary_text_weight);
            }
            default: {
                Typeface typeface = CallLogPrimaryLayout.cachedTypeface;
                // Any type other than 0 to 2, including negatives, yields the expanded weight.
                return this.layout.getContext().getResources().getInteger(R.integer.call_log_item_primary_text_weight_expanded);
            }
        }
    }
}
