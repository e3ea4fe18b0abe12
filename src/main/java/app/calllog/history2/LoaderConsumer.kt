package app.calllog.history2

import app.Logger2 as Logger
import app.callhistory.CallHistoryModelSet
import app.callhistory.PresenterListener
import app.loader.HistoryLoaderHolder
import app.sim2.SimModel as SimModelImpl

/**
 * The history loader's observers, one class for all of them (as the tree writes its merged
 * lambdas): kind names the stream CallHistoryPresenter.start() (or the holder's scam detection)
 * subscribed it to; the holder's listener is told what changed.
 *  0 accounts, 1 contacts, 6 VIP list, 8 block list: the contact and its log are read again.
 *  7, 10: errors of the VIP and block list streams.
 *  5 call log (with the preferred voice SIM): log, detail and history items.
 *  4 SIM card icons, 13 "show message logs": the history items.
 *  2, 9 (on the io thread, before the ui step): subscriptions / SIM state changed, the cached SIM
 *  names are read again; 3, 15, 16 then the call buttons and items follow the SIMs.
 *  11 telephony state: the same, only when the state differs from the last one the holder saw.
 *  12 spam settings, 14 scam detection settings: the log with its spam state.
 */
class LoaderConsumer(@JvmField val holder: HistoryLoaderHolder, @JvmField val kind: Int) : (Any?) -> Unit {

    private val listener: PresenterListener?
        get() = holder.listener as PresenterListener?

    override fun invoke(value: Any?) {
        when (kind) {
            0, 1, 6, 8 -> listener?.onContactChanged()
            7, 10 -> {
                Logger.e("CallHistoryLoader", "observe failed: $value")
                if (value is Throwable) listener?.onError(value)
            }
            5 -> listener?.onCallLogChanged()
            4, 13 -> listener?.onSettingChanged()
            2, 9 -> {
                val simModel = (holder.model as CallHistoryModelSet).simModel as SimModelImpl
                simModel.updateSimSlotName(0)
                simModel.updateSimSlotName(1)
            }
            3, 15, 16 -> listener?.onSimChanged()
            11 -> {
                // The first state always counts (the holder starts at -1); a repeat of the same
                // state changes nothing on screen.
                val state = (value as? Number)?.toInt() ?: value.hashCode()
                if (state == holder.state) return
                holder.state = state
                listener?.onSimChanged()
            }
            12, 14 -> listener?.onSpamSettingChanged()
            else -> Logger.d("CallHistoryLoader", "unknown kind $kind")
        }
    }
}
