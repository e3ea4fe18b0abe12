/*
 * RecyclerView holder for one profile card row. The constructor only hands the view to the
 * superclass, so every view field stays null until the caller assigns it.
 */
package app.profilecard.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.dialtacts.common.widget.RoundedCornerRelativeLayout;

public final class ProfileCardViewHolder extends RecyclerView.ViewHolder {
    public RoundedCornerRelativeLayout cardLayout;
    public View divider;
    public ImageView badgeView;
    public TextView nameText;
    public TextView numberText;
    public ImageView photoView;
    public TextView labelText;

    public ProfileCardViewHolder(View view) {
        super(view);
    }
}
