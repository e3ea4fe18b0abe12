/*
 * Builds the dialer activity's screen components as a function object that the activity calls for
 * each component. The index given to the constructor selects one branch of create. Each branch
 * wires a new object to the activity and its shared model set. Some branches also read components
 * the activity already holds (its tab manager and IMS event manager), so those must exist before
 * those indexes are invoked. invoke then casts the untyped result to T.
 */
package dialtacts.ui

import android.view.ViewStub
import app.dialer.ViewModelAdapter as StateBinder
import app.calllog.ui.CallMessageHolder
import app.calllog3.TabManager
import app.contacts.dialog.RadViewManager
import app.dialer.main.DialogManager
import app.dialer.main.DialtactsAppBarManager
import app.dialer.main.DialtactsMenuHandler
import app.dialer.main.LaunchCheckPresenter
import app.dialer.main.ListScrollBinder
import app.dialer.ui.RadViewManager as ScrollController
import app.dialer.main.TwoPaneManager
import app.contactlist.ContactListController as DialogPresenter
import app.launch.LaunchState as ActionBarConfig
import app.reflect.DialerHelper
import app.tabpresenter.TabPresenter
import app.dialpad.listener.DialpadCallbackHolder as ActionCallback
import com.samsung.android.dialer.DialtactsActivity
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.util.CscFeatureUtil

/**
 * Creates one of the screen components of [DialtactsActivity]; [index] picks which one, and [T] is
 * the type the activity's property declares for it.
 */
class ComponentProvider<T>(
    val activity: DialtactsActivity,
    index: Int
) : () -> T {

    val index = index

    /**
     * Because T is erased, this cast is not checked here. If an index's object does not match T,
     * the ClassCastException surfaces where the caller uses the value.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = create() as T

    private fun create(): Any? {
        val activity = activity
        val modelSet = activity.modelSet
        // Every call builds fresh objects and nothing is cached here, so invoking the same
        // provider twice yields two separate components.
        return when (index) {
            0 -> {
                DialtactsAppBarManager(activity)
            }
            1 -> {
                // This reads activity.tabManager, so the tab manager must already be available
                // when index 1 is invoked.
                ListScrollBinder(
                    CallMessageHolder(
                        activity,
                        modelSet
                    ),
                    activity.tabManager
                )
            }
            2 -> {
                val dialogManager = DialogManager(
                    activity,
                    activity.supportFragmentManager,
                    DialogPresenter(
                        DialerHelper.opStyleCode,
                        modelSet
                    )
                )
                dialogManager
            }
            3 -> {
                val config = ActionBarConfig()
                config.services = modelSet
                config.launchCode = DialerHelper.opStyleCode
                LaunchCheckPresenter(activity, config)
            }
            4 -> {
                DialtactsMenuHandler(
                    activity,
                    modelSet
                )
            }
            5 -> {
                // Outside the KOR op style the result is null, so the property declared for index
                // 5 needs a nullable T.
                if (CscFeatureUtil.isOpStyleKOR()) {
                    val stub = activity.findViewById<ViewStub>(R.id.radview_root_stub)
                    val radViewManager = RadViewManager(activity, stub)
                    val cardProvider = modelSet.getRadModel()
                    radViewManager.dataSource = StateBinder(radViewManager, 6, cardProvider)
                    return ScrollController(radViewManager)
                }
                return null
            }
            6 -> {
                val tabFragment = TabPresenter(
                    activity.modelSet
                )
                return TabManager(
                    activity,
                    modelSet,
                    tabFragment
                )
            }
            else -> {
                val listener = TwoPaneManager(activity)
                val tabIndex = DialtactsActivity.defaultTabIndex
                // Null entries are skipped. Non-null ones are added in this order, tab manager
                // first, so this step never adds null to the listener list.
                for (obj in arrayOf<ActionCallback?>(
                    activity.tabManager,
                    activity.imsEventManager
                )) {
                    if (obj != null) {
                        listener.listeners.add(obj)
                    }
                }
                listener
            }
        }
    }
}
