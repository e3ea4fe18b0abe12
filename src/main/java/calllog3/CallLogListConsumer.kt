package calllog3

import app.bravelor.BraveLorChecker

/**
 * Main-thread result step of the recents list, wrapped in FunctionAdapter; [kind] names the call
 * site. Kind 0 takes the smart call tip checker that CallLogTask(20) prepared on resume and runs
 * its check, which shows or hides the tip on the presenter's list.
 */
class CallLogListConsumer(@JvmField val presenter: CallLogListPresenter, @JvmField val kind: Int) : (Any) -> Unit {
    override fun invoke(value: Any) {
        (value as BraveLorChecker).checkRallaTorTips()
    }
}
