package app.contract

import app.calllog4.CallDurationData

/**
 * The call-duration screen as its presenter drives it (CallDurationPresenter.mView).
 */
interface CallDurationView {
    /**
     * Shows the durations of the chosen SIM slot as the duration query read them (QueryTask kind 1);
     * an id of -1 means the slot has no duration row, and every duration shows as zero.
     */
    fun setDurationData(data: CallDurationData)
}
