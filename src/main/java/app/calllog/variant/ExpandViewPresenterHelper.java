/*
 * Final subclass of CallLogHelperKorea that adds no behaviour. Its constructor forwards all four
 * arguments unchanged.
 */
package app.calllog.variant;

import android.content.Context;

import app.phone.AppServices;

public final class ExpandViewPresenterHelper extends CallLogHelperKorea {

    public ExpandViewPresenterHelper(int i, AppServices mainActivity, Context context, boolean z) {
        super(i, mainActivity, context, z);
    }
}
