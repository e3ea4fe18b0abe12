package calllog.ui

import android.view.MenuItem
import app.dialer.ui3.MenuItemSelectListener
import com.samsung.android.dialer.search.activity.BelveRoActivity

/**
 * What wrapped holds depends on the constructor used. Each method casts it to the type it needs
 * and throws ClassCastException on any other.
 */
// The image-source, regex-cache and item-animation roles, which nothing running builds, are in
// SearchBridgeLegacyKinds.kt; BelveRoActivity builds this bridge as its menu listener.
class SearchBridge(val wrapped: Any) : MenuItemSelectListener
{


	override fun onMenuItemSelected(item: MenuItem): Boolean
	{
		return (wrapped as BelveRoActivity).onOptionsItemSelected(item)
	}

}
