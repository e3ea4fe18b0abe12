package app.listeners

import android.content.Intent
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.CheckBox
import app.calllog.ui.CallMessageHolder
import app.calllog.ui.DialpadCallbacks
import app.Logger2 as AppLog
import app.dialer.search2.CallLogExpandViewManager
import app.phone.AppServices
import app.place.model.PlaceDetailQuery
import app.place.model.PlaceListViewInfo
import app.places.ui.PlacesListAdapter
import app.dialer.SelectionAdapter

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
      4 -> {
        val holder = source as CallMessageHolder
        val checkBoxes = holder.checkBoxes as ArrayList<*>
        val index = position
        val checkbox = checkBoxes[index] as CheckBox

        checkbox.toggle()
        // 1 is AccessibilityEvent.TYPE_VIEW_CLICKED, announcing the toggle.
        checkbox.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED)
      }
      5 -> {
        // A place row of the places list (PlacesListAdapter binds it when a click handler is set):
        // the place's detail screen opens for it, as the search's place rows open it.
        val adapter = source as PlacesListAdapter
        val fragment = adapter.searchFilter
        AppLog.debug("PlacesListFragment", "onItemClick position : $position / ${adapter.items.size} / ${view.visibility}")

        // 0 is View.VISIBLE; a position past the current item count or a hidden view is ignored.
        if (fragment != null && view.visibility == View.VISIBLE && adapter.items.size > position) {
          val place = (adapter.items[position] as PlaceListViewInfo).place
          val presenter = fragment.presenter
          // The query is tagged "CATEGORY" as the category list's was; no location yet reads as 0, 0.
          val location = presenter.location
          val query = PlaceDetailQuery(
            "CATEGORY", "", "", place.id, place.displayName, place.categoryName, place.categoryCode,
            location?.latitude ?: 0.0, location?.longitude ?: 0.0
          )
          val intent = Intent("com.samsung.android.dialer.places.action.SHOW_PLACE_DETAIL")
          intent.putExtra("place_identifier", query)
          fragment.startActivity(intent)
        }
      }
    }
  }
}
