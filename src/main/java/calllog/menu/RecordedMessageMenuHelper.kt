/*
 * Adds a recorded-message item to the contacts menu. The item's visibility follows the
 * auto-answering memo feature check. The empty-state action opens call settings at the recorded
 * messages page in a pop-over. bindMenuItems must run before updateVisibility, because the item is
 * only looked up there.
 */
package calllog.menu
import com.samsung.android.dialer.R

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import app.calendar.PopOverOptions
import app.calendar.PopOverUtils
import app.Logger2
import app.phone.AppServices
import app.phone.PhoneUtils
import com.samsung.android.dialtacts.util.CscFeatureUtil
import contacts.menu.ContactsMenuItems
import androidx.appcompat.app.AppCompatActivity

class RecordedMessageMenuHelper(
	context: Context,
	menu: Menu,
	services: AppServices,
	callerState: Int
) :
	ContactsMenuItems(context, menu, services, callerState)
{
	/**
	 * Set only by bindMenuItems; reading it earlier throws UninitializedPropertyAccessException.
	 */
	lateinit var recordedMessage: MenuItem

	override fun updateVisibility()
	{
		super.updateVisibility()
		recordedMessage.setVisible(CscFeatureUtil.isSupportAutoAnsweringMemo())
	}

	override fun bindMenuItems()
	{
		super.bindMenuItems()
		recordedMessage = (menu as Menu).findItem(R.id.menu_edit_record_message)
	}

	override fun onEmpty()
	{
		val autoAnsweringSettingintent =
			Intent("com.samsung.android.app.telephonyui.action.OPEN_CALL_SETTINGS")
		autoAnsweringSettingintent.putExtra("root_key", "RECORDED_MESSAGES")
		try
		{
			// The cast throws ClassCastException when context is not a AppCompatActivity, and that is
			// not caught here.
			PopOverUtils.startActivityWithPopOver(
				context as AppCompatActivity,
				autoAnsweringSettingintent,
				PopOverOptions(PhoneUtils.gravities)
			)
		} catch (e: ActivityNotFoundException)
		{
			// A missing settings activity is logged and ignored, so the call returns without
			// opening anything.
			Logger2.warn(
				"CallLogMenuHelper",
				"No activity found for intent : " + autoAnsweringSettingintent.getAction()
			)
		}
	}

}
