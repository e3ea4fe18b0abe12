/*
 * RecyclerView holder with icon and label fields that the constructor leaves null; callers assign
 * them before use.
 */
package app.contacts.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ContactViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView label;

    public ContactViewHolder(View view) {
        super(view);
    }
}
