/*
 * A plain holder for the container, icon and label views of one row, with no behavior of its own.
 */
package app.videocall.dialog;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class RowViewHolder {
    public LinearLayout containerView;
    public ImageView iconView;
    public TextView labelView;
}
