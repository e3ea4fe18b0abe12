/*
 * Mutable record of a row view, its ContactRecyclerView, a position, three flags and a
 * SeslSwipeListAnimator; no logic, fields default null/0/false.
 */
package app.contactlist;

import android.view.View;

import com.samsung.android.dialtacts.common.contactslist.view.ContactRecyclerView;

import androidx.recyclerview.widget.SeslSwipeListAnimator;

public final class ContactRowHolder {
    public View itemView;
    public ContactRecyclerView recyclerView;
    public int position;
    public boolean highlighted;
    public boolean selected;
    public boolean expanded;
    public SeslSwipeListAnimator item;
}
