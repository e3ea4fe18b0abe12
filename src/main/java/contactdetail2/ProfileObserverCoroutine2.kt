/*
 * Starts one of two collections on the presenter's contact repository, selected by index. Each one
 * composes a source flow with two ProfileFlowAction steps of consecutive kinds and a final
 * collector, all bound to the same presenter.
 */
package contactdetail2

import contactdetail.presenter.ContactDetailPresenter

import androidx.lifecycle.q_2
import app.flow.t_2
import app.flow.w0_2
import app.flow.x_2
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import app.Logger2 as DialerLog
import dialer.ui.async.PermissionListCoroutine

// Index 0 observes the profile card, any other index the mobile service
suspend fun ProfileObserverCoroutine(presenter: ContactDetailPresenter, index: Int) {
    when (index) {
        0 -> {
            DialerLog.debug("ContactDetailPresenter", "Profile card observer is started")
            // Only the profile flow gets the 300 millisecond duration. The isMigrating branch
            // passes its flow on directly and ends with q_2 kind 11 instead of
            // PermissionListCoroutine kind 4.
            w0_2.g(t_2(x_2(w0_2.h(presenter.deps.dependencies.contactRepository.profileFlow(), 300.toDuration(DurationUnit.MILLISECONDS)), ProfileFlowAction(presenter, null, 0)), ProfileFlowAction(presenter, null, 1)), PermissionListCoroutine(presenter, null, 4))
        }
        else -> {
            DialerLog.debug("ContactDetailPresenter", "Mobile service observer is started")
            w0_2.g(t_2(x_2(presenter.deps.dependencies.contactRepository.isMigrating(), ProfileFlowAction(presenter, null, 2)), ProfileFlowAction(presenter, null, 3)), q_2(presenter, null, 11))
        }
    }
}
