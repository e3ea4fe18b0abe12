/*
 * Handles a click on a keypad side button of the bottom toggle. It reads the toggle's view and
 * model afresh on each access and prepares the dial pad's input when it is not ready. It then
 * passes the clicked view's id to the dialpad presenter and, only while the fragment is attached,
 * returns focus to the view state's focus target.
 */
package app.dialpad.dsds

import android.view.View
import com.samsung.android.dialtacts.model.data.TintedIcon as SimIcon
import app.calllog9.DialpadUtils
import app.dialpad5.DialpadFragment
import io.reactivex.rxjava3.disposables.CompositeDisposable
import logging.LogFormat
import app.common.StatisticLogger as Analytics
import app.Logger2 as Logger
import observer.CallbackObserver
import app.dialer.presenter.DialpadPresenter
import app.dispatch.Schedulers as SchedulerProvider
import app.phone.AppServices
import app.dialpad4.DialPadView
import dialpad.DialPadBottomToggleData as ButtonInfo
import app.dialpad.state.ContactRow
import app.sim2.SimModel
import io.reactivex.rxjava3.core.Single
import app.telephony.TelephonyModel

// DialPadBottomToggle.onClick(view): called by nothing; moved here unchanged. Its DialpadFragment
// isInputReady / prepareInput / viewState.focusTarget exist under no name.
internal class DialPadBottomToggleUncalled(val toggle: DialPadBottomToggle) {
    /**
     * These are getters, not stored copies, so each read sees the toggle's current view and model
     * even if they change after this object is built.
     */
    val view get() = toggle.view
    val model get() = toggle.model

    fun onClick(view: View) {
        val dialpadView = this.view

        // The !! throws a NullPointerException when the toggle has no view, so in that case the
        // click never reaches the presenter.
        val inputReady = dialpadView!!.isInputReady()
        val presenter = model as DialpadPresenter
        if (!inputReady) {
            presenter.prepareInput()
        }

        presenter.onKeypadSideButtonClicked(view.id)

        if (dialpadView.isAdded) {
            dialpadView.viewState.focusTarget?.requestFocus()
        }
    }
}
