package app.callhistory

import app.Logger2 as Logger
import app.calllog.history2.CallHistoryPresenter

/**
 * The loader holder's listener: the history loader's observers (app.calllog.history2.LoaderConsumer)
 * report what changed, and this tells the screen that owns it what to load again. kind names the
 * owner; 26 is CallHistoryPresenter, the only one built.
 */
class PresenterListener(@JvmField val kind: Int, @JvmField val target: Any?) {

    private val presenter: CallHistoryPresenter
        get() = target as CallHistoryPresenter

    /** The call log (or the default voice SIM preference read with it) changed. */
    fun onCallLogChanged() {
        when (kind) {
            26 -> {
                Logger.d("CallHistoryPresenter", "onCallLogChanged")
                presenter.loadCallLog(false)
                presenter.reloadHistoryItems(true)
            }
        }
    }

    /** Contacts, accounts, VIP or block lists changed: the contact detail and the log are read again. */
    fun onContactChanged() {
        when (kind) {
            26 -> {
                Logger.d("CallHistoryPresenter", "onContactChanged")
                presenter.loadCallLog(false)
            }
        }
    }

    /** A display setting of the history list changed (message logs shown, SIM icons). */
    fun onSettingChanged() {
        when (kind) {
            26 -> {
                Logger.d("CallHistoryPresenter", "onSettingChanged")
                presenter.reloadHistoryItems(false)
            }
        }
    }

    /** SIM state, subscriptions, phone accounts or telephony state changed: the call buttons follow the SIMs. */
    fun onSimChanged() {
        when (kind) {
            26 -> {
                Logger.d("CallHistoryPresenter", "onSimChanged")
                presenter.showDefaultViewItems()
                presenter.reloadHistoryItems(false)
            }
        }
    }

    /** A spam or scam detection setting changed: the log is read again so its spam state is shown anew. */
    fun onSpamSettingChanged() {
        when (kind) {
            26 -> {
                Logger.d("CallHistoryPresenter", "onSpamSettingChanged")
                presenter.loadCallLog(false)
            }
        }
    }

    fun onError(e: Throwable) {
        when (kind) {
            26 -> presenter.onError(e)
        }
    }
}
