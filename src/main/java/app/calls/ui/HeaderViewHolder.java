/*
 * Header row holder that passes its view and 0 to ButtonBaseViewHolder.
 */
package app.calls.ui;

import android.view.View;

import viewholder.ButtonBaseViewHolder;

public final class HeaderViewHolder extends ButtonBaseViewHolder {
    public HeaderViewHolder(View view) {
        super(view, 0);
    }
}
