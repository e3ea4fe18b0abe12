/*
 * Routes the swipe impl's preferred-SIM lookup. Kind 0 updates the swipe labels with the found
 * slot, or with the stored slot (0, 1, or -1) when the lookup returns -1. Other kinds pass errors
 * to onLoadError.
 */
package dialpad3


class SwipeSlotCallback(val owner: DialpadSearchSwipeImpl, val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(param: Any?): Any? {
        when (kind) {
            0 -> {
                val slot = param as Int
                if (slot == -1) {
                    val currentSlot = owner.getSimSlot()
                    owner.updateSwipeSlot(currentSlot)
                } else {
                    owner.updateSwipeSlot(slot)
                }
            }
            else -> {
                // Errors go to onLoadError, which resets the swipe slot to -1.
                val throwable = param as Throwable
                owner.onLoadError(throwable)
            }
        }
        return Unit
    }
}
