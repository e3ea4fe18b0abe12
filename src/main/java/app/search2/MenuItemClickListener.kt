/*
 * Turns a click in the popup's list into a MenuDisplayMode, dismisses the popup, then passes the
 * mode to the caller's consumer.
 */
package app.search2

import android.view.View
import android.widget.AdapterView
import app.common.FloatingFeatureUtil
import java.util.function.Consumer

class MenuItemClickListener(private val popup: TextOrFilePopup,
                            private val listener: Consumer<MenuDisplayMode>) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Position 0 means file only while the K05 flag is off. With the flag on, every row means
        // text.
        val menuMode = if (position == 0 && !FloatingFeatureUtil.isDisableCommonSupportForK05()) {
            MenuDisplayMode.MENU_AS_FILE
        } else {
            MenuDisplayMode.MENU_AS_TEXT
        }
        popup.dismiss()
        listener.accept(menuMode)
    }
}
