package app.listeners
import io.reactivex.rxjava3.core.Completable

import android.view.View
import android.widget.CheckBox
import app.calllog.ui.CallMessageHolder
import app.calllog.ui.DialpadCallbacks
import app.calls.ui.ContextMenuHandler
import app.Logger2 as AppLog
import app.contacts5.ContactsHelper
import app.dialer.search2.CallLogExpandViewManager
import app.feature.FeatureState
import app.nearby.logging.NearbyLogging
import app.phone.AppServices
import app.place.model.PlaceDetailQuery
import app.places.model.PlaceListItem
import app.place.model.PlaceListViewInfo
import app.profilecard.holder.StorageAdapter
import app.dialer.SelectionAdapter
import app.storage.item.StorageItem
import java.util.concurrent.TimeUnit

/** Click handler for a list item at [position]; [_action] selects which screen's handling runs. */
class ItemClickListener(
  @JvmField val position: Int,
  @JvmField val _action: Int,
  @JvmField val source: Any?
) : View.OnClickListener {
  /**
   * position is a row index in most branches but the pressed digit in the dialpad branch.
   */
  override fun onClick(view: View) {
    when (_action) {
      1 -> {
        val adapter = source as StorageAdapter
        AppLog.debug("StoragePopupAdapter", "Hi... item clicked")
        val item = adapter.items[position] as StorageItem
        val presenter = adapter.presenter

        val helper = presenter.contactsHelper as ContactsHelper

        val settings = helper.settings as Sg.j_2<*>
        // When enabled, opening the item is delayed 500 ms and run from Ba.b_2; otherwise it opens
        // at once.
        if ((settings.value as FeatureState).isEnabled()) {
          val completable: Completable =
            Completable.complete().delay(500L, TimeUnit.MILLISECONDS, io.reactivex.rxjava3.schedulers.Schedulers.computation())
          completable.q(b3.h.q()).k(b3.h.B())
            .g(Ba.b_2(adapter, 7, item))
            .n()
        } else {
          presenter.openItem(item)
        }
      }
      4 -> {
        val holder = source as CallMessageHolder
        val checkBoxes = holder.checkBoxes as ArrayList<*>
        val index = position
        val checkbox = checkBoxes[index] as CheckBox

        checkbox.toggle()
        // 1 is AccessibilityEvent.TYPE_VIEW_CLICKED, announcing the toggle.
        checkbox.sendAccessibilityEvent(1)
      }
      else -> {
        val fragment = (source as ContextMenuHandler).owner.fragment

        AppLog.debug("PlacesListFragment", "onItemClick position : $position / ${fragment.listAdapter.items.size} / ${view.visibility}")

        // 0 is View.VISIBLE; a position past the current item count or a hidden view is ignored.
        if (view.visibility == 0 && fragment.listAdapter.items.size > position) {
          val model = fragment.listModel
          val info: PlaceListViewInfo = (fragment.listAdapter.items[position] as PlaceListItem).info

          // Logs a different event for model type 2 than for any other type.
          if (model.type == 2) {
            NearbyLogging.log(9001)
          } else {
            NearbyLogging.log(4004)
          }

          val location = model.location

          val query = PlaceDetailQuery("CATEGORY", "", "", info.id, info.name, info.category, info.address, location.latitude, location.longitude)

          android.support.v4.media.session.a_2.O(model.host.getHostContext(), query)

          return
        }
      }
    }
  }
}
