package app.accessibility3;

import android.view.View;

/**
 * Adds nothing to BaseViewHolder and keeps only the item view.
 */
public final class SimpleViewHolder extends BaseViewHolder {
    public SimpleViewHolder(View view) {
        super(view);
    }
}
