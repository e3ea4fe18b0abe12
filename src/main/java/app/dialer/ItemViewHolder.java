/*
 * Plain holder for an item row's icon, radio button and title views.
 */
package app.dialer;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

public final class ItemViewHolder {
    public ImageView icon;
    public RadioButton radioButton;
    public TextView title;
}
