/*
 * Plain holder for one list row's icon, title and radio button views, with public mutable fields.
 */
package app.calling.dialog;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

public final class IconRowViews {
    public ImageView iconView;
    public RadioButton radioButton;
    public TextView titleView;
}
