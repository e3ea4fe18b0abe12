package app.dialer

import app.Logger2
import app.dialer.presenter.DialpadPresenter
import app.dialpad5.DialpadFragment
import app.rtt.RttModel
import app.sim2.SimModel
import app.telephony.TelephonyModel
import com.samsung.android.dialtacts.util.CscFeatureUtil
import io.reactivex.rxjava3.functions.Consumer

/**
 * Consumer the keypad fragment subscribes to the presenter's streams. kind 0 = call state
 * (an Int from the telephony call-state callback, subscribed in onResume).
 */
class PresenterConsumer(val presenter: DialpadPresenter, val kind: Int) : Consumer<Any> {
    override fun accept(value: Any) {
        when (kind) {
            else -> onCallStateChanged(value as Int)
        }
    }

    private fun onCallStateChanged(state: Int) {
        val fragment = presenter.dialpadView
        // Idle (0) clears add_call_mode on the host activity's intent, so later reads see false.
        if (state == 0) {
            fragment.activity?.intent?.putExtra("add_call_mode", false)
        }
        Logger2.info("DialpadPresenter", "onCallStateChanged state : $state")
        val models = presenter.modelSet
        val simModel = models.getSimModel() as SimModel
        val telephonyModel = models.getTelephonyModel() as TelephonyModel
        // The SIM toggles are hidden while a multi-SIM device has both SIMs in and RTT is not
        // always shown, or for the KOR operator style.
        if (simModel.isMultiSimModel() && simModel.isMultiSimInserted()
            && !(models.dataCache as RttModel).isRttAlwaysVisible() || CscFeatureUtil.isOpStyleKOR()
        ) {
            presenter.bottomToggleHelper.changeVisibility(false)
        }
        // Add-call mode is checked again only once neither SIM has a call.
        if (!telephonyModel.isCalling2(0) && !telephonyModel.isCalling2(1)) {
            fragment.checkAddCallMode()
        }
    }
}
