/*
 * Asks the presenter whether key has RCS ability; mode 0 returns 1 or 0, other modes return the
 * Boolean itself.
 */
package calllog3

import java.util.concurrent.Callable

class KeyedCallable(private val presenter: CallLogPickerPresenter, private val key: String, private val mode: Int) : Callable<Any> {
    override fun call(): Any {
        return when (mode) {
            0 -> {
                if (presenter.isRcsAbilityAvailable(key)) 1 else 0
            }
            else -> {
                presenter.isRcsAbilityAvailable(key)
            }
        }
    }
}
