/*
 * Shows a list of recent search keywords, with one view that stands in for the list while it loads
 * or when it is empty. onCreateView inflates the layout and wires the adapter, and onViewCreated
 * starts the presenter and subscribes to keyword changes and the initial keyword load.
 * onDestroyView releases those subscriptions. updateEmptyState switches between the list and the
 * empty view. App-bar offset changes resize the empty view to fill the space left above the
 * dialpad group, through computeUsableHeight and updateEmptyViewHeight.
 */
package dialer.recentsearch
import io.reactivex.rxjava3.processors.PublishProcessor

import io.reactivex.rxjava3.internal.functions.Functions
import com.samsung.android.dialer.R

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import com.google.android.material.appbar.AppBarLayout
import com.samsung.android.dialtacts.common.contactslist.util.ImeInsetsAnimationCallback
import com.samsung.android.dialtacts.common.contactslist.view.ContactRecyclerView
import com.samsung.android.dialtacts.common.widget.RoundedCornerLinearLayout
import app.speeddial.async.FunctionAdapter
import animation.ContactListCallback
import recentsearch.RecentSearchCallback
import app.Logger2 as AppUtils
import datasourceactions.DataSourceAction
import datasourceactions.DataSourceConsumer
import app.dialpad.dsds.DialpadActionConsumer
import fragment.BaseFragment
import app.dialer.search2.DeferredActionRunnable
import app.dialer.search2.ScrollStateListener
import loader.RecentKeywordLoader
import observer.ChangeObserver
import app.recentsearch.RecentSearchListPresenter
import app.dispatch.Schedulers as SchedulerProvider
import source.SearchDataProvider
import app.calendar.CalendarLayoutUtils
import app.calendar.ScreenUtils
import app.util4.ModelNameUtils
import androidx.recyclerview.widget.M0

class RecentSearchListFragment : BaseFragment(), ContactListCallback {

    override fun getLogTag(): String = "RecentSearchListFragment"
    /**
     * Created in onCreateView, so updateLayoutStyle does nothing until then.
     */
    private lateinit var adapter: RecentSearchListAdapter
    private var backgroundView: View? = null
    lateinit var emptyView: View
    var footerView: View? = null
    var headerView: View? = null
    /**
     * Stays 0 until onCreateView reads it from the launching intent, defaulting to 1 there, and
     * passes it to the adapter.
     */
    var keywordType: Int = 0
    lateinit var recyclerView: ContactRecyclerView
    lateinit var rootView: View
    lateinit var searchView: SearchView
    /**
     * This listener and deleteListener are handed to the adapter in that order.
     */
    private val itemListener = RecentSearchClickListener(this, 0)
    private val deleteListener = RecentSearchClickListener(this, 1)
    /**
     * Assigned from outside; it must be set before onCreateView, or the adapter keeps a null model
     * and the lifecycle hooks below skip all presenter work.
     */
    var presenter: RecentSearchListPresenter? = null
    private val scrollListener = ScrollStateListener(3, this)

    /**
     * Returns -1 when the activity has no dialpad group view. Otherwise it returns the gap between
     * the app bar's bottom and the group's bottom, minus a visible footer. For example, with a
     * group bottom of 2000, an app bar bottom of 300 and a visible 150-pixel footer, it returns
     * 1550.
     */
    fun computeUsableHeight(appBarLayout: AppBarLayout): Int {
        val dialpadFragmentGroupView = activity?.findViewById<View>(R.id.dialpad_layout_dialpad_fragment_group) ?: return -1
        // footerView is set in i0, so before the view is created it is null and takes up no
        // height. A hidden footer takes up no height.
        val height = footerView?.takeIf { it.getVisibility() == View.VISIBLE }?.measuredHeight ?: 0
        return (dialpadFragmentGroupView.bottom - appBarLayout.bottom) - height
    }

    /**
     * A -1 from computeUsableHeight is applied as-is, and ViewGroup.LayoutParams reads -1 as
     * MATCH_PARENT.
     */
    fun updateEmptyViewHeight(usableHeight: Int) {
        if (!::emptyView.isInitialized) {
            return
        }
        if (emptyView.visibility != View.VISIBLE) {
            return
        }

        ModelNameUtils.logInfoWithInt(usableHeight, "updateEmptyViewHeight, usableHeight ", getLogTag())
        // Only a changed height triggers work, so repeated offset callbacks with the same value
        // cost nothing.
        if (emptyView.layoutParams.height != usableHeight) {
            if (emptyView.isInLayout) {
                // While the view is mid-layout, the resize is handed to a global-layout callback
                // instead of requesting layout during the pass.
                CalendarLayoutUtils.runOnGlobalLayout(this.emptyView, DeferredActionRunnable(usableHeight, 3, this))
            } else {
                emptyView.layoutParams.height = usableHeight
                emptyView.requestLayout()
            }
        }
    }

    /**
     * onCreateView calls this after rootView, recyclerView and adapter are all assigned, so every
     * branch can run there.
     */
    fun updateLayoutStyle(refresh: Boolean) {
        if (!::adapter.isInitialized) {
            return
        }

        val isAvailable = isAvailable
        if (::rootView.isInitialized) {
            val roundedCornerLinearLayout = rootView.findViewById<RoundedCornerLinearLayout>(R.id.list_recent_search_container)!!
            // When isAvailable is true, corners are flattened and the search-result background is
            // used; otherwise rounded corners and the alternate background apply.
            if (isAvailable) {
                roundedCornerLinearLayout.setRoundedCorners(0)
                this.recyclerView.setRoundedCorners(0)
            } else {
                roundedCornerLinearLayout.setRoundedCorners(3)
                this.recyclerView.setRoundedCorners(15)
                this.recyclerView.onScrollRangeChanged(15, getContext()!!.getColor(R.color.dialer_12dp_corner_scroll_range_color))
            }
        }
        if (::recyclerView.isInitialized) {
            if (isAvailable) {
                this.recyclerView.setBackgroundResource(R.color.search_result_background_color)
            } else {
                this.recyclerView.setBackgroundResource(R.color.search_result_layout_background_non_pc)
            }
        }
        if (refresh) {
            this.adapter.f()
        }
    }

    /**
     * Expects onCreateView to have run, since it dereferences the lateinit views and the non-null
     * header and background views. The loading and empty states show the same views and differ
     * only in the message text.
     */
    fun updateEmptyState(isEmptyResult: Boolean, isLoaded: Boolean) {
        if (!isLoaded) {
            this.recyclerView.visibility = View.GONE
            this.emptyView.setVisibility(View.VISIBLE)
            this.headerView!!.setVisibility(View.GONE)
            (this.emptyView.findViewById<View>(R.id.text_save_to_contacts) as TextView).setText(R.string.list_empty_view_recent_keyword_loading)
            this.backgroundView!!.setBackgroundColor(resources.getColor(R.color.search_result_background_color, null))
            return
        }

        if (isEmptyResult) {
            this.recyclerView.visibility = View.GONE
            this.emptyView.setVisibility(View.VISIBLE)
            this.headerView!!.setVisibility(View.GONE)
            (this.emptyView.findViewById<View>(R.id.text_save_to_contacts) as TextView).setText(R.string.list_empty_view_recent_keyword)
            this.backgroundView!!.setBackgroundColor(resources.getColor(R.color.search_result_background_color, null))
            return
        }

        // Only a loaded, non-empty result shows the list and header and clears the background so
        // the list shows through.
        this.recyclerView.setVisibility(View.VISIBLE)
        this.emptyView.setVisibility(View.GONE)
        this.headerView!!.setVisibility(View.VISIBLE)
        this.backgroundView!!.setBackgroundColor(resources.getColor(android.R.color.transparent, null))
    }

    /**
     * Each app-bar move changes the space below it, so the empty view is resized to match.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
        updateEmptyViewHeight(computeUsableHeight(appBarLayout))
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        // Read before the adapter is built, because the adapter takes it as a constructor
        // argument.
        keywordType = activity!!.intent.getIntExtra("recentSearchKeywordType", 1)
        rootView = layoutInflater.inflate(R.layout.list_recent_searchs, viewGroup, false)
        recyclerView = rootView.findViewById(R.id.recent_search_list)
        adapter = RecentSearchListAdapter(getContext()!!, itemListener, deleteListener, keywordType)
        // Assigned before the adapter is attached, so the first bind already sees the presenter.
        adapter.recentSearchModel = presenter
        recyclerView.setAdapter(adapter)
        recyclerView.setFocusable(true)
        recyclerView.addOnScrollListener(this.scrollListener)
        recyclerView.J0(getContext()!!.getColor(R.color.search_result_background_color))
        recyclerView.K0(true)
        updateLayoutStyle(false)
        recyclerView.M0(ScreenUtils.isTallScreen(requireActivity()))
        emptyView = rootView.findViewById(R.id.recent_search_list_empty)
        // 2 is View.IMPORTANT_FOR_ACCESSIBILITY_NO, which keeps the empty-view container itself
        // out of accessibility focus.
        emptyView.importantForAccessibility = 2
        footerView = rootView.findViewById(R.id.dialpad_voice_recognition)
        headerView = rootView.findViewById(R.id.recycler_view_header)
        backgroundView = rootView.findViewById(R.id.search_list_header_recent)
        val viewGroup2 = headerView!!.findViewById<View>(R.id.search_list_header_recent_container) as ViewGroup
        val textView = headerView!!.findViewById<View>(R.id.search_list_header_recent_title) as TextView
        // The header container's description embeds the title's current text, so screen readers
        // announce the group as one item.
        viewGroup2.contentDescription = resources.getString(R.string.search_list_header_recent_talkback_string, textView.text)
        emptyView.findViewById<View>(R.id.text_save_to_contacts)!!.setWindowInsetsAnimationCallback(
            ImeInsetsAnimationCallback(0).also { callback ->
                // DialpadActionConsumer takes any value; kind 11 reads it as the Int inset.
                @Suppress("UNCHECKED_CAST")
                val insetListener = DialpadActionConsumer(11, this) as java.util.function.Consumer<Int>
                callback.listener = insetListener
            }
        )
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the subscriptions added in onViewCreated before disposing the repository, so
        // neither stream keeps delivering to a destroyed view.
        val presenter = this.presenter
        if (presenter != null) {
            AppUtils.logInfo("RecentSearchListPresenter", "end")
            presenter.getDisposables().clear()
            presenter.repository.dispose()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Showing or hiding the fragment re-evaluates which of the list or empty view is visible;
        // with no presenter, nothing happens.
        presenter?.updateEmptyState()
    }

    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        val isTallScreen = ScreenUtils.isTallScreen(requireActivity())
        // Repeats the tall-screen check from onCreateView, so the list follows rotations and
        // window resizes.
        recyclerView.M0(isTallScreen)
    }

    override fun onStart() {
        super.onStart()
        presenter?.updateEmptyState()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val presenter = this.presenter
        if (presenter != null) {
            AppUtils.logInfo("RecentSearchListPresenter", "start")
            // The presenter is initialized before any subscription is added to its disposables.
            presenter.initialize()
            val repository = presenter.repository
            val dataSource = (repository.dataSourceHolder as SearchDataProvider).recentSearchDataSource
            // Subscribe to changes of the recent search data
            val changeSubject = PublishProcessor.create<Any>()
            // Handler() binds to the calling thread's looper, here the main thread, and the
            // observer feeds change signals into changeSubject.
            val changeObserver = ChangeObserver(Handler(), changeSubject, 5)
            AppUtils.logVerbose("RecentSearchDataSource", "listenChange - start")
            // The data-source hook given to doOnSubscribe runs when the subscription starts. The
            // one given to doFinally runs when it ends, including on disposal from onDestroyView.
            val subscribed = changeSubject.doOnSubscribe(DataSourceConsumer(dataSource, 13, changeObserver)) // Fg.h: doOnSubscribe
            val changes = subscribed.doFinally(DataSourceAction(dataSource, 15, changeObserver)).j(5) // Fg.e_2(src, action, 0): doFinally
            val composedChanges = ModelNameUtils.compose(presenter.scheduler, changes)
            // Functions.ON_ERROR_MISSING sends any stream error to RxJavaPlugins.onError instead
            // of handling it here.
            val onError = Functions.ON_ERROR_MISSING
            val onComplete = Functions.EMPTY_ACTION
            presenter.getDisposables().add(composedChanges.subscribe(FunctionAdapter(8, RecentSearchCallback(presenter, 0)), onError, onComplete))
            val context = AppUtils.getAppContext()
            // The keywords load on the io scheduler and are delivered on the ui scheduler, so the
            // presenter callback can touch views.
            val keywords = (repository.keywordLoader as RecentKeywordLoader).loadKeywords(context)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.ui())
            presenter.getDisposables().add(keywords.subscribe(FunctionAdapter(9, RecentSearchCallback(presenter, 1)), onError, onComplete))
        }
    }
}
