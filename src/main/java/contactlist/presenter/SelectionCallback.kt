/*
 * Single-argument callback that routes a result by type. Type 0 adds the id set to
 * deselectLockedIds, type 2 adds it to selectLockedIds, and any other type logs the value as a
 * Throwable.
 */
package contactlist.presenter

import app.Logger2
import kotlin.jvm.internal.Lambda

class SelectionCallback(val helper: ContactSelectionHelper, val `type`: Int) : Lambda<Unit>(1), Function1<Any?, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        if (`type` != 0) {
            if (`type` != 1) {
                if (`type` != 2) {
                    // The value must be a Throwable here, and a HashSet<Long> in the paths that
                    // add ids, or the cast fails.
                    Logger2.error("ContactListPresenter.ContactListActionModeSelectionPresenterHelper", "onError: ", value as Throwable)
                    return
                }
                this.helper.selectLockedIds.addAll(value as HashSet<Long>)
                return
            }
            Logger2.error("ContactListPresenter.ContactListActionModeSelectionPresenterHelper", "onError: ", value as Throwable)
            return
        }
        this.helper.deselectLockedIds.addAll(value as HashSet<Long>)
    }
}
