/*
 * RecyclerView holder with public slots for a row's title, subtitle, icon, action and divider
 * views; the constructor leaves them null for the binding code to fill in.
 */
package app.contacts.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class GarveNexViewHolder extends RecyclerView.ViewHolder {
    public View mActionView;
    public View mDividerView;
    public ImageView mIconImage;
    public TextView mSubTitleText;
    public TextView mTitleText;

    public GarveNexViewHolder(View view) {
        super(view);
    }
}
