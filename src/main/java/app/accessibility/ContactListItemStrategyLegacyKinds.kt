/*
 * Extension functions on ContactListItemStrategy that act only when its type is 0 and do nothing
 * for any other type. They wire item clicks, handle an item click, bind the selection styling and
 * log shortcut clicks for that type. On tablet UI a click selects the row in the presenter;
 * elsewhere it goes to the presenter's item click handler. Where presenter calls are needed, the
 * listener is cast to ContactListPresenter, so any other listener there throws ClassCastException.
 */
package app.accessibility

import android.view.View
import app.common.DeviceSpec
import app.contact.ContactViewHolder
import app.contactphoto2.ContactListItem
import app.contacts.callbacks.ContactListListener
import app.contacts.list2.ContactListPresenter
import app.factory3.CommonUtils
import androidx.appcompat.app.AppCompatActivity
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.ContactInfo

// ContactListItemStrategy type 0 (the responsive two-pane expanded item) is constructed only by
// app/util/AppUtilsLibraryCopy, which is out of the start's reach; its branches that name members existing
// nowhere (ContactItemClickListener, selectionModel, logFavoriteItemClick, refreshItem, showDivider) stand here
// unchanged, out of the build.
internal fun ContactListItemStrategy.legacyType0SetItemClickListener(view: View, info: ContactListItem, listener: ContactListListener, position: Int) {
        when (type) {
            // Each click on the view goes through a ContactItemClickListener that carries this
            // strategy, the item, the listener and the row position.
            0 -> view.setOnClickListener(ContactItemClickListener(this, info, listener, position, 0))
        }
}

internal fun ContactListItemStrategy.legacyType0OnItemClick(activity: AppCompatActivity, listener: ContactListListener, position: Int) {
        when (type) {
            0 -> {
                CommonUtils.info("ContactExpandedListItemResponsiveTwoPaneStrategy", "onItemClick")
                DeviceSpec.getInstance()
                // On tablet UI the position is selected, logged as a favorite click and its row
                // refreshed. Otherwise the item click handler gets the position with a null first
                // argument.
                if (DeviceSpec.getInstance().isTabletUi(activity)) {
                    val presenter = listener as ContactListPresenter
                    presenter.selectionModel.select(position)
                    presenter.logFavoriteItemClick(position)
                    presenter.refreshItem(position)
                } else {
                    (listener as ContactListPresenter).getItemClickHandler().onItemClick(null, position)
                }
            }
        }
}

internal fun ContactListItemStrategy.legacyType0BindSelection(holder: ContactViewHolder, info: ContactListItem, listener: ContactListListener, haveMissingNameLed: Boolean, lastSelectedPosition: Int) {
        when (type) {
            0 -> {
                // The shared selection binding runs first, and the type-specific styling below is
                // applied after it.
                super.bindSelection(holder, info, listener, haveMissingNameLed, lastSelectedPosition)
                DeviceSpec.getInstance()
                // Only on tablet UI does the name weight follow the selection: SemiBold when the
                // item has the selected color, Regular otherwise. A rebound row that lost its
                // selection is therefore set back to Regular.
                if (DeviceSpec.getInstance().isTabletUi(holder.photoView.context)) {
                    if (info.isSelectedColor) {
                        holder.nameText.setTextAppearance(R.style.SemiBold)
                    } else {
                        holder.nameText.setTextAppearance(R.style.Regular)
                    }
                }
                // Divider visibility is updated on every type-0 bind, tablet or not, from the
                // item's showDivider flag.
                updateDividerVisibility(holder, info.showDivider)
            }
        }
}

internal fun ContactListItemStrategy.legacyType0OnShortcutItemClick(listener: ContactListListener, contactInfo: ContactInfo, shortcutType: Int) {
        when (type) {
            // Only the shortcut type is logged; contactInfo is not read.
            0 -> (listener as ContactListPresenter).logFavoriteItemClick(shortcutType)
        }
}
