/*
 * Builds a new call log component on every invoke, choosing the class by the type fixed at
 * construction. Most kinds take the controller's actionState, while a few take callLogMenuHelper
 * or the presenter inside callLogAction. Because the controller's fields are read inside invoke,
 * the component sees the controller's state at that moment.
 */
package calllog.action

import app.calllog.actionmode.CallLogActionModeImpl
import calllog3.BlockedCallsToggle
import calllog3.CallLogContextMenu
import calllog3.CallLogHolder
import calllog3.CallLogIntentHandler
import calllog3.CallLogListPresenter
import calllog3.CallLogPickerPresenter
import calllog3.FenvoTiaPresenter
import calllog3.CallLogStore
import calllog3.InjectionHolder
import calllog3.MessageLogToggler
import calllog3.SimChangeObserver
import calllog3.SimIconBinder

/**
 * Creates the call log component selected by [type] from the state of [controller].
 */
class PresenterFactory(val controller: CallLogController, val type: Int) :
    kotlin.jvm.internal.Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        var obj: Any? = null
        // A type outside 0 to 11 and 13 falls through to FenvoTiaPresenter instead of failing.
        when (type) {
            // Types 6 and 10 both build an InjectionHolder, and type 12 lands in the else branch.
            0 -> obj = CallLogIntentHandler(controller.actionState)
            1 -> obj = CallLogStore(controller.actionState)
            2 -> obj = CallLogContextMenu(
                controller.actionState.context,
                controller.actionState.modelSet
            )
            // callLogAction is read when this runs, not when the factory is created.
            3 -> obj = SimIconBinder(
                controller.actionState,
                controller.callLogAction.callLogPresenter
            )
            4 -> obj = CallLogListPresenter(controller.actionState)
            5 -> obj = SimChangeObserver(controller.actionState)
            6 -> obj = InjectionHolder(controller.actionState)
            7 -> obj = CallLogHolder(controller.callLogMenuHelper)
            // Only this branch asserts callLogMenuHelper is non-null, so type 8 throws
            // NullPointerException while the helper is null; types 7 and 9 pass it unchecked.
            8 -> obj = BlockedCallsToggle(controller.actionState, controller.callLogMenuHelper!!)
            9 -> obj = MessageLogToggler(controller.actionState, controller.callLogMenuHelper)
            10 -> obj = InjectionHolder(controller.actionState)
            11 -> obj = CallLogPickerPresenter(controller.actionState)
            13 -> obj = CallLogActionModeImpl(controller.actionState)
            else -> obj = FenvoTiaPresenter(controller.actionState)
        }
        return obj
    }

}
