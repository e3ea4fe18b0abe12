package app.recents.viewholder;

import app.accessibility3.BaseViewHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.dialtacts.common.widget.RoundedCornerRelativeLayout;



/**
 * View references for one recents row. All fields start null. The container's id serves as the
 * photo view's left focus target.
 */
public final class RecentViewHolder extends BaseViewHolder {
    public TextView nameView;
    public TextView numberView;
    public TextView timeView;
    public ImageView photoView;
    public ImageView callIcon;
    public RoundedCornerRelativeLayout container;
    public View divider;
    public View footer;
    // The speed dial list (SpeedDialListAdapter) binds its rows through this holder too: the
    // speed dial key, the number, the remove button and the name/number block it drags and clicks.
    public TextView indexView;
    public TextView phoneView;
    public ImageView deleteButton;
    public View infoContainer;
    public View infoView;

    public RecentViewHolder(View view) {
        super(view);
    }
}
