/*
 * Forwards a click on a contact row to an ItemClickCallback, along with the row's adapter
 * position. Kind 0 passes the clicked view, and every other kind passes null instead.
 */
package app.accessibility;

import android.view.View;

import app.accessibility3.ItemClickCallback;
import app.contact.ContactViewHolder;

public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    public final ItemClickCallback callback;
    public final ContactViewHolder holder;

    public ItemClickListener(ItemClickCallback itemClickCallback, ContactViewHolder contactViewHolder, int kind) {
        this.kind = kind;
        this.callback = itemClickCallback;
        this.holder = contactViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // The position is read from the holder when the click happens, not stored when the
                // listener is built.
                this.callback.onItemClick(view, this.holder.getAdapterPosition());
                return;
            default:
                this.callback.onItemClick(null, this.holder.getAdapterPosition());
                return;
        }
    }
}
