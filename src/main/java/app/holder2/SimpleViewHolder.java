package app.holder2;

import android.view.View;
import android.widget.TextView;

import y5.s1_2;

/**
 * Row holder with a title view. The constructor leaves the field unset, so callers assign it.
 */
public final class SimpleViewHolder extends s1_2 {
    public TextView title;

    public SimpleViewHolder(View view) {
        super(view);
    }
}
