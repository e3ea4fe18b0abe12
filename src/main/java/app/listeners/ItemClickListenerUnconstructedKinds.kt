/*
 * Handles a click at position, with _action choosing how source is read. The click can open a
 * storage item through its presenter, pass a dialpad search item to its callbacks, select an index
 * scroll segment, send a cover screen dialpad key as a digit, or open a places list entry as a
 * place detail query. Each branch casts source to the type it needs, so a source of another type
 * throws ClassCastException. position is an index into a list in most branches, and the digit
 * itself in branch 3.
 */
package app.listeners

import android.view.View
import app.Logger2 as AppLog
import app.phone.AppServices
import contactlist.presenter.IndexScrollPresenter
import app.contacts.list.IndexScrollController
import app.indexscroll.PathPoint
import app.dialpad.SearchState
import app.background.NameSegment
import app.accessibility.AccessibilityStateSource
import app.calllog.ui.CallMessageHolder
import app.calllog.ui.DialpadCallbacks
import app.dialer.search2.CallLogExpandViewManager
import app.dialer.SelectionAdapter
import io.reactivex.rxjava3.core.Completable
import app.calls.ui.ContextMenuHandler
import app.contacts5.ContactsHelper
import app.feature.FeatureState
import app.nearby.logging.NearbyLogging
import app.place.model.PlaceDetailQuery
import app.places.model.PlaceListItem
import app.place.model.PlaceListViewInfo
import app.profilecard.holder.StorageAdapter
import app.storage.item.StorageItem
import java.util.concurrent.TimeUnit

// Kind 0 of ItemClickListener is built only by app.clicks.DialpadWidgetSearchListAdapter, which nothing constructs (the
// running list is app.view.PreferredGroupListAdapter); moved here unchanged.
// Kind 1 is built only by app.profilecard.holder.StorageAdapter, which only a side file constructs
// (StorageFragmentLegacyMembers.kt); the old default branch read a places-list fragment model (listModel,
// PlaceListItem) that exists under no name, and kind 5 (PlacesListAdapter) is now written in ItemClickListener.
// Kinds 2 and 3 of ItemClickListener: nothing in this program constructs them (the index-scroll and cover-screen dialpad
// callers build other classes under this name), moved here unchanged; this file stays out of the build.
internal class ItemClickListenerUnconstructedKinds(val position: Int, val _action: Int, val source: Any?) {
  fun onClick(view: View) {
    when (_action) {
      1 -> {
        val adapter = source as StorageAdapter
        AppLog.debug("StoragePopupAdapter", "Hi... item clicked")
        val item = adapter.items[position] as StorageItem
        val presenter = adapter.presenter

        val helper = presenter.contactsHelper as ContactsHelper

        // settings is a Lazy, so reading value creates the feature state on first use.
        val settings = helper.settings as Lazy<*>
        if ((settings.value as FeatureState).isEnabled()) {
          // When the feature is on, the item opens after a 500 ms delay timed on the computation
          // scheduler, and the open runs on the main thread. When the feature is off, it opens at
          // once.
          val completable: Completable =
            Completable.complete().delay(500L, TimeUnit.MILLISECONDS, io.reactivex.rxjava3.schedulers.Schedulers.computation())
          completable.subscribeOn(app.dispatch.Schedulers.background()).observeOn(app.dispatch.Schedulers.mainThread())
            .doOnComplete { presenter.openItem(item) }
            .subscribe()
        } else {
          presenter.openItem(item)
        }
      }
      0 -> {
        val adapter = source as SelectionAdapter
        // A null listener makes the click do nothing.
        val listener = adapter.listener as CallLogExpandViewManager?
        if (listener != null) {
          ((listener.parent.holder as CallMessageHolder).callbacks as DialpadCallbacks).onItemClicked(position)
        }
      }
      2 -> {
        val controller = source as IndexScrollController
        // Indexes segments by position, so an out-of-range position throws instead of selecting.
        val id = (controller.segments[position] as NameSegment).id

        val host = controller.host
        val presenter = host.presenter as IndexScrollPresenter
        presenter.setState(0)
        val direction = host.pathPoint as PathPoint
        presenter.select(id, direction)
      }
      3 -> {
        val viewManager = source as SearchState
        val touched = viewManager.touched
        val presenter = viewManager.presenter
        // A click with no prior touch gets through only when a screen reader is on. Without one,
        // such a click is dropped.
        if (!touched) {
          val services = presenter.services as AppServices
          val isEnabled = (services.getAccessibility().stateSource as AccessibilityStateSource).isScreenReaderEnabled()

          app.text.DebugLog.logValue("isScreenReaderEnabled : ", "DialpadWidgetPresenter", isEnabled)

          if (!isEnabled) {
            return
          }
        }

        // Clearing the flag means the next click needs a new touch, unless a screen reader is on.
        viewManager.touched = false

        // position is passed on as the key digit unchanged.
        val digit = position

        AppLog.info("CoverScreenDialpadKeypadViewManager", digit.toString())
        presenter.onKeyClicked(digit)
        return
      }
      else -> {
        val fragment = (source as ContextMenuHandler).owner.fragment

        AppLog.debug("PlacesListFragment", "onItemClick position : $position / ${fragment.listAdapter.items.size} / ${view.visibility}")

        // Visibility 0 is View.VISIBLE. The size check drops a stale position after the list has
        // shrunk. For example, position 4 with 3 items does nothing.
        if (view.visibility == 0 && fragment.listAdapter.items.size > position) {
          val model = fragment.listModel
          val info: PlaceListViewInfo = (fragment.listAdapter.items[position] as PlaceListItem).info

          // Type 2 logs event 9001, and any other type logs 4004.
          if (model.type == 2) {
            NearbyLogging.log(9001)
          } else {
            NearbyLogging.log(4004)
          }

          val location = model.location

          // The place fields come from the clicked item, but the coordinates come from the list
          // model's location. Every item of one list therefore sends the same point.
          val query = PlaceDetailQuery("CATEGORY", "", "", info.id, info.name, info.category, info.address, location.latitude, location.longitude)

          android.support.v4.media.session.a_2.O(model.host.getHostContext(), query)

          return
        }
      }
    }
  }
}
