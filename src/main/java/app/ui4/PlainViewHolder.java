/*
 * View holder that adds nothing to BaseViewHolder and only wraps the given view.
 */
package app.ui4;

import app.accessibility3.BaseViewHolder;
import android.view.View;



public final class PlainViewHolder extends BaseViewHolder {

    public PlainViewHolder(View view) {
        super(view);
    }
}
