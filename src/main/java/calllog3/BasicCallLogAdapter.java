package calllog3;

import android.content.Context;

import app.calls.PhoneCommonModelSet;

/**
 * Adds nothing of its own; all behavior comes from VariantCallLogFormatter.
 */
public final class BasicCallLogAdapter extends VariantCallLogFormatter {
    public BasicCallLogAdapter(int i, Context context, PhoneCommonModelSet phoneCommonModelSet, boolean z) {
        super(i, context, phoneCommonModelSet, z);
    }
}
