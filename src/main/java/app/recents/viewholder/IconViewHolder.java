/*
 * Holds an icon image view and its label text view for reuse.
 */
package app.recents.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

public final class IconViewHolder {
    public ImageView iconView;
    public TextView labelView;
}
