package coverscreen.search;

import android.view.View;
import android.widget.ImageView;

import app.contact.ContactViewHolder;

/**
 * Photo, title and subtitle start null; only the container view reaches the base class.
 */
public final class ZalteLorViewHolder extends ContactViewHolder
{
	public ImageView photoView;
	public View titleView;
	public View subtitleView;


	public ZalteLorViewHolder(
			final View containerView)
	{
		super(containerView);
	}
}
