/*
 * Hosts the speed-dial screen. onCreateView inflates the layout and wires the header spinner, the
 * search field and the list to one SpeedDialPresenter. onViewCreated subscribes that presenter to
 * contact changes and starts the list query, and onDestroyView clears the presenter's disposable
 * groups. The presenter is the shared state that every holder, listener and adapter calls into, so
 * it must be set before onCreateView runs. Search results arrive through updateSearchResults,
 * picker results come back through onActivityResult as insertSpeedDial calls, and width and
 * tall-screen settings are reapplied on each configuration change.
 */
package app.speeddial
import io.reactivex.rxjava3.processors.PublishProcessor
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.internal.functions.Functions

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.dialtacts.common.widget.RoundedCornerRecyclerView
import app.calendar.PopOverOptions
import app.calendar.PopOverUtils
import app.calendar.ScreenUtils
import app.calllog9.DialpadUtils
import app.common.DeviceSpecHolder
import app.Logger2
import app.contacts.datasource.ContactChangeObserver
import app.dispatch.Schedulers as AppSchedulers
import contactlist.FunctionConsumer
import app.reflect.DialerHelper
import app.dialer.DispatchHolder
import app.dialer.dispatch.CallbackDispatcher
import app.dialer.dispatch.DispatchRunnable
import app.dialer.listeners2.SpeedDialListAdapter
import app.dialer.search2.DispatchingLayoutChangeListener
import app.dialer.search2.ScrollStateListener
import app.phone.LoggingFragment
import app.speeddial.async.SpeedDialPresenter
import app.speeddial.async.SpeedDialPresenterCallback
import com.samsung.android.dialer.R
import com.samsung.android.dialer.speeddial.view.speeddialsearch.SpeedDialSearchEditText

class SpeedDialFragment : LoggingFragment() {
    /**
     * Built in onCreateView from the context and the presenter; its spinner popup is closed on
     * resume.
     */
    lateinit var speedDialSpinnerViewManager: SpeedDialHeader
    /**
     * Slots are set in onCreateView: first holds the context, second the list view, third the
     * SpeedDialListAdapter, and fourth the list instance handed to that adapter.
     */
    lateinit var speedDialListViewManager: DialerHelper
    /**
     * primary is the presenter, secondary the SpeedDialSearchEditText, and tertiary the bottom
     * line view under it.
     */
    lateinit var speedDialSearchViewManager: DispatchHolder
    lateinit var rootView: View
    /**
     * The container and the two spacing views are what adjustWidth reweights; reading them before
     * onCreateView throws.
     */
    lateinit var speedDialContainer: View
    lateinit var startViewForFlexibleSpacing: View
    lateinit var endViewForFlexibleSpacing: View
    /**
     * The same view that onCreateView finds again as the list, both times by android.R.id.list
     * under the same root.
     */
    lateinit var speedDialList: RoundedCornerRecyclerView
    /**
     * Read but not assigned by this class, so it must be set before onCreateView, or the lateinit
     * access throws UninitializedPropertyAccessException.
     */
    lateinit var speedDialPresenter: SpeedDialPresenter

    init {
        Logger2.info("SpeedDialFragment", "Speed Dial Fragment Init")
    }

    override fun getLogTag(): String {
        return "SpeedDialFragment"
    }

    /**
     * The given request code is not used: the intent is always started with request code 1, plus
     * any popover options stored in the hosting activity's intent under
     * "speed_dial_popover_option".
     */
    override fun startActivityForResultSafely(intent: Intent?, i: Int) {
        val popOverOptions = activity?.intent?.getParcelableExtra<PopOverOptions>("speed_dial_popover_option")
        PopOverUtils.startActivityForResultWithPopOver(activity as androidx.appcompat.app.AppCompatActivity?, intent, popOverOptions, 1)
    }

    /**
     * Replaces the contents of the adapter's own items list in place, then notifies it.
     * SpeedDialClickListener indexes this same list, so the positions it receives follow dataSet
     * order.
     */
    fun updateSearchResults(keyword: String, dataSet: ArrayList<*>) {
        val searchView = this.speedDialSearchViewManager.secondary as SpeedDialSearchEditText
        val searchAdapter = searchView.searchAdapter
        searchAdapter.query = keyword
        val currentItems = searchAdapter.items
        currentItems.clear()
        currentItems.addAll(dataSet)
        searchAdapter.notifyDataSetChanged()
    }

    fun adjustWidth() {
        Logger2.debug("SpeedDialFragment", "shouldAdjustWidth")
        // Fold or tablet layouts get ratio weights on the container and spacing views; on other
        // devices those weights are reset.
        if (DeviceSpecHolder.spec.isFold || DeviceSpecHolder.spec.isTabletUi(context)) {
            ScreenUtils.applyRatioWeights(context, this.speedDialContainer, this.startViewForFlexibleSpacing, this.endViewForFlexibleSpacing)
        } else {
            ScreenUtils.resetLayoutWeights(this.speedDialContainer, this.startViewForFlexibleSpacing, this.endViewForFlexibleSpacing, true)
        }
    }

    override fun onActivityResult(i: Int, i2: Int, intent: Intent?) {
        // -1 is Activity.RESULT_OK, and without an intent there are no extras to read.
        if (i2 == -1 && intent != null) {
            val speedDialPresenter = this.speedDialPresenter
            val intExtra = intent.getIntExtra("index", 0)
            // A missing phone_data_id keeps the -1 default, so nothing is inserted; a missing
            // index falls back to 0.
            val longExtra = intent.getLongExtra("phone_data_id", -1L)
            val contactUri = ContactsContract.Contacts.lookupContact(activity?.contentResolver, intent.data)
            if (longExtra != -1L) {
                speedDialPresenter.insertSpeedDial(intExtra, longExtra)
            }
        }
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        val view = layoutInflater.inflate(R.layout.fragment_speed_dial, null)
        this.rootView = view
        this.speedDialList = view.findViewById<View>(android.R.id.list) as RoundedCornerRecyclerView
        this.speedDialContainer = rootView.findViewById<View>(R.id.container_linear)!!
        this.startViewForFlexibleSpacing = rootView.findViewById<View>(R.id.start_spacing)!!
        this.endViewForFlexibleSpacing = rootView.findViewById<View>(R.id.end_spacing)!!
        // context!! throws if the fragment is not attached. The header shares the presenter with
        // the search holder and the list adapter.
        val spinnerViewManager = SpeedDialHeader(context!!, this.speedDialPresenter)
        this.speedDialSpinnerViewManager = spinnerViewManager
        spinnerViewManager.bindViews(rootView)
        val dispatchHolder = DispatchHolder(14, false)
        dispatchHolder.primary = this.speedDialPresenter
        this.speedDialSearchViewManager = dispatchHolder
        dispatchHolder.secondary = rootView.findViewById<View>(R.id.speed_dial_edit_text) as SpeedDialSearchEditText
        dispatchHolder.tertiary = rootView.findViewById(R.id.bottom_line)
        (dispatchHolder.secondary as SpeedDialSearchEditText).setFocusChangeListener(dispatchHolder.tertiary as View)
        // Type 0 selects the search-result branch of SpeedDialClickListener and the statistic-only
        // branch of ViewClickListener.
        val i = 0
        (dispatchHolder.secondary as SpeedDialSearchEditText).setOnItemClickListener(SpeedDialClickListener(i, dispatchHolder))
        (dispatchHolder.secondary as SpeedDialSearchEditText).setOnClickListener(ViewClickListener(i))
        (dispatchHolder.secondary as SpeedDialSearchEditText).addTextChangedListener(SpeedDialTextWatcher(i, dispatchHolder))
        (dispatchHolder.secondary as SpeedDialSearchEditText).setOnEditorActionListener(SearchEditorActionListener(dispatchHolder))
        (dispatchHolder.tertiary as View).addOnLayoutChangeListener(DispatchingLayoutChangeListener(4, dispatchHolder))
        val requireContext = context!!
        val presenter = this.speedDialPresenter
        val speedDialListAdapter = DialerHelper(8, false)
        speedDialListAdapter.first = requireContext
        val arrayList = ArrayList<Any>()
        speedDialListAdapter.fourth = arrayList
        val scrollStateListener = ScrollStateListener(2, speedDialListAdapter)
        Logger2.info("SpeedDialListViewManager", "SpeedDialListViewManager init")
        // The holder, not the adapter, is kept here. onConfigurationChanged reads its first and
        // second slots back, so first must stay an Activity context.
        this.speedDialListViewManager = speedDialListAdapter
        val listRoot = this.rootView
        Logger2.info("SpeedDialListViewManager", "SpeedDialListViewManager initializeView")
        // The adapter receives the same list instance that is stored in fourth.
        speedDialListAdapter.third = SpeedDialListAdapter(requireContext, arrayList, presenter)
        val listView = listRoot.findViewById<View>(android.R.id.list) as RoundedCornerRecyclerView
        listView.layoutManager = LinearLayoutManager(listView.context)
        listView.adapter = speedDialListAdapter.third as SpeedDialListAdapter
        listView.setOnScrollListener(scrollStateListener)
        listView.isFocusable = false
        // Samsung list extensions on RecyclerView
        listView.M0(ScreenUtils.isTallScreen(listView.context as Activity))
        listView.K0(true)
        listView.J0(listView.context.getColor(R.color.dialer_list_selected_background_color))
        // Stored so that onConfigurationChanged can reapply the tall-screen setting to this view.
        speedDialListAdapter.second = listView
        return this.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val speedDialPresenter = this.speedDialPresenter
        // The subscription added in onViewCreated lives in disposables. It is disposed here
        // together with the query, search and update groups, which are cleared (not disposed) so
        // a recreated view can add to them again.
        speedDialPresenter.queryDisposables.clear()
        speedDialPresenter.disposables.clear()
        speedDialPresenter.searchDisposables.clear()
        speedDialPresenter.updateDisposables.clear()
    }

    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        // Window flags and width are recalculated for the new configuration. The list's
        // tall-screen setting uses the context held in first, cast to Activity.
        DialpadUtils.updateWindowExtensionFlags(activity)
        adjustWidth()
        val listViewManager = this.speedDialListViewManager
        val listView = listViewManager.second as RoundedCornerRecyclerView
        listView.M0(ScreenUtils.isTallScreen(listViewManager.first as Activity))
    }

    override fun onResume() {
        Logger2.info("SpeedDialFragment", "========= onResume =========")
        super.onResume()
        this.speedDialSpinnerViewManager.enableButtonShape()
        val speedDialSpinner = this.speedDialSpinnerViewManager.speedDialSpinner
        // A popup still showing when the fragment resumes is closed, so the spinner starts
        // collapsed.
        if (speedDialSpinner.spinnerListPopupWindow.isShowing) {
            speedDialSpinner.spinnerListPopupWindow.dismiss()
        }
        DialpadUtils.updateWindowExtensionFlags(activity)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val speedDialPresenter = this.speedDialPresenter
        val injectData = speedDialPresenter.injectData
        val phoneAccountStore = injectData.modelSet.dataSources.phoneAccountStore
        // ContactChangeObserver, driven on the main looper, pushes change events into eventSink.
        // They are buffered without bound, so a busy io consumer does not fail with
        // MissingBackpressureException.
        val eventSink = PublishProcessor.create<Any>()
        val contentObserver = ContactChangeObserver(Handler(Looper.getMainLooper()), eventSink)
        val source = eventSink.onBackpressureBuffer()
        val callbackDispatcher = CallbackDispatcher(phoneAccountStore, 25, contentObserver)
        val emptyAction = Functions.EMPTY_ACTION
        // CallbackDispatcher runs as the onSubscribe callback and DispatchRunnable runs in
        // doFinally. Both get the same store and observer: the first acts when the subscription
        // starts, the second when it terminates or is cancelled.
        val lifecycleSource = source.doOnLifecycle(callbackDispatcher, Functions.EMPTY_LONG_CONSUMER, emptyAction)
        val dispatchRunnable = DispatchRunnable(phoneAccountStore, 25, contentObserver)
        val changes: Flowable<*> = lifecycleSource.doFinally(dispatchRunnable)
        val scheduled = changes.subscribeOn(AppSchedulers.io()).observeOn(AppSchedulers.io())
        val speedDialPresenterCallback = SpeedDialPresenterCallback(7, speedDialPresenter)
        // Each event is handed to the presenter callback on the io scheduler, and the subscription
        // goes into presenter.disposables, which onDestroyView clears.
        val subscription = scheduled.subscribe(FunctionConsumer(speedDialPresenterCallback, 24), Functions.ON_ERROR_MISSING, emptyAction)
        speedDialPresenter.disposables.c(subscription)
        // Both flags are reset before querySpeedDialList, so the query starts with no list queried
        // and no pending speed dial.
        speedDialPresenter.listQueried = false
        speedDialPresenter.hasPendingSpeedDial = false
        this.speedDialPresenter.querySpeedDialList()
        // adjustWidth needs the container and spacing views, which onCreateView has already set by
        // this point.
        adjustWidth()
    }
}
