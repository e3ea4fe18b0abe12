// Stand-in for the vendor (SESL) fork of AndroidX's MenuBuilder that its popup menu builds: the
// AndroidX menu with the fork's items list and five-part setHeader.
package menu

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.MenuItem
import android.view.View
import androidx.appcompat.view.menu.MenuBuilder

@SuppressLint("RestrictedApi")
class MenuBuilderCompat(context: Context) : MenuBuilder(context) {

    /** Every item added so far, in menu order. */
    val items: List<MenuItem>
        get() = List(size()) { getItem(it) }

    /** Sets the header from the title (resource or text), the icon (resource or drawable) or a view. */
    fun setHeader(titleRes: Int, title: CharSequence?, iconRes: Int, icon: Drawable?, view: View?) {
        if (view != null) {
            setHeaderViewInt(view)
            return
        }
        if (titleRes != 0) setHeaderTitleInt(titleRes) else if (title != null) setHeaderTitleInt(title)
        if (iconRes != 0) setHeaderIconInt(iconRes) else if (icon != null) setHeaderIconInt(icon)
    }
}
