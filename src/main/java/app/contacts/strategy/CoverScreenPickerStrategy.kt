/*
 * Binds rows of a cover-screen picker list the same way for every kind of contact. bindAllView
 * skips the profile, favourite and group cases of type 3 and always does a normal bind, then draws
 * the row as a rounded card on a fixed background colour. createViewHolder sets the header margin
 * and the badge background once per holder. bindNormalItem and setSelectedBackground reapply
 * colours and margins on every bind, since a recycled row keeps what its previous bind set. The
 * type still reaches ContactListVariantStrategy, so inherited members keep branching on it.
 */
package app.contacts.strategy
import com.samsung.android.dialer.R

import android.os.Trace
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.Logger2
import app.contactlist.ui.ContactListItemViewHolder
import app.contactphoto2.ContactListItem
import viewholder.ButtonBaseViewHolder
import app.accessibility3.ItemClickCallback as ItemClickHandler
import app.contacts.list2.ContactListPresenter
import fragment.ViewFinder
import com.samsung.android.sem.semSetRoundedCornerColor
import com.samsung.android.sem.semSetRoundedCorners

public class CoverScreenPickerStrategy(type: Int) : ContactListVariantStrategy(type) {

    override fun bindAllView(holder: ButtonBaseViewHolder?, item: ContactListItem?, adapter: ContactListPresenter?, scrolling: Boolean, selectTextEnabled: Boolean, pos: Int) {
        // The base class allows null; this variant needs every one of these.
        holder!!; item!!; adapter!!
        // A holder of any other class is skipped before the trace section opens, so begin and end
        // stay paired.
        if (holder !is ContactListItemViewHolder) {
            return
        }
        Trace.beginSection("bindAllView : $pos")
        Logger2.debug("CoverScreenPickerListItemStrategy", "bindAllView")
        val listItemHolder = holder
        // getBaseContact's return type decides which isSelectable overload runs.
        listItemHolder.contactBadge.setSelectable(isSelectable(adapter.dataSource.getBaseContact(pos), adapter))
        bindNormalItem(listItemHolder, item, adapter, selectTextEnabled, pos)
        setSelectedBackground(item, selectTextEnabled, listItemHolder)
        listItemHolder.badgeView.setTag(2131427569, pos)
        onItemBound(listItemHolder)
        Trace.endSection()
    }

    public override fun getHighlightColor(): Int {
        return super.getHighlightColor()
    }

    public override fun createViewHolder(parent: RecyclerView, presenter: ContactListPresenter?, listener: ItemClickHandler, finder: ViewFinder?): ContactListItemViewHolder {
        // The base class allows null; this variant needs every one of these.
        presenter!!
        val listItemHolder = super.createViewHolder(parent, presenter, listener, finder)
        // The list width is taken from the first parent with a positive width. A parent that is
        // not yet laid out reports 0, and the next holder created tries again.
        if (listWidth <= 0) {
            listWidth = parent.getWidth()
        }
        val itemView = listItemHolder.itemView
        // The item layout must contain this header view inside a LinearLayout; otherwise the
        // non-null assertion or the cast throws.
        val headerLayoutParams = itemView.findViewById<View>(R.id.cover_contact_header_root_layout)!!.getLayoutParams() as LinearLayout.LayoutParams
        headerLayoutParams.bottomMargin = Logger2.getAppContext().getResources().getDimensionPixelOffset(2131165693)
        // The badge background is set only when the badge has a target view.
        val badgeTarget = listItemHolder.contactBadge.target as View?
        if (badgeTarget != null) {
            badgeTarget.setBackgroundResource(2131099820)
        }
        return listItemHolder
    }

    override fun bindNormalItem(holder: ContactListItemViewHolder?, item: ContactListItem?, adapter: ContactListPresenter?, selectTextEnabled: Boolean, pos: Int) {
        // The base class allows null; this variant needs every one of these.
        holder!!; item!!; adapter!!
        super.bindNormalItem(holder, item, adapter, selectTextEnabled, pos)
        val context = Logger2.getResourceContext()
        val itemBackgroundColor = context.getResources().getColor(2131099820)
        val backgroundColor = context.getResources().getColor(2131099815)
        // INVISIBLE rather than GONE keeps the overlay's space in the layout, so row heights stay
        // the same.
        holder.selectionOverlay.setVisibility(View.INVISIBLE)
        holder.listLayout.semSetRoundedCorners(15)
        holder.listLayout.semSetRoundedCornerColor(15, itemBackgroundColor)
        holder.listLayout.setBackgroundColor(backgroundColor)
        // Both margins are set again on every bind, so they do not depend on what the recycled
        // view had before.
        val b_margin = Logger2.getResourceContext().getResources().getDimensionPixelOffset(2131165694)
        (holder.listLayout.getLayoutParams() as LinearLayout.LayoutParams).bottomMargin = b_margin
        (holder.titleView.getLayoutParams() as LinearLayout.LayoutParams).topMargin = Logger2.getResourceContext().getResources().getDimensionPixelOffset(2131165693)
    }

    override fun setSelectedBackground(item: ContactListItem?, selected: Boolean, holder: ContactListItemViewHolder?) {
        // The base class allows null; this variant needs every one of these.
        item!!; holder!!
        val contactContext = Logger2.getAppContext()
        // Unselected rows use the same colour resource as the listLayout background in
        // bindNormalItem, so the badge blends into the card. item.isActivated is not consulted
        // here.
        if (holder.badgeView != null) {
            if (selected) {
                holder.badgeView.setBackgroundColor(contactContext.getColor(2131099797))
            } else {
                holder.badgeView.setBackgroundColor(contactContext.getResources().getColor(2131099815))
            }
        }
    }
}
