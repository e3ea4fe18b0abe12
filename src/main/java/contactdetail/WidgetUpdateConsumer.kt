/*
 * A consumer whose kind decides how target and the accepted value are read. Kind 0 treats target
 * as a contact detail fragment and the value as a Bundle, and creates a phone shortcut for id with
 * the bundle's selected data id. Any other kind treats target as the cover screen recents widget
 * activity and the value as a Boolean result of setting the default dialer. On success it
 * refreshes widgets; on failure it logs an error.
 */
package contactdetail

import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.os.Bundle
import app.Logger2
import com.samsung.android.dialer.widget.action.CoverScreenRecentsWidgetActionActivity
import com.samsung.android.dialer.widget.recents.CoverScreenRecentsWidgetProvider
import app.recents.widget.CoverScreenRecentsWidgetHelper
import java.util.function.Consumer

class WidgetUpdateConsumer(private val id: Int, private val kind: Int, private val target: Any) : Consumer<Any?> {

    override fun accept(any: Any?) {
        when (kind) {
            0 -> {
                // The cast throws if the value is not a Bundle, and the !! throws if the presenter
                // is null.
                val bundle = any as Bundle
                (target as ContactDetailFragment).presenter!!.createPhoneShortcut(id, bundle.getLong("selected_data_id"))
            }

            else -> {
                val str = "CoverScreenRecentsWidgetActionActivity"
                val context = target as CoverScreenRecentsWidgetActionActivity
                if (any as Boolean) {
                    Logger2.info(str, "set default dialer success")
                    val appWidgetManager = AppWidgetManager.getInstance(context.applicationContext)
                    // An id of -1 refreshes every widget of the provider; any other id refreshes
                    // only that widget.
                    val ids = if (id != -1) intArrayOf(id) else appWidgetManager.getAppWidgetIds(ComponentName(context.applicationContext, CoverScreenRecentsWidgetProvider::class.java))
                    val widgetHelper = CoverScreenRecentsWidgetHelper()
                    for (widgetId in ids) {
                        widgetHelper.updateToListView(widgetId, appWidgetManager, false)
                    }
                } else {
                    Logger2.error(str, "set default dialer fail")
                }
            }
        }
    }
}
