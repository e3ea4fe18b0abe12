package app.contacts.list;

import android.widget.TextView;

/**
 * The views of one row of IndexLetterAdapter, kept as the row's tag so a recycled row is not
 * looked up again.
 */
public final class IndexLetterViewHolder {
    public TextView textView;
}
