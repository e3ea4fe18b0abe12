/*
 * Supplies the call-log screen's menu helper, list adapter and hide handling. Helpers are built
 * lazily on the fragment's presenter and reused on later calls. Each is also copied into
 * menuHelper so onHide reaches the same object.
 */
package dialer.menu

import android.view.Menu
import app.SaLogger
import app.phone.AppServices as PhoneCommonModelSet
import calllog.menu.CallLogMenu
import calllog.menu.RecordedMessageCallLogMenu
import app.dialer.controller.ForwardingDelegate
import app.dialer.support.DelegatingAdapter
import app.dialpad.listener.ToolbarMenuHandler
import app.menu.BaseMenuHelper
import calllog.ui.CallLogFragment
import androidx.appcompat.app.AppCompatActivity as k_2 // the host activity (DialtactsMenuPresenter passes its AppCompatActivity)
import voicemail.VoiceMailMenuHelper

/** Menu delegate for the call log (type 0) or the voicemail list (any other type). */
class CallLogVoicemailMenuDelegate(
    private val fragment: CallLogFragment,
    private val type: Int
) : MenuDelegate() {

    /**
     * On the first call the helper is built with that call's menu. Later calls return the stored
     * helper and ignore the menu passed in.
     */
    override fun createMenuHelper(menu: Menu, host: k_2?, modelSet: PhoneCommonModelSet): BaseMenuHelper? {
        return when (type) {
            0 -> {
                val presenter = fragment.getPresenter3()
                // The menu helper is created once and kept by the presenter
                if (presenter.callLogMenuHelper == null) {
                    val config = presenter.config
                    val context = config.context
                    val callLogType = config.callLogType
                    val configModelSet = config.modelSet
                    val helper: CallLogMenu = when (callLogType) {
                        // Call log types 40 through 43 get the recorded-message menu; every other
                        // type gets the plain call log menu.
                        40, 41, 42, 43 -> RecordedMessageCallLogMenu(context, menu, configModelSet)
                        else -> CallLogMenu(context, menu, configModelSet)
                    }
                    // The helper's listener wraps the presenter.
                    helper.listener = ForwardingDelegate(25, presenter)
                    presenter.callLogMenuHelper = helper
                }
                // The delegate's menuHelper is refreshed on every call, even when the presenter
                // already held the helper.
                presenter.callLogMenuHelper.also { menuHelper = it }
            }
            else -> {
                val presenter = fragment.getPresenter3()
                // Same lazy build for the voicemail helper, from the presenter's config context
                // and model set.
                if (presenter.voiceMailMenuHelper == null) {
                    val config = presenter.config
                    presenter.voiceMailMenuHelper = VoiceMailMenuHelper(config.context, menu, config.modelSet)
                }
                presenter.voiceMailMenuHelper.also { menuHelper = it }
            }
        }
    }

    /**
     * If createMenuHelper has not run yet, menuHelper is null and only the type 0 screen log is
     * sent.
     */
    override fun onHide() {
        when (type) {
            0 -> {
                SaLogger.sendScreenLog("101", "0")
                menuHelper?.onHide()
            }
            else -> {
                menuHelper?.onHide()
            }
        }
    }

    /**
     * Both types get a new DelegatingAdapter around the same fragment on each call.
     */
    override fun createListAdapter(host: k_2?): ToolbarMenuHandler {
        return DelegatingAdapter(fragment)
    }
}
