/*
 * Runs a list operation on ContactListRecyclerViewManager chosen by kind. Kinds 0 and 1 both
 * refresh the selection, and 2 scrolls smoothly to the top. Kind 3 refreshes the focused item or
 * the whole adapter, and any other kind scrolls smoothly to the end.
 */
package app.calls.ui;

public final class ContactListRunnable implements Runnable {
    public final int kind;
    public final ContactListRecyclerViewManager manager;

    public ContactListRunnable(ContactListRecyclerViewManager contactListRecyclerViewManager, int kind) {
        this.kind = kind;
        this.manager = contactListRecyclerViewManager;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.manager.refreshSelection();
                return;
            case 1:
                this.manager.refreshSelection();
                return;
            case 2:
                // T0 = RecyclerView.smoothScrollToPosition: smoothScrollToTop's last step.
                this.manager.recyclerView.smoothScrollToPosition(0);
                return;
            case 3:
                ContactListRecyclerViewManager contactListRecyclerViewManager = this.manager;
                // -1 stands for no focused position. In that case notifyDataSetChanged() is called on the adapter
                // instead of notifyItemChanged(position).
                int i = contactListRecyclerViewManager.focusPosition;
                if (i != -1) {
                    contactListRecyclerViewManager.adapter.notifyItemChanged(i);
                    return;
                } else {
                    contactListRecyclerViewManager.adapter.notifyDataSetChanged();
                    return;
                }
            default:
                ContactListRecyclerViewManager contactListRecyclerViewManager2 = this.manager;
                // The count is read when the task runs, not when it was posted, so items added in
                // between are included.
                int itemCount = contactListRecyclerViewManager2.adapter.getItemCount();
                contactListRecyclerViewManager2.recyclerView.smoothScrollToPosition(itemCount);
                return;
        }
    }
}
