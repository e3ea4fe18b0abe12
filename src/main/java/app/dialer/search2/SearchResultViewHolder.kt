/*
 * Finds a search row's child views once, when the holder is built. Every field except detailView
 * uses !!, so a layout without one of those IDs throws NullPointerException. detailView may be
 * null.
 */
package app.dialer.search2

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.contactlist.ui.ContactListItemViewHolder

class SearchResultViewHolder(view: View) : ContactListItemViewHolder(view) {
    val checkContainer: View = view.findViewById<View>(2131362750)!!
    val detailView: TextView? = view.findViewById(2131362560)
    val iconView: ImageView = view.findViewById<ImageView>(2131362841)!!
    val selectionIcon: ImageView = view.findViewById<ImageView>(2131364070)!!
    val subtitleView: TextView = view.findViewById<TextView>(2131362873)!!
    val titleView: TextView = view.findViewById<TextView>(2131362341)!!
    val trailingIcon: ImageView = view.findViewById<ImageView>(2131362568)!!
}
