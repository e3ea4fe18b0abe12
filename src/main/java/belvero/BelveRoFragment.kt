/*
 * Shows search results for contacts, call-log entries and nearby places in one RecyclerView and
 * passes user input to a presenter that owns loading, selection and expansion state. onCreateView
 * and onViewCreated wire the adapter, scroll and swipe helpers, the empty-view controller and
 * presenter start-up. onDestroyView takes all presenter subscriptions, data models and cursors
 * down again. The expanded call-log row is tracked by invalidateCache (data position) and
 * lastVisiblePosition (layout position, -2 when none), which selectItem, collapseExpandedItem and
 * bindSelectedItem keep in step. Multi-selection runs through a platform action mode and a bottom
 * bar, and selection, expansion and two-pane state are saved across recreation.
 */
package belvero
import androidx.recyclerview.widget.M0
import androidx.recyclerview.widget.W
import androidx.recyclerview.widget.b0
import androidx.recyclerview.widget.m
import androidx.recyclerview.widget.n
import androidx.recyclerview.widget.L0
import androidx.recyclerview.widget.a2
import androidx.recyclerview.widget.V1
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.functions.Functions

import belvero.PresenterAction
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.ContactsContract
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.RecyclerView
import app.calllog.animation.CallLogAnimationHelper
import base.AppComponent
import app.phone.LoggingFragment
import base.SearchFocusHelper
import blocking.BlockNumberModelImpl
import app.callbacks4.OnTimeChangedListener
import app.calllog8.CallLogAdapterImpl
import calllog.CallLogViewHolder
import app.dialer.types.ListActionData
import app.calllog4.CallLogViewItem
import app.data.CallLogRepository
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.samsung.android.dialer.calllog.view.widget.CallLogItemLayout
import com.samsung.android.dialer.places.view.widget.PlacesFilterView
import com.samsung.android.dialer.places.view.widget.PlacesLocationView
import com.samsung.android.dialtacts.common.contactslist.util.ActionModeFinishListener
import com.samsung.android.dialtacts.common.contactslist.util.ContactListUtils
import com.samsung.android.dialtacts.common.contactslist.util.Partition
import com.samsung.android.dialtacts.common.contactslist.view.ContactRecyclerView
import com.samsung.android.dialtacts.common.widget.BorderlessRoundedCornerView
import com.samsung.android.dialtacts.model.data.ContactItem
import contactlist.ContactViewHolder
import contacts.ContactModelImpl
import datamanager.SearchDataManager
import app.selection2.ItemTouchHelperUtils
import events.SearchEventHandler
import groups.GroupModelImpl
import app.highlight.HighlightSelector
import java.util.Locale
import java.util.concurrent.TimeUnit
import sweep.data.CallActionListener
import listener.SelectionModeListener
import listeners.SearchItemListener
import messages.MessageModelImpl
import numbers.NumberModelImpl
import app.selection2.Q_2
import app.selection2.e0_2
import app.selection2.u0_2
import app.place.model.PlacesLocation
import places.PlacesLocationStatus
import placestask.LocationUpdateTask
import app.dialer.misc.BelveRoPresenter
import callbacks.ConsumerAdapter
import app.accessibility3.BaseViewHolder
import presenterhelper.PlacesLocationConsumer

import app.selection2.RecyclerContext
import app.dispatch.Schedulers as SchedulerUtils
import scroll.FastScrollPolicy
import search.SearchModelImpl
import app.multiselect.MultiSelectionListener
import app.contacts.sweep.BelveRoSweepAction
import app.contacts.sweep.SweepState
import app.dialer.dispatch.CallbackDispatcher
import app.network.SearchTarget as ItemTouchHelperCallback
import tracking.FragmentTracker
import uiutil.ContactEditorLauncher
import uiutil.DeviceUtils
import uiutil.KeyboardUtils
import app.ui2.PermissionUtils
import app.calendar.ScreenUtils
import uiutil.TransitionBounds
import app.SaLogger
import features.FeatureFlags
import app.Logger2 as Logger
import util.ScreenModes
import app.appbar2.OnOffsetChangedListener

/**
 * Acts as the list view for the presenter and as the listener for action-mode finish, time
 * changes, app-bar offsets and call actions. The lateinit presenter and viewManager must be
 * assigned before onCreateView, which already reads the presenter.
 */
class BelveRoFragment : LoggingFragment(), e0_2, BelveRoListView, ActionModeFinishListener,
    OnTimeChangedListener, OnOffsetChangedListener, CallActionListener {
    /**
     * Holds the savedInstanceState bundle passed to onCreateView. Nothing else in this class reads
     * it.
     */
    var savedArguments: Bundle? = null
    /**
     * Created lazily by showContactMenu. The no-argument Handler binds to the calling thread's
     * looper.
     */
    var handler: Handler? = null
    /**
     * Keeps the list's original item animator, because onCreateView removes it from the list right
     * after saving it.
     */
    var defaultItemAnimator: Q_2? = null
    /**
     * Created on first animated selection and reused afterwards.
     */
    var callLogAnimationHelper: CallLogAnimationHelper? = null
    /**
     * Created at most once, so it outlives view recreation. Its tablet flag is kept current in
     * onConfigurationChanged.
     */
    var fastScroller: ItemTouchHelperUtils? = null
    /**
     * Data position of the selected call-log item. It indexes both the adapter details
     * (getDetailAt) and the presenter's call-log items.
     */
    var invalidateCache: Int = 0
    /**
     * Last seen configuration width in dp. It starts at 0, so the first change to a width above
     * 250 counts as crossing the threshold.
     */
    var screenWidthDp: Int = 0
    /**
     * Position recorded by p() for view types 0 and 1. u() uses it when a long-press selection
     * ends.
     */
    var multiSelectionPosition: Int = 0
    /**
     * Latest vertical offset reported by the app bar. It is zero or negative while the bar
     * collapses.
     */
    var appBarOffset: Int = 0
    var lastScrollPosition: Int = 0
    /**
     * When set and the fragment resumes without resumedFromChooser, onResume collapses the
     * expanded row without animation. onResume clears both flags.
     */
    var pendingChooserResult = false
    var resumedFromChooser = false
    var isTablet = false
    var placeSearchEventListener: SelectionModeListener? = null
    var selectionHandler: SearchSelectionHandler? = null
    /**
     * Saved under "is_chooser_visible". onResume and onFinish reset it to false.
     */
    var isChooserVisible = false
    var lastTouchPoint: Point? = null
    /**
     * Copied into the adapter in onViewCreated, so it must be set before the view is created.
     */
    var placesEnabled = false
    lateinit var presenter: BelveRoPresenter
    var contentView: View? = null
    lateinit var viewManager: SearchViewManager
    var emptyViewHelper: SearchEmptyViewController? = null
    var resultAdapter: BelveRoAdapter? = null
    var actionModeHelper: BelveRoActionMode? = null
    var sweepState: SweepState? = null
    var touchHelper: ItemTouchHelperCallback? = null
    var highlightSelector: HighlightSelector? = null
    var contactList: ContactRecyclerView? = null
    var collapsingToolbar: CollapsingToolbarLayout? = null
    var appBar: AppBarLayout? = null
    var toolbar: Toolbar? = null
    var searchView: SearchView? = null
    /**
     * Layout position of the expanded call-log row. -2 means nothing is expanded, and the field
     * starts at -3.
     */
    var lastVisiblePosition: Int = -3
    /**
     * -1 means no position. Any other value is passed to the adapter's g() when the action mode
     * starts.
     */
    var pendingActionPosition: Int = -1
    /**
     * Both launchers are property initializers because registerForActivityResult must be called
     * before the fragment is created. The second argument to ActivityResultHandler tells the two
     * registrations apart.
     */
    val resultLauncher: ActivityResultLauncher<Array<String>> = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), ActivityResultHandler(this, 0))
    val permissionResultLauncher: ActivityResultLauncher<android.content.Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this, 1))
    val lifecycleCallbacks = RecyclerContext(8, this)
    val viewCallbacks = SearchViewCallbacks(this)
    val searchEventHandler = SearchEventHandler(4, this)
    val searchActionHandler = SearchActionHandler(0, this)

    override fun getLogTag(): String = "BelveRoFragment"

    /**
     * Does nothing unless the presenter reports multi-select enabled, and in that case
     * actionModeHelper must already exist. Nulling actionMode afterwards makes
     * isActionModeActive-style checks see no live mode.
     */
    fun clearActionMode() {
        if (presenter.isMultiSelectEnabled()) {
            val modeHelper = this.actionModeHelper!!
            Logger.debug("BelveRoActionMode", "finishActionMode")
            modeHelper.actionMode?.finish()
            modeHelper.actionMode = null
        }
    }

    /**
     * Looks the position up in the call-log adapter, which must be a CallLogAdapterImpl or the
     * cast throws.
     */
    fun getListItem(position: Int): ListActionData? {
        return (viewManager.getCallLogController().callLogAdapter as CallLogAdapterImpl).getDetailAt(position)
    }

    fun getSelectedCallLogItem(): CallLogViewItem {
        // Indexes the presenter's call-log items with invalidateCache. The cast fails if that
        // entry is not a CallLogViewItem.
        return presenter.getPartitionIndex().getCallLogItems()[invalidateCache] as CallLogViewItem
    }

    fun getCallLogItemLayout(position: Int): CallLogItemLayout? {
        // Returns the row layout only when the holder at this position is a call-log holder. Any
        // other holder type, or no holder, gives null.
        val viewHolder = contactList!!.W(position, false) as BaseViewHolder?
        return if (viewHolder is CallLogViewHolder) {
            viewHolder.itemLayout
        } else null
    }

    /**
     * Called from onStart to push the current detail data into the expanded row. It does nothing
     * if either the row layout or the detail for invalidateCache is missing.
     */
    fun bindSelectedItem() {
        val itemLayout = getCallLogItemLayout(lastVisiblePosition)
        val listItem = (viewManager.getCallLogController().callLogAdapter as CallLogAdapterImpl).getDetailAt(invalidateCache)
        if (itemLayout != null && listItem != null) {
            itemLayout.refreshExpandData(listItem)
        }
    }

    fun isActionModeActive(): Boolean {
        // False when the helper was never created, i.e. before the first startActionMode.
        val h = this.actionModeHelper
        return h != null && h.isActionModeActive
    }

    fun updateVisibilityPlacesPermissionGuide(show: Boolean) {
        // Guard against calls after the fragment is detached, when the adapter and list may no
        // longer match a live view.
        if (!isAdded) {
            return
        }
        Logger.info("BelveRoFragment", "notifyDataSetChanged")
        Logger.debug("BelveRoFragment", "updateVisibilityPlacesPermissionGuide")
        val adapter = this.resultAdapter
        if (adapter != null) {
            // The header key is added only if absent, so repeated show calls never duplicate the
            // guide row.
            if (show) {
                val headerItems = adapter.headerItems
                if (!headerItems.contains("PLACE_PERMISSION_GUIDE")) {
                    headerItems.add("PLACE_PERMISSION_GUIDE")
                }
            } else {
                adapter.removeHeaderItem("PLACE_PERMISSION_GUIDE")
            }
        }
        // Runs even when there is no adapter; refreshAdapter does its own null checks.
        refreshAdapter()
    }

    // Rebinds the visible rows plus a few rows of margin on each side
    fun notifyVisibleItemsChanged() {
        // Example: first visible 10 and last visible 15 give a count of 15 - 10 + 6 = 11 starting
        // at 7, i.e. rows 7 to 17. With first 1 and last 5 the start clamps to 0 and the count
        // stays 10.
        val firstVisiblePosition = contactList!!.firstVisiblePosition
        val itemCount = contactList!!.lastVisiblePosition - firstVisiblePosition + 6
        val start = Math.max((firstVisiblePosition - 3).toDouble(), 0.0).toInt()
        resultAdapter!!.h(start, itemCount)
    }

    fun handleMultiSelectionClick(p: Int) {
        Logger.info(
            "BelveRoFragment",
            "onItemClickForMultiSelection $p"
        )
        // The presenter receives the position with the multi-selection flag set and the other flag
        // cleared.
        presenter.onListItemClick(p, false, true)
    }

    fun refreshAdapter() {
        val contactList = this.contactList
        if (contactList != null && resultAdapter != null) {
            // RecyclerView rejects data-change notifications during layout, so the call re-posts
            // itself to the list's message queue and retries after the current layout pass.
            if (contactList.isComputingLayout) {
                this.contactList!!.post { this.refreshAdapter() }
            } else {
                Logger.debug("BelveRoFragment", "notifyDataSetChanged")
                resultAdapter!!.f()
            }
        }
    }

    /**
     * Toggles the call-log adapter's animation config. The adapter must be a CallLogAdapterImpl.
     */
    fun setAnimationEnabled(enabled: Boolean) {
        (viewManager.getCallLogController().callLogAdapter as CallLogAdapterImpl).animationConfig.enabled = enabled
    }

    fun updateBackground(state: Boolean) {
        // No-op before the list exists or after it is gone.
        val view = contactList ?: return
        if (state) {
            view.setBackgroundResource(2131099941)
        } else {
            val bgRes = context!!.getColor(android.R.color.transparent)
            view.setBackgroundResource(bgRes)
        }
    }

    /**
     * Insert and insert-or-edit intents open the contact editor with transition bounds and request
     * codes 61 and 62. Every other intent goes straight to startActivity. Returns false only when
     * no activity can handle the intent.
     */
    override fun launchIntent(intent: Intent): Boolean {
        Logger.debug("BelveRoFragment", "launchIntent : $intent")
        try {
            if ("android.intent.action.INSERT" != intent.action
                && "android.intent.action.INSERT_OR_EDIT" != intent.action
            ) {
                startActivity(intent)
            } else {
                // With no fragment view, an insert intent is not launched, yet the method still
                // returns true.
                val fragView = this.view
                if (fragView != null) {
                    val viewVar = fragView.findViewById<View>(2131362287)
                    // Falls back to empty bounds when the anchor view is not in the layout.
                    val boundsDate = if (viewVar == null) {
                        TransitionBounds.empty()
                    } else {
                        TransitionBounds(ScreenUtils.getDisplayType(requireActivity()), viewVar)
                    }
                    when (intent.action) {
                        "android.intent.action.INSERT" -> {
                            ContactEditorLauncher.launch(requireActivity(), intent, boundsDate, 61)
                            return true
                        }
                        "android.intent.action.INSERT_OR_EDIT" -> {
                            ContactEditorLauncher.launch(requireActivity(), intent, boundsDate, 62)
                            return true
                        }
                    }
                    startActivity(intent)
                }
            }
            return true
        } catch (e: ActivityNotFoundException) {
            Logger.error("BelveRoFragment", "No activity found : $e")
            return false
        }
    }

    /**
     * position is the data position and layoutPosition the row in the list. Nothing happens if
     * that row is not a call-log row or the list is disabled, e.g. while a previous animation has
     * it disabled.
     */
    fun selectItem(position: Int, layoutPosition: Int, select: Boolean, animate: Boolean) {
        val x = getCallLogItemLayout(layoutPosition)
        if (x != null && contactList!!.isEnabled) {
            if (select) {
                // Collapses any other expanded row first. That nested call reaches this method
                // with select false, so it cannot recurse further.
                collapseExpandedItem(true)
                this.invalidateCache = position
                lastVisiblePosition = layoutPosition
                SaLogger.sendDetailLog("104", "3620", "2")
            } else {
                this.invalidateCache = position
                // Collapsing keeps the data position but marks that no row is expanded.
                lastVisiblePosition = -2
            }
            viewManager.getCallLogController().updateCurrentItemState(x, position, select, animate)
            if (animate) {
                // The list stays disabled during the animation, so the guard above ignores further
                // taps until something re-enables it.
                this.contactList!!.isEnabled = false
                if (this.callLogAnimationHelper == null) {
                    this.callLogAnimationHelper = CallLogAnimationHelper(requireContext())
                }
                this.callLogAnimationHelper!!.scheduleExpand(this.contactList!!, x, select)
            }
        }
    }

    override fun b() {
        Logger.info("BelveRoFragment", "onLongPressMultiSelectionStarted")
    }

    /**
     * Colours the content container when state is true and makes it transparent otherwise. It is a
     * no-op when the view is missing.
     */
    fun updateBackgroundColor(state: Boolean) {
        val fragView = this.view
        val viewById = fragView?.findViewById<View>(2131362846)
        if (state) {
            viewById?.setBackgroundColor(context!!.getColor(2131099941))
            return
        }
        viewById?.setBackgroundColor(context!!.getColor(android.R.color.transparent))
    }

    // 140: picked location, 141: nearby place terms and conditions, 199: permission settings
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 140 handles the location picker, 141 the nearby-place terms, and 199 only
        // reloads nearby places. Other codes are ignored.
        Logger.debug("BelveRoFragment", "onActivityResult, requestCode: $requestCode")
        if (requestCode != 140) {
            if (requestCode != 141) {
                if (requestCode == 199) {
                    Logger.info("BelveRoFragment", "[nearbyPlace] REQUEST_PERMISSION_SETTING")
                    presenter.loadNearbyPlaces()
                }
            } else {
                // Only service types 2 and 3 react to the terms result.
                val serviceType = presenter.dataManager.placesSettingModel.getPlacesServiceType()
                if (serviceType == 2 || serviceType == 3) {
                    if (presenter.getPartitionData().isPlaceTermsAgreed) {
                        val context = requireContext()
                        // Coarse location permission decides the outcome both after agreeing and
                        // after declining the terms.
                        val granted = PermissionUtils.hasAllPermissions(
                            context,
                            arrayOf("android.permission.ACCESS_COARSE_LOCATION")
                        )
                        if (!granted) {
                            Logger.debug(
                                "BelveRoFragment",
                                "[Place] REQUEST_NEARBY_PLACE_TERM_AND_CONDITION : AGREE > PERMISSION : DENY"
                            )
                            emptyViewHelper!!.onLocationPermissionDenied()
                        } else {
                            Logger.debug(
                                "BelveRoFragment",
                                "[Place] REQUEST_NEARBY_PLACE_TERM_AND_CONDITION : AGREE > PERMISSION : ALLOW"
                            )
                        }
                        val presenter = this.presenter
                        Logger.debug("BelveRoPresenter", "onPlaceTermAndConditionChanged : $granted")
                        // Only with both terms agreed and permission granted does the presenter
                        // refresh, reload filters, drop a GPS-derived location and fetch nearby
                        // places again.
                        if (granted) {
                            presenter.refresh()
                            presenter.loadPlacesFilters()
                            val locationModel = presenter.dataManager.placesLocationModel
                            // A location derived from GPS is reset so the next load works out a
                            // fresh one, as onViewCreated also does.
                            if (locationModel.placesLocation.status == PlacesLocationStatus.SET_BY_GPS) {
                                locationModel.resetLocation()
                            }
                            presenter.loadNearbyPlaces()
                        }
                    } else {
                        Logger.debug(
                            "BelveRoFragment",
                            "[Place] REQUEST_NEARBY_PLACE_TERM_AND_CONDITION : DECLINE_1"
                        )
                        val context = requireContext()
                        if (!PermissionUtils.hasAllPermissions(
                                context,
                                arrayOf("android.permission.ACCESS_COARSE_LOCATION")
                            )
                        ) {
                            emptyViewHelper!!.onLocationPermissionDenied()
                        }
                    }
                }
            }
        } else {
            // The picker is marked closed whatever the result code.
            presenter.getPartitionData().setLocationPickerClosed(true)
            // -1 is Activity.RESULT_OK. Cancelled results and results without data change nothing
            // else.
            if (resultCode == -1) {
                if (data == null) {
                    return
                }
                // Missing extras default to 0.0 for both latitude and longitude.
                val latitude = data.getDoubleExtra("latitude", 0.0)
                val longitude = data.getDoubleExtra("longitude", 0.0)
                val dataLoader = presenter.getPartitionData()
                Logger.debug("BelveRoPresenter.SearchDataLoader", "onPlacesLocationChanged")
                val placesRepository = dataLoader.placesRepository
                val locationModel = (placesRepository.dataManager as SearchDataManager).placesLocationModel
                val locationTask = LocationUpdateTask(locationModel, latitude, longitude, 1)
                // The location update task is built off the main thread and its result is consumed
                // on the main thread. The observer is handed to the data loader's disposables so
                // it can be dropped when the view is destroyed.
                val single = rxsource.DeferredSource(locationTask, 2).q(SchedulerUtils.io()).j(SchedulerUtils.mainThread())
                val consumer = ConsumerAdapter(7, PlacesLocationConsumer(placesRepository, 0))
                // Functions.ON_ERROR_MISSING is RxJava's handler for an unhandled error and routes
                // it to the global error hook.
                val observer = ConsumerSingleObserver(consumer, Functions.ON_ERROR_MISSING)
                single.o(observer)
                dataLoader.disposables.c(observer)
            }
        }
    }

    /**
     * Showing progress also shows the empty view first. Hiding it only updates the progress views.
     */
    fun setSearchProgressVisible(show: Boolean) {
        val bio = this.emptyViewHelper
        if (show) {
            showEmptyView(show, false, false)
        }
        if (bio != null) {
            Logger.info("BelveRoEmpty", "setNeedToShowSearchProgressBar : $show")
            bio.setSearchProgressView(show)
            bio.showSearchProgress(show)
        }
    }

    override fun onFinished() {
        val inte = this.resultAdapter!!
        inte.f()
    }

    /**
     * Stores the same lists in the header controller and, when the filter view exists, in its
     * adapter before the adapter's f() call.
     */
    fun updatePlacesFilters(filters: List<*>, selectedFilters: Set<*>) {
        val headerController = resultAdapter!!.viewManager!!.getPlacesHeaderController()
        headerController.filters = filters
        headerController.selectedFilters = selectedFilters
        val filterView = headerController.filterView as PlacesFilterView?
        if (filterView != null) {
            val filterAdapter = filterView.filterAdapter
            filterAdapter.filters = filters
            filterAdapter.selectedFilters = selectedFilters
            filterAdapter.f()
        }
    }

    override fun showContactMenu(
        position: Int,
        isChecked: Boolean,
        contactItems: ArrayList<*>,
        title: String,
        id: Long,
        v: View
    ) {
        // The menu opens 200 ms after the call on the handler's looper, using a task that captures
        // all arguments.
        if (this.handler == null) {
            this.handler = Handler()
        }
        this.handler!!.postDelayed(
            ShowContactMenuTask(this, position, isChecked, contactItems, title, id, v),
            200L
        )
    }

    /**
     * A null location clears the header view; otherwise the view shows the new location. The
     * controller keeps the value either way.
     */
    fun updatePlacesLocation(location: PlacesLocation?) {
        val headerController = resultAdapter!!.viewManager!!.getPlacesHeaderController()
        headerController.location = location
        val locationView = headerController.locationView as PlacesLocationView?
        if (locationView != null) {
            if (location == null) {
                locationView.clearLocation()
            } else {
                locationView.setLocation(location)
            }
        }
    }

    /**
     * Called with isTablet. True sets corner mode 0 and a2 false. False sets mode 15, a2 true and
     * a corner colour.
     */
    fun updateRoundedCorners(shouldRound: Boolean) {
        if (shouldRound) {
            this.contactList!!.setRoundedCorners(0)
            this.contactList!!.a2 = false
        } else {
            this.contactList!!.setRoundedCorners(15)
            this.contactList!!.a2 = true
            val color = requireContext().getColor(2131099659)
            this.contactList!!.setRoundedCornerColor(15, color)
        }
    }

    /**
     * The container colour is on whenever the empty view is shown, or when it is hidden with an
     * empty query. A hidden empty view with a non-empty query turns it off.
     */
    fun showEmptyView(show: Boolean, isInitial: Boolean, isPlaces: Boolean) {
        Logger.info("BelveRoFragment", "showEmptyView : $show")
        if (isAdded && this.emptyViewHelper != null) {
            if (!show) {
                val query = presenter.getQueryInfo().query
                if (query != null && query.length != 0) {
                    updateBackgroundColor(false)
                } else {
                    updateBackgroundColor(true)
                }
            } else {
                updateBackgroundColor(true)
            }
            this.emptyViewHelper!!.updateEmptyView(show, isInitial, isPlaces)
            // Requires searchView to be set whenever the focus helper asks for focus.
            if (SearchFocusHelper.shouldFocusSearchField()) {
                this.searchView!!.findViewById<View>(androidx.appcompat.R.id.search_src_text)!!.requestFocus()
            }
        }
    }

    override fun showToast(message: String) {
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(requireActivity(), message, 0).show()
    }

    fun startActionMode() {
        Logger.info("BelveRoFragment", "startActionMode")
        // Only continues when the selection helper accepts entering selection mode. Otherwise the
        // action mode is never started.
        if (presenter.getSelectionHelper().enterSelectionMode(true)) {
            if (pendingActionPosition != -1) {
                resultAdapter!!.g(pendingActionPosition)
            }
            val presenter = this.presenter
            val delay = resources.getInteger(2131427448).toLong()
            // With a contact row expanded (expandPosition not -2), the row is collapsed at once
            // and PresenterAction runs after a delay taken from a resource integer, on the main
            // thread. This gives the collapse time before the selection UI changes. With nothing
            // expanded, selection mode updates immediately.
            if (presenter.expandViewHelper.expandPosition != -2) {
                presenter.expandViewHelper.updateExpandView(-1, null)
                val timer = Completable.complete().delay(delay, TimeUnit.MILLISECONDS, io.reactivex.rxjava3.schedulers.Schedulers.computation())
                val completable = timer.q(SchedulerUtils.io()).k(SchedulerUtils.mainThread())
                val observer = CallbackCompletableObserver(Functions.ON_ERROR_MISSING, PresenterAction(presenter, 3))
                completable.o(observer)
                presenter.disposables.c(observer)
            } else {
                presenter.updateSelectionMode()
            }
            // The helper is built once and needs placeSearchEventListener, contentView and
            // collapsingToolbar to be non-null by now.
            if (this.actionModeHelper == null) {
                this.actionModeHelper = BelveRoActionMode(
                    requireContext(),
                    this.presenter,
                    this.placeSearchEventListener!!,
                    this.contentView!!,
                    this.collapsingToolbar!!
                )
            }
            val modeHelper = this.actionModeHelper!!
            val activity = requireActivity()
            Logger.debug("BelveRoActionMode", "startActionMode")
            // A new controller is created and wired into the helper on every start, with the menu
            // resource and select-all views it drives.
            val controller = BelveRoActionModeController(modeHelper, activity)
            modeHelper.actionModeController = controller
            controller.menuResId = 2131689495
            Logger.debug("BelveRoActionMode", "configureBottomNavigation")
            val container = activity.findViewById<View>(2131361959)
            modeHelper.bottomNavigationContainer = container
            val navigation = container.findViewById<BottomNavigationView>(2131361958)
            modeHelper.bottomNavigation = navigation
            navigation.setOnNavigationItemSelectedListener(BottomNavigationItemListener(0, modeHelper))
            val topRound = modeHelper.bottomNavigationContainer
                .findViewById<BorderlessRoundedCornerView>(2131361962)
            modeHelper.bottomNavigationTopRound = topRound
            topRound.setRoundedCorners(12)
            modeHelper.bottomNavigationTopRound.setRoundedCornerColor(activity.getColor(2131099942))
            // The show and hide animations each get a listener tagged 0 or 1 so the bottom bar can
            // react when an animation ends.
            val showAnimation = AnimationUtils.loadAnimation(activity, 2130772148)
            modeHelper.showAnimation = showAnimation
            showAnimation.setAnimationListener(BottomBarAnimationListener(0, modeHelper))
            val hideAnimation = AnimationUtils.loadAnimation(activity, 2130772147)
            modeHelper.hideAnimation = hideAnimation
            hideAnimation.setAnimationListener(BottomBarAnimationListener(1, modeHelper))
            // The returned ActionMode is kept so clearActionMode and configuration changes can
            // finish or invalidate it.
            modeHelper.actionMode = activity.startActionMode(modeHelper.actionModeController)
        }
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        this.appBarOffset = verticalOffset
        if (this.context != null) {
            // With the offset enabled, it is the distance from the bottom of an activity view to
            // the bottom of the app bar. Otherwise -1 is passed.
            val offset = if (DeviceUtils.isEmptyViewOffsetNeeded()) {
                requireActivity().findViewById<View>(2131362333).bottom - appBarLayout.bottom
            } else {
                -1
            }
            this.emptyViewHelper?.updateEmptyViewHeight(offset)
        }
        if (this.actionModeHelper != null && this.presenter.isMultiSelectEnabled()) {
            val totalScrollRange = appBarLayout.totalScrollRange
            val selectAllView = this.actionModeHelper!!.actionModeController.selectAllView
            if (selectAllView != null) {
                val titleView: View? = selectAllView.titleView
                // The select-all title fades in as the bar collapses. For example, offset -150
                // with a scroll range of 300 gives alpha 0.5, and a fully collapsed bar gives 1.
                titleView?.alpha = Math.abs(verticalOffset).toFloat() / totalScrollRange
            }
        }
        this.contactList?.I0(appBarLayout.d0.a_4 == 0)
    }

    /**
     * isTablet is computed first because the rounded corners and list background below depend on
     * it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        this.isTablet = ScreenModes.current.isTabletLayout(requireActivity())
        this.savedArguments = savedInstanceState
        val view = inflater.inflate(2131559388, container, false)
        this.contentView = view.findViewById(2131362846)
        this.selectionHandler = SearchSelectionHandler(presenter)
        val list = view.findViewById<ContactRecyclerView>(2131362246)!!
        this.contactList = list
        this.defaultItemAnimator = list.itemAnimator
        // The original animator is saved before removal, so it stays available.
        this.contactList!!.itemAnimator = null
        val recycler = this.contactList!!
        recycler.setRoundedCornerColor(15, requireContext().getColor(2131099941))
        updateRoundedCorners(this.isTablet)
        recycler.J0(requireContext().getColor(2131099941))
        recycler.K0(true)
        recycler.W1 = this
        recycler.b1 = FastScrollPolicy(20)
        recycler.M0(ScreenUtils.getListInsetMode(context))
        val tablet = this.isTablet
        val listView = this.contactList
        if (listView != null) {
            if (tablet) {
                listView.setBackgroundResource(2131099941)
            } else {
                listView.setBackgroundResource(2131101408)
            }
        }
        // Creating the decoration only when absent keeps a single instance across view recreation.
        if (this.fastScroller == null) {
            this.fastScroller = ItemTouchHelperUtils(requireContext(), this.isTablet)
        }
        recycler.m(this.fastScroller!!)
        recycler.L0()
        // The long-press multi-selection listener is attached only when the feature flag allows
        // it.
        if (FeatureFlags.isLongPressSelectionEnabled()) {
            this.contactList!!.V1 = MultiSelectionListener(8, this)
        }
        return view
    }

    /**
     * titles needs at least two entries: the first is the visible title and toolbar title, the
     * second its content description. The toolbar title is updated even when no action mode helper
     * exists.
     */
    fun updateSelectAllView(
        isSelectAll: Boolean,
        selectAllEnabled: Boolean,
        titles: Array<String>,
        description: String?
    ) {
        val modeHelper = this.actionModeHelper
        if (modeHelper != null) {
            val controller = modeHelper.actionModeController
            val selectAllView = controller.selectAllView
            if (selectAllView != null) {
                Logger.info("SelectAllView", "updateSelection isSelectAll : $isSelectAll")
                val titleView = selectAllView.titleView
                titleView.text = titles[0]
                titleView.contentDescription = titles[1]
                Logger.info("SelectAllView", "selectAllEnabled : $selectAllEnabled")
                selectAllView.setSelectAllEnabled(selectAllEnabled)
                selectAllView.checkBox.isChecked = isSelectAll
                selectAllView.getSelectAllLayout().contentDescription = description
            }
            // Invalidating the action mode makes it rebuild its menu for the new selection state.
            controller.actionMode?.invalidate()
        } else {
            Logger.info("BelveRoFragment", "updateSelectAllView(), mContactListActionMode is null")
        }
        this.collapsingToolbar!!.title = titles[0]
    }

    override fun onValidationFailed(dataInfo: ContactItem) {}

    override fun onDestroy() {
        Logger.info("BelveRoFragment", "onDestroy")
        // Focus is cleared before the keyboard is hidden.
        if (this.searchView != null) {
            Logger.info("BelveRoFragment", "clearSearchViewFocus")
            this.searchView!!.clearFocus()
        }
        KeyboardUtils.hideKeyboard(this.searchView)
        super.onDestroy()
    }

    override fun showQuickContact(contactId: Long, directoryId: Long, lookupKey: String) {
        Logger.debug("BelveRoFragment", "showQuickContact")
        val uri = ContactListUtils.getLookupUri(contactId, directoryId, lookupKey)
        // An empty Rect is passed as the target bounds, and no MIME types are excluded.
        ContactsContract.QuickContact.showQuickContact(
            requireActivity(),
            Rect(),
            uri,
            4,
            null as Array<String>?
        )
    }

    /**
     * Stops every presenter-side subscription and model this view started. This includes data
     * models, the data loader, places loader, event listener, selection and expand helpers, then
     * closes all partition cursors.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        val presenterVar = this.presenter
        Logger.debug("BelveRoPresenter", "end")
        presenterVar.disposables.d()
        presenterVar.locationDisposables.d()
        presenterVar.searchDisposables.d()
        val dataManager = presenterVar.dataManager
        (dataManager.contactModel as ContactModelImpl).dispose()
        dataManager.placesSettingModel.dispose()
        dataManager.callLogModel.dispose()
        (dataManager.groupModel as GroupModelImpl).dispose()
        (dataManager.numberModel as NumberModelImpl).dispose()
        (dataManager.searchModel as SearchModelImpl).dispose()
        dataManager.presenceModel.dispose()
        (dataManager.blockNumberModel as BlockNumberModelImpl).dispose()
        dataManager.profileModel.dispose()
        dataManager.placesLocationModel.dispose()
        (dataManager.messageModel as MessageModelImpl).dispose()
        dataManager.placesServiceModel.release()
        dataManager.favoriteModel.dispose()
        presenterVar.commonModel.dispose()

        val dataLoader = presenterVar.getPartitionData()
        Logger.debug("BelveRoPresenter.SearchDataLoader", "end")
        dataLoader.disposables.d()
        dataLoader.searchDisposables.d()
        val placesLoader = dataLoader.placesLoader
        placesLoader.disposables.d()
        placesLoader.clear()

        val eventListener = presenterVar.fenvoTiaEventListener
        Logger.debug("BelveRoPresenter.FenvoTiaEventListener", "end")
        (eventListener.disposables as CompositeDisposable).clear()
        ((eventListener.component as AppComponent).getCallLogRepository() as CallLogRepository).searchEventListener = null

        val selectionHelper = presenterVar.getSelectionHelper()
        Logger.debug("BelveRoPresenter.BelveRoRecyclerViewPresenterHelper", "end")
        selectionHelper.disposables.d()
        presenterVar.expandViewHelper.disposables.d()

        val loader = this.presenter.getPartitionData()
        // Each cursor is closed and then nulled, so a later pass over the partitions does not
        // touch a closed cursor.
        for (item in loader.partitions as ArrayList<Partition>) {
            item.callLogCursor?.close()
            item.callLogCursor = null
            item.contactCursor?.close()
            item.contactCursor = null
        }
        Logger.debug(
            "BelveRoPresenter.SearchDataLoader",
            "closeCursor ${loader.partitions.size}"
        )
    }

    /**
     * Only a contact row whose swipe state allows it can be swiped. A missing holder means no
     * swipe.
     */
    override fun canSwipe(position: Int): Boolean {
        val viewHolder = contactList!!.W(position, false) as ContactViewHolder?
        return viewHolder != null && viewHolder.swipeState.isSwipeable()
    }

    override fun showContactQuickView(contactUri: Uri) {
        Logger.debug("BelveRoFragment", "showQuickContact")
        ContactsContract.QuickContact.showQuickContact(
            requireActivity(),
            Rect(),
            contactUri,
            4,
            null as Array<String>?
        )
    }

    /**
     * Only reports analytics when expanding. Data type 0 is split by directory id -101 versus any
     * other id, types 1 and 5 have their own codes, and other types log nothing.
     */
    override fun updateExpandView(position: Int, allowExpand: Boolean, afterExpandedRunnable: Runnable?) {
        if (!isAdded) {
            Logger.warn(
                "BelveRoFragment",
                "updateExpandView called after fragment detached"
            )
            return
        }
        if (allowExpand) {
            val r2 = presenter.getGroupPosition(position)
            val x = presenter.getDataType(r2)
            val partition = (presenter.getPartitions() as ArrayList<*>)[r2] as Partition
            val id = partition.directoryInfo.directoryId
            if (x != 0) {
                when (x) {
                    1 -> {
                        SaLogger.sendDetailLog("104", "3620", "2")
                    }
                    5 -> {
                        SaLogger.sendDetailLog("104", "3620", "3")
                    }
                }
            } else if (id == -101L) {
                SaLogger.sendDetailLog("104", "3620", "4")
            } else {
                SaLogger.sendDetailLog("104", "3620", "1")
            }
        }
        Logger.info(
            "BelveRoFragment",
            "updateContactListExpandView position : $position"
        )
        val itemGetView = viewManager.getContactItemGetView()
        val activity = requireActivity()
        val contactList = this.contactList
        val getViewImpl = itemGetView as ContactListItemGetViewImpl
        Logger.info("ContactListItemGetViewImpl", "updateExpandView position : $position")
        try {
            // A holder of another type at this position makes the cast throw. That is caught and
            // logged instead of crashing.
            val viewHolder = contactList!!.W(position, false) as ContactViewHolder?
            if (viewHolder != null) {
                getViewImpl.itemBinder.updateExpandView(
                    viewHolder,
                    contactList,
                    activity,
                    allowExpand,
                    getViewImpl.searchPresenter.expandViewHelper,
                    position,
                    null
                )
            }
        } catch (e: ClassCastException) {
            Logger.critical("ContactListItemGetViewImpl", "updateExpandView position : $position")
        }
    }

    override fun onConfigurationChanged(configuration: Configuration) {
        Logger.info("BelveRoFragment", "onConfigurationChanged")
        super.onConfigurationChanged(configuration)
        val tempBool = this.isTablet
        val screenModeChecker = ScreenModes.current
        this.isTablet = screenModeChecker.isTabletLayout(this.requireActivity())
        this.highlightSelector?.highlightColor = this.requireContext().getColor(2131099945)
        val newWidthDp = configuration.screenWidthDp
        // Refreshes only when the width crosses 250 dp in either direction. For example, 240 to
        // 320 refreshes, but 300 to 400 only stores the new width.
        val f = this.screenWidthDp
        if (f != newWidthDp) {
            val compareLower = f > 250.0f
            val compareUpper = newWidthDp > 250.0f
            if (compareLower != compareUpper) {
                this.refreshAdapter()
            }
            this.screenWidthDp = newWidthDp
        }
        val aahelper = this.actionModeHelper
        if (aahelper != null) {
            val isNarrowScreen = ContactListUtils.isNarrowScreen(requireActivity())
            // An active action mode is invalidated, and the bottom navigation is shown only when
            // the screen is not narrow and something is selected.
            if (aahelper.isActionModeActive) {
                aahelper.actionModeController.actionMode?.invalidate()
                if (isNarrowScreen) {
                    aahelper.showBottomNavigation(false, true)
                } else {
                    aahelper.showBottomNavigation(aahelper.presenter.getSelectedCount() > 0, true)
                }
            }
        }
        val getViewImpl = viewManager.getContactItemGetView() as ContactListItemGetViewImpl
        val popup = getViewImpl.popupWindow
        // Any open item popup is dismissed because its position belongs to the old configuration.
        if (popup != null) {
            popup.dismiss()
            getViewImpl.popupWindow = null
        }
        this.updateRoundedCorners(this.isTablet)
        (this.viewManager.getCallLogController().callLogAdapter as CallLogAdapterImpl).isTwoPane =
            screenModeChecker.isTabletLayout(this.activity)
        // When the layout switches to tablet, call-log selection and contact expansion are
        // cleared. The fast scroller's tablet flag follows either switch.
        if (this.isTablet != tempBool) {
            if (this.isTablet) {
                val adapter = this.viewManager.getCallLogController().callLogAdapter as CallLogAdapterImpl
                adapter.getState().currentView = null
                adapter.selectedPosition = -1
                this.presenter.expandViewHelper.updateExpandView(-1, null)
            }
            if (this.fastScroller == null) {
                this.fastScroller = ItemTouchHelperUtils(this.requireContext(), this.isTablet)
            }
            this.fastScroller!!.isTablet = this.isTablet
        }
        this.contactList!!.M0(ScreenUtils.getListInsetMode(this.context))
    }

    /**
     * Only rows with view type 0 or 1 reach the presenter and update multiSelectionPosition. Other
     * types are only logged.
     */
    override fun p(recyclerView: RecyclerView, view: View, selectedPosition: Int, itemId: Long) {
        Logger.debug("BelveRoFragment", "onItemSelected $selectedPosition   $itemId")
        if (recyclerView.b0(view) != null) {
            val viewType = recyclerView.b0(view).r
            if (viewType != 0 && viewType != 1) {
                Logger.info("BelveRoFragment", "onItemSelected, viewType : $viewType")
            } else {
                this.presenter.onItemSelected(selectedPosition)
                this.multiSelectionPosition = selectedPosition
            }
        }
    }

    /**
     * The id is stored in the presenter's two-pane state, which onSaveInstanceState persists,
     * before the detail is shown.
     */
    override fun showContactDetailInTwoPane(contactId: Long, uri: Uri) {
        val presenter = this.presenter
        Logger.debug("BelveRoPresenter", "showContactDetailInTwoPane")
        presenter.twoPaneState.twoPaneContactId = contactId
        presenter.getSelectionHelper().showContactDetail(contactId, uri)
    }

    /**
     * A missing target activity is logged and otherwise ignored.
     */
    override fun openContactView(uri: Uri) {
        val intent = Intent("com.samsung.contacts.action.VIEW_CONTACT", uri)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.error("BelveRoFragment", "No activity found : $e")
        }
    }

    /**
     * Relies on onViewCreated having created sweepState, which the fragment lifecycle guarantees
     * before onResume. Sweeping is switched off on every resume.
     */
    override fun onResume() {
        super.onResume()
        if (pendingChooserResult && !resumedFromChooser) {
            this.collapseExpandedItem(false)
            pendingChooserResult = false
        }
        resumedFromChooser = false
        this.sweepState!!.isSweepEnabled = false
        val presenter = this.presenter
        val enable = presenter.commonModel.getSettings().isSamsungMessageAppDefault()
        // The call-log data is reloaded only when the messaging-app-default setting has changed
        // since the last check. The general refresh below runs on every resume.
        if (presenter.isSamsungMessageAppDefault != enable) {
            Logger.info("BelveRoPresenter", "changed SamsungMessageAppDefault : $enable")
            presenter.isSamsungMessageAppDefault = enable
            val dataLoader = presenter.getPartitionData()
            val searchAll = presenter.getItemPresenter().searchAll
            Logger.info(
                "BelveRoPresenter.SearchDataLoader",
                "reloadCallLogData by changed SamsungMessageAppDefault"
            )
            dataLoader.reloadCallLogData(searchAll)
        }
        this.presenter.getPartitionData().refreshData(this.presenter.getItemPresenter().searchAll)
        this.presenter.refresh()
        this.isChooserVisible = false
    }

    /**
     * Starts the action mode if long-press selection began without one, then updates the views for
     * the position recorded by p().
     */
    override fun u(x: Int, y: Int) {
        Logger.info("BelveRoFragment", "onLongPressMultiSelectionEnded")
        if (!isActionModeActive()) {
            startActionMode()
        }
        presenter.isLongPressSelecting = false
        Logger.debug(
            "BelveRoFragment",
            "updateActionModeViewAndDetailView mMultiSelectionSelectedPosition : " + this.multiSelectionPosition
        )
        presenter.updateActionModeViewAndDetailView(this.multiSelectionPosition, false)
    }

    /**
     * Keys here must match the reads in onViewCreated. Selected ids are saved only while
     * multi-select is enabled.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        with(this.presenter) {
            outState.putInt("expandedPosition", this.expandViewHelper.expandPosition)
            if (this.isMultiSelectEnabled()) {
                val data1 = this.getSelectionSummary().selectedContacts
                val data2 = this.getSelectionSummary().selectedLogIds
                outState.putLongArray(
                    "selectedContactIds",
                    (data1.keys as Collection<Long>).toLongArray()
                )
                outState.putLongArray(
                    "selectedLogIds",
                    (data2 as Collection<Long>).toLongArray()
                )
            }
            outState.putLong("two_pane_selected_contact_id", this.twoPaneState.twoPaneContactId)
        }
        outState.putBoolean("is_chooser_visible", this.isChooserVisible)
    }

    override fun onFinish() {
        this.isChooserVisible = false
        clearActionMode()
    }

    override fun onStart() {
        super.onStart()
        FragmentTracker.onFragmentStarted(tag)
        bindSelectedItem()
    }

    /**
     * The order matters: the adapter needs viewManager and presenter before it is set on the list,
     * and the presenter start-up below runs before any saved state is applied.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val adapter = BelveRoAdapter(this.lifecycleCallbacks, this.requireActivity())
        adapter.viewManager = this.viewManager
        this.resultAdapter = adapter
        adapter.presenter = this.presenter
        adapter.placesEnabled = this.placesEnabled
        this.resultAdapter!!.itemListener = SearchItemListener(4, this)
        this.contactList!!.setAdapter(resultAdapter)
        this.contactList!!.I0(true)
        this.contactList!!.setScrollBarStyle(33554432)
        this.contactList!!.isVerticalScrollBarEnabled = true
        this.toolbar = requireActivity().findViewById(2131363941)
        this.appBar = requireActivity().findViewById(2131361925)
        this.contactList!!.n(SearchScrollListener(0, this))

        val startingPresenter = this.presenter
        Logger.debug("BelveRoPresenter", "start")
        val locationModel = startingPresenter.dataManager.placesLocationModel
        // A GPS-derived location is reset so nearby places are loaded for a freshly worked-out
        // location.
        if (locationModel.placesLocation.status == PlacesLocationStatus.SET_BY_GPS) {
            locationModel.resetLocation()
        }
        startingPresenter.loadPlacesFilters()
        startingPresenter.loadNearbyPlaces()
        // -2 marks no expanded contact. A saved value only goes into restoredExpandedPosition for
        // the presenter to apply.
        startingPresenter.expandViewHelper.expandPosition = -2
        if (bundle != null) {
            val restoringPresenter = this.presenter
            // Defaults are -2 for the expanded position and -9 for the two-pane contact id when a
            // key is missing.
            restoringPresenter.restoredExpandedPosition = bundle.getInt("expandedPosition", -2)
            if (restoringPresenter.isMultiSelectEnabled()) {
                restoringPresenter.isRestoringSelection = true
                restoringPresenter.restoredContactIds = bundle.getLongArray("selectedContactIds")
                restoringPresenter.restoredLogIds = bundle.getLongArray("selectedLogIds")
            }
            restoringPresenter.twoPaneState.twoPaneContactId =
                bundle.getLong("two_pane_selected_contact_id", -9L)
        }

        if (this.touchHelper == null) {
            this.touchHelper = ItemTouchHelperCallback(this)
        }
        val itemTouchHelperCallback = this.touchHelper
        this.touchHelper = itemTouchHelperCallback
        // A fresh sweep state per view, starting disabled. Its threshold comes from a dimension
        // resource, and isRtl is true when the default locale lays out right to left (layout
        // direction 1).
        val state = SweepState()
        state.isSweepStarted = false
        state.isSweepEnabled = false
        this.sweepState = state
        val appRealtivelayout = this.contactList
        val context = requireContext()
        val helperCallback = this.touchHelper
        state.gestureHelper = u0_2(appRealtivelayout, context)
        state.isSweepEnabled = false
        state.threshold = context.resources.getDimensionPixelSize(2131168090)
        val advanceddensity = CallbackDispatcher(state, 15, context)
        state.isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1
        val gestureCallback = o1.t0()
        val sweepAction = BelveRoSweepAction(state, appRealtivelayout, helperCallback, advanceddensity)
        val sweepTouchHelper = o1.u(sweepAction)
        state.gestureHelper.f(gestureCallback)
        sweepTouchHelper.j(appRealtivelayout)

        val zz = SearchEmptyViewController()
        this.emptyViewHelper = zz
        // The fragment view exists here, so the empty view controller can bind to it.
        zz.init(this.requireActivity(), this.view!!)
        (viewManager.getCallLogController().callLogAdapter as CallLogAdapterImpl).isTwoPane =
            ScreenModes.current.isTabletLayout(this.activity)
    }

    /**
     * Does nothing when no row is expanded (-2), before the empty view controller exists, or when
     * detached. A visible expanded row is collapsed through selectItem. An off-screen one has its
     * state reset directly and its adapter position passed to g().
     */
    override fun collapseExpandedItem(animate: Boolean) {
        if (isAdded && this.emptyViewHelper != null && this.lastVisiblePosition != -2) {
            val firstVisiblePosition = contactList!!.firstVisiblePosition
            val position = this.lastVisiblePosition
            if (firstVisiblePosition <= position && position <= contactList!!.lastVisiblePosition) {
                this.selectItem(this.invalidateCache, this.lastVisiblePosition, false, animate)
                return
            }
            viewManager.getCallLogController().updateCurrentItemState(null, this.invalidateCache, false, false)
            val adapter = viewManager.getCallLogController().callLogAdapter as CallLogAdapterImpl
            adapter.getState().currentView = null
            adapter.selectedPosition = -1
            resultAdapter!!.g(this.lastVisiblePosition)
            this.invalidateCache = this.invalidateCache
            this.lastVisiblePosition = -2
        }
    }
}
