package app.dialer.listeners2;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.dialtacts.common.widget.RoundedCornerRelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View references for one list row. The constructor sets none of these fields, so the code that
 * binds the row must assign them before use.
 */
public final class ListItemHolder extends RecyclerView.ViewHolder
{

    public TextView titleText;

    public TextView subtitleText;

    public TextView durationText;

    public ImageView avatarView;

    public ImageButton actionButton;

    public RoundedCornerRelativeLayout cardLayout;

    public View bottomDivider;

    public View topDivider;

    public ListItemHolder(View view)
    {
        super(view);
    }
}
