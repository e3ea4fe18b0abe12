package app.calls.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * icon and label start null; the constructor does not set them.
 */
public final class ContactViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView label;

    public ContactViewHolder(View view) {
        super(view);
    }
}
