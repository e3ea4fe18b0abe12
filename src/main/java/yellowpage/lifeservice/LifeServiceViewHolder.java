/*
 * Holds a row's icon and label views so that LifeServiceAdapter can rebind recycled rows without
 * looking them up again.
 */
package yellowpage.lifeservice;

import android.widget.ImageView;
import android.widget.TextView;

public final class LifeServiceViewHolder {
    public ImageView icon;
    public TextView label;
}
