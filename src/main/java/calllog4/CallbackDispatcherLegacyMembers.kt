/*
 * Two callbacks that act on target by kind. setActive writes the active flag into the UI state of
 * a CallLogExpandViewManager. onMenuItemSelected, for kind 15, follows target through a contact
 * list fragment's strategy to its presenter and action-mode controller, then forwards the tapped
 * item's id to the bottom menu's presenter. With TalkBack off, it also disables the item and posts
 * a UiTaskRunnable for it 50 ms later, and it returns false on every path.
 */
package calllog4

import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import android.content.Intent
import android.os.Handler
import android.util.Pair
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import app.Logger2
import app.SaLogger
import app.accessibility.AccessibilityDataSource
import app.action2.CallRecordsFailureHandler
import app.action2.CallRecordsResultHandler
import app.widget.flow.MultiFunctionAdapter
import app.addtocontacts.dialog.ResultListener
import appbar.AppBarHolder
import app.arrays.ArrayUtils
import app.callhistory.ui.SubscriptionCallback
import app.calllog.history2.CallbackAdapter
import app.calllog3.CallLogPaneInteraction
import app.calllog3.TabManager
import callrecords.DateRangeFilter
import app.contacts.callbacks.ContactListListener
import app.contacts.list2.ContactListPresenter
import app.contacts.tasks.BackgroundTask
import app.text.DebugLog
import app.dialer.dispatch.DispatchFunction
import app.dialer.support2.ActionDispatcher
import app.dialer.support2.ResultHandler
import app.dialer.ui2.UiTaskRunnable
import app.dispatch2.DispatchLambda
import app.factory3.CommonUtils
import app.functional.Setter
import app.media.MultiHandler
import app.menu.MenuStateCallback
import app.popup.MenuItemListener
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.core.Single
import app.actionmode.ContactListActionModeController
import calllog.ui.CallLogBaseFragment
import calllog.ui.CallLogExpandViewManager
import calllog.ui.CallLogItemState
import calllog.ui.CallLogListViewManager
import com.samsung.android.dialer.R
import com.samsung.android.dialer.widget.dialer.CoverScreenDialpadActionActivity
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView as ContactListFragment
import analytics.tracker.NetworkHelper as DispatchHelper
import dialer.contacts.MultiCallback
import recording.RecordingTask
import androidx.core.view.WindowInsetsCompat
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate

// CallbackDispatcher's members nothing calls or constructs: setActive (its Setter interface exists nowhere and
// nothing calls it) and onMenuItemSelected kind 15 (nothing constructs kind 15; it serves the contact-list action mode).
internal class CallbackDispatcherLegacyMembers(val kind: Int, val target: Any) {
    /**
     * target must be a CallLogExpandViewManager; the flag is set on whatever object getUiState
     * returns.
     */
    fun setActive(active: Boolean) {
        val manager = target as CallLogExpandViewManager
        manager.viewModel.getUiState().active = active
    }

    fun onMenuItemSelected(item: MenuItem): Boolean {
        when (kind) {
            15 -> {
                // Each step of this chain casts, so a target of another shape throws
                // ClassCastException before any count is read.
                val handler = target as MultiHandler
                val fragment = handler.target as ContactListFragment
                val strategy = fragment.getContactListStrategy()
                val dispatch = strategy.helper as DispatchHelper
                val listener = dispatch.target as ContactListListener
                val presenter = listener as ContactListPresenter
                val settingsHelper = presenter.settingsHelper
                val count = settingsHelper.getCount()

                // With a count of zero or less, nothing is forwarded and the item stays as it was.
                if (count <= 0) {
                    return false
                }

                // A null controller also ends with false and no click forwarded.
                val controller = dispatch.extra as ContactListActionModeController?
                if (controller != null) {
                    val viewModel = controller.viewModel
                    val repository = viewModel.contactsRepository
                    val config = repository.settings.accessibility.value as AccessibilityDataSource
                    // TalkBack is read before the click, so when it is off the item is disabled
                    // first.
                    val isTalkBackEnabled = config.isTalkBackEnabled()

                    if (!isTalkBackEnabled) {
                        item.setEnabled(false)
                    }

                    val bottomMenuController = controller.bottomMenuController
                    // This presenter comes from the bottom menu controller and shadows the
                    // presenter found through the listener above.
                    val presenter = bottomMenuController.listPresenter as ContactListPresenter
                    presenter.onMenuItemClicked(item.getItemId())

                    // The setting is read again after the click. The delayed task is posted only
                    // if TalkBack is still off, so if TalkBack was turned on meanwhile, a disabled
                    // item gets no task.
                    val configAfter = repository.settings.accessibility.value as AccessibilityDataSource
                    if (!configAfter.isTalkBackEnabled()) {
                        // Handler() uses the calling thread's Looper and throws without one, so
                        // this must run on a looper thread such as the main thread.
                        val handler = Handler()
                        val task = UiTaskRunnable(1, item)
                        handler.postDelayed(task, 50L)
                    }
                }
                return false
            }
        }
        return false
    }
}
