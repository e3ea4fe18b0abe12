package app.suggest

import app.Logger2
import app.calllog7.CallLogListImpl
import app.text.DebugLog
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.widget.suggestAppbar.SuggestAppBarView
import io.reactivex.rxjava3.functions.Action
/**
 * Runs one of two actions chosen by mode: 0 finishes a delayed removal on a SuggestAppBarView,
 * and any other value loads call logs on a CallLogListImpl (mode 1, a TabViewPresenter's missed-call
 * count, stands in PresenterRunnableUncalledMembers.kt). The adapter must have the type its mode expects, or the cast throws.
 */
class PresenterRunnable : Action {

    val adapter: Any
    val tokenOrIndex: Int
    val arg1: Int
    val mode: Int

    constructor(adapter: Any, tokenOrIndex: Int, arg1: Int, mode: Int) {
        this.adapter = adapter
        this.tokenOrIndex = tokenOrIndex
        this.arg1 = arg1
        this.mode = mode
    }

    override fun run() {
        when (mode) {
            0 -> SuggestAppBarView.finishDelayedRemoval(adapter as SuggestAppBarView, tokenOrIndex, arg1)

            else -> (adapter as CallLogListImpl).loadCallLogs(tokenOrIndex, arg1)
        }
    }
}
