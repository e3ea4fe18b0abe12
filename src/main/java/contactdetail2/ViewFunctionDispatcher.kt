/*
 * Packs four callbacks into one Function1 and picks one by index. Index 0 passes a Throwable to
 * the presenter's onError3. Index 1 passes a Throwable to k on a g1_2. Index 2 calls z0.b with a
 * Function0 listener only when z0.i returns false for it. Any other index runs a focus search for
 * the next View.
 */
package contactdetail2

import contactdetail.presenter.ContactDetailPresenter

import android.graphics.Rect
import android.view.FocusFinder
import android.view.View
import app.ui3.d0_2
import y90.g1_2
import app.compose.ui.p_2

class ViewFunctionDispatcher (val index: Int, val receiver: Any) : Function1<Any?,Any> {
    override fun invoke(p1: Any?): Any {
        when(this.index) {
            0 -> {
                return invoke(this.receiver as ContactDetailPresenter, p1 as Throwable)
            }
            1 -> {
                return invoke(this.receiver as g1_2, p1 as Throwable)
            }
            2 -> {
                return invoke(this.receiver as p_2, p1 as Function0<*>)
            }
        }
        return invoke(this.receiver as p_2, p1 as f1.a_2)
    }

    private fun invoke(job: g1_2, throwable: Throwable) {
        job.k(throwable)
    }

    /**
     * Values 7 and 8 return false at once. Any other value for which f1.b_2.H gives null throws
     * IllegalStateException. Without a rect the search starts from the focused child, otherwise
     * from the rect. The result is true only when a View is found and f1.b_2.D returns true.
     */
    private fun invoke(view: p_2, focusEvent: f1.a_2) = when (focusEvent.a) {
        7, 8 -> false
        else -> {
            val distance = f1.b_2.H(focusEvent.a)?.toInt() ?: throw IllegalStateException("Invalid focus direction")
            val rect: Rect? = view.u()?.let { d0_2.q(it) }
            val nextFocus: View? = FocusFinder.getInstance().run {
                if (rect == null) findNextFocus(view, view.findFocus(), distance) else findNextFocusFromRect(view, rect, distance)
            }
            nextFocus != null && f1.b_2.D(nextFocus, distance, rect)
        }
    }

    private fun invoke(contactDetailPresenter: ContactDetailPresenter, throwable: Throwable) {
        contactDetailPresenter.onError3(throwable)
    }

    private fun invoke(view: p_2, listener: Function0<*>) {
        // i is compared with false, so a null result also skips b.
        if (view.z0.i(listener) == false) {
            view.z0.b(listener)
        }
    }
}
