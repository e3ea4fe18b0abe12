package app.calls.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.selection2.m0_2;

/**
 * icon and label start null; the constructor does not set them.
 */
public final class ContactViewHolder extends m0_2 {
    public ImageView icon;
    public TextView label;

    public ContactViewHolder(View view) {
        super(view);
    }
}
