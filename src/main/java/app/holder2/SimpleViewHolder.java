/*
 * Holds a single title TextView for a RecyclerView row; the constructor leaves it null for the
 * creator to assign.
 */
package app.holder2;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SimpleViewHolder extends RecyclerView.ViewHolder {
    public TextView title;

    public SimpleViewHolder(View view) {
        super(view);
    }
}
