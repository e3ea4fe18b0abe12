package app.callhistory

import android.view.View

/*
 * The call history screen's part of CardActionListener (the listener the additional info card
 * gets, wrapping the CallHistoryFragment): kept out of CardActionListener so that the holder does
 * not depend on the call history screen.
 */

/**
 * The report button of the additional info card: reports the number as spam, offering the KISA
 * report screen where the KISA spam service is available.
 */
fun CardActionListener.onReportSpamButtonClicked(view: View) {
    val fragment = target as CallHistoryFragment
    val presenter = fragment.callHistoryPresenter ?: return
    fragment.reportSpam(presenter.model.kisaSpamModel.isGalsaLioAvailable(), presenter.e164Number, view)
}
