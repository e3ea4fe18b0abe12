package app.calllog5

import app.Logger2
import calllog3.CallLogContext
import com.samsung.android.dialer.R
import io.reactivex.rxjava3.functions.Consumer

/**
 * Outcome of the call log's set-as-default request (the number picked in the multi-number
 * dialog). Kind 3 takes the success value, true when the primary number changed, which is shown
 * as a toast. Kind 2 takes the error, which is only logged.
 */
class ModelCallback(@JvmField val model: CallLogContext, @JvmField val kind: Int) : Consumer<Any> {
    override fun accept(arg: Any) {
        when (kind) {
            3 -> {
                if (arg as Boolean) {
                    model.view.showToast(R.string.call_log_set_as_default_changed)
                }
            }
            else -> {
                val error = arg as Throwable
                Logger2.error("CallLogFragment", "set as default : " + error.message)
            }
        }
    }
}
