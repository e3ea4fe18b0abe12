// Stand-in for the vendor (SESL) PopupMenu's dismiss listener interface.
package app.parcel4

import popup.PopupMenuCompat

interface PopupDismissCallback {
    fun onPopupDismiss(helper: PopupMenuCompat)
}
