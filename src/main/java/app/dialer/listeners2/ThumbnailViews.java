/*
 * Plain holder pairing a title TextView with an icon ImageView.
 */
package app.dialer.listeners2;

import android.widget.ImageView;
import android.widget.TextView;

public final class ThumbnailViews
{

    public TextView title;

    public ImageView icon;

}
