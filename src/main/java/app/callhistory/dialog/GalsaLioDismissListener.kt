package app.callhistory.dialog

import app.callhistory.history.GalsaLioFragment

/**
 * Run when the report-confirm dialog of the spam/phishing report screen is dismissed (handed to
 * DialogDismissListenerLegacyKinds kind 4). In the single-record flow (finishOnDismiss) there is no list to
 * return to, so the host screen closes, as the 5 MB warning dialog's DismissListener does.
 */
class GalsaLioDismissListener(
    val finishOnDismiss: Boolean,
    val host: GalsaLioFragment
) : () -> Unit {

    override fun invoke() {
        if (finishOnDismiss) {
            host.activity?.finish()
        }
    }
}
