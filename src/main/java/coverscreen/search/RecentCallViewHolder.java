/*
 * Call log view holder that adds three public view slots (icon, label, action). The constructor
 * leaves them unset and passes its arguments straight to CallLogViewHolder.
 */
package coverscreen.search;

import android.view.View;
import android.widget.ImageView;

import app.accessibility3.ItemClickCallback;
import app.calllog10.CallLogViewHolder;

public final class RecentCallViewHolder extends CallLogViewHolder
{
	public ImageView iconView;
	public View labelView;
	public View actionView;


	public RecentCallViewHolder(
			final View view,
			final ItemClickCallback disabledTabSelector,
			final View.OnCreateContextMenuListener contextMenuModel)
	{
		super(view, disabledTabSelector, contextMenuModel);
	}
}
