/*
 * Plain holder for an item row's icon, radio button, title and subtitle views, which the caller
 * assigns.
 */
package app.dialer;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

public final class IconItemViewHolder {
    public ImageView icon;
    public RadioButton radioButton;
    public TextView subtitle;
    public TextView title;
}
