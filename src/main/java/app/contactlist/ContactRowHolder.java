package app.contactlist;

import android.view.View;

import com.samsung.android.dialtacts.common.contactslist.view.ContactRecyclerView;

import y5.d2_2;

/**
 * Same row fields as ContactRowState, plus the recycler view that owns the row.
 */
public final class ContactRowHolder {
    public View itemView;
    public ContactRecyclerView recyclerView;
    public int position;
    public boolean highlighted;
    public boolean selected;
    public boolean expanded;
    public d2_2 item;
}
