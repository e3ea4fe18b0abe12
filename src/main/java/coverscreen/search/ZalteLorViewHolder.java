package coverscreen.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.contact.ContactViewHolder;

/**
 * Photo, title and subtitle start null; only the container view reaches the base class.
 */
public final class ZalteLorViewHolder extends ContactViewHolder
{
	public ImageView photoView;
	public View titleView;
	public View subtitleView;
	// The views ContactItemBinder binds (ContactCard finds them in the row layout).
	/** The contact's name (the row's title line). */
	public TextView mainText;
	/** The matched number under the name. */
	public TextView numberText;
	public View divider;
	/** The trailing accessory, hidden on the cover screen. */
	public View accessoryView;
	/** The call button's area, shown while the row's call animation runs (also subtitleView, which the adapter fades). */
	public ViewGroup callButtonContainer;
	public ImageView callButton;
	/** The row's own second call button; null where the row layout has none. */
	public CallButtonHolder callButtonHolder;


	public ZalteLorViewHolder(
			final View containerView)
	{
		super(containerView);
	}

	/** Shows the number, or hides the number line when there is none. */
	public void bindNumber(final String number) {
		if (this.numberText == null) {
			return;
		}
		this.numberText.setText(number);
		this.numberText.setVisibility(number == null || number.isEmpty() ? View.GONE : View.VISIBLE);
	}
}
