package app.calls.ui;

import java.util.ArrayList;

import com.samsung.android.dialtacts.common.contactslist.view.ContactListView;

public final class EmptyStateController {
    public final ContactListView listView;

    public EmptyStateController(ContactListView contactsListView) {
        this.listView = contactsListView;
    }

    /**
     * Does nothing unless V() returns true. Otherwise it either adds the EMPTY footer at most once
     * or removes it, then calls notifyDataSetChanged() on the adapter.
     */
    public void setEmptyVisible(boolean visible) {
        ContactListView contactsListView = this.listView;
        ContactListAdapter adapter = contactsListView.adapter;
        boolean added = contactsListView.isAdded();
        adapter.getClass();
        if (added) {
            if (visible) {
                ArrayList arrayList = adapter.footerTypes;
                if (!arrayList.contains("EMPTY")) {
                    arrayList.add("EMPTY");
                }
            } else {
                adapter.removeFooterView("EMPTY");
            }
            adapter.notifyDataSetChanged();
        }
    }
}
