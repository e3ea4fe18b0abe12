package app.accessibility3;

import android.view.View;

/**
 * Adds nothing to BaseViewHolder and keeps only the item view.
 */
public final class SimpleViewHolder extends BaseViewHolder implements RoundedCornerViewHolder {
    public SimpleViewHolder(View view) {
        super(view);
    }

    /** The whole row is the rounded part. */
    @Override
    public View getCornerView() {
        return itemView;
    }
}
