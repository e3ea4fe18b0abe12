package app.ui4;

import android.view.View;

import viewholder.BaseViewHolder;

/**
 * Wraps a view without caching any child views or resources.
 */
public final class PlainViewHolder extends BaseViewHolder {

    public PlainViewHolder(View view) {
        super(view);
    }
}
