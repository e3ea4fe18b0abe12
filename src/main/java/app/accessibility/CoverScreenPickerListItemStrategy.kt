/*
 * Binds contact rows for a cover screen picker by adjusting the inherited ContactListItemStrategy2
 * behaviour. createViewHolder styles each new row once: it sets the spacer's bottom margin and the
 * name container's background, and records the parent width if no width is known yet. bindView
 * then runs on every bind. It delegates content to bindContactItem, which adds a title top margin,
 * and colours the row through setBackgroundByState. Both margins use the same vertical-margin
 * dimension, so the gap above the title equals the gap below the spacer.
 */
package app.accessibility

import android.os.Trace
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.Logger2
import app.accessibility3.BaseViewHolder
import app.accessibility3.ItemClickCallback
import app.zenlarel.ViewFinder
import app.calllog.history2.ViewUtils
import app.contact.ContactViewHolder
import app.contactphoto2.ContactListItem
import app.contacts.callbacks.ContactListListener
import app.contacts.list2.ContactListPresenter
import com.samsung.android.dialer.R

class CoverScreenPickerListItemStrategy(multiSimSupport: Int) : ContactListItemStrategy2(multiSimSupport) {
    /**
     * Uses a flat colour rather than a drawable: the checked colour when checkable is true,
     * otherwise the picker item colour. A row without a background view is left unchanged.
     */
    override fun setBackgroundByState(contactListItem: ContactListItem, checkable: Boolean, holder: ContactViewHolder) {
        val context = Logger2.getAppContext()
        val backgroundView = holder.backgroundView
        if (backgroundView == null) {
            return
        }
        if (checkable) {
            backgroundView.setBackgroundColor(context.getColor(R.color.contact_list_item_checked_color))
        } else {
            backgroundView.setBackgroundColor(context.getColor(R.color.cover_screen_picker_item_color))
        }
    }

    override fun bindView(holder: BaseViewHolder, contactListItem: ContactListItem, contactListListener: ContactListListener, checkable: Boolean, isSelected: Boolean, position: Int) {
        // Other holder types return before the trace section opens, so beginSection and endSection
        // always stay paired.
        if (holder !is ContactViewHolder) {
            return
        }
        Trace.beginSection("bindAllView : $position")
        Logger2.debug(TAG, "bindAllView")
        // The listener must be a ContactListPresenter, because any other implementation makes this
        // cast throw.
        val contactsPresenter = contactListListener as ContactListPresenter
        val contact = contactsPresenter.suggestionHelper.getItem(position)
        holder.nameView.updateState(isNormalItem(contact, contactListListener), false)
        bindContactItem(holder, contactListItem, contactListListener, isSelected, position)
        // The background follows isSelected and not checkable, which bindView does not otherwise
        // use.
        setBackgroundByState(contactListItem, isSelected, holder)
        // Tags the background view with the adapter position on every bind, so a reused view
        // carries its current row rather than an earlier one.
        holder.backgroundView.setTag(R.integer.tag_view_position, position)
        updateMargins(holder)
        Trace.endSection()
    }

    override fun bindContactItem(holder: ContactViewHolder, contactListItem: ContactListItem, contactListListener: ContactListListener, isSelected: Boolean, position: Int) {
        super.bindContactItem(holder, contactListItem, contactListListener, isSelected, position)
        val layoutParams = holder.titleText.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = Logger2.getAppContext().resources.getDimensionPixelOffset(R.dimen.cover_screen_picker_item_vertical_margin)
    }

    override fun createViewHolder(viewGroup: ViewGroup, contactListListener: ContactListListener?, listener: ItemClickCallback, viewFinder: ViewFinder): ContactViewHolder {
        val viewHolder = super.createViewHolder(viewGroup, contactListListener, listener, viewFinder)
        // Records the parent width only while no positive width is stored. A parent that has not
        // been laid out reports 0, so a later creation tries again.
        if (viewWidth <= 0) {
            viewWidth = viewGroup.width
        }
        val inflate = viewHolder.titleText.rootView
        val space = inflate.findViewById<View>(R.id.space)
        val layoutParams = space.layoutParams as LinearLayout.LayoutParams
        layoutParams.bottomMargin = Logger2.getAppContext().resources.getDimensionPixelOffset(R.dimen.cover_screen_picker_item_vertical_margin)
        (viewHolder.nameView.container as View?)?.setBackgroundResource(R.color.coverwidget_picker_background_color)
        return viewHolder
    }

    companion object {
        const val TAG = "CoverScreenPickerListItemStrategy"
    }
}
