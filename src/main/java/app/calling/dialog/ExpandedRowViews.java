/*
 * Plain holder for one list row's icon, title, summary and radio button views, all public and
 * mutable.
 */
package app.calling.dialog;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

public final class ExpandedRowViews {
    public ImageView iconView;
    public TextView summaryView;
    public TextView titleView;
    public RadioButton radioButton;
}
