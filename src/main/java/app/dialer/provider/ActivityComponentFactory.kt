/*
 * Builds one activity-scoped helper for a DialtactsActivity each time invoke runs, picked by the
 * index fixed at construction. Indexes 0 to 9 each map to their own type, and every other value,
 * negative ones included, produces a NavigationRailManager. Most branches read the activity's
 * imsHolder and pass it into a presenter or state object before wrapping that with the activity.
 * Others read the activity's tab manager, rad layout manager or navigation rail manager, so those
 * must be usable when that index is invoked.
 */
package app.dialer.provider

import android.view.ViewStub
import com.samsung.android.dialer.DialtactsActivity
import com.samsung.android.dialer.R
import core.CoreModels
import dialer.listener.FloatingDialpadManager
import app.dialer.main.DialtactsAppBarManager as AppBarManager
import app.dialer.ui.DialtactsDialogManager
import app.dialer.ui.DialtactsMenuPresenter
import app.dialer.ui.LaunchIntentHandler
import app.dialer.ui.PagerStateHolder
import app.dialer.ui.RadViewManager
import app.dialer.ui.TwoPaneManager
import presenter.BottomMenuState
import navigationrail.NavigationRailManager
import pane.PaneListener
import app.dialer.presenter2.RecentSearchPresenter
import app.sim.contacts.SimContactDataSource
import app.tabpresenter.TabPresenter
import app.calllog3.TabManager
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.callhistory.DelegatingHolder
import app.variation.CarrierIds

/**
 * Creates the activity component selected by [index] for [activity].
 */
class ActivityComponentFactory(val activity: DialtactsActivity, val index: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        // Each branch returns directly, so no case falls through; the result is typed Any? because
        // index 6 can yield null.
        when (index) {
            0 -> {
                val imsHolder = activity.imsHolder
                val tabPresenter = TabPresenter(imsHolder)
                // The imsHolder is read from the activity once, and that same instance goes to
                // both the TabPresenter and the TabManager.
                return TabManager(activity, imsHolder, tabPresenter)
            }
            1 -> {
                DialtactsActivity.defaultTabIndex
                val navigationRailManager = activity.getNavigationRailManager()
                return FloatingDialpadManager(activity, navigationRailManager)
            }
            2 -> {
                DialtactsActivity.defaultTabIndex
                // Index 2 builds the JsonMapper that the Welnetix handler reads state and tab
                // listeners from.
                return JsonMapper(activity)
            }
            3 -> {
                DialtactsActivity.defaultTabIndex
                return AppBarManager(activity)
            }
            4 -> {
                DialtactsActivity.defaultTabIndex
                val twoPaneManager = TwoPaneManager(activity)
                // Both candidates are read from the activity here, in this order, so listeners are
                // added tab manager first; either may be null.
                val array = arrayOf<PaneListener?>(activity.tabManager, activity.getRadLayoutManager())
                for (element in 0 until 2) {
                    val paneListener = array[element]
                    // Null entries are skipped: if the rad layout manager is null, the pane
                    // manager ends with only the tab manager as a listener, and with none if both
                    // are null.
                    if (paneListener != null) {
                        twoPaneManager.paneListeners.add(paneListener)
                    }
                }
                return twoPaneManager
            }
            5 -> {
                val imsHolder = activity.imsHolder
                val viewState = androidx.lifecycle.b1_2()
                viewState.a = activity
                viewState.b = imsHolder
                val tabManager = activity.tabManager
                return PagerStateHolder(viewState, tabManager)
            }
            6 -> {
                DialtactsActivity.defaultTabIndex
                val radViewManager: RadViewManager?
                if (CscFeatureUtil.isOpStyle1()) {
                    val stub = activity.findViewById<ViewStub>(R.id.dialtacts_rad_layout_stub)
                    val searchView = com.google.android.gms.common.api.internal.s_2(activity, stub)
                    val radModel = CoreModels.createRadModel()
                    searchView.b = SimContactDataSource(14, searchView, radModel)
                    radViewManager = RadViewManager(searchView)
                } else {
                    radViewManager = null
                }
                return radViewManager
            }
            7 -> {
                DialtactsActivity.defaultTabIndex
                val fragmentManager = activity.supportFragmentManager
                val carrierId = CarrierIds.getRegionCarrierId()
                val imsHolder = activity.imsHolder
                // The presenter is built from the region carrier id and imsHolder, then handed to
                // the dialog manager with the activity's support fragment manager.
                val recentSearchPresenter = RecentSearchPresenter(carrierId, imsHolder)
                return DialtactsDialogManager(activity, fragmentManager, recentSearchPresenter)
            }
            8 -> {
                val imsHolder = activity.imsHolder
                val menuState = BottomMenuState(imsHolder)
                return LaunchIntentHandler(activity, menuState)
            }
            9 -> {
                val imsHolder = activity.imsHolder
                return DialtactsMenuPresenter(activity, imsHolder)
            }
            else -> {
                // Reached for any index outside 0 to 9, so an unknown index raises no error here,
                // unlike ServiceFactory.
                val imsHolder = activity.imsHolder
                val delegatingHolder = DelegatingHolder(imsHolder)
                return NavigationRailManager(activity, delegatingHolder)
            }
        }
    }
}
