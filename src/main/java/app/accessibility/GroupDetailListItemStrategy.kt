/*
 * Adapts the shared contact row behaviour for group detail lists by switching on the constructor's
 * type value, with ContactListItemStrategy2 built here with 5. Type 0 gets a two-pane layout and
 * tablet-specific styling, type 1 gets a different content container, and other values mostly
 * defer to the superclass. Each override checks type first and falls back to the superclass when
 * no special case applies. On selection, type 0 forwards the click to the presenter, while other
 * types log a screen event and open the contact's view activity through its lookup URI.
 */
package app.accessibility

import android.content.Intent
import android.view.View
import app.common.DeviceSpec
import app.Logger2
import app.SaLogger
import app.bootstrap.ContactUtils
import app.bootstrap.ListType
import app.calllog.history2.ViewUtils
import app.contact.ContactViewHolder
import app.contactphoto2.ContactListItem
import app.contacts.callbacks.ContactListListener
import app.contacts.list2.ContactListPresenter
import app.contacts.ui.ContactListItemStrategy
import androidx.appcompat.app.AppCompatActivity
import app.search.RoundedCornerTarget
import app.ui2.DialerUiUtils
import app.ui2.ScreenUtils
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.Contact

class GroupDetailListItemStrategy(val type: Int) : ContactListItemStrategy2(5) {
    /**
     * Only type 0 swaps in the two-pane layout; every other type uses the inherited layout.
     */
    override fun getLayoutId(): Int =
        when (type) {
            0 -> R.layout.group_detail_item_twopane
            else -> super.getLayoutId()
        }

    override fun getContentContainerId(): Int {
        // Only type 1 uses the list item content container; every other type keeps the inherited
        // id.
        return when {
            type != 1 -> super.getContentContainerId()
            else -> R.id.container_contact_list_item_content
        }
    }

    override fun setBackgroundByState(contactListItem: ContactListItem?, checkable: Boolean, holder: ContactViewHolder) {
        // Any type except 0, and type 0 on a tablet UI, run the same drawable logic. Only type 0
        // on a non-tablet UI uses the inherited background.
        when {
            type != 0 -> {
                val backgroundView = holder.backgroundView
                if (backgroundView == null) {
                    return
                }
                // A row counts as selected when checkable is true or the item has isSelectedColor
                // set. A null item can only count as selected through checkable.
                if (checkable || contactListItem?.isSelectedColor == true) {
                    // The drawable is chosen by priority: the enabled theme feature first, then
                    // the legacy layout, then the default selected background.
                    val feature = when {
                        DialerUiUtils.isFeatureEnabled() -> R.drawable.contact_list_selected_bg_theme
                        ContactUtils.isLegacyLayout() -> R.drawable.contact_list_selected_bg_desktop
                        else -> R.drawable.contact_list_selcted_bg
                    }
                    backgroundView.background = Logger2.getAppContext().getDrawable(feature)
                    return
                }
                // Unselected rows get a transparent colour, which replaces any selected drawable
                // left from an earlier bind of this holder.
                backgroundView.setBackgroundColor(Logger2.getAppContext().getColor(android.R.color.transparent))
            }
            DeviceSpec.getInstance().isTabletUi(holder.itemView.context) -> {
                val backgroundView = holder.backgroundView
                if (backgroundView == null) {
                    return
                }
                if (checkable || contactListItem?.isSelectedColor == true) {
                    val feature = when {
                        DialerUiUtils.isFeatureEnabled() -> R.drawable.contact_list_selected_bg_theme
                        ContactUtils.isLegacyLayout() -> R.drawable.contact_list_selected_bg_desktop
                        else -> R.drawable.contact_list_selcted_bg
                    }
                    backgroundView.background = Logger2.getAppContext().getDrawable(feature)
                    return
                }
                backgroundView.setBackgroundColor(Logger2.getAppContext().getColor(android.R.color.transparent))
            }
            else -> super.setBackgroundByState(contactListItem, checkable, holder)
        }
    }

    public override fun updateMargins(holder: ContactViewHolder) {
        if (type == 0) {
            val itemView = holder.itemView
            val context = itemView.context
            val resources = Logger2.getAppContext().resources
            // When ViewUtils is enabled, the row is indented at its start by the container
            // horizontal padding. Otherwise the padding is reset to 0, so a reused view does not
            // keep an old indent.
            if (ViewUtils.isEnabled(context)) {
                val contactListContainerHPadding = resources.getDimensionPixelSize(R.dimen.contact_list_container_h_padding)
                itemView.setPaddingRelative(contactListContainerHPadding, 0, 0, 0)
            } else {
                itemView.setPaddingRelative(0, 0, 0, 0)
            }
            // The inherited margins are applied after the padding, and the two-pane icon margin
            // below is set on top of them.
            super.updateMargins(holder)
            val context2 = holder.contentGroup.context
            // The photo's two-pane start margin applies only when all three conditions hold: the
            // display is wider than widthThreshold, ViewUtils is enabled, and DeviceSpec reports
            // isFold. For example, a display width exactly equal to widthThreshold returns here.
            if (ScreenUtils.getDisplayWidth(context2) <= widthThreshold || !ViewUtils.isEnabled(context2) || !DeviceSpec.getInstance().isFold) {
                return
            }
            ContactListItemStrategy.setMarginStart2(R.dimen.contact_list_icon_margin_start_two_pane, context2, holder.photoView)
            return
        }
        super.updateMargins(holder)
    }

    override fun onSelectionChanged(hostActivity: AppCompatActivity, contactListListener: ContactListListener?, position: Int) {
        var contact: Contact
        // Type 0 hands the click to the presenter's onItemClicked and skips both the screen log
        // and the intent.
        if (this.type == 0) {
            Logger2.debug("GroupDetailResponsiveTwoPaneListItemStrategy", "onItemClick")
            (contactListListener as ContactListPresenter).onItemClicked(position)
            return
        }
        Logger2.info("GroupDetailTwopaneStrategy", "executeClick")
        val contactsPresenter = contactListListener as ContactListPresenter
        contact = contactsPresenter.suggestionHelper.getItem(position)
        // The screen log codes depend on whether ListType.PHONE is active.
        if (ListType.PHONE.isActive()) {
            SaLogger.sendScreenLog("703", "7123")
        } else {
            SaLogger.sendScreenLog("702", "4104")
        }
        // The lookup URI is sent with read permission granted, so the receiving activity can read
        // the contact.
        val intent = Intent("com.samsung.contacts.action.VIEW_CONTACT", ContactUtils.getLookupUri(contact)).apply {
            setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        hostActivity.startActivity(intent)
    }

    override fun updateRoundedCorners(contactListItem: ContactListItem?, listLayout: View) {
        // Only type 0 on a tablet UI sets the corner radius to 0, and only when the layout
        // implements RoundedCornerTarget. Every other case keeps the inherited corners.
        if (type == 0) {
            if (!DeviceSpec.getInstance().isTabletUi(listLayout.context)) {
                super.updateRoundedCorners(contactListItem, listLayout)
                return
            }
            if (listLayout is RoundedCornerTarget) {
                val roundedCornerTarget = listLayout
                roundedCornerTarget.setRoundedCorners(0)
            }
        } else {
            super.updateRoundedCorners(contactListItem, listLayout)
        }
    }

    override fun setDividerVisibility(holder: ContactViewHolder, show: Boolean) {
        // Type 0 on a tablet UI hides the divider (8 is View.GONE) whatever show says. Every other
        // case follows the inherited rule.
        when (type) {
            0 -> {
                if (!DeviceSpec.getInstance().isTabletUi(holder.itemView.context)) {
                    super.setDividerVisibility(holder, show)
                } else {
                    holder.dividerView.visibility = 8
                }
            }
            else -> {
                super.setDividerVisibility(holder, show)
            }
        }
    }
}
