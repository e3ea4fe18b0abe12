package coverscreen.search;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.Logger2;
import app.accessibility3.ItemClickCallback;
import app.calls.PhoneUtils;
import app.calllog.CallLogCallTypes;
import app.calllog4.CallLogViewItem;

import com.samsung.android.dialer.R;
import com.samsung.android.dialer.calllog.view.widget.CallLogItemLayout;

public final class RecentCallButtonClickListener implements View.OnClickListener
{
	public final RecentCallViewHolder holder;
	public final CallLogViewItem contact;
	public final ItemClickCallback item;
	public final boolean videoEnabled;


	@Override
	public final void onClick(
			final View view)
	{
		final ItemClickCallback item = this.item;
		// Clicks do nothing unless the callback is the cover-screen listener.
		if (!(item instanceof CoverScreenItemClickListener)) return;

		final CoverScreenItemClickListener itemClickListener = (CoverScreenItemClickListener) item;

		final RecentCallViewHolder holder = this.holder;
		final CallLogItemLayout itemLayout = holder.getItemLayout();
		final ViewGroup clickContainer = itemLayout.getClickContainer();
		final int index = holder.getLayoutPosition();

		final CallLogViewItem contact = this.contact;
		final Drawable dialIcon;

		// Icon choice: a non-video call gets the call button, and video with invalid action data
		// gets the video button. A valid but uncallable number gets null. When video is enabled,
		// the icon of the named package is used. Otherwise the video button appears only when
		// the row has no third-party (OCP) video call detail, else null.
		if (CallLogCallTypes.isVideoCall(contact))
		{
			if (CallLogCallTypes.isDuoCall(contact.listActionData))
			{
				if (PhoneUtils.isCallableNumber(contact.listActionData.getPhoneNumber()))
				{
					if (this.videoEnabled)
					{
						dialIcon = Logger2.getAppIcon("com.google.android.apps.tachyon");
					}
					else
					{
						dialIcon = (TextUtils.isEmpty(contact.listActionData.getOcpVideoCallSALogDetail())) ? Logger2.getAppContext().getDrawable(R.drawable.recent_widget_video_call_button) : null;
					}
				}
				else
				{
					dialIcon = null;
				}
			}
			else
			{
				dialIcon = Logger2.getAppContext().getDrawable(R.drawable.recent_widget_video_call_button);
			}
		}
		else
		{
			dialIcon = Logger2.getAppContext().getDrawable(R.drawable.recents_widget_call_button);
		}

		// The icon may be null, and the listener receives it as is.
		itemClickListener.onItemClick(clickContainer, index, dialIcon);
	}


	public RecentCallButtonClickListener(
			final CallLogBinder binder,
			final ItemClickCallback commonItem,
			final RecentCallViewHolder holder,
			final boolean videoEnabled,
			final CallLogViewItem contact)
	{
		super();
		this.item = commonItem;
		this.holder = holder;
		this.videoEnabled = videoEnabled;
		this.contact = contact;
	}
}
