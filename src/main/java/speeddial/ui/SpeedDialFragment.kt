/*
 * Hosts the speed-dial screen. onCreateView inflates the layout and builds three helpers over it:
 * the spinner manager, the search manager and the list controller. All three share the lateinit
 * speedDialPresenter, so it must be assigned before onCreateView runs. onViewCreated starts the
 * presenter and queries the list, and onDestroyView ends it. onDestroy detaches listeners and
 * empties adapters. The spinner position survives recreation under "selected_index", and
 * contact-picker results come back through onActivityResult to the presenter.
 */
package speeddial.ui

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.R0
import androidx.recyclerview.widget.u0
import app.calls.BaseFragment
import app.dialer.dialog.LayoutChangeDispatcher
import app.ui2.DisplayUtils
import app.Logger2
import app.contactphoto2.LazyValueSupplier
import app.delegate.CallMessageController
import app.recents.viewholder.SpeedDialListAdapter
import app.text.DebugLog
import app.calllog9.DialpadUtils
import app.dialer.belvero.SearchTextWatcher
import app.addtocontacts.dialog.SearchEditorActionListener
import com.samsung.android.dialer.R
import com.samsung.android.dialer.speeddial.view.speeddialsearch.SpeedDialSearchEditText
import com.samsung.android.dialtacts.common.widget.RoundedCornerRecyclerView
import contactdetail.ClickActionListener
import contactdetail.DispatchingItemClickListener
import dialer.speeddial.SpeedDialPresenter
import app.errorcodes.SpeedDialEntry
import app.speeddial.BaseSpeedDialSearchData

class SpeedDialFragment : BaseFragment() {

    /**
     * These view fields are set only in onCreateView; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rootView : View
    lateinit var speedDialContainer: View
    lateinit var speedDialList: RoundedCornerRecyclerView

    /**
     * These helpers are built in onCreateView; onDestroy checks isInitialized on each before
     * touching it.
     */
    lateinit var spinnerViewManager: SpeedDialSpinnerManager
    lateinit var listViewManager: CallMessageController
    lateinit var searchViewManager: SpeedDialSearchManager

    private val fragmentTag: String
        get() = "SpeedDialFragment"

    /**
     * Nothing in this class assigns the presenter, yet onCreateView reads it at once, so the owner
     * must set it right after construction.
     */
    lateinit var speedDialPresenter: SpeedDialPresenter

    /**
     * This is safe during construction because fragmentTag is a getter returning a constant rather
     * than a stored field.
     */
    init {
        Logger2.log(fragmentTag, "Speed Dial Fragment Init")
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        super.startActivityForResult(intent, requestCode)
    }

    /**
     * Replaces the search adapter's items wholesale and sets its query before notifying. The cast
     * is unchecked, so every element of dataSet must be a BaseSpeedDialSearchData or a later read
     * fails.
     */
    fun updateSearchResults(keyword: String, dataSet: ArrayList<Any>) {
        val searchViewManager = this.searchViewManager
        val adapter = searchViewManager.searchTextView.searchAdapter
        adapter.query = keyword
        val itemList = adapter.items
        itemList.clear()
        itemList.addAll(dataSet as Collection<BaseSpeedDialSearchData>)
        adapter.notifyDataSetChanged()
    }

    /**
     * Only acts on RESULT_OK with a non-null Intent. A missing "index" becomes 0, and a missing
     * "phone_data_id" becomes -1, so nothing is loaded. For example, index 3 with phone_data_id 42
     * calls loadItem(3, 42, ...).
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val callback = speedDialPresenter
                val index = data.getIntExtra("index", 0)
                val phoneDataId = data.getLongExtra("phone_data_id", -1)
                ContactsContract.Contacts.lookupContact(activity?.contentResolver, data.data)

                if (phoneDataId != -1L) {
                    callback.loadItem(index, phoneDataId, LazyValueSupplier(8))
                }
            }
        }
    }

    /**
     * Runs after onCreateView and onViewCreated, so spinnerViewManager exists here and the list
     * query has already been issued. With no saved state, nothing is restored.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if(savedInstanceState == null) return

        // getInt returns 0 if the key is absent.
        val index = savedInstanceState.getInt("selected_index")
        DebugLog.logValue("index : ", index, fragmentTag)
        val spinnerUiManager = spinnerViewManager
        // The position is written first, then the two spinner flags are set.
        spinnerUiManager.speedDialSpinner.selectedPosition = index
        spinnerUiManager.speedDialSpinner.setSpeedDialUpdate(false)
        spinnerUiManager.speedDialSpinner.setRestored(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated with no parent, so root layout params from a container are not
        // applied.
        rootView = inflater.inflate(R.layout.speed_dial_list, null)
        speedDialList = rootView.findViewById(android.R.id.list)!!
        speedDialContainer = rootView.findViewById(R.id.speed_dial_container)!!
        // This throws if the fragment is not attached to a context.
        val hostContext = context!!

        val spinnerViewManager = SpeedDialSpinnerManager()
        // The presenter must be assigned before initializeViews, which reads it to load spinner
        // data.
        spinnerViewManager.speedDialPresenter = speedDialPresenter
        this.spinnerViewManager = spinnerViewManager
        spinnerViewManager.initializeViews(rootView)

        val searchViewManager = SpeedDialSearchManager(speedDialPresenter)
        this.searchViewManager = searchViewManager
        val innerSearchViewManager = searchViewManager
        // The cast throws if the view with this id is not a SpeedDialSearchEditText.
        searchViewManager.searchTextView =
            rootView.findViewById<View>(R.id.spdl_search_contacts_edittext) as SpeedDialSearchEditText
        // underBar is assigned before setFocusChangeListener receives it and before the layout
        // listener is added to it.
        innerSearchViewManager.underBar = rootView.findViewById(R.id.spdl_search_contacts_edittext_underbar)!!
        innerSearchViewManager.searchTextView.setFocusChangeListener(innerSearchViewManager.underBar)
        innerSearchViewManager.isReady = true
        innerSearchViewManager.isActive = false

        searchViewManager.searchTextView.onItemClickListener = DispatchingItemClickListener(2, searchViewManager)
        innerSearchViewManager.searchTextView.setOnClickListener(ClickActionListener(2))
        // The watcher and layout listener instances are stored so cleanSearchView can remove
        // exactly these objects later.
        innerSearchViewManager.textWatcher =
            SearchTextWatcher(1, innerSearchViewManager).also { searchViewManager.searchTextView.addTextChangedListener(it) }
        innerSearchViewManager.searchTextView.setOnEditorActionListener(
            SearchEditorActionListener(2, searchViewManager)
        )

        innerSearchViewManager.layoutChangeListener = LayoutChangeDispatcher(11, innerSearchViewManager).also {
            searchViewManager.underBar.addOnLayoutChangeListener(it)
        }

        // The list controller and the adapter receive the same dataList instance, so entries added
        // through one are seen by the other.
        val listViewManager = CallMessageController(8, false)
        listViewManager.context = hostContext
        val dataList = ArrayList<SpeedDialEntry?>()
        listViewManager.dataList = dataList
        Logger2.log("SpeedDialListViewManager", "SpeedDialListViewManager init")
        this.listViewManager = listViewManager

        Logger2.log("SpeedDialListViewManager", "SpeedDialListViewManager initializeView")
        val listAdapter = SpeedDialListAdapter(hostContext, dataList, speedDialPresenter)
        listViewManager.speedDialListAdapter = listAdapter
        val speedDialListView = rootView.findViewById<View>(android.R.id.list) as RoundedCornerRecyclerView
        listViewManager.speedDialListView = speedDialListView
        speedDialListView.adapter = listAdapter
        // Orientation 1 is RecyclerView.VERTICAL, with no reversed layout.
        speedDialListView.layoutManager = LinearLayoutManager(speedDialListView.context, 1, false)
        speedDialListView.Q0(true)
        (speedDialListView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        speedDialListView.itemAnimator = null
        speedDialListView.P0(hostContext.getColor(R.color.dialtacts_background_color))
        speedDialListView.R0()
        speedDialListView.S0(true)

        // The list starts non-focusable.
        listViewManager.setListFocusable(false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This ends the presenter with the view, pairing with start() in onViewCreated.
        speedDialPresenter.end()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Each helper is checked with isInitialized because the fragment can be destroyed without
        // onCreateView having run.
        if (::listViewManager.isInitialized) {
            val listAdapterManager = listViewManager
            val speedDialListView = listAdapterManager.speedDialListView as RoundedCornerRecyclerView?
            if (speedDialListView != null) {
                speedDialListView.u0?.clear()
                // Detaching the adapter drops the view's reference to it before its entries are
                // cleared.
                speedDialListView.adapter = null
            }
            val speedDialListAdapter = listAdapterManager.speedDialListAdapter as SpeedDialListAdapter?
            speedDialListAdapter?.entries?.clear()
        }

        if (::spinnerViewManager.isInitialized) {
            spinnerViewManager.release()
        }

        if (::searchViewManager.isInitialized) {
            searchViewManager.cleanSearchView()
        }
    }

    /**
     * This assumes onCreateView has run, since it reads listViewManager and its list view without
     * a guard. It also casts the context to an Activity.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        DialpadUtils.updateWindowExtensionFlags(activity)

        val speedDialListView = listViewManager.speedDialListView as RoundedCornerRecyclerView
        speedDialListView.S0(DisplayUtils.isWideLayout(listViewManager.context as Activity))
    }

    /**
     * On every resume, button shapes are re-enabled and any popup left open is dismissed before
     * the window flags are refreshed.
     */
    override fun onResume() {
        Logger2.log(fragmentTag, "========= onResume =========")
        super.onResume()
        spinnerViewManager.enableButtonShape()
        val speedDialSpinner = spinnerViewManager.speedDialSpinner
        if (speedDialSpinner.spinnerListPopupWindow.isShowing) {
            speedDialSpinner.spinnerListPopupWindow.dismiss()
        }
        DialpadUtils.updateWindowExtensionFlags(activity)
    }

    /**
     * The saved position is read back by onActivityCreated under the same key.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        val spinnerUiManager = spinnerViewManager
        outState.putInt("selected_index", spinnerUiManager.speedDialSpinner.selectedPosition)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // start() runs before querySpeedDialList(), on every view creation.
        speedDialPresenter.start()
        speedDialPresenter.querySpeedDialList()
    }

    override fun getLogTag(): String {
        return fragmentTag
    }
}

// The go-to-top switch on a configuration change: the sibling copy (app.speeddial.SpeedDialFragment.onConfigurationChanged)
// passes ScreenUtils.isTallScreen(activity) at the same call (one check, two names).
private fun DisplayUtils.isWideLayout(activity: Activity): Boolean = app.calendar.ScreenUtils.isTallScreen(activity)
