// Stand-in for the vendor (SESL) PopupMenu's item click listener interface.
package app.animation

import android.view.MenuItem

interface PopupHelperListener {
    fun onMenuItemClick(item: MenuItem): Boolean
}
