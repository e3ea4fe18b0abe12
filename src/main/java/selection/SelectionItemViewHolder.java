/*
 * Caches the child views of one selection chip. SelectionWindowAdapter.l assigns every field with
 * findViewById just after inflating, and k reads them while binding, null-checking only
 * actionButton and deleteButton.
 */
package selection;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SelectionItemViewHolder extends RecyclerView.ViewHolder {
    public View actionButton;
    public ImageButton deleteButton;
    public ImageView iconView;
    public FrameLayout itemHolder;
    public TextView nameView;
    public LinearLayout rowFrame;

    public SelectionItemViewHolder(View view) {
        super(view);
    }
}
