/*
 * View holder for a contact header row that only passes its view up to ButtonBaseViewHolder with
 * 0.
 */
package app.dialer.search2;

import android.view.View;

import viewholder.ButtonBaseViewHolder;

public final class ContactHeaderViewHolder extends ButtonBaseViewHolder {

    public ContactHeaderViewHolder(View view) {
        super(view, 0);
    }
}
