/*
 * Acts as a callback whose branch is fixed by type at construction. Type 0 handles a carrier
 * feature change: it clears both SIM op styles, rebuilds the UI factories and notifies every
 * update listener with id 101. Type 1 notifies the listeners with the received int, and type 2
 * refreshes the UI state for that int with false.
 */
package app.ims

import app.Logger2 as AppLog

internal class ImsUiCallback(private val owner: ImsUiManager, private val type: Int) :
    Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (type) {
            0 -> {
                AppLog.info("RCS-ImsUiManager", "Carrier feature changed")
                owner.sim1ImsOpStyle = null
                owner.sim2ImsOpStyle = null
                owner.initUiFactories()
                val listeners = owner.uiUpdateListeners
                listeners.forEach(ImsRefreshConsumer(101))
            }

            1 -> {
                val intValue = p1 as Int
                val listeners = owner.uiUpdateListeners
                listeners.forEach(ImsRefreshConsumer(intValue))
            }

            2 -> {
                ImsUiManager.refreshUiState(owner, p1 as Int, false)
            }

            else -> {
                // Any other type expects a Pair whose first value is a Number and whose second is
                // a Boolean; any other shape makes the casts throw.
                val args = p1 as Pair<*, *>
                val intValue = (args.first as Number).toInt()
                val booleanValue = args.second as Boolean
                ImsUiManager.refreshUiState(owner, intValue, booleanValue)
            }
        }
        return Unit
    }
}
