/*
 * VariantCallLogFormatter that adds nothing; its constructor passes all four arguments straight to
 * the parent.
 */
package calllog3;

import android.content.Context;

import app.phone.AppServices;

public final class BasicCallLogAdapter extends VariantCallLogFormatter {
    public BasicCallLogAdapter(int i, Context context, AppServices phoneCommonModelSet, boolean z) {
        super(i, context, phoneCommonModelSet, z);
    }
}
