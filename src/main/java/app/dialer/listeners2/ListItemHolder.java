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

    /** Icon of a permission description row (SectionListAdapter mode 1). */
    public ImageView iconView;

    /** The adapter's view type this row was created for: 1 a description row, 2 to 4 a section title. */
    public int itemType;

    /**
     * Row of the permission description list. The title, description and icon views are looked up here;
     * a section title row has only the title, so the other two stay null.
     */
    public ListItemHolder(View view, int itemType)
    {
        super(view);
        this.itemType = itemType;
        this.titleText = view.findViewById(android.R.id.title);
        this.subtitleText = view.findViewById(android.R.id.summary);
        this.iconView = view.findViewById(android.R.id.icon);
    }
}
