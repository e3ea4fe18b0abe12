/*
 * Styles contact rows for a two-pane message list, using its own layout on top of
 * ContactItemAccessibilityStrategy. bindView lets the superclass bind first and then sets text
 * colours and content padding, so these values replace whatever the superclass set. Background,
 * corner and divider handling depend on whether DeviceSpec reports a tablet UI. Tablets get a
 * selected drawable, square corners and no dividers, while other devices fall back to the
 * superclass or clear the selected background.
 */
package app.accessibility

import android.view.View
import app.common.DeviceSpec
import app.Logger2
import app.accessibility3.BaseViewHolder
import app.calllog.history2.ViewUtils
import app.contact.ContactViewHolder
import app.contactphoto2.ContactListItem
import app.contacts.callbacks.ContactListListener
import app.search.RoundedCornerTarget
import app.ui2.DialerUiUtils
import com.samsung.android.dialer.R

class TwoPaneContactListItemStrategy : ContactItemAccessibilityStrategy() {
    override val layoutId: Int
        get() = R.layout.contact_list_item_message_twopane

    /**
     * The checked state takes priority over the selected flag. A selected row gets the selected
     * drawable on a tablet UI and no background otherwise, and any other row is transparent.
     */
    override fun setBackgroundByState(contactListItem: ContactListItem, checkable: Boolean, holder: ContactViewHolder) {
        val backgroundView = holder.backgroundView
        if (backgroundView == null) {
            return
        }
        if (checkable) {
            backgroundView.background = Logger2.getAppContext().getDrawable(R.drawable.contact_list_checked_bg)
        } else if (contactListItem.isSelectedColor) {
            if (DeviceSpec.getInstance().isTabletUi(holder.backgroundView.context)) {
                val context = Logger2.getAppContext().getDrawable(R.drawable.contact_list_selcted_bg)
                holder.backgroundView.background = context
            } else {
                holder.backgroundView.background = null
            }
        } else {
            backgroundView.setBackgroundColor(Logger2.getAppContext().getColor(android.R.color.transparent))
        }
    }

    override fun bindView(holder: BaseViewHolder, contactListItem: ContactListItem, contactListListener: ContactListListener, checkable: Boolean, isSelected: Boolean, position: Int) {
        super.bindView(holder, contactListItem, contactListListener, checkable, isSelected, position)
        val itemView = holder.itemView
        val context = itemView.context
        // The cast requires every holder bound here to be a ContactViewHolder; any other type
        // throws.
        val contactViewHolder = holder as ContactViewHolder
        // Split-pane text colours apply only when ViewUtils is enabled and the wallpaper theme is
        // off. If either condition fails, the primary and secondary text colours are used instead.
        if (ViewUtils.isEnabled(context) && !DialerUiUtils.isWallpaperThemeOn()) {
            contactViewHolder.titleText.setTextColor(context.getColor(R.color.theme_list_main_text_color_split))
            contactViewHolder.subtitleText.setTextColor(context.getColor(R.color.theme_list_sub_text_color_split))
        } else {
            contactViewHolder.titleText.setTextColor(context.getColor(R.color.primary_text_color))
            contactViewHolder.subtitleText.setTextColor(context.getColor(R.color.secondary_text_color))
        }
        val context2 = itemView.context
        val resources = Logger2.getAppContext().resources
        // When ViewUtils is enabled, the content is padded equally at both ends by the container
        // padding. Otherwise it is reset to 0, so a reused row does not keep stale padding.
        if (ViewUtils.isEnabled(context2)) {
            val contactListContainerHPadding = resources.getDimensionPixelSize(R.dimen.contact_list_container_h_padding)
            contactViewHolder.contentGroup.setPaddingRelative(contactListContainerHPadding, 0, contactListContainerHPadding, 0)
        } else {
            contactViewHolder.contentGroup.setPaddingRelative(0, 0, 0, 0)
        }
    }

    override fun updateRoundedCorners(contactListItem: ContactListItem?, listLayout: View) {
        // Off a tablet UI the inherited corners apply. On a tablet UI the radius is set to 0 when
        // the layout implements RoundedCornerTarget.
        if (!DeviceSpec.getInstance().isTabletUi(listLayout.context)) {
            super.updateRoundedCorners(contactListItem, listLayout)
            return
        }

        if (listLayout is RoundedCornerTarget) {
            val roundedCornerTarget = listLayout as RoundedCornerTarget
            roundedCornerTarget.setRoundedCorners(0)
        }
    }

    override fun setDividerVisibility(holder: ContactViewHolder, show: Boolean) {
        // A tablet UI hides the divider (8 is View.GONE) whatever show says; other devices follow
        // the inherited rule.
        if (!DeviceSpec.getInstance().isTabletUi(holder.itemView.context)) {
            super.setDividerVisibility(holder, show)
        } else {
            holder.dividerView.visibility = 8
        }
    }
}
