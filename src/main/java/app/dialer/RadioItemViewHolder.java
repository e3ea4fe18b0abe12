/*
 * Plain holder for a row's radio button, title and subtitle views.
 */
package app.dialer;

import android.widget.RadioButton;
import android.widget.TextView;

public final class RadioItemViewHolder {
    public RadioButton radioButton;
    public TextView subtitle;
    public TextView title;
}
