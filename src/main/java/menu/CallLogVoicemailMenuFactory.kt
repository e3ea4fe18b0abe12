/*
 * Builds the options-menu helper for a CallLogFragment's presenter, chosen by menuType: 0 yields a
 * ContactsMenuItems variant picked by the presenter's sort order, and any other value yields a
 * BaseMenuHelper. Each helper is created once and cached on the presenter, so new factory
 * instances reuse it. refresh has a helper to update only after createMenuHelper has run. Every
 * path dereferences host and its presenter with !!, so both must be non-null when a menu is built.
 */
package menu

import android.view.Menu
import app.calllog6.CallLogFragment
import app.common.StatisticLogger
import app.menu.BaseMenuHelper
import app.menu.MenuCallback
import app.network.SearchTarget
import app.phone.AppServices
import app.ui.callback.ToolbarListener
import calllog.menu.RecordedMessageMenuHelper
import calllog.menu.TwoPhoneMenuItem
import contacts.menu.ContactsMenuItems
import androidx.appcompat.app.AppCompatActivity

class CallLogVoicemailMenuFactory(val host: CallLogFragment?, val menuType: Int) : MenuHelperFactory() {

    /**
     * Only menuType 0 sends a statistics log before refreshing. Both branches do nothing more
     * while no helper has been created.
     */
    override fun refresh() {
        when (menuType) {
            0 -> {
                StatisticLogger.sendLog("101", "0")
                menuHelper?.refreshVisibility()
            }
            else -> menuHelper?.refreshVisibility()
        }
    }

    override fun createMenuHelper(menu: Menu, activity: AppCompatActivity, modelSet: AppServices): MenuCallback? {
        when (menuType) {
            0 -> {
                val presenter = host!!.presenter!!
                if (presenter.callLogMenuHelper == null) {
                    val callLogContext = presenter.actionState
                    val callLogMenuHelper: ContactsMenuItems
                    // Sort order 22 selects TwoPhoneMenuItem and 40 through 43 select
                    // RecordedMessageMenuHelper. Any other value gives the plain
                    // ContactsMenuItems, and every choice gets mode argument 1.
                    when (callLogContext.sortOrder) {
                        22 -> callLogMenuHelper = TwoPhoneMenuItem(callLogContext.context, menu, callLogContext.modelSet, 1)
                        40, 41, 42, 43 -> callLogMenuHelper = RecordedMessageMenuHelper(callLogContext.context, menu, callLogContext.modelSet, 1)
                        else -> callLogMenuHelper = ContactsMenuItems(callLogContext.context, menu, callLogContext.modelSet, 1)
                    }
                    callLogMenuHelper.selection = SearchTarget(presenter)
                    presenter.callLogMenuHelper = callLogMenuHelper
                }
                // apply assigns the presenter's cached helper to menuHelper before returning it,
                // so refresh reaches the same instance.
                return presenter.callLogMenuHelper.apply { menuHelper = this }
            }
            else -> {
                val presenter = host!!.presenter!!
                if (presenter.voiceMailMenuHelper == null) {
                    val callLogContext = presenter.actionState
                    presenter.voiceMailMenuHelper = BaseMenuHelper(callLogContext.context, menu, callLogContext.modelSet)
                }
                return presenter.voiceMailMenuHelper.apply { menuHelper = this }
            }
        }
    }

    override fun createPresenter(activity: AppCompatActivity): ToolbarListener? {
        when (menuType) {
            0 -> return SearchTarget(host)
            else -> return SearchTarget(host)
        }
    }
}
