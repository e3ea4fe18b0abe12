package app.calllog3

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import inflate.AsyncTabInflater as NetworkHelper
import app.dialer.DispatchHolder
import app.dialer.main.DialtactsAppBarManager
import app.dialer.search2.DispatchRunnable
import app.phone.PhoneUtils
import app.storage.MultiTaskRunnable
import app.tabpresenter.TabViewPresenter
import activity2.IntListener
import com.samsung.android.dialer.DialtactsActivity
import com.samsung.android.dialer.tab.view.TabButton
import com.samsung.android.dialer.tab.view.TabLayout
import dialer.tabs.DialerTabPage
import dialpadanim.SearchLoaderState

// This class encapsulates some of the tab bar behaviour of the DialtactsActivity.
class TabManager2(activity: DialtactsActivity, tabViewPresenter: TabViewPresenter, tabListener: IntListener) {

    /**
     * Stays false until set from outside; while it is false, addTabs stores its work in
     * pendingAddTabs instead of building buttons.
     */
    var tabsReady: Boolean = false
    var pendingAddTabs: Runnable? = null

    /** The other tab view manager's name for the same state: true while tabs are not ready. */
    var deferTabUpdates: Boolean
        get() = !tabsReady
        set(value) {
            tabsReady = !value
        }

    /** pendingAddTabs under the other tab view manager's name; getAndSet hands it out once. */
    val deferredAddTabs = PendingAddTabs()

    inner class PendingAddTabs {
        fun getAndSet(value: Runnable?): Runnable? {
            val pending = pendingAddTabs
            pendingAddTabs = value
            return pending
        }

        fun set(value: Runnable?) {
            pendingAddTabs = value
        }
    }
    /**
     * A selection requested while the strip has no tabs. addTabsInternal runs it once and then
     * clears it.
     */
    var pendingSelectTab: PendingTabViewAction? = null
    /**
     * A badge reset requested while the strip has no tabs. It is replayed after the tabs are
     * added.
     */
    var pendingBadgeUpdate: Runnable? = null
    lateinit var tabScrollView: TabLayout

    /** The tab strip under the other tab view manager's name (DeferredFloatingCall selects tabs on it). */
    val tabLayout: TabLayout
        get() = tabScrollView

    /** The activity the strip lives in (DispatchingLambda kind 26 builds the permission guide with it). */
    val activity: DialtactsActivity = activity
    val context: Context
    lateinit var tabContentLayout: LinearLayout
    val tabHost: TabViewPresenter
    /** Told of tab picks in the strip; dropped when the activity is destroyed. */
    var tabListener: IntListener?
    var selectedIndex: Int = 0
    /** Animates the strip in and out with the keypad; created on first use and reused. */
    var dialpadAnimator: SearchLoaderState? = null
    /** Slides the strip in and out; created on first use and reused. */
    var slideAnimator: DispatchHolder? = null
    var asyncLayoutInflateManager: NetworkHelper? = null

    /** The bottom tab pre-inflation (DispatchRunnable kind 20) sets its inflater under this name. */
    var inflater: NetworkHelper?
        get() = asyncLayoutInflateManager
        set(value) {
            asyncLayoutInflateManager = value
        }
    var badgeView: DialtactsAppBarManager? = null

    /** The app bar that shows the missed-call count; the start-up step (TaskRunner 19) sets it. */
    var tabController: DialtactsAppBarManager?
        get() = badgeView
        set(value) {
            badgeView = value
        }

    init {
        this.context = activity
        this.tabHost = tabViewPresenter
        this.tabListener = tabListener
        // Links the presenter back to this manager.
        tabViewPresenter.tabViewManager = this
    }

    fun addTabsInternal(tabs: List<DialerTabPage>) {
        PhoneUtils.beginAsyncTrace("1-5-2-1.addTabsInternal")
        for (tab in tabs) {
            // Reuse a pre-inflated button when one is available
            var tabButton = asyncLayoutInflateManager?.getView(2131560277) as TabButton?
            if (tabButton == null) {
                // Falls back to inflating the button here. attachToRoot is false because addView
                // below attaches it. The parent is passed so the button gets this layout's params.
                val inflater = LayoutInflater.from(context)
                tabButton = inflater.inflate(2131560277, tabContentLayout, false) as TabButton
            } else {
                // The pre-inflated button was not built against tabContentLayout, so its params
                // are set here: width WRAP_CONTENT (-2), height MATCH_PARENT (-1).
                val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                tabButton.setLayoutParams(lp)
            }

            tabButton.setId(tab.tabId)
            tabContentLayout.addView(tabButton)
        }

        // Pending selection and badge actions were queued because tabCount was 0, so they are
        // replayed only after the strip has been given the tabs.
        tabScrollView.updateTabs(tabs)
        val pendingTab = pendingSelectTab
        if (pendingTab != null) {
            pendingTab.run()
        }
        // Cleared so a later addTabs call does not replay an old selection.
        pendingSelectTab = null

        val runnable = pendingBadgeUpdate
        if (runnable != null) {
            runnable.run()
        }
        pendingBadgeUpdate = null
        PhoneUtils.endAsyncTrace("1-5-2-1.addTabsInternal")
    }

    fun clearBadge() {
        if (tabScrollView.tabCount == 0) {
            // Only the latest deferred badge reset is kept, because each call overwrites the
            // field.
            pendingBadgeUpdate = DispatchRunnable(14, this)
        } else {
            tabScrollView.setBadgeText(0)
        }
    }

    fun addTabs(tabs: List<DialerTabPage>) {
        PhoneUtils.beginAsyncTrace("1-5-2.addTabs")
        if (tabsReady) {
            addTabsInternal(tabs)
        } else {
            // A second call made before tabsReady replaces the stored tab list instead of adding
            // to it.
            pendingAddTabs = MultiTaskRunnable(this, 4, tabs)
        }
        PhoneUtils.endAsyncTrace("1-5-2.addTabs")
    }

    fun setBadgeCount(count: Int) {
        // Does nothing when badgeView is null.
        badgeView?.let {
            // A count of 0 shows a single space instead of the plural text.
            val title = if (count == 0) {
                " "
            } else {
                // getQuantityString picks the plural form for count, and format fills in the
                // number. For example, 3 gives the "many" template with 3 in it.
                val template = it.activity.resources.getQuantityString(2131820554, count)
                String.format(template, count)
            }
            it.setCollapsedTitle(title)
        }
    }

    fun selectTab(index: Int) {
        if (tabScrollView.tabCount == 0) {
            // Like the badge, only the last selection requested before tabs exist survives.
            pendingSelectTab = PendingTabViewAction(this, index, 0)
        } else {
            tabScrollView.selectTabType(index, true)
        }
    }

    fun setVisibilityMode(mode: Int) {
        // 0 shows both views. 1 hides the buttons but keeps their space. 2 removes the strip and
        // leaves tabContentLayout as it was. Any other value changes nothing.
        when (mode) {
            0 -> {
                tabContentLayout.visibility = View.VISIBLE
                tabScrollView.visibility = View.VISIBLE
            }
            1 -> {
                tabContentLayout.visibility = View.INVISIBLE
                tabScrollView.visibility = View.VISIBLE
            }
            2 -> tabScrollView.visibility = View.GONE
        }
    }
}
