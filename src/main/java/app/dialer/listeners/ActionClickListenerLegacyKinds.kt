/*
 * Handles clicks for dialer, search, places, list-selection and input-field views. The type picks
 * the action, and target is cast to the owner that action needs. Most branches read state from the
 * target, send an analytics or debug log, and call back into the target's presenter, adapter or
 * activity. Kinds 10, 6 and 15 start background work and add the resulting disposable to the
 * owner's disposables, so it is disposed together with that owner. A type with no branch is only
 * detected on click, when it throws IllegalArgumentException.
 */
package app.dialer.listeners

import callhistory.CallHistoryHeaderView
import calllogstats.CallLogStats
import calllog.ui.CallHistoryFragment
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.text.method.PasswordTransformationMethod
import androidx.recyclerview.widget.RecyclerView
import appbartabs.TabStrip
import com.google.android.material.appbar.model.view.ViewPagerAppBarView
import com.google.android.material.chip.SeslExpandableContainer
import com.samsung.android.dialer.places.view.widget.PlacesLocationView
import com.samsung.android.dialer.widget.dialer.CoverScreenDialpadActionActivity
import com.samsung.android.dialtacts.model.data.CallAppChoice
import dialpadbutton.DialpadShowMeTheKeypadButtonViewManager
import app.dialer.presenter.DialpadPresenter
import holder.AppBarTabHandler
import inputfield.InputClearAction
import inputfield.InputFieldHolder
import inputfield.PasswordToggleHolder
import belvero.BelveRoFragment
import belvero.PlaceItemViewHolder
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import placescoordinates.Coordinates
import placesrepo.PlacesRepository
import refresh.RefreshController
import searchfilter.SearchFilterController
import app.dialer.types.ExpandMode
import searchlist.SearchListAdapter
import app.dialer.misc.BelveRoPresenter
import selectableitem.SelectableItem
import selectionmode.SelectionActionModeCallback
import android.content.Intent
import android.view.View
import android.widget.Toast
import io.reactivex.rxjava3.core.Single
import app.Logger2 as DialerLog
import app.SaLogger as SamsungAnalytics
import app.nearby.logging.NearbyLogging as PlacesLogger
import placessheet.PlacesLocationSheet
import app.dialer.search2.BelveRoAdapter
import app.calendar.PermissionsUtil as PermissionUtil
import app.dispatch.Schedulers as SchedulerProvider
import dialer.recentsearch.RecentSearchListAdapter
import app.search.RecentSearchDataSource
import app.rx.RxHelper
import app.dialer.search2.SearchActionModeCallback as BelveRoActionMode
import app.calls.ui3.SelectionActionModeCallback as KisaActionModeAdapter
import app.calls.ui3.GalsaLioFragment as KisaFragment

// These kinds of ActionClickListener are constructed by nothing here; this file stays out of the build.
// Kind 10 is built only by dialer.recentsearch.RecentSearchListAdapter, the older recent-search copy (the running one is
// app.contactitem's).
// Kinds 24 and 25 (the KR history screen's select-all and info button) went back to ActionClickListener
// when the screen (detail.history.GalsaLioActivity) came into the build.
// Kind 28 (the places categories screen's location header) went back to ActionClickListener when that header was built.
internal class ActionClickListenerLegacyKinds(val type: Int, val target: Any) : View.OnClickListener {
    /**
     * The clicked view may be null. Kind 4 requires a non-null view (it uses !!), and kind 27
     * looks the view up among the tabs.
     */
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                val manager = target as DialpadShowMeTheKeypadButtonViewManager
                DialerLog.debug("DialpadShowMeTheKeypadButtonViewManager", "onClick : ")
                // The button's container is hidden first, and then the presenter is asked to show
                // the keypad.
                manager.container.visibility = View.GONE
                (manager.presenter as DialpadPresenter).showKeypad()
                SamsungAnalytics.sendScreenLog("113", "1332")
            }
            // Kind 1 is constructed only by app.dialer.search2.SearchActionModeCallback, which nothing constructs (the running
            // search action mode is app.dialer.belvero.BelveRoActionMode, whose select-all is DispatchingClickListener(20)).
            1 -> {
                val actionMode = target as BelveRoActionMode
                DialerLog.debug("BelveRoActionMode", "onClick")
                val selectAll = actionMode.selectAllView
                if (selectAll != null) {
                    // The logged value is "1" when select-all was unchecked before this click and
                    // "2" when it was checked. The state passed to setEnabledState is the negation
                    // of that earlier state.
                    SamsungAnalytics.sendDetailLog("151", "1561", if (!selectAll.isSelectAllChecked()) "1" else "2")
                    actionMode.setEnabledState(!actionMode.selectAllView!!.isSelectAllChecked())
                }
            }
            // Kind 2 is constructed only by the older search copy (search2.BelveRoAdapter's button row).
            10 -> {
                val adapter = target as RecentSearchListAdapter
                val listType = adapter.listType
                // List types 0 and 1 each send their own screen log. Any other list type sends
                // none.
                if (listType == 0) {
                    SamsungAnalytics.sendScreenLog("104", "1137")
                } else if (listType == 1) {
                    SamsungAnalytics.sendScreenLog("404", "4553")
                }
                DialerLog.debug("RecentSearchListAdapter", "initFooterView, mSemAddDeleteListAnimator != null")
                val presenter = adapter.presenter!!
                val dataSource = presenter.repository.dataSource as RecentSearchDataSource
                // A presenter list type of 2 forces search type 3 for the delete. Any other list
                // type uses the data source's own search type.
                val searchType = if (presenter.listType == 2) 3 else dataSource.searchType
                // The delete runs on the presenter's scheduler, and reload runs on the main thread
                // only after the delete completes.
                val deleteAll = Single.fromCallable { dataSource.deleteAll(searchType) }
                val disposable = RxHelper.withScheduler(presenter.scheduler, deleteAll)
                    .observeOn(SchedulerProvider.mainThread())
                    .subscribe { presenter.reload() }
                presenter.disposables.add(disposable)
            }
            2 -> {
                val adapter = target as BelveRoAdapter
                DialerLog.info("BelveRoAdapter", "[nearbyPlace] request location Permissions")
                val permissions = BelveRoAdapter.LOCATION_PERMISSIONS
                val activity = adapter.activity
                // Permissions are requested only when at least one location permission is missing.
                // Nothing happens if all are already granted.
                if (!PermissionUtil.hasAllPermissions(activity, permissions)) {
                    PermissionUtil.requestPermissions(activity, null, permissions, 1, 1, activity?.getString(2131952692), false)
                }
            }
            4 -> {
                val fragment = target as BelveRoFragment
                val clicked = view!!
                // A searchState of -2 makes the click do nothing. Otherwise the view's tag must be
                // an Int action id, or the cast fails.
                if (fragment.searchState != -2) {
                    val actionId = clicked.tag as Int
                    fragment.isActionClicked = true
                    val listViews = fragment.getViewManager.listViews()
                    val item = (listViews.adapter as SearchListAdapter).getItem(fragment.expandedPosition)
                    if (item != null) {
                        // The expand mode is set before onActionClicked so that the presenter sees
                        // the item in that mode.
                        item.state.expandMode = ExpandMode.SEARCH_EXPAND
                        fragment.presenter.onActionClicked(actionId, item, clicked)
                        // The expanded item is collapsed after the action unless the id is 70, 71,
                        // 73 or 76, or the item's choice is CHOOSER.
                        if (actionId != 70 && actionId != 71 && actionId != 73 && actionId != 76
                            && CallAppChoice.CHOOSER != item.choice
                        ) {
                            fragment.collapseExpandedItem(true)
                        }
                    }
                }
            }
            5 -> {
                val listener = ((target as PlaceItemViewHolder).presenter as BelveRoPresenter).placeSearchEventListener
                DialerLog.info("BelveRoPresenter.PlaceItemEventListener", "onPlacesLocationSelected")
                PlacesLogger.sendLog(7001)
                val location = listener.getSelectedLocation()
                val latitude = location.latitude
                val longitude = location.longitude
                val repository = listener.repository as PlacesRepository
                // The selected coordinates are stored before any settings check, so they are saved
                // even when the sheet or the toast is shown instead of the map.
                repository.locationStore.update(Coordinates(latitude, longitude))
                val settings = repository.locationSettings
                val enabled = settings.locationSwitch.isEnabled()
                val fragment = listener.owner as BelveRoFragment
                // There are three outcomes. If the location switch is off, the location sheet is
                // shown. If it is on but the settings are not available, a toast is shown.
                // Otherwise the map selection activity is started.
                if (!enabled) {
                    PlacesLocationSheet().show(
                        fragment.getViewManager.placesViews().locationView as PlacesLocationView,
                        fragment.childFragmentManager
                    )
                } else if (!settings.isAvailable()) {
                    Toast.makeText(fragment.requireContext(), fragment.resources.getString(2131952695), 0).show()
                } else {
                    val intent = Intent()
                    intent.action = "com.samsung.android.dialer.places.action.SELECT_MAP"
                    intent.setPackage("com.samsung.android.dialer")
                    intent.flags = 603979776
                    fragment.startActivity(intent)
                }
            }
            6 -> {
                val controller = target as RefreshController
                val repository = controller.component.appComponent.repositoryLazy.value
                val refresh = Single.fromCallable { repository.refresh() }
                // There is no subscribeOn, so refresh() runs on the thread that subscribes, which
                // is the click thread. On error the empty handler drops the failure, and
                // onRefreshed is not called.
                val disposable = refresh.subscribe({ result -> controller.onRefreshed(result) }, { })
                controller.disposables.add(disposable)
            }
            13 -> {
                val container = target as SeslExpandableContainer
                // When v is set, the shown child fades to transparent over 100 ms, and the toggle
                // of q and the call to a() wait for the fade's end. Otherwise they run at once,
                // followed by a layout request and the filter controller's onExpandToggled.
                if (container.v) {
                    val fadeOutListener = object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            container.q = !container.q
                            container.a()
                        }
                    }
                    (if (container.q) container.getChildAt(1) else container.n).animate().setDuration(100L).alpha(0.0f)
                        .setListener(fadeOutListener)
                } else {
                    container.q = !container.q
                    container.a()
                    container.post { container.requestLayout() }
                    val listener = container.w
                    if (listener != null) {
                        (listener as SearchFilterController).onExpandToggled()
                    }
                }
            }
            14 -> {
                val callback = target as SelectionActionModeCallback
                // checkAll is the inverse of the current select-all state. For example, with 3
                // items and none checked, all 3 ids are added and updateCount receives (3, 3, 3).
                // Clicking again removes them and gives (0, 0, 3).
                val checkAll = !callback.selectAll.isChecked()
                SamsungAnalytics.sendDetailLog("411", "2105", if (checkAll) "1" else "2")
                val adapter = callback.adapter
                val size = adapter.items.size
                for (index in 0 until size) {
                    val id = (adapter.items[index] as SelectableItem).id
                    if (checkAll) {
                        adapter.checkedIds.add(id)
                    } else {
                        adapter.checkedIds.remove(id)
                    }
                }
                val checkedCount = adapter.checkedIds.size
                callback.updateCount(checkedCount, checkedCount, size)
                // The whole range 0 to size is redrawn, so every row picks up its new checked
                // state.
                callback.listAdapter.notifyRangeChanged(0, size)
            }
            15 -> {
                val activity = target as CoverScreenDialpadActionActivity
                SamsungAnalytics.sendScreenLog("218", "1941")
                val recyclerView = activity.dialpadSearchViewManager.recyclerView as RecyclerView
                recyclerView.X0()
                DialerLog.info("CoverScreenDialpadActionActivity", "openToDialpad")
                (activity.animationManager.animator as ObjectAnimator).start()
                // isDialpadOpening is set before the timer starts. openDialpad then runs on the
                // main thread 400 ms later, after the animator has started.
                activity.isDialpadOpening = true
                val disposable = Completable.timer(400L, TimeUnit.MILLISECONDS, Schedulers.computation())
                    .subscribeOn(SchedulerProvider.background())
                    .observeOn(SchedulerProvider.mainThread())
                    .subscribe { activity.openDialpad() }
                activity.disposables.add(disposable)
            }
            20 -> {
                (target as com.google.android.material.datepicker.m_2).R0()
                throw NullPointerException()
            }
            21 -> {
                val action = target as InputClearAction
                val editText = action.editText
                // Nothing happens when no EditText is attached. Otherwise the text is cleared and
                // then the icon state is refreshed.
                if (editText != null) {
                    editText.text?.clear()
                    action.refreshIconState()
                }
            }
            22 -> {
                (target as InputFieldHolder).toggleDropdown()
            }
            23 -> {
                val holder = target as PasswordToggleHolder
                val editText = holder.editText
                if (editText != null) {
                    // The cursor position is read before the transformation is swapped and put
                    // back afterwards. A negative value (no selection) is not restored.
                    val selectionEnd = editText.selectionEnd
                    val current = holder.editText
                    // If the password transformation is present, it is removed so the text shows.
                    // Otherwise it is applied so the text is masked.
                    if (current != null && current.transformationMethod is PasswordTransformationMethod) {
                        holder.editText!!.transformationMethod = null
                    } else {
                        holder.editText!!.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (selectionEnd >= 0) {
                        holder.editText!!.setSelection(selectionEnd)
                    }
                    // The icon is refreshed after the swap, so it matches the new visibility.
                    holder.refreshIconState()
                }
            }
            27 -> {
                val tabs = target as TabStrip
                val listener = tabs.tabListener
                if (listener != null) {
                    // indexOf gives -1 when the clicked view is not one of tabViews, and that
                    // value is passed on unchanged.
                    val index = tabs.tabViews.indexOf(view)
                    val viewPager = ((listener as AppBarTabHandler).appBarView as ViewPagerAppBarView).viewpager
                    // Without a tab listener or a view pager, the click does nothing.
                    if (viewPager != null) {
                        viewPager.c(index)
                    }
                }
            }
            // Kind 18 is constructed only by calllog/ui/TwoPaneCommunicationCardAdapter, which nothing in this tree constructs.
            18 -> {
                val headerView = target as CallHistoryHeaderView
                // The event is always logged. Selection mode is entered only when the header has a
                // host, and that host's fragment must have a non-null call log adapter.
                CallLogStats.sendEvent("1499")
                val host = headerView.host
                if (host != null) {
                    val callLogAdapter = (host.fragment as CallHistoryFragment).callLogAdapter!!
                    callLogAdapter.enterSelectionMode()
                }
            }
            else -> throw IllegalArgumentException("type $type is not a legacy kind")
        }
    }
}
