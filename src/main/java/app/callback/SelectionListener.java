package app.callback;

import app.calllog4.CallLogViewItem;

import java.util.ArrayList;

/**
 * Callback for changes to a call log selection list and for single-item selection.
 */
public interface SelectionListener {
    public void onListChanged(ArrayList items, boolean isAllChecked);

    public void onItemSelected(CallLogViewItem item, int position);
}
