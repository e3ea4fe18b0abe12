/*
 * Groups an icon, a container layout and a title view for one item.
 */
package app.dialogs2;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ViewHolder {
	public ImageView icon;
	public LinearLayout container;
	public TextView title;
}
