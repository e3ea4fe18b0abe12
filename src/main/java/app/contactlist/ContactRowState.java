package app.contactlist;

import android.view.View;

import y5.d2_2;

/**
 * Plain mutable holder for one row's view, position, flags and item.
 */
public final class ContactRowState {
    public View itemView;
    public int position;
    public boolean highlighted;
    public boolean selected;
    public boolean expanded;
    public d2_2 item;
}
