/*
 * Reacts to a step that yields either a BaseContact or a Throwable, depending on branch. Branch 0
 * passes the contact on; any other branch passes null in its place. Both build an UpdateCallAction
 * and hand it to presenter.runAndCheckSimChange, and call clearDialpadState only when that returns
 * false.
 */
package app.dialpad3

import android.content.Intent
import app.contact.update.UpdateCallAction
import app.dialer.types.ActionData
import com.samsung.android.dialtacts.model.data.BaseContact
import kotlin.Function1

class CallActionResultHandler(
    private val presenter: DialpadButtonPresenter,
    private val actionData: ActionData,
    private val requestCode: Int,
    private val intent: Intent?,
    private val branch: Int,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (branch) {
            0 -> {
                val baseContactInfo = p1 as BaseContact?
                if (!presenter.runAndCheckSimChange(
                        UpdateCallAction(presenter, actionData, baseContactInfo, requestCode, intent, 1)
                    )
                ) {
                    presenter.clearDialpadState()
                }
            }
            else -> {
                // The error is cast but not inspected. The same UpdateCallAction is still built
                // and handed on, with null in place of the contact.
                val tr = p1 as Throwable
                if (!presenter.runAndCheckSimChange(
                        UpdateCallAction(presenter, actionData, null, requestCode, intent, 1)
                    )
                ) {
                    presenter.clearDialpadState()
                }
            }
        }
    }
}
