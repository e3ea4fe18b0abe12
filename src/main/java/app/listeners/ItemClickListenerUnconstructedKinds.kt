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

// Kind 0 of ItemClickListener is built only by app.clicks.DialpadWidgetSearchListAdapter, which nothing constructs (the
// running list is app.view.PreferredGroupListAdapter); moved here unchanged (ruling 16).
// Kinds 2 and 3 of ItemClickListener: nothing in this program constructs them (the index-scroll and cover-screen dialpad
// callers build other classes under this name), moved here unchanged (lead ruling 16); this file stays out of the build.
internal class ItemClickListenerUnconstructedKinds(val position: Int, val _action: Int, val source: Any?) {
  fun onClick(view: View) {
    when (_action) {
      0 -> {
        val adapter = source as SelectionAdapter
        val listener = adapter.listener as CallLogExpandViewManager?
        if (listener != null) {
          ((listener.parent.holder as CallMessageHolder).callbacks as DialpadCallbacks).onItemClicked(position)
        }
      }
      2 -> {
        val controller = source as IndexScrollController
        val id = (controller.segments[position] as NameSegment).id

        val host = controller.host
        val presenter = host.presenter as IndexScrollPresenter
        // State is set to 0 before selecting the segment.
        presenter.setState(0)
        val direction = host.pathPoint as PathPoint
        presenter.select(id, direction)
      }
      3 -> {
        val viewManager = source as SearchState
        val touched = viewManager.touched
        val presenter = viewManager.presenter
        // A click without the touched flag is handled only while a screen reader is on.
        if (!touched) {
          val services = presenter.services as AppServices
          val isEnabled = (services.getAccessibility().stateSource as AccessibilityStateSource).isScreenReaderEnabled()

          c0.a_2.s("isScreenReaderEnabled : ", "DialpadWidgetPresenter", isEnabled)

          if (!isEnabled) {
            return
          }
        }

        // Reset after every handled click, so each touch handles one click.
        viewManager.touched = false

        val digit = position

        AppLog.info("CoverScreenDialpadKeypadViewManager", digit.toString())
        presenter.onKeyClicked(digit)
        return
      }
    }
  }
}
