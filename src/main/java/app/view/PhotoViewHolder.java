package app.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder with two text views and an image view.
 */
public final class PhotoViewHolder extends RecyclerView.ViewHolder {
    /**
     * Left null by the constructor; callers assign all three views directly.
     */
    public TextView titleView;

    public TextView subtitleView;

    public ImageView photoView;

    public PhotoViewHolder(View itemView) {
        super(itemView);
    }
}
