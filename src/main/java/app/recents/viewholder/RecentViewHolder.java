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

    public RecentViewHolder(View view) {
        super(view);
    }
}
