/*
 * Same fields as ContactRowHolder except the recycler view; a logic-free mutable record.
 */
package app.contactlist;

import android.view.View;

import androidx.recyclerview.widget.SeslSwipeListAnimator;

public final class ContactRowState {
    public View itemView;
    public int position;
    public boolean highlighted;
    public boolean selected;
    public boolean expanded;
    public SeslSwipeListAnimator item;
}
